/*
 * Checks GuiderPageActivity's three-page pager, its row of dot images and its go button. dot reads
 * the resource each indicator image was created from, so the selected page shows up as a resource
 * id. The first test runs the guide as on a first launch: the button must record the guide as seen
 * with version code 9 and open login. The second passes is_from_setting: the button must only
 * close the guide and leave the first-login flag set.
 */
package com.pelrito.mzdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrito.mzdx.activity.LoginActivity;
import com.pelrito.mzdx.help.GuiderPageActivity;
import com.pelrito.mzdx.utils.LoginConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide: three pages, dots that follow, the last page's button. */
@RunWith(RobolectricTestRunner.class)
public class GuiderPageActivityTest {

	@After
	public void tearDown() {
		Campus.tearDown();
	}

	/**
	 * index counts the children of point_layout, one image per page.
	 */
	private static int dot(GuiderPageActivity activity, int index) {
		LinearLayout points = (LinearLayout) activity.findViewById(R.id.point_layout);
		return shadowOf(((ImageView) points.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void lastPageButtonMarksTheGuideSeenAndOpensLogin() {
		LoginConstants.setIsFirstLogin(true);
		// -1 differs from what the button stores, so reading 9 afterwards proves the button wrote
		// it.
		LoginConstants.setVersionCode(-1);
		GuiderPageActivity activity = Robolectric.setupActivity(GuiderPageActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
		Button go = (Button) activity.findViewById(R.id.btn_go);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(R.mipmap.dot_select, dot(activity, 0));
		assertEquals(View.GONE, go.getVisibility());

		// Changing page swaps the selected and normal dots; the button stays hidden until the last
		// page.
		pager.setCurrentItem(1);
		assertEquals(R.mipmap.dot_normal, dot(activity, 0));
		assertEquals(R.mipmap.dot_select, dot(activity, 1));
		assertEquals(View.GONE, go.getVisibility());

		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertFalse(LoginConstants.isFristLogin());
		assertEquals(9, LoginConstants.getVersionCode());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fromSettingsTheButtonOnlyCloses() {
		LoginConstants.setIsFirstLogin(true);
		// ACTION_MAIN only gives the intent an action; it is the extra that changes what the
		// button does.
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("is_from_setting", true);
		GuiderPageActivity activity = Robolectric.buildActivity(GuiderPageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
		pager.setCurrentItem(2);
		Button go = (Button) activity.findViewById(R.id.btn_go);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Still true: opening the guide from settings does not mark it as seen.
		assertTrue(LoginConstants.isFristLogin());
	}
}
