/*
 * Rx source that fetches user info for ThirdPartyRegister from url. It uses POST with the
 * register's formEntries or GET, depending on register.requestMethod.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.http.AsyncHttp;
import com.yy.ourtimes.entity.UserInfo;

import rx.Observable;
import rx.Subscriber;

class RegisterRequestSubscribe implements Observable.OnSubscribe {
	private final ThirdPartyRegister register;

	private final String url;

	RegisterRequestSubscribe(ThirdPartyRegister register, String url) {
		this.register = register;
		this.url = url;
	}

	@Override
	public void call(Object subscriber) {
		requestUserInfo((Subscriber<? super UserInfo>)subscriber);
	}

	public void requestUserInfo(Subscriber<? super UserInfo> subscriber) {
		if (register.requestMethod == ThirdPartyRegister.RequestMethod.POST)  {
			// `register.new` binds each LoadUserInfoCallback to this register and hands it the
			// subscriber. If requestMethod is neither value, no request is made and the subscriber
			// gets no signal.
			AsyncHttp.post(url, register.formEntries, register.new LoadUserInfoCallback(subscriber));
		} else if (register.requestMethod == ThirdPartyRegister.RequestMethod.GET) { 
			AsyncHttp.get(url, register.new LoadUserInfoCallback(subscriber));
		}
	}
}
