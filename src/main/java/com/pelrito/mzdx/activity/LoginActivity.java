package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.os.Bundle;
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

/*
 *	com.pelrito.mzdx.activity.LoginActivity
   登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameEt, passWordEt;
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
		userNameEt = (EditText) findViewById(R.id.login_name_et);
		passWordEt = (EditText) findViewById(R.id.login_pass_et);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		String userName = userNameEt.getText().toString().trim();
		String passWord = passWordEt.getText().toString().trim();
		if (StringUtils.isBlank(userName) || StringUtils.isBlank(passWord)) {
			ToastUtil.showToastShort("用户名和密码不能为空！");
			return;
		}
		setShowDialog(true);
		put("userName", userName);
		put("passWord", StringUtils.getMD5String(passWord));
		request(AppConstant.loginAction);
	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		super.onFinish(data, tag);
		if (data == null) {
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
		} else if (data.getInt("rType") != 1) {
			ToastUtil.showToastShort(data.getString("rCode"));
		} else {
			LoginConstants.setUid(data.getString("userId"));
			LoginConstants.setUserName(data.getString("userName"));
			LoginConstants.setPassWord(data.getString("passWord"));
			LoginConstants.setStudentNumber(data.getString("studentNumber"));
			LoginConstants.setRealName(data.getString("realName"));
			LoginConstants.setUserRole(data.getString("category"));
			LoginConstants.setIsAutoLogin(true);
			startActivity(new Intent(this, MainPageActivity.class));
			finish();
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
