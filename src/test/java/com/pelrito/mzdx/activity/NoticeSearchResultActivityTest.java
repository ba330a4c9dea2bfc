package com.pelrito.mzdx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrito.mzdx.Campus;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.http.JsonMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pelrito.pull2refresh.SingleLayoutListView;

@RunWith(RobolectricTestRunner.class)
public class NoticeSearchResultActivityTest {

	@Before
	public void setUp() throws Exception {
		Campus.startSignedIn();
	}

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	private static NoticeSearchResultActivity search(String key) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra("search_key", key);
		return Robolectric.buildActivity(NoticeSearchResultActivity.class, intent).setup().get();
	}

	@Test
	public void onlyNoticesWhoseTitleHoldsTheKeyPagedAndATapOpensTheDetails() throws Exception {
		NoticeSearchResultActivity one = search("考试");
		SingleLayoutListView list = (SingleLayoutListView) one.findViewById(R.id.lv_notice_lastest);
		Campus.pageThrough(list, 1);
		JsonMap row = (JsonMap) list.getAdapter().getItem(0);
		assertEquals("关于考试安排的通知", row.getString("title"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = shadowOf(one).getNextStartedActivity();
		assertEquals(NoticeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(row.getString("noticeId"), details.getStringExtra("notice_id"));

		NoticeSearchResultActivity all = search("的通知");
		SingleLayoutListView allList = (SingleLayoutListView) all.findViewById(R.id.lv_notice_lastest);
		Campus.waitFor(() -> Campus.rows(allList) == 10);
		Campus.refusedPageThenOn(allList, 20);
	}
}
