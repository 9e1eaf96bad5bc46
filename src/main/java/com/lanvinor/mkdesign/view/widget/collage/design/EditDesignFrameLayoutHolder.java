/*
 * Uses EditDesignFrameLayout as a list thumbnail. displayDesign sizes the view, skips rebinds that
 * would show the same region, size and URL, and otherwise starts a load with this view's own
 * handler. handleMessage runs on that handler and applies the masked design only if it belongs to
 * the latest load.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanvinor.mkdesign.http.model.GoodsSku;

/**
 * A design on its goods as a list-row thumbnail (cart, orders, logistics, works).
 */
public class EditDesignFrameLayoutHolder extends EditDesignFrameLayout implements Handler.Callback {

    /**
     * Bound to the looper of the thread that builds the view, so messages are handled on that
     * thread.
     */
    private Handler handler = new Handler(this);
    private GoodsSku.SkuRegion shownRegion;
    private int shownSize;
    private String shownUrl;

    public EditDesignFrameLayoutHolder(Context context) {
        super(context);
    }

    public EditDesignFrameLayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the works image on the first workspace of the SKU, at w x h.
     */
    public void displayDesign(int w, int h, GoodsSku sku, String imageUrl, DisplayImageOptions options) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A layout is requested only when the size changes. With no params yet, the size only sets
        // the image squares.
        if (params != null && (params.width != w || params.height != h)) {
            params.width = w;
            params.height = h;
            setLayoutParams(params);
        }
        GoodsSku.SkuRegion region = sku.Workspaces.get(0);
        // The square is the smaller side. The region is compared by identity, so an equal region
        // held in a new object loads again.
        int size = Math.min(w, h);
        // Lists rebind every row on each change; a row already showing this design keeps it.
        if (region == shownRegion && size == shownSize && TextUtils.equals(imageUrl, shownUrl)) {
            return;
        }
        shownRegion = region;
        shownSize = size;
        shownUrl = imageUrl;
        // A recycled row must not show its previous design while the new one loads.
        designView.setImageDrawable(null);
        show(handler, region, imageUrl, options, size);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The id is checked again because a newer load may have started after the message was
        // sent.
        if (msg.what == 0 && msg.arg1 == loadId) {
            setMaskBackground((Bitmap) msg.obj);
        }
        return true;
    }
}
