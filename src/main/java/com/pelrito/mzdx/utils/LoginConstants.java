/*
 * Persists the logged-in user's fields and login flags in the app's default SharedPreferences, one
 * key per field. Each setter writes synchronously with commit(), and each getter supplies its own
 * default when the key is absent. AppConstant.getAppFlag hashes the uid read here.
 */
package com.pelrito.mzdx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelrito.mzdx.AppApplication;

/**
 * 登陆用户的常量 SharedPreferences
 */
public class LoginConstants {

	/**
	 * Both fields are set when the class first loads, so AppApplication.applicationContext must
	 * already hold a context by then.
	 */
	private static final Context context = AppApplication.applicationContext;
	private static SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

	private static final String KEY_AUTO_LOGIN = "auto_login";
	private static final String KEY_USER_PHONE = "phone";
	private static final String KEY_UID = "uid";
	private static final String USER_ROLE = "user_role";
	private static final String KEY_PASS_WORD = "password";
	private static final String VERSION_CODE = "version_code";
	/**
	 * The real name is stored under the key "nickname"; renaming this key would stop earlier saved
	 * values from being read.
	 */
	private static final String KEY_REAL_NAME = "nickname";
	private static final String KEY_USER_NAME = "username";
	private static final String KEY_IS_FIRST_LOGIN = "is_first_login";
	private static final String STUDENT_NUMBER = "student_number";

	public static void setUid(String uid) {
		// commit() finishes the write before returning; its boolean result is not checked.
		sp.edit().putString(KEY_UID, uid).commit();
	}

	public static int getVersionCode() {
		// -1 means no version code has been stored yet.
		return sp.getInt(VERSION_CODE, -1);
	}

	public static void setVersionCode(int versionCode) {
		sp.edit().putInt(VERSION_CODE, versionCode).commit();
	}

	public static String getUid() {
		return sp.getString(KEY_UID, "");
	}

	public static void setUserName(String userName) {
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public static String getUserName() {
		return sp.getString(KEY_USER_NAME, "");
	}

	public static void setRealName(String nickName) {
		sp.edit().putString(KEY_REAL_NAME, nickName).commit();
	}

	public static String getRealName() {
		return sp.getString(KEY_REAL_NAME, "");
	}

	public static void setPassWord(String userPass) {
		sp.edit().putString(KEY_PASS_WORD, userPass).commit();
	}

	public static String getPassWord() {
		return sp.getString(KEY_PASS_WORD, "");
	}

	public static void setUserPhone(String userPhone) {
		sp.edit().putString(KEY_USER_PHONE, userPhone).commit();
	}

	public static String getUserPhone() {
		// Unlike the uid and name getters, which default to an empty string, phone, student number
		// and role default to null, so callers must check them for null.
		return sp.getString(KEY_USER_PHONE, null);
	}

	public static void setStudentNumber(String studentNum) {
		sp.edit().putString(STUDENT_NUMBER, studentNum).commit();
	}

	public static String getStudentNumber() {
		return sp.getString(STUDENT_NUMBER, null);
	}


	public static void setIsFirstLogin(boolean isFirstLogin) {
		sp.edit().putBoolean(KEY_IS_FIRST_LOGIN, isFirstLogin).commit();
	}

	public static boolean isFristLogin() {
		// Stays true until setIsFirstLogin(false) is stored, while auto-login defaults to false.
		return sp.getBoolean(KEY_IS_FIRST_LOGIN, true);
	}


	public static void setIsAutoLogin(boolean isAutoLogin) {
		sp.edit().putBoolean(KEY_AUTO_LOGIN, isAutoLogin).commit();
	}

	public static boolean isAutoLogin() {
		return sp.getBoolean(KEY_AUTO_LOGIN, false);
	}
	public static String getUserRole() {
		return sp.getString(USER_ROLE, null);
	}

	public static void setUserRole(String userRole) {
		sp.edit().putString(USER_ROLE, userRole).commit();
	}
}
