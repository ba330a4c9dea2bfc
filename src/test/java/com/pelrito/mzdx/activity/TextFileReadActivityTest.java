package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.utils.StorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TextFileReadActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.start();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static TextFileReadActivity open(String url, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("file_url", url).putExtra("file_name", fileName);
		return Robolectric.buildActivity(TextFileReadActivity.class, intent).setup().get();
	}

	private static String read(String fileName) throws Exception {
		TextFileReadActivity activity = open(Campus.fileUrl(fileName), fileName);
		TextView content = (TextView) activity.findViewById(R.id.tv_file_content);
		Campus.waitFor(() -> content.getText().length() > 0);
		return content.getText().toString();
	}

	@Test
	public void downloadsAndShowsGbkAndUtf8TextAndReusesTheCopy() throws Exception {
		new File(StorageUtil.txtPath, "notice-gbk.txt").delete();
		assertTrue(read("notice-gbk.txt").startsWith("期末考试安排\n"));
		assertTrue(read("notice-utf8.txt").startsWith("选课通知\n"));

		FileOutputStream copy = new FileOutputStream(new File(StorageUtil.txtPath, "notice-gbk.txt"));
		copy.write("本地副本".getBytes("UTF-8"));
		copy.close();
		assertEquals("本地副本", read("notice-gbk.txt"));
	}

	@Test
	public void aMissingFileAndANameOutsideTheFolderAreRefused() throws Exception {
		TextFileReadActivity missing = open(Campus.fileUrl("gone.txt"), "gone.txt");
		Campus.waitFor(() -> missing.isFinishing());
		assertEquals("下载失败，服务器上文件可能被删除！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StorageUtil.txtPath, "gone.txt").exists());

		TextFileReadActivity outside = open(Campus.fileUrl("notice-utf8.txt"), "../outside.txt");
		assertTrue(outside.isFinishing());
		assertEquals("下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(StorageUtil.txtPath, "../outside.txt").exists());
	}
}
