// Stand-in for the meg7 CustomShapeImageView library's RoundRectangleImageView (not served by a
// registry here): an ImageView whose content is clipped to a rectangle with rounded corners.
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectangleImageView extends ImageView {

	/** Corner radius in dp. */
	private static final float RADIUS_DP = 8f;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundRectangleImageView(Context context) {
		super(context);
	}

	public RoundRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundRectangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
