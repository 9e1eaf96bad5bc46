/*
 * Opens the subject screen for a tapped sale item, handing the subject over through DataCache slot
 * 11.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanvinor.mkdesign.http.model.response.ISubjectRes;

import app.graphics.DataCache;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final MallActivity activity;

    SubjectItemClickListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.saleAdapter != null && activity.saleItems != null && activity.saleItems.size() != 0) {
            // The list position is one ahead of the item index, so position 1 opens saleItems item
            // 0.
            ISubjectRes.ISubjectMode.Subject subject = activity.saleItems.get(position - 1);
            if (subject != null) {
                DataCache.put(11, subject);
                activity.navigate(SubjectActivity.class);
            }
        }
    }
}
