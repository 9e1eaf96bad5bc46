/*
 * Opens the goods-detail screen for a tapped recommended item, handing the work over through
 * DataCache slot 12.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;

import app.graphics.DataCache;

class MallItemClickListener implements AdapterView.OnItemClickListener {

    final MallActivity activity;

    MallItemClickListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.recommendAdapter != null && activity.recommendItems != null && activity.recommendItems.size() != 0) {

            // The list position is one ahead of the item index, so position 1 opens recommendItems
            // item 0.
            DesignWorksUserExt work = activity.recommendItems.get(position - 1);
            if (work != null) {
                DataCache.put(12, work);
                activity.navigate(MallGoodsDetailActivity.class);
            }

        }
    }
}
