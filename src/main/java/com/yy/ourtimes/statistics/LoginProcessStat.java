/*
 * Tracks one login attempt. start picks the event name from the login type, records the start time
 * and stores the type as the first step. Each report appends a final step to the "=>"-joined path
 * and sends it. Success sends the path with elapsed milliseconds, and failure sends it with the
 * error code and reason.
 */
package com.yy.ourtimes.statistics;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.AppConstants;

/**
 * 手机登录统计 PHONE_LOGIN1 第三方登录统计 SNS_LOGIN1 自动登录统计 AUTO_LOGIN1
 */
public class LoginProcessStat {
	private static final String TAG = "LoginProcess";

	/**
	 * 使用的登录类型
	 */
	private AppConstants.LoginType loginType;
	/**
	 * 统计的事件
	 */
	private String statEvent;

	/**
	 * 开始时间
	 */
	private long startTime;

	/**
	 * 过程要素，使用=> 分割
	 */
	private String steps;

	/**
	 * 开始统计事件
	 * @param type 登录使用的类型
	 * @return 登录过程统计实例
	 */
	public static LoginProcessStat start(AppConstants.LoginType type) {
		LoginProcessStat stat = new LoginProcessStat();
		stat.loginType = type;
		// A null type, or one outside the phone, auto and SNS cases, gives an empty event name.
		stat.statEvent = eventName(type);
		stat.begin();

		return stat;
	}

	private LoginProcessStat() {
	}

	/**
	 * Public, so calling it again restarts the timer and resets the step path.
	 */
	public void begin() {
		this.startTime = System.currentTimeMillis();
		// loginType must be non-null here, since toString is called on it.
		this.steps = this.loginType.toString();

		Logger.info(TAG, "start stat login process:" + this.steps);
	}

	public void reportSuccess(String step) {
		String finalSteps = appendStep(step);
		// e.g. a start at 1,000 ms and success at 3,500 ms report 2,500 ms.
		long useTime = System.currentTimeMillis() - this.startTime;
		Logger.info(TAG, this.loginType.toString() + " login:" + finalSteps + ":" + useTime);

		StatisticsReporter.reportEventLongString(statEvent, finalSteps, useTime, null);
	}

	public void reportFailure(String step, int errorCode, String errorReason) {
		String finalSteps = appendStep(step);
		Logger.error(TAG, this.loginType.toString() + " login failed:" + finalSteps);
		StatisticsReporter.reportEventStrings(statEvent, finalSteps,
				String.valueOf(errorCode), errorReason);
	}

	private String appendStep(String step) {
		// Changes the stored path, so a second report on the same instance includes both steps,
		// e.g. "<type>=>a=>b".
		this.steps += "=>" + step;
		return this.steps;
	}

	private static String eventName(AppConstants.LoginType type) {
		String event = "";
		if (type != null) {
			switch (type) {
				case PHONE:
					event = "PHONE_LOGIN1";
					break;
				case AUTO_LOGIN:
					event = "AUTO_LOGIN1";
					break;
				case WECHAT:
				case WEIBO:
				case QQ:
				case YY:
					event = "SNS_LOGIN1";
					break;
				default:
					break;
			}
		}
		return event;
	}

	public AppConstants.LoginType getLoginType() {
		return loginType;
	}
}
