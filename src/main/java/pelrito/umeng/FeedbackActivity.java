package pelrito.umeng;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.utils.StringUtils;
import com.pelrito.mzdx.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

/**
 * 意见反馈：把填写的内容交给友盟反馈服务
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentEt;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));
		contentEt = (EditText) findViewById(R.id.et_feedback);
		sendButton = (Button) findViewById(R.id.btn_feedback_send);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentEt.getText().toString().trim();
		if (StringUtils.isBlank(content)) {
			ToastUtil.showToastShort("反馈内容不能为空！");
			return;
		}
		new FeedbackAgent(this).sendFeedback(content);
		ToastUtil.showToastShort("感谢您的反馈！");
		finish();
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
}
