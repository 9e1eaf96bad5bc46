package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.http.model.IMateria;

class MateriaItemCallback implements MateriaAdapter.AdapterCallback {

    final MateriaActivity activity;

    MateriaItemCallback(MateriaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.registerReceiver();
        MobclickAgent.onEvent(activity.getApplicationContext(), "1600002");
    }

    @Override
    public void onItemClick(View v) {
        // The position tag is keyed by the view's own id; positions at or past the item count are
        // ignored.
        int position = (int) v.getTag(v.getId());
        if (activity.materiaAdapter.getItems().size() > position) {
            IMateria materia = activity.materiaAdapter.getItems().get(position);
            // The item is passed under key 13, the same number used as the request code for
            // navigation.
            AppHelper.IntentDataHolder.put(13, materia);
            activity.navigate(MateriaSubActivity.class, true, 13);
        }
    }
}
