/*
 * Declares listener contracts for finding friends: loading friends, uploading and reading the
 * local address book, loading Weibo friends and reporting follow changes. Every method of the
 * friend, contact and Weibo interfaces carries an int type or total on each outcome, so one
 * listener can serve several requests. Only the follow-change callback stands apart from that
 * pattern.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.ScreenNameEntity;

import java.util.List;

public interface LookUpNewFriendsCallback {
    /**
     * 读取好友Callback
     */
    interface LoadFriends {
        void loadFriendsSuccess(List<ContactInfo> friends, int type);
        /**
         * Failure keeps the code and message form and adds the same type as success.
         */
        void loadFriendsFailed(int errorCode,String errorMessage,int type);
    }

    /**
     * 上传通讯录Callback
     */
    interface UploadContacts {
        /**
         * type is echoed on both success and failure, so each uploader knows its own answer.
         */
        void uploadContactsSuccess(List<ContactInfo> friends, int type);
        void uploadContactsFailed(int errorCode,String errorMessage,int type);
    }

    /**
     * 读取本地通讯录
     */
    interface LoadLocalContacts {
        void loadContactsSuccess(List<ContactInfo> contacts, int type);
        void loadContactsFailed(int errorCode,String errorMessage,int type);
        /**
         * Denied permission has its own method apart from ordinary failure, though both take the
         * same parameters.
         */
        void loadContactsPermissionDenied(int errorCode,String errorMessage,int type);
    }

    interface LoadWeiboFriends {
        void loadWeiboFriendsSuccess(List<ScreenNameEntity> friends, int total);
        void loadWeiboFriendsFailed(int errorCode,String errorMessage, int total);
        /**
         * An expired token is reported apart from other failures and carries only total.
         */
        void onWeiboTokenExpired(int total);
    }

    interface FollowStatusChange {
        /**
         * The first argument is a long despite its name; status is the boolean follow state passed
         * with it.
         */
        void onFollowStatusChange(long nameType, boolean status);
    }
}
