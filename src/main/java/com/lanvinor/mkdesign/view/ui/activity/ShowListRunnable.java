/*
 * Expands the order detail list once the load click's 200 ms delay has passed. The adapter gets
 * the full Detailed list with its size as the second argument, the load-more text is hidden and
 * the pack-up text is shown. HideListRunnable reverses this, passing 2 in place of the size.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

class ShowListRunnable implements Runnable
{
    final OrderLogisticsClickListener listener;

    ShowListRunnable(OrderLogisticsClickListener orderLogisticsClickListener)
    {
        listener = orderLogisticsClickListener;
    }

    @Override
    public void run()
    {
        listener.activity.detailAdapter.setDetails(listener.activity.orderInfo.Detailed, listener.activity.orderInfo.Detailed.size());
        listener.activity.loadMoreText.setVisibility(View.INVISIBLE);
        listener.activity.packUpText.setVisibility(View.VISIBLE);
    }

}
