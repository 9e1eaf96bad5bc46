/*
 * Handles every tap on the design screen. The header buttons either go back or, after a chain of
 * checks, build a PrintFrameLayout.RenderConfig from the current SKU, selected style, scale, touch
 * handler and texts, and hand it to the canvas layout. The icon row switches tool tabs. Other
 * views shuffle photos, open help, change the colour SKU, or open and close the colour popup. Taps
 * update shared DesignActivity state, such as the transGoods SKU index, adapter selections and
 * rotateOnDismiss, and many log a MobclickAgent event.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.view.widget.collage.design.PrintFrameLayout;

class DesignClickListener implements View.OnClickListener {

	final DesignActivity activity;

	DesignClickListener(DesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivTopLeftImg:
			activity.onBackPressed();
			MobclickAgent.onEvent(activity.getApplicationContext(), "400007");
			break;
		case R.id.btnTopRightBtn:
			MobclickAgent.onEvent(activity.getApplicationContext(), "400008");
			// Each check below exits with break; only the case with no photos and no texts shows a
			// toast.
			if (!activity.canPrint()) {
				break;
			}
            //验证是否有添加照片或文字
			if (!(activity.collageController.hasPhotos() || activity.textHelper
					.hasTexts())) {
				ToastHelper.show(activity, R.string.prompt_add_photo_and_text);
				break;
			}

			// Rendering needs both goods and a goods SKU. The style list must be non-empty, and
			// styleIndex must lie inside it for the get below.
			if (!activity.transGoods.isHavaGoods()
					|| !activity.transGoods.isHavaGoodsSku()) {
				break;
			}
			if (activity.styleAdapter.getStyles() == null
					|| activity.styleAdapter.getStyles().size() <= 0) {
				break;
			}
			PrintFrameLayout.RenderConfig config = PrintFrameLayout.RenderConfig.create().setParent(
					activity.maskFrame).setGoodsSku(
					activity.transGoods.getGoodsSku()).setGoodsStyle(
					activity.styleAdapter.getStyles().get(activity.styleIndex))
					.setScale(activity.scale).setTouchHandler(
							activity.collageController)
					.setTextList(activity.textHelper.getTexts());
			activity.canvasLayout.setConfig(config);
			break;
		case R.id.ivIcon1:
			// Each tab icon switches only when its tab is not already selected, so repeat taps
			// neither reselect nor log again; the effect and filter tabs log no event.
			if (activity.selectedTab != DesignActivity.TAB_PHOTO) {
				activity.selectTab(DesignActivity.TAB_PHOTO);
				MobclickAgent.onEvent(activity.getApplicationContext(), "400014");
			}
			break;
		case R.id.ivIcon2:
			if (activity.selectedTab != DesignActivity.TAB_STYLE) {
				activity.selectTab(DesignActivity.TAB_STYLE);
				MobclickAgent.onEvent(activity.getApplicationContext(), "400015");
			}
			break;
		case R.id.ivIcon3:
			if (activity.selectedTab != DesignActivity.TAB_EFFECT) {
				activity.selectTab(DesignActivity.TAB_EFFECT);
			}
			break;
		case R.id.ivIcon4:
			if (activity.selectedTab != DesignActivity.TAB_FILTER) {
				activity.selectTab(DesignActivity.TAB_FILTER);
			}
			break;
		case R.id.ivIcon5:
			if (activity.selectedTab != DesignActivity.TAB_TEXT) {
				activity.selectTab(DesignActivity.TAB_TEXT);
				MobclickAgent.onEvent(activity.getApplicationContext(), "400016");
			}
			break;
		case R.id.ivRandom:
			if (activity.collageController == null) {
				break;
			}
			activity.collageController.shufflePhotos();
			break;
		case R.id.ivQuestion:
			activity.navigate(DesignHelpActivity.class);			
			break;
		case R.id.ivIcon0:
			// The swatch view's tag under R.id.ivIcon0 must hold its Integer position; a missing
			// tag would throw on unboxing.
			int position = (Integer) v.getTag(R.id.ivIcon0);
			// Tapping the current SKU does nothing. A new one updates the swatch adapter's
			// selection, then the SKU index, then the workspace for the new SKU.
			if (position != activity.transGoods.getSkuIndex()) {
				activity.colorSwatchAdapter.selectedPosition = position;
				activity.colorSwatchAdapter.notifyDataSetChanged();
				activity.transGoods.setSkuIndex(position);
				activity.updateWorkspace(activity.transGoods.getGoodsSku());
			}
			break;
		case R.id.btnChooseStyle:
			// 添加颜色
			// 颜色面板旋转

			Animation rotateIn = AnimationUtils.loadAnimation(activity,
					R.anim.design_choose_color_rotate);

			// 开始动画
			activity.chooseIcon.startAnimation(rotateIn);

			activity.colorPopup.showAsDropDown(v, activity.getResources()
					.getDimensionPixelOffset(R.dimen.header_footer_left_right_padding),
					activity.getResources().getDimensionPixelOffset(R.dimen.edit_text_distance_view));
			// rotateOnDismiss records that the popup was opened here, so a later colour pick plays
			// the reverse rotation and closes it. The chrome is dimmed to half alpha while the
			// popup is open.
			activity.rotateOnDismiss = true;
			activity.setChromeAlpha(0.5f);
			break;
		case R.id.ln_color:
			// Unlike the swatch row, a colour row always rewrites the SKU index, even when it is
			// unchanged.
			int colorIndex = (Integer) v.getTag(R.id.ln_color);
			activity.colorListAdapter.selectedIndex = colorIndex;
			activity.colorListAdapter.notifyDataSetChanged();
			activity.transGoods.setSkuIndex(colorIndex);
			GoodsProperty tempColor = activity.transGoods.getColor(
					activity.transGoods.getGoodsSku(), activity);

			if (tempColor != null) {
				// A colour image URL with the HTTP scheme is loaded into colorIcon. Otherwise, a
				// non-empty ColorVal is painted as a solid colour, and Color.parseColor throws on
				// a value it cannot parse.
				if (tempColor.ColorFileUrl != null
						&& ImageDownloader.Scheme.ofUri(tempColor.ColorFileUrl) == ImageDownloader.Scheme.HTTP) {
					ImageLoader.getInstance().displayImage(
							tempColor.ColorFileUrl, activity.colorIcon,
							activity.displayOptions);
				} else if (tempColor.ColorVal != null
						&& tempColor.ColorVal.length() > 0) {
					activity.colorIcon.setImageDrawable(new ColorDrawable(
							Color.parseColor(tempColor.ColorVal)));
				}

				// 刷新布局
				activity.updateWorkspace(activity.transGoods.getGoodsSku());

				// Reverses the popup-opening steps: plays the reverse rotation, dismisses the
				// popup if it is still showing, clears the flag and restores full alpha.
				if (activity.rotateOnDismiss) {
					Animation rotateReverse = AnimationUtils.loadAnimation(
							activity, R.anim.design_choose_color_rotate_two);
					activity.chooseIcon.startAnimation(rotateReverse);
					// 颜色面板消失
					if (activity.colorPopup.isShowing()) {
						activity.colorPopup.dismiss();
					}
					activity.rotateOnDismiss = false;
					activity.setChromeAlpha(1.0f);
				}
			}
			break;
		}
	}
}
