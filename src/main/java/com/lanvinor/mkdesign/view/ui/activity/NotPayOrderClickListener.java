/*
 * Single click handler for the not-paid order screen that dispatches on view id to back
 * navigation, order cancellation, expanding or collapsing the goods list, checkout and sharing.
 * Cancel and checkout first pass activity.checkLogin(). Expand and collapse are delayed 200 ms
 * through ShowNotPayDetailRunnable and ShowNotPayCollapsedRunnable, which reach the activity
 * through this listener's field.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

class NotPayOrderClickListener implements View.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;

    NotPayOrderClickListener(ShopOrderInfoNotPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg://返回
                activity.onBackPressed();
                break;
            case R.id.btnTopRightBtn://取消订单
                if (activity.checkLogin()) {
                    activity.confirmClosePay();
                }
                break;
            case R.id.load://加载详细列表
                // Each click creates a new Handler bound to the calling thread's Looper, which the
                // UI thread delivering clicks provides.
                new Handler().postDelayed(new ShowNotPayDetailRunnable(NotPayOrderClickListener.this), 200);
                break;
            case R.id.tv_pack_up://折叠详细列表
                new Handler().postDelayed(new ShowNotPayCollapsedRunnable(NotPayOrderClickListener.this), 200);
                break;
            case R.id.tvCheckOut://提交订单
                if (activity.checkLogin()) {
                    activity.requestPayModes();
                }
                // The analytics event is logged whether or not the login check passed.
                MobclickAgent.onEvent(activity.getApplicationContext(), "1000003");
                break;
            case R.id.tv_share_more:
                activity.shareMore();
                MobclickAgent.onEvent(activity.getApplicationContext(), "500002");
                break;
            case R.id.tv_share_qq:
                activity.shareToQq();
                break;
            case R.id.tv_share_weixin:
                activity.shareToWeixin();
                break;
            case R.id.tv_share_weibo:
                activity.shareImageOnly();
                break;
        }
    }
}
