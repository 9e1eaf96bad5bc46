// Stand-in for the AndroidSwipeLayout library's list adapter (not served by a registry here): rows
// are made by generateView, filled by fillValues, and their SwipeLayout opens and closes through
// the item manager.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public abstract class BaseSwipeAdapter extends BaseAdapter {

	private final SwipeItemMangerImpl itemManger = new SwipeItemMangerImpl(this);

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		View swipe = v.findViewById(getSwipeLayoutResourceId(position));
		if (swipe instanceof SwipeLayout) {
			itemManger.bind((SwipeLayout) swipe, position);
		}
		fillValues(position, v);
		return v;
	}

	public void setMode(SwipeItemMangerImpl.Mode mode) {
		itemManger.setMode(mode);
	}

	/**
	 * Only setMode and closeItem reach the item manager here; the library's adapter also offers
	 * openItem and closeAllItems.
	 */
	public void closeItem(int position) {
		itemManger.closeItem(position);
	}
}
