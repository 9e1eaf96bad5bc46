package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

import listener.MateriaListener;

class MateriaSubCallback implements MateriaListener {

    final MateriaSubActivity activity;

    MateriaSubCallback(MateriaSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateSelectedCount();
    }

    /**
     * "More" taps do nothing here; only a pick change acts, by refreshing the count.
     */
    @Override
    public void onMoreClick(View v) {
    }
}
