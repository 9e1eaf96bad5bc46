/*
 * An ImageView that passes its touches to a DesignCollageController's handleDragTouch once a
 * manager is set; before that it registers no touch listener.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("ClickableViewAccessibility")
public class TouchImageView extends ImageView implements View.OnTouchListener {

	private DesignCollageController touchHandler;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the listener along with the manager, so the view only starts handling touches after
	 * this call.
	 */
	public void setOnTouchManager(DesignCollageController manager) {
		touchHandler = manager;
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (touchHandler != null) {
			return touchHandler.handleDragTouch(v, event);
		}
		// With no manager the event is left unconsumed and goes on to the view's normal handling.
		return false;
	}

}
