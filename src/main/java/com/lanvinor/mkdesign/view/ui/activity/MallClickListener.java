/*
 * Handles taps on the mall screen: back, switching between the recommended and sale tabs, toggling
 * the category popup, opening the cart after a login check, and picking a category row. A tab
 * switch changes the tab selection, the list visibility and the underlines together. The sale tab
 * reloads its first page, and a category pick reloads the recommended list from page 1 for that
 * type.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;

class MallClickListener implements View.OnClickListener {

    final MallActivity activity;

    MallClickListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;
            // Tab 3 shows the hot-sale header and the recommended list; tab 4 hides both and shows
            // the sale list.
            case R.id.tv_3:
                activity.tab3Text.setSelected(true);
                activity.tab4Text.setSelected(false);
                activity.hotSaleLayout.setVisibility(View.VISIBLE);
                activity.recommendListView.setVisibility(View.VISIBLE);
                activity.saleListView.setVisibility(View.GONE);
                activity.tab3Line.setVisibility(View.VISIBLE);
                activity.tab4Line.setVisibility(View.GONE);
                break;
            case R.id.tv_4:
                activity.tab3Text.setSelected(false);
                activity.tab4Text.setSelected(true);
                activity.hotSaleLayout.setVisibility(View.GONE);
                activity.recommendListView.setVisibility(View.GONE);
                activity.saleListView.setVisibility(View.VISIBLE);
                activity.tab4Line.setVisibility(View.VISIBLE);
                activity.tab3Line.setVisibility(View.GONE);
                // Each tap on this tab reloads sale page 1, even when the tab is already selected.
                activity.loadSpecial(1, true);
                break;
            case R.id.iv_select:
                if (activity.categoryPopup != null && activity.categoryPopup.isShowing()) {
                    activity.categoryPopup.dismiss();
                } else {
                    activity.categoryPopup.showAsDropDown(v);
                }
                break;
            case R.id.iv_cart:
                if (activity.checkLogin()) {
                    activity.navigate(ShopCartActivity.class);
                }
                break;
            case R.id.rlLayout:
                // The row's position in the category list is stored as a tag keyed by this same
                // id, and the cast assumes an Integer tag.
                int index = (int) v.getTag(R.id.rlLayout);
                if (activity.categoryPopup != null && activity.categoryPopup.isShowing()) {
                    activity.categoryPopup.dismiss();
                }
                activity.goodsTypeAdapter.setSelected(index);
                activity.goodsTypeAdapter.notifyDataSetChanged();
                // The chosen TabsId is kept in selectedTypeId, so later load-more requests fetch
                // the same type.
                activity.selectedTypeId = activity.goodsTypeItems.get(index).TabsId;
                activity.loadRecommend(1, true, activity.selectedTypeId);
                break;
        }
    }
}
