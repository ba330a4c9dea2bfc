package com.pelrito.mzdx.viewPagerAnim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 缩小页切换动画：离开中间的页缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) { // off-screen
			ViewHelper.setAlpha(page, 0);
		} else {
			float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
			ViewHelper.setScaleX(page, scale);
			ViewHelper.setScaleY(page, scale);
			ViewHelper.setAlpha(page, MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		}
	}
}
