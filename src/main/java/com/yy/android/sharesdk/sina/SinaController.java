/*
 * Drives Sina Weibo authorization, login, sharing and logout through the Weibo library classes and
 * the shared ShareContext. Two fields hold state: token, which SinaAuthListener sets after
 * authorization or loadToken restores from storage, and userInfo, which SinaUserInfoListener sets.
 * login and share read these fields to decide whether to authorize again. Login runs authorize →
 * SinaLoginCallback → fetchUserInfo → SinaUserInfoListener → SinaCompleteRunnable. Share runs
 * authorize when needed → SinaShareCallback → requestShare, which shortens the link and then posts
 * through SinaShareRequestListener and SinaNetListener.
 */
package com.yy.android.sharesdk.sina;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.android.sharesdk.ShareController;
import com.yy.android.sharesdk.core.RequestCallback;
import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.core.ShareContext;
import com.yy.android.sharesdk.core.TokenInfo;
import com.yy.android.sharesdk.entity.ErrorEntry;
import com.yy.android.sharesdk.entity.ShareParams;
import com.yy.android.sharesdk.http.HttpRequest;
import com.yy.android.sharesdk.http.RequestParams;
import com.yy.android.sharesdk.log.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博接口
 */
public class SinaController extends ShareController {

    private static final String TAG = "SinaSdkController";

