/*
 * Drives LoginActivity against the CampusServer by typing into the name and password fields and
 * pressing login. setUp turns auto-login off and clears the uid before building the activity, so
 * the form is shown and any stored state seen afterwards came from the login itself. A success
 * must store uid, name, hashed password, student number and role, turn auto-login on and open the
 * main page. Blank or wrong input must leave the activity open and start nothing.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		Campus.start();
		// Off here, so finding it on after a success proves the login turned it on.
		LoginConstants.setIsAutoLogin(false);
		LoginConstants.setUid("");
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private void login(String name, String password) {
		((EditText) activity.findViewById(R.id.login_name_et)).setText(name);
		((EditText) activity.findViewById(R.id.login_pass_et)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void successStoresTheLoginTurnsAutoLoginOnAndOpensTheMainPage() throws Exception {
		login("student", "123456");
		Campus.waitFor(() -> activity.isFinishing());
		assertEquals(MainPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LoginConstants.isAutoLogin());
		assertEquals(Campus.STUDENT_ID, LoginConstants.getUid());
		assertEquals("student", LoginConstants.getUserName());
		assertEquals(StringUtils.getMD5String("123456"), LoginConstants.getPassWord());
		assertEquals("20140001", LoginConstants.getStudentNumber());
		assertEquals("学生", LoginConstants.getUserRole());
	}

	@Test
	public void blankFieldsAndAWrongPasswordAreRefused() throws Exception {
		// A space-only password counts as blank and is refused before any request, so its toast is
		// there without waiting.
		login("student", " ");
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		login("student", "654321");
		// A wrong password is only refused by the server's answer, hence the wait.
		Campus.waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(LoginConstants.isAutoLogin());
	}
}
