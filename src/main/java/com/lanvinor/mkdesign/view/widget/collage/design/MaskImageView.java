/*
 * Masks the ImageView's drawing in onDraw by drawing it into an off-screen layer and compositing
 * the mask into that layer. setMaskBitmap and setImageWithMask change the mask; clearImage changes
 * only the photo. There is only a Context constructor, so the view is built in code and not
 * inflated.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * A slot of the collage: the photo, drawn as the ImageView places it, shows only where the mask
 * bitmap, stretched to the view's bounds, is opaque. Without a mask the photo draws as usual.
 */
public class MaskImageView extends ImageView {

    private Bitmap maskBitmap;
    /**
     * Bitmap filtering smooths the mask when it is stretched to the view size.
     */
    private Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RectF maskRect = new RectF();

    public MaskImageView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskBitmap(Bitmap mask) {
        maskBitmap = mask;
        invalidate();
    }

    public boolean hasMask() {
        return maskBitmap != null;
    }

    /**
     * Removes the photo only; the mask stays for the next photo of this slot.
     */
    public void clearImage() {
        setImageDrawable(null);
    }

    /**
     * Either may be null; a null mask shows the whole image.
     */
    public void setImageWithMask(Bitmap image, Bitmap mask) {
        // The mask is set before the image, so the redraw that setImageBitmap triggers already
        // uses it.
        maskBitmap = mask;
        setImageBitmap(image);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The layer isolates the photo, so DST_IN cuts only the photo and not what the parent drew
        // beneath this view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        maskRect.set(0, 0, width, height);
        // With DST_IN, each photo pixel keeps only the mask's alpha at that point; fully
        // transparent mask areas clear the photo.
        canvas.drawBitmap(maskBitmap, null, maskRect, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
