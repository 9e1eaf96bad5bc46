/*
 * Masks all children in dispatchDraw. They draw into a layer, a second layer with a DST_IN paint
 * receives the mask drawable, and restoring both merges them so the children survive only under
 * the mask's alpha. setMaskHolder sets or removes the mask and redraws; release only drops the
 * reference.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Frame whose children show only where the mask drawable, stretched to the frame's bounds, is
 * opaque. Without a mask the children draw as usual.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Drawable maskHolder;
    private Paint maskPaint = new Paint();

    public MaskableFrameLayout(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * null drops the mask.
     */
    public void setMaskHolder(Drawable drawable) {
        maskHolder = drawable;
        invalidate();
    }

    public void release() {
        // There is no invalidate here, so the last masked frame stays on screen until something
        // else redraws the view.
        maskHolder = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskHolder == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The children are drawn into a layer, then the mask is composited into it with DST_IN,
        // so only the mask's alpha is kept of it. Works on a bitmap canvas too (the print).
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // This layer's paint applies DST_IN when the layer is merged into the first one at
        // restore.
        canvas.saveLayer(0, 0, width, height, maskPaint);
        // Bounds are set on every draw so the mask follows size changes.
        maskHolder.setBounds(0, 0, width, height);
        maskHolder.draw(canvas);
        // Restoring to the first count pops both layers in order: the mask into the children, then
        // the result onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
