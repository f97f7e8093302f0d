/*
 * Comparator that orders users by the pinyin of their nicknames, using a Collator for the Chinese
 * locale.
 */
package com.yy.ourtimes.activity;

import android.text.TextUtils;

import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.util.PinyinConverter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class UserNameComparator implements Comparator {
    final UserListActivity activity;

    UserNameComparator(UserListActivity userListActivity) {
        activity = userListActivity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByPinyin((UserInfo) obj1, (UserInfo) obj2);
    }

    public int compareByPinyin(UserInfo userInfo, UserInfo userInfo2) {
        String pinyinA = PinyinConverter.toPinyin(userInfo.getNick());
        String pinyinB = PinyinConverter.toPinyin(userInfo2.getNick());

        // As a side effect, each compared user's first letter is set to the first pinyin
        // character, so pinyin "zhang" sets "z"; a user whose pinyin is empty keeps its previous
        // letter.
        if (!TextUtils.isEmpty(pinyinA)) {
            userInfo.setFirstLetter(pinyinA.substring(0, 1));
        }
        if (!TextUtils.isEmpty(pinyinB)) {
            userInfo2.setFirstLetter(pinyinB.substring(0, 1));
        }
        // A Collator instance is fetched again on every comparison.
        return Collator.getInstance(Locale.CHINESE).compare(pinyinA, pinyinB);
    }
}
