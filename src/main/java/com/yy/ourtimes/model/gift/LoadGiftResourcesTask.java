/*
 * Loads the bundled gift list from assets on a background thread and makes it the model's gift
 * list. It copies the bundled raw icons to files matching the gifts' icon urls and picks a default
 * selected gift. GiftModel.init runs it once, and the first non-empty server reply handled by
 * handleGiftList replaces its list.
 */
package com.yy.ourtimes.model.gift;

import android.os.AsyncTask;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.GiftList;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.GsonHelper;

import java.io.InputStreamReader;
import java.util.List;

class LoadGiftResourcesTask extends AsyncTask<Void, Void, Void> {

    final GiftModel model;

    LoadGiftResourcesTask(GiftModel model) {
        this.model = model;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GiftList result = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(
                    model.context.getResources().getAssets().open(GiftModel.ASSET_GIFT_LIST_PATH));
            result = GsonHelper.fromReader(inputStreamReader, GiftList.class);
        } catch (Throwable e) {
            Logger.error("GiftModel", e);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Throwable e) {
                    Logger.error("GiftModel", e);
                }
            }
        }
        if (result != null) {
            // Assigned on the worker thread; a failure to read or parse leaves gifts as it was.
            model.gifts = result.getPropsList();
            long selectedGiftId = AppPreferences.getSelectedGiftId(model.context);
            // One 1 KB buffer is shared by every icon copy.
            byte[] buffer = new byte[1024];

            // i walks the bundled icon resources, j the gifts
            int i = 0;
            // Each icon path that saveGiftIcon accepts takes the next entry of GIFT_ICON_RES, e.g.
            // a gift with a static icon and 6 frames takes 7 entries. The walk stops when either
            // the gifts or the resources run out.
            for (int j = 0; j < model.gifts.size() && i < GiftModel.GIFT_ICON_RES.length; j++) {
                Gift gift = model.gifts.get(j);
                // Unlike handleGiftList there is no null check on getDesc, so every bundled gift
                // needs a desc.
                gift.getDesc().parseSequences();
                if (gift.getPropsId() == 210000L) {
                    continue;
                }
                if (model.saveGiftIcon(GiftModel.GIFT_ICON_RES[i], gift.getDesc().getStaticIcon(), buffer)) {
                    i++;
                }
                List<String> seqIconList = gift.getDesc().getSequenceList();
                for (int k = 0; k < seqIconList.size() && i < GiftModel.GIFT_ICON_RES.length; k++) {
                    if (model.saveGiftIcon(GiftModel.GIFT_ICON_RES[i], seqIconList.get(k), buffer)) {
                        i++;
                    }
                }
                // Picks the first usable, visible gift as the default selection when none is
                // stored, as handleGiftList does.
                if (gift.isUsable() && gift.isVisible() && selectedGiftId == 0) {
                    AppPreferences.setSelectedGiftId(model.context, gift.getPropsId());
                    selectedGiftId = AppPreferences.getSelectedGiftId(model.context);
                }
            }
        }
        return null;
    }
}
