package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;

class MateriaSubCallback implements MateriaAdapter.AdapterCallback {

    final MateriaSubActivity activity;

    MateriaSubCallback(MateriaSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.registerReceiver();
    }

    /**
     * Item clicks do nothing here; only retry acts, by registering the receiver again.
     */
    @Override
    public void onItemClick(View v) {
    }
}
