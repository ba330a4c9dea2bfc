package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.provider.SearchHistoryProvider;
import com.pelrito.mzdx.utils.LoginConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private UserCenterActivity activity;

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
		activity = Robolectric.setupActivity(UserCenterActivity.class);
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private int suggestions() {
		Uri uri = Uri.parse("content://" + SearchHistoryProvider.AUTHORITY + "/suggestions");
		try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void rowsOpenPasswordChangeAndClearTheSearchHistory() throws Exception {
		activity.findViewById(R.id.user_pass_change_tv).performClick();
		assertEquals(UcPassChangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.user_notice_remind_tv).performClick();
		assertEquals("开发中，敬请期待！", ShadowToast.getTextOfLatestToast());

		new SearchRecentSuggestions(activity, SearchHistoryProvider.AUTHORITY, SearchHistoryProvider.MODE).saveRecentQuery("考试", null);
		Campus.waitFor(() -> suggestions() == 1);
		activity.findViewById(R.id.user_clear_search_tv).performClick();
		Campus.waitFor(() -> suggestions() == 0);
	}

	@Test
	public void logoutClearsTheLoginOpensLoginAndAnswersTheMainPage() {
		LoginConstants.setIsAutoLogin(true);
		LoginConstants.setUserName("student");
		activity.findViewById(R.id.uc_logout_button).performClick();
		assertEquals("", LoginConstants.getUid());
		assertEquals("", LoginConstants.getUserName());
		assertFalse(LoginConstants.isAutoLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(724, shadowOf(activity).getResultIntent().getIntExtra("code", 0));
		assertTrue(activity.isFinishing());
	}
}
