/*
 * Passes StatEvents to the Hiido SDK. toProperty converts an event's extras to a Property.
 * reportEvent sends timestamp, category and name, and reportTimedEvent adds the numeric value.
 * Each SDK call is wrapped so that failures are only logged, and setUserId passes the logged-in
 * uid.
 */
package com.yy.ourtimes.statistics;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

/**
 * A helper class to report data to Hiido.
 */
class HiidoAdapter {
	private static final String TAG = "HiidoAdapter";

	/**
	 * Returns null for a null event or empty extras. Each entry goes to the Property overload for
	 * its boxed type; booleans become 1.0 or 0.0, and anything else is sent as its toString.
	 */
	public static Property toProperty(StatEvent event) {
		Property property = null;
		if (event != null && FP.size(event.extras) > 0) {
			property = new Property();
			// Copy to property.
			for (Map.Entry<String, Object> entry : event.extras.entrySet()) {
				if (entry.getValue() instanceof Long) {
					property.a(entry.getKey(), ((Long) entry.getValue()).longValue());
				} else if (entry.getValue() instanceof Integer) {
					property.a(entry.getKey(), ((Integer) entry.getValue()).intValue());
				} else if (entry.getValue() instanceof Short) {
					property.a(entry.getKey(), ((Short) entry.getValue()).shortValue());
				} else if (entry.getValue() instanceof Byte) {
					property.a(entry.getKey(), ((Byte) entry.getValue()).byteValue());
				} else if (entry.getValue() instanceof Float) {
					property.a(entry.getKey(), ((Float) entry.getValue()).floatValue());
				} else if (entry.getValue() instanceof Double) {
					property.a(entry.getKey(), ((Double) entry.getValue()).doubleValue());
				} else if (entry.getValue() instanceof Boolean) {
					property.a(entry.getKey(), ((Boolean) entry.getValue()).booleanValue() ? 1.0 : 0.0);
				} else {
					property.a(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		return property;
	}

	public static void reportEvent(StatEvent event) {
		if (event != null) {
			try {
				// Untimed form: the event's value is not sent.
				HiidoSDK.a().a(event.timestamp, event.category, event.name, toProperty(event));
			} catch (Throwable err) {
				Logger.error(TAG, "reportTimesEvent failed.", err);
			}
		}
	}

	public static void reportTimedEvent(StatEvent event) {
		if (event != null) {
			try {
				// event.value is passed as the event's measured value.
				HiidoSDK.a().a(event.timestamp, event.category, event.value, event.name,
						toProperty(event));

			} catch (Throwable err) {
				Logger.error(TAG, "reportTimesEvent failed.", err);
			}
		}
	}

    public static void setUserId() {
	    try {
	        HiidoSDK.a().a(LoginSessionManager.getInstance().getUid());
        } catch (Throwable err) {
	        Logger.error(TAG, "reportTimesEvent failed.", err);
        }
    }
}
