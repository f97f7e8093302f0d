/*
 * Shared payment constants. The two success and processing codes are Strings and must be compared
 * with equals, while the rest are ints. Several names share a value, so code that checks one of
 * them also matches the other.
 */
package com.yy.ourtimes.pay;

public class PayResultCodes {

    /**
     * A String constant, so == against a runtime String does not reliably match; use equals.
     */
    public static final String CODE_SUCCESS = "9000";
    public static final String CODE_PROCESSING = "8000";
    public static final int CODE_ZERO = 0;
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_NEG_2 = -2;
    public static final int CODE_NEG_11 = -11;
    public static final int CODE_NEG_12 = -12;
    public static final int CODE_NEG_13 = -13;
    public static final int CODE_NEG_14 = -14;
    public static final int CODE_NEG_15 = -15;
    /**
     * Same value as CODE_NEG_15, so the two cannot both be case labels in one switch.
     */
    public static final int CODE_NEG_15_ALT = -15;
    public static final int CODE_NEG_17 = -17;
    public static final int CODE_NEG_18 = -18;
    public static final int CODE_ONE = 1;
    public static final int CODE_NEG_400 = -400;
    public static final int CODE_NEG_500 = -500;

    public static final int FLAG_ONE = 1;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_NEG_1 = -1;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    /**
     * Same value as TYPE_THREE, so the two cannot both be case labels in one switch.
     */
    public static final int TYPE_THREE_ALT = 3;
    public static final int TIMEOUT_HOURS = 24;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_FOUR = 4;
    public static final int STATE_FIVE = 5;
}
