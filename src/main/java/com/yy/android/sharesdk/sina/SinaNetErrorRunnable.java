/*
 * Runs on the controller's handler after the Weibo API rejects a post. It parses the exception
 * message as a Weibo JSON error, records the entry in the share context and reports its
 * error_code, or reports failure code 6 when nothing could be parsed.
 */
package com.yy.android.sharesdk.sina;

import com.sina.weibo.sdk.android.WeiboException;
import com.yy.android.sharesdk.entity.ErrorEntry;

class SinaNetErrorRunnable implements Runnable {
	final SinaNetListener wrapper;
	final WeiboException exception;
	SinaNetErrorRunnable(SinaNetListener wrapper
			,WeiboException exception){
		this.wrapper = wrapper;
		this.exception = exception;
	}
	@Override
	public void run() {
		if(exception != null){
			String msg = exception.getMessage();
			ErrorEntry entry = wrapper.controller.parseErrorResponse(msg);
			if(entry != null){
				wrapper.controller.shareContext.addErrorEntry(entry);
				if(wrapper.controller.callback != null){
					wrapper.controller.callback.onFail(entry.code);
					// The return keeps the generic code 6 from also being reported after a
					// specific code.
					return;
				}
			}
			
		}
		if(wrapper.controller.callback != null){
			wrapper.controller.callback.onFail(6);
		}
		
	}
}
