/*
 * Rx observer for the third-party registration chain that turns any error into a
 * ThirdPartyRegister.onUserInfoNotFilled call.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.exception.UserInfoNotFilledException;

import rx.Observer;

class RegisterObserver implements Observer {
	private final ThirdPartyRegister register;

	RegisterObserver(ThirdPartyRegister register) {
		this.register = register;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		// Only a UserInfoNotFilledException carries user info; any other error is reported with
		// null.
		UserInfo userInfo = null;
		if (e instanceof UserInfoNotFilledException) {
			userInfo = ((UserInfoNotFilledException)e).getUserInfo();
		}

		register.onUserInfoNotFilled(userInfo);
	}

	@Override
	public void onNext(Object result) {
		onInfoLoaded((UserInfo)result);
	}

	public void onInfoLoaded(UserInfo info) {
	}
}
