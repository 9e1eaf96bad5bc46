/*
 * Walks the goods list on a background thread started by ResourceMapActivity.loadGoods and
 * requests the images of every SKU of every goods item. For each SKU only the first workspace is
 * read, and up to three loads are queued for its image, cover and mask URLs, skipping any URL that
 * is null. Each request gets its own SkuImageLoadListener, which carries the goods index, the SKU
 * index and a label for the kind of image.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsSku;

import java.util.ArrayList;

class GoodsLoadRunnable implements Runnable
{

    final ArrayList list;

    final ResourceMapActivity activity;

    GoodsLoadRunnable(ResourceMapActivity resourceMapActivity, ArrayList goodsList)
    {
        activity = resourceMapActivity;
        list = goodsList;
    }

    @Override
    public void run()
    {
        for (int goodsIndex = 0; goodsIndex < list.size(); goodsIndex++)
        {
            Goods goods = (Goods)list.get(goodsIndex);
            // A goods item whose Sku list is null is skipped and queues nothing.
            if (goods.Sku != null)
            {
                int skuCount = goods.Sku.size();
                Log.i("ResourceMap", "[A" + goodsIndex + "]    Sku 资源总数量 = " + skuCount);
                for (int skuIndex = 0; skuIndex < skuCount; skuIndex++)
                {
                    GoodsSku sku = goods.Sku.get(skuIndex);
                    // Each SKU needs at least one workspace, because only index 0 is read. An
                    // empty Workspaces list would throw here and end the run for the remaining
                    // goods.
                    if (sku.Workspaces.get(0).ImgFileUrl != null)
                    {
                        // For goods 2 and SKU 0 with all three URLs set, this queues three loads
                        // labelled Image, Cover and Mask, each carrying the indices 2 and 0.
                        ImageLoader.getInstance().loadImage(sku.Workspaces.get(0).ImgFileUrl, activity.imageOptions, new SkuImageLoadListener(this, goodsIndex, skuIndex, "Image"));
                    }
                    if (sku.Workspaces.get(0).CoverFileUrl != null)
                    {
                        ImageLoader.getInstance().loadImage(sku.Workspaces.get(0).CoverFileUrl, activity.imageOptions, new SkuImageLoadListener(this, goodsIndex, skuIndex, "Cover"));
                    }
                    if (sku.Workspaces.get(0).MaskFileUrl != null)
                    {
                        ImageLoader.getInstance().loadImage(sku.Workspaces.get(0).MaskFileUrl, activity.imageOptions, new SkuImageLoadListener(this, goodsIndex, skuIndex, "Mask"));
                    }
                }

            }
        }
    }

}
