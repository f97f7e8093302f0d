/*
 * Runs on the controller's handler after a post succeeds. It hands the controller's current token,
 * user info and the raw response text to controller.callback.
 */
package com.yy.android.sharesdk.sina;

class SinaNetCompleteRunnable implements Runnable {
	final SinaNetListener wrapper;
	final String responseText;
	SinaNetCompleteRunnable(SinaNetListener wrapper,String responseText){
		this.wrapper = wrapper;
		this.responseText = responseText;
	}
	@Override
	public void run() {
		if(wrapper.controller.callback != null){
			
			wrapper.controller.callback.onCompleteSuc(wrapper.controller.token, wrapper.controller.userInfo, responseText);
		}
	}
}
