/*
 * Opens the design detail screen for a tapped work in UserProfileActivity's photo grid. The
 * adapter position is shifted past the header cells, and the work's goods are looked up in
 * GoodsRepository. A TempGoodsTrans is built from the goods, the work's first image and its SKU
 * index, then placed in DataCache under key 10 before navigating to DesignDescActivity with that
 * key. The chosen index is then kept in pendingPosition.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.WorksUserExt;

import app.graphics.DataCache;
import app.data.GoodsRepository;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserProfileActivity activity;
	
	ProfileItemClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // open desc; skip the header cells of the grid
        int pos = position - activity.photoGrid.getNumColumnsCompatible() * activity.photoGrid.getHeaderViewCount();
        // pos is checked at both ends, so taps on header cells or past the adapter's items do
        // nothing. For example, with 3 columns and 1 header, grid position 4 maps to work 1.
        if (pos >= 0 && activity.photoAdapter.getCount() > pos) {
            WorksUserExt works = activity.photoAdapter.getWork(pos);

            Goods goods = GoodsRepository.getInstance().getGoods(activity.getApplicationContext(),works.GoodsId);
            if (goods != null) {

                // find sku index
                int skuIndex = goods.getSkuIndex(works.sku.SkuId);

                TempGoodsTrans temp = TempGoodsTrans.Builder
                        .create(goods)
                        .setWorksImage(works.Source.get(0))
                        .setSkuIndex(skuIndex)
                        .setJumpFlag(1)
                        .builder(activity.getApplicationContext());

                // Navigation happens only when the builder returns an object that has both goods
                // and a SKU. Otherwise nothing opens, though the analytics event below is still
                // logged.
                if (temp != null && temp.isHavaGoods() && temp.isHavaGoodsSku()) {
                    DataCache.put(10, temp);
                    // This static field keeps the USER value until some other code assigns it.
                    DesignDescActivity.source = DesignDescActivity.EntrySource.USER;
                    activity.navigate(DesignDescActivity.class, true, 10);

                    // save the pos
                    activity.pendingPosition = pos;
                }
            }

            // Logged for any in-range tap, whether or not the detail screen opened.
            MobclickAgent.onEvent(activity.getApplicationContext(), "200006");
        }
    }
}
