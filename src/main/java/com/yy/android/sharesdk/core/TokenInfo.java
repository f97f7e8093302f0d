package com.yy.android.sharesdk.core;

/**
 * A platform's authorization, kept by ShareContext as the text of zipInfo.
 */
public interface TokenInfo {
    String zipInfo();

    boolean unzipInfo(String info);

    boolean isTokenValid();

    String getAccess();

    String getSnsUid();

    String getCode();
}
