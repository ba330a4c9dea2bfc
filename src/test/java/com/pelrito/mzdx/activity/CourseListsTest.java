/*
 * Checks the course screens that list rows from the CampusServer in a SingleLayoutListView: course
 * classes, the course list, its variant CourseListActivity_Bak and course search. open starts a
 * screen with one string extra, and list finds its lv_course list. tap clicks a row and reports
 * the short class name and extra of the screen that was started. Paging goes through
 * Campus.pageThrough and refusedPageThenOn. Two tests call onFinish with a JSON string and a tag
 * to feed an answer straight into the activity.
 */
package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;
import com.pelrito.mzdx.utils.LoginConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pelrito.pull2refresh.SingleLayoutListView;

/** Course classes, the course list, its variant and course search. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
		return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW).putExtra(extra, value)).setup().get();
	}

	private static SingleLayoutListView list(Activity activity) {
		return (SingleLayoutListView) activity.findViewById(R.id.lv_course);
	}

	/** Taps a row; answers the screen then opened with its extra, or null when none opened. */
	private static String tap(Activity activity, int position, String extra) {
		SingleLayoutListView list = list(activity);
		// The row view is built fresh from the adapter, so the click works whether or not that row
		// is on screen; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Short class names are relative to the package, e.g. ".activity.CourseListActivity 102".
		return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.ct_item_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void courseClassesAreNumberedAndOpenTheirList() throws Exception {
		CourseDirListActivity activity = Robolectric.setupActivity(CourseDirListActivity.class);
		// Two class rows are expected; row 1 is the second one and is numbered 2.
		Campus.waitFor(() -> Campus.rows(list(activity)) == 2);
		View row = list(activity).getAdapter().getView(1, null, list(activity));
		assertEquals("2", text(row, R.id.ct_item_num));
		assertEquals("专业课程", text(row, R.id.ct_item_content));
		assertEquals(".activity.CourseListActivity 102", tap(activity, 1, "course_code"));
	}

	@Test
	public void courseListShowsDirectoriesAndCoursesPagedAndOpensEach() throws Exception {
		CourseListActivity basics = open(CourseListActivity.class, "course_code", "101");
		// Class 101 fits in a single page of 4 rows, so pageThrough expects the footer gone after
		// the first answer.
		Campus.pageThrough(list(basics), 4);
		SingleLayoutListView list = list(basics);
		// Row 0 is a directory (folder icon) and opens another list by its code; row 1 is a course
		// (book icon) and opens its details.
		assertEquals(R.mipmap.wenjian, icon(list.getAdapter().getView(0, null, list)));
		assertEquals(R.mipmap.book, icon(list.getAdapter().getView(1, null, list)));
		assertEquals(".activity.CourseListActivity 10101", tap(basics, 0, "course_code"));
		assertEquals(".activity.CourseDetailsActivity c1", tap(basics, 1, "course_id"));

		SingleLayoutListView majors = list(open(CourseListActivity.class, "course_code", "102"));
		// Class 102 fills a first page of 10; the refused load-more followed by the retry brings
		// it to 14.
		Campus.waitFor(() -> Campus.rows(majors) == 10);
		Campus.refusedPageThenOn(majors, 14);
	}

	@Test
	public void aRefusedListShowsRCode() throws Exception {
		// The unknown uid is in place only while the activity makes its first request. It is reset
		// before waiting, so the refusal below comes from that request.
		LoginConstants.setUid("9999");
		CourseListActivity activity = open(CourseListActivity.class, "course_code", "101");
		LoginConstants.setUid(Campus.STUDENT_ID);
		Campus.waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		// A refused first page leaves the list with no adapter at all.
		assertNull(list(activity).getAdapter());
	}

	@Test
	public void theVariantListsDictionaryEntriesAndCoursesAndOpensItselfForACode() throws Exception {
		CourseListActivity_Bak activity = open(CourseListActivity_Bak.class, "course_code", "101");
		Campus.waitFor(() -> Campus.rows(list(activity)) == 5);
		JsonMap entry = null;
		// Looks for the first row that has a code. Rows without one open nothing when tapped, as
		// the next loop checks.
		for (int i = 0; i < 5 && entry == null; i++) {
			JsonMap row = (JsonMap) list(activity).getAdapter().getItem(i);
			entry = row.getString("code") != null ? row : null;
		}
		assertEquals("10101", entry.getString("code"));
		int position = list(activity).getAdapter().getCount() - 1;
		for (int i = 0; i <= position; i++) {
			String opened = tap(activity, i, "course_code");
			JsonMap row = (JsonMap) list(activity).getAdapter().getItem(i);
			assertEquals(row.getString("code") == null ? null : ".activity.CourseListActivity_Bak 10101", opened);
		}
		// A late answer tagged tag_dictionary adds its single entry, after which the list counts 6
		// items.
		activity.onFinish("{\"rType\":1,\"dictionarys\":[{\"code\":\"10102\",\"name\":\"late\"}]}", "tag_dictionary");
		assertEquals(6, list(activity).getCount());
	}

	@Test
	public void courseSearchFindsCoursesByNamePagedAndOpensTheDetails() throws Exception {
		CourseSearchActivity notes = open(CourseSearchActivity.class, "search_key", "讲义");
		// Searching 讲义 returns two courses in one page; the second opens course c6.
		Campus.pageThrough(list(notes), 2);
		assertEquals(".activity.CourseDetailsActivity c6", tap(notes, 1, "course_id"));
		SingleLayoutListView majors = list(open(CourseSearchActivity.class, "search_key", "专业课"));
		Campus.waitFor(() -> Campus.rows(majors) == 10);
		// The 专业课 search fills a page of 10 and reaches 13 after the refused load-more is retried.
		Campus.refusedPageThenOn(majors, 13);

		CourseSearchActivity none = open(CourseSearchActivity.class, "search_key", "无此课程");
		Campus.waitFor(() -> list(none).getAdapter() != null);
		// Even a search with no results sets an adapter. A tag_initial answer fed in afterwards
		// adds a row that has a code, and that row opens the course list rather than details.
		none.onFinish("{\"rType\":1,\"count\":1,\"courses\":[{\"code\":\"102\",\"name\":\"专业课程\"}]}", "tag_initial");
		assertEquals(".activity.CourseListActivity 102", tap(none, 0, "course_code"));
	}
}
