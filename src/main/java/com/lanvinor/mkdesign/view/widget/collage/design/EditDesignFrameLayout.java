/*
 * Stacks three square image views and a centred progress bar, and refills them on each load. show
 * sizes the squares, starts the goods and cover image loads through ImageLoader, and starts a
 * DesignMaskTask for the masked works image. Every load gets a new loadId. The task's result comes
 * back through onMaskReady, which forwards only the latest load's bitmap to the caller's handler,
 * whose owner applies it with setMaskBackground.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.GoodsSku.SkuRegion;

/**
 * Shows a design on its goods, as on the design screen: the SKU's goods image at the bottom, the
 * works image drawn into the workspace region and cut by the region's mask, and the cover on top.
 * The goods take the largest centred square of the view; region coordinates are in a 1200-unit
 * square.
 */
public class EditDesignFrameLayout extends FrameLayout {

    ImageView backgroundView;
    ImageView designView;
    ImageView coverView;
    private ProgressBar loadingView;
    /**
     * Kept between loads so setGoodsSku can reuse it; it is null after release.
     */
    private volatile Handler handler;
    private String worksImageUrl;
    private DisplayImageOptions options;
    /**
     * Counts the loads, so that only the masked design of the latest load is delivered.
     */
    volatile int loadId;

    public EditDesignFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public EditDesignFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Children are added in this order so the design draws over the goods, the cover over the
        // design, and the progress bar on top.
        backgroundView = new ImageView(context);
        designView = new ImageView(context);
        coverView = new ImageView(context);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(backgroundView);
        addView(designView);
        addView(coverView);
        addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    /**
     * Loads the goods and cover images of the region and the works image. The works image, masked,
     * is posted to the handler as what=0 with the bitmap, which hands it back through
     * setMaskBackground. The view must be laid out.
     */
    public void loadImage(Handler handler, SkuRegion region, String worksImageUrl, DisplayImageOptions options) {
        // The size is the smaller side, e.g. 1080 x 800 gives an 800-pixel square. Before layout
        // both sides are 0, and the mask task returns nothing.
        show(handler, region, worksImageUrl, options, Math.min(getWidth(), getHeight()));
    }

    /**
     * Switches to another SKU's region with the same works image.
     */
    public void setGoodsSku(SkuRegion region) {
        // Reuses the handler, URL and options of the last load. After release the handler is null,
        // so the new masked design is built but not delivered.
        loadImage(handler, region, worksImageUrl, options);
    }

    void show(Handler handler, SkuRegion region, String worksImageUrl, DisplayImageOptions options, int size) {
        this.handler = handler;
        this.worksImageUrl = worksImageUrl;
        this.options = options;
        // Incrementing first means every task started earlier now carries a smaller id, and its
        // result is ignored.
        int id = ++loadId;
        // One params object is shared by the three layers, so they always cover the same centred
        // square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        backgroundView.setLayoutParams(params);
        designView.setLayoutParams(params);
        coverView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(region.ImgFileUrl, backgroundView, options, new EditLoadingListener(this));
        ImageLoader.getInstance().displayImage(region.CoverFileUrl, coverView, options);
        new DesignMaskTask(this, id, region, worksImageUrl, options, size).execute();
    }

    /**
     * Called on the main thread when a masked design is ready.
     */
    void onMaskReady(int id, Bitmap bitmap) {
        // The local copy keeps the null check and the send on the same handler.
        Handler h = handler;
        if (id == loadId && h != null) {
            // The id travels as arg1 so the receiver can check it again when the message is
            // handled.
            Message.obtain(h, 0, id, 0, bitmap).sendToTarget();
        }
    }

    public void setMaskBackground(Bitmap bitmap) {
        designView.setImageBitmap(bitmap);
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops the loads and drops the images; nothing is delivered afterwards.
     */
    public void release() {
        // A running DesignMaskTask is not stopped; its result is dropped by the id check in
        // onMaskReady.
        loadId++;
        handler = null;
        ImageLoader.getInstance().cancelDisplayTask(backgroundView);
        ImageLoader.getInstance().cancelDisplayTask(coverView);
        backgroundView.setImageDrawable(null);
        designView.setImageDrawable(null);
        coverView.setImageDrawable(null);
    }
}
