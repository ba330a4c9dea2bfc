/*
 * Shows one notice fetched from the server by the id passed in the "notice_id" extra. onCreate
 * sets up the views, then reqDataFromServer sends the request through the BaseActivity put/request
 * helpers. When the reply arrives, onFinish fills in the title, time, author and HTML body. If the
 * reply names an attachment, the preview image becomes clickable, and onClick opens
 * TextFileReadActivity with the stored fileUrl and fileName, going through a confirmation dialog
 * answered in doPositiveListener when needed. Only onFinish sets fileName and fileUrl, so the
 * attachment path works only after a successful reply.
 */
package com.pelrito.mzdx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.AppConstant;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.NetUtil;
import com.pelrito.mzdx.utils.StorageUtil;
import com.pelrito.mzdx.utils.StringUtils;
import com.pelrito.mzdx.utils.ToastUtil;
import com.pelrito.mzdx.widget.CommonDialogFragment;

public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener,
		CommonDialogFragment.CommonDialogListener {

	private TextView titleTv, timeTv, creatorTv;
	private WebView contentWebView;
	private ImageView attachIv;
	private String noticeId;
	private String fileName, fileUrl;
	private CommonDialogFragment mDialog;
	/**
	 * Fragment tag under which the non-Wi-Fi confirmation dialog is shown.
	 */
	private String TAG_3G_TXT_HINT = "3g_txt_hint";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		// Read once here; reqDataFromServer sends whatever this holds, null included when the
		// extra is absent.
		noticeId = getIntent().getStringExtra("notice_id");
		initViewAndListener();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));

		reqDataFromServer();
	}

	private void initViewAndListener() {
		titleTv = (TextView) findViewById(R.id.tv_title);
		// Long titles stay on one line and scroll as a marquee; a TextView only animates its
		// marquee while focused or selected, hence the focusable-in-touch-mode setting below.
		titleTv.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleTv.setMarqueeRepeatLimit(-100);
		titleTv.setFocusableInTouchMode(true);
		titleTv.setClickable(true);

		timeTv = (TextView) findViewById(R.id.tv_pub_time);
		creatorTv = (TextView) findViewById(R.id.tv_pub_author);
		attachIv = (ImageView) findViewById(R.id.attach_preview_image);
		contentWebView = (WebView) findViewById(R.id.wv_pub_content);

		// The body is server-supplied HTML given to loadData in onFinish; images load
		// automatically and form input is not remembered.
		contentWebView.getSettings().setLoadWithOverviewMode(true);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setLoadsImagesAutomatically(true);
		contentWebView.getSettings().setSaveFormData(false);

		// 滚动条覆盖在内容上，背景透明
		contentWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		contentWebView.setBackgroundColor(Color.TRANSPARENT);

		// 使用软件渲染
		contentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	private void reqDataFromServer() {
		// The loading dialog stays up until the reply reaches onFinish.
		setShowDialog(true);
		put("userId", LoginConstants.getUid());
		put("flag", AppConstant.getAppFlag());
		put("noticeId", noticeId);
		request(AppConstant.noticeDetailAction);
	}

	@Override
	protected void onFinish(JsonMap data, String tag) {
		super.onFinish(data, tag);
		if (null == data) {
			ToastUtil.showToastShort("返回数据出现错误，请稍后重试！");
			return;
		}
		// rType 1 marks success; any other value means rCode carries the text shown to the user.
		if (data.getInt("rType") != 1) {
			ToastUtil.showToastShort(data.getString("rCode"));
			return;
		} else {
			// Success.
			titleTv.setText(data.getString("title"));
			timeTv.setText(getString(R.string.notice_detail_time, data.getString("createTime")));
			creatorTv.setText(getString(R.string.notice_detail_creator, data.getString("creator")));
			fileName = data.getString("fileName");
			// The click listener is attached only when a file name is present, so without an
			// attachment tapping the image does nothing and fileUrl stays null.
			if (!StringUtils.isBlank(fileName)) {
				attachIv.setImageResource(R.mipmap.kecheng);
				attachIv.setOnClickListener(this);
				fileUrl = data.getString("url");
			}
			
			String noticeContentStr = data.getString("content");
			// The charset sits in the MIME type so non-ASCII content decodes as UTF-8; the null
			// encoding argument means the data is not treated as base64.
			contentWebView.loadData(noticeContentStr, "text/html;charset=UTF-8",  null);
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
		case R.id.attach_preview_image:
			// Off Wi-Fi the user must first confirm in a dialog; on Wi-Fi the download proceeds
			// straight after the storage check.
			if (!NetUtil.isWifiConnected()) {
				mDialog = CommonDialogFragment.newInstance(getString(R.string.network_3g_txt_hint), this);
				mDialog.show(getFragmentManager(), TAG_3G_TXT_HINT);
				// Not cancelable, so the dialog ends only through doPositiveListener or
				// doNegativeListener.
				mDialog.setCancelable(false);
			} else {
				if(!StorageUtil.sdcardExist()){
					ToastUtil.showToastShort("抱歉，您没有挂载存储卡，不能下载该文件！");
					return;
				}
				go2ReadActivity();

			}

			break;
		default:
			break;
		}
	}

	private void go2ReadActivity() {
		Intent intent = new Intent(this, TextFileReadActivity.class);
		intent.putExtra("file_url", fileUrl);
		intent.putExtra("file_name", fileName);
		startActivity(intent);
	}

	@Override
	public void doPositiveListener() {
		// Repeats the storage check from onClick's Wi-Fi branch, because the dialog path skipped
		// it.
		if(!StorageUtil.sdcardExist()){
			ToastUtil.showToastShort("抱歉，您没有挂载存储卡，不能下载该文件！");
			return;
		}
		go2ReadActivity();
	}

	@Override
	public void doNegativeListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired in every activity to measure the
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
