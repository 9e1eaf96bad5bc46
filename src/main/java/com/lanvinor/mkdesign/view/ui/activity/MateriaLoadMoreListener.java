/*
 * When the last row of the materials list comes into view, asks for the next page unless the end
 * was reached.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

class MateriaLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MateriaActivity activity;

    MateriaLoadMoreListener(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (!activity.endReached) {
            // page advances only when a reply arrives, so after page 2 has loaded this asks for 3.
            activity.loadMateria((activity.page + 1), false);
        }
    }
}
