/*
 * Opens the detail screen for a clicked works entry in SubjectActivity's list by placing it in
 * DataCache and navigating to MallGoodsDetailActivity.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;

import app.graphics.DataCache;

class SubjectWorksItemClickListener implements AdapterView.OnItemClickListener {
	
	final SubjectActivity activity;
	
	SubjectWorksItemClickListener(SubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Clicks are ignored until both the adapter and the works list exist.
		if (activity.worksAdapter != null && activity.works != null) {
            // the list has a header row, so positions are shifted by one
            DesignWorksUserExt works = (DesignWorksUserExt) activity.worksAdapter.getItem(position - 1);
            // Nothing is cached or opened when the adapter has no item at that index.
            if (works != null) {
                // Key 12 carries the selected works to MallGoodsDetailActivity.
                DataCache.put(12, works);
                // The put happens first so the works is already in the cache when the detail
                // screen starts.
                activity.navigate(MallGoodsDetailActivity.class);
            }
        }
	}
}
