/*
 * Four-page onboarding pager whose pages are fragments kept in a list and served by an inner
 * FragmentPagerAdapter. GuidePageChangeListener is attached to the pager with this activity. The
 * selectXTab methods highlight one of four dot buttons, show the dot slider on the first three
 * pages and the button layout on the last, and start or stop the slideshow of the page-2 fragment.
 * Every touch is also passed to registered TouchListeners before normal dispatch, and getResources
 * fixes text at the default font scale.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.onboarding.GuideTabFourFragment;
import app.onboarding.GuideTabOneFragment;
import app.onboarding.GuideTabThreeFragment;
import app.onboarding.GuideTabTwoFragment;

import com.lanvinor.mkdesign.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Callback for raw touch events the activity sees. dispatchTouchEvent ignores its return
     * value.
     */
    public static interface TouchListener {
	public boolean onTouch(MotionEvent event);
    }

    private final int indexFirst = 0;
    private final int indexSecond = 1;
    private final int indexThird = 2;
    private final int indexFourth = 3;

    private Button dot0;
    private Button dot1;
    private Button dot2;
    private Button dot3;
    LinearLayout sliderLayout;
    LinearLayout buttonLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Holds the "Action" extra from the launch intent. It stays -1 when there are no extras, and
     * becomes 0 when extras exist without that key, since Bundle.getInt defaults to 0.
     */
    public int initialAction = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_guide_main);
	viewPager = (ViewPager) findViewById(R.id.viewPager);
	initViews();
	initViewPager();
    }

    public boolean isLastPage() {
	// True only on the fourth page, index 3.
	return viewPager.getCurrentItem() == indexFourth;
    }

    private OnPageChangeListener pageChangeListener = new GuidePageChangeListener(
	    this);
    GuideTabThreeFragment slideshowPage;

    final void selectFirstTab() {
	dot0.setBackgroundResource(R.drawable.guide_circle_choose);
	dot0.setTextColor(Color.WHITE);
	dot1.setTextColor(Color.GRAY);
	dot2.setTextColor(Color.GRAY);
	dot3.setTextColor(Color.GRAY);
	sliderLayout.setVisibility(View.VISIBLE);
	buttonLayout.setVisibility(View.GONE);

	// FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>, so this
	// finds the page-2 fragment once it has been created. It can be null before that page is
	// instantiated, hence the check.
	slideshowPage = (GuideTabThreeFragment) getSupportFragmentManager()
		.findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
	if (slideshowPage != null && slideshowPage.isSlideshowRunning()) {
	    slideshowPage.stopSlideshow();
	}
    }

    final void selectSecondTab() {
	dot1.setBackgroundResource(R.drawable.guide_circle_choose);
	dot1.setTextColor(Color.WHITE);

	dot0.setTextColor(Color.GRAY);
	dot2.setTextColor(Color.GRAY);
	dot3.setTextColor(Color.GRAY);
	sliderLayout.setVisibility(View.VISIBLE);
	buttonLayout.setVisibility(View.GONE);

	slideshowPage = (GuideTabThreeFragment) getSupportFragmentManager()
		.findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
	if (slideshowPage != null && slideshowPage.isSlideshowRunning()) {
	    slideshowPage.stopSlideshow();
	}
    }

    /**
     * Entering page 2 starts its slideshow unless it is already running, and leaving for another
     * page stops it.
     */
    final void selectThirdTab() {
	dot2.setBackgroundResource(R.drawable.guide_circle_choose);
	dot2.setTextColor(Color.WHITE);
	dot1.setTextColor(Color.GRAY);
	dot0.setTextColor(Color.GRAY);
	dot3.setTextColor(Color.GRAY);
	sliderLayout.setVisibility(View.VISIBLE);
	buttonLayout.setVisibility(View.GONE);

	slideshowPage = (GuideTabThreeFragment) getSupportFragmentManager()
		.findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
	if (!slideshowPage.isSlideshowRunning()) {
	    slideshowPage.startSlideshow();
	}
    }

    final void selectFourthTab() {
	dot3.setBackgroundResource(R.drawable.guide_circle_choose);
	// The last page swaps the dot slider for the button layout.
	sliderLayout.setVisibility(View.GONE);
	buttonLayout.setVisibility(View.VISIBLE);

	slideshowPage = (GuideTabThreeFragment) getSupportFragmentManager()
		.findFragmentByTag("android:switcher:" + viewPager.getId() + ":2");
	if (slideshowPage.isSlideshowRunning()) {
	    slideshowPage.stopSlideshow();
	}
    }

    /**
     * Each select method sets the background of its own dot only, so indicators must be reset
     * first or earlier highlights remain.
     */
    protected void resetIndicators() {
	dot0.setBackgroundResource(R.drawable.guide_circle_normal);
	dot0.setTextColor(Color.WHITE);
	dot1.setBackgroundResource(R.drawable.guide_circle_normal);
	dot2.setBackgroundResource(R.drawable.guide_circle_normal);
	dot3.setBackgroundResource(R.drawable.guide_circle_normal);
    }

    private android.view.View.OnClickListener buttonClickListener = new GuideClickListener(
	    this);

    private void initViews() {
	dot0 = (Button) findViewById(R.id.ivIcon0);
	dot1 = (Button) findViewById(R.id.ivIcon1);
	dot2 = (Button) findViewById(R.id.ivIcon2);
	dot3 = (Button) findViewById(R.id.ivIcon3);

	sliderLayout = (LinearLayout) findViewById(R.id.layoutSlider);
	buttonLayout = (LinearLayout) findViewById(R.id.layoutBtn);
	sliderLayout.setVisibility(View.VISIBLE);
	findViewById(R.id.btnAdd).setOnClickListener(buttonClickListener);
	buttonLayout.setVisibility(View.GONE);

	// The size check keeps the four pages from being added twice if this runs again.
	if (fragments.size() == 0) {
	    fragments.add(new GuideTabOneFragment());
	    fragments.add(new GuideTabTwoFragment());
	    fragments.add(new GuideTabThreeFragment());
	    fragments.add(new GuideTabFourFragment());
	}
    }

    private void initViewPager() {
	viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
	viewPager.setOnPageChangeListener(pageChangeListener);
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    initialAction = bundle.getInt("Action");
	}
    }

    class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public FragmentAdapter(android.support.v4.app.FragmentManager fm) {
	    super(fm);
	}

	@Override
	public int getCount() {
	    return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
	    // Positions at or beyond the list size yield null.
	    return fragments != null && fragments.size() > position ? fragments
		    .get(position) : null;
	}
    }

    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Every listener sees each event before normal dispatch, and their results are ignored, so
	// they can observe touches but cannot consume them.
	for (TouchListener listener : touchListeners) {
	    listener.onTouch(ev);
	}
	return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(TouchListener listener) {
	touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
	touchListeners.remove(listener);
    }

    /**
     * 修正字体大小
     */
    @Override
    public Resources getResources() {
	Resources res = super.getResources();
	// A fresh Configuration after setToDefaults has font scale 1.0. Applying it on every resource
	// lookup makes text ignore the system font-size setting.
	Configuration config = new Configuration();
	config.setToDefaults();
	res.updateConfiguration(config, res.getDisplayMetrics());
	return res;
    }
}
