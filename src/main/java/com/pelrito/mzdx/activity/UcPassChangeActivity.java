/*
 * Password change form. changePass validates the old and new entries, then sends both as MD5
 * digests along with the user id and the app flag. onFinish closes the screen when the server
 * reports success. The confirm button is the only trigger.
 */
package com.pelrito.mzdx.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.StringUtils;
import com.pelrito.mzdx.utils.ToastUtil;

public class UcPassChangeActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPassEt, newPassEt;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_change);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));

		initViewAndListener();
	}

	private void initViewAndListener() {
		oldPassEt = (EditText) findViewById(R.id.uc_old_pass_et);
		newPassEt = (EditText) findViewById(R.id.uc_new_pass_et);
		confirmButton = (Button) findViewById(R.id.btn_confirm_change);
		confirmButton.setOnClickListener(this);
	}

	private void changePass() {
		// Surrounding spaces are dropped, so "abc " and "abc" count as the same password, both
		// here and in the digest sent.
		String oldPassStr = oldPassEt.getText().toString().trim();
		String newPassStr = newPassEt.getText().toString().trim();

		// Both checks run locally, so no request goes out for empty or identical entries.
		if (StringUtils.isBlank(oldPassStr) || StringUtils.isBlank(newPassStr)) {
			ToastUtil.showToastShort("密码不能为空！");
		} else if (oldPassStr.trim().equals(newPassStr.trim())) {
			ToastUtil.showToastShort("新旧密码不能一样！");
		} else {
			// The loading dialog stays up until the reply reaches onFinish.
			setShowDialog(true);
			put("userId", LoginConstants.getUid());
			put("flag", AppConstant.getAppFlag());
			put("passWord", StringUtils.getMD5String(oldPassStr));
			put("passWordChange", StringUtils.getMD5String(newPassStr));
			request(AppConstant.changePassWordAction);

		}
	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		super.onFinish(data, tag);
		if (null == data) {
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
			return;
		}

		// rType 1 is success; otherwise the rCode text is shown and the form stays open for
		// another attempt.
		if (data.getInt("rType") != 1) {
			ToastUtil.showToastShort(data.getString("rCode"));
		} else {
			ToastUtil.showToastShort("密码更新成功！");
			finish();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_change:
			changePass();
			break;

		default:
			break;
		}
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
}
