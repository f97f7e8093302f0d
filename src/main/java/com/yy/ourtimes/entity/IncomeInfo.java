package com.yy.ourtimes.entity;

import com.yy.ourtimes.entity.pay.IncomeInfo2;

/**
 * The user's income summary (reply of /userincome/getMine): the totals of {@link IncomeInfo2}.
 */
public class IncomeInfo extends IncomeInfo2 {
}
