// Stand-in for the AndroidSwipeLayout library's SwipeLayout (not served by a registry here): a row
// whose last child (the surface) slides left on a horizontal swipe to show the first child (the
// bottom view, e.g. a delete button) and slides back on a swipe right or on close().
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

	/** Told when the user opens or closes the row by swiping. */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private final int touchSlop;
	private SwipeListener swipeListener;
	private boolean opened;
	private boolean dragging;
	private float downX;
	private float downY;
	private float downTranslation;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeListener listener) {
		swipeListener = listener;
	}

	public View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	public View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	/**
	 * Unlike the library, whose open() and close() animate by default, these jump straight to the
	 * end position.
	 */
	public void open() {
		View surface = getSurfaceView();
		View bottom = getBottomView();
		if (surface != null && bottom != null) {
			opened = true;
			surface.setTranslationX(-bottom.getWidth());
			if (bottom.getWidth() == 0) {
				// Not laid out yet: open once the bottom view has its width.
				post(new Runnable() {
					@Override
					public void run() {
						if (opened) {
							open();
						}
					}
				});
			}
		}
	}

	public void close() {
		opened = false;
		View surface = getSurfaceView();
		if (surface != null) {
			surface.setTranslationX(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Only a drag to the left reveals the bottom view here; the library's SwipeListener
			// also has onStartOpen, onStartClose, onUpdate and onHandRelease, which this one
			// lacks.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && getBottomView() != null) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View surface = getSurfaceView();
		View bottom = getBottomView();
		if (surface == null || bottom == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				float x = Math.max(-bottom.getWidth(), Math.min(0, downTranslation + dx));
				surface.setTranslationX(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				boolean wasOpened = opened;
				if (surface.getTranslationX() < -bottom.getWidth() / 2f) {
					open();
				} else {
					close();
				}
				if (swipeListener != null && wasOpened != opened) {
					if (opened) {
						swipeListener.onOpen(this);
					} else {
						swipeListener.onClose(this);
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragging = false;
		View surface = getSurfaceView();
		downTranslation = surface != null ? surface.getTranslationX() : 0;
	}
}
