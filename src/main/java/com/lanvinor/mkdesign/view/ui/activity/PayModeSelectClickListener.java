/*
 * Handles the buttons of the pay mode dialog. The close button sends message 1 to the activity's
 * handler, and PaymentMessageCallback maps that message to showPayCancelDialog. The OK button pays
 * with the mode at the dialog's selected index.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;

import java.util.ArrayList;

class PayModeSelectClickListener implements View.OnClickListener {
	final ShopOrderInfoActivity activity;
	final ArrayList payModes;

	PayModeSelectClickListener(ShopOrderInfoActivity activity, ArrayList payModes) {
		super();

		this.activity = activity;
		this.payModes = payModes;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close_window:
			activity.handler.sendEmptyMessage(1);

			MobclickAgent.onEvent(activity.getApplicationContext(), "700005");
			break;
		case R.id.tvOk:
			int selectedIndex = activity.payModeDialog.getSelectedIndex();

			// A null list or an index past the end leaves the dialog open and sends no event. For
			// example, with two modes, index 2 is rejected.
			if (payModes != null && payModes.size() > selectedIndex) {
				IPayModeRes.PayMode mode = (IPayModeRes.PayMode) payModes.get(selectedIndex);

				// getOrderPaid is called before the dialog is dismissed.
				activity.getOrderPaid(mode.PayModeId);

				activity.payModeDialog.dismiss();

				MobclickAgent.onEvent(activity.getApplicationContext(), "700006");
			}
			break;
		}
	}
}
