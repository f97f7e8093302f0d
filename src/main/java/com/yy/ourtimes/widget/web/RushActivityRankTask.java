/*
 * Serialises the held MedalRankInfo with GsonHelper and passes the JSON to the page's
 * webApi.RushActivityRank function through WebFragment.evaluateJs. Both fields are fixed at
 * construction, so each task sends one snapshot.
 */
package com.yy.ourtimes.widget.web;

import com.yy.ourtimes.entity.ThemeEntities;
import com.yy.ourtimes.util.GsonHelper;

/**
 * Hands the page (registered for RushActivityRank) the current rush-rank info as JSON.
 */
class RushActivityRankTask implements Runnable {
    final WebFragment fragment;
    final ThemeEntities.MedalRankInfo medalRankInfo;

    RushActivityRankTask(WebFragment fragment, ThemeEntities.MedalRankInfo medalRankInfo) {
        this.fragment = fragment;
        this.medalRankInfo = medalRankInfo;
    }

    @Override
    public void run() {
        fragment.evaluateJs("webApi.RushActivityRank(" + GsonHelper.toJson(medalRankInfo) + ")");
    }
}
