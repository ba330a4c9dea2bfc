package com.pelrito.mzdx.viewPagerAnim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 纵深页切换动画：离开的页向左滑出，进入的页由远及近淡入
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) { // off-screen
			ViewHelper.setAlpha(page, 0);
		} else if (position <= 0) {
			ViewHelper.setAlpha(page, 1);
			ViewHelper.setTranslationX(page, 0);
			ViewHelper.setScaleX(page, 1);
			ViewHelper.setScaleY(page, 1);
		} else {
			ViewHelper.setAlpha(page, 1 - position);
			ViewHelper.setTranslationX(page, page.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			ViewHelper.setScaleX(page, scale);
			ViewHelper.setScaleY(page, scale);
		}
	}
}
