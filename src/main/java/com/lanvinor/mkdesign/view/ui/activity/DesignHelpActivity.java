/*
 * Runs a three-page help pager that advances by itself. onStart schedules AutoScrollTask on a
 * background executor to fire after 1 s and then every 2 s. Each run raises currentPage, unless
 * scrollPaused is set, and sends an empty message to pageHandler; onStop shuts the executor down.
 * initPager uses reflection to swap the ViewPager's private scroller for FixedDurationScroller, so
 * page moves take a fixed time. Each show method marks one indicator and starts that page's
 * fragment animation, stops its neighbours' animations, and finds fragments by their pager tags.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.Scroller;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.widget.CustomPageTransformer;

import app.onboarding.DesignHelpTabOneFragment;
import app.onboarding.DesignHelpTabThreeFragment;
import app.onboarding.DesignHelpTabTwoFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DesignHelpActivity extends FragmentActivity {

    private final int PAGE_FIRST = 0;
    private final int PAGE_SECOND = 1;
    private final int PAGE_THIRD = 2;
    private ScheduledExecutorService autoScrollExecutor;
    boolean scrollPaused;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    ViewPager pager;
    DesignHelpTabOneFragment firstPage;
    DesignHelpTabTwoFragment secondPage;
    DesignHelpTabThreeFragment thirdPage;
    int currentPage = 0;
    private ImageButton indicatorIcon0;
    private ImageButton indicatorIcon1;
    private ImageButton indicatorIcon2;
    FixedDurationScroller pageScroller;
    private Handler pageHandler = new DesignHelpHandler(this);
    private View.OnClickListener cancelListener = new DesignHelpClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_help_main);

        initViews();
        initPager();
    }

    /**
     * The show methods only set one indicator to selected and never clear the others, so this puts
     * all three back to unselected.
     */
    protected void resetTabIcons() {
        indicatorIcon0.setBackgroundResource(R.drawable.design_help_n);
        indicatorIcon1.setBackgroundResource(R.drawable.design_help_n);
        indicatorIcon2.setBackgroundResource(R.drawable.design_help_n);
    }

    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        // true makes the pager draw its pages in reverse order while CustomPageTransformer runs.
        pager.setPageTransformer(true, new CustomPageTransformer());
        indicatorIcon0 = (ImageButton) findViewById(R.id.ivIcon0);
        indicatorIcon1 = (ImageButton) findViewById(R.id.ivIcon1);
        indicatorIcon2 = (ImageButton) findViewById(R.id.ivIcon2);
        findViewById(R.id.btnCancel).setOnClickListener(cancelListener);
    }

    protected void initPager() {
        // The guard stops a second call from adding the three fragments again.
        if (fragments.size() == 0) {
            fragments.add(new DesignHelpTabOneFragment());
            fragments.add(new DesignHelpTabTwoFragment());
            fragments.add(new DesignHelpTabThreeFragment());
        }
        pager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new DesignHelpPageChangeListener(this));

        try {
            Field mScroller = null;
            // Looks up the support ViewPager's private mScroller field by name. Any exception is
            // caught and the pager keeps its own scroller; if the lookup throws, pageScroller
            // stays null.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            pageScroller = new FixedDurationScroller(pager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(pager, pageScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * On selection, runs the show method for pages 0 to 2 and records pageIndex in currentPage.
	 * Any other index only updates currentPage.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageIndex) {
			switch (pageIndex) {
			case PAGE_FIRST:
				showFirstPage();
				break;
			case PAGE_SECOND:
				showSecondPage();
				break;
			case PAGE_THIRD:
				showThirdPage();
				break;
			}
			currentPage = pageIndex;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

    /**
     * Show first page.
     */
    final void showFirstPage()
    {
    	indicatorIcon0.setBackgroundResource(R.drawable.design_help_p);
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // so this finds the fragment the adapter has already added.
        firstPage = (DesignHelpTabOneFragment) getSupportFragmentManager()
                .findFragmentByTag(
                        "android:switcher:" + R.id.viewPager + ":" + PAGE_FIRST);

        // Starts only if not already running, so selecting the same page again does not restart
        // it.
        if (!firstPage.isAnimationStarted())
        {
        	firstPage.startGuideAnimation();
        }

        secondPage = (DesignHelpTabTwoFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + PAGE_SECOND);
        if (secondPage != null && secondPage.isSpreading())
        {
            secondPage.stopSpreadAnimation();
        }
    }

    /**
     * Show second page.
     */
    final void showSecondPage()
    {
        // The middle page stops both neighbours; the first and third pages only stop the second.
        indicatorIcon1.setBackgroundResource(R.drawable.design_help_p);

        thirdPage = (DesignHelpTabThreeFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + PAGE_THIRD);
        if (thirdPage != null && thirdPage.isAnimating())
        {
            thirdPage.stopAnimations();
        }

        secondPage = (DesignHelpTabTwoFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + PAGE_SECOND);
        if (!secondPage.isSpreading())
        {
            secondPage.startSpreadAnimation();
        }

        firstPage = (DesignHelpTabOneFragment) getSupportFragmentManager()
                .findFragmentByTag(
                        "android:switcher:" + R.id.viewPager + ":" + PAGE_FIRST);
        if (firstPage != null && firstPage.isAnimationStarted())
        {
        	firstPage.stopGuideAnimation();
        }
    }

    /**
     * Show third page.
     */
    final void showThirdPage()
    {
        indicatorIcon2.setBackgroundResource(R.drawable.design_help_p);

        thirdPage = (DesignHelpTabThreeFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + PAGE_THIRD);
        if (!thirdPage.isAnimating())
        {
            thirdPage.startFrameAnimation();
        }

        secondPage = (DesignHelpTabTwoFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + PAGE_SECOND);
        if (secondPage != null && secondPage.isSpreading())
        {
            secondPage.stopSpreadAnimation();
        }
    }

    class HelpPagerAdapter extends FragmentPagerAdapter
    {

        public HelpPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // This is 3 once initPager has run.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int i)
        {
            Fragment fragment = null;
            // Returns null for a position at or beyond the list size.
            if (fragments != null && fragments.size() > i)
            {
                fragment = fragments.get(i);
            }
            return fragment;
        }

    }

    @Override
    protected void onStart() {
        // A new executor is made on every start, because the one shut down in onStop cannot be
        // reused.
        autoScrollExecutor = Executors.newSingleThreadScheduledExecutor();
        autoScrollExecutor.scheduleAtFixedRate(new AutoScrollTask(), 1, 2, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops further ticks; a run already in progress may still finish.
        autoScrollExecutor.shutdown();
        super.onStop();
    }

    /**
     * The Class FixedDurationScroller.
     */
    public class FixedDurationScroller extends Scroller {

        /** The duration. */
        private int duration = 200;

        /**
         * Instantiates a new fixed duration scroller.
         *
         * @param context the context
         */
        public FixedDurationScroller(Context context) {
            // Without an interpolator, Scroller's default one applies; the duration is still
            // fixed.
            super(context);
        }

        /**
         * Instantiates a new fixed duration scroller.
         *
         * @param context the context
         * @param interpolator the interpolator
         */
        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /* (non-Javadoc)
         * @see android.widget.Scroller#startScroll(int, int, int, int, int)
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        /* (non-Javadoc)
         * @see android.widget.Scroller#startScroll(int, int, int, int)
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration);
        }

        /**
         * Sets the duration.
         *
         * @param duration the new duration
         */
        public void setDuration(int duration) {
            // Only scrolls started after this call use the new value, in milliseconds; the default
            // is 200.
            this.duration = duration;
        }

    }

    /**
     * <code>AutoScrollTask</code>
     */
    private class AutoScrollTask implements Runnable {

        /**
         * Instantiates a new auto scroll task.
         */
        private AutoScrollTask() {
        }

        @Override
        public void run() {
            // Runs on the executor thread and locks on the pager object while it reads
            // scrollPaused and updates currentPage.
            synchronized (pager) {
                if (!DesignHelpActivity.this.scrollPaused) {
                	// No upper bound here: from page 2, currentPage becomes 3, and the rest is
                	// left to the handler that receives the message.
                	DesignHelpActivity.this.currentPage++;
                	pageHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

}
