/*
 * Drives QQ and QZone login, profile lookup and sharing through the Tencent SDK for one platform
 * type. Public entry points first run checkPrecondition, then either answer from the cached or
 * persisted token or hand the work to small Runnable and listener classes. Those classes write
 * back into the package-visible fields token, userInfo, openId and listener, and report through
 * the notify*Async methods, which post to the inherited handler. init must succeed first because
 * it creates the Tencent instance, and the host activity must forward onActivityResult so SDK
 * replies reach the current listener.
 */
package com.yy.android.sharesdk.qweibo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.zone.tauth.TencentOpenAPI;
import com.tencent.zone.tauth.bean.OpenId;
import com.yy.android.sharesdk.ShareController;
import com.yy.android.sharesdk.model.RecordListener;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.http.HttpClient;
import com.yy.android.sharesdk.http.HttpRequest;
import com.yy.android.sharesdk.log.SdkLogger;

import java.util.ArrayList;

/**
 * QZone controller implementation by QZone-V2 SDK.
 */
public class QZoneV2Controller extends ShareController {
	private static final String TAG = "QZoneV2Controller";

	private static final String MALE_GENDER = "男";
	/**
	 * Null until init passes checkPrecondition. The share paths test it for null before use.
	 */
	Tencent tencent;
	/**
	 * Set by each bind. LoginListener, onCancelled and AuthFailNotifyTask read it when they fire,
	 * so a second bind redirects the replies of the first.
	 */
	ShareCallback2 callback;
	/**
	 * The listener that onActivityResult hands to the SDK. LoginListener replaces it on login and
	 * the share tasks replace it when they run, so replies go to whichever flow started last. The
	 * initial ShareListener only logs.
	 */
	IUiListener listener = new ShareListener(this);
	/**
	 * Loaded from shareContext by init and loadToken, replaced by each login result, and cleared
	 * by reset.
	 */
	QweiboCodeTokenInfo token;
	/**
	 * Filled by the profile fetches. It can still be null when success is reported, for example
	 * right after login.
	 */
	QweiboUserInfo userInfo;
	String openId;
	/**
	 * fetchUserInfoByUrl fills the three placeholders in order with the access token, the app key
	 * and the open id.
	 */
	private String USER_INFO_URL_FORMAT = "https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s";
	/**
	 * Recreated on each bind and exposed through getAuthCallback.
	 */
	private AuthCallback authCallback;

	public QZoneV2Controller(ShareContext context, int platformType) {
		super(context, platformType);

	}

	@Override
	public void init(String appId, String appSecret, String redirectUrl, RecordListener listener) {
		super.init(appId, appSecret, redirectUrl, listener);
		// Passing null makes a failed check silent here. init then simply leaves tencent null.
		if (checkPrecondition(null)) {
			SdkLogger.debug("class exist ,  tencnet , appKey = %s, onRecordListener.getContext() = %s ",
					appId, shareContext.getContext() == null);
			tencent = Tencent.createInstance(appId, shareContext.getContext().getApplicationContext());
			// With a null callback, loadToken only pulls any persisted token into memory and
			// notifies no one.
			loadToken(null);
		}

	}

	@Override
	public boolean isAvailable() {
		return isQQClientInstalled();
	}

	@Override
	public void bind(final Activity activity, final ShareCallback2 callback) {
		SdkLogger.debug(TAG, " QZoneV2 bind ");
		if (checkPrecondition(callback)) {
			// The callback is stored before the task is posted so that LoginListener and
			// AuthCallback find it when the SDK replies.
			this.callback = callback;
			authCallback = new AuthCallback();
			// The no-argument Handler uses the calling thread's Looper, so bind must run on a
			// thread that has one. Login therefore starts only after bind returns.
			new Handler().post(new BindTask(this, activity));
		}
	}

	void loginWithTencent(Activity activity) {
		// The listener is swapped before login because onActivityResult forwards login data to
		// whatever this field holds.
		listener = new LoginListener(this);
		tencent.login(activity, "all", listener);
	}

