/*
 * Holds one granted login as string fields that Gson writes and reads by field name, so the JSON
 * keys are the field names and renaming a field breaks stored copies. toJson serializes the whole
 * object, including the inherited resultCode and description, and fromJson loads such text back
 * into an existing instance, which is how Login.restoreSession rebuilds a saved login.
 */
package com.yy.android.independentlogin.entity;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A granted login: the account, the pass token that signs the app's requests, the ticket's login
 * time and expiry (LoginUtils.currentTime units), and the session fields decoded from
 * sessionValue.
 */
public class LoginEntity extends LoginResult {
    private String uid;
    private String account;
    private String nickName;
    private String iconUrl;
    private String passToken;
    private String credential;
    /**
     * Login.restoreSession compares saved logins by this text, treating anything but plain digits
     * as 0.
     */
    private String loginTime;
    private String ticketExpire;
    private String sessionValue;
    private String sessionKey;
    private String token;
    private String timeStamp;
    private String lifecycle;
    private String loginKey;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPassToken() {
        return passToken;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getTicketExpire() {
        return ticketExpire;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getToken() {
        return token;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLifecycle(String lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getLoginKey() {
        // Never returns null: a missing key reads as empty text.
        return loginKey == null ? "" : loginKey;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Fills this entity with the fields of a JSON text written by toJson.
     */
    public void fromJson(String json) {
        // Gson builds a separate instance of the runtime class, so a subclass's fields are read
        // too; malformed JSON throws here before this entity is touched.
        Object read = new Gson().fromJson(json, getClass());
        if (read == null) {
            return;
        }
        // Every non-static field up through LoginResult is copied, so this replaces rather than
        // merges: a field absent from the JSON ends up null, or back at the empty resultCode and
        // description that LoginResult initializes.
        for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        field.set(this, field.get(read));
                    } catch (IllegalAccessException e) {
                        // setAccessible(true) comes first; the checked exception is rethrown
                        // unchecked so fromJson declares none.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
