/*
 * Response holder for recharge options: a list of RechargeConfig tiers plus tips, an expand string
 * and the currency type. Each tier carries its amounts and rates, prop bundles and offer
 * currencies in nested lists, and flags for active promotions, first rush among them.
 */
package com.yy.ourtimes.entity.pay;

import java.util.ArrayList;

public class RechargeConfigResponse {
    public int cmd, result;
    public ArrayList<RechargeConfig> confList;
    public String seq;
    public long uid;

    public String spTips, expand;
    public int currencyType;

    /**
     * Non-static inner class, so creating a tier needs an enclosing response instance.
     */
    public class RechargeConfig {
        public String name;
        public long cid;
        public int level, spAmount;

        public float srcAmount;
        public ArrayList<RechargeProp> props;
        public int propsSum, chargeRate, spSumAmount, destAmount;

        public ArrayList<OffersCurrency> otherCurrencies;

        /**
         * Stored value; it is not computed here from otherCurrencies.
         */
        public int otherCurrenciesSum;
        // 活动

        public boolean hasPropsAct, hasCurrencyAct, hasDestCurrencyAct, hasAct;

        public int offersType;
        public int offersRate;
        public String offersTips;

        public boolean offers_currency_same;// 与当前币种是否相同: true：相同；false：否
        public int offers_currency_type;// 优惠货币币种
        public String offers_currency_name;// 优惠货币币种名

        // <--- 首次疯狂搞
        public boolean hasFirstRush;// 当前档位是否有首次疯狂搞活动
        public boolean hasOtherCurrencyAct;
        public int firstRushAmount;
        // --->
        class RechargeProp {
            public long propid;
            public int count, type;
        }

        class OffersCurrency {
            public int offers_currency_type;
            public String offers_currency_name;
            public float offers_currency_amount;
        }
    }
}
