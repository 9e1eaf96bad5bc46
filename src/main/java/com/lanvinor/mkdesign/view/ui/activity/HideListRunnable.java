/*
 * Collapses the order detail list on the logistics screen once the pack-up click's 200 ms delay
 * has passed. The adapter gets the order's Detailed list with 2 as its second argument, the
 * load-more text becomes visible and the pack-up text is hidden. ShowListRunnable does the
 * reverse.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

class HideListRunnable implements Runnable
{
    final OrderLogisticsClickListener listener;

    HideListRunnable(OrderLogisticsClickListener orderLogisticsClickListener)
    {
        listener = orderLogisticsClickListener;
    }

    @Override
    public void run()
    {
        listener.activity.detailAdapter.setDetails(listener.activity.orderInfo.Detailed, 2);
        listener.activity.loadMoreText.setVisibility(View.VISIBLE);
        listener.activity.packUpText.setVisibility(View.INVISIBLE);
    }

}
