/*
 * Click handler for the pay-mode dialog that holds the list of modes shown in it. Confirm pays
 * with the mode at the dialog's selected index. Close posts what 1 to the activity handler and
 * logs an analytics event.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;

import java.util.ArrayList;

class PayModeSelectListener implements View.OnClickListener {

    final ShopOrderInfoNotPayActivity activity;
    final ArrayList<IPayModeRes.PayMode> payModes;

    PayModeSelectListener(ShopOrderInfoNotPayActivity activity, ArrayList<IPayModeRes.PayMode> payModes) {
        this.activity = activity;
        this.payModes = payModes;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk://确认选择
                int index = activity.payModeDialog.getSelectedIndex();
                // A null list, or an index at or past its end, does nothing and leaves the dialog
                // open; e.g. index 2 with two modes is skipped.
                if (payModes != null && payModes.size() > index) {
                    activity.payByMode(payModes.get(index).PayModeId);
                    activity.payModeDialog.dismiss();
                }
                break;
            case R.id.iv_close_window://取消支付
                activity.handler.sendEmptyMessage(1);
                MobclickAgent.onEvent(activity.getApplicationContext(), "1000004");
                break;
        }
    }
}