	@Override
	public void authorize(Activity activity, ShareCallback2 callback) {
		if (checkPrecondition(callback)) {
			// Both the access token and the open id must be non-empty. The expiry is not checked
			// here, unlike the persisted-token path in loadToken.
			if (token != null && !TextUtils.isEmpty(token.getAccessToken()) && !TextUtils.isEmpty(token.getOpenId())) {
				// If access token has already existed, this can mark that user
				// has already
				// logged on tencent server.
				fetchUserInfoByUrl(callback);
			} else {
				// Without a usable token, the user logs in first and ProfileFetchCallback then
				// runs the profile fetch once bind reports success.
				bind(activity, new ProfileFetchCallback(this, callback));
			}
		}
	}

	@Override
	public void loadToken(ShareCallback2 callback) {
		if (checkPrecondition(callback)) {
			// A token already in memory is reported without an isTokenValid check. Only a token
			// read from shareContext is validated.
			if (token != null && callback != null) {
				callback.onCompleteSuc(token, userInfo, null);
			} else {
				TokenInfo tmpToken = shareContext.obtainToken(getPlatformType());
				if (tmpToken != null) {
					// The cast expects shareContext to hold a QweiboCodeTokenInfo for this
					// platform type, which is the type the login paths here save.
					token = (QweiboCodeTokenInfo) tmpToken;
					if (callback != null) {
						if (token.isTokenValid()) {
							callback.onCompleteSuc(token, userInfo, null);
						} else {
							// An invalid stored token stays in the token field even though code 9
							// is reported. When nothing is stored, code 21 is reported instead.
							callback.onFail(9);
						}
					}
				} else {
					if (callback != null) {
						callback.onFail(21);
					}
				}
			}
		}
	}

	@Override
	public void logout(ShareCallback2 callback) {
		if (checkPrecondition(callback)) {
			// The memory state is cleared first, then the persisted token, then the SDK session,
			// and only then is success reported with null token and info. callback must be
			// non-null here.
			reset();
			shareContext.clearToken(getPlatformType());
			tencent.logout(shareContext.getContext());
			callback.onCompleteSuc(null, null, null);
		}
	}

	@Override
	public void share(Activity activity, ShareParams params, ShareCallback2 callback) {
		if (checkPrecondition(callback)) {
			// Sharing requires both SDK activities to be declared for this package. Otherwise it
			// fails with 29 before any request is built.
			if (!isAuthActivityDeclared()) {
				callback.onFail(29);
				return;
			}
			// Platform type 6 shares to QQ and 8 shares to QZone. Any other type returns without
			// calling the callback.
			if (this.getPlatformType() == 6) {
				shareToQQ(activity, params.getTitle(), params.getSummary(), params.imageUrl, params.getTargetUrl(), callback);
			} else if (this.getPlatformType() == 8) {
				shareToQzone(activity, params.getTitle(), params.getSummary(), params.imageUrl, params.getTargetUrl(), callback);
			}
		}
	}

	/**
	 * @see ShareController#reset()
	 */
	@Override
	public boolean reset() {
		// This clears only the in-memory state. The persisted token and the SDK session remain
		// until logout.
		token = null;
		userInfo = null;
		return true;
	}

	public AuthCallback getAuthCallback() {
		return authCallback;
	}

	/**
	 * Handles the login result that arrives as an Intent and chains an openid lookup before
	 * success is reported.
	 */
	public class AuthCallback {
		// Outer controller, used by tasks posted on its behalf.
		final QZoneV2Controller controller = QZoneV2Controller.this;

