/*
 * Processes the reply to a grant request. When the reply reports "00000", a session entity already
 * exists, and both nickname and account are non-blank, it rebuilds the entity with the current uid
 * and pass token and installs it as the session entity. It then stores its JSON under
 * "lastlogininfo" and saves a login record. In every case the reply is then parsed again as a
 * LoginResult and posted to the callback; a transport failure posts -10106.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.android.independentlogin.db.LoginDatabase;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.http.AsyncHttp;

class GrantResultCallback implements AsyncHttp.ResultCallback {

    final LoginModel owner;

    final String account;
    final String password;

    final LoginCallback2 callback;

    GrantResultCallback(LoginModel owner, String account, String password, LoginCallback2 callback ) {

        this.owner = owner;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String requestUrl, int socketId, String data) {
        LoginLog.info("LoginModel", " grant result = %s ,code = %s", data, socketId);

        LoginEntity entity = LoginResponseParser.parseLoginEntity(data);

        LoginEntity current = LoginSessionManager.getInstance().getLoginEntity();
        // Without an existing session there is no uid or pass token to carry over, so the reply is
        // only forwarded.
        if (entity.getResultCode().equals("00000") && current != null && StringUtils.isNotBlank(entity.getNickName()) && StringUtils.isNotBlank(entity.getAccount())) {
            entity = owner.createLoginEntity(entity, current.getUid());
            entity.setPassToken(current.getPassToken());
            // The account passed in with the request is stored, not the one in the reply.
            entity.setAccount(account);
            entity.setUid(current.getUid());

            LoginSessionManager.getInstance().setLoginEntity(entity);

            String tmpPassword = password;
            // A password not yet encrypted goes through encryptPassword twice before it is saved
            // in the login record; an already-encrypted one is saved as is.
            if (!LoginUtils.isPasswordEncrypted(password)) {
                tmpPassword = LoginUtils.encryptPassword(LoginUtils.encryptPassword(password));
            }

            owner.putString("lastlogininfo", entity.toJson());
            LoginDatabase.saveLoginRecord(owner.createLoginRecord(entity, tmpPassword, ""));
        }

        LoginLog.info("LoginModel", " result = %s ", data);

        final LoginResult result = LoginResponseParser.parseLoginResult(data);

        owner.postSuccessCallback(result, callback);
    }

    @Override
    public void onFailure(String requestUrl, int socketId, int responseCode, Throwable cause) {

        owner.postFailCallback(-10106, callback);
    }
}
