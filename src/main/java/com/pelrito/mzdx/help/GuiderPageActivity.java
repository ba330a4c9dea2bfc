/*
 * Shows a swipeable guide of three full-screen images with a row of dot indicators that follows
 * the current page. onCreate builds one ImageView per image resource, marks the first dot and
 * registers the activity as page-change listener. Each page selection goes through setPoint, which
 * moves the highlighted dot and shows the button on the last page. The is_from_setting extra picks
 * both the page animation and what the button does: either just close the guide, or record that
 * the first launch is done, store the app version and open the login screen.
 */
package com.pelrito.mzdx.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrito.mzdx.BaseActivity;
import com.pelrito.mzdx.R;
import com.pelrito.mzdx.activity.LoginActivity;
import com.pelrito.mzdx.utils.DeviceInfo;
import com.pelrito.mzdx.utils.LoginConstants;
import com.pelrito.mzdx.viewPagerAnim.AccordionTransformer;
import com.pelrito.mzdx.viewPagerAnim.CubeTransformer;
import com.pelrito.mzdx.viewPagerAnim.DepthPageTransformer;
import com.pelrito.mzdx.viewPagerAnim.InRightDownTransformer;
import com.pelrito.mzdx.viewPagerAnim.InRightUpTransformer;
import com.pelrito.mzdx.viewPagerAnim.RotateTransformer;
import com.pelrito.mzdx.viewPagerAnim.ZoomOutPageTransformer;

import java.util.ArrayList;

public class GuiderPageActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private GuiderPagerAdapter mAdapter;
	private ViewPager mPager;
	private ArrayList<View> viewList; // 需要加载的视图

	private int[] imageResources = { R.mipmap.guide_image_1,
			R.mipmap.guide_image_2, R.mipmap.guide_image_3, };
	private int[] pointStates = { R.mipmap.dot_normal, R.mipmap.dot_select };
	private ImageView[] points;// 引导圆点标记
	private Button btnGo;
	/**
	 * Position of the highlighted dot; setPoint compares against it to ignore a repeat selection
	 * of the same page.
	 */
	private int index;
    /**
     * True when started with the is_from_setting extra; it decides the transformer and the
     * button's action on the last page.
     */
    private boolean isFromSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
        isFromSetting = getIntent().getBooleanExtra("is_from_setting", false);
		mPager = (ViewPager) findViewById(R.id.vp_guide);
		btnGo = (Button) findViewById(R.id.btn_go);
		viewList = new ArrayList<View>();
		for (int i = 0; i < imageResources.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(imageResources[i]);
			viewList.add(iv);
		}

		LinearLayout layoutView = (LinearLayout) findViewById(R.id.point_layout);
		points = new ImageView[imageResources.length];
		for (int i = 0; i < imageResources.length; i++) {
			// The dots are the layout's existing children, so point_layout needs at least as many
			// ImageView children as there are images, or getChildAt returns null or the cast
			// fails.
			points[i] = (ImageView) layoutView.getChildAt(i);
			points[i].setImageResource(pointStates[0]);
		}
		mAdapter = new GuiderPagerAdapter(viewList);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);

		// Dot 0 is highlighted directly here because setPoint ignores a position equal to index,
		// so it would never mark page 0 itself.
		index = 0;
		points[index].setImageResource(pointStates[1]);
        setAnimForViewPagerChanger();
	}


	/**
	 * Both transformers are installed with reverse drawing order set to true, so pages are drawn
	 * from last to first.
	 */
	private void setAnimForViewPagerChanger() {
        if(isFromSetting) {
            mPager.setPageTransformer(true,new AccordionTransformer());
        }else {
            mPager.setPageTransformer(true, new DepthPageTransformer());
        }
	}

	private void setView(int index) {
		if (index >= 0 && index <= imageResources.length) {
			mPager.setCurrentItem(index);
		}
	}

	private void setPoint(int position) {

		// Only acts on a position inside the image range that differs from the current index;
		// anything else leaves the dots and button unchanged.
		if (position >= 0 && position <= imageResources.length - 1
				&& index != position) {
			for (int i = 0; i < imageResources.length; i++) {
				points[i].setImageResource(pointStates[0]);
			}
			points[position].setImageResource(pointStates[1]);
            index = position;
			// With three images only position 2 shows the button; any other page hides it, so
			// swiping back from the end hides it again.
			if((index + 1) == imageResources.length) {
                if(isFromSetting) {
                    // On this path the call sets the same accordion transformer already chosen in
                    // onCreate.
                    setAnimForViewPagerChanger();
                    btnGo.setVisibility(View.VISIBLE);
                    btnGo.setText("结束观看");
                    // This listener replaces the activity as click handler, so the button only
                    // closes the guide and never reaches the onClick branch that changes login
                    // settings.
                    btnGo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else {
                    btnGo.setText("开启旅途");
                    btnGo.setVisibility(View.VISIBLE);
                    // Sends the tap to onClick below, whose btn_go branch completes the first run.
                    btnGo.setOnClickListener(this);
                }
			}else {
                btnGo.setVisibility(View.GONE);
            }
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:
			// The first-login flag and the current version are saved before the login screen
			// starts; finish then removes the guide from the back stack.
			LoginConstants.setIsFirstLogin(false);
			LoginConstants.setVersionCode(DeviceInfo.getSoftVersion());
			Intent intent = new Intent();
			intent.setClass(GuiderPageActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setPoint(position);
		// For a new valid page this repeats what setPoint already set; for a position setPoint
		// rejected, index still follows the pager.
		index = position;

	}

    private ViewPager.PageTransformer[] pageTrans = {new AccordionTransformer(),new CubeTransformer(),new DepthPageTransformer()
            ,new InRightDownTransformer(),new InRightUpTransformer(),new RotateTransformer(),new ZoomOutPageTransformer()};


}