	private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REMIND_IN = "remind_in";
    private static final String KEY_UID = "uid";
    private static final String URL_USERS_SHOW =  "https://api.weibo.com/2/users/show.json";
    private static final String URL_REVOKE="https://api.weibo.com/oauth2/revokeoauth2";
    private static final String KEY_SCREEN_NAME = "screen_name";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    private static final int MAX_TEXT_LENGTH = 140;
    private static final String KEY_SOURCE = "source";
	private static final String PARAM_ACCESS_TOKEN = "access_token";
	private static final String PARAM_UID = "uid";
    /**
     * Replaced on each successful authorization and set to null by reset.
     */
    protected  SinaTokenInfo token; //授权成功时生成
    /**
     * Once set, login returns it directly without any network call until reset clears it.
     */
    protected SinaUserInfo userInfo; //获取用户信息成功时生成
    /**
     * Both calls pass a null callback, so configuration errors and the token load stay silent
     * here; the constructor only fills the token field when a stored token exists.
     */
    public SinaController(ShareContext shareContext, int actId) {
        super(shareContext, actId);
        //检测配置，有任何一项错误，本次窗口调用将不可用
        if(checkConfig(null)){
	        //初始化 内部的授权对象
	        com.sina.weibo.sdk.android.b.a(appKey
	        		,redirectUrl
	        		,scope);
	        //初始化 token对象
        	loadToken(null);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void authorize(Activity srcActivity,final ShareCallback2 callback) {
    	if(checkConfig(callback)){
			com.sina.weibo.sdk.android.b.a(getAppKey()
					,getRedirectUrl()
					,getScope())
				.a(srcActivity, new SinaAuthListener(this, callback));
    	}
    }
    
    @Override
    public void login(Activity srcActivity, final ShareCallback2 callback) {
		if(checkConfig(callback)){
			//有局部变量缓存数据，直接传回去
	    	if(userInfo != null){
	    		if(callback!=null){
					callback.onCompleteSuc(token, userInfo, null);
				}
	    	}else{
	        	//没有验证过，或者授权已经过期,总会执行一次验证过程
	    		//1、 如果Token过期了，走验证流程
	    		//2、验证后，自动传递进来了Token和UserInfo;
				boolean isValid = token != null && token.isTokenValid();
	        	// A token that is missing or within 60 seconds of expiry forces the full
	        	// authorization flow. Otherwise only the profile is fetched.
	        	if(!isValid){
					startLogin(srcActivity, new SinaLoginCallback(this, srcActivity, callback));
	        	}else{
	        		//授权没有过期，拉取用户信息即可
	        		this.fetchUserInfo(srcActivity, callback);
	        	}
	        
	        }
		}
    }

	@Override
	public void loadToken(ShareCallback2 callback) {
		if(checkConfig(callback)){
			// A token already in memory is reported at once, with no expiry check. When the
			// callback is null, the stored token is reloaded instead.
			if(token != null && callback!=null){
				callback.onCompleteSuc(token, null, null);
			}else{
				// The stored object is cast to SinaTokenInfo, so the share context must return
				// that type for this key.
				TokenInfo info = shareContext.obtainToken(getTokenKey());
				if(info != null){
					token = (SinaTokenInfo) info;
					if(callback!=null){
						com.sina.weibo.sdk.android.a_2 weiboToken = createWeiboToken();
						// Success needs a non-null result from createWeiboToken whose a() returns
						// true. Otherwise the token stays loaded, but failure code 9 is reported.
						if(weiboToken != null && weiboToken.a()){
							callback.onCompleteSuc(token, null, null);
						}else{
							callback.onFail(9);
						}
					}
					
				}else{
					if(callback != null){
						// Code 21 means no token was stored under this key.
						callback.onFail(21);
					}
				}
			}
			
		}
	}

    /**
     * Overridable hook. Here it simply authorizes, and the wrapped callback decides what happens
     * after authorization.
     */
    protected void startLogin(Activity activity, ShareCallback2 callback) {
		authorize(activity, callback);
    }

    /**
     * Returns false when any of app key, redirect URL or scope is empty, and reports failure code
     * 28 only if a callback is given.
     */
    protected boolean checkConfig(ShareCallback2 callback) {
    	boolean rst = true;
    	if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(scope)){
	    	rst = false;
	    	if(callback != null){
	    		callback.onFail(28);
	    	}
    	}
    	
    	return rst;
    }
    @Override
    public void share(Activity srcActivity, ShareParams params,final ShareCallback2 callback) {
		if(checkConfig(callback)){
			String mContent = params.getContent();
			final String link = params.mLink;
			String imageUrl = params.mImageUrl;
			//分享内容不能为空
			if(!isContentEmpty(callback, mContent)){
				final String token = getTokenOrNull();
				com.sina.weibo.sdk.android.a_2 wToken = createWeiboToken();
				// Validity needs a non-empty token string, and the library token built from it
				// must exist and pass its a() check.
				boolean isValidToken=!TextUtils.isEmpty(token) && wToken!= null && wToken.a();
				if(!isValidToken){ //没有有效地访问令牌，需要弹出授权页面
					// The share parameters travel inside SinaShareCallback, so the share resumes
					// once authorization succeeds.
					startLogin(srcActivity, new SinaShareCallback(this, link, mContent, imageUrl, callback));
				}else{
					requestShare(link, mContent, imageUrl, callback,wToken);
				}
			}
			
		}
    }

    /**
     * 清空Token和用户信息
     */
    @Override
    public void logout(ShareCallback2 callback){
    	// reset sends the revoke request and clears token and userInfo before the library handler
    	// and the stored copy are cleared.
    	reset();
    	com.sina.weibo.sdk.android.b authHandler =com.sina.weibo.sdk.android.b.a(getAppKey()
        		,getRedirectUrl()
        		,getScope());
    	if(authHandler != null){
    		SdkLogger.debug(TAG, " clearToken ");
        	authHandler.a();
    	}
    	// The reported outcome depends only on whether the stored token was cleared, with code 22
    	// on failure. The revoke result arrives later and is not reported.
    	boolean isRevoke = shareContext.clearToken(getTokenKey());
		if(callback != null){
			if(isRevoke){
				callback.onCompleteSuc(null, null, null);
			}else{
				callback.onFail(22);
			}
		}
    }
    
    /**
     * Sends a GET to users/show with source, access_token and uid. When the app key is empty or
     * the token is null, no request is made and the listener is never called.
     */
    private void requestUserInfo(Context context
    		,RequestCallback listener){
        HttpRequest request = new HttpRequest();
        if(!TextUtils.isEmpty(appKey) && token != null){
	        RequestParams params = new RequestParams();
	        params.add(KEY_SOURCE, appKey);
	        params.add(PARAM_ACCESS_TOKEN, token.getToken());
	        params.add(PARAM_UID, token.getUid());
	        request.request(context, URL_USERS_SHOW, "GET", params, null, token.getToken(), null,listener);
        }
    }
    
    /**
     * A true result only means the request was sent. The server's answer reaches
     * SinaRevokeListener later.
     */
    private boolean revokeAuth(Context context){
    	boolean isOK = false;
    	HttpRequest request = new HttpRequest();
        if(!TextUtils.isEmpty(appKey) && token != null){
        	RequestParams params = new RequestParams();
        	params.add(PARAM_ACCESS_TOKEN, token.getToken());
	        request.request(context, URL_REVOKE, "GET", params, null, token.getToken(), null,new SinaRevokeListener(this));
	        isOK = true;
        }
    	return isOK;
    }

    /**
     * True only when the reply's "result" field is the string "true". A missing field or a reply
     * that is not JSON throws JSONException, and the method returns false.
     */
    final boolean isRevokeSuccess(String jsonStr){
    	boolean rst = false;
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
	        String result = jsonObject.getString("result");
	        SdkLogger.debug(" result = %s", result);
	        if(!TextUtils.isEmpty(result) && result.equals("true")){
	        	rst = true;
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return rst;
    }
    /**
     * Maps gender by its first letter: "m" gives 1, any other non-empty value such as "f" gives 2,
     * and an empty or missing value gives 0. A response that is not JSON yields null, which
     * SinaCompleteRunnable reports as failure 16.
     */
    final SinaUserInfo parseUserInfo(String response) {
    	SinaUserInfo userInfo = null;
        JSONObject jsonObject;
		try {
			userInfo = new SinaUserInfo();
			jsonObject = new JSONObject(response);
			
            String screenName = jsonObject.optString(KEY_SCREEN_NAME);
            String name = jsonObject.optString(KEY_NAME);
            String profileImageUrl = jsonObject.optString(KEY_PROFILE_IMAGE_URL);
            String uid = jsonObject.optString(KEY_ID);
            String gender = jsonObject.optString("gender");
            if(!TextUtils.isEmpty(gender)){
            	if(gender.startsWith("m")){ //male
            		userInfo.setGender(1);
            	}else{
            		userInfo.setGender(2);
            	}
            	
            }else{
            	userInfo.setGender(0);
            }
            SdkLogger.info(" screenName = %s,name= %s,profileImgUrl = %s"
            		, screenName,name,profileImageUrl);
            userInfo.setSnsId(uid);
            userInfo.setNick(screenName);
            userInfo.setName(name);
            userInfo.setPortraitUrl(profileImageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			userInfo = null;
		}
		return userInfo;
	}
    final void fetchUserInfo(Activity srcActivity, final ShareCallback2 callback) {
		this.requestUserInfo(srcActivity.getApplicationContext()
				,new SinaUserInfoListener(this, callback));
	}
    /**
     * Posting to the handler makes the caller's callback run on the handler's thread, not on the
     * thread that delivered the response.
     */
    void notifyCallbackAsync(final ShareCallback2 callback){
        handler.post(new SinaCompleteRunnable(this, callback));
    }

    /**
     * 先缩短分享链接，再发布带短链接的微博
     * 
     * @param srcLink 分享链接
     * @param mContent 微博内容
     * @param imgPath 图片URL
     * @param callback 回调对象
     * @param token 微博访问令牌
     */
	protected void requestShare(final String srcLink
			,final String mContent
			,final String imgPath
			,final ShareCallback2 callback
			,final com.sina.weibo.sdk.android.a_2 token) {
		final com.sina.weibo.sdk.android.api.c weiboAPI = new com.sina.weibo.sdk.android.api.c(token);
		weiboAPI.a(srcLink
				, new SinaShareRequestListener(this
						, imgPath, weiboAPI
						, mContent, callback));
	}
	
	/**
	 * One shared listener receives the result of every final post, and its runnables report to the
	 * callback field below.
	 */
	com.sina.weibo.sdk.android.net.e weiboListener = new SinaNetListener(this);
	/**
	 * Holds the callback of the most recent share. SinaShareRequestListener sets it, and each new
	 * share replaces it.
	 */
	ShareCallback2 callback;
	/**
	 * Expects {"urls":[{"url_short":...}]} and takes the first entry. Any missing piece throws a
	 * runtime exception, which SinaShareRequestListener catches.
	 */
	final String parseShortUrl(String response) {
        JsonParser parser = new JsonParser();
        JsonObject obj = (JsonObject) parser.parse(response);
        JsonArray jsonArray = obj.get("urls").getAsJsonArray();
        JsonObject urlObj = jsonArray.get(0).getAsJsonObject();
        String shortUrl = urlObj.get("url_short").getAsString();
		return shortUrl;
	}
	@Override
    public boolean reset() {
        boolean isRevoke = revokeAuth(shareContext.getContext());
        if(isRevoke){
        	SdkLogger.debug(TAG, " Sina reset isRevoke = %s", isRevoke);
        }
        token = null;
		userInfo = null;
		return isRevoke;
    }
    

	/**
	 * Treats an empty token string the same as no token.
	 */
	private String getTokenOrNull() {
		return token == null || TextUtils.isEmpty(token.getToken()) ? null
				: token.getToken();
	}

	private String getExpiresInOrNull() {
		return token == null || TextUtils.isEmpty(token.getExpiresIn()) ? null
				: token.getExpiresIn();
	}
	
	
	/**
	 * Returns null unless both the token and expiresIn are non-empty strings.
	 */
	final com.sina.weibo.sdk.android.a_2 createWeiboToken(){    	
    	com.sina.weibo.sdk.android.a_2 wToken = null;
    	String token = getTokenOrNull();
    	String expiresIn = getExpiresInOrNull();
    	if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)){
        	SdkLogger.debug("expiresIn = %s ", expiresIn );
            wToken = new com.sina.weibo.sdk.android.a_2(token, expiresIn);
        }
		return wToken;
    }
    
    /**
     * For the sample reply, the entry gets code 42101 and the "error" text. A missing error_code
     * gives 0, and a reply that is not JSON gives null.
     */
    final ErrorEntry parseErrorResponse(String response) {
    	//{"error":"The target does not exist","error_code":42101,"request":"/friendships/create.json","referer":""}
		JSONObject jsonObject;
		ErrorEntry entry = null;
		try {
			jsonObject = new JSONObject(response);
			int errorCode = jsonObject.optInt("error_code");
			String errorMsg = jsonObject.optString("error");
			entry = new ErrorEntry();
			entry.code = errorCode;
			entry.message = errorMsg;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}
	
}
