package com.yy.android.independentlogin.entity;

/**
 * A login server reply: resultCode ("00000" on success, else the server's error code) and a
 * description. Replies are JSON objects whose keys are the field names of these entity classes.
 */
public class LoginResult {
    private String resultCode = "";
    private String description = "";

    public String getResultCode() {
        return resultCode == null ? "" : resultCode;
    }

    public String getCode() {
        return getResultCode();
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return getDescription();
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
