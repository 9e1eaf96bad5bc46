/*
 * Linear layout manager that measures the list as if every item were as wide as item 0. The
 * RecyclerView's width then covers all items, while its height is taken from the height spec.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalMeasureLayoutManager extends LinearLayoutManager {
    public HorizontalMeasureLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // An empty list has no item 0 to measure by.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        final View view = recycler.getViewForPosition(0);
        // When the recycler yields no view, no measured dimension is set here.
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);
            // For example, if item 0 measures 120 px wide and there are 5 items, the measured
            // width is 600 px.
            int measuredWidth = view.getMeasuredWidth() * state.getItemCount();
            int measuredHeight = View.MeasureSpec.getSize(heightSpec);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
