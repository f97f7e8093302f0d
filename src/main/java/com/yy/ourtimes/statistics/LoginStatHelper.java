/*
 * Reports login, registration and guest-login prompt events to StatisticsReporter, mostly as an
 * event name plus a string label. It also passes the logged-in uid to HiidoSDK. Dialog events
 * carry the current lid and host uid from the injected LiveModel. Social login buttons send both a
 * login_clicked and a login_main_button_clicked event. Success and failure reports take either a
 * fixed label or a LoginType name.
 */
package com.yy.ourtimes.statistics;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.http.AccountHttpClient;

import java.io.Serializable;

/**
 * 登陆注册相关键值的捕捉器
 */
public enum LoginStatHelper {
    INSTANCE;
    /**
     * Both fields are assigned only by the injection in the constructor. liveModel feeds
     * createLoginProperty, and httpApi supplies the nick in reportSnsRegister.
     */
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    private AccountHttpClient httpApi;

    LoginStatHelper() {
        DI.inject(this);
    }

    /**
     * Sends two events with the same property object. The generic event is labelled with
     * dialogType, while a per-type event named with the dialogType suffix is labelled with from.
     * For example, dialogType "gift" gives anonymous_login_dialog_click_gift.
     */
    public void reportAnonymousLoginDialogClick(String dialogType, String from) {
        Property property = createLoginProperty();
        property.a("from", from);
        StatisticsReporter.reportEventProperty("anonymous_login_dialog_click", dialogType, property);
        StatisticsReporter.reportEventProperty("anonymous_login_dialog_click_" + dialogType, from, property);
    }

    public void reportAnonymousLoginDialogShow(String dialogType) {
        StatisticsReporter.reportEventProperty("anonymous_login_dialog_show", dialogType, createLoginProperty());
    }

    /**
     * Builds a fresh Property with the current lid and host uid, in the same shape as
     * LiveStatHelper's live property.
     */
    private Property createLoginProperty() {
        String lid = liveModel.getLid();
        String anchorUid = String.valueOf(liveModel.getHostUid());
        Property property = new Property();
        property.a("lid", lid);
        property.a("anchor_uid", anchorUid);
        return property;
    }

    /*--------------------------------登录页面特殊事件项统计的记录start--------------------------------*/

    /**
     * 监测到用户访问登录页面
     */
    public void reportVisitLoginMain() {
        StatisticsReporter.reportEvent("visit_login_main");
    }

    /**
     * 注册时编辑用户名的记录
     */
    public void reportRegisterUsernameEdit() {
        StatisticsReporter.reportEvent("register_username_edit");
    }

    /**
     * 用户信息中修改ID的记录
     */
    public void reportUserInfoIdChange() {
        StatisticsReporter.reportEvent("user_info_Id_change");
    }

    public void setHiidoUid() {
        // Passes the uid from LoginSessionManager to HiidoSDK.a().a on every call.
        HiidoSDK.a().a(com.yy.android.independentlogin.LoginSessionManager.getInstance().getUid());
    }

    /*--------------------------------登录页面特殊事件项统计的记录end--------------------------------*/

    /**
     * 记录第三方帐号注册成功
     */
    public void reportSnsRegister(AppConstants.LoginType type) {
        String typeName = null;
        if (type != null) {
            // Maps five LoginType values to fixed names. A null type, or any other value, leaves
            // typeName null, which becomes "UNKNOWN" below.
            switch (type) {
                case YY:
                    typeName = "YY";
                    break;
                case PHONE:
                    typeName = "PHONE";
                    break;
                case QQ:
                    typeName = "QQ";
                    break;
                case WECHAT:
                    typeName = "WECHAT";
                    break;
                case WEIBO:
                    typeName = "WEIBO";
                    break;
                default:
                    break;
            }
        }
        if (typeName == null) {
            typeName = "UNKNOWN";
        }
        // After this event, the uid as a string, the nick from httpApi.getUserInfo() and the same
        // typeName are passed to HiidoSDK.
        StatisticsReporter.reportEventValue("sns_register", typeName);
        // hiido
        HiidoSDK.a().a(String.valueOf(com.yy.android.independentlogin.LoginSessionManager.getInstance().getUid()), httpApi.getUserInfo().getNick(), typeName, null);
    }

    /**
     * 注册界面请求验证码记录
     */
    public void reportRegisterSmsFirst() {
        StatisticsReporter.reportEventValue("register_sms_clicked", "FIRST");
    }

    /**
     * 注册界面重新发送验证码记录
     */
    public void reportRegisterSmsResend() {
        StatisticsReporter.reportEventValue("register_sms_clicked", "RESEND");
    }

