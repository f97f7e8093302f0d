/*
 * Orders ContactInfo entries by nickname. Each nickname is converted to pinyin, and the results
 * are compared with a Chinese-locale Collator, so Chinese and Latin names sort into one
 * alphabetical sequence.
 */
package com.yy.ourtimes.activity.rank;

import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.util.PinyinConverter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class NickNameComparator implements Comparator {
    final LookUpFriendsFragment fragment;

    NickNameComparator(LookUpFriendsFragment paramLookUpFriendsFragment) {
        this.fragment = paramLookUpFriendsFragment;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return this.compareNickNames((ContactInfo) paramObject1, (ContactInfo) paramObject2);
    }

    public int compareNickNames(ContactInfo friend1, ContactInfo friend2) {
        // Both nicknames go through toPinyin so that Chinese characters compare by their romanized
        // spelling rather than by their code points.
        final String prefix1 = PinyinConverter.toPinyin(friend1.getThFriendsNick());
        final String prefix2 = PinyinConverter.toPinyin(friend2.getThFriendsNick());

        final Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.compare(prefix1, prefix2);
    }
}
