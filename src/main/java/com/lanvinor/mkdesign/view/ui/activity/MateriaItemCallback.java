/*
 * Reacts to events from items in the materials list. A pick change refreshes the count and logs an
 * event; a "more" tap opens the sub-screen for that material.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.IMateria;

import app.graphics.DataCache;
import listener.MateriaListener;

class MateriaItemCallback implements MateriaListener {

    final MateriaActivity activity;

    MateriaItemCallback(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateSelectedCount();
        MobclickAgent.onEvent(activity.getApplicationContext(), "1600002");
    }

    @Override
    public void onMoreClick(View v) {
        // The item's position is stored as a tag keyed by the view's own id.
        int position = (int) v.getTag(v.getId());
        // Out-of-range positions are ignored. In range, the material goes into DataCache slot 13
        // and the sub-screen opens with request code 13.
        if (activity.materiaAdapter.getMaterias().size() > position) {
            IMateria materia = activity.materiaAdapter.getMaterias().get(position);
            DataCache.put(13, materia);
            activity.navigate(MateriaSubActivity.class, true, 13);
        }
    }
}
