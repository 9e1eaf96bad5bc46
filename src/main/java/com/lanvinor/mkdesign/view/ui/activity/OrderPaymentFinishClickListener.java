/*
 * Routes the buttons of the payment-finished screen and logs a MobclickAgent analytics event for
 * each one. The top-left image and linearLayout3 both go to HomeActivity. linearLayout1 opens the
 * paid order details through DataCache, and linearLayout2 opens HomeActivity with an Action extra.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

import app.graphics.DataCache;

class OrderPaymentFinishClickListener implements View.OnClickListener
{

    final OrderPaymentFinishActivity activity;

    OrderPaymentFinishClickListener(OrderPaymentFinishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ivTopLeftImg:
        case R.id.linearLayout3:
            // finish is not called here, so this click does not close the payment-finished
            // activity itself.
            activity.startActivity(new Intent(activity, HomeActivity.class));
            MobclickAgent.onEvent(activity.getApplicationContext(), "1700003");
            break;
        case R.id.linearLayout1:
            // The order and its number travel through DataCache under keys 41 and 43 rather
            // than as intent extras. The receiving screen reads them back by those keys.
            DataCache.put(41, activity.order);
            DataCache.put(43, activity.orderNo);
            activity.navigate(ShopOrderInfoPaidActivity.class);
            MobclickAgent.onEvent(activity.getApplicationContext(), "1700001");
            break;
        case R.id.linearLayout2:
            Intent intent = new Intent(activity, HomeActivity.class);
            Bundle bundle = new Bundle();
            // The value 60 travels under the key "Action", so HomeActivity must read that same key
            // for it to have any effect.
            bundle.putInt("Action", 60);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity.getApplicationContext(), "1700002");
            break;
        default:
            break;
        }
    }

}
