/*
 * Runs the app validation check off the main thread and reports the outcome. doInBackground sends
 * the current uid to HttpUtils.validateApp; onPostExecute then logs the result on the main thread
 * and shows a toast using the context given at construction.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;
import android.os.AsyncTask;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the validation request of {@link com.yy.ourtimes.model.http.HttpUtils} and shows the result.
 */
final class HttpTestTask extends AsyncTask<Void, Void, Boolean> {

    final Context context;

    HttpTestTask(Context c) {
        context = c;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isSucceed = false;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("uid", LoginSessionManager.getInstance().getUid());
        try {
            isSucceed = HttpUtils.validateApp("YOUR_APP_ID", "http://203.0.113.10:8081/app/validate", postData);
        } catch (IOException ex) {
            ex.printStackTrace();
            isSucceed = false;
        }
        return isSucceed;
    }


    @Override
    protected void onPostExecute(Boolean isSucceed) {
        if (isSucceed) {
            Logger.info("HttpTest", "http test success");
            ToastUtil.showToast(context, "SUCCESS!!!!!! ignore this toast");
        } else {
            Logger.error("HttpTest", "http test failed");
            ToastUtil.showToast(context, "Failure...... ignore this toast");
        }
    }
}
