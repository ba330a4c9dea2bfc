package com.pelrito.mzdx.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "mzdx";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
