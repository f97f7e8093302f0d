package com.yy.ourtimes.entity;

/**
 * A third-party account's profile as far as the app's base info needs it: nickname, avatar and
 * gender (1 male, 2 female, 0 unknown). Implemented by {@link WeChatUserEntity}.
 */
public interface ArUserEntity {

    String getNickname();

    String getAvatar();

    int getGenderInt();
}
