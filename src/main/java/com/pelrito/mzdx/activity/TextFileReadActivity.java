/*
 * Downloads a text attachment to local storage and displays it. onCreate builds the target path
 * from StorageUtil.txtPath plus the "file_name" extra, rejects paths that leave that directory and
 * makes sure the directory exists. It then starts downlaodFile on a worker thread. The thread
 * posts its FileResult to handler as message 0. On the main thread, handler closes the progress
 * dialog and either shows the text, decoded through EncodingDetect, or reports the failure.
 */
package com.pelrito.mzdx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.download.FileDownload;
import com.pelrito.mzdx.download.FileResult;
import com.pelrito.mzdx.utils.StorageUtil;
import com.pelrito.mzdx.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import pelrito.textjustify.EncodingDetect;
import pelrito.textjustify.TextViewEx;

public class TextFileReadActivity extends BaseActivity {

	private String fileName, filePath, fileUrl;
	private String fileContentStr;
	private TextViewEx fileContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_read);
		fileUrl = getIntent().getStringExtra("file_url");
		fileName = getIntent().getStringExtra("file_name");
		// fileName comes from the caller's extra and may contain separators or ".." segments;
		// isInsideDir checks the joined result before anything is written.
		filePath = StorageUtil.txtPath + fileName;

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.mp_notice_subtitle));

		fileContentTv = (TextViewEx) findViewById(R.id.tv_file_content);

		if (!isInsideDir(StorageUtil.txtPath, filePath)) {
			ToastUtil.showToastShort("下载失败，请稍后重试！");
			finish();
			return;
		}

		// Both branches end in the same download; the only difference is that the directory is
		// created first when it is missing.
		File file = new File(StorageUtil.txtPath);
		if (!file.exists()) {
			if (!StorageUtil.createDir(StorageUtil.txtPath)) { // 创建文件夹失败
				ToastUtil.showToastShort("文件夹创建失败，请确保sd卡已经挂载，并重试！");
				finish();
				return;
			}
			showProgressDialog();
			downlaodFile(filePath);
		} else {
			showProgressDialog();
			downlaodFile(filePath);
		}
	}

	/**
	 * Created with the activity on the main thread, so the dialog and text updates run there
	 * rather than on the download thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeProgressDialog();
				FileResult fr = (FileResult) msg.obj;

				// EXSIT is handled like SUCCESS, so a file already on disk is read and shown.
				if (FileResult.SUCCESS == fr || FileResult.EXSIT ==fr) { // 下载成功
					fileContentStr = EncodingDetect.getText(filePath);
					fileContentTv.setText(fileContentStr, false);
				} else if (FileResult.FAILURE == fr) { // 下载失败

					ToastUtil.showToastShort("下载失败，服务器上文件可能被删除！");
					finish();
				}
				break;

			// Reached only for a message other than 0, which downlaodFile never sends.
			default:
				closeProgressDialog();
				ToastUtil.showToastShort("下载失败，请稍后重试！");
				break;
			}
		}
	};

	/**
	 * Compares canonical paths so that ".." and links are resolved first; base /x/txt with name
	 * "../a.txt" gives /x/a.txt and is rejected. The appended separator stops a sibling such as
	 * /x/txt2 from matching, and a resolution error counts as outside.
	 */
	private static boolean isInsideDir(String dirPath, String path) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void downlaodFile(final String destPath) {
		new Thread() {
			@Override
			public void run() {
				FileDownload fd = new FileDownload(fileUrl, destPath);
				FileResult fr = fd.download(false);
				// The result reaches the UI only through this message, since the worker thread
				// must not touch views.
				Message msg = handler.obtainMessage(0, fr);
				handler.sendMessage(msg);
			}
		}.start();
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
