/*
 * Dispatches clicks on ShippingActivity by view id; only the top-left arrow is handled, and any
 * other id falls through the switch without effect. It keeps no state besides the activity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

/**
 * Click handler for ShippingActivity. The back arrow behaves like the system back key.
 */
class ShippingClickListener implements View.OnClickListener
{
    final ShippingActivity activity;

    ShippingClickListener(ShippingActivity activity)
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
        }
    }
}
