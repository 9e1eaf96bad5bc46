/*
 * Builds one radio button per pay mode, with view id i + 1 for list index i, and leaves both
 * buttons to the caller's listener. Back and outside touches do not close it.
 */
package com.lanvinor.mkdesign.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;

import java.util.ArrayList;

/**
 * 支付方式选择对话框。tvOk 与 iv_close_window 交给调用者的点击监听处理，选中的序号由
 * getSelectedIndex 读出；第一种方式默认选中。
 */
public class PayModeDialog extends Dialog {

	private RadioGroup modeGroup;

	public PayModeDialog(Context context, ArrayList<IPayModeRes.PayMode> payModes,
			View.OnClickListener clickListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_pay_mode);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		findViewById(R.id.tvOk).setOnClickListener(clickListener);
		findViewById(R.id.iv_close_window).setOnClickListener(clickListener);

		modeGroup = (RadioGroup) findViewById(R.id.radioGroup);
		for (int i = 0; i < payModes.size(); i++) {
			IPayModeRes.PayMode mode = payModes.get(i);
			RadioButton modeButton = (RadioButton) getLayoutInflater().inflate(
					R.layout.item_pay_mode, modeGroup, false);
			// Ids start at 1, so check(1) below selects the first mode; a RadioGroup uses -1 for
			// nothing checked.
			modeButton.setId(i + 1);
			// A null Des shows the name alone; otherwise the description goes on a second line.
			modeButton.setText(mode.Des == null ? mode.Name : mode.Name + "\n" + mode.Des);
			modeGroup.addView(modeButton);
		}
		if (payModes.size() > 0) {
			modeGroup.check(1);
		}
	}

	/**
	 * 当前选中的支付方式在列表中的序号
	 */
	public int getSelectedIndex() {
		// Maps the checked id back to a child position. With nothing checked, the lookup of -1
		// gives null and the result is -1.
		return modeGroup.indexOfChild(modeGroup.findViewById(modeGroup.getCheckedRadioButtonId()));
	}
}
