package com.yy.android.sharesdk.core;

/**
 * A platform user's profile. Gender: 1 male, 2 female, 0 unknown.
 */
public interface UserInfo2 {
    String getName();

    String getNick();

    String getPortraitUrl();

    int getGender();

    String getSnsId();
}
