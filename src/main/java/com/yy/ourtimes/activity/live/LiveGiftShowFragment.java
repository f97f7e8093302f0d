/*
 * Queues gifts received in a live room and shows them one at a time. Gifts with a webp animation
 * URL go on a full-screen view, others go on two cards that can continue a running combo, and gift
 * id 210000 goes to a bullet view. Remote gifts enter through onReceiveSuc and the local user's
 * own sends through onSendGiftsSuc. Both split large counts into batches of at most ten, stamp
 * each entry with the running combo total from comboCounts, and start a 200 ms main-thread ticker.
 * Each shown entry leaves pendingGifts, is added to or updated in receivedGifts, and is announced
 * to listeners.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.bulletview.BulletView;
import com.yy.ourtimes.widget.gift.GiftCardView;
import com.yy.ourtimes.widget.gift.ValuableGiftImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LiveGiftShowFragment extends BaseFragment implements GiftCallback.ReceiveGift, GiftCallback.SendGifts {

    public static final String TAG = "LiveGiftShowFragment";

    @InjectBean
    private GiftModel giftModel;

    @InjectBean
    private UserModel userModel;

    @InjectBean
    private LiveModel liveModel;

    private ValuableGiftImageView valuableGiftView;
    private GiftCardView leftGiftCard;
    private GiftCardView rightGiftCard;
    private BulletView bulletView;

    private boolean viewReady;
    private boolean isHost;

    /**
     * Non-null while the ticker runs; startTicker creates it only when null, and stopTicker clears
     * it.
     */
    Subscription timerSubscription;
    private ReceiveGiftListListener giftListListener;
    private OnHostGiftReceiveListener showGiftCardListener;

    /**
     * Queue length above which mergeCombo collapses entries of one combo.
     */
    private final int maxQueueSize = 20;
    private final int pollIntervalMs = 200; // every 200 ms
    /**
     * Largest count a single queued entry carries; bigger sends are split into batches.
     */
    private final int maxPerBatch = 10;

    /**
     * Entries waiting to be shown, in display order; valuable ones are put at the front.
     */
    private List<ReceivedGift> pendingGifts = new ArrayList<ReceivedGift>();
    /**
     * Shown gifts, with one entry per comboId and new combos first; it is handed to the activity
     * listener after each change.
     */
    private List<ReceivedGift> receivedGifts = new ArrayList<ReceivedGift>();
    /**
     * Running total per comboId, used to stamp each queued entry with its combo's count so far.
     */
    private Map<String, Integer> comboCounts = new HashMap<>();
    private long localUid;

    public LiveGiftShowFragment() {
        // Read once at construction; used to skip the user's own gifts in onReceiveSuc and to pick
        // the sends to show in onSendGiftsSuc.
        localUid = LoginSessionManager.getInstance().getUid();
    }

    public interface OnHostGiftReceiveListener {
        void OnShowGiftCard(Gift gift);
    }

    public interface ReceiveGiftListListener {
        void onGetReceiveGiftList(List<ReceivedGift> receivedGifts);
    }

    public static LiveGiftShowFragment newInstance() {
        LiveGiftShowFragment fragment = new LiveGiftShowFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is taken only if the context implements it, so either may stay null, and
        // callers check before use. isHost is true only under a HostLiveActivity.
        try {

            if (context instanceof ReceiveGiftListListener) {
                giftListListener = (ReceiveGiftListListener) context;
            }

            if (context instanceof OnHostGiftReceiveListener) {
                showGiftCardListener = (OnHostGiftReceiveListener) context;
            }

            if (context instanceof HostLiveActivity) {
                isHost = true;
            } else {
                isHost = false;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHostGiftReceiveListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callbacks reach a detached activity; the show methods check for null.
        giftListListener = null;
        showGiftCardListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_gift_show, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        valuableGiftView = (ValuableGiftImageView) view.findViewById(R.id.iv_valuable_gift);
        leftGiftCard = (GiftCardView) view.findViewById(R.id.view_gift_card_1);
        rightGiftCard = (GiftCardView) view.findViewById(R.id.view_gift_card_2);
        bulletView = (BulletView) view.findViewById(R.id.bullet_view);

        // The bullet view gets the activity only when the fragment is added; viewReady then lets
        // the show methods and the bullet path in onReceiveSuc touch the views.
        if(this.isAdded()){
            bulletView.setActivity(getActivity());
        }
        viewReady = true;
    }

    /**
     * <p>增加对应的会数，其实是增加数目</p>
     * @param gift
     */
    private void addComboCount(ReceivedGift gift) {
        // E.g. three entries of one combo with counts 10, 10 and 5 store 10, then 20, then 25.
        if (!FP.empty(gift.comboId)) {
            Integer count = comboCounts.get(gift.comboId);
            // A comboId's first gift starts at its own count, and later ones add their own count.
            // Gifts without a comboId are never counted.
            comboCounts.put(gift.comboId, (count == null ? 0 : count) + gift.count);
        }
    }

    private void addToQueue(ReceivedGift gift, boolean insert) {
        if (pendingGifts != null) {
            // 若comboCounts中有当前的comboid的记录
          
            Integer count = comboCounts.get(gift.comboId);

            // Replaces the entry's own count with the combo's running total, which addComboCount
            // has just raised, so the card shows the cumulative number; entries without a recorded
            // combo keep their own count.
            if(count != null && count != 0)
            {
                gift.count = count;
            }
            
            // Local sends go before the first pending entry from another uid, so they move ahead
            // of other senders' gifts but stay behind earlier ones from the same uid at the head;
            // if no uid differs, the entry falls through to normal placement.
            if (insert) {
                for (int i = 0; i < pendingGifts.size(); i++) {
                    if (pendingGifts.get(i).uid != gift.uid) {
                        pendingGifts.add(i, gift);
                        return;
                    }
                }
            }

            if (gift.valuable) {
                pendingGifts.add(0, gift);
            } else {
                pendingGifts.add(gift);
            }
        }
    }

    /**
     * Runs only when more than 20 entries are queued and the entry being shown is not a split
     * batch. Each other entry with the same comboId, and a count unlike the shown entry's current
     * count, is removed, and the shown entry takes the count of the last one removed. Entries
     * without receiveGiftInfo are passed over, and the scan stops at the first split batch.
     */
    private void mergeCombo(ReceivedGift newGift) {
        if (pendingGifts.size() <= maxQueueSize || newGift.isTooMuch) {
            return;
        }

        Iterator<ReceivedGift> iterator = pendingGifts.iterator();
        while (iterator.hasNext()) {
            ReceivedGift existGift = iterator.next();
            if (newGift.receiveGiftInfo == null || existGift.receiveGiftInfo == null) {
                continue;
            }
            if (existGift.isTooMuch) {
                return;
            }

            if (TextHelper.isSameString(existGift.comboId, newGift.comboId)) {
                if (newGift.count == existGift.count) { //同一礼物，最后一条显示的count已存到pendingGifts中
                    continue;
                }
                newGift.count = existGift.count;
                iterator.remove();
                continue;
            }
        }
    }

    private void startTicker() {
        if (timerSubscription == null) {
            // Ticks every 200 ms; onBackpressureDrop discards ticks that arrive while the main
            // thread is still busy, and observeOn delivers the rest on the main thread.
            timerSubscription = Observable.interval(pollIntervalMs, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GiftShowTimerAction(this), new GiftShowTimerErrorAction(this));
        }
    }

    final void showNextGift() {
        // An empty queue ends the ticker; the next received or sent gift starts it again.
        if (pendingGifts == null || pendingGifts.isEmpty()) {
            stopTicker();
            return;
        }

        // Shows at most one entry per call, scanning in queue order.
        for (int i = 0; i < pendingGifts.size(); i++) {
            ReceivedGift gift = pendingGifts.get(i);
            // The first valuable entry ends the scan: if the valuable view is busy, nothing behind
            // it is shown on this call.
            if (gift.valuable) {
                if (!valuableGiftView.isShow()) {
                    showValuableGift(gift);
                }
                return;
            } else {
                // Skips an entry whose combo is on a card that cannot take another step yet, or
                // one whose combo is on neither card while both cards are busy; a later entry may
                // still fit.
                if ((leftGiftCard.isCombo(gift) && !leftGiftCard.canCombo()) ||
                        (rightGiftCard.isCombo(gift) && !rightGiftCard.canCombo()) ||
                        (!leftGiftCard.isCombo(gift) && leftGiftCard.isShow() &&
                                !rightGiftCard.isCombo(gift) && rightGiftCard.isShow())) {
                    continue;
                }

                mergeCombo(gift);
                showNormalGift(gift);
                return;
            }
        }
    }

    private void removeFromPending(ReceivedGift gift) {
        if (pendingGifts != null) {
            pendingGifts.remove(gift);
        }
    }

    private void showValuableGift(ReceivedGift gift) {
        // If the views are not bound yet or the entry has no gift, it stays queued.
        if (viewReady && gift.gift != null) {
            removeFromPending(gift);
            if (showGiftCardListener != null) {
                showGiftCardListener.OnShowGiftCard(gift.gift);
            }

            // Host mode applies when attached to the host activity or when the model reports a
            // host live.
            valuableGiftView.show(this, gift, isHost || liveModel.isHostLive());

            // Gifts sent by robots are shown but kept out of the received list.
            if (gift.receiveGiftInfo != null && gift.receiveGiftInfo.getExpandData() != null &&
                    !gift.receiveGiftInfo.getExpandData().robot) {
                recordReceivedGift(gift);
            }

            //通知消息列表显示消息
            NotificationCenter.INSTANCE.getObserver(GiftCallback.ShowGifts.class).onShowGift(gift);
        }
    }

    private void showNormalGift(ReceivedGift gift) {
        if (viewReady) {

            // Prefers the card already showing this combo, then a free left card, then a free
            // right card.
            if (leftGiftCard.isCombo(gift) && leftGiftCard.canCombo()) {
                showOnCard(gift, leftGiftCard);
            } else if (rightGiftCard.isCombo(gift) && rightGiftCard.canCombo()) {
                showOnCard(gift, rightGiftCard);
            } else if (!leftGiftCard.isShow()) {
                showOnCard(gift, leftGiftCard);

            } else if (!rightGiftCard.isShow()) {
                showOnCard(gift, rightGiftCard);
            }

            NotificationCenter.INSTANCE.getObserver(GiftCallback.ShowGifts.class).onShowGift(gift);
        }
    }

    private boolean hasWebpUrl(Gift gift) {
        return !TextHelper.isEmpty(gift.getDesc().getWebpUrl());
    }

    /**
     * <p>礼物card显示接口，其实是礼物Item显示接口</p>
     * @param gift
     * @param card
     */
    private void showOnCard(ReceivedGift gift, GiftCardView card) {
        removeFromPending(gift);

        card.show(this, gift);
        if (showGiftCardListener != null) {
            showGiftCardListener.OnShowGiftCard(gift.gift);
        }

        if (gift.receiveGiftInfo != null && gift.receiveGiftInfo.getExpandData() != null &&
                !gift.receiveGiftInfo.getExpandData().robot) {
            recordReceivedGift(gift);
        }

        // The card's background click is bound to this entry's sender.
        card.setViewBgOnClickListener(new GiftSenderClickListener(this, gift));
    }

    /**
     * <p>已接收的礼物的列表接口</p>
     * @param gift
     */
    private void recordReceivedGift(ReceivedGift gift) {
        if (receivedGifts == null || gift == null) {
            return;
        }

        boolean hasSame = false;
        ListIterator<ReceivedGift> iterator = receivedGifts.listIterator();
        while (iterator.hasNext()) {
            ReceivedGift next = iterator.next();
            // A null comboId never matches, so such gifts are always put first as new entries.
            if (gift.comboId != null && gift.comboId.equals(next.comboId)) {
                // The existing entry for this combo is replaced in place by the newest one,
                // keeping its position.
                iterator.set(gift);
                hasSame = true;
                break;
            }
        }

        if (!hasSame) {
            //新插入的礼物放在第一
            receivedGifts.add(0, gift);
        }

        if (giftListListener != null) {
            // The same list object is passed, so the listener sees later changes as well.
            giftListListener.onGetReceiveGiftList(receivedGifts);
        }
    }

    public List<ReceivedGift> getReceivedGifts() {
        return receivedGifts;
    }

    /**
     * Uses the views from onCreateView, so it must run after they are bound; it also stops the
     * ticker.
     */
    public void clearAll() {
        pendingGifts.clear();
        receivedGifts.clear();

        comboCounts.clear();
        leftGiftCard.stop();
        rightGiftCard.stop();

        valuableGiftView.stop();

        bulletView.clear();

        stopTicker();
    }

    private void stopTicker() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    @Override
    public void onReceiveSuc(ReceiveGiftInfo info) {
        // Gift id 210000 goes only to the bullet view and never enters the queue; it is dropped if
        // the views are not ready.
        if (info.getPropId() == 210000) {
            if (viewReady) {
                bulletView.onReceiveGift(info);
            }

            return;
        }

        // The local user's own gifts are skipped here; onSendGiftsSuc queues them.
        if (info.getUid() == localUid) {
            return;
        }

        Gift gift = giftModel.findGiftById(info.getPropId());
        // Unknown gift ids fall back to the default gift, so the entry can still be shown.
        if(gift == null) {
            gift = Gift.getDefaultGift(getContext());
        }

        // Parses the expand data before getExpandData is read below for the comboId.
        info.parseExpand();
        if (!liveModel.isNoticeSuppressed()) {
            liveModel.sendGiftNotice(info.getUid(), info.getNick(), gift.getName());
        }

        //目前的动画效果，最多显示10个礼物
        if(info.getPropCount() > maxPerBatch){

            // Ceiling division: 25 gives 25 / 10 + 1 = 3 batches, and 30 gives exactly 3.
            int countGift = info.getPropCount() % maxPerBatch == 0 ? info.getPropCount() / maxPerBatch : info.getPropCount() / maxPerBatch + 1;
            int last = info.getPropCount();

            for (int c = 0; c < countGift; c++) {
                ReceivedGift receivedGift = new ReceivedGift(info.getUid(), info.getHeaderUrl(),
                        info.getNick(), gift, info.getExpandData().comboId);
                receivedGift.receiveGiftInfo = info;
                receivedGift.valuable = hasWebpUrl(gift);

                // Marks split batches so that mergeCombo neither merges them nor scans past them.
                receivedGift.isTooMuch = true;

                // Each batch takes 10 until the remainder: 25 yields 10, 10, then 5.
                if (last - maxPerBatch > 0) {
                    receivedGift.count = maxPerBatch;
                } else {
                    receivedGift.count = last;
                }

                last = last - maxPerBatch;

                addComboCount(receivedGift);
                addToQueue(receivedGift, false);
            }

        }else{
            // Ten or fewer yields one entry per unit, each with the count set by the ReceivedGift
            // constructor.
            for (int i = 0; i < info.getPropCount(); i++) {
                ReceivedGift receivedGift = new ReceivedGift(info.getUid(), info.getHeaderUrl(),
                        info.getNick(), gift, info.getExpandData().comboId);
                receivedGift.receiveGiftInfo = info;
                receivedGift.valuable = hasWebpUrl(gift);

                addComboCount(receivedGift);
                addToQueue(receivedGift, false);
            }
        }
        startTicker();
    }

    @Override
    public void onSendGiftsSuc(GiftSendRecord record) {
        // Only result 1 is handled; any other result is ignored.
        if (record.getResult() != 1) {
            return;
        }

        if (record.getPropsId() == 210000) {
            bulletView.onSendGift(record);
        } else if (record.getUid() == localUid) {
            UserInfo userInfo = userModel.getUserInfo();
            Gift gift = giftModel.findGiftById(record.getPropsId());
            if(gift == null) {
                gift = Gift.getDefaultGift(getContext());
            }

            record.parseExpand();
            if(!liveModel.isNoticeSuppressed()) {
                liveModel.sendGiftNotice(userInfo.getUid(), userInfo.getNick(), gift.getName());
            }


            // The same batch split as in onReceiveSuc, with the literal 10 equal to maxPerBatch.
            if(record.getCount() > 10){

                int c = record.getCount() % 10 == 0 ? record.getCount() / 10 : record.getCount() / 10 + 1;
                int last = record.getCount();

                for(int i = 0; i < c; i++) {
                    ReceivedGift receivedGift = new ReceivedGift(record.getUid(), userInfo.getHeaderUrl(),
                            userInfo.getNick(), gift, record.getExpandData().comboId);

                    // All batches of one send share the record's seq, while the single units below
                    // use seq + i.
                    receivedGift.setReceiveGiftInfo(record.getUid(), userInfo.getHeaderUrl(),
                            userInfo.getNick(), record.getSeq(), gift.getPropsId(), false);
                    receivedGift.valuable = hasWebpUrl(gift);

                    receivedGift.isTooMuch = true;

                    if(last - maxPerBatch > 0) {
                        receivedGift.count = maxPerBatch;
                    } else {
                        receivedGift.count = last;
                    }

                    last = last - maxPerBatch;

                    addComboCount(receivedGift);
                    // insert true puts the local user's gifts ahead of other senders' pending
                    // ones.
                    addToQueue(receivedGift, true);
                }

            }else{
                for (int i = 0; i < record.getCount(); i++) {
                    ReceivedGift receivedGift = new ReceivedGift(record.getUid(), userInfo.getHeaderUrl(),
                            userInfo.getNick(), gift, record.getExpandData().comboId);

                    receivedGift.setReceiveGiftInfo(record.getUid(), userInfo.getHeaderUrl(),
                            userInfo.getNick(), record.getSeq() + i, gift.getPropsId(), false);
                    receivedGift.valuable = hasWebpUrl(gift);

                    addComboCount(receivedGift);
                    addToQueue(receivedGift, true);
                }
            }
            startTicker();
        }
    }

    @Override
    public void onSendGiftsFail(int errCode, String reason) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAll();
        // Released only after clearAll has cleared its content.
        bulletView.release();
    }
}
