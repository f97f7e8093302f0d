package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.ourtimes.entity.LiveMessage;

import java.util.List;

import rx.functions.Action1;

class PraiseSummaryAction implements Action1<List<Integer>> {

    final LiveModel model;

    PraiseSummaryAction(LiveModel model) {
        this.model = model;
    }

    @Override
    public void call(List<Integer> integers) {
        sendPraiseSummary(integers);
    }

    public void sendPraiseSummary(List<Integer> like) {
        // Only a non-empty batch is sent. For example, [1, 2, 3] becomes one message with num 6.
        if (FP.size(like) > 0) {
            int likes = 0;
            for (int n : like) {
                likes += n;
            }

            LiveMessage message = new LiveMessage();
            message.type = 4;
            message.uid = model.getUid();
            message.num = likes;
            message.nick = model.userModel.getUserInfo().getNick();

            // syncedLids remembers which live ids have already had a first praise. As a result,
            // the praise chat and the isFirstPraise flag happen once per lid, and later batches
            // for that lid send only the summary message.
            if (!model.syncedLids.contains(model.getLid())) {
                model.syncedLids.add(model.getLid());
                message.isFirstPraise = true;
                model.sendPraiseChat(message.uid, message.nick);
            }

            model.sendLiveMessage(message);
        }
    }
}
