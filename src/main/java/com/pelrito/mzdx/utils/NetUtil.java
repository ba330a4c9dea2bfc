package com.pelrito.mzdx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrito.mzdx.AppApplication;

public class NetUtil {

	/** 当前是否连着 wifi */
	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
}
