/*
 * Holds a qweibo user's name, portrait URL and gender for the UserInfo2 interface. The single name
 * field serves as both name and nick, and no sns id is kept.
 */
package com.yy.android.sharesdk.qweibo;

import com.yy.android.sharesdk.core.UserInfo2;

public class QweiboUserInfo implements UserInfo2 {

	private String name;
	private String portraitUrl;

	private int gender;
	
	public void setGender(int g){
		this.gender = g;
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getNick() {
		return this.name;
	}

	@Override
	public String getPortraitUrl() {
		return this.portraitUrl;
	}

	@Override
	public int getGender() {
		return gender;
	}

	@Override
	public String getSnsId() {
		// The class has no id field, so this is null in every case.
		return null;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the same value as getPortraitUrl.
	 */
	public String getPortrait() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

}
