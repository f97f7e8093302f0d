/*
 * Rx action that downloads a user's header image synchronously and overwrites the UserInfo's
 * header URL with the local file path, mutating the passed object in place. On any failure it logs
 * and throws UserInfoNotFilledException carrying that info. RegisterObserver.onError unwraps that
 * exception to hand the info to ThirdPartyRegister.
 */
package com.yy.ourtimes.model;

import android.content.Context;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.exception.UserInfoNotFilledException;
import com.yy.ourtimes.image.ImageLoader;

import java.io.File;

import rx.functions.Action1;

class HeaderImageLoadAction implements Action1 {
	private final ThirdPartyRegister register;
	
	private final Context context;

	HeaderImageLoadAction(ThirdPartyRegister register, Context context) {
		this.register = register;
		this.context = context;
	}

	@Override
	public void call(Object information) {
		loadHeaderImage((UserInfo)information);
	}

	public void loadHeaderImage(UserInfo information) {
		try {
			File file = ImageLoader.syncDownload(context, information.getHeaderUrl());
			information.setHeaderUrl(file.getPath());
		} catch (Exception e) {
			Logger.error("ThirdPartyRegister", "loadUserInfo Image.syncDownLoad failed:" + e.toString());
			// Wrapping the info lets the error path still report which user was being loaded,
			// rather than only the cause.
			throw new UserInfoNotFilledException(information);
		}
	}
}
