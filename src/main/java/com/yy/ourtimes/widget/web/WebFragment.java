/*
 * Hosts a WebView that shows in-app H5 pages and links them to native screens, login, payment and
 * sharing. onCreateView sets up the view, writes cookies built from the current login session,
 * exposes NativeJSObject to page scripts as "nativeApp", and loads any URL that loadUrl stored
 * earlier. Page scripts call the bridge on a WebView thread, and many replies are posted through
 * the fragment's Handler, while native events reach the page through evaluateJs. Share, payment
 * and login results are handed back by calling page functions or reloading the page.
 * ResourceWebViewClient answers requests under one fixed asset prefix from files packaged with the
 * app.
 */
package com.yy.ourtimes.widget.web;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.ShareSdkUtil;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants;
import com.yy.ourtimes.AppConstants2;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.activity.income.AccountVerActivity;
import com.yy.ourtimes.activity.live.PrepareLiveActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.search.SearchActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.PayOptionDialog;
import com.yy.ourtimes.entity.ThemeEntities;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.LoginListener;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.nav.NavToLiveOfUserCmd;
import com.yy.ourtimes.model.nav.UriRouter;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.pay.PayType;
import com.yy.ourtimes.session.LoginStore;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.statistics.H5StatHelper;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.statistics.LoginStatHelper;
import com.yy.ourtimes.util.ActivityUtil;
import com.yy.ourtimes.util.AppInfoUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.PopupWindow.SharePopupWindow;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for webView
 */
