/*
 * Runs on a background thread started by ResourceMapActivity.loadColors. It queues one image
 * loader request for each GoodsProperty whose ColorFileUrl is non-null, using the activity's
 * disk-caching imageOptions. Each request gets its own ColorImageLoadListener, which counts
 * completions back on the activity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.GoodsProperty;

import java.util.ArrayList;

class ColorLoadRunnable implements Runnable
{
    final ArrayList       list;

    final ResourceMapActivity activity;

    ColorLoadRunnable(ResourceMapActivity activity, ArrayList list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < list.size(); i++)
        {
            GoodsProperty property = (GoodsProperty)list.get(i);
            // An entry without a color URL is skipped, so no request or listener is created for
            // it.
            if (property.ColorFileUrl != null)
            {
                ImageLoader.getInstance().loadImage(property.ColorFileUrl, activity.imageOptions, new ColorImageLoadListener(this));
            }
        }

    }
}
