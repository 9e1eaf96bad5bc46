/*
 * Walks a list of GoodsStyle objects and asks the image loader to cache up to four images for each
 * style, with every request reporting to a new StyleLoadListener.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.GoodsStyle;

import java.util.ArrayList;

/**
 * Queues up to four cache loads per style: its product, mask, contour and overlay images. URLs
 * that are null are skipped.
 */
class StyleLoadRunnable implements Runnable
{

    /**
     * Raw list whose elements are cast to GoodsStyle; any other element type throws
     * ClassCastException in run.
     */
    final ArrayList       list;

    final ResourceMapActivity activity;

    StyleLoadRunnable(ResourceMapActivity activity, ArrayList list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < list.size(); i++)
        {
            GoodsStyle style = (GoodsStyle)list.get(i);
            String[] urls = {style.ProductUrl, style.MaskFileUrl, style.ContourUrl, style.OverlayOutUrl};
            for (int j = 0; j < urls.length; j++)
            {
                if (urls[j] != null)
                {
                    // loadImage only queues the request, so run returns before the images arrive
                    // and counting happens in the listener.
                    ImageLoader.getInstance().loadImage(urls[j], activity.imageOptions, new StyleLoadListener(this));
                }
            }
        }
    }
}
