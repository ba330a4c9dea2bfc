/*
 * Page transformer for a ViewPager, where position 0 is the centred page and -1 or 1 is a full
 * page to either side. The leaving page shrinks horizontally toward its right edge, and the
 * entering page grows from its left edge.
 */
package com.pelrito.mzdx.viewPagerAnim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 手风琴页切换动画
 */
public class AccordionTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setPivotX(page, page.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(page, 1);
		} else if (position <= 0) {
			// At position -0.25, scaleX is 0.75 with the pivot on the right edge; at -1 the width
			// reaches 0.
			ViewHelper.setPivotX(page, page.getMeasuredWidth());
			ViewHelper.setPivotY(page, 0);
			ViewHelper.setScaleX(page, 1 + position);
		} else if (position <= 1){
			ViewHelper.setPivotX(page, 0);
			ViewHelper.setPivotY(page, 0);
			ViewHelper.setScaleX(page, 1 - position);
		} else {
			// Pages beyond range get a centred pivot and full width again, so a page coming back
			// is not left squashed.
			ViewHelper.setPivotX(page, page.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(page, 1);
		}
	}
}
