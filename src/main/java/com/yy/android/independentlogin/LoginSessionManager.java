/*
 * Keeps the current login entity in one process-wide instance and derives views of it. These
 * include empty-string fallbacks for display fields, a numeric uid, SNS details for SnsLoginEntity
 * sessions, and expiry checks built on the static isExpired. Callbacks replace the entity through
 * setLoginEntity or updateSnsSession. encryptLastLoginInfo packs the current account or uid with
 * the client version, using the pass token as key. Only getUid takes a lock; the other accessors
 * read the field directly.
 */
package com.yy.android.independentlogin;

import android.text.TextUtils;

import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.entity.SnsRefreshResult;
import com.yy.android.independentlogin.entity.UserInfoResult;
import com.yy.android.independentlogin.log.LoginLog;
import com.yy.android.independentlogin.util.CryptoUtils;
import com.yy.android.independentlogin.util.LoginUtils;

/**
 * Lazily created singleton holding the current login entity and user profile. clearSession() drops both.
 */
public class LoginSessionManager {

    /**
     * Null means no login; each reader below handles that case.
     */
    private LoginEntity loginEntity;
    private UserInfoResult userProfile;

    private static final String LOG_TAG = "LoginInfo";

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            instance = new LoginSessionManager();
        }
        return instance;
    }

    private LoginSessionManager() {
    }

    private static LoginSessionManager instance;

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public boolean hasUid() {
        return loginEntity != null && !TextUtils.isEmpty(loginEntity.getUid());
    }

    /**
     * Returns the uid as a long only when it is all ASCII digits: "12345" gives 12345, while
     * "u123" or an empty uid gives 0. A digit string too long for a long makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getUid() {
        synchronized (this) {
            // 仅纯数字的uid才解析
            if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getUid())) {
                String uid = loginEntity.getUid();
                if (uid.matches("[0-9]+")) {
                    return Long.parseLong(uid);
                }
            }
            return 0L;
        }
    }

    /**
     * A null or empty token both come back as "", which encryptLastLoginInfo then uses as its key.
     */
    public String getPassToken() {
        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getPassToken())) {
            return loginEntity.getPassToken();
        } else {
            return "";
        }
    }

    /** 强制返回字符串 */
    public String getLoginTime() {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.getLoginTime())) {
            return "";
        } else {
            return loginEntity.getLoginTime();
        }
    }

    /** 强制返回字符串 */
    public String getAccount() {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.getAccount())) {
            return "";
        } else {
            return loginEntity.getAccount();
        }
    }

    /** 强制返回字符串 */
    public String getNickName() {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.getNickName())) {
            return "";
        } else {
            return loginEntity.getNickName();
        }
    }

    public String getIconUrl() {
        if (loginEntity == null || TextUtils.isEmpty(loginEntity.getIconUrl())) {
            return "";
        } else {
            return loginEntity.getIconUrl();
        }
    }

    /** 加密 "uid,客户端版本"（sns登录）或 "账号,客户端版本"，以passToken为密钥 */
    public String encryptLastLoginInfo() {
        // Both values come from the current entity, so with no login the account is "" and the uid
        // is 0. Any exception from encryption is printed and "" is returned. Example: a non-SNS
        // account "abc" with client version "x" encrypts "abc,x".
        String account = getInstance().getAccount();
        long uid = getUid();
        String clientInfo = LoginUtils.getClientVersion();
        String key = getInstance().getPassToken();
        String encryptPassword = "";
        try {
            // SNS sessions use the numeric uid instead of the account, so uid 42 with client
            // version "x" encrypts "42,x".
            if (isSnsLogin()) {
                String lastLoginInfo = uid + "," + clientInfo;
                encryptPassword = CryptoUtils.encrypt(lastLoginInfo, key);
            } else {
                String lastLoginInfo = account + "," + clientInfo;
                encryptPassword = CryptoUtils.encrypt(lastLoginInfo, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptPassword;
    }

    /** 按登录时间和有效期判断登录信息是否已过期，无登录信息视为过期 */
    public boolean isLoginExpired() {
        if (loginEntity != null) {
            // Uses the ticket expiry as stored, without the cap that isTicketExpired applies.
            return isExpired(loginEntity.getLoginTime(), loginEntity.getTicketExpire());
        } else {
            return true;
        }
    }

    /** 判断ticket是否已经过期，有效期不超过配置的上限，无法解析时取上限 */
    public boolean isTicketExpired() {
        // Example: with a configured cap of 7, a ticket expiry of "30" is lowered to 7, and an
        // unparseable "abc" also falls back to 7. The result is passed on as the string "7".
        if (loginEntity != null) {
            String LoginTime = loginEntity.getLoginTime();
            String Ticket = loginEntity.getTicketExpire();
            long maxExpiredTime = LoginConfig.INSTANCE.getMaxTicketExpire();
            long expiredTime;
            try {
                expiredTime = Long.parseLong(Ticket);
                if (expiredTime >= maxExpiredTime) {
                    expiredTime = maxExpiredTime;
                }
            } catch (Exception e) {
                LoginLog.error(LOG_TAG, " ticket expired exception ");
                expiredTime = maxExpiredTime;
            }
            return isExpired(LoginTime, String.valueOf(expiredTime));
        } else {
            return true;
        }
    }

    /** 无登录信息、登录已过期或距上次登录已达delta时返回true */
    public boolean isValidWithin(long delta) {
        if (loginEntity != null) {
            // Long.parseLong runs before the expiry check and outside any try, so a missing or
            // non-numeric login time throws NumberFormatException here.
            Long last = Long.parseLong(loginEntity.getLoginTime());
            Long current = LoginUtils.currentTime();
            if (isLoginExpired()) {
                LoginLog.info(LOG_TAG, "token expired");
                return true;
            }

            LoginLog.info(LOG_TAG, "token time: %d, current: %d, last: %d", current - last, current, last);

            // Example: last 1000, current 4000 and delta 3000 give true; delta 3001 gives false.
            return (current - last) >= delta;
        } else {
            return true;
        }
    }

    public void clearSession() {
        loginEntity = null;
        userProfile = null;
    }

    /**
     * Unlike the string getters above, this returns null when there is no login.
     */
    public String getToken() {
        return loginEntity == null ? null : loginEntity.getToken();
    }

    /**
     * The refresh token of an SNS login, null otherwise.
     */
    public String getRefreshToken() {
        return loginEntity instanceof SnsLoginEntity ? ((SnsLoginEntity) loginEntity).getRefreshToken() : null;
    }

    public String getAppId() {
        return LoginConfig.INSTANCE.getAppId();
    }

    /**
     * The refreshed SNS session replaces the current one; a refresh token it lacks is kept.
     */
    public void updateSnsSession(SnsRefreshResult result) {
        // The old refresh token must be read before setLoginEntity, because getRefreshToken reads
        // the entity that is about to be replaced.
        if (TextUtils.isEmpty(result.getRefreshToken())) {
            result.setRefreshToken(getRefreshToken());
        }
        setLoginEntity(result);
    }

    /**
     * An SnsLoginEntity whose sns type is -1 does not count, matching the -1 that getSnsType
     * returns for other entities.
     */
    public boolean isSnsLogin() {
        return loginEntity instanceof SnsLoginEntity && -1 != ((SnsLoginEntity) loginEntity).getSnsType();
    }

    public int getSnsType() {
        return loginEntity instanceof SnsLoginEntity ? ((SnsLoginEntity) loginEntity).getSnsType() : -1;
    }

    public String getSnsOpenId() {
        return loginEntity instanceof SnsLoginEntity ? ((SnsLoginEntity) loginEntity).getOpenId() : "";
    }

    /**
     * Compares the time elapsed since cachedTimeStamp with LoginUtils.expireDuration of the parsed
     * expiry. The test is strict, so elapsed time equal to the duration is not expired. Any parse
     * failure, including null or a value outside int range, is logged and yields false, meaning
     * not expired.
     */
    public static boolean isExpired(String cachedTimeStamp, String expiredTime) {
        boolean isExpired = false;
        try {
            long cur = LoginUtils.currentTime();
            long cached = Long.parseLong(cachedTimeStamp);
            int expired = Integer.parseInt(expiredTime);
            isExpired = (cur - cached) > LoginUtils.expireDuration(expired);
        } catch (Exception e) {
            LoginLog.error(LOG_TAG, " ticket expired exception ");
        }

        return isExpired;
    }
}