    /**
     * 提交所有基本注册资料的记录--下一步
     */
    public void reportRegisterNextClicked() {
        StatisticsReporter.reportEvent("register_next_clicked");
    }

    /**
     * 点击注册完善资料的下一步记录，若存在就上报，不存在就上报为UNKONWN
     */
    public void reportFillBaseInfoNextClicked(UserSource userSource) {
        if (userSource == null) {
            // A null source is replaced by UserSource.UNKONWN, so this event always has a label.
            userSource = UserSource.UNKONWN;
        }
        StatisticsReporter.reportEventValue("fill_base_info_next_clicked", userSource.name());
    }

    /**
     * 手机验证登陆记录
     */
    public void reportPhoneLoginClicked() {
        // login_clicked is sent twice here: once with no value and once with the value "phone",
        // through reportLoginClickedFrom.
        StatisticsReporter.reportEvent("login_clicked");
        reportLoginClickedFrom("phone");
    }

    public void reportSnsFillInfo(UserSource userSource) {
        // Sends nothing when userSource is null.
        reportSnsFillInfoIfPresent(userSource);
    }

    private void reportLoginMainButton(String label) {
        StatisticsReporter.reportEventValue("login_main_button_clicked", label);
    }

    public void reportLoginButton() {
        reportLoginMainButton("LOGIN");
    }

    public void reportRegisterButton() {
        reportLoginMainButton("REGISTER");
    }

    public void reportAnonymousLoginButton() {
        reportLoginMainButton("ANONYMOUS_LOGIN");
    }

    public void reportWeiboLoginButton() {
        // Each social button sends login_clicked with a lower-case source and
        // login_main_button_clicked with an upper-case label.
        reportLoginClickedFrom("weibo");
        reportLoginMainButton("WEIBO");
    }

    public void reportQqLoginButton() {
        reportLoginClickedFrom("qq");
        reportLoginMainButton("QQ");
    }

    public void reportWechatLoginButton() {
        reportLoginClickedFrom("wechat");
        reportLoginMainButton("WECHAT");
    }

    public void reportFacebookLoginButton() {
        reportLoginClickedFrom("facebook");
        reportLoginMainButton("FACEBOOK");
    }

    /**
     * 手机验证登录成功记录
     */
    public void reportPhoneLoginButton() {
        // Despite its name, this sends login_success with the label "PHONE".
        reportLoginSuccess("PHONE");
    }

    /**
     * 手机验证登陆失败记录记录，需要标记错误原因
     */
    public void reportLoginFailure(int code, String msg) {
        // The label here is lower-case "phone", while reportLoginFailureType uses type.name(), for
        // example "PHONE", so the two paths produce different labels.
        reportLoginFailureDetail("phone", code, msg);
    }

    @Deprecated
    private void reportLoginClickedFrom(String from) {
        StatisticsReporter.reportEventValue("login_clicked", from);
    }

    public void reportLoginSuccessType(AppConstants.LoginType type) {
        // A null type sends nothing.
        if (type != null) {
            reportLoginSuccess(type.name());
        }
    }

    public void reportLoginFailureType(AppConstants.LoginType type, int code, String msg) {
        if (type != null) {
            reportLoginFailureDetail(type.name(), code, msg);
        }
    }

    private void reportSnsFillInfoIfPresent(UserSource userSource) {
        if (userSource != null) {
            StatisticsReporter.reportEventValue("sns_fill_info", userSource.name());
        }
    }

    private void reportLoginSuccess(String label) {
        StatisticsReporter.reportEventValue("login_success", label);
    }

    private void reportLoginFailureDetail(String label, int code, String msg) {
        Property property = new Property();
        // The code is stored as a string, and msg is passed as given.
        property.a("code", String.valueOf(code));
        property.a("msg", msg);
        StatisticsReporter.reportEventProperty("login_failure", label, property);
    }

    /**
     * 游客登录的来源
     */
    public enum AnonymousLoginFrom implements Serializable {
        // 关注时引导登陆
        FOLLOW,
        // 观众送礼时引导登陆
        GIFT_AUDIENCE,
        // 连麦用户送礼时引导登陆
        GIFT_LINK_USER,
        // 游客加入直播
        JOIN_LIVE,
        // 游客在直播中聊天时引导登陆
        LIVE_TEXT,
        // H5网页
        H5,
        // 开播
        START_LIVE,
        // 工具栏登陆
        TOOLBAR_LOGIN,
        // 工具栏对直播的关注操作
        TOOLBAR_FOLLOWED,
        // 送礼时引导登陆
        GIFT,
        // 打开红包
        OPEN_RED_PACKET
    }
}
