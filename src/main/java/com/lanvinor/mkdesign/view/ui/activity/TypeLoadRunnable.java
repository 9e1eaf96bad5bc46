/*
 * Queues one image load per GoodsType on a background thread started by
 * ResourceMapActivity.loadGoodsTypes. Only TabsImgUrl2 is read, and a type whose TabsImgUrl2 is
 * null is skipped. Loads use the activity's disk-caching options, and each gets its own
 * TypeImageLoadListener for progress counting.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.GoodsType;

import java.util.ArrayList;

class TypeLoadRunnable implements Runnable
{

    final ArrayList       list;

    final ResourceMapActivity activity;

    TypeLoadRunnable(ResourceMapActivity activity, ArrayList list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run()
    {
        for (int i = 0; i < list.size(); i++)
        {
            GoodsType type = (GoodsType)list.get(i);
            if (type.TabsImgUrl2 != null)
            {
                ImageLoader.getInstance().loadImage(type.TabsImgUrl2, activity.imageOptions, new TypeImageLoadListener(this));
            }
        }
    }
}
