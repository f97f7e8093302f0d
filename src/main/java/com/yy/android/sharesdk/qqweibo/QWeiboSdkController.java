/*
 * Connects the share framework to Tencent Weibo through its SDK: SSO authorization, token storage,
 * login with profile fetch, and posting text or pictures. authorize registers AuthResultListener
 * with AuthHelper. On success, the listener builds a QWeiboTokenInfo, saves it through
 * shareContext and calls the caller's callback. login and share first check the in-memory token.
 * When it is missing or expired, they call authorize with a wrapper (UserInfoFetchCallback or
 * ShareAfterAuthCallback) that resumes the request once auth passes. tokenInfo, userInfo and
 * pendingCallback are package fields shared with those wrappers and with the HTTP callbacks. The
 * HTTP callbacks store the parsed profile and report share results through pendingCallback.
 */
package com.yy.android.sharesdk.qqweibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.weibo.android.api.UserAPI;
import com.tencent.weibo.android.api.WeiboAPI;
import com.tencent.weibo.android.component.Authorize;
import com.tencent.weibo.android.component.sso.AuthHelper;
import com.tencent.weibo.android.component.sso.OnAuthListener;
import com.tencent.weibo.android.component.sso.WeiboToken;
import com.tencent.weibo.android.model.AccountModel;
import com.tencent.weibo.android.network.HttpCallback;
import com.yy.android.sharesdk.ShareController;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.log.SdkLogger;
import com.yy.android.sharesdk.qweibo.QweiboUserInfo;
import com.yy.android.sharesdk.entity.ShareParams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QWeiboSdkController extends ShareController {

	private static final String LOG_TAG = "QWeiboSdkController";
	/**
	 * Replaced on each authorize call; getAuthListener exposes the latest one.
	 */
	private AuthResultListener authListener;

	private static final String DATA_KEY = "data";
	private static final String NAME_KEY = "name";
	private static final String NICK_KEY = "nick";
	QWeiboTokenInfo tokenInfo;
	QweiboUserInfo userInfo;
	/**
	 * Set by share; the result tasks read it when they run, not when the request was sent, so they
	 * report to whichever callback was stored last.
	 */
	ShareCallback2 pendingCallback;
	/**
	 * One instance serves every sendWeibo request, whether sent directly by share or after
	 * authorization.
	 */
	private HttpCallback httpCallback = new ShareHttpCallback(this);

	public QWeiboSdkController(ShareContext context, int platFormId) {
		super(context, platFormId);
	}

	@Override
	public boolean supportsSso() {
		return true;
	}

	@Override
	public void authorize(Activity activity, ShareCallback2 callback) {

		// checkAppConfig reports failure 28 itself when the key or secret is missing.
		if (!checkAppConfig(callback)) {
			return;
		}

		authListener = new AuthResultListener(activity, callback);

		// Registration comes before auth so the listener receives the SSO outcome; parseAppKey
		// gives 0 for a key that is not all digits.
		AuthHelper.register(activity.getApplicationContext(), parseAppKey(), getAppSecret(), authListener);

		AuthHelper.auth(activity.getApplicationContext(), "");

		// With a null callback, loadToken reloads any saved token into tokenInfo and reports
		// nothing.
		loadToken(null);
	}

	@Override
	public void login(Activity activity, ShareCallback2 callback) {

		if (!checkAppConfig(callback)) {
			return;
		}

		String tokenString = getAccessToken();
		boolean validTime = false;
		UserAPI userAPI = null;
		if (!TextUtils.isEmpty(tokenString)) {
			AccountModel accountModel = new AccountModel(tokenString);
			userAPI = new UserAPI(accountModel);
			// getAccessToken returns text only when tokenInfo is non-null, so tokenInfo can be
			// dereferenced here.
			validTime = tokenInfo.isTokenValid();
		}

		if (validTime) {
			requestUserInfo(activity, callback, userAPI);
		} else {
			// The wrapper requests the user profile once authorization succeeds, so the caller
			// still gets user info.
			authorize(activity, new UserInfoFetchCallback(this, activity, callback));
		}

	}

	@Override
	public void loadToken(ShareCallback2 callback) {

		if (!checkAppConfig(callback)) {
			return;
		}

		// A cached token is returned only when there is a callback. Otherwise the stored token is
		// read again, and that is how authorize's null-callback call refreshes tokenInfo.
		if (tokenInfo != null && callback != null) {
			callback.onCompleteSuc(tokenInfo, userInfo, null);
		} else {
			// The cast needs shareContext to hold a QWeiboTokenInfo under this key.
			TokenInfo info = shareContext.obtainToken(getTokenKey());
			SdkLogger.debug(LOG_TAG, " info = %s ", info == null);
			if (info != null) {
				this.tokenInfo = (QWeiboTokenInfo) info;

				if (callback != null) {
					if (tokenInfo.isTokenValid()) {
						callback.onCompleteSuc(tokenInfo, userInfo, null);
					} else {
						// An expired stored token is still kept in tokenInfo but is reported as
						// failure 9.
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

	@Override
	public void logout(ShareCallback2 callback) {
		// The fields are cleared first, so a success callback receives null token and user info.
		reset();
		if (shareContext.clearToken(getTokenKey())) {
			callback.onCompleteSuc(tokenInfo, userInfo, null);
		} else {
			callback.onFail(22);
		}

	}

	@Override
	public void share(Activity activity, ShareParams shareParams, ShareCallback2 shareCallback) {

		if (!checkAppConfig(shareCallback)) {
			return;
		}

		// Stored before the content and token checks, so the post result, including one sent later
		// by ShareAfterAuthCallback, reaches this callback.
		this.pendingCallback = shareCallback;

		String tokenString = getAccessToken();

		final String content = shareParams.getContent();

		final String picPath = shareParams.picPath;

		// When checkContent returns true, the share ends here and nothing is posted.
		if (checkContent(shareCallback, content)) {
			return;
		}

		boolean validTime = false;
		WeiboAPI weiboAPI = null;
		if (!TextUtils.isEmpty(tokenString)) {
			AccountModel accountModel = new AccountModel(tokenString);
			weiboAPI = new WeiboAPI(accountModel);
			validTime = tokenInfo.isTokenValid();
		}

		if (!validTime) {
			authorize(activity, new ShareAfterAuthCallback(this, activity, content, picPath, shareCallback));
		} else {
			sendWeibo(activity, content, picPath, weiboAPI);

		}
	}

	void sendWeibo(Activity activity, final String content, final String picPath, WeiboAPI weiboAPI) {
		// A URL is checked before a local file path; when neither matches, text alone is posted.
		// All three calls report through httpCallback.
		if (isPicUrl(picPath)) {
			weiboAPI.addPicUrl(activity, content, "json", 0.0, 0.0, picPath, 0, 0, httpCallback, null, 4);
		} else if (isLocalPic(picPath)) {
			weiboAPI.addPic(activity, content, "json", 0.0, 0.0, picPath, 0, 0, httpCallback, null, 4);
		} else {
			weiboAPI.addWeibo(activity, content, "json", 0.0, 0.0, 0, 0, httpCallback, null, 4);
		}
	}

	@Override
	public boolean reset() {
		tokenInfo = null;
		userInfo = null;
		return true;
	}

	public class AuthResultListener implements OnAuthListener, Serializable {

		Activity activity;
		ShareCallback2 callback;

		public AuthResultListener(Activity activity, ShareCallback2 callback) {
			this.activity = activity;
			this.callback = callback;
		}

		@Override
		public void onWeiBoNotInstalled() {
			// Falls back to the web Authorize activity with the app key and redirect URI; the
			// caller's callback is not called on this path.
			SdkLogger.info(LOG_TAG, "-- onWeiBoNotInstalled --");
			AuthHelper.unregister(activity.getApplicationContext());
			Intent i = new Intent(activity, Authorize.class);
			i.putExtra("APP_KEY", getAppKey());
			i.putExtra("REDIRECT_URI", getRedirectUri());
			activity.startActivity(i);
		}

		@Override
		public void onWeiboVersionMisMatch() {
			// Same fallback as when the app is not installed.
			SdkLogger.info(LOG_TAG, "-- onWeiboVersionMisMatch --");
			AuthHelper.unregister(activity.getApplicationContext());
			Intent i = new Intent(activity, Authorize.class);
			i.putExtra("APP_KEY", getAppKey());
			i.putExtra("REDIRECT_URI", getRedirectUri());
			activity.startActivity(i);
		}

		@Override
		public void onAuthFail(int i, String s) {
			SdkLogger.info(LOG_TAG, "-- onAuthFail --");
			// Every outcome unregisters the listener from AuthHelper before reacting.
			AuthHelper.unregister(activity.getApplicationContext());
			if (callback != null) {
				callback.onFail(23);
			}
		}

		@Override
		public void onAuthPassed(String s, WeiboToken weiboToken) {
			SdkLogger.info(LOG_TAG, "--  onAuthPassed --");
			AuthHelper.unregister(activity.getApplicationContext());
			// A new token object replaces any earlier one, while userInfo keeps its previous
			// value.
			tokenInfo = new QWeiboTokenInfo();
			SdkLogger.info("QWeibo expires_in = %s,openId = %s",
					weiboToken.expiresIn, weiboToken.openID);
			tokenInfo.setAccessToken(weiboToken.accessToken);
			tokenInfo.setExpiresIn(weiboToken.expiresIn);
			tokenInfo.setOpenId(weiboToken.openID);
			tokenInfo.setRefreshToken(weiboToken.refreshToken);
			tokenInfo.setOmasToken(weiboToken.omasToken);
			tokenInfo.setOmasKey(weiboToken.omasKey);
			// Stored in seconds, the unit isTokenValid compares with expiresIn.
			tokenInfo.setAuthTime(System.currentTimeMillis() / 1000);
			// It is saved before the callback runs, so a later loadToken can reload it.
			shareContext.saveToken(tokenInfo, getTokenKey());
			if (callback != null) {
				callback.onCompleteSuc(tokenInfo, QWeiboSdkController.this.userInfo, s);
			}
		}
	}

	void requestUserInfo(Activity activity, ShareCallback2 callback, UserAPI userAPI) {
		// UserInfoHttpCallback parses the response into userInfo and then calls the given
		// callback.
		userAPI.getUserInfo(activity.getApplicationContext(), "json", new UserInfoHttpCallback(this, callback), null, 4);
	}

	/**
	 * Example: "801" gives 801, while "80a" or an empty key gives 0 and a debug log.
	 */
	private long parseAppKey() {
		long appKeyLong = 0;
		String appKeyString = getAppKey();
		if (!TextUtils.isEmpty(appKeyString) && appKeyString.matches("[0-9]+")) {
			appKeyLong = Long.parseLong(appKeyString);
		} else {
			SdkLogger.debug(LOG_TAG, "-- appKey error --");
		}
		return appKeyLong;
	}

	public AuthResultListener getAuthListener() {
		return authListener;
	}

	@SuppressWarnings("unused")
	private void clearAuthListener() {
		authListener = null;
	}

	@SuppressWarnings("unused")
	private Bitmap loadBitmap(final String imagePath) {

		final Bitmap bitmap;
		try {
			FileInputStream fin = new FileInputStream(imagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(fin, null, options);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Reads data.name and data.nick from the response; bad JSON or a missing key gives null.
	 */
	final QweiboUserInfo parseUserInfo(String jsonStr) {
		QweiboUserInfo userInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr).getJSONObject(DATA_KEY);
			String name = jsonObject.getString(NAME_KEY);
			String nick = jsonObject.getString(NICK_KEY);
			SdkLogger.info(" name = %s , nick = %s ", name, nick);

			userInfo = new QweiboUserInfo();
			userInfo.setName(nick);
			userInfo.setName(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Returns null when there is no tokenInfo or its access token is empty; login and share treat
	 * null as needing authorization.
	 */
	final String getAccessToken() {
		String accessToken = null;
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			accessToken = tokenInfo.getAccessToken();
		} else {
			SdkLogger.error(LOG_TAG, " QWeibo token == null ");
		}
		return accessToken;
	}

	// app key and secret must both be configured
	private boolean checkAppConfig(ShareCallback2 callback) {

		// A null callback still yields false, with no report.
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
			if (callback != null) {
				callback.onFail(28);
			}
			return false;
		}

		return true;
	}
}
