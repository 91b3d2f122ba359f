/*
 * Logging wrappers that write to the Android log, or print a stack trace, only when
 * TaiyouSetting.isTestMode() returns true, and do nothing otherwise; debug logs at info level.
 */
package com.zenbeno.unitysdk.utils;

import android.util.Log;

import com.zenbeno.unitysdk.TaiyouSetting;

public class Trace {
	private static final String TRACE_TITLE = "UnitySDKT_Trace";

	public static void debug(String tag, String message) {
		if (TaiyouSetting.isTestMode()) {

			Log.i(tag, message);

		}

	}

	public static void error(String tag, String message) {
		if (TaiyouSetting.isTestMode()) {

			Log.e(tag, message);

		}

	}
	
	/**
	 * Uses the fixed tag above; the delegate checks test mode again.
	 */
	public static void debug(String message) {
		if (TaiyouSetting.isTestMode()) {

			debug(TRACE_TITLE, message);

		}

	}

	public static void error(String message) {
		if (TaiyouSetting.isTestMode()) {

			error(TRACE_TITLE, message);

		}

	}

	public static void printStackTrace(Exception ex) {
		if (TaiyouSetting.isTestMode()) {
			ex.printStackTrace();
		}

	}
}
