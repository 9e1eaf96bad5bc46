/*
 * Inflates the menu layout, adds one row per array string tagged with its index, and routes every
 * tap, on an item or on cancel, through this window's single onClick. The window is focusable and
 * touchable outside, so the back key or a tap elsewhere also closes it.
 */
package com.lanvinor.mkdesign.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

/**
 * Bottom popup menu: an optional title, one row per item of a string array, and a cancel row.
 * A tap on an item hands its index and this window to the listener, which dismisses it.
 */
public class BottomPopupMenu extends PopupWindow implements View.OnClickListener {

	public static interface OnPopupItemListener {
		public void onItemClick(int position, PopupWindow window);
	}

	private OnPopupItemListener listener;

	/**
	 * A titleRes of 0 shows no title.
	 */
	public BottomPopupMenu(Context context, OnPopupItemListener listener, int titleRes, int arrayRes) {
		super(context);
		this.listener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.popup_picker_menu, null);
		TextView titleView = (TextView) layout.findViewById(R.id.tvPopupTitle);
		if (titleRes != 0) {
			titleView.setText(titleRes);
		} else {
			titleView.setVisibility(View.GONE);
		}
		LinearLayout itemLayout = (LinearLayout) layout.findViewById(R.id.layoutPopupItems);
		String[] items = context.getResources().getStringArray(arrayRes);
		for (int i = 0; i < items.length; i++) {
			// Inflating with the container as parent but without attaching gives each row the
			// container's layout params; addView attaches it once the tag and listener are set.
			TextView itemView = (TextView) inflater.inflate(R.layout.item_popup_menu, itemLayout, false);
			itemView.setText(items[i]);
			itemView.setTag(i);
			itemView.setOnClickListener(this);
			itemLayout.addView(itemView);
		}
		layout.findViewById(R.id.tvPopupCancel).setOnClickListener(this);

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// On older Android versions a PopupWindow dismisses on outside touch only when it has a
		// background, so a transparent one is set.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		// Item rows are not told apart by id, so any view except the cancel row is taken as an
		// item and must carry an Integer tag. With no listener, an item tap does nothing and the
		// window stays open.
		if (v.getId() == R.id.tvPopupCancel) {
			dismiss();
		} else if (listener != null) {
			listener.onItemClick((Integer) v.getTag(), this);
		}
	}
}
