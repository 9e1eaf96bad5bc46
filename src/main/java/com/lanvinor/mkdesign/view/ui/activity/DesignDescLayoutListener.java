/*
 * Runs after the design frame's global layout and first unregisters itself, so the work is done
 * once. It then removes iconView from the color container, loads the works image into the frame
 * with SKU region 0 and the plain options, and selects the current SKU index.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * 设计详情页的布局改变事件 <br>
 */
class DesignDescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final DesignDescActivity activity;

	DesignDescLayoutListener(DesignDescActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// 布局完成后只执行一次：移除监听，再加载设计图
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.activity.designFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			this.activity.designFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		this.activity.colorContainer.removeView(this.activity.iconView);
		this.activity.designFrame.loadImage(this.activity.mainHandler,
				this.activity.goodsTrans.getSkuRegion(0),
				this.activity.goodsTrans.getWorksImage().FileUrl,
				this.activity.plainOptions);
		this.activity.selectSku(this.activity.goodsTrans.getSkuIndex());
	}
}
