/*
 * Carries out every click on ShopCartActivity and its rows: toggling edit mode, ticking rows in
 * the adapter's checked array, changing a row's quantity, and the bottom button, which either
 * removes the ticked items or checks shipping before ordering. The checked array holds 1 for
 * ticked and 0 for not, one entry per row, and updateSummary runs after each change so the totals
 * follow the ticks and quantities. Quantity changes go through changeNum, which updates the row at
 * once and leaves the server update to the activity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Cart;

/**
 * Clicks of the cart screen and of its rows. Row controls carry their position as a tag under
 * their own id.
 */
class ShopCartClickListener implements View.OnClickListener {

    final ShopCartActivity activity;

    ShopCartClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position;
        Cart cart;
        switch (v.getId()) {
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;
            case R.id.tv_jump_design:
                activity.navigate(GoodsTypeActivity.class);
                break;
            case R.id.btnTopRightBtn:
                // Edit mode turns the bottom button into batch delete; see relativeLayout1 below.
                activity.editMode = !activity.editMode;
                activity.cartAdapter.setEditing(activity.editMode);
                activity.updateEditButton();
                activity.updateSummary();
                break;
            case R.id.ivChooseAll:
                // Ticks every row, or clears them all when all are ticked already.
                int flag = activity.isAllChecked() ? 0 : 1;
                for (int i = 0; i < activity.cartAdapter.checked.length; i++) {
                    activity.cartAdapter.checked[i] = flag;
                }
                activity.selectAllIcon.setImageResource(flag == 1 ? R.drawable.cart_check : R.drawable.cart_no_check);
                activity.cartAdapter.notifyDataSetChanged();
                activity.updateSummary();
                break;
            case R.id.frCheck:
                position = (Integer) v.getTag(R.id.frCheck);
                activity.cartAdapter.checked[position] = activity.cartAdapter.checked[position] == 1 ? 0 : 1;
                activity.cartAdapter.notifyDataSetChanged();
                // The all icon is recomputed rather than flipped, since one untick ends a full set
                // and one tick can complete it.
                activity.selectAllIcon.setImageResource(activity.isAllChecked() ? R.drawable.cart_check : R.drawable.cart_no_check);
                activity.updateSummary();
                break;
            case R.id.ivLeftArrow:
                position = (Integer) v.getTag(R.id.ivLeftArrow);
                cart = activity.cartAdapter.getCart(position);
                // Below 1 the item is removed from the cart, after a confirm.
                if (cart.Num <= 1) {
                    activity.confirmRemove(cart);
                } else {
                    // The returned Cart is changed in place before changeNum shows it.
                    cart.Num--;
                    changeNum(v, cart, position);
                }
                break;
            case R.id.ivRightArrow:
                position = (Integer) v.getTag(R.id.ivRightArrow);
                cart = activity.cartAdapter.getCart(position);
                cart.Num++;
                changeNum(v, cart, position);
                break;
            case R.id.relativeLayout1:
                // Nothing ticked stops both paths, so neither delete nor ordering runs with an
                // empty selection.
                if (activity.isNoneChecked()) {
                    ToastHelper.show(activity, R.string.prompt_choose_cart);
                } else if (activity.editMode) {
                    // Cleared first so ids from an earlier batch are not sent again.
                    activity.selectedIds.clear();
                    for (int i = 0; i < activity.cartAdapter.checked.length; i++) {
                        if (activity.cartAdapter.checked[i] == 1) {
                            activity.selectedIds.add(activity.cartAdapter.getCart(i).CartId);
                        }
                    }
                    activity.confirmBatchRemove(activity.selectedIds);
                } else {
                    activity.checkLogisticsThenPay();
                }
                break;
        }
    }

    /**
     * Shows the new quantity at once; the server gets it after the taps on a row pause.
     */
    private void changeNum(View v, Cart cart, int position) {
        activity.cartAdapter.updateCount(v, cart.Num);
        activity.updateSummary();
        activity.scheduleNumChange(cart, position);
        activity.selectedPosition = position;
    }
}
