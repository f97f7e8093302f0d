/*
 * Declares listener contracts for third-party sharing and account binding, plus a no-argument
 * share text config notice.
 */
package com.yy.ourtimes.model.callback;

/**
 * 分享给第三方回调
 * */
public interface ShareCallback {

    /*分享文案配置*/
    interface OnShareTextConfig{
        void onShareTextConfig();
    }

    interface OnBind {
        /**
         * 账户绑定成功
         * @param action 操作类型
         * @param platform 绑定的三方平台
         * */
        void onBindSuc(int action, int platform);

        /**
         * Failure echoes action and platform as success does, with a String message between them.
         */
        void onBindFail(int action, String msg, int platform);
    }

    interface OnShare {
        void onShareSuc(int platform, int shareType);

        /**
         * shareType is echoed on success and error alike, after the platform.
         */
        void onShareError(int platform, String errorMsg, int shareType);
    }
}
