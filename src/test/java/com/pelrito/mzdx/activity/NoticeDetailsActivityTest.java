/*
 * Opens NoticeDetailsActivity for notice ids served by the CampusServer and checks its header
 * fields, HTML body and attachment image. open waits until the title has text. What a tap on the
 * attachment does depends on network and storage, which the tests set through
 * SettingsActivityTest.setWifi and ShadowEnvironment. The text reader must start with the file's
 * name, a confirm dialog must come first when off Wi-Fi, and a toast must appear when no storage
 * is mounted. started reports the next started screen and its file_name, or null when none was
 * started.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static NoticeDetailsActivity open(String noticeId) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("notice_id", noticeId);
		NoticeDetailsActivity activity = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.tv_title);
		Campus.waitFor(() -> title.getText().length() > 0);
		return activity;
	}

	private static String started(NoticeDetailsActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("file_name");
	}

	@Test
	public void showsTheNoticeAndItsAttachmentOpensTheReader() throws Exception {
		NoticeDetailsActivity activity = open("1");
		assertEquals("关于考试安排的通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Only the label and the year are checked; the rest of the time text is not pinned.
		assertTrue(((TextView) activity.findViewById(R.id.tv_pub_time)).getText().toString().startsWith("发布时间：2016-"));
		assertEquals("发布人：教务处", ((TextView) activity.findViewById(R.id.tv_pub_author)).getText().toString());
		WebView content = (WebView) activity.findViewById(R.id.wv_pub_content);
		// The body is loaded as data rather than a URL, so its HTML is read back from the WebView
		// shadow.
		assertTrue(shadowOf(content).getLastLoadData().data.startsWith("<p>考试安排"));
		ImageView attach = (ImageView) activity.findViewById(R.id.attach_preview_image);
		assertEquals(R.mipmap.kecheng, shadowOf(attach.getDrawable()).getCreatedFromResId());

		// With Wi-Fi on and storage mounted nothing is asked, so the tap starts the reader
		// straight away.
		SettingsActivityTest.setWifi(activity, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		attach.performClick();
		assertEquals(TextFileReadActivity.class.getName() + " notice-gbk.txt", started(activity));
	}

	@Test
	public void offWifiADialogAsksFirstAndWithoutStorageAToastSaysSo() throws Exception {
		NoticeDetailsActivity activity = open("1");
		ImageView attach = (ImageView) activity.findViewById(R.id.attach_preview_image);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsActivityTest.setWifi(activity, false);
		attach.performClick();
		// Idling lets the dialog appear before it is fetched.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The negative button cancels, so nothing is started.
		assertNull(started(activity));
		attach.performClick();
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button the reader opens the same file as on Wi-Fi.
		ShadowLooper.idleMainLooper();
		assertEquals(TextFileReadActivity.class.getName() + " notice-gbk.txt", started(activity));

		SettingsActivityTest.setWifi(activity, true);
		// Storage is checked even on Wi-Fi: with storage unmounted the tap shows a toast and
		// starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		attach.performClick();
		assertEquals("抱歉，您没有挂载存储卡，不能下载该文件！", ShadowToast.getTextOfLatestToast());
		assertNull(started(activity));
	}

	@Test
	public void aNoticeWithoutFileHasNoAttachmentAndAnUnknownOneShowsRCode() throws Exception {
		NoticeDetailsActivity activity = open("3");
		ImageView attach = (ImageView) activity.findViewById(R.id.attach_preview_image);
		assertNull(attach.getDrawable());
		// performClick returns false when no click listener is set, so a notice without a file
		// gives the image no tap action.
		assertFalse(attach.performClick());

		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("notice_id", "999");
		// An unknown id is answered by the server with a refusal that only shows as a toast.
		Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup();
		Campus.waitFor(() -> "通知不存在！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
