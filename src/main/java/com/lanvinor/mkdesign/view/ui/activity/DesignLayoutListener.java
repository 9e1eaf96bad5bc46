/*
 * One-shot global-layout listener that builds the design workspace once the edit layout has been
 * laid out.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class DesignLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final DesignActivity activity;

	DesignLayoutListener(DesignActivity activity) {
		this.activity = activity;
	}

	/* 布局完成后移除监听并布置工作区 */
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// Removes itself first so later layout passes do not rebuild the workspace; before API 16,
		// the older method name is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.editLayout.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		} else {
			activity.editLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		}
		// Without goods and a SKU, the workspace stays unbuilt; otherwise, the layout step runs
		// before showStyle.
		if (!activity.transGoods.isHavaGoods()
				|| !activity.transGoods.isHavaGoodsSku()) {
			return;
		}
		activity.layoutWorkspace(activity.transGoods.getGoodsSku());
		activity.showStyle(activity.styleIndex);
	}

}
