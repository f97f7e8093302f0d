/*
 * Plain holder for the Sina profile fields that SinaController.parseUserInfo sets. nick comes from
 * screen_name, name from name, snsId from id, plus the portrait URL and a gender code. Unlike
 * QweiboUserInfo, nick and name are kept apart and the sns id is returned.
 */
package com.yy.android.sharesdk.sina;

import com.yy.android.sharesdk.core.UserInfo2;

public class SinaUserInfo implements UserInfo2{
	private String nick;
	private String name;
	private String portraitUrl;
	private String snsId;

	private int gender; //1 - 男 ； 2 - 女 0 - 未知
	
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setSnsId(String snsId) {
		this.snsId = snsId;
	}
	/**
	 * Returns the same value as getPortraitUrl.
	 */
	public String getPortrait() {
		return portraitUrl;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getNick() {
		return nick;
	}
	@Override
	public String getPortraitUrl() {
		return portraitUrl;
	}
	@Override
	public int getGender() {
		return gender;
	}

	@Override
	public String getSnsId() {
		return snsId;
	}
	
	
}