		/**
		 * A non-empty "error" extra aborts through onFailed before anything is saved. Otherwise
		 * the token is saved at once, and success is reported only from handleOpenIdResult, which
		 * runs only when qq_num is non-empty.
		 */
		public void handleLoginResult(final Intent data) {
			Bundle bundle = data.getExtras();
			String raw = bundle.getString("raw");
			String accessToken = bundle.getString("access_token");
			String expires_in = bundle.getString("expires_in");
			String error = bundle.getString("error");
			String error_description = bundle.getString("error_description");
			if (!TextUtils.isEmpty(error)) {
				SdkLogger.info(TAG, String.format("login error:%s,%s", error, error_description));
				onFailed();
				return;
			}
			String qqNum = bundle.getString("qq_num");
			SdkLogger.info(TAG, String.format("expires_in:%s,qqNum:%s", expires_in, qqNum));
			token = new QweiboCodeTokenInfo();
			token.setAppId(getAppKey());
			token.setAccessToken(accessToken);
			// The same digits-only rule as in LoginListener applies, so a non-numeric expires_in
			// leaves the expiry unset.
			if (expires_in.matches("[0-9]+")) {
				token.setExpiresIn(Long.parseLong(expires_in));
			}
			token.setExtraCode(qqNum);
			long time = System.currentTimeMillis();
			token.setAuthTime(time / 1000);
			shareContext.saveToken(token, getPlatformType());

			if (!TextUtils.isEmpty(qqNum)) {
				requestOpenId(accessToken);

			}

		}

		private void requestOpenId(String accessToken) {
			// A null access token skips the request, and no notice is sent.
			if (accessToken != null) {
				TencentOpenAPI.openid(accessToken, new OpenIdCallback(this));
			}
		}

		final void onCancelled() {
			// Cancel is reported to the callback current when the cancel arrives.
			notifyCancelAsync(callback);
		}

		void handleOpenIdResult(Object obj) {
			// Results of any other type are dropped without a notice.
			if (obj instanceof OpenId) {
				OpenId openIdObj = (OpenId) obj;
				openId = openIdObj.getOpenId();
				SdkLogger.info(" QZone V2 openId = %s", openId);
				if (token != null) {
					token.setOpenId(openId);
				}
				// The token is saved a second time so that the persisted copy includes the openid.
				shareContext.saveToken(token, getPlatformType());
				notifySuccessAsync(callback);
			}
		}

		final void onFailed() {
			// The posted task reads controller.callback when it runs and reports code 23.
			handler.post(new AuthFailNotifyTask(this));
		}
	}

	private void shareToQQ(Activity activity, String title, String summary, String imageUrl, String targetUrl,
			ShareCallback2 callback) {
		Bundle params = new Bundle();
		// req_type 1 is used for QQ. The image goes under imageUrl for an HTTP URL, under
		// imageLocalUrl for a local one, and is omitted otherwise.
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		if (isHttpUrl(imageUrl)) {
			params.putString("imageUrl", imageUrl);
		} else {
			if (isLocalUrl(imageUrl)) {
				params.putString("imageLocalUrl", imageUrl);
			}
		}
		// With no Tencent instance the share is only logged, and the callback is never called.
		if (tencent == null) {
			SdkLogger.error(TAG, " tencent == null ");
		} else {
			// The share is launched from the SDK's main handler. ShareToQQTask installs its own
			// listener before calling the SDK.
			ThreadManager.getMainHandler().post(new ShareToQQTask(this, callback, activity, params));
		}

	}

	private void shareToQzone(Activity activity, String title, String summary, String imageUrl, String targetUrl,
			ShareCallback2 callback) {
		Bundle params = new Bundle();
		// req_type 0 is used for QZone. The image is always wrapped in a one-element list, so a
		// null image becomes [null].
		params.putInt("req_type", 0);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		if (tencent == null) {
			SdkLogger.error(TAG, " tencent == null ");
		} else {
			ThreadManager.getMainHandler().post(new ShareToQzoneTask(this, callback, activity, params));
		}

	}

