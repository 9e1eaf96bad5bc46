/*
 * Single click handler for the paid order screen that dispatches on view id to back navigation,
 * expanding or collapsing the goods list after a 200 ms delay, four share actions and the
 * logistics screen. The delayed runnables reach the activity through this listener's activity
 * field.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

import app.graphics.DataCache;

class PaidOrderClickListener implements View.OnClickListener {

    final ShopOrderInfoPaidActivity activity;

    PaidOrderClickListener(ShopOrderInfoPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg://返回
                activity.onBackPressed();
                break;
            case R.id.load://加载详细列表
                // A new Handler per click binds to the calling thread's Looper, which the UI
                // thread provides.
                new Handler().postDelayed(new ShowPaidDetailRunnable(PaidOrderClickListener.this), 200);
                break;
            case R.id.tv_pack_up://折叠详细列表
                new Handler().postDelayed(new ShowPaidCollapsedRunnable(PaidOrderClickListener.this), 200);
                break;
            case R.id.tv_share_more:
                activity.shareMore();
                MobclickAgent.onEvent(activity.getApplicationContext(), "500002");
                break;
            case R.id.tv_share_qq:
                activity.shareImageWithUrl();
                break;
            case R.id.tv_share_weixin:
                activity.shareImageWithTitle();
                break;
            case R.id.tv_share_weibo:
                activity.shareImageWithText();
                break;
            case R.id.lnLogistics://物流
                // The order is cached under key 52 before navigate is called with that same key.
                DataCache.put(52, activity.orderData);
                activity.navigate(OrderLogisticsActivity.class, true, 52);
                break;
        }
    }
}
