package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.help.GuiderPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pelrito.umeng.FeedbackActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SettingsActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(SettingsActivity.class);
	}

	@After
	public void tearDown() {
		System.clearProperty("umeng.update.version");
		Campus.tearDown();
	}

	private Intent click(int row) {
		activity.findViewById(row).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Wifi on or off, as NetUtil and the update agent read it. */
	public static void setWifi(Context context, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	@Test
	public void rowsOpenTheGuideFeedbackAndAbout() {
		Intent guide = click(R.id.setting_guider_tv);
		assertEquals(GuiderPageActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("is_from_setting", false));
		assertEquals(FeedbackActivity.class.getName(), click(R.id.setting_feedback_tv).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), click(R.id.setting_about_us_tv).getComponent().getClassName());
	}

	@Test
	public void checkForUpdatesAnswersByWifiAndNewestVersion() {
		setWifi(activity, false);
		activity.findViewById(R.id.setting_check_version_tv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("没有wifi连接， 只在wifi下更新", ShadowToast.getTextOfLatestToast());

		setWifi(activity, true);
		System.setProperty("umeng.update.version", "9");
		activity.findViewById(R.id.setting_check_version_tv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("您已经安装了最新的版本！", ShadowToast.getTextOfLatestToast());

		System.setProperty("umeng.update.version", "10");
		activity.findViewById(R.id.setting_check_version_tv).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("发现新版本（10）", ShadowToast.getTextOfLatestToast());
	}
}
