/*
 * Keeps shared static values and a tag-and-message shortcut to Log.i.
 */
package com.galnedex.utlis;

import android.util.Log;

public class Utils {
	/** 升级对话框的宽和高 */
	public static int DialogW2 = 600;
	public static int DialogH2 = 400;

	public static void print(String tag, String message) {
		Log.i(tag, message);
	}
}
