package com.yy.ourtimes.entity;

/**
 * The theme/notice message entities under the names the models import; each is the message
 * class of package entity.message (fields, parsing and helpers all live there).
 */
public final class ThemeEntities {

    private ThemeEntities() {
    }

    public static class BaseMessageInfo extends com.yy.ourtimes.entity.message.BaseMessageInfo {
    }

    public static class EntryBannerInfo extends com.yy.ourtimes.entity.message.EntryBannerInfo {
    }

    public static class ImageInfo extends com.yy.ourtimes.entity.message.ImageInfo {
    }

    public static class MedalRankInfo extends com.yy.ourtimes.entity.message.MedalRankInfo {
    }

    public static class SharePlatformInfo extends com.yy.ourtimes.entity.message.SharePlatformInfo {
    }

    public static class TalentScoutOrgSwitch extends com.yy.ourtimes.entity.message.TalentScoutOrgSwitch {
    }

    public static class TalentScoutSwitch extends com.yy.ourtimes.entity.message.TalentScoutSwitch {
    }

    public static class TopicIconInfo extends com.yy.ourtimes.entity.message.TopicIconInfo {
    }

    public static class TopicSkinInfo extends com.yy.ourtimes.entity.message.TopicSkinInfo {
    }
}
