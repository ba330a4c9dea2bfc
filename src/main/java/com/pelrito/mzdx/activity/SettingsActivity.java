/*
 * Settings screen that routes taps on its entries to the guide pages, a manual update check
 * through Umeng's update agent, feedback and the about page. The update check registers a listener
 * and then calls update. The listener closes the progress dialog and acts on the returned status.
 * onDestroy unregisters the listener again.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.pelrito.mzdx.AppApplication;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.help.GuiderPageActivity;
import com.pelrito.mzdx.utils.ToastUtil;

import java.io.File;

import pelrito.umeng.FeedbackActivity;

public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
	}

	/**
	 * Dispatches on the tapped view's id; ids not listed here are ignored.
	 */
	public void itemClick(View view) {
		switch (view.getId()) {
		case R.id.setting_guider_tv:
			Intent intent = new Intent(this, GuiderPageActivity.class);
			// Marks that GuiderPageActivity was opened from this screen.
			intent.putExtra("is_from_setting", true);
			startActivity(intent);
			break;
		case R.id.setting_check_version_tv: // 检测更新
			// Auto popup is turned off so that the result is handled only by the listener below,
			// not by the agent's own prompt.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			showProgressDialog("检查更新中...");
			// The listener must be registered before update() so that the reply reaches it.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					closeProgressDialog();
					switch (updateStatus) {
					case 0: // has update
						// A package the agent already holds is installed directly; when it returns
						// null, the agent's update dialog is shown instead.
						File file = UmengUpdateAgent.downloadedFile(AppApplication.applicationContext, updateInfo);
						if (file != null) {
							UmengUpdateAgent.startInstall(AppApplication.applicationContext, file);
						} else {
							UmengUpdateAgent.showUpdateDialog(AppApplication.applicationContext, updateInfo);
						}
						break;
					case 1: // has no update
						ToastUtil.showToastShort("您已经安装了最新的版本！");
						break;
					case 2: // none wifi
						ToastUtil.showToastShort("没有wifi连接， 只在wifi下更新");
						break;
					case 3: // time out
						ToastUtil.showToastShort("超时");
						break;
					}
				}

			});
			UmengUpdateAgent.update(AppApplication.applicationContext);
			break;

		case R.id.setting_feedback_tv:
			Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;

		case R.id.setting_about_us_tv:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The agent keeps the listener, which refers to this activity; clearing it here stops a
		// late reply from acting on a destroyed activity.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

}
