/*
 * Drives the launcher AppActivity under Robolectric and checks which screen it starts once it has
 * finished. setUp starts the CampusServer and stores a baseline: guide already seen, version code
 * 9, auto-login on, and user student with the hashed password. Each test changes one setting
 * before calling launch. launch waits until the activity finishes, so any server answer has been
 * handled, then returns the class name of the activity it started.
 */
package com.pelrito.mzdx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrito.mzdx.activity.LoginActivity;
import com.pelrito.mzdx.activity.MainPageActivity;
import com.pelrito.mzdx.help.GuiderPageActivity;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: splash, then the guide, auto-login or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.start();
		LoginConstants.setIsFirstLogin(false);
		// 9 is the code the guide itself stores when it is finished (see GuiderPageActivityTest),
		// so the launcher skips the guide; setting 8 later brings it back.
		LoginConstants.setVersionCode(9);
		LoginConstants.setIsAutoLogin(true);
		LoginConstants.setUserName("student");
		LoginConstants.setPassWord(StringUtils.getMD5String("123456"));
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private String launch() throws Exception {
		final AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		// The launcher decides asynchronously. Waiting on isFinishing returns as soon as the next
		// screen is started, or fails after about ten seconds.
		Campus.waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void autoLoginWithStoredNameAndPasswordOpensTheMainPage() throws Exception {
		// An empty uid means no session, so the uid and real name asserted below can only have
		// come from a login made against the server.
		LoginConstants.setUid("");
		assertEquals(MainPageActivity.class.getName(), launch());
		assertEquals(Campus.STUDENT_ID, LoginConstants.getUid());
		assertEquals("张三", LoginConstants.getRealName());
	}

	@Test
	public void firstRunAndNewerVersionOpenTheGuide() throws Exception {
		LoginConstants.setIsFirstLogin(true);
		assertEquals(GuiderPageActivity.class.getName(), launch());
		LoginConstants.setIsFirstLogin(false);
		LoginConstants.setVersionCode(8);
		assertEquals(GuiderPageActivity.class.getName(), launch());
	}

	@Test
	public void refusedAutoLoginAndAutoLoginOffOpenLogin() throws Exception {
		LoginConstants.setPassWord(StringUtils.getMD5String("wrong"));
		assertEquals(LoginActivity.class.getName(), launch());
		LoginConstants.setIsAutoLogin(false);
		assertEquals(LoginActivity.class.getName(), launch());
	}
}