public class WebFragment extends BaseFragment implements ConfirmDialog.ConfirmListener,
        PayOptionDialog.PayGiftListener, GiftCallback.SendGifts, LiveCallbacks.LiveShowStop,
        LoginCallback.CheckVerficationCodeForBindAccount, LoginCallback.SnsLogin, NoticeCallback.RushActivityRank, PayCallbacks.PayForResult,
        ShareCallback.OnShare, SharePopupWindow.ShareCancelListener, SharePopupWindow.ShareDoListener {


    /**
     * Request codes given to ConfirmDialog and read back in onConfirm: the verify code opens
     * account verification, and the login code starts a social login for the user's own account
     * source.
     */
    public static final int CONFIRM_VERIFY_ACTION = 1001;
    public static final int CONFIRM_LOGIN_ACTION = 1002;
    //文件选择器选择请求码
    public static final int REQUEST_FILE_CHOOSER = 13;
    private static final String TAG = "WebFragment";
    /**
     * Query key that appendVersionParam adds to the first URL loaded; a URL that already contains
     * "ourtimesversion=" is left as it is.
     */
    private static final String VERSION_PARAM = "ourtimesversion";
    /**
     * Request code for AccountVerActivity; onActivityResult calls the page's loginVerifyFailed()
     * when that activity returns anything other than RESULT_OK.
     */
    private static final int REQUEST_ACCOUNT_VERIFY = 14;
    /**
     * Intent extra keys that readShareExtras reads from the host activity's intent into the share
     * fields.
     */
    public static final String SHARE_TITLE_KEY = "shareTitle";
    public static final String SHARE_LINK_KEY = "shareLink";
    public static final String SHARE_INFO_KEY = "shareInfo";
    public static final String SHARE_CONTENT_KEY = "shareContent";

    private FullScreenListener fullScreenListener;
    /**
     * Created with the fragment, so it posts to the looper of the thread that builds the fragment;
     * bridge calls run on a WebView thread and hand their view and script work to this handler.
     */
    Handler handler = new Handler();
    /**
     * Filled from the host intent in onCreateView; shareInfo is the image passed to
     * ImageLoader.loadBitmap when a share starts.
     */
    String shareLink, shareTitle, shareInfo, shareContent;
    @InjectBean
    ShareModel shareModel;
    private FollowToLiveListener followToLiveListener;
    private WebView webView;
    /**
     * Pending callback from the older openFileChooser forms; onActivityResult answers it with one
     * Uri or null and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; handleFileChooserResult answers it with an array of
     * Uris or null and clears it, and it takes priority over uploadMessage.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * The full-screen view that the page is showing, or null; handleBackPress checks it first so
     * that Back leaves full screen before going back in history.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The chrome client that showed the custom view, kept so handleBackPress can call its
     * onHideCustomView.
     */
    private WebChromeClient customViewChromeClient;
    /**
     * URL given to loadUrl; it is also the reference host that isOpenedHost compares each started
     * page against.
     */
    private String currentUrl;
    /** The page the view has started, set on the main thread for the bridge's thread to read. */
    private volatile String pageUrl;
    private TextView titleView;
    @InjectBean
    private LoginModel loginModel;
    LoadingListener loadingListener;
    /**
     * Set by registerCallback when the page names a handler for that event, and no code here
     * clears them; each gates the matching task posted from onPause, onResume, onLiveShowStop and
     * the rush-rank callbacks.
     */
    private boolean foregroundCallbackEnabled, backgroundCallbackEnabled, liveClosedCallbackEnabled, rushActivityRankCallbackEnabled, stopActivityRankCallbackEnabled;
    /**
     * Last list the page reported through onLiveList; toLive uses it instead of the passed list
     * for follow-page entries.
     */
    private List<LiveItem> liveList = new ArrayList<>();
    /**
     * share dialog
     */
    private SharePopupWindow sharePopupWindow;
    @InjectBean
    private LiveModel liveModel;
    @InjectBean
    private UserModel userModel;
    @InjectBean
    private FeedModel browseHistoryModel;
    @InjectBean
    private NoticeModel noticeModel;
    @InjectBean
    private NyyHttpClient httpModel;
    /**
     * Pay type picked in the pay dialog, kept until onSendGiftsSuc maps it to a payment provider:
     * 6 becomes ALI_PAY and any other value WE_CHAT_PAY.
     */
    private int payType;
    @InjectBean
    private GiftModel payModel;
    @InjectBean
    private PayModel payManager;
    /**
     * onActivityResult forwards results to the Weibo or QQ SDK only when this is WEIBO or QQ, and
     * does nothing for other results while it is null.
     */
    private AppConstants.LoginType loginType;


    /**
     * Builds the WebView in code rather than inflating it, so webView stays null until this runs;
     * methods called before then either skip the view or, like loadUrl, only store their argument.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        webView = new NestedWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The user agent is replaced, not extended, with app version, channel, network type and
        // locale, e.g. "Ourtimes/<version> ChannelId/<channel> NetType/<type> Language/zh_CN",
        // where the locale comes from Locale.toString.
        String userAgent = String.format("Ourtimes/%s ChannelId/%s NetType/%s Language/%s", AppInfoUtil.getVersionName(getContext()), Config.INSTANCE.getChannel(), httpModel.getNetworkType(), Locale.getDefault().toString());
        webView.getSettings().setUserAgentString(userAgent);
        // A zero colour plus zero background alpha makes the view transparent, so the host layout
        // shows until the page paints.
        webView.setBackgroundColor(0);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        webView.setWebViewClient(new ResourceWebViewClient());
        // Reads the share extras before any page loads, so a share started from the page already
        // has the host activity's title, link and image.
        readShareExtras();
        // Page scripts reach every @JavascriptInterface method of NativeJSObject through the
        // global name "nativeApp".
        webView.addJavascriptInterface(new NativeJSObject(), "nativeApp");
        //关闭搜索框
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        //关闭accessibility
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Cookies are written before the first load so the first request already carries the login
        // cookies.
        syncCookies();
        webView.setWebChromeClient(new WebChromeHandler());
        // Only a URL stored by an earlier loadUrl call is loaded here, and only this first load
        // gets the version query added.
        if (currentUrl != null) {
            webView.loadUrl(appendVersionParam(currentUrl));
        }
        //share
        sharePopupWindow = new SharePopupWindow(getActivity(), true);
        // The fragment is both the share listener and the cancel listener, so a chosen platform
        // reaches doShare and a dismissed popup reaches onCancel.
        sharePopupWindow.setOnDoShareListener(this);
        sharePopupWindow.setOnCancelListener(this);
        return webView;
    }

    /**
     * 同步登陆信息
     *
     * @return cookie字符串
     */
    final String syncCookies() {
        // 同步cookies
        CookieSyncManager.createInstance(MyApplication.APP_CONTEXT);
        // Creating the sync manager before taking the CookieManager keeps the older cookie APIs
        // working on platforms that still need it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from any earlier login are removed first, so a switch between anonymous
        // and logged-in accounts does not leave old values behind.
        cookieManager.removeSessionCookie();
        // The logged-in value is the encrypted last login info and the icon URL joined by a comma,
        // URL-encoded below as UTF-8.
        String cookieString = LoginSessionManager.getInstance().encryptLastLoginInfo() + "," + LoginSessionManager.getInstance().getIconUrl();
        try {
            // Anonymous users send their stored token instead of the login info; if encoding
            // throws, cookieString keeps its unencoded value.
            if (Config.INSTANCE.isAnonymous()) {
                cookieString = URLEncoder.encode(LoginStore.getInstance(getContext()).getToken(), "utf-8");
            } else {
                cookieString = URLEncoder.encode(cookieString, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The page can read from this cookie whether the user is anonymous: 1 for anonymous, 0
        // otherwise.
        if (Config.INSTANCE.isAnonymous())
            cookieManager.setCookie(".yy.com", String.format("X-Anonymous-User=%s", Integer.valueOf(1)));
        else {
            cookieManager.setCookie(".yy.com", String.format("X-Anonymous-User=%s", Integer.valueOf(0)));
        }

        // All cookies are set for the ".yy.com" domain, so pages on other hosts don't receive
        // them.
        cookieManager.setCookie(".yy.com", String.format("X-Web-Authorization=%s", cookieString));
        // sync writes the cookies out at once, so the next request made by the WebView sees them;
        // the returned string is the same value placed in X-Web-Authorization.
        CookieSyncManager.getInstance().sync();
        return cookieString;
    }

    /**
     * Adds "ourtimesversion=<versionName>" through TextHelper.appendQuery unless the URL already
     * holds that key; a null URL is returned as null.
     */
    public String appendVersionParam(String url) {
        if (url != null && !url.contains(VERSION_PARAM + "=")) {
            url = TextHelper.appendQuery(url, VERSION_PARAM + "=" + AppInfoUtil.getVersionName(getContext()));
        }
        return url;
    }

    /**
     * Uses the host activity's intent, so it must be called while the fragment is attached;
     * getActivity() returns null otherwise.
     */
    private Intent getHostIntent() {
        return getActivity().getIntent();
    }

    /**
     * Extras that are missing come back as null, which leaves the matching share field null.
     */
    private void readShareExtras() {
        if (getHostIntent() != null) {
            shareInfo = getHostIntent().getStringExtra(SHARE_INFO_KEY);
            shareLink = getHostIntent().getStringExtra(SHARE_LINK_KEY);
            shareTitle = getHostIntent().getStringExtra(SHARE_TITLE_KEY);
            shareContent = getHostIntent().getStringExtra(SHARE_CONTENT_KEY);
        }
    }

    /**
     * 设置属性
     */
    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }


    /**
     * Does nothing when no title view was given, the same rule onReceivedTitle follows.
     */
    final void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Stores the URL even when the view doesn't exist yet; onCreateView loads it later. The URL is
     * loaded as given, without the version query.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }


    /**
     * 适配Android webView 4.4以下
     */
    public void evaluateJs(String js) {
        // Scripts are only logged when stats reporting is off, so script text stays out of the
        // logs when stats are on.
        if (!AppConstants2.ENABLE_STATS) {
            Logger.verbose(TAG, "evaluateJavascript: " + js);
        }
        if (webView != null) {
            // evaluateJavascript exists from KitKat on; older versions run the script by loading a
            // "javascript:" URL, which also runs it in the current page. Nothing happens once the
            // view is destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(js, null);
            } else {
                webView.loadUrl("javascript:" + js);
            }
        }
    }

    /**
     * Counts a missing view as scrollable, so callers such as pull-to-refresh don't start while
     * there is no page.
     */
    public boolean canScrollUp() {
        return webView == null || webView.getScrollY() > 0;
    }

    /**
     * Animates the "scrollY" property from the current offset to 0 over 300 ms instead of jumping.
     */
    public void scrollToTop() {
        if (webView != null) {
            ObjectAnimator.ofInt(webView, "scrollY", new int[]{webView.getScrollY(), 0}).setDuration(300).start();
        }
    }

    /**
     * Posts the live-list refresh task to the handler so that it runs on the handler's thread.
     */
    public void postUpdate() {
        handler.post(new RequestLiveListTask(this));
    }

    /**
     * Takes the view out of its parent before destroy and then clears the field, so the null
     * checks in the helper methods turn them into no-ops afterwards.
     */
    @Override
    public void onDestroy() {
        webView.removeAllViews();
        ViewParent parent = webView.getParent();
        if (null != parent) {
            ((ViewGroup) parent).removeView(webView);
        }
        // destroy comes after removal from the view tree, and webView is cleared so no later call
        // reaches the destroyed view.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * Pauses the WebView's timers and media first; the page's background handler is only called if
     * it registered one through registerCallback.
     */
    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
        // Set only after the page has registered an AppEnterBackground handler.
        if (backgroundCallbackEnabled) {
            handler.post(new AppBackgroundTask(this));
        }
    }

    /**
     * Resumes the WebView, then posts the foreground task only if the page registered
     * AppEnterForeground.
     */
    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        if (foregroundCallbackEnabled) {
            Logger.info(TAG, "onAppEnterForeground");
            handler.post(new AppForegroundTask(this));
        }
    }

    /**
     * @return true if the back press was consumed
     */
    public boolean handleBackPress() {
        // Back closes a full-screen custom view first, then goes back in page history; it returns
        // false only when neither applies, so the host can close the screen.
        boolean hasHandled = true;
        // customView is set only when a FullScreenListener exists, so without one Back never goes
        // to the custom-view branch.
        if (customView != null) {
            customViewChromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            hasHandled = false;
        }
        return hasHandled;
    }

    /**
     * Called by PayOptionDialog after the user picks how to pay; the type is stored because the
     * server reply in onSendGiftsSuc needs it.
     */
    @Override
    public void onPayGiftConfirm(long liveId, int payType) {
        this.payType = payType;
        // 如果是微信支付，需要判断是否安装了微信
        if (payType == 9 && !ShareModel.isPlatformInstalled(5)) {
            ToastUtil.showToast(getActivity(), R.string.app_not_installed_wechat);
            // Reloading resets the page's purchase state after the payment is aborted.
            webView.reload();
            return;
        }

        // The request result comes back through the GiftCallback methods below.
        payModel.sendGiftWithPayWay(getActivity(), liveId, payType);
    }

    /**
     * A cancelled pay dialog reloads the page so it leaves any pending purchase state.
     */
    @Override
    public void onPayGiftCancel() {
        webView.reload();
    }

    /**
     * The record's result picks the next step: -10 sends the user to external payment at the
     * record's confirm URL, -8 shows the limit toast, and the page is reloaded in every case.
     */
    @Override
    public void onSendGiftsSuc(GiftSendRecord giftSendRecord) {
        // 跳转第三方支付
        if (giftSendRecord.getResult() == -10) {
            // The provider comes from the stored payType: 6 selects ALI_PAY and every other value
            // WE_CHAT_PAY. The payment outcome arrives in paySuccess, payFailed or
            // payFailedWithMessage.
            payManager.pay(getActivity(),
                    giftSendRecord.getConfirmUrl(),
                    payType == 6 ? PayType.ALI_PAY : PayType.WE_CHAT_PAY);
        } else if (giftSendRecord.getResult() == -8) {
            ToastUtil.showToast(getActivity(), R.string.pay_gift_limit);
        }
        // Reload runs even while an external payment is still open, so the page shows the server
        // state as it is now.
        webView.reload();
    }

    @Override
    public void onSendGiftsFail(int errorCode, String errorMsg) {

    }


    /**
     * Reloads the page, shows a success toast and posts EventMessage.of(6) on the EventBus for
     * other subscribers.
     */
    @Override
    public void paySuccess() {
        webView.reload();
        ToastUtil.showToast(getActivity(), R.string.buy_success);
        de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(6));
    }

    /**
     * Shows the provider's message and reloads; payFailed does the same with a fixed text.
     */
    @Override
    public void payFailedWithMessage(String message) {
        ToastUtil.showToast(getActivity(), message);
        webView.reload();
    }

    @Override
    public void payFailed() {
        webView.reload();
        ToastUtil.showToast(getActivity(), R.string.buy_fail);
    }

    /**
     * Handles the confirm buttons of dialogs opened with this fragment as target; other request
     * codes are ignored.
     */
    @Override
    public void onConfirm(int requestCode, Object data) {
        switch (requestCode) {
            case CONFIRM_VERIFY_ACTION:
                AccountVerActivity.startForResult(this, REQUEST_ACCOUNT_VERIFY);
                break;
            case CONFIRM_LOGIN_ACTION:
                // The login type is derived from the current user's account source, and
                // this.hashCode() is passed as the flag that onSnsLoginSuccess and
                // onSnsLoginFailed compare against, so callbacks meant for other screens are
                // ignored.
                loginModel.snsLogin(getActivity(), AppConstants.LoginType.fromUserSource(UserSource.valueOf(userModel.getUserInfo().getUserSource())), this.hashCode(), false, true);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {
    }

    /**
     * Routes results by request code: file choosers, account verification, and otherwise the Weibo
     * or QQ SDK depending on loginType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult requestCode =" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only one chooser callback is expected to be pending; the array form from
        // onShowFileChooser is served before the single-Uri form.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (uploadMessage != null || fileChooserCallback != null) {
                // A cancelled chooser or missing data gives a null Uri, and passing null still
                // completes the WebView's request so the page's file input is not left waiting.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (fileChooserCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    Logger.info(TAG, "onReceiveValue result :" + (result == null ? "null" : result.toString()));
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        } else if (requestCode == REQUEST_ACCOUNT_VERIFY) {
            // Only failure is reported here; success reaches the page through
            // onCheckVerificationCodeForBindAccountSuccess.
            if (resultCode != Activity.RESULT_OK)
                evaluateJs("loginVerifyFailed()");
        } else {
            // The social SDKs need the result to finish their login flow; with loginType null
            // nothing is forwarded.
            if (loginType != null && loginType == AppConstants.LoginType.WEIBO) {
                ShareSdk.INSTANCE.onWeiboActivityResult(requestCode, resultCode, data);
            } else if (loginType != null && loginType == AppConstants.LoginType.QQ) {
                ShareSdk.INSTANCE.onQQActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Unlike canScrollUp, a missing view counts as not at the top.
     */
    public boolean isAtTop() {
        return webView != null && webView.getScrollY() == 0;
    }

    public WebView getWebView() {
        return webView;
    }


    /**
     * Builds the Uri array for the Lollipop file chooser: several picked items come from ClipData,
     * a single one from the data string, and a cancel gives null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileChooserCallback != null) {
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    result = null;
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // A multi-select result fills one array slot per clip item, e.g. three images
                    // give three Uris.
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    // When the intent also carries a data string, the array is replaced by that
                    // single Uri, so a result with three clip items and a data string yields one
                    // Uri.
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setFollowToLiveListener(FollowToLiveListener followToLiveListener) {
        this.followToLiveListener = followToLiveListener;
    }

    /**
     * Forwards a rank update to the page only after the page registered RushActivityRank.
     */
    private void pushRushActivityRank(ThemeEntities.MedalRankInfo newMedalRankInfo) {
        if (rushActivityRankCallbackEnabled) {
            handler.post(new RushActivityRankTask(this, newMedalRankInfo));
        }
    }

    /**
     * Dismissing the share popup tells the page the share did not happen by calling
     * shareCallback(0).
     */
    @Override
    public void onCancel() {
        evaluateJs("webApi.shareCallback(0)");
    }

    /**
     * Success from loginModel.snsLogin started in onConfirm: the cookies are refreshed so later
     * requests from the page carry the new session, then the page is told.
     */
    @Override
    public void onSnsLoginSuccess(int entireFlag) {
        // Only the login started by this fragment instance matches, because onConfirm passed
        // this.hashCode() as the flag.
        if (this.hashCode() == entireFlag) {
            Logger.info(TAG, "sns login success,begin bind -------->");
            syncCookies();
            evaluateJs("loginVerifySuccess()");
        }
    }

    @Override
    public void onSnsLoginFailed(int entireFlag, String msg) {
        if (this.hashCode() == entireFlag) {
            Logger.info(TAG, "sns login failed -------->" + msg);
            ToastUtil.showToast(getContext(), getActivity().getResources().getString(R.string.income_withdraw_check_failed));
            evaluateJs("loginVerifyFailed()");
        }
    }

    /**
     * Phone verification success refreshes the cookies before calling loginVerifySuccess() so the
     * page sees the bound account; failure is only logged.
     */
    @Override
    public void onCheckVerificationCodeForBindAccountSuccess() {
        Logger.info(TAG, "phone ver success,begin bind -------->");
        syncCookies();
        evaluateJs("loginVerifySuccess()");
    }

    @Override
    public void onCheckVerificationCodeForBindAccountFailure(String msg) {
        Logger.info(TAG, "phone ver failed -------->" + msg);
    }

    /**
     * Closed live ids are turned into a JSON array string up front, then sent only if the page
     * registered LivesClosed.
     */
    @Override
    public void onLiveShowStop(List<String> lids) {
        String ids = GsonHelper.toJson(lids);
        if (liveClosedCallbackEnabled) {
            Logger.info(TAG, "onLiveShowStop");
            handler.post(new LivesClosedTask(this, ids));
        }
    }

    /**
     * Rank start is delivered through pushRushActivityRank, which checks the page's registration.
     */
    @Override
    public void onRushActivityRankStart(ThemeEntities.MedalRankInfo medalRank) {
        pushRushActivityRank(medalRank);
    }

    /**
     * Rank stop is delivered only if the page registered StopActivityRank.
     */
    @Override
    public void onRushActivityRankStop() {
        if (stopActivityRankCallbackEnabled) {
            handler.post(new RushActivityRankStopTask(this));
        }
    }

    /**
     * Shows the share popup at the bottom of the activity's window and dims the background to 0.6
     * alpha.
     */
    public void showSharePopup() {
        if (sharePopupWindow != null) {
            sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            sharePopupWindow.backgroundAlpha(0.6f);
        }
    }

    /**
     * Posts the share request task to the handler.
     */
    public void requestShare() {
        handler.post(new ShareRequestTask(this));
    }

    /**
     * Reports the share to statistics only after startShare returns; an OutOfMemoryError while
     * loading the share image is turned into a normal share failure for this fragment.
     */
    @Override
    public void doShare(int platform) {
        try {
            startShare(platform);
            LiveShareStatistics.reportH5Share(platform);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // this.hashCode() is used as the sector, matching how other callbacks here identify
            // this fragment.
            onShareError(platform, getString(R.string.toast_share_fail), this.hashCode()/*sector*/);
        }
    }

    /**
     * Loads shareInfo as a bitmap; ShareImageTarget receives it and carries the share on for the
     * chosen platform.
     */
    private void startShare(int platform) {
        ImageLoader.loadBitmap(getActivity(), shareInfo,
                new ShareImageTarget(this, platform));
    }

    /**
     * Closes the popup, tells the page shareCallback(1) and shows a success toast.
     */
    @Override
    public void onShareSuc(int platform, int sector) {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        evaluateJs("webApi.shareCallback(1)");
        ToastUtil.showToast(getActivity(), R.string.toast_share_success);
    }

    /**
     * Falls back to the application context when the activity is gone, so the toast can still be
     * shown after the screen closed.
     */
    @Override
    public void onShareError(int platform, String errMessage, int sector) {
        FragmentActivity activity = getActivity();
        Context context = activity;
        if (!(context != null && ActivityUtil.isActivityAlive(activity))) {
            context = MyApplication.APP_CONTEXT;
        }
        // No toast is shown when the message equals the share SDK's message for code 25; the page
        // is told shareCallback(0) in every case.
        if (!TextHelper.isSameString(errMessage, ShareSdkUtil.getMessage(25))) {
            ToastUtil.showToast(context, errMessage);
        }
        evaluateJs("webApi.shareCallback(0)");
    }


    /**
     * Implemented by the host to swap the WebView for a video's full-screen view and back; without
     * it onShowCustomView does not enter full screen.
     */
    public interface FullScreenListener {
        /**
         * on cancel full screen
         *
         * @param customView used to replace whole webview
         */
        public void onCancelFullScreen(View customView);

        /**
         * on full screen
         *
         * @param customView replace whole webview
         */
        public void onFullScreen(View customView);
    }

    /**
     * Host hooks for page-driven loading states, triggered by the posted tasks for
     * nativeDismissLoading and endPullToRefresh.
     */
    public interface LoadingListener {
        public void onLoadingEnd();

        public void onRefreshEnd();
    }

    /**
     * Called before toLive when the follow page opens a live room.
     */
    public interface FollowToLiveListener {
        void onFollowToLive();
    }

    public class NativeJSObject {
        String mDeviceId = null;

        /**
         * Gives the posted task classes access to the enclosing fragment.
         */
        WebFragment getFragment() {
            return WebFragment.this;
        }

        /** The session's calls serve pages on the host the app opened, not one navigated to. */
        private boolean isOpenedHost() {
            // True before any page has started, or when the started page's host equals
            // currentUrl's host; if currentUrl's host is a and the view has moved to host b, the
            // check fails. A null currentUrl after a page has started also fails.
            return pageUrl == null || currentUrl != null
                    && TextHelper.isSameString(Uri.parse(pageUrl).getHost(), Uri.parse(currentUrl).getHost());
        }

        /**
         * Posts the page's string body to its URL; the reply goes to the page function named by
         * callback through NetworkRequestCallback.
         */
        @JavascriptInterface
        public void networkRequest(final String url, final String callback, final String agString) {
            Logger.info(TAG, "networkRequest url:" + url + " callback:" + callback + " json:" + agString);
            // Requests from a page on another host than the one opened are dropped without any
            // reply.
            if (!isOpenedHost()) {
                return;
            }
            httpModel.postString(url, agString, new NetworkRequestCallback(this, String.class, callback));
        }

        /**
         * One-argument reports map known event names to H5StatHelper calls; unknown names are
         * ignored.
         */
        @JavascriptInterface
        public void dataReport(String event) {
            if (TextHelper.isSameString(event, "h5ClickSearch")) {
                H5StatHelper.INSTANCE.reportSearchClick();
            } else if (TextHelper.isSameString(event, "h5VisitHot")) {
                H5StatHelper.INSTANCE.reportHotVisit();
            } else if (TextHelper.isSameString(event, "h5VisitDiscover")) {
                H5StatHelper.INSTANCE.reportDiscoverVisit();
            } else if (TextHelper.isSameString(event, "h5VisitFollow")) {
                H5StatHelper.INSTANCE.reportFollowVisit();
            }
        }

        /**
         * Banner clicks take location as "row/column", e.g. "2/5" reports 2 and 5 with the banner
         * title; live events parse extra as a LiveItem.
         */
        @JavascriptInterface
        public void dataReport(String event, String location, String extra) {
            if (TextHelper.isSameString(event, "h5ClickHotBanner") || TextHelper.isSameString(event, "h5ClickDisCoverBanner")) {
                Banner detail = GsonHelper.fromJson(extra, Banner.class);
                // Fewer than two parts after the split skips the report.
                String[] locationList = location.split("/");
                if (detail != null && locationList.length > 1) {
                    if (TextHelper.isSameString(event, "h5ClickHotBanner")) {
                        H5StatHelper.INSTANCE.reportHotBannerClick(Integer.valueOf(locationList[0]), Integer.valueOf(locationList[1]), detail.getTitle());
                    } else if (TextHelper.isSameString(event, "h5ClickDisCoverBanner")) {
                        H5StatHelper.INSTANCE.reportDiscoverBannerClick(Integer.valueOf(locationList[0]), Integer.valueOf(locationList[1]), detail.getTitle());
                    }
                }

            } else if (TextHelper.isSameString(event, "h5WatchLive")) {
                LiveItem live = GsonHelper.fromJson(extra, LiveItem.class);
                if (live != null) {
                    // The hot page is recognised only by the exact location "MAIN_HOT".
                    boolean isHotPage = location.equals("MAIN_HOT");
                    H5StatHelper.INSTANCE.reportWatchLive(location, live.lid, live.uid, live.hasFollowed, isHotPage);
                    CommonStatHelper.INSTANCE.recommendClicked(live);
                }
            } else if (TextHelper.isSameString(event, "h5LiveExposed")) {
                LiveItem live = GsonHelper.fromJson(extra, LiveItem.class);
                if (live != null) {
                    boolean isHotPage = location.equals("MAIN_HOT");
                    H5StatHelper.INSTANCE.reportLiveExposed(location, live.lid, live.uid, live.hasFollowed, isHotPage);
                }
            }
        }

        /**
         * Topic clicks take args as "topic_position_column", e.g. "music_3_1" gives topic "music",
         * position 3, column 1; fewer than three parts are ignored.
         */
        @JavascriptInterface
        public void dataReport(String event, String args) {
            if (TextHelper.isSameString(event, "h5ClickHotTopic") || TextHelper.isSameString(event, "h5ClickDiscoverTopic")) {
                String[] topicData = args.split("_");
                if (topicData.length >= 3) {
                    String topic = topicData[0];
                    int position = Integer.valueOf(topicData[1]);
                    int columnPosition = Integer.valueOf(topicData[2]);
                    if (TextHelper.isSameString(event, "h5ClickHotTopic")) {
                        H5StatHelper.INSTANCE.reportHotTopicClick(topic, position, columnPosition);
                    } else if (TextHelper.isSameString(event, "h5ClickDiscoverTopic")) {
                        H5StatHelper.INSTANCE.reportDiscoverTopicClick(topic, position, columnPosition);
                    }
                }
            } else if (TextHelper.isSameString(event, "h5ViewRecommendLive")) {
                LiveItem live = GsonHelper.fromJson(args, LiveItem.class);
                if (live != null) {
                    CommonStatHelper.INSTANCE.recommendViewed(live);
                }
            }
        }

        /**
         * Posted because the loading listener touches host views on the main thread.
         */
        @JavascriptInterface
        public void nativeDismissLoading() {
            handler.post(new DismissLoadingTask(this));
        }

        /**
         * Title forms show only the content; the title is not shown.
         */
        @JavascriptInterface
        public void nativeShowErrorToast(String title, String content) {
            ToastUtil.showToast(getContext(), content);
        }

        @JavascriptInterface
        public void nativeShowErrorToast(String content) {
            ToastUtil.showToast(getContext(), content);
        }

        @JavascriptInterface
        public void nativeShowSuccessToast(String title, String content) {
            ToastUtil.showToast(getContext(), content);
        }

        @JavascriptInterface
        public void nativeShowSuccessToast(String content) {
            ToastUtil.showToast(getContext(), content);
        }

        /**
         * Keeps the list only when it parses, so a bad payload leaves the previous list in place.
         */
        @JavascriptInterface
        public void onLiveList(String livesString) {
            List<LiveItem> list = GsonHelper.fromJsonType(livesString, new LiveListTypeToken(this));
            if (list != null) {
                Logger.info(TAG, "onLiveList list size:" + list.size());
                liveList = list;
            }
        }

        /**
         * Ending pull-to-refresh is posted so the listener runs on the handler's thread.
         */
        @JavascriptInterface
        public void endPullToRefresh() {
            handler.post(new RefreshEndTask(this));
        }

        /**
         * Malformed banner JSON is ignored.
         */
        @JavascriptInterface
        public void jumpBanner(String bannerData) {
            Banner data = GsonHelper.fromJson(bannerData, Banner.class);
            if (data != null) {
                toBanner(data);
            }
        }

        /**
         * Chooses the screen from the banner type: web links open a web view or a user's live,
         * live links open a user's live, and topic links open the topic feed.
         */
        private void toBanner(Banner data) {
            if (null != data) {
                switch (data.getType()) {
                    case WebLink:
                        if (!TextHelper.isEmpty(data.getLinkUrl())) {
                            // A link holding "targetUid=" is treated as a live jump instead of a
                            // web page.
                            if (data.getLinkUrl().contains("targetUid=")) {
                                // Takes the first run of digits after "targetUid=", e.g.
                                // "...?targetUid=12345&from=a" gives 12345; without digits the uid
                                // stays 0.
                                Pattern p = Pattern.compile("targetUid=(\\d+)");
                                Matcher m = p.matcher(data.getLinkUrl());
                                long targetUid = 0;
                                if (m.find()) {
                                    String numStr = m.group(1);
                                    targetUid = Long.valueOf(numStr);
                                }
                                Logger.info(TAG, String.format("banner jump to live uid = %d", targetUid));
                                NavToLiveOfUserCmd cmd = new NavToLiveOfUserCmd(targetUid, data.getTitle(), data.getLinkUrl());
                                cmd.start(getContext());
                            } else {
                                // Other web links get the current uid appended as a query before
                                // they are opened.
                                String dataUrl = TextHelper.appendQuery(data.getLinkUrl(), "uid=" + LoginSessionManager.getInstance().getUid());
                                // A banner with no title opens nothing.
                                if (data.getTitle() != null) {
                                    // Share-enabled banners pass their own share icon, link, title
                                    // and text to the new web screen.
                                    if (data.isShareOutsideFlag()) {
                                        WebViewActivity.startWithShare(getContext(), dataUrl, data.getTitle(), data.getShareIcon(),
                                                data.getShareLink(), data.getShareTitle(), data.getShareText());
                                    } else {
                                        WebViewActivity.start(getContext(), dataUrl, data.getTitle());
                                    }
                                }
                            }
                        }
                        break;
                    case LiveLink:
                        // A zero uid means no target, so nothing opens.
                        if (data.getUid() != 0) {
                            NavToLiveOfUserCmd cmd = new NavToLiveOfUserCmd(data.getUid());
                            cmd.start(getContext());
                        }
                        break;
                    case topicLsLink:
                        // A topic banner without a topic is only logged.
                        if (!TextUtils.isEmpty(data.getTopic())) {
                            Logger.info(TAG, "Banner jump: jump to topic " + data.getTopic());
                            FeedTopicActivity.start(getContext(), data.getTopic());
                        } else {
                            Logger.error(TAG, "Banner jump: topic is null");
                        }

                    default:
                        break;
                }
            }

        }

        /**
         * Opens search and reports the search entry to discovery statistics.
         */
        @JavascriptInterface
        public void jumpSearch() {
            SearchActivity.start(getActivity());
            DiscoverStatHelper.reportSearch();
        }

        /**
         * The h5ToLive, mainToLive, followToLive and discoveryToLive entries differ only in the
         * WatchLiveFrom source passed to toLive.
         */
        @JavascriptInterface
        public void h5ToLive(String currentString, String livesString) {
            toLive(currentString, livesString, LiveStatHelper.WatchLiveFrom.H5);
        }

        @JavascriptInterface
        public void mainToLive(String currentString, String livesString) {
            toLive(currentString, livesString, LiveStatHelper.WatchLiveFrom.MAIN_HOT);
        }

        /**
         * The host listener runs before the live room opens.
         */
        @JavascriptInterface
        public void followToLive(String currentString, String livesString) {
            if (followToLiveListener != null) {
                followToLiveListener.onFollowToLive();
            }
            toLive(currentString, livesString, LiveStatHelper.WatchLiveFrom.MAIN_FOLLOW);
        }

        @JavascriptInterface
        public void discoveryToLive(String currentString, String livesString) {
            toLive(currentString, livesString, LiveStatHelper.WatchLiveFrom.MAIN_DISCOVER);
        }

        /**
         * Opens the live room and gives LiveModel the list to page through; both JSON values must
         * parse or nothing happens.
         */
        private void toLive(String currentString, String livesString, LiveStatHelper.WatchLiveFrom watchLiveFrom) {
            LiveItem live = GsonHelper.fromJson(currentString, LiveItem.class);
            Logger.info(TAG, "current:" + currentString);
            List<LiveItem> lives = GsonHelper.fromJsonType(livesString, new ChannelListTypeToken(this));
            // Together with live, a parsed list is required even on the follow path, where the
            // list itself is not used.
            if (live != null && lives != null) {
                WatchLiveActivity.startFromRoom(getContext(), live, watchLiveFrom);
                Logger.info(TAG, "toLive set lives list size:" + lives.size());
                // Follow entries use liveList from onLiveList and set it only when it is
                // non-empty; other entries use the list passed in.
                if (LiveStatHelper.WatchLiveFrom.MAIN_FOLLOW == watchLiveFrom) {
                    if (!FP.empty(liveList)) {
                        liveModel.setWatchLives(liveList);
                    }
                } else {
                    liveModel.setWatchLives(lives);
                }
            }
        }

        /**
         * The page sends a JSON object whose non-empty keys switch on native-to-page events; keys
         * left out keep their earlier state.
         */
        @JavascriptInterface
        public void registerCallback(String callback) {
            Logger.info(TAG, "registerCallback callback json:" + callback);
            Callback cb = GsonHelper.fromJson(callback, Callback.class);
            if (cb != null) {
                // Field names in Callback match the JSON keys, so a key named differently is never
                // seen.
                if (!TextHelper.isEmpty(cb.AppEnterBackground)) {
                    backgroundCallbackEnabled = true;
                }
                if (!TextHelper.isEmpty(cb.AppEnterForeground)) {
                    foregroundCallbackEnabled = true;
                }
                if (!TextHelper.isEmpty(cb.LivesClosed)) {
                    liveClosedCallbackEnabled = true;
                }
                if (!TextHelper.isEmpty(cb.RushActivityRank)) {
                    rushActivityRankCallbackEnabled = true;
                    // Registering rank updates sends the current rank at once, so the page doesn't
                    // wait for the next change.
                    pushRushActivityRank(noticeModel.getRushActivityRank());
                }
                if (!TextHelper.isEmpty(cb.StopActivityRank)) {
                    stopActivityRankCallbackEnabled = true;
                }
                Logger.info(TAG, "registerCallback back:" + backgroundCallbackEnabled + " fore:" + foregroundCallbackEnabled + " liveClosed:" + liveClosedCallbackEnabled + " isRushActivityRank" + rushActivityRankCallbackEnabled + " isStopActivityRank" + stopActivityRankCallbackEnabled);
            }
        }

        /**
         * Replies with the user's info as JSON, posted through LoginInfoTask; pages on a host
         * other than the opened one get no reply.
         */
        @JavascriptInterface
        public void requestLoginInfo() {
            if (!isOpenedHost()) {
                return;
            }
            final String loginInfo;
            // Anonymous users get only their stored uid in an otherwise empty UserInfo.
            if (Config.INSTANCE.isAnonymous()) {
                LoginStore loginStore = LoginStore.getInstance(getActivity());
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(loginStore.getUid());
                loginInfo = GsonHelper.toJson(userInfo);
            } else {
                loginInfo = GsonHelper.toJson(userModel.getUserInfo());
            }
            Logger.info(TAG, "---- >" + loginInfo);
            // Serialised on this thread, then handed to the handler for delivery to the page.
            handler.post(new LoginInfoTask(this, loginInfo));
        }

        /**
         * Sends the ids of watched lives as a JSON array through a posted task.
         */
        @JavascriptInterface
        public void requestBrowseHistory() {
            String watchLids = GsonHelper.toJson(browseHistoryModel.getWatchLids());
            handler.post(new BrowseHistoryTask(this, watchLids));
        }

        /**
         * Sends the build's channel id through a posted task.
         */
        @JavascriptInterface
        public void requestChannel() {
            String channelId = Config.INSTANCE.getChannel();
            handler.post(new ChannelTask(this, channelId));
        }

        /**
         * Token refresh runs as a posted task.
         */
        @JavascriptInterface
        public void refreshToken() {
            handler.post(new RefreshTokenTask(this));
        }

        /**
         * Expects a JSON array of {time, lid}; each lid is added to watch history, and an empty or
         * unparsable list adds nothing.
         */
        @JavascriptInterface
        public void updateBrowsed(String browsedList) {
            Logger.info(TAG, "updateBrowsed args:" + browsedList);
            List<Browsed> browseds = GsonHelper.fromJsonType(browsedList, new BrowsedListTypeToken(this));
            if (!com.zalsaza.live.utils.FP.empty(browseds)) {
                for (Browsed b : browseds) {
                    browseHistoryModel.addWatchLid(b.lid);
                }
            }
        }

        /**
         * Expects {link, title}; the posted task opens it, and malformed JSON is ignored.
         */
        @JavascriptInterface
        public void jumpLink(String linkData) {
            Link link = GsonHelper.fromJson(linkData, Link.class);
            if (link != null) {
                handler.post(new OpenLinkTask(this, link));
            }
        }

        /**
         * The uid string must be numeric; Long.valueOf parses it before the profile opens.
         */
        @JavascriptInterface
        public void jumpProfile(String uid) {
            OthersUserInfoActivity.start(getContext(), Long.valueOf(uid));
        }

        /**
         * open live room from web
         */
        @JavascriptInterface
        public void jumpLive(String uuid) {
            // The string is passed to UriRouter as route data and reported as an H5 entry to a
            // live.
            UriRouter.startFromData(getActivity(), uuid);
            LiveStatHelper.INSTANCE.reportEnterLiveFromH5(uuid);
        }

        /**
         * Logged-in users on API 18 or later go to live preparation; older systems get a
         * one-button notice; anonymous users are sent to login.
         */
        @JavascriptInterface
        public void startLive() {
            if (!Config.INSTANCE.isAnonymous()) {
                // API 18 is the lowest level this path allows for starting a live.
                if (Build.VERSION.SDK_INT >= 18) {
                    PrepareLiveActivity.start(getActivity());
                } else {
                    new ConfirmDialog.Builder()
                            .hideCancel()
                            .setTitle(getString(R.string.live_version_to_old_to_start_live))
                            .setConfirmText(getString(R.string.confirm_got_it))
                            .build()
                            .showInActivity(getActivity());
                }
            } else {
                // Shows the login dialog with START_LIVE as the statistics source.
                WXEntryActivity.launchAsDialogFromEnum(getActivity(), liveModel.isLiveValid(), LoginStatHelper.AnonymousLoginFrom.START_LIVE);
            }
        }


        /**
         * Expects JSON with "srcamount" and "propId"; the amount is shown as the real money and
         * the prop id becomes the order id of a pay dialog in mode 1.
         */
        @JavascriptInterface
        public void buyProduct(String data) {
            Logger.info(this, "buyProduct,data:%s", data);
            try {
                JSONObject object = new JSONObject(data);
                // A missing key or wrong type throws JSONException, which is caught, so no dialog
                // appears.
                int srcAmount = object.getInt("srcamount");
                long propId = object.getLong("propId");
                // The dialog reports back through onPayGiftConfirm or onPayGiftCancel because this
                // fragment is its host.
                PayOptionDialog dialog = new PayOptionDialog.PayBuilder()
                        .setRealMoney(String.valueOf(srcAmount))
                        .setOrderId(propId)
                        .setPayMode(1)
                        .build();
                dialog.showInFragment(WebFragment.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.info(this, "buyproduct");
        }

        /**
         * Posts ReloadTask to the handler.
         */
        @JavascriptInterface
        public void share() {
            handler.post(new ReloadTask(this));
        }

        /**
         * Answers through a posted task instead of a return value, since the reply must be sent to
         * the page by script.
         */
        @JavascriptInterface
        public void isGuest() {
            Logger.info(TAG, "isGuest");
            handler.post(new GuestCallbackTask(this));
        }


        /**
         * Opens the login dialog with H5 as the statistics source.
         */
        @JavascriptInterface
        public void signIn() {
            WXEntryActivity.launchAsDialogFromEnum(getContext(), liveModel.isLiveValid(), LoginStatHelper.AnonymousLoginFrom.H5);
        }

        /**
         * Phone accounts verify with AccountVerActivity at once; other accounts first confirm,
         * then log in again through their social platform in onConfirm.
         */
        @JavascriptInterface
        public void loginVerify() {
            if (userModel.getUserInfo().getUserSource() == UserSource.PHONE.getValue()) {
                AccountVerActivity.startForResult(WebFragment.this, REQUEST_ACCOUNT_VERIFY);
            } else {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.setTitle(getResources().getString(R.string.income_withdraw_account_check));
                builder.setConfirmText(getResources().getString(R.string.income_withdraw_check));
                // This code routes the confirm button to the snsLogin branch of onConfirm.
                builder.setTargetRequestCode(CONFIRM_LOGIN_ACTION);
                builder.build().showInFragment(WebFragment.this);
            }
        }

        /**
         * Accepts {"topic": "..."} or, when the argument is not valid JSON, treats the whole
         * non-empty string as the topic.
         */
        @JavascriptInterface
        public void jumpTopic(String topicJson) {
            try {
                JSONObject object = new JSONObject(topicJson);
                String topic = object.getString("topic");
                FeedTopicActivity.start(getContext(), topic);
            } catch (JSONException e) {
                // The fallback runs only for text that fails JSON parsing, e.g. the plain string
                // "music".
                if (!FP.empty(topicJson)) {
                    FeedTopicActivity.start(getContext(), topicJson);
                }
                e.printStackTrace();
            }
        }

        /**
         * Expects {"uid": number}; only the uid is filled in before the card opens, and bad JSON
         * opens nothing.
         */
        @JavascriptInterface
        public void showUserCard(String uid) {
            try {
                JSONObject object = new JSONObject(uid);
                long id = object.getLong("uid");
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(id);
                UserInfoCardDialog.openCard(getActivity(), userInfo, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Gson target for registerCallback; each field name is the JSON key, and only emptiness of
         * the value is checked.
         */
        private class Callback implements LoginListener {
            public String AppEnterBackground;
            public String AppEnterForeground;
            public String LivesClosed;
            public String RushActivityRank;
            public String StopActivityRank;
        }

        /**
         * Gson target for jumpLink with the link to open and its title.
         */
        class Link implements LoginListener {
            public String link;
            public String title;

            private Link() {
            }
        }

        /**
         * Gson target for updateBrowsed; only lid is used.
         */
        class Browsed implements LoginListener {
            public long time;
            public String lid;
        }


        /**
         * Token refresh event, posted to the handler.
         */
        @JavascriptInterface
        public void onRefreshToken() {
            handler.post(new RefreshTokenEventTask(this));
        }

        /**
         * Device id is delivered by a posted task.
         */
        @JavascriptInterface
        public void getDeviceId() {
            handler.post(new DeviceIdTask(this));
        }

        /**
         * Platform name is delivered by a posted task.
         */
        @JavascriptInterface
        public void getPlatform() {
            handler.post(new PlatformTask(this));
        }

        /**
         * Expects {"reportType", "data"}; only "uploadImage" and "deleteImage" with non-empty data
         * are reported, and other types are ignored.
         */
        @JavascriptInterface
        public void reportData(String report){
            try {
                JSONObject object = new JSONObject(report);
                String eventId = object.getString("reportType");
                String data = object.getString("data");
                if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(data)){
                    if("uploadImage".equals(eventId)){
                        LiveStatHelper.INSTANCE.reportUploadPhoto(data);
                    }else if("deleteImage".equals(eventId)){
                        LiveStatHelper.INSTANCE.reportDeletePhoto(data);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Serves one fixed asset prefix from packaged files, cancels on SSL errors, records each
     * started page for isOpenedHost, and notifies the page when loading finishes.
     */
    private class ResourceWebViewClient extends WebViewClient {

        /**
         * Leaves every navigation to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info(this, "shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Lollipop request form: a URL under the fixed asset prefix, http or https, is read from
         * the app's "lib" asset folder, e.g. prefix + "/x/y.js" becomes "lib/x/y.js" with type
         * text/javascript.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
            WebResourceResponse resourceResponse = null;
            InputStream local;
            String mMimetype = "";
            String scheme = req.getUrl().getScheme().trim();
            String url = req.getUrl().toString();
            try {
                // Non-http schemes fall through to a null result, which lets the WebView load them
                // itself.
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    // Type comes only from the extension; any other ending leaves an empty MIME
                    // type.
                    if (url.endsWith(".png")) {
                        mMimetype = "image/png";
                    } else if (url.endsWith(".css")) {
                        mMimetype = "text/css";
                    } else if (url.endsWith(".js")) {
                        mMimetype = "text/javascript";
                    } else if (url.endsWith(".gif")) {
                        mMimetype = "image/gif";
                    } else if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
                        mMimetype = "image/jpeg";
                    }
                    // Replacing the prefix with "lib" turns the rest of the URL into a path inside
                    // the packaged assets.
                    if (url.contains("http://assets.dwstatic.com/base")) {
                        local = getActivity().getAssets().open(url.replace("http://assets.dwstatic.com/base", "lib"));
                        resourceResponse = new WebResourceResponse(mMimetype, "utf-8", local);
                    } else if (url.contains("https://assets.dwstatic.com/base")) {
                        local = getActivity().getAssets().open(url.replace("https://assets.dwstatic.com/base", "lib"));
                        resourceResponse = new WebResourceResponse(mMimetype, "utf-8", local);
                    } else {
                        // Other http URLs are passed to the string form of the base method.
                        return super.shouldInterceptRequest(view, url);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null here, also after a missing asset throws IOException, means the WebView fetches
            // the resource from the network.
            return resourceResponse;
        }

        /**
         * String form of the same mapping, used by older WebViews; empty URLs or URLs without a
         * scheme return null at once.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String req) {
            // Uri.parse gives a null scheme for relative strings, which would fail at trim().
            if (TextHelper.isEmpty(req) || Uri.parse(req).getScheme() == null) {
                return null;
            }
            WebResourceResponse resourceResponse = null;
            InputStream local;
            String mMimetype = "";
            String scheme = Uri.parse(req).getScheme().trim();
            try {
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                    if (req.endsWith(".png")) {
                        mMimetype = "image/png";
                    } else if (req.endsWith(".css")) {
                        mMimetype = "text/css";
                    } else if (req.endsWith(".js")) {
                        mMimetype = "text/javascript";
                    } else if (req.endsWith(".gif")) {
                        mMimetype = "image/gif";
                    } else if (req.endsWith(".jpg") || req.endsWith(".jpeg")) {
                        mMimetype = "image/jpeg";
                    }
                    if (req.contains("http://assets.dwstatic.com/base")) {
                        local = getActivity().getAssets().open(req.replace("http://assets.dwstatic.com/base", "lib"));
                        resourceResponse = new WebResourceResponse(mMimetype, "utf-8", local);
                    } else if (req.contains("https://assets.dwstatic.com/base")) {
                        local = getActivity().getAssets().open(req.replace("https://assets.dwstatic.com/base", "lib"));
                        resourceResponse = new WebResourceResponse(mMimetype, "utf-8", local);
                    } else {
                        return super.shouldInterceptRequest(view, req);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resourceResponse;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        /**
         * Every SSL error cancels the load, so pages with certificate errors are not shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * pageUrl is written on the main thread and read by the bridge thread in isOpenedHost,
         * which is why it is volatile.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        /**
         * After each page finishes, the page's onNativeReady() is called if it defines one, and a
         * toast appears when there is no network.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // The typeof guard keeps pages without onNativeReady from raising a script error.
            evaluateJs("if (typeof onNativeReady === 'function') { onNativeReady(); }");
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast(getContext(), R.string.http_error_no_network);
            }
        }
    }

    /**
     * Handles file choosers, full-screen views and page titles
     */
    private class WebChromeHandler extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.info(this, "openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType:%s, String capture)", acceptType);
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(FP.empty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.info(this, "openFileChoose(ValueCallback<Uri> uploadMsg)");
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Logger.info(this, "openFileChoose(ValueCallback<Uri> uploadMsg, string acceptType :%s)", acceptType);
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(FP.empty(acceptType) ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
        }

        /**
         * Runs the WebView's hide callback, gives the host back its layout, clears the full-screen
         * state and shows the WebView again.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            Logger.info(this, "onHideCustomView");
            // Without an active custom view this does nothing, so repeated calls are harmless.
            if (customView != null) {
                if (customViewCallback != null) customViewCallback.onCustomViewHidden();
                if (fullScreenListener != null) fullScreenListener.onCancelFullScreen(customView);
                customView = null;
                customViewCallback = null;
                webView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Page console output goes to the debug log with its line and source.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.debug(this, consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);

        }

        /**
         * Empty titles are skipped so the header keeps its previous text.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!FP.empty(title) && titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Entering full screen first tells any previous custom view's callback it was hidden;
         * without a FullScreenListener the new view is not shown and nothing is stored.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Logger.info(this, "onShowCustomView");
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            // The WebView is hidden and the view handed to the host; storing this client lets
            // handleBackPress leave full screen.
            if (fullScreenListener != null) {
                customView = view;
                webView.setVisibility((View.GONE));
                fullScreenListener.onFullScreen(view);
                customViewCallback = callback;
                customViewChromeClient = this;
            }
        }

        /**
         * The requested orientation is logged and then ignored; the view goes through the
         * two-argument form.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            Logger.info(this, "onShowCustomView,requestedOrientation:%d", requestedOrientation);
            onShowCustomView(view, callback);
        }


        /**
         * 接受文件选择
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean hasType = false;
            Logger.info(this, "onShowFileChooser");
            // Stored until the chooser returns; onActivityResult passes it to
            // handleFileChooserResult.
            fileChooserCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
                    String acceptTypes[] = fileChooserParams.getAcceptTypes();
                    if (acceptTypes != null && acceptTypes.length > 0) {
                        i.setType(acceptTypes[0]);
                        hasType = true;
                    }
                }
            } catch (Throwable e) {
                Logger.error(this, e);
            }
            if (!hasType) {
                i.setType("*/*");
            }
            startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
            // Returning true tells the WebView this fragment will answer the callback, which
            // happens in onActivityResult.
            return true;
        }
    }

}
