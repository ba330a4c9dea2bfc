package com.pelrito.mzdx.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog for the fragments of the activity that was handed to init (the main page).
 */
public class SProgressDialog {

	private static Activity activity;
	private static ProgressDialog progressDialog;

	public static void init(Activity owner) {
		closeProgressDialog();
		activity = owner;
		progressDialog = null;
	}

	public static void showProgressDialog(String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
