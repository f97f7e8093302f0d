/*
 * Declares the listener contracts for account flows: password and third-party login, forced
 * base-info entry, registration, phone checks, password reset, verification codes, forced logout
 * and generated usernames. Most results split into success and failure methods, with failures
 * carrying a String message and sometimes an int code. Verification-code failures during
 * registration and password reset get their own methods. Login also holds three int constants for
 * error codes.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.UserInfo;

/**
 * 登录回调
 */

public interface LoginCallback {

    /**
     * 用户登陆回调
     */
    interface Login {
        /**
         * Interface fields are implicitly public static final, so these are constants reachable as
         * Login.AUTO_LOGIN_WITH_NO_ACCOUNT and so on, and they can be compared with the errorCode
         * passed to onLoginFailed.
         */
        int AUTO_LOGIN_WITH_NO_ACCOUNT = -2;
        int LOGIN_ERROR_PASSWORD = -10119;
        int LOGIN_ERROR_UNKNOWN = -1;

        //登录成功
        void onLoginSuccess();

        //需要强制填写base信息
        void onBaseInfoNotFilled();

        //登录失败
        void onLoginFailed(int errorCode, String errorMessage);
    }

    /**
     * 第三方平台登录回调
     */
    interface SnsLogin {
        void onSnsLoginFailed(int resultCode,String errorMessage);
        void onSnsLoginSuccess(int loginType);
    }

    //用户登陆后强制填写base信息
    interface ThirdPartyLoginFailed{
        /**
         * Shares its name with Login.onBaseInfoNotFilled but takes a UserInfo, so a class
         * implementing both interfaces gets two overloads.
         */
        void onBaseInfoNotFilled(UserInfo userInfo);
    }

    /**
     * 强制填写base信息回调
     */
    interface FillBaseInfo {
        void onFillBaseInfoSuccess();
        void onFillBaseInfoFailed(String errorMessage);
    }


    //强制退出
    interface ForceLogout{
        /**
         * LogoutListener below also has an onForceLogout, with no parameters. Implementing both
         * yields overloads, and only this one gets a code and message.
         */
        void onForceLogout(int resCode,String errorMessage);
    }

    interface ForceLogoutModifyPwd {
        void onForceLogoutModifyPwd();
    }

    //用户手动注册
    interface Register{
        /**
         * Success returns the phone number and password that were registered.
         */
        void onRegisterSuccess(String phoneNumber,String password);
        void onRegisterFailed(String errorMessage);

        //短信校验错误
        void onRegisterFailedOnVerificationCode(String errorMessage);
    }

    //验证手机帐号是否注册过
    interface CheckPhoneNumber{
        /**
         * A check ends in one of three methods: registered, not registered, or an error with a
         * message.
         */
        void onPhoneNumberRegistered(String phoneNumber);
        void onPhoneNumberNotRegistered(String phoneNumber);
        void onCheckPhoneNumberError(String errorMessage);
    }

    //重置密码
    interface ResetPassword{
        void onResetPasswordSuccess();
        void onResetPasswordFailed(String errorMessage);

        //短信校验错误
        void onResetPasswordFailedOnVerificationCode(String errorMessage);
    }
    //请求短信验证码
    interface VerificationCode {
        void onRequestVerificationCodeSuccess();
        void onRequestVerificationCodeFailure(String errorMessage);
    }

    //提交验证码校验绑定手机号码结果
    interface CheckVerficationCodeForBindAccount {
        void onCheckVerificationCodeForBindAccountSuccess();
        void onCheckVerificationCodeForBindAccountFailure(String errorMessage);
    }

    interface GenUsername{
        /**
         * The generated name arrives as a String parameter named id.
         */
        void onGenUsernameResult(String id);
    }

    interface LogoutListener {
        void onUserLogout();
        void onForceLogout();
    }
}
