/*
 * Runs on the controller's handler after an I/O failure while posting and reports failure code 7.
 */
package com.yy.android.sharesdk.sina;

class SinaNetIOErrorRunnable implements Runnable {
	final SinaNetListener wrapper;
	SinaNetIOErrorRunnable(SinaNetListener wrapper){
		this.wrapper = wrapper;
	}
	@Override
	public void run() {
		if(wrapper.controller.callback != null){
			wrapper.controller.callback.onFail(7);
		}
	}
}
