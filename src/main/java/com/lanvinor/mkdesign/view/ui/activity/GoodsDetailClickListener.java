/*
 * Routes taps on the goods-detail screen by view id: back, buy now, add to cart, open cart, open
 * the purchase popup, step the quantity and share. Buy now, add to cart and open cart act only
 * after the screen's login check passes. Quantity steps change the work's Num field in place and
 * pass the new value to updateQuantity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;

class GoodsDetailClickListener implements View.OnClickListener {

    final MallGoodsDetailActivity activity;

    GoodsDetailClickListener(MallGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //返回图片
            case R.id.ivTopLeftImg:
                activity.onBackPressed();
                break;
            //立即购买
            case R.id.btnConfirm:
                if (activity.checkLogin()) {
                    activity.onPayNow();
                }
                break;
            //加入购物车
            case R.id.relativeLayout1:
                if (activity.checkLogin()) {
                    // The add-to-cart view is made unclickable before the request starts; nothing
                    // in this listener makes it clickable again.
                    v.setClickable(false);
                    activity.addToCart();
                }
                // The analytics event is sent on every tap of this view, whether or not the login
                // check passed.
                MobclickAgent.onEvent(activity.getApplicationContext(), "500011");
                break;
            //进入购物车
            case R.id.relativeLayout2:
                if (activity.checkLogin()) {
                    activity.navigate(ShopCartActivity.class);
                }
                break;
            //购买
            case R.id.relativeLayout4:
                activity.setBackgroundAlpha(0.5f);//设置屏幕透明度
                activity.payPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);//popmenu的父控件是relativeLayout4
                Animation shake = AnimationUtils.loadAnimation(
                        activity, R.anim.change_small);

                ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scrollView);
                scrollView.startAnimation(shake);
                // setFillAfter keeps the scroll view in the animation's end state once the
                // animation finishes.
                shake.setFillAfter(true);
                break;

            case R.id.ivRightArrow:
                // No upper bound is checked, so Num rises by one on every tap.
                activity.goodsWork.WorkDesignUserExt.Num++;
                activity.updateQuantity(v, activity.goodsWork.WorkDesignUserExt.Num);
                break;
            case R.id.ivLeftArrow:
                // The quantity never drops below 1. At 1 the left arrow does nothing; at 3 it goes
                // to 2.
                if (activity.goodsWork.WorkDesignUserExt.Num > 1) {
                    activity.goodsWork.WorkDesignUserExt.Num--;
                    activity.updateQuantity(v, activity.goodsWork.WorkDesignUserExt.Num);
                }
                break;
            case R.id.ivTopRightImg:
                activity.shareSnapshot();
                break;
        }
    }
}
