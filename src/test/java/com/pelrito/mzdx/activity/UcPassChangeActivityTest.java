package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.utils.LoginConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UcPassChangeActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.start();
		LoginConstants.setUid("1002");
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static void change(UcPassChangeActivity activity, String oldPass, String newPass) {
		((EditText) activity.findViewById(R.id.uc_old_pass_et)).setText(oldPass);
		((EditText) activity.findViewById(R.id.uc_new_pass_et)).setText(newPass);
		activity.findViewById(R.id.btn_confirm_change).performClick();
	}

	@Test
	public void theNewPasswordIsStoredAndLogsIn() throws Exception {
		UcPassChangeActivity activity = Robolectric.setupActivity(UcPassChangeActivity.class);
		change(activity, "654321", "abcdef");
		Campus.waitFor(() -> activity.isFinishing());
		assertEquals("密码更新成功！", ShadowToast.getTextOfLatestToast());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_name_et)).setText("teacher");
		((EditText) login.findViewById(R.id.login_pass_et)).setText("abcdef");
		login.findViewById(R.id.btn_login).performClick();
		Campus.waitFor(() -> login.isFinishing());
		assertEquals("1002", LoginConstants.getUid());
	}

	@Test
	public void blankSameAndWrongOldPasswordsAreRefused() throws Exception {
		UcPassChangeActivity activity = Robolectric.setupActivity(UcPassChangeActivity.class);
		change(activity, "", "abc");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		change(activity, "abc", "abc");
		assertEquals("新旧密码不能一样！", ShadowToast.getTextOfLatestToast());
		change(activity, "not-mine", "abc");
		Campus.waitFor(() -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}
}
