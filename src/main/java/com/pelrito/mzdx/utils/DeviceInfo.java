/*
 * Reads device identity, model, OS version and this app's package data through AppApplication's
 * context, and checks whether a file on disk parses as an APK. getSoftVersion and getVersionName
 * both go through getPackageInfo, which returns null when the lookup fails.
 */
package com.pelrito.mzdx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelrito.mzdx.AppApplication;

public class DeviceInfo {

    /**
     * get the uniquely deviceId, falling back to the wifi mac address
     */
    public static String getDeviceId() {
        TelephonyManager mTm = (TelephonyManager) AppApplication.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = mTm.getDeviceId();
        // Whitespace-only ids count as missing, so "  " also falls back to the MAC address from
        // the current Wi-Fi connection info, which is returned without further checks.
        if (deviceId == null || deviceId.trim().length() == 0) {
            WifiManager wifi = (WifiManager) AppApplication.applicationContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            deviceId = info.getMacAddress();
        }
        return deviceId;
    }

    /**
     * 取得手机型号
     */
    public static String getMobileType() {
        return Build.MODEL;
    }

    /**
     * 取得手机sdk版本
     *
     */
    public static int getSdkIntVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Returns a release name string such as "4.4", unlike the integer API level above.
     */
    public static String getSdkVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 取得手机软件包信息
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo packInfo = null;
        try {
            // On NameNotFoundException the stack trace is printed and null is returned to
            // getSoftVersion and getVersionName.
            packInfo = AppApplication.applicationContext.getPackageManager().getPackageInfo(AppApplication.applicationContext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    /**
     * 软件的版本号
     */
    public static int getSoftVersion() {
        return getPackageInfo().versionCode;
    }

    /**
     * 软件的版本名
     */
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * 检查获得的downapk是否正确
     */
    public static boolean checkApkFile(String apkFilePath){
        boolean result = false;
        try {
            PackageManager pManager = AppApplication.applicationContext.getPackageManager();
            // Only checks that the archive parses into package info; its package name and version
            // are not compared with this app's. Any exception thrown while parsing also yields
            // false.
            PackageInfo pInfo = pManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if(pInfo == null){
                result = false;
            }else{
                result = true;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }
}
