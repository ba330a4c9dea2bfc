/*
 * Stand-in for Umeng's update service (com.umeng.update), which can't be had here. update() answers
 * once on the main thread: 2 when not on wifi; else 0 with an UpdateResponse when the newest
 * versionCode named by the JVM system property "umeng.update.version" is above the installed one,
 * else 1 (no property: no update). It downloads nothing, so downloadedFile is null.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(final Context context) {
		final UmengUpdateListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifi == null || !wifi.isConnected()) {
					target.onUpdateReturned(2, null);
					return;
				}
				int newest = Integer.getInteger("umeng.update.version", -1);
				if (newest > installedVersion(context)) {
					target.onUpdateReturned(0, new UpdateResponse(newest));
				} else {
					target.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startInstall(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		Toast.makeText(context, "发现新版本（" + response.versionCode + "）", Toast.LENGTH_LONG).show();
	}

	private static int installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
