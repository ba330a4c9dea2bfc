package com.pelrito.mzdx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.activity.MainPageActivity;
import com.pelrito.mzdx.activity.NoticeDetailsActivity;
import com.pelrito.mzdx.http.JsonMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelrito.pull2refresh.SingleLayoutListView;

/** The five notice lists in the main page: paging by the footer, classes, a tap, a failure. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

	private MainPageActivity activity;

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
		activity = Robolectric.setupActivity(MainPageActivity.class);
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private SingleLayoutListView list() {
		return (SingleLayoutListView) activity.findViewById(R.id.lv_notice_lastest);
	}

	private int rows() {
		return Campus.rows(list());
	}

	@Test
	public void latestNoticesPageByTheFooterUntilTheCountAndATapOpensTheDetails() throws Exception {
		Campus.waitFor(() -> rows() == 10);
		assertEquals(1, list().getFooterViewsCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Campus.pageThrough(list(), 10, 20, 26);

		View row = list().getAdapter().getView(0, null, list());
		assertTrue(((TextView) row.findViewById(R.id.tv_summary)).getText().toString().startsWith("发布时间：2016-"));
		JsonMap first = (JsonMap) list().getAdapter().getItem(0);
		ImageView icon = (ImageView) row.findViewById(R.id.img_notice_classfiy);
		int[] icons = { R.mipmap.notice_type1, R.mipmap.notice_type2, R.mipmap.notice_type3, R.mipmap.notice_type4 };
		assertEquals(icons[first.getInt("classify") - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());

		list().performItemClick(row, 0, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(first.getString("noticeId"), details.getStringExtra("notice_id"));
	}

	@Test
	public void aRefusedPageIsAskedAgainAndAViewMadeAnewStartsFromTheFirstPage() throws Exception {
		Campus.waitFor(() -> rows() == 10);
		Campus.refusedPageThenOn(list(), 20);
		for (int tab : new int[] { R.id.main_tab_latest, R.id.main_tab_4 }) {
			activity.findViewById(tab).performClick();
			activity.getFragmentManager().executePendingTransactions();
			Campus.waitFor(() -> rows() > 0);
			Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.main_container);
			activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
			activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
			Campus.waitFor(() -> rows() == (tab == R.id.main_tab_4 ? 6 : 10));
		}
	}

	@Test
	public void eachClassTabShowsOnlyItsClass() throws Exception {
		int[] tabs = { R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4 };
		int[] sizes = { 7, 6, 7, 6 };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			activity.getFragmentManager().executePendingTransactions();
			Campus.pageThrough(list(), sizes[i]);
			for (int row = 0; row < sizes[i]; row++) {
				assertEquals(i + 1, ((JsonMap) list().getAdapter().getItem(row)).getInt("classify"));
			}
		}
	}

	@Test
	public void noAnswerShowsTheErrorAndClosesTheDialog() throws Exception {
		Campus.waitFor(() -> rows() == 10);
		NoticeLatestFragment fragment = (NoticeLatestFragment) activity.getFragmentManager().findFragmentById(R.id.main_container);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.show();
		fragment.onFinish((String) null, "tag_load_more");
		assertEquals("返回数据出现错误，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals(10, rows());
	}
}
