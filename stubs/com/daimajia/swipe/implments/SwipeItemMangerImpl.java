// Stand-in for the AndroidSwipeLayout library's item manager (not served by a registry here): keeps
// which rows of a swipe adapter are open; opening a row closes the others (Single, the mode the app uses).
package com.daimajia.swipe.implments;

import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemMangerImpl implements SwipeLayout.SwipeListener {

	public enum Mode {
		Single
	}

	private final BaseAdapter adapter;
	private final Set<Integer> openPositions = new HashSet<Integer>();
	/** Each bound row's position (the row's own tag is left to the adapter). */
	private final Map<SwipeLayout, Integer> positions = new WeakHashMap<SwipeLayout, Integer>();

	public SwipeItemMangerImpl(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The mode argument is ignored and no mode is stored; this stub has only Single, while the
	 * library also offers Multiple.
	 */
	public void setMode(Mode mode) {
		openPositions.clear();
		adapter.notifyDataSetChanged();
	}

	/** Shows the row at position open or closed as last left, and follows its swipes. */
	public void bind(SwipeLayout layout, int position) {
		positions.put(layout, position);
		layout.setSwipeListener(this);
		if (openPositions.contains(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	public void closeItem(int position) {
		openPositions.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onOpen(SwipeLayout layout) {
		openPositions.clear();
		openPositions.add(positions.get(layout));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClose(SwipeLayout layout) {
		openPositions.remove(positions.get(layout));
	}
}
