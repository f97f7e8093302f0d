package com.yy.ourtimes.entity.pay;

/**
 * The WeChat Pay order as WxPayParser builds it: a {@link WxPayInfo}.
 */
public class WxPayRequest extends WxPayInfo {
}
