/*
 * Long-pressing a work in the profile grid opens that work's menu through showWorksMenu, using the
 * same header-cell offset as ProfileItemClickListener.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ProfileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final UserProfileActivity activity;
	
	ProfileItemLongClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
		  int pos = position - activity.photoGrid.getNumColumnsCompatible() * activity.photoGrid.getHeaderViewCount();
          if (pos >= 0 && activity.photoAdapter.getCount() > pos) {
              activity.showWorksMenu(pos);
          }

          // Returns true even for header cells, which consumes the long press so no ordinary click
          // follows it.
          return true;
	}
}
