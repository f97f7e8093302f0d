/*
 * Runs the client side of an account-login SDK. Most public methods build a URL or signed form
 * through LoginUtils, send it with AsyncHttp and hand the reply to a callback object that also
 * gets this instance, so the callback can call back into the mapping, reporting and
 * session-decoding helpers here. postSuccessCallback turns server result codes into SDK codes and,
 * like postFailCallback, posts the outcome through a main-looper Handler. requestStartTime is a
 * shared start stamp: some requests set it and the report builders read it to get durations. One
 * private preference file caches the IP list, the last login and the last SNS login.
 */
package com.yy.android.independentlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.android.independentlogin.callback.FetchServerTimeCallback;
import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.callback.RegisterCallback;
import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.callback.SnsRefreshListener;
import com.yy.android.independentlogin.callback.UserInfoCallback2;
import com.yy.android.independentlogin.util.CryptoUtils;
import com.yy.android.independentlogin.util.DeviceInfo;
import com.yy.android.independentlogin.util.LoginResponseParser;
import com.yy.android.independentlogin.util.LoginUtils;
import com.yy.android.independentlogin.util.NetworkUtils;
import com.yy.android.independentlogin.db.LoginDatabase;
import com.yy.android.independentlogin.entity.AccountInfo;
import com.yy.android.independentlogin.entity.ErrorCodes;
import com.yy.android.independentlogin.entity.GrantResult;
import com.yy.android.independentlogin.entity.IpGroup;
import com.yy.android.independentlogin.entity.IpListInfo;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginParams;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.entity.SnsRefreshResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.report.LoginReport;
import com.yy.android.independentlogin.report.ReportRecord;
import com.yy.android.sharesdk.ShareSdk;
import com.yy.android.sharesdk.config.WxConfig;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.androidlib.util.http.FormEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {

    /**
     * Preference key whose stored JSON loadIpList reads and turns into an IpListInfo during
     * construction.
     */
    public static final String ipListKey = "IP_LIST_INFO";

    private static final String logTag = "LoginModel";
    
    /**
     * Used only by getPrefs to open the preference file; the report builders take their context
     * from LoginConfig instead.
     */
    private Context context;
    
	/**
	 * Preference key read by getCachedLoginEntity; its value is parsed as LoginEntity JSON.
	 */
	private static final String lastLoginInfoKey = "lastlogininfo";




	private static final String loginSuccessReportKey = "login_suc_report";

    /**
     * Maps a country display name to its dialing code, written without a leading plus.
     * initCountryCodes fills it once in the constructor. It is a HashMap, so getCountryNames does
     * not return names in insertion order.
     */
    private Map<String, String> countryCodes;
    
    private Random random = new Random(System.currentTimeMillis());
    
    /**
     * Holds the IpListInfo parsed from the cache at construction; stays null when nothing was
     * cached or the JSON could not be parsed.
     */
    IpListInfo ipList = null;
    
    /**
     * Cleared by refreshIpList each time it starts a round of host-list queries.
     */
    boolean ipQueryDone = false;
    
    /**
     * Group type key passed to IpListInfo.getIpsByType. It starts as "tel"; updateLoginType
     * replaces it with the decimal text of an int.
     */
    String loginType = "tel";
    
    /**
     * Single start stamp shared by all requests. postLoginData, requestAuth, requestAuthOnly and
     * requestSnsLogin set it; buildFailReport and saveReportRecord subtract it from the current
     * time. A request started later overwrites the stamp of one still in flight.
     */
    private long requestStartTime = 0;
    
	/**
	 * Bound to the main looper, so tasks posted here run on the UI thread whatever thread the HTTP
	 * reply arrived on.
	 */
	Handler mainHandler;

	
	/**
	 * Country codes are filled before loadIpList runs. loadIpList may already start network
	 * queries, so building this object can send requests.
	 */
	public LoginModel(Context context) {
		this.context = context;
		// Creating the Handler with Looper.getMainLooper() works from any thread; the constructor
		// does not need to run on the UI thread.
		this.mainHandler = new Handler(Looper.getMainLooper());
		initCountryCodes();
		loadIpList();
	}
	
	/**
	 * Applies the cached IP list to LoginConfig, then asks for a fresh one if LoginConfig still
	 * holds no valid list. The refresh check runs even when a cache was found. loginType is still
	 * "tel" here, because only the constructor calls this method, so the group applied is always
	 * the "tel" one.
	 */
	private void loadIpList(){
		String iqListStr = getString(ipListKey);
		if (!TextUtils.isEmpty(iqListStr)){
			ipList = parseIpList(iqListStr);
			if (ipList != null) {
				// Only the group whose type equals loginType reaches LoginConfig; the other parsed
				// groups stay in ipList.
				LoginConfig.INSTANCE.setIps(ipList.getIpsByType(loginType));
			}
		}
		// This check covers three cases: no cache, unparsable JSON, and a cached list that
		// LoginConfig does not accept as valid.
		if (!LoginConfig.INSTANCE.isIpListValid()) {
            refreshIpList();
        } 
	}
	
	
	/**
	 * Sends one GET for each key of LoginConfig.queryIpUrlMap. Each reply goes to its own
	 * HostListCallback, and all of them share the same map. The requests run at once, so replies
	 * can arrive in any order. With zero or one entry, nothing is sent and ipQueryDone keeps its
	 * old value.
	 */
	public void refreshIpList(){
		Map<String, String> urlMap = LoginConfig.INSTANCE.queryIpUrlMap;
        if (urlMap != null && urlMap.size() > 1) {
            int mapSize = urlMap.size();
            ipQueryDone = false;
            Set<Entry<String, String>> entrySet = urlMap.entrySet();
            for(Entry<String, String> entry : entrySet){
                String url = entry.getKey();
                // The key of each entry is the URL queried; the value is not read here.
                AsyncHttp.get(url, new HostListCallback(this, urlMap));
            }
        }
	}
	
	/**
	 * Expects JSON such as {"lastUpdateTime":5,"addresses":[{"type":"tel","ips":["a","b"]}]}. That
	 * input gives lastUpdateTime 5 and one "tel" group holding two IPs. A missing lastUpdateTime
	 * becomes 0. A missing "addresses" array leaves the groups unset. A group without "ips" is
	 * still added, with no IP list set. Null or empty input returns null.
	 */
	final IpListInfo parseIpList(String iplist){
		IpListInfo ipListInfo = null;
		if (!TextUtils.isEmpty(iplist)){
			try {
				JSONObject jsonResult = new JSONObject(iplist);
				ipListInfo = new IpListInfo();
				long lastUpdateTime = jsonResult.optLong("lastUpdateTime");
				JSONArray ipListArray = jsonResult.optJSONArray("addresses");
				ipListInfo.setLastUpdateTime(lastUpdateTime);
				if (ipListArray != null){
					int length = ipListArray.length();
					List<IpGroup> ipGroups = new ArrayList<IpGroup>();
					for (int i = 0; i < length; i++){
						IpGroup ipGroup = new IpGroup();
						// getJSONObject throws when an element of "addresses" is not an object.
						// The catch below then discards the whole list, not just that element.
						JSONObject jo = ipListArray.getJSONObject(i);
						String type = jo.optString("type");
						ipGroup.setType(type);
						JSONArray ipLists = jo.optJSONArray("ips");
						if (ipLists != null){
							int len = ipLists
									.length();
							List<String> ipArray = new ArrayList<String>();
							for (int j = 0; j < len; j++) {
								String ip = ipLists.optString(j);
								ipArray.add(ip);
							}
							ipGroup.setIps(ipArray);
						}
						ipGroups.add(ipGroup);
					}
					ipListInfo.setIpGroups(ipGroups);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure yields null rather than a half-filled IpListInfo, so loadIpList
				// skips LoginConfig.setIps.
				ipListInfo = null;
			}
		}
		return ipListInfo;
	}
	
	
	/**
	 * The URL comes wholly from LoginUtils.getLoginUrl. The reply goes to GenericResultCallback,
	 * the same handler smsLogin uses.
	 */
	public void requestLogin(String account, int bizId, String password,  LoginCallback2 callback){
		
		String url = LoginUtils.getLoginUrl(account, bizId, password);
		AsyncHttp.get(url, new GenericResultCallback(this, callback) );
	}
	
	
	
	/**
	 * Registration sends a GET built by LoginUtils.getRegisterUrl; AuthResultCallback handles the
	 * reply.
	 */
	public void requestRegister(String account, int bizId, String password,  LoginCallback2 callback) {
		
		String url = LoginUtils.getRegisterUrl(account, bizId, password);
		
		AsyncHttp.get(url, new AuthResultCallback(this, callback));
	}
	
	
	
	/**
	 * Sends the grant GET; SmsBindGrantCallback receives the reply.
	 */
	public void requestGrant(String token, int bizId,  String str, 
            LoginCallback2 callback) {
		
		String url = LoginUtils.getGrantUrl(token, bizId, str);
		AsyncHttp.get(url, new SmsBindGrantCallback(this, callback));
	}
	
	

	
	
	/**
	 * Posts a signed form with three fields: appId, sign and data. data comes from
	 * LoginUtils.buildRegisterData. When no post URL is configured, fail code -10083 is posted to
	 * the main thread and nothing is sent. RegisterUpdateCallback receives token and accid along
	 * with the caller's callback.
	 */
	public void postLoginData(String accid, int bizId, String token, String phone, String str, LoginParams loginParams, RegisterCallback callback){
		
		
		String loginPostUrl = LoginConfig.INSTANCE.getRegisterPostUrl();
		LoginLog.debug(logTag, " postUrl = %s", loginPostUrl);
		if (TextUtils.isEmpty(loginPostUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		
		String data = LoginUtils.buildRegisterData(accid, bizId, token, phone, str, loginParams);
		String realKey = LoginConfig.INSTANCE.getAppKey();
		// The signature covers the data and the app key in this exact form. For example, data "x"
		// and key "k" give the digest input "data=x&key=k". The receiver must rebuild the same
		// string, so the order and the separators cannot change. postLoginParams signs the same
		// way.
		String signInput = "data=" + data + "&key=" + realKey;
		String sign = LoginUtils.digest(signInput);
		
		String appId = LoginConfig.INSTANCE.getAppId();
		
		List<FormEntry> formEntrys = new ArrayList<FormEntry>();
		
		
		formEntrys.add(new FormEntry(FormEntry.Type.String, "appId", appId));
		formEntrys.add(new FormEntry(FormEntry.Type.String, "sign", sign));
		formEntrys.add(new FormEntry(FormEntry.Type.String, "data", data));
		
		// The stamp is taken just before the post, so a report's duration covers only the network
		// round trip.
		requestStartTime = LoginUtils.currentTime();
		
		AsyncHttp.post(loginPostUrl, formEntrys, new RegisterUpdateCallback(this, token, accid, callback));
	}
	
	
	
	
	/**
	 * An empty URL from LoginUtils ends the call with -10083 before any request; otherwise
	 * LoginResultCallback receives the reply.
	 */
	public void requestUserInfo(String token, int appId, LoginCallback2 callback){
		
		String url = LoginUtils.getUserInfoUrl(token, appId);


		if (TextUtils.isEmpty(url)) {
			postFailCallback(-10083, callback);
			return;
		}

		AsyncHttp.get(url, new LoginResultCallback(this, callback));
	}
	
	
	
	/**
	 * Sends the unsigned auth URL. The empty-URL check comes after the debug log, so an empty URL
	 * is still logged before -10083 is posted. ThirdPartyGrantCallback gets token and phone so it
	 * can continue the grant once the reply arrives.
	 */
	public void requestAuth(String token, String phone, Integer relBackFlag, String source, GrantCallback callback){
		
		String authUrl = LoginUtils.getAuthUrl(token, phone, relBackFlag, source, false);
		String signedUrl = LoginUtils.getAuthUrl(token, phone, relBackFlag, source, true);
		
		LoginLog.debug(logTag, " auth url = %s", authUrl);
		
		if (TextUtils.isEmpty(authUrl)){
			LoginLog.debug(logTag, "auth ," + "CODE_PARAMS_ERROR ");
			postFailCallback(-10083, callback);
			return;
		}
		
		// Stamped only once the URL is known to be usable, so a parameter error leaves the
		// previous stamp in place.
		requestStartTime = LoginUtils.currentTime();
		AsyncHttp.get(authUrl, new ThirdPartyGrantCallback(this, token, phone, callback));
	}
	
	
	
	/**
	 * Checks whether the token's login is still valid; UserInfoUpdateCallback handles the reply.
	 */
	public void checkLoginState(String token, LoginCallback2 callback ){
		
		String loginCheckUrl = LoginUtils.getLoginCheckUrl(token);
		LoginLog.debug(logTag, " loginCheckState url = %s", loginCheckUrl);
		
		if (TextUtils.isEmpty(loginCheckUrl)){
			LoginLog.debug(logTag, "loginCheckState ," + "CODE_PARAMS_ERROR ");
			postFailCallback(-10083, callback);
			return;
		}
		AsyncHttp.get(loginCheckUrl, new UserInfoUpdateCallback(this, callback));
	}
	
	
	
	/**
	 * Stores a failure report only in some cases: when the server code is "99999" or "10001", or
	 * when the result or its code is missing. In those last two cases the stored code is "0" with
	 * a parse-error message. Any other code, "00000" included, stores nothing.
	 */
	void reportLoginResult(LoginResult result, String token, int relBackFlag, String source){
		
		if (result != null) {
			String code = result.getCode();
			if (!TextUtils.isEmpty(code)) {
				if (code.equals("99999") || code.equals("10001")) {
					LoginDatabase.saveReport(buildFailReport(relBackFlag, source,
								token, result.getCode(), ""));	
				}
			} else {
				LoginDatabase.saveReport(buildFailReport(relBackFlag, source,
							token, "0", "parse result error "));
			}
		} else {
			LoginDatabase.saveReport(buildFailReport(relBackFlag, source,
						token, "0", "parse result error "));
		}
	}
	
	
	// Only 2xx, 3xx and 5xx status codes are stored as failure reports.
	void reportLoginFailure(String token, int relBackFlag, String source, int errorCode, Throwable error){
		
		// A null throwable leaves the message empty, so the stored text is just the code and a
		// comma.
		String errorMsg = "";
		if (error != null) {
			errorMsg = error.toString();
		}
		// Integer division groups codes by hundreds: 503/100 is 5 and is stored, 404/100 is 4 and
		// is only logged. Codes from -99 to 99, 0 included, give 0 and are only logged.
		int codeClass = errorCode / 100;
		if (codeClass != 5 && codeClass != 3 && codeClass != 2) {
			LoginLog.info(logTag, " storeReportNetFail , errorCode = %s", errorCode);
		} else {
			// The report code is fixed at "-1"; the HTTP status and the throwable text go into the
			// message, for example "503," followed by the throwable's toString.
			LoginDatabase.saveReport(buildFailReport(relBackFlag, source,
						token, "-1", errorCode + "," + errorMsg));
		}
	}
	
	

	/**
	 * Works like requestAuth up to the network call, but AuthOnlyCallback receives the reply
	 * together with the token.
	 */
	public void requestAuthOnly(String token, String phone, Integer relBackFlag, String source,
            GrantCallback callback) {
		
		String authUrl = LoginUtils.getAuthUrl(token, phone, relBackFlag, source, false);
		
		String signedUrl = LoginUtils.getAuthUrl(token, phone, relBackFlag, source, true);
		LoginLog.debug(logTag, " auth url = %s", authUrl);
		
		if (TextUtils.isEmpty(authUrl)){
			LoginLog.debug(logTag, "doAuthOnly ," + "CODE_PARAMS_ERROR ");
			postFailCallback(-10083, callback);
			return;
		}
		requestStartTime = LoginUtils.currentTime();
		AsyncHttp.get(authUrl, new AuthOnlyCallback(this, callback, token));
	}
	
	
	/**
	 * Runs the second step of a grant: it recovers the session key from the first reply, then asks
	 * for the grant result with it. Without a key it calls callback.onFail with -10104 directly on
	 * the current thread, not through mainHandler.
	 */
	private void sendGrant(GrantResult grantResult, String token, String key, GrantCallback callback) {
		
		String sToken = grantResult.getToken();
		
		
		String asSessionKey = decodeAsSessionKey(grantResult, key);
		
		if (TextUtils.isEmpty(asSessionKey)){
			LoginLog.debug(logTag, "sendGrant ," + "CODE_AUTH_AS_SESSION_KEY_FAIL ");
			callback.onFail(-10104, ErrorCodes
					.getMessage(-10104));
			return;
		}
		
		// Arguments map by position onto requestGrantResult(appId, token, code): the caller's
		// token fills appId, the decoded key fills token, and the reply's token fills code.
		// GrantSaveCallback keeps key and token for the next step.
		this.requestGrantResult(token, asSessionKey, sToken, new GrantSaveCallback(
				this, key, token, callback));
	}
	
	
	
	
	/**
	 * Returns the saved login only when every check passes. The network must be available. The
	 * saved account must equal the argument, and LoginUtils.matchesPassword must accept the
	 * password. Uid, token and session value must be non-empty, and the session must not be
	 * expired. In every other case it returns null.
	 */
	public LoginEntity getCachedLoginEntity(String account, String pwd){
		
		if (NetworkUtils.isNetworkAvailable()) {
			String info = getString(lastLoginInfoKey) ;
			if (!TextUtils.isEmpty(info)){
				LoginEntity loginEntity = new LoginEntity();
				loginEntity.fromJson(info);
				String lAccount = loginEntity.getAccount();
				
				if (!TextUtils.isEmpty(lAccount) && lAccount.equals(account)
						&& LoginUtils.matchesPassword(account, pwd)
						&& !TextUtils.isEmpty(loginEntity.getUid())
						&& !TextUtils.isEmpty(loginEntity.getToken())
						&& !TextUtils.isEmpty(loginEntity.getSessionValue())) {
					// The entity is set on the session manager first, because isLoginExpired reads
					// it from there. If it has expired, the entity is cleared again, so a stale
					// login does not stay active.
					LoginSessionManager.getInstance().setLoginEntity(loginEntity);
					if (!LoginSessionManager.getInstance().isLoginExpired()){
						return loginEntity;
					}else{
						LoginSessionManager.getInstance().setLoginEntity(null);
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Copies avatar, account and nickname and stamps loginTime with the current time in
	 * milliseconds as decimal text.
	 */
	private AccountInfo buildAccountInfo(LoginEntity loginEntity, String avatar, String account, String nickName) {
		AccountInfo accountInfo = new AccountInfo();
		String uuid = loginEntity.getUid();
		// Only an all-digit uid is parsed: "12345" gives 12345 and "u12" gives 0. An all-digit uid
		// longer than long range makes parseLong throw NumberFormatException.
		accountInfo.uid = (uuid.matches("\\d+") ? Long.parseLong(uuid) : 0);
		accountInfo.avatar = avatar;
		accountInfo.account = account;
		accountInfo.loginTime = System.currentTimeMillis() + "";
		accountInfo.nickName = nickName;
		return accountInfo;
	}
	

	
	/**
	 * Sends the unsigned grant-result URL, or posts -10083 when it is empty. GrantResultCallback
	 * receives token and code with the caller's callback.
	 */
	public void requestGrantResult(String appId, String token, String code, GrantCallback callback){
		
		String url = LoginUtils.getGrantResultUrl(appId, token, code, false);
		String signedUrl = LoginUtils.getGrantResultUrl(appId, token, code, true);
		
		if (TextUtils.isEmpty(url)){
			LoginLog.debug(logTag, " grant result fail ");
			postFailCallback(-10083, callback);
			return;
		}
		
		AsyncHttp.get(url, new GrantResultCallback(this, token, code, callback));
		
	}
	
	
	
	/**
	 * Builds a not-yet-sent failure report (reportState 0), timed from requestStartTime to now.
	 * Its key adds the start stamp to status, SDK version and network type. For example, status 1,
	 * version "v", net type 2 and start 1000 give "fail_1_v_2_1000", so each failed attempt gets
	 * its own row.
	 */
	private LoginReport buildFailReport(int status, String token,
            String phone, String code, String msg) {
		
		LoginReport loginReport = new LoginReport();
		// The network type string from NetworkUtils is turned into the numeric code used both in
		// the key and in the netType field.
		int netType = loginReport
				.toNetTypeCode(NetworkUtils.getNetworkType(LoginConfig.INSTANCE.getContext()));
		String version = LoginConfig.INSTANCE.getSdkVersion();
		String key = "fail_" + status + "_" + version + "_" + netType + "_"
				+ requestStartTime;
		long endTime = LoginUtils.currentTime();
		long duration = endTime - requestStartTime;
		
		loginReport.setKey(key);
		loginReport.setStatus(status);
		loginReport.setToken(token);
		loginReport.setSdkVersion(version);
		loginReport.setReportState(0);
		loginReport.setSystemVersion(DeviceInfo.getSystemVersion());
		loginReport.setNetType(netType);
		loginReport.setPhone(phone);
		loginReport.setStartTime(requestStartTime);
		loginReport.setEndTime(endTime);
		loginReport.setDuration(duration);
		loginReport.setCode(code);
		loginReport.setMessage(msg);
		loginReport.setSdkVersion(LoginConfig.INSTANCE.getSdkVersion());
		return loginReport;
	}
	
	
	/**
	 * Adds one successful timing to an aggregate record. The key "status_version_netType" has no
	 * timestamp, so all successes with the same three values share one row. For example, an old
	 * max of 4000 and min of 800 with a new 2500 ms duration keep max 4000 and min 800 and add 1
	 * to the second bucket.
	 */
	private void saveReportRecord(int status){
		
		ReportRecord reportRecord = new ReportRecord();
		long endTime = LoginUtils.currentTime();
		long duration = endTime - requestStartTime;
		int netType = reportRecord.toNetTypeCode(NetworkUtils
				.getNetworkType(LoginConfig.INSTANCE.getContext()));
		String version = LoginConfig.INSTANCE.getSdkVersion();
		String key = status + "_" + version + "_" + netType;
		ReportRecord oldRecord = LoginDatabase.findRecord(key);
		long maxTime = duration;
		long minTime = duration;
		String oldBuckets = "";
		// Without an old record, both max and min start at this duration and the buckets start
		// from an empty string.
		if (oldRecord != null){
			maxTime = oldRecord.getMaxTime() > maxTime ? oldRecord
					.getMaxTime() : maxTime;
			minTime = oldRecord.getMinTime() < minTime ? oldRecord
					.getMinTime() : minTime;
			oldBuckets = oldRecord.getTimeBuckets();
		}
		
		// updateTimeBuckets needs a non-null string: an old record with null buckets would make
		// split throw.
		String newBuckets = updateTimeBuckets(duration, oldBuckets);
		reportRecord.setKey(key);
		reportRecord.setStatus(status);
		reportRecord.setReportState(0);
		reportRecord.setSdkVersion(LoginConfig.INSTANCE.getSdkVersion());
		reportRecord.setSystemVersion(DeviceInfo.getSystemVersion());
		reportRecord.setNetType(netType);
		reportRecord.setMaxTime(maxTime);
		reportRecord.setMinTime(minTime);
		reportRecord.setTimeBuckets(newBuckets);
		// The rebuilt record is saved with reportState 0 each time, so it is marked unsent again
		// after every new success.
		LoginDatabase.saveRecord(reportRecord);
	}
	
	
	// Counts the duration into one of six buckets: <=1s, <=3s, <=5s, <=10s, <=20s, >20s.
	private String updateTimeBuckets(long duration, String buckets){
		// Parses the stored counts back by position. An empty string splits into one empty
		// element, which fails the digit check, so all six counts start at 0. Non-digit entries
		// and positions past index 5 are skipped. The trailing comma the method writes creates no
		// extra element, because split drops trailing empty strings.
		int[] durationBuckets = new int[6];
		String[] bucketSplits = buckets.split(",");
		if (bucketSplits != null){
			for (int i = 0; i < bucketSplits.length; i++){
				String bucketStr = bucketSplits[i];
				if (bucketStr.matches("\\d+")){
					if (i < 6){
						durationBuckets[i] = Integer.parseInt(bucketStr);
					}
				}
			}
		}
		
		// Lower bounds are exclusive: exactly 1000 ms falls in the first bucket and 1001 ms in the
		// second; exactly 20000 ms falls in the fifth bucket.
		if (duration > 20000) {
			durationBuckets[5] = durationBuckets[5] + 1;
		} else if (duration > 10000) {
			durationBuckets[4] = durationBuckets[4] + 1;
		} else if (duration > 5000) {
			durationBuckets[3] = durationBuckets[3] + 1;
		} else if (duration > 3000) {
			durationBuckets[2] = durationBuckets[2] + 1;
		} else if (duration > 1000) {
			durationBuckets[1] = durationBuckets[1] + 1;
		} else {
			durationBuckets[0] = durationBuckets[0] + 1;
		}
		String result = "";
		
		// Always writes six counts, each followed by a comma. For example, "2,0,0,0,0,0," plus a
		// 2500 ms duration gives "2,1,0,0,0,0,".
		for (int i = 0; i < durationBuckets.length; i++){
			result += durationBuckets[i] + ",";
		}
		return result;
	}
	
	
	
	/**
	 * Sends the third-party login request with LoginResultCallback2, or posts -10083 when
	 * LoginUtils gives no URL.
	 */
	public void requestThirdParty(String flag, String source,
            String fetchUrl, String accessToken,
            int loginType, LoginCallback2 callback) {
		
		String signedUrl = LoginUtils.getThirdPartyUrl(flag, source, fetchUrl,
				accessToken, loginType);
		if (TextUtils.isEmpty(signedUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		
		AsyncHttp.get(signedUrl, new LoginResultCallback2(this, callback));
	}
	

	
	
	/**
	 * Sends the login request for a third-party access code; UserInfoUpdateCallback2 handles the
	 * reply.
	 */
	public void requestNetLogin(String flag,  String source,
            String fetchUrl, String accessCode, int thirdSdkType, LoginCallback2 callback ){
		
		
		
		String signedUrl = LoginUtils.getNetLoginUrl(flag, source, fetchUrl, accessCode, thirdSdkType);
		
		if (TextUtils.isEmpty(signedUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		
		AsyncHttp.get(signedUrl, new UserInfoUpdateCallback2(this, callback));
	}
	
	
	
	/**
	 * Queries login status; the reply goes through UserInfoFetchCallback, the same handler
	 * fetchUserInfo uses.
	 */
	public void requestLoginStatus(String flag, UserInfoCallback2 callback ){
		
		String signedUrl = LoginUtils.getLoginStatusUrl(flag);
		
		if (TextUtils.isEmpty(signedUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		
		AsyncHttp.get(signedUrl, new UserInfoFetchCallback(this, callback));
	}
	
	
	
	/**
	 * Signs the form exactly as postLoginData does, but it does not stamp requestStartTime.
	 * ServerTimeFetchCallback handles the reply, as in fetchServerTime.
	 */
	public void postLoginParams(LoginParams loginParams, FetchServerTimeCallback callback ){
		
		String postUrl = LoginConfig.INSTANCE.getLoginParamsPostUrl();
		LoginLog.debug(logTag, " postUrl = %s", postUrl);
		
		if (TextUtils.isEmpty(postUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		
		String data = LoginUtils.buildParamsData(loginParams);
		String realKey = LoginConfig.INSTANCE.getAppKey();
		String signInput = "data=" + data + "&key=" + realKey;
		String sign = LoginUtils.digest(signInput);
		
		String appId = LoginConfig.INSTANCE.getAppId();
		
		List<FormEntry> formEntrys = new ArrayList<FormEntry>();
		
		formEntrys.add(new FormEntry(FormEntry.Type.String, "appId", appId));
		formEntrys.add(new FormEntry(FormEntry.Type.String, "sign", sign));
		formEntrys.add(new FormEntry(FormEntry.Type.String, "data", data));
		
		AsyncHttp.post(postUrl, formEntrys, new ServerTimeFetchCallback(this, callback));
	}
	
	
	
	/**
	 * Requests account info for the current session; an empty URL posts -10083.
	 */
	public void fetchUserInfo(UserInfoCallback2 callback ){
		
		String url = LoginUtils.getAccountInfoUrl();
		LoginLog.debug(logTag, " url = %s", url);
		if (TextUtils.isEmpty(url)){
			postFailCallback(-10083, callback);
			return;
		}
		AsyncHttp.get(url, new UserInfoFetchCallback(this, callback));
	}
	
	
	/**
	 * Requests the server time; an empty URL posts -10083 before any request.
	 */
	public void fetchServerTime(FetchServerTimeCallback callback ){
		
		String url = LoginUtils.getServerTimeUrl();
		LoginLog.debug(logTag, " url = %s", url);
		if (TextUtils.isEmpty(url)){
			postFailCallback(-10083, callback);
			return;
		}
		AsyncHttp.get(url, new ServerTimeFetchCallback(this, callback));
	}
	
	

	
	/**
	 * isForce selects the force-login URL builder. It is unboxed in the test, so a null isForce
	 * throws NullPointerException before any request. SnsLoginCallback receives the auth info and
	 * the flag so it can interpret the reply.
	 */
	public void requestSnsLogin(SnsAuthInfo snsAuthInfo, Integer relBackFlag, String thirdInterfVersion, Boolean isForce, SnsLoginResultCallback callback) {
		
		String signedUrl = null;
		if (!isForce){
			signedUrl = LoginUtils.getSnsLoginUrl(snsAuthInfo, relBackFlag, thirdInterfVersion);
		} else {
			signedUrl = LoginUtils.getSnsForceLoginUrl(snsAuthInfo, relBackFlag, thirdInterfVersion);
		}
		LoginLog.debug(logTag, " url = %s", signedUrl);
		if (TextUtils.isEmpty(signedUrl)){
			postFailCallback(-10083, callback);
			return;
		}
		requestStartTime = LoginUtils.currentTime();
		AsyncHttp.get(signedUrl, new SnsLoginCallback(this, snsAuthInfo, isForce, callback));
	}
	
	
	
	/**
	 * Refreshes the SNS session. It needs a stored refresh token; without one it posts -10091 and
	 * sends nothing.
	 */
	public void refreshSnsToken(SnsRefreshListener listener){
		
		String refreshToken = LoginSessionManager.getInstance().getRefreshToken();
		if (!TextUtils.isEmpty(refreshToken)){
			
			long uuid = LoginSessionManager.getInstance().getUid();
			String appId = LoginSessionManager.getInstance().getAppId();
			// The URL is built from the session's uid, app id and token; the refresh token is not
			// part of the URL. It is handed to SnsRefreshCallback2 instead, which later passes it
			// to handleSnsRefreshResponse.
			String signedUrl = LoginUtils.getSnsRefreshUrl(uuid, appId, LoginSessionManager.getInstance().getToken());
			
			if (TextUtils.isEmpty(signedUrl)){
				postFailCallback(-10083, listener);
				return;
			}
			AsyncHttp.get(signedUrl, new SnsRefreshCallback2(this, appId, refreshToken, listener));
		}else{
			postFailCallback(-10091, listener);
		}
	}
	
	
	
	/**
	 * Success requires the code "00000". The session is updated and persisted only when a session
	 * key was decoded, but the listener is told of success in either case. The refresh token is
	 * stored as the result's access token. Any other code goes through postSuccessCallback.
	 */
	void handleSnsRefreshResponse(Object data, String appId, String refreshToken, SnsRefreshListener listener){
		
		// A null reply body posts -10106.
		if (data != null){
			String respStr = data.toString();
			LoginLog.info(logTag, "  sns code refresh  result = %s ", respStr);
			SnsRefreshResult srr = LoginResponseParser.parseSnsRefreshResult(respStr);
			// With a null srr, postSuccessCallback below posts -10087.
			if (srr != null && srr.getCode().equals("00000")){
				srr = decodeSnsRefreshResult(srr, appId);
				if (srr != null){
					srr.setSnsType(LoginSessionManager.getInstance().getSnsType());
					srr.setAccessToken(refreshToken);
					String ssessionKey = srr.getSessionKey();
					if (!TextUtils.isEmpty(ssessionKey)) {
						LoginSessionManager.getInstance().updateSnsSession(srr);
						// The saved JSON is the SnsRefreshResult form, and getSnsLastLoginInfo
						// reads it back as a SnsLoginEntity, so both JSON forms must agree.
						putString(snsLastLoginKey , srr.toJson());
					}
					
					listener.onSnsRefreshSuc(srr);
				}else{
					postFailCallback(-10122, listener);
				}
			}else{
				postSuccessCallback(srr, listener);
			}
		}else{
			postFailCallback(-10106, listener);
		}
		
	}
	
	
	
	
	
	
	
	private static final String weiboAuthorizeUrl = "https://open.weibo.cn/oauth2/authorize";
	
	/**
	 * String.format puts the app id and the redirect URL in as given, without URL-encoding.
	 */
	private static final String weiboAuthorizeFormat = "client_id=%s&response_type=code&redirect_uri=%s&display=mobile";
	
	
	/**
	 * Builds the authorize URL by appending the formatted query. For example, app id "123" and
	 * redirect "r" give the base URL followed by
	 * "?client_id=123&response_type=code&redirect_uri=r&display=mobile".
	 */
	public String buildWeiboAuthUrl(SnsAuthInfo snsAuthInfo){

		String param = String
				.format(weiboAuthorizeFormat, snsAuthInfo.getAppId(),
						snsAuthInfo.getRedirectUrl());
		String url = weiboAuthorizeUrl + "?" + param;
		LoginLog.debug(logTag, "weibo url = %s ", url);
		return url;
	}
	
	
	
	/**
	 * Platform 5 is the only one set up here with a WxConfig carrying the auth info's scope and
	 * state, and its redirect URL is passed as null. The listener receives this model and every
	 * login argument.
	 */
	public void authByType5(Activity activity, SnsAuthInfo snsAuthInfo,  Integer relBackFlag, String thirdInterfVersion, Boolean isForce, SnsLoginResultCallback callback){

		WxConfig wxBean = new WxConfig();
		wxBean.setScope(snsAuthInfo.scope);
		wxBean.setState(snsAuthInfo.state);


		// initPlatform runs before authorize so the platform already has its app id and key when
		// the authorize flow starts; the same order holds in every authByType method.
		ShareSdk.INSTANCE.initPlatform(5, snsAuthInfo.getAppId(), snsAuthInfo.getAppKey(), null, wxBean);
		ShareSdk.INSTANCE.authorize(5, activity, new WeixinAuthListener(this, snsAuthInfo, relBackFlag, thirdInterfVersion, isForce, callback));
	}
	
	
	/**
	 * Sets up platform 2 with app id, key and redirect URL, then authorizes; WeiboV1AuthListener
	 * receives the login arguments.
	 */
	public void authByType2(Activity activity, SnsAuthInfo snsAuthInfo,  Integer relBackFlag, String thirdInterfVersion, Boolean isForce, SnsLoginResultCallback callback){
		
		ShareSdk.INSTANCE.initPlatform(2, snsAuthInfo.getAppId(), snsAuthInfo.getAppKey(), snsAuthInfo.getRedirectUrl(), null);
		ShareSdk.INSTANCE.authorize(2, activity, new WeiboV1AuthListener(this, snsAuthInfo, relBackFlag, thirdInterfVersion, isForce, callback));
	}
	
	/**
	 * Sets up platform 6 the same way; QqAuthListener receives the outcome.
	 */
	public void authByType6(Activity activity, SnsAuthInfo snsAuthInfo,  Integer relBackFlag, String thirdInterfVersion, 
			Boolean isForce, SnsLoginResultCallback callback){
		
		ShareSdk.INSTANCE.initPlatform(6, snsAuthInfo.getAppId(), snsAuthInfo.getAppKey(), snsAuthInfo.getRedirectUrl(), null);
		ShareSdk.INSTANCE.authorize(6, activity, new QqAuthListener(this, snsAuthInfo, relBackFlag, thirdInterfVersion, isForce, callback));
	}
	
	
	/**
	 * Sets up platform 7 the same way; WeiboSsoAuthListener receives the outcome.
	 */
	public void authByType7(Activity activity, SnsAuthInfo snsAuthInfo,  Integer relBackFlag, String thirdInterfVersion, Boolean isForce, SnsLoginResultCallback callback){
		
		ShareSdk.INSTANCE.initPlatform(7, snsAuthInfo.getAppId(), snsAuthInfo.getAppKey(), snsAuthInfo.getRedirectUrl(), null);
		ShareSdk.INSTANCE.authorize(7, activity, new WeiboSsoAuthListener(this, snsAuthInfo, relBackFlag, thirdInterfVersion, isForce, callback));
	}
	

	
	/**
	 * Turns a server result into a callback. Only "00000" posts SuccessDispatchTask; each listed
	 * code posts its own negative SDK code. The codes are distinct strings, so the order of the
	 * tests does not change the outcome. A null result or an empty code gives -10087.
	 */
	void postSuccessCallback(LoginResult result, final LoginCallback2 callback){
		
		if (callback == null){
			postFailCallback(-10106, callback);
			return;
		}
		
		if (result == null) {
			postFailCallback(-10087, callback);
			return;
		}

		if (TextUtils.isEmpty(result.getCode())) {
			postFailCallback(-10087, callback);
		} else if (result.getCode().equals("20101")) {
			
			postFailCallback(-10086, callback);
		} else if (result.getCode().equals("20102")) {

			postFailCallback(-10089, callback);
		} else if (result.getCode().equals("99999")) {

			postFailCallback(-10088, callback);
		} else if (result.getCode().equals("20001")) {
			
			postFailCallback(-10091, callback);
		} else if (result.getCode().equals("20002")) {
			
			postFailCallback(-10092, callback);
		} else if (result.getCode().equals("20003")) {
			
			postFailCallback(-10093, callback);
		} else if (result.getCode().equals("20004")) {
			
			postFailCallback(-10094, callback);
		} else if (result.getCode().equals("20005")) {
			
			postFailCallback(-10095, callback);
		} else if (result.getCode().equals("20006")) {
			
			postFailCallback(-10096, callback);
		} else if (result.getCode().equals("20008")) {
			
			postFailCallback(-10103, callback);
		} else if (result.getCode().equals("20007")) {
			
			postFailCallback(-10097, callback);
		} else if (result.getCode().equals("20201")) {

			postFailCallback(-10098, callback);
		} else if (result.getCode().equals("20503")) {

			postFailCallback(-10199, callback);
		} else if (result.getCode().equals("00000")) {
			mainHandler.post(new SuccessDispatchTask(this, callback,
					result));
		} else if (result.getCode().equals("20202")) {
			
			postFailCallback(-10100, callback);
		} else if (result.getCode().equals("20401")) {
			
			postFailCallback(-10109, callback);
		} else if (result.getCode().equals("20203")) {
			
			postFailCallback(-10117, callback);
		} else if (result.getCode().equals("20204")) {
			
			postFailCallback(-10118, callback);
		} else if (result.getCode().equals("20301")) {

			postFailCallback(-10101, callback);
		} else if (result.getCode().equals("20302")) {
			
			postFailCallback(-10102, callback);
		} else if (result.getCode().equals("20402")) {
			
			postFailCallback(-10110, callback);
		} else if (result.getCode().equals("20403")) {
			
			postFailCallback(-10111, callback);
		} else if (result.getCode().equals("20404")) {
			postFailCallback(-10112, callback);
		} else if (result.getCode().equals("20405")) {		
			postFailCallback(-10119, callback);
		} else if (result.getCode().equals("20501")) {
			
			postFailCallback(-10120, callback);
		} else if (result.getCode().equals("20502")) {
			postFailCallback(-10121, callback);
		} else if (result.getCode().equals("20009")){
			
			
			
			postFailCallback(-10108, callback);
		} else if (result.getCode().equals("30001")){
			
			postFailCallback(-10128, callback);
			
		} else {
			// Unlisted codes: an all-digit code is passed on as its own number, and its server
			// message is saved in ErrorCodes.messageMap. For example, "40001" posts 40001 with
			// that message. Any other text posts -10085.
			String code = result.getCode();
			int finalCode = -10085;
			if (code.matches("\\d+")){
				// An all-digit code longer than int range makes parseInt throw
				// NumberFormatException.
				finalCode = Integer.parseInt(code);
				ErrorCodes.messageMap.put(code, result.getMessage());
			}
			postFailCallback(finalCode, callback);
		}
	}
	
	
	
	/**
	 * Always posts the failure, even when already on the main thread. A caller that returns right
	 * after calling this has left its method before the callback runs.
	 */
	void postFailCallback(int errorStatus, LoginCallback2 callback){
		
		mainHandler
		.post(new FailDispatchTask(this, callback,
				errorStatus));
	}

	// Static forms of the members above, called by the request callbacks of this package.

	static void postCallback(LoginModel owner, LoginResult result, LoginCallback2 callback) {
		owner.postSuccessCallback(result, callback);
	}

	static void postFailCallback(LoginModel owner, int errorStatus, LoginCallback2 callback) {
		owner.postFailCallback(errorStatus, callback);
	}

	static void reportLoginSuccess(LoginModel owner, int status) {
		owner.saveReportRecord(status);
	}

	static void reportFailure(LoginModel owner, LoginResult result, String account, int status, String source) {
		owner.reportLoginResult(result, account, status, source);
	}

	static void reportException(LoginModel owner, String account, int status, String source, int errorCode,
			Throwable error) {
		owner.reportLoginFailure(account, status, source, errorCode, error);
	}

	static void grantAndCallback(LoginModel owner, GrantResult grantResult, String token, String key,
			GrantCallback callback) {
		owner.sendGrant(grantResult, token, key, callback);
	}

	static LoginEntity mergeGrantEntity(LoginModel owner, LoginEntity loginEntity, String key) {
		return owner.createLoginEntity(loginEntity, key);
	}

	/**
	 * A login record of the entity; the password is kept only doubly encrypted.
	 */
	static AccountInfo buildLoginRecord(LoginModel owner, LoginEntity loginEntity, String account, String password,
			String avatar) {
		// An empty avatar argument falls back to the entity's icon URL; the nickname always comes
		// from the entity.
		AccountInfo accountInfo = owner.buildAccountInfo(loginEntity,
				TextUtils.isEmpty(avatar) ? loginEntity.getIconUrl() : avatar, account, loginEntity.getNickName());
		accountInfo.password = LoginUtils.recordPassword(password);
		return accountInfo;
	}

	/**
	 * Takes the account from the entity itself.
	 */
	AccountInfo createLoginRecord(LoginEntity loginEntity, String password, String avatar) {
		return buildLoginRecord(this, loginEntity, loginEntity.getAccount(), password, avatar);
	}

	/**
	 * Stores the int as text: 7 becomes "7". The value is the group key for getIpsByType.
	 */
	void updateLoginType(int type) {
		loginType = String.valueOf(type);
	}

	/**
	 * Logs in with the auth code of a checked SMS verification code.
	 */
	public void smsLogin(String phone, String authCode, String extra, String countryCode, int bizId,
			LoginCallback2 callback) {
		// The reply goes to GenericResultCallback, the same as in requestLogin.
		String url = LoginUtils.getSmsLoginUrl(phone, authCode, countryCode, bizId);
		if (TextUtils.isEmpty(url)) {
			postFailCallback(-10083, callback);
			return;
		}
		AsyncHttp.get(url, new GenericResultCallback(this, callback));
	}
	

	
	/**
	 * With an empty URL the report is dropped without any callback. Otherwise LoginReportCallback
	 * receives the report along with the reply.
	 */
	public void reportLogin(LoginReport report) {
		
		String signedUrl = LoginUtils.getReportUrl(report);
		LoginLog.debug(logTag, " url = %s", signedUrl);
		if (TextUtils.isEmpty(signedUrl)){
			return;
		}
		AsyncHttp.get(signedUrl, new LoginReportCallback(this,report));
	}
	
	
	/**
	 * Same as reportLogin: an empty URL drops the record silently, and ReportRecordCallback
	 * receives it otherwise.
	 */
	public void reportRecord(ReportRecord reportRecord){
		
		String signedUrl = LoginUtils.getRecordUrl(reportRecord);
		if (TextUtils.isEmpty(signedUrl)){
			return;
		}
		AsyncHttp.get(signedUrl, new ReportRecordCallback(this, reportRecord));
	}
	
	
	// The decrypted value has the form "timeStamp,lifecycle,sessionKey".
	private String decodeAsSessionKey(GrantResult grantResult, String key){
		
		// Without a session value, or if decryption fails, it returns "". The key is hashed twice
		// with LoginUtils.digest unless LoginUtils.isDigest already accepts it.
		if (grantResult != null && !TextUtils.isEmpty(grantResult.getSessionValue())) {
			String aesKey = key;
			if (!LoginUtils.isDigest(key)) {
				aesKey = LoginUtils.digest(key);
				aesKey = LoginUtils.digest(aesKey);
			}
	
			String value = "";
			try {
				value = CryptoUtils.decrypt(grantResult.getSessionValue(),
						aesKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginLog.debug(logTag, " asSessionValue = %s", "***");
			if (!TextUtils.isEmpty(value)) {
				String[] infos = value.split(",");
				// Fields past the third are ignored. A value like "t,l," splits into two elements,
				// because split drops trailing empties, and so returns "".
				if (infos != null && infos.length >= 3) {
					String timeStamp = infos[0];
					String lifeCcle = infos[1];
					String realKey = infos[2];
					LoginLog.debug(logTag, " timeStamp = %s,lifecycle = %s , AsSessionKey = %s", timeStamp, lifeCcle , "***");
					return realKey;
				}
			}
		}
		return "";
	}
	
	
	/**
	 * Fills uid, timestamp, lifecycle and session key from a four-field decrypted value. Unlike
	 * decodeAsSessionKey, the key is used as given with no digest. It changes and returns the same
	 * object; with fewer fields or a failed decrypt, the entity comes back unchanged.
	 */
	LoginEntity createLoginEntity(LoginEntity loginEntity, String key){
		
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getSessionValue())) {
			String value = "";
			try {
				value = CryptoUtils.decrypt(loginEntity.getSessionValue(),
						key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginLog.debug(logTag, " asSessionValue = %s", "***");
			if (!TextUtils.isEmpty(value)) {
				String[] infos = value.split(",");
				if (infos != null && infos.length >= 4) {
					String uuidStr = infos[0];
					String timeStamp = infos[1];
					String lifeCcle = infos[2];
					String realKey = infos[3];
					LoginLog.debug(logTag, " uuid =%s,timeStamp = %s,lifecycle = %s , AsSessionKey = %s",
							uuidStr, timeStamp, lifeCcle, "***");
					loginEntity.setUid(uuidStr);
			        loginEntity.setTimeStamp(timeStamp);
			        loginEntity.setLifecycle(lifeCcle);
			        loginEntity.setSessionKey(realKey);
				}
			}
		}
		return loginEntity;
	}
	
	
	/**
	 * The key is hashed once before decrypting. At least five fields are needed: uid, timestamp,
	 * lifecycle, session key and access token. A sixth sets the open id and a seventh the refresh
	 * token, so six fields set the open id and leave the refresh token as it was. The same object
	 * is returned, filled or not.
	 */
	SnsLoginEntity createSnsLoginEntity(SnsLoginEntity loginEntity, String key){
		
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getSessionValue())) {
			String value = "";
			try {
				key = LoginUtils.digest(key);
				value = CryptoUtils.decrypt(loginEntity.getSessionValue(),
						key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginLog.debug(logTag, " appSecret = %s", "***");
			if (!TextUtils.isEmpty(value)) {
				String[] infos = value.split(",");
				if (infos != null && infos.length >= 5) {
					String uuidStr = infos[0];
					String timeStamp = infos[1];
					String lifeCcle = infos[2];
					String ssessionKey = infos[3];
					String accessToken = infos[4];
					String openid = "";
					LoginLog.debug(logTag, " uuid =%s,timeStamp = %s,lifecycle = %s , sSessionKey = %s,accesstoken = %s,openid = %s",
							uuidStr, timeStamp, lifeCcle, "***", "***", openid);
					loginEntity.setUid(uuidStr);
					loginEntity.setTimeStamp(timeStamp);
					loginEntity.setLifecycle(lifeCcle);
					loginEntity.setSessionKey(ssessionKey);
					loginEntity.setAccessToken(accessToken);
					if (infos.length >= 6){
						openid = infos[5];
						LoginLog.debug(logTag, " openid = %s", openid);
						loginEntity.setOpenId(openid);
					}
					if (infos.length >= 7){
						String newRefreshToken = infos[6];
						LoginLog.debug(logTag, " refreshToken = %s", "***");
						loginEntity.setRefreshToken(newRefreshToken);
					}
				}
			}
		}
		return loginEntity;
	}
	
	
	
	/**
	 * The key is used as given; handleSnsRefreshResponse passes the app id. At least four fields are
	 * needed, and the same object is returned whether or not it was filled.
	 */
	private SnsRefreshResult decodeSnsRefreshResult(SnsRefreshResult srr, String key){
		if (srr != null && !TextUtils.isEmpty(srr.getSessionValue())) {
			String value = "";
			try {
				value = CryptoUtils.decrypt(srr.getSessionValue(),
						key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoginLog.debug(logTag, " appSecret = %s", "***");
			if (!TextUtils.isEmpty(value)) {
				String[] infos = value.split(",");
				if (infos != null && infos.length >= 4) {
					String uuidStr = infos[0];
					String timeStamp = infos[1];
					String lifeCcle = infos[2];
					String ssessionKey = infos[3];
					LoginLog.debug(logTag, " uuid =%s,timeStamp = %s,lifecycle = %s , sSessionKey = %s",
							uuidStr, timeStamp, lifeCcle, "***");
					srr.setUid(uuidStr);
					srr.setTimeStamp(timeStamp);
					srr.setLifecycle(lifeCcle);
					srr.setSessionKey(ssessionKey);
				}
			}
		}
		return srr;
	}
	

	/**
	 * Preference key for the last SNS login. handleSnsRefreshResponse writes it and
	 * getSnsLastLoginInfo reads it.
	 */
	public static final String snsLastLoginKey = "SNS_LAST_LOGIN_INFO";
	
	/**
	 * getString returns "" when nothing is stored, so the result is then null rather than an empty
	 * entity.
	 */
	public SnsLoginEntity getSnsLastLoginInfo() {
		String info = getString(snsLastLoginKey);
		SnsLoginEntity snsLoginEntity = null;
		if (!TextUtils.isEmpty(info)) {
			snsLoginEntity = new SnsLoginEntity();
			snsLoginEntity.fromJson(info);
		}
		return snsLoginEntity;
	}
	
	
	/**
	 * The session and the local database are cleared first and without condition. The logout
	 * request to the server is sent only when yyauth is non-empty, and local state does not wait
	 * for it.
	 */
	public void logout(String yyauth) {
		LoginSessionManager.getInstance().clearSession();
		LoginDatabase.clear();
		if (StringUtils.isNotEmpty(yyauth)) {
			reportAuthSession(yyauth);
		}
		
	}
	
	
	/**
	 * UrlLogCallback handles the reply; with an empty URL nothing is sent.
	 */
	private void reportAuthSession(String yyauth) {
		String signedUrl = LoginUtils.getLogoutUrl(yyauth);
		LoginLog.debug(logTag, " url = %s", signedUrl);
		if (!TextUtils.isEmpty(signedUrl)) {
			AsyncHttp.get(signedUrl, new UrlLogCallback(this));
		}
	}
	
	
	/**
	 * A null value is stored as "", so later reads cannot tell it apart from a missing key. commit
	 * writes synchronously on the calling thread.
	 */
	public void putString(String key, String value) {
		if (value == null) {
			value = "";
		}

		SharedPreferences sp = getPrefs();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns "" for a key that was never written.
	 */
	public String getString(String key) {
		SharedPreferences sp = getPrefs();
		return sp.getString(key, "");
	}
	
	
	/**
	 * Every key in this class shares the single private file "LoginCommonPref".
	 */
	private SharedPreferences getPrefs() {
		SharedPreferences sp = context.getSharedPreferences(
				"LoginCommonPref", Context.MODE_PRIVATE);
		return sp;
	}
	
	
	

	
	/**
	 * Returns a new list of the map's keys in HashMap order. The constructor fills the map, so the
	 * null branch is not reached after construction.
	 */
	public List<String> getCountryNames() {
		if (countryCodes == null) {
			return null;
		}
		
		List<String> list = new ArrayList<String>();
		Set<?> keySet = countryCodes.keySet();
		for(Object key : keySet){
			list.add(key.toString());
		}
		return list;
	}

	/**
	 * A name not in the map, or a null name, gives "-1" rather than null.
	 */
	public String getCountryCode(String name) {
		if (countryCodes == null) {
			return null;
		}

		String countryNumber = countryCodes.get(name);
		if (TextUtils.isEmpty(countryNumber)){
			countryNumber = "-1";
		}
		return countryNumber;
	}

	/**
	 * Fills the name-to-code map once. Codes are stored as plain digit strings. A name put twice
	 * keeps the value of its later put, since HashMap.put replaces.
	 */
	private void initCountryCodes() {
		countryCodes = new HashMap<String, String>();
		countryCodes.put("\u5B89\u54E5\u62C9", "244");
		countryCodes.put("\u963F\u5BCC\u6C57", "93");
		countryCodes.put("\u963F\u5C14\u5DF4\u5C3C\u4E9A", "355");
		countryCodes.put("\u963F\u5C14\u53CA\u5229\u4e9A", "213");
		countryCodes.put("\u5B89\u9053\u5C14\u5171\u548C\u56FD", "376");
		countryCodes.put("\u5B89\u572D\u62C9\u5C9B", "1264");
		countryCodes.put("\u5B89\u63D0\u74DC\u548C\u5DF4\u5E03\u8FBE",
				"1268");
		countryCodes.put("\u963F\u6839\u5EF7", "54");
		countryCodes.put("\u4E9A\u7F8E\u5C3C\u4e9A", "374");
		countryCodes.put("\u963F\u68EE\u677E", "247");
		countryCodes.put("\u6FB3\u5927\u5229\u4e9A", "61");
		countryCodes.put("\u5965\u5730\u5229", "43");
		countryCodes.put("\u963F\u8428\u62DC\u7586", "994");
		countryCodes.put("\u5DF4\u54C8\u9A6C", "1242");
		countryCodes.put("\u5DF4\u6797", "973");
		countryCodes.put("\u5b5f\u52a0\u62c9\u56fd", "880");
		countryCodes.put("\u5DF4\u5DF4\u591A\u65AF", "1246");
		countryCodes.put("\u767D\u4FC4\u7F57\u65AF", "375");
		countryCodes.put("\u6BD4\u5229\u65F6", "32");
		countryCodes.put("\u4F2F\u5229\u5179", "501");
		countryCodes.put("\u8D1D\u5B81", "229");
		countryCodes.put("\u767E\u6155\u5927\u7FA4\u5c9b", "1441");
		countryCodes.put("\u73BB\u5229\u7EF4\u4e9A", "591");
		countryCodes.put("\u535A\u8328\u74E6\u7EB3", "267");
		countryCodes.put("\u5DF4\u897F", "55");
		countryCodes.put("\u6587\u83B1", "673");
		countryCodes.put("\u4FDD\u52A0\u5229\u4E9A", "359");
		countryCodes.put("\u5e03\u57fa\u7eb3\u6cd5\u7d22", "226");
		countryCodes.put("\u7f05\u7538", "95");
		countryCodes.put("\u5e03\u9686\u8fea", "275");
		countryCodes.put("\u5580\u9ea6\u9686", "237");
		countryCodes.put("\u52a0\u62ff\u5927", "1");
		countryCodes.put("\u5f00\u66fc\u7fa4\u5c9b", "1345");
		countryCodes.put("\u4E2D\u975E\u5171\u548C\u56FD", "236");
		countryCodes.put("\u4E4D\u5F97", "235");
		countryCodes.put("\u667A\u5229", "56");
		countryCodes.put("\u4E2D\u56FD", "86");
		countryCodes.put("\u54E5\u4F26\u6BD4\u4E9A", "57");
		countryCodes.put("\u521A\u679C", "242");
		countryCodes.put("\u5E93\u514B\u7FA4\u5c9b", "682");
		countryCodes.put("\u54E5\u65AF\u8FBE\u9ECE\u52A0", "506");
		countryCodes.put("\u53E4\u5DF4", "53");
		countryCodes.put("\u585E\u6D66\u8DEF\u65AF", "357");
		countryCodes.put("\u6377\u514B", "420");
		countryCodes.put("\u4E39\u9EA6", "45");
		countryCodes.put("\u5409\u5E03\u63D0", "253");
		countryCodes.put("\u591A\u7C73\u5C3C\u52A0\u5171\u548C\u56FD",
				"1890");
		countryCodes.put("\u5384\u74DC\u591A\u5C14", "593");
		countryCodes.put("\u57C3\u53CA", "20");
		countryCodes.put("\u8428\u5C14\u74E6\u591A", "503");
		countryCodes.put("\u7231\u6C99\u5C3C\u4E9A", "372");
		countryCodes.put("\u57C3\u585E\u4FC4\u6BD4\u4E9A", "251");
		countryCodes.put("\u683C\u9C81\u5409\u4E9A", "995");
		countryCodes.put("\u6590\u6d4e", "679");
		countryCodes.put("\u82AC\u5170", "358");
		countryCodes.put("\u6CD5\u56FD", "33");
		countryCodes.put("\u6CD5\u5C5E\u572D\u4E9A\u90a3", "594");
		countryCodes.put("\u52a0\u84ec", "241");
		countryCodes.put("\u5188\u6BD4\u4E9A", "220");
		countryCodes.put("\u5FB7\u56FD", "49");
		countryCodes.put("\u52a0\u7eb3", "233");
		countryCodes.put("\u76f4\u5e03\u7f57\u9640", "350");
		countryCodes.put("\u5E0C\u814A", "30");
		countryCodes.put("\u683C\u6797\u7EB3\u8FBE", "1809");
		countryCodes.put("\u5173\u5c9b", "1671");
		countryCodes.put("\u5371\u5730\u9a6c\u62c9", "502");
		countryCodes.put("\u51E0\u5185\u4E9A", "224");
		countryCodes.put("\u572d\u4E9A\u90A3", "592");
		countryCodes.put("\u6D77\u5730", "509");
		countryCodes.put("\u6D2A\u90FD\u62C9\u65AF", "504");
		countryCodes.put("\u9999\u6E2F", "852");
		countryCodes.put("\u5308\u7259\u5229", "36");
		countryCodes.put("\u51B0\u5C9B", "354");
		countryCodes.put("\u5370\u5EA6", "91");
		countryCodes.put("\u5370\u5EA6\u5C3C\u897F\u4E9A", "62");
		countryCodes.put("\u4F0A\u6717", "98");
		countryCodes.put("\u4F0A\u62C9\u514B", "964");
		countryCodes.put("\u7231\u5C14\u5170", "353");
		countryCodes.put("\u4EE5\u8272\u5217", "972");
		countryCodes.put("\u610F\u5927\u5229", "39");
		countryCodes.put("\u79D1\u7279\u8FEA\u74E6", "225");
		countryCodes.put("\u7259\u4E70\u52A0", "1876");
		countryCodes.put("\u65E5\u672C", "81");
		countryCodes.put("\u7EA6\u65E6", "962");
		countryCodes.put("\u67EC\u57D4\u5BE8", "855");
		countryCodes.put("\u54C8\u8428\u514B\u65AF\u5766", "327");
		countryCodes.put("\u80AF\u5C3C\u4E9A", "254");
		countryCodes.put("\u97E9\u56FD", "82");
		countryCodes.put("\u79D1\u5A01\u7279", "965");
		countryCodes.put("\u5409\u5C14\u5409\u65AF\u5766", "331");
		countryCodes.put("\u8001\u631D", "856");
		countryCodes.put("\u62C9\u8131\u7EF4\u4E9A", "371");
		countryCodes.put("\u9ECE\u5DF4\u5AE9", "961");
		countryCodes.put("\u83B1\u7D22\u6258", "266");
		countryCodes.put("\u5229\u6BD4\u91CC\u4e9a", "231");
		countryCodes.put("\u5229\u6BD4\u4E9A", "218");
		countryCodes.put("\u5217\u652F\u6566\u58EB\u767B", "423");
		countryCodes.put("\u7ACB\u9676\u5B9B", "370");
		countryCodes.put("\u5362\u68EE\u5821", "352");
		countryCodes.put("\u6FB3\u95E8", "853");
		countryCodes.put("\u9A6C\u8FBE\u52A0\u65AF\u52A0", "261");
		countryCodes.put("\u9A6C\u62C9\u7EF4", "265");
		countryCodes.put("\u9A6C\u6765\u897F\u4E9A", "60");
		countryCodes.put("\u9A6C\u5C14\u4EE3\u592B", "960");
		countryCodes.put("\u9A6C\u91CC", "223");
		countryCodes.put("\u9A6C\u8033\u4ED6", "365");
		countryCodes.put("\u9A6C\u91CC\u4E9A\u7EB3\u7FA4\u5C9b", "1670");
		countryCodes.put("\u9A6C\u63D0\u5C3C\u4E9A", "596");
		countryCodes.put("\u6BDB\u91CC\u6C42\u65AF", "230");
		countryCodes.put("\u58A8\u897F\u54E5", "52");
		countryCodes.put("\u6469\u5c14\u591a\u74e6", "373");
		countryCodes.put("\u6469\u7EB3\u54E5", "377");
		countryCodes.put("\u8499\u53E4", "976");
		countryCodes.put("\u8499\u7279\u585E\u62C9\u7279\u5C9B", "1664");
		countryCodes.put("\u6469\u6D1B\u54E5", "212");
		countryCodes.put("\u83AB\u6851\u6BD4\u4E9A", "258");
		countryCodes.put("\u7EB3\u7C73\u6BD4\u4E9A", "264");
		countryCodes.put("\u7459\u9c81", "672");
		countryCodes.put("\u5c3c\u6cca\u5c14", "977");
		countryCodes.put("\u8377\u5C5E\u5B89\u7684\u5217\u65AF", "599");
		countryCodes.put("\u8377\u5170", "31");
		countryCodes.put("\u65B0\u897F\u5170", "64");
		countryCodes.put("\u5c3c\u52a0\u62c9\u74dc", "505");
		countryCodes.put("\u5c3c\u65e5\u5c14", "227");
		countryCodes.put("\u5c3c\u65e5\u5229\u4e9a", "234");
		countryCodes.put("\u671D\u9C9C", "850");
		countryCodes.put("\u632A\u5A01", "47");
		countryCodes.put("\u963F\u66FC", "968");
		countryCodes.put("\u5DF4\u57FA\u65AF\u5766", "92");
		countryCodes.put("\u5DF4\u62FF\u9A6C", "507");
		countryCodes.put("\u5df4\u5e03\u4e9a\u65b0\u51e0\u5185\u4e9a", "675");
		countryCodes.put("\u5DF4\u62C9\u572D", "595");
		countryCodes.put("\u79D8\u9c81", "51");
		countryCodes.put("\u83F2\u5F8B\u5BBE", "63");
		countryCodes.put("\u6ce2\u5170", "48");
		countryCodes.put("\u6cd5\u5c5e\u73bb\u91cc\u5c3c\u897f\u4e9a", "689");
		countryCodes.put("\u8461\u8404\u7259", "351");
		countryCodes.put("\u6ce2\u591a\u9ece\u5404", "1787");
		countryCodes.put("\u5361\u5854\u5C14", "974");
		countryCodes.put("\u7559\u5C3C\u65FA", "262");
		countryCodes.put("\u7F57\u9A6C\u5C3C\u4E9A", "40");
		countryCodes.put("\u4FC4\u7F57\u65AF", "7");
		countryCodes.put("\u5723\u5362\u897F\u4E9A", "1758");
		countryCodes.put("\u5723\u6587\u68EE\u7279\u5C9B", "1784");
		countryCodes.put("\u4E1C\u8428\u6469\u4E9A\uFF08\u7F8E\uFF09",
				"684");
		countryCodes.put("\u897F\u8428\u6469\u4E9A", "685");
		countryCodes.put("\u5723\u9A6C\u529B\u8BFA", "378");
		countryCodes.put("\u5723\u591A\u7F8E\u548C\u666E\u6797\u897F\u6BD4",
				"239");
		countryCodes.put("\u6c99\u7279\u963f\u62c9\u4f2f", "966");
		countryCodes.put("\u585E\u5185\u52A0\u5C14", "221");
		countryCodes.put("\u585e\u820c\u5c14", "248");
		countryCodes.put("\u585E\u62C9\u5229\u6602", "232");
		countryCodes.put("\u65B0\u52A0\u5761", "65");
		countryCodes.put("\u65AF\u6D1B\u4F10\u514B", "421");
		countryCodes.put("\u65AF\u6D1B\u6587\u5C3C\u4E9A", "386");
		countryCodes.put("\u6240\u7F57\u95E8\u7FA4\u5c9b", "677");
		countryCodes.put("\u7D22\u9A6C\u91CC", "252");
		countryCodes.put("\u5357\u975E", "27");
		countryCodes.put("\u897F\u73ED\u7259", "34");
		countryCodes.put("\u65AF\u91CC\u5170\u5361", "94");
		countryCodes.put("\u5723\u5362\u897F\u4E9A", "1758");
		countryCodes.put("\u5723\u6587\u68EE\u7279", "1784");
		countryCodes.put("\u82CF\u4E39", "249");
		countryCodes.put("\u82CF\u91CC\u5357", "597");
		countryCodes.put("\u65AF\u5A01\u58EB\u5170", "268");
		countryCodes.put("\u745E\u5178", "46");
		countryCodes.put("\u745E\u58EB", "41");
		countryCodes.put("\u53D9\u5229\u4E9A", "963");
		countryCodes.put("\u53F0\u6E7E\u7701", "886");
		countryCodes.put("\u5854\u5409\u514B\u65AF\u5766", "992");
		countryCodes.put("\u5766\u6851\u5C3C\u4E9A", "255");
		countryCodes.put("\u6CF0\u56FD", "66");
		countryCodes.put("\u591A\u54E5", "228");
		countryCodes.put("\u6C64\u52A0", "676");
		countryCodes.put("\u7279\u7ACB\u5C3C\u8FBE\u548C\u591A\u5DF4\u54E5",
				"1809");
		countryCodes.put("\u7A81\u5C3C\u65AF", "216");
		countryCodes.put("\u571F\u8033\u5176", "90");
		countryCodes.put("\u571F\u5E93\u66FC\u65AF\u5766", "993");
		countryCodes.put("\u4E4C\u5E72\u8FBE", "256");
		countryCodes.put("\u4E4C\u514B\u5170", "380");
		countryCodes.put("\u963F\u62C9\u4F2F\u8054\u5408\u914B\u957F\u56fd",
				"971");
		countryCodes.put("\u82F1\u56FD", "44");
		countryCodes.put("\u7F8E\u56FD", "1");
		countryCodes.put("\u4E4C\u62C9\u572D", "598");
		countryCodes.put("\u4e4c\u5179\u522b\u514b\u65af\u5766", "233");
		countryCodes.put("\u59D4\u5185\u745E\u62C9", "58");
		countryCodes.put("\u8D8A\u5357", "84");
		countryCodes.put("\u4E5F\u95E8", "967");
		countryCodes.put("\u5357\u65AF\u62C9\u592B", "381");
		countryCodes.put("\u6D25\u5DF4\u5E03\u97E6", "263");
		countryCodes.put("\u624E\u4F0A\u5C14", "243");
		countryCodes.put("\u8D5E\u6BD4\u4E9A", "260");

	}

}
