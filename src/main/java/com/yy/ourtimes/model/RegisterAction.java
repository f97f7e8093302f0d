/*
 * Rx action that casts each incoming value to UserInfo and forwards it to
 * ThirdPartyRegister.onUserInfoLoaded.
 */
package com.yy.ourtimes.model;

import com.yy.ourtimes.entity.UserInfo;

import rx.functions.Action1;

class RegisterAction implements Action1 {
	private final ThirdPartyRegister register;

	RegisterAction(ThirdPartyRegister register) {
		this.register = register;
	}

	@Override
	public void call(Object info) {
		registerUser((UserInfo)info);
	}

	public void registerUser(UserInfo info) {
		register.onUserInfoLoaded(info);
	}
}
