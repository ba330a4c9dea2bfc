/*
 * Shows vertically centred toasts through one shared Toast, built on the application context the
 * first time it is needed, so a new message replaces the text on screen instead of queueing. The
 * resource-id overloads resolve the string and delegate.
 */
package com.pelrito.mzdx.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.pelrito.mzdx.AppApplication;

public class ToastUtil {

    private static Toast toast = null;

    public static void showToastLong(int strId) {
        String text = AppApplication.applicationContext.getString(strId);
        showToastLong(text);
    }

    public static void showToastShort(int strId) {
        String text = AppApplication.applicationContext.getString(strId);
        showToastShort(text);
    }

    public static void showToastLong(String text) {
		if (toast == null) {
			toast = Toast.makeText(AppApplication.applicationContext, "", Toast.LENGTH_LONG);
		}

        // The shared toast may have been created by the other method, so duration and gravity are
        // set again on every call.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setText(text);
        toast.show();
    }


    public static void showToastShort(String text) {
		if (toast == null) {
			toast = Toast.makeText(AppApplication.applicationContext, "", Toast.LENGTH_SHORT);
		}

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setText(text);
        toast.show();
    }
}
