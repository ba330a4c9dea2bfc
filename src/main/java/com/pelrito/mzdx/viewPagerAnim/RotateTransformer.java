/*
 * Page transformer that shrinks pages on both axes to 1 − |position| and spins them by 360 ×
 * position degrees as they leave or enter.
 */
package com.pelrito.mzdx.viewPagerAnim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 旋转页切换动画
 */
public class RotateTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		// Pages outside [-1, 1] get no update here and keep whatever scale and rotation were last
		// set.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.

		} else if (position <= 0) {
			ViewHelper.setScaleX(page, 1 + position);
			ViewHelper.setScaleY(page, 1 + position);
			ViewHelper.setRotation(page, 360 * position);
		} else if (position <= 1){
			ViewHelper.setScaleX(page, 1 - position);
			ViewHelper.setScaleY(page, 1 - position);
			ViewHelper.setRotation(page, 360 * position);
		}
	}
}
