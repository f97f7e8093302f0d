/*
 * Reads this app's own package data (version name, a build number from manifest meta-data, last
 * update time) and answers runtime questions: snapshot or release build, foreground or background,
 * and lock screen state. Most version queries go through getPackageInfo, which returns null
 * instead of throwing when the package is not found, so callers fall back to "", 0 or false.
 * getForceUpdateUrl builds on isReleaseVersion to choose its endpoint.
 */
package com.yy.ourtimes.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.yy.androidlib.util.logging.Logger;

import java.util.List;

public class AppInfoUtil {
	
    /**
     * Returns "" for a null context or a missing version name; a name ending in "-SNAPSHOT" has
     * its last dot-separated part replaced by the manifest build number, e.g. "1.2.3-SNAPSHOT"
     * with build 456 becomes "1.2.456".
     */
    public static String getVersionName(Context context) {
		if (context == null) {
			return "";
		}
		
		PackageInfo info = getPackageInfo(context);
		String versionName = "";
        if (info == null || info.versionName == null) {
        } else if (info.versionName.endsWith("-SNAPSHOT")) {
        	//当versionName以-SNAPSHOT结尾时，
        	//将最后一段替换为SvnBuildVersion
            versionName = info.versionName.substring(0, info.versionName.lastIndexOf('.'))
                + "." + AppInfoUtil.getSvnBuildVersion(context);
        } else {
        	versionName = info.versionName;
        }
		
		return versionName;
	}
    
	/**
	 * Reads the integer meta-data "SvnBuildVersion" from the application's manifest entry; any
	 * failure, including an application with no meta-data at all, is logged and yields 0.
	 */
	public static int getSvnBuildVersion(Context context) {
		int versionCode = 0;
		if (context != null) {
			try {
				String pName = context.getPackageName();
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pName,
						PackageManager.GET_META_DATA);
				versionCode = appInfo.metaData.getInt("SvnBuildVersion");
			} catch (Exception e) {
				Logger.error(AppInfoUtil.class, e);
			}
		}
		return versionCode;
	}

	public static long getLastUpdateTime(Context context) {
		if (context == null) {
			return 0;
		}
		
		PackageInfo info = getPackageInfo(context);
		if (info != null && info.lastUpdateTime != 0) {
			return info.lastUpdateTime;
		}
		return 0;
	}	
	
	public static boolean isSnapshot(Context context) {
		PackageInfo info = getPackageInfo(context);
		if (info != null && info.versionName.contains("SNAPSHOT")) {
			return true;
		}
		return false;
	}
	
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			String pn = context.getPackageName();
			// Flags 0 ask for the basic package info only; a NameNotFoundException is logged and
			// leaves the result null.
			packageInfo = pm.getPackageInfo(pn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error("PackageManager.NameNotFoundException context", e);
		}

		return packageInfo;
	}
	
	public static String getForceUpdateUrl(Context context) {
        String forceUpdateUrl;
        if (isReleaseVersion(context)) {
        	forceUpdateUrl = "http://update.example/androidUpdate/getForceversion";
        } else {
        	forceUpdateUrl = "http://203.0.113.90:8099/api/1/forceversion/getAll";
        }
        // The setting ourtimes.forceUpdateUrl, when set, points the check at another server.
        return System.getProperty("ourtimes.forceUpdateUrl", forceUpdateUrl);
        
    }
	
	public static boolean isReleaseVersion(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
        // Release means the version name exists and lacks "SNAPSHOT", so unreadable package info
        // counts as non-release and getForceUpdateUrl then picks the second endpoint.
        return packageInfo != null && packageInfo.versionName != null && !packageInfo.versionName.contains("SNAPSHOT");
	}

    public static boolean isAppInBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        
        // From API 21 the process list is scanned: the app counts as foreground when any process
        // with foreground importance lists this package, and a null list keeps the default of
        // background.
        if (Build.VERSION.SDK_INT > 20) {
        	//获取正在运行的进程信息
        	List<ActivityManager.RunningAppProcessInfo> procInfos  = activityManager.getRunningAppProcesses();
        	if (procInfos == null) {
        		return isInBackground;
        	}
        	for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
        		if(processInfo.importance  ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] temp = processInfo.pkgList;
                    for(String ptCnf : temp) {//获取正在运行应用的包名
                        if(ptCnf.equals(context.getPackageName())){
                            isInBackground = false;
                        }
                    }
                }
        	}
		} else {
			// Below API 21 only the top task is fetched, and the app is foreground exactly when
			// that task's top activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            isInBackground = !runningTaskInfos.get(0).topActivity.
                getPackageName().equals(context.getPackageName());
		}
        
        return isInBackground;
    }

    /**
     * 判断是否处于锁屏状态
     */
    public static boolean isKeyguardLocked(Context mContext) {  
        KeyguardManager keyguardManager = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);  
        // True while the keyguard puts input into restricted mode, as reported by KeyguardManager.
        return keyguardManager.inKeyguardRestrictedInputMode();  
    }  
}
