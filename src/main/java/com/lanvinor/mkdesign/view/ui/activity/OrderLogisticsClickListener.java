/*
 * Handles clicks on OrderLogisticsActivity: the back image, plus the load and pack-up texts that
 * expand or collapse the order detail list. The expand and collapse work is posted with a 200 ms
 * delay as ShowListRunnable or HideListRunnable. Both reach the activity through this listener's
 * activity field.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.view.View;

import com.lanvinor.mkdesign.R;

class OrderLogisticsClickListener implements View.OnClickListener
{

    final OrderLogisticsActivity activity;

    OrderLogisticsClickListener(OrderLogisticsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ivTopLeftImg:
            activity.onBackPressed();
            break;
        case R.id.load:
            // A Handler made with no Looper argument binds to the calling thread's Looper. Since
            // onClick runs on the UI thread, the delayed runnable later touches the views on that
            // thread.
            new Handler().postDelayed(new ShowListRunnable(this), 200);
            break;
        case R.id.tv_pack_up:
            new Handler().postDelayed(new HideListRunnable(this), 200);
            break;
        default:
            break;
        }
    }

}
