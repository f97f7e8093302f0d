/*
 * Declares the listener contracts for the gift feature. Request-result pairs cover sending gifts,
 * loading gift lists and received-gift counts, and drawing rookie gifts. Single-method
 * notifications cover showing a gift, icon and banner pushes, an empty balance, a sensitive word
 * in a message and a change of room heat. Failure methods take an int result code and a String
 * message, and push-style interfaces have no failure method at all.
 */
package com.yy.ourtimes.model.callback;

import com.yy.ourtimes.entity.gift.GiftCountList;
import com.yy.ourtimes.entity.gift.GiftList;
import com.yy.ourtimes.entity.gift.GiftRate;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.entity.gift.RookieGift;

/**
 * 礼物功能回调接口
 */
public interface GiftCallback {
    /**
     * 房间内展示礼物
     */
    interface ShowGifts {

        /**
         * Has no failure counterpart: each call hands over one ReceivedGift to display.
         */
        void onShowGift(ReceivedGift receivedGift);

    }
    /**
     * 获取收到的礼物列表回调
     */
    interface GetReceiveGiftList {

        //获取收到的礼物列表失败
        void onGetReceiveGiftListFail(int resCode, String errorMesg);

        //获取收到的礼物列表成功
        void onGetReceiveGiftListSuc(GiftCountList giftCountList, boolean reachEnd);
    }
    //送礼物到服务器回调
    interface SendGifts {

        /**
         *功能：发送礼物到服务器失败
         *@param resCode  失败原因代码
         *@param errorMsg 失败原因提示
         */
        void onSendGiftsFail(int resCode,String errorMsg);
        //送礼成功
        void onSendGiftsSuc(GiftSendRecord giftsetnnums);
    }
	//收到礼物
	interface ReceiveGift {
        /**
         * A single success method; no failure path is declared for receiving a gift.
         */
        void onReceiveSuc(ReceiveGiftInfo receiveGiftInfo);
	}

    //获取礼物列表回调
    interface GetGiftList{
        void onGetGiftListFail(int resCode,String errorMesg);
        /**
         * Success carries no payload, unlike onCheckGiftSuc below, which hands over the GiftList
         * itself.
         */
        void onGetGiftListSuc();
    }

    interface GetGiftIcon{
        void onGetIconPush();
    }
    //获取礼物banner
    interface GetGiftBanner{
        void onGetGiftBanner();
    }
    //检查礼物的列表成功或者失败的回调
    interface CheckGiftList{
        void onCheckGiftFail(int resCode,String errorMesg);
        void onCheckGiftSuc(GiftList giftList);
    }
	//钱不够时回调
	interface NoBalance {
		/**
		 * The public modifier is redundant, since interface methods are implicitly public; the
		 * same holds for onSensitiveFound below.
		 */
		public void onNoBalance();
	}
	//发言含敏感词时回调
	interface SendBullet{
		public void onSensitiveFound();
	}

    /**
     * 直播间热度变化
     */
	 interface LiveHotRateCallBack{
		 void onHotRateChanged(GiftRate giftRate);
	 }

    /**
     * 萌新礼物回调
     */
	 interface RookieGiftCallBack{
		 /**
		  * The two rearrange methods take no arguments, so the implementer works from state it
		  * already holds; only the draw result methods carry data.
		  */
		 void rearrangeRookieGift();
		 void rearrangeNormalUserGift();
		 void onDrawRookieGiftSuccess(RookieGift mRookieGift);
		 void onDrawRookieGiftFailed(int resCode, String mMsg);
	 }
}
