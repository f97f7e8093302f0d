/*
 * Adds one extra string, read and written through a plain accessor pair, to the qweibo token data.
 */
package com.yy.android.sharesdk.qweibo;

public class QweiboCodeTokenInfo extends QweiboTokenInfo {

	private String extraCode;

	public String getExtraCode() {
		return extraCode;
	}

	public void setExtraCode(String extraCode) {
		this.extraCode = extraCode;
	}
	
}
