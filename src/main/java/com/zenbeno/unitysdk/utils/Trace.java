package com.zenbeno.unitysdk.utils;

import android.util.Log;

import com.zenbeno.unitysdk.TaiyouSetting;

/**
 * Logging wrappers that print only when TaiyouSetting.isTestMode() is true.
 */
public class Trace {
	private static final String TRACE_TITLE = "UnitySDKT_Trace";

	public static void debug(String titleTag, String contentTag) {
		if (TaiyouSetting.isTestMode()) {

			Log.i(titleTag, contentTag);

		}

	}

	public static void error(String titleTag, String contentTag) {
		if (TaiyouSetting.isTestMode()) {

			Log.e(titleTag, contentTag);

		}

	}
	
	/**
	 * The test-mode check is repeated inside debug(String, String); the outcome stays the same.
	 */
	public static void debug(String contentTag) {
		if (TaiyouSetting.isTestMode()) {

			debug(TRACE_TITLE, contentTag);

		}

	}

	public static void error(String contentTag) {
		if (TaiyouSetting.isTestMode()) {

			error(TRACE_TITLE, contentTag);

		}

	}

	public static void printStackTrace(Exception ex) {
		if (TaiyouSetting.isTestMode()) {
			ex.printStackTrace();
		}

	}
}
