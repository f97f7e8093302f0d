/*
 * Captures the generic type ArrayList<SystemNoticeInfo> for Gson parsing of notice lists, and
 * keeps the owning NoticeModel.
 */
package com.yy.ourtimes.model;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;

import java.util.ArrayList;

/**
 * type变量
 */
class NoticeListTypeToken extends TypeToken<ArrayList<SystemNoticeInfo>> {
    final NoticeModel owner;

    NoticeListTypeToken(NoticeModel owner) {
        this.owner = owner;
    }
}
