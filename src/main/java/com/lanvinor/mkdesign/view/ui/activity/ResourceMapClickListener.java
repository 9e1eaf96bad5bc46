/*
 * Dispatches the ResourceMapActivity buttons. btnData reloads the config on a background thread,
 * and the four per-type buttons start their image loads only once configLoaded is true. btn_all
 * instead reads and parses the config on the click's own thread, computes and shows the expected
 * image total, and then starts all four loaders.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

class ResourceMapClickListener implements View.OnClickListener
{
    final ResourceMapActivity activity;

    ResourceMapClickListener(ResourceMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btnData:
            // Reset before the thread starts, so the per-type buttons stay inactive until the new
            // parse succeeds.
            activity.configLoaded = false;
            (new Thread(new ConfigLoadRunnable(this))).start();
            break;
        case R.id.btnGetColor:
            if (activity.configLoaded)
                activity.loadColors(activity.config.Value.Data.GoodsColor.Value);
            break;
        case R.id.btnGetGoodsType:
            if (activity.configLoaded)
                activity.loadGoodsTypes(activity.config.Value.Data.GoodsTabs.Value);
            break;
        case R.id.btnGetGoods:
            if (activity.configLoaded)
                activity.loadGoods(activity.config.Value.Data.GoodsGoods.Value.List);
            break;
        case R.id.btnGetGoodsStyle:
            if (activity.configLoaded)
                activity.loadStyles(activity.config.Value.Data.StyleList.Value.List);
            break;
        case R.id.btn_all:
            // Unlike btnData, this parse runs on the UI thread during the click and does not set
            // configLoaded.
            String str = ResourceMapActivity.readAssetFile(activity.getApplicationContext(), "data/BaseConfig");
            activity.config = activity.parseConfig(str);
            if (activity.config != null && activity.config.Value != null && activity.config.Value.Data != null)
            {
                // Sums the SKU counts over all goods, so each goods item's Sku list must be
                // non-null here.
                int skuCount = 0;
                for (int i = 0; i < activity.config.Value.Data.GoodsGoods.Value.List.size(); i++)
                {
                    skuCount += activity.config.Value.Data.GoodsGoods.Value.List.get(i).Sku.size();
                }
                // style entries count four images each
                activity.imageTotal = activity.config.Value.Data.GoodsColor.Value.size()
                        + activity.config.Value.Data.GoodsTabs.Value.size() + skuCount
                        + activity.config.Value.Data.StyleList.Value.List.size() * 4;
                // With 10 colors, 5 tabs, SKU counts of 3 and 4, and 6 styles, imageTotal is 10 +
                // 5 + 7 + 6 × 4 = 46, and that is the figure shown.
                activity.totalCountText.setText("总共有" + activity.imageTotal + "张图片");
                // Each loader starts its own thread, so the four kinds are queued at the same time
                // and their completions reach imageLoaded in any order.
                activity.loadColors(activity.config.Value.Data.GoodsColor.Value);
                activity.loadGoodsTypes(activity.config.Value.Data.GoodsTabs.Value);
                activity.loadGoods(activity.config.Value.Data.GoodsGoods.Value.List);
                activity.loadStyles(activity.config.Value.Data.StyleList.Value.List);
            }
            break;
        default:
            break;
        }
    }

}
