/*
 * About screen that shows the app version and an underlined phone number and email address.
 * Tapping the phone number opens the dialer. Tapping the email opens a chooser of mail apps with
 * the subject, body and copy recipients filled in. The action bar's up arrow closes the screen,
 * and resume and pause are reported to Umeng's MobclickAgent analytics.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.utils.DeviceInfo;

/*
 *	com.pelrito.mzdx.activity.AboutActivity
   关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionTv;
	private TextView phoneTv;
	private TextView emailTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The up arrow enabled here is handled by the android.R.id.home case in
		// onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.color.mp_notice_subtitle));
		setContentView(R.layout.activity_about);
		versionTv = (TextView) findViewById(R.id.about_version);
		versionTv.setText("当前版本号：" + DeviceInfo.getVersionName());
		phoneTv = (TextView) findViewById(R.id.about_phone);
		// setFlags replaces the paint's whole flag set with the underline flag rather than adding
		// it to the existing flags.
		phoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		phoneTv.setTextColor(this.getResources().getColor(R.color.zicolor));
		// 设置邮箱字体和颜色
		emailTv = (TextView) findViewById(R.id.about_email);
		emailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// 设置邮箱颜色
		emailTv.setTextColor(Color.BLUE);
		emailTv.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 拨打电话按钮
		case R.id.about_phone:
			// The dial URI comes from a string resource; ACTION_DIAL only opens the dialer with
			// the number filled in and does not place the call.
			Uri phoneUri = Uri.parse(getString(R.string.about_phone_call));
			Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
			startActivity(intent);
			break;
		// 点击邮箱发送邮件处理
		case R.id.about_email:
			Uri uri = Uri.parse(getString(R.string.about_email_call));
			String[] email = {"support@example.com","service@example.com"};
			// ACTION_SENDTO with the resource URI limits the choice to apps that handle that URI's
			// scheme; the array is attached as copy recipients.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
			emailIntent.putExtra(Intent.EXTRA_CC, email); // 抄送人地址
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
			emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text));
			// The chooser makes the user pick a mail app each time, even when one is set as the
			// default.
			startActivity(Intent.createChooser(emailIntent, "请选择邮件类应用"));  
			break;
		default:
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
		// Home is handled by finish, but the item is still passed to the superclass, and its
		// result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can time the visit to
		// this screen.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