	/**
	 * This alternative profile path goes through TencentOpenAPI, and UserInfoCallback2 parses its
	 * plain-text reply. The token must be non-null here.
	 */
	private void fetchUserInfoViaSdk(ShareCallback2 callback) {
		String accessToken = this.token.getAccessToken();
		String openId = this.token.getOpenId();
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
			callback.onFail(21);
		} else {
			TencentOpenAPI.userInfo(accessToken, getAppKey(), openId, new UserInfoCallback2(this, callback));
		}
	}

	void fetchUserInfoByUrl(ShareCallback2 callback) {
		// The token must be non-null. authorize checks it first, and ProfileFetchCallback runs
		// only after login has stored one.
		String accessToken = this.token.getAccessToken();
		String openId = this.token.getOpenId();

		// Check that if the params are valid.
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
			callback.onFail(21);
		} else {
			// With token T, key K and openid O, this yields
			// ...access_token=T&oauth_consumer_key=K&openid=O. The values are inserted without URL
			// encoding.
			String url = String.format(USER_INFO_URL_FORMAT, accessToken, getAppKey(), openId);
			HttpRequest request = new HttpRequest(url, "GET", 4,
					new GraphUserInfoCallback(this, callback));
			HttpClient.getInstance().execute(request);
		}
	}

	void notifyCancelAsync(ShareCallback2 callback) {
		// The notify methods post to the inherited handler, so callers receive results on that
		// handler's thread and not on the SDK's or the HTTP client's thread.
		handler.post(new CancelNotifyTask(this, callback));
	}

	final void notifyFailAsync(ShareCallback2 callback) {
		handler.post(new FailNotifyTask(this, callback));
	}

	final void notifySuccessAsync(ShareCallback2 callback) {
		handler.post(new SuccessNotifyTask(this, callback));
	}

	private boolean isSdkClassesAvailable() {
		boolean pass = false;
		try {
			// Class.forName throws when a class is absent. That exception is caught, so a missing
			// SDK yields false.
			Class class1 = Class.forName("com.tencent.tauth.Tencent");
			Class class2 = Class.forName("com.tencent.tauth.IUiListener");
			if (class1 != null && class2 != null) {
				pass = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return pass;
	}

	public boolean isAuthActivityDeclared() {
		Context context = shareContext.getContext();
		boolean pass = false;
		try {
			if (context != null) {
				PackageManager localPackageManager = context.getPackageManager();
				ComponentName localComponentName = new ComponentName(context.getPackageName(),
						"com.tencent.tauth.AuthActivity");
				ComponentName localComponentName2 = new ComponentName(context.getPackageName(),
						"com.tencent.connect.common.AssistActivity");

				// getActivityInfo throws NameNotFoundException for an undeclared activity, and the
				// catch turns that into false. A null context also yields false.
				ActivityInfo actInfor = localPackageManager.getActivityInfo(localComponentName, 0);
				ActivityInfo actInfor2 = localPackageManager.getActivityInfo(localComponentName2, 0);
				if (actInfor != null && actInfor2 != null) {
					pass = true;
				}
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			SdkLogger.info(TAG, " createInstance() error --end ,localNameNotFoundException ");
		}
		return pass;
	}

	private boolean checkPrecondition(ShareCallback2 callback) {
		boolean pass = false;
		// The app key is checked before the SDK classes, so a caller receives at most one code: 28
		// for a missing key or 26 for missing classes.
		if (TextUtils.isEmpty(appKey)) {
			if (callback != null) {
				callback.onFail(28);
			}
		} else {
			if (!isSdkClassesAvailable()) {
				if (callback != null) {
					callback.onFail(26);
				}
			} else {
				pass = true;
			}
		}
		return pass;
	}

	private boolean isQQClientInstalled() {
		boolean installed = false;
		try {
			// A missing QQ package throws NameNotFoundException, which leaves installed as false.
			shareContext.getContext().getPackageManager()
					.getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return installed;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 10103 and 10104 go to the static result dispatcher, and 11101 goes to the instance
		// login handler. Both receive the current listener, so its last assignment decides which
		// flow gets the reply.
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		}
		if (requestCode == 11101) {
			if (tencent != null) {
				tencent.handleLoginData(data, listener);
			}
		}
	}
}
