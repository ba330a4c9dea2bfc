/*
 * Splash screen that fades in its layout and, once the fade ends, picks the next screen. It goes
 * to the guide pages on a first launch or after an upgrade. It goes to the login screen when
 * auto-login is off or fails, and to the main page when a login with stored credentials succeeds.
 * The login goes through BaseActivity's put and request helpers, and the JSON overload of onFinish
 * chooses where to go. Every path ends by finishing this activity, so Back does not return to the
 * splash.
 */
package com.pelrito.mzdx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.pelrito.mzdx.activity.LoginActivity;
import com.pelrito.mzdx.activity.MainPageActivity;
import com.pelrito.mzdx.help.GuiderPageActivity;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.DeviceInfo;
import com.pelrito.mzdx.utils.LoginConstants;

/*
 *	com.pelrito.mzdx.AppActivity
   启动界面
 */
public class AppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置应用引导界面
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		// Opacity rises from 0.2 to 0.9 over 1500 ms, and routing waits for onAnimationEnd, so the
		// splash is shown for at least that long.
		AlphaAnimation alpha = new AlphaAnimation(0.2f, 0.9f);
		alpha.setDuration(1500);
		view.startAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// 判断是否是第一次登录
				if (LoginConstants.isFristLogin() || LoginConstants.getVersionCode() < DeviceInfo.getSoftVersion()) {
					Intent intent = new Intent(AppActivity.this, GuiderPageActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 判断是否是自动登录
					if (LoginConstants.isAutoLogin()) {
						// This branch does not navigate; the next screen is chosen in onFinish
						// once the login response arrives.
						checkActionLogin();
					} else {
						Intent intent = new Intent(AppActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}

	/** 初始化自动登录 */
	private void checkActionLogin() {
		// Credentials saved by the previous successful login are sent again, and the dialog opened
		// here is closed in onFinish.
		showProgressDialog("初始化应用登录状态...");
		put("userName", LoginConstants.getUserName());
		put("passWord", LoginConstants.getPassWord());
		// 请求登录
		request(AppConstant.loginAction);
	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		closeProgressDialog();
		super.onFinish(data, tag);
		if (data != null) {
			// Only rType 1 counts as success; any other value, or a null parse result, sends the
			// user to the login screen.
			int status = data.getInt("rType");
			if (status == 1) {
				// The returned profile overwrites the stored values, including the credentials
				// that the next auto-login will send.
				LoginConstants.setUid(data.getString("userId"));
				LoginConstants.setUserName(data.getString("userName"));
				LoginConstants.setPassWord(data.getString("passWord"));
				LoginConstants.setStudentNumber(data.getString("studentNumber"));
				LoginConstants.setRealName(data.getString("realName"));
				LoginConstants.setUserRole(data.getString("category"));
				Intent intent = new Intent(AppActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(AppActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			Intent intent = new Intent(AppActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
