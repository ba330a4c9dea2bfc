package com.pelrito.mzdx.viewPagerAnim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 立方体页切换动画
 */
public class CubeTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) { // off-screen
			ViewHelper.setRotationY(page, 0);
		} else {
			ViewHelper.setPivotX(page, position < 0 ? page.getMeasuredWidth() : 0);
			ViewHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(page, 90 * position);
		}
	}
}
