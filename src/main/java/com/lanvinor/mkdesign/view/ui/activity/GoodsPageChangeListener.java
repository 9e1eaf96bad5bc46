/*
 * Keeps the goods-detail page counter in step with the image pager, showing the selected page
 * counted from one.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.support.v4.view.ViewPager;

class GoodsPageChangeListener implements ViewPager.OnPageChangeListener {

    final MallGoodsDetailActivity activity;

    GoodsPageChangeListener(MallGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0, so position 0 shows "1" and position 2 shows "3".
        activity.pageNowButton.setText("" + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
