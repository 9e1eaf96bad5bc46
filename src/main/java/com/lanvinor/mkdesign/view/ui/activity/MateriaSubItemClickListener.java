/*
 * Passes a tapped grid item's view and position to the sub-materials adapter's scheduleLoad.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MateriaSubItemClickListener implements AdapterView.OnItemClickListener {

    final MateriaSubActivity activity;

    MateriaSubItemClickListener(MateriaSubActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.scheduleLoad(view, position);
    }
}
