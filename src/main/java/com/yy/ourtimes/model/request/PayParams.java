/*
 * Payment and wallet request payloads. Most classes fill uid from LoginSessionManager and
 * usedChannel from Config in field initializers, so both are fixed when the object is built,
 * before any constructor body runs. Command codes, app id and currency type are constant defaults
 * in each class. Only amounts, paging values and the charge channel come from constructor
 * arguments.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.pay.PayType;

public class PayParams {

    public static class PageParams {
        /**
         * Page size is fixed at 20; only the page index varies per request.
         */
        public int pagesize = 20;
        public int page;

        public PageParams(int page) {
            this.page = page;
        }
    }

    public static class UserParams {
        public long uid = LoginSessionManager.getInstance().getUid();
    }

    public static class SimpleUidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
    }

    public static class PayChargeParams {
        public int cmd = 1022;
        public int appId = 21;
        public long uid = LoginSessionManager.getInstance().getUid();
        public long sid = 0;
        /**
         * Config's platform id is widened to long here, while CurrencyPayParams and PayRequest
         * keep it as int.
         */
        public long usedChannel = Config.INSTANCE.getPlatformId();
        public long currencyType = 24;
        public long chargeCurrencyConfigId;
        public String payChannel;
        public String payMethod = "wapApp";
        /**
         * seq and expand default to empty strings rather than null.
         */
        public String seq = "";
        public String expand = "";
        public String amount;
        public boolean needUnicast = true;

        public PayChargeParams(PayType type, long currencyId, String payAmount) {
            amount = payAmount;
            chargeCurrencyConfigId = currencyId;

            // Only these two enum cases set payChannel; any other PayType leaves it null, and a
            // null type makes the switch throw NullPointerException.
            switch (type) {
                case ALI_PAY:
                    payChannel = "Zfb";
                    break;
                case WE_CHAT_PAY:
                    payChannel = "Weixin";
                    break;
                default:
                    break;
            }
        }
    }

    public static class CurrencyPayParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int cmd = 1021;
        public int appId = 21;
        public int usedChannel = Config.INSTANCE.getPlatformId();
        public int currencyType = 24;
        public String seq = "";
        public String expand = "";
    }

    public static class ActivityPayParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int cmd = 1026;
        public int appId = 21;
        public int currencyType = 24;
        public int activityId = 49;
        /**
         * A fixed literal here, where the other classes read usedChannel from Config.
         */
        public int usedChannel = 10002;
        public String seq = "";
    }

    public static class PageQuery {
        /**
         * Same content as PageParams, with the two fields declared in the other order.
         */
        public int page;
        public int pagesize = 20;

        public PageQuery(int page) {
            this.page = page;
        }
    }

    public static class IntAmountParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * An int amount; AmountParams below carries the same pair with a long amount.
         */
        public int amount;

        public IntAmountParams(int amount) {
            this.amount = amount;
        }
    }

    public static class BagListParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long lastBagId;
        /**
         * The caller supplies lastBagId as the cursor, and each page is capped at 20.
         */
        public int limit = 20;

        public BagListParams(long lastBagId) {
            this.lastBagId = lastBagId;
        }
    }

    public static class AmountParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long amount;

        public AmountParams(long amount) {
            this.amount = amount;
        }
    }

    public static class PayRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * sid and ssid stay 0 unless the caller assigns them.
         */
        public long sid = 0;
        public long ssid= 0;
        public int cmd = 1001;
        public int appId = 21;
        public int usedChannel = Config.INSTANCE.getPlatformId();
    }
}
