/*
 * Unchecked exception that signals an incomplete user profile and can carry whatever partial
 * profile was found. Four constructors copy a display name (the screen name for ScreenNameEntity,
 * otherwise the nickname), the avatar and the integer gender from different user entity types into
 * a new UserInfo. One constructor stores a UserInfo as given. The String constructor carries only
 * a message, so getUserInfo returns null on that path.
 */
package com.yy.ourtimes.exception;

import com.yy.ourtimes.entity.ArUserEntity;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.UserProfile;
import com.yy.ourtimes.entity.UserProfile2;

public class UserInfoNotFilledException extends RuntimeException {
    private UserInfo userInfo;
    private String message;

    public UserInfoNotFilledException(String message) {
        super(message);
        this.message = message;
    }

    public UserInfoNotFilledException(UserProfile2 userProfile2) {
        this.userInfo = new UserInfo(userProfile2.getNickname(), userProfile2.getAvatar(), userProfile2.getGenderInt());
    }

    public UserInfoNotFilledException(ArUserEntity user) {
        this.userInfo = new UserInfo(user.getNickname(), user.getAvatar(), user.getGenderInt());
    }

    public UserInfoNotFilledException(ScreenNameEntity user) {
        this.userInfo = new UserInfo(user.getScreenName(), user.getAvatar(), user.getGenderInt());
    }

    public UserInfoNotFilledException(UserProfile userProfile) {
        this.userInfo = new UserInfo(userProfile.getNickname(), userProfile.getAvatar(), userProfile.getGenderInt());
    }

    public UserInfoNotFilledException(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
