/*
 * Checks MainPageActivity once signed in. Its tabs swap the fragment in main_container, and its
 * menu starts the other screens. A search intent delivered through newIntent starts a notice or
 * course search, and the query is kept by SearchHistoryProvider. The user centre's result decides
 * whether the main page closes. setUp keeps the controller so tests can call newIntent.
 * shownFragment idles the looper first because fragment transactions are committed later on the
 * main thread.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.fragment.NoticeFragment2;
import com.pelrito.mzdx.fragment.NoticeFragment5;
import com.pelrito.mzdx.fragment.NoticeLatestFragment;
import com.pelrito.mzdx.provider.SearchHistoryProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	private ActivityController<MainPageActivity> controller;
	private MainPageActivity activity;

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
		controller = Robolectric.buildActivity(MainPageActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private Class<?> shownFragment() {
		ShadowLooper.idleMainLooper();
		return activity.getFragmentManager().findFragmentById(R.id.main_container).getClass();
	}

	private String started() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchTheNoticeListsAndTheMenuLeadsToEveryScreen() {
		// The latest-notice list is shown before any tab is pressed.
		assertEquals(NoticeLatestFragment.class, shownFragment());
		activity.findViewById(R.id.main_tab_1).performClick();
		assertEquals(NoticeFragment2.class, shownFragment());
		assertTrue(activity.findViewById(R.id.main_tab_1).isSelected());
		activity.findViewById(R.id.main_tab_4).performClick();
		assertEquals(NoticeFragment5.class, shownFragment());

		ShadowActivity shadow = shadowOf(activity);
		shadow.clickMenuItem(R.id.menu_course_dir);
		assertEquals(CourseDirListActivity.class.getName(), started());
		shadow.clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(), started());
	}

	@Test
	public void aSubmittedSearchIsKeptAndOpensTheNoticeOrCourseSearch() throws Exception {
		// Both search items are pressed before any query arrives. The first query still opens
		// notice search and only the one with search_course set in APP_DATA opens course search,
		// so the last item pressed does not decide which search runs.
		shadowOf(activity).clickMenuItem(R.id.menu_search_notice);
		shadowOf(activity).clickMenuItem(R.id.menu_search_course);
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "考试"));
		Intent notices = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoticeSearchResultActivity.class.getName(), notices.getComponent().getClassName());
		assertEquals("考试", notices.getStringExtra("search_key"));

		Bundle appData = new Bundle();
		appData.putBoolean("search_course", true);
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "讲义").putExtra(SearchManager.APP_DATA, appData));
		Intent courses = shadowOf(activity).getNextStartedActivity();
		assertEquals(CourseSearchActivity.class.getName(), courses.getComponent().getClassName());
		assertEquals("讲义", courses.getStringExtra("search_key"));

		// Both queries must end up as suggestions, so the count is polled until it reaches 2.
		Uri suggestions = Uri.parse("content://" + SearchHistoryProvider.AUTHORITY + "/suggestions");
		Campus.waitFor(() -> {
			try (Cursor cursor = activity.getContentResolver().query(suggestions, null, null, null, null)) {
				return cursor.getCount() == 2;
			}
		});
	}

	@Test
	public void logoutInTheUserCentreClosesTheMainPage() {
		shadowOf(activity).clickMenuItem(R.id.menu_user_center);
		ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UserCenterActivity.class.getName(), forResult.intent.getComponent().getClassName());
		// A cancelled result leaves the main page open; RESULT_OK with a code extra of 724 closes
		// it.
		shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
		assertTrue(!activity.isFinishing());
		shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("code", 724));
		assertTrue(activity.isFinishing());
	}
}
