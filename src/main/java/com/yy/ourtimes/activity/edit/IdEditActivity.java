/*
 * Screen for changing the user's ID (username). It pre-fills the field from the model's user info,
 * then normalizes and validates the text when the save menu item is tapped. The update is sent
 * tagged with the activity's hashCode as request id. The model's update callbacks then close the
 * loading dialog and either finish the screen or show a toast.
 */
package com.yy.ourtimes.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.InputOnlyEditText;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

/**
 * 修改ID界面
 */
public class IdEditActivity extends BaseActivity implements UserInfoCallback.UpdateUserInfo {

    private InputOnlyEditText idInput;
    @InjectBean
    private UserModel userModel;
    /**
     * updateInfoFailed maps this error code to the duplicate-ID toast; any other code gets the
     * generic update-failed toast.
     */
    private int repeatIdErrorCode = -2;


    public static void start(Context context) {
        Intent intent = new Intent(context, IdEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UserInfo userInfo = userModel.getUserInfo();
        setContentView(R.layout.activity_edit_id);
        isTopActivity();
        idInput = (InputOnlyEditText) findViewById(R.id.et_id);
        if (!TextHelper.isEmpty(userInfo.getUsername())) {
            idInput.append(userInfo.getUsername());
        }
        idInput.addTextChangedListener(new IdTextWatcher(this));
    }


    /**
     * Installs the layout's toolbar as the support action bar and turns off its up arrow; the null
     * check covers a missing action bar.
     */
    private void isTopActivity() {
        ToolbarEx toolbar = (ToolbarEx)findViewById(R.id.tb_edit_id);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            // The text is normalized before validation: it is trimmed, every space character is
            // removed and it is lowercased, so " Ab C " becomes "abc".
            String username = idInput.getText().toString().trim().replace(" ", "").toLowerCase();
            String errorString = TextHelper.getUsernameError(IdEditActivity.this, username);
            if (errorString != null) {
                ToastUtil.showToast(IdEditActivity.this, errorString);
            }else {
                LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading));
                // hashCode() is the request id, matched again in updateInfoSuccess so that only
                // this screen's own request finishes it.
                userModel.updateUsername(username, hashCode());
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

        @Override
        public void updateInfoSuccess(UserInfo userInfo, int requestId) {
            // Success for another request id is ignored; a match reports the ID-change statistic,
            // closes the dialog and returns to the previous screen.
            if (this.hashCode() == requestId) {
                LoginStatHelper.INSTANCE.reportUserInfoIdChange();
                LoadingDialog.dismissCurrent();
                finish();
            }
        }

        @Override
        public void updateInfoFailed(int errorCode, String errMsg, int requestId) {
            // The dialog is dismissed whatever the request id, then the toast is chosen by error
            // code.
            LoadingDialog.dismissCurrent();
            if(errorCode == repeatIdErrorCode){
                ToastUtil.showToast(IdEditActivity.this, getResources().getString(R.string.edit_id_repeat));
            }else{
                ToastUtil.showToast(IdEditActivity.this, getResources().getString(R.string.toast_update_info_failed));
            }

        }
}
