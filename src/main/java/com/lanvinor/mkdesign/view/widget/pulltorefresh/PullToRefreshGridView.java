/*
 * Wraps a GridView in PullToRefreshBase and tells the base when the grid sits at either edge, so
 * that a drag there can become a pull instead of a scroll. The base gets its grid from
 * createRefreshableView and holds it in refreshableView. The two readiness checks and the
 * pass-through setters all act on that grid.
 */
package com.lanvinor.mkdesign.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh GridView: the refresh header sits above the grid and, in mode BOTH, the same
 * layout below it for pulls from the end.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes go to the inner grid, so grid attributes set on this view in a
        // layout, such as the column count, apply to the GridView itself.
        return new GridView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty grid counts as being at the top, so a pull is possible before any data is
        // shown.
        if (refreshableView.getChildCount() == 0) {
            return true;
        }
        // Ready only when item 0 is laid out and its top has not scrolled above the top padding;
        // e.g. with 8px padding, a first child at top 8 allows a pull and one at top 3 does not.
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int childCount = refreshableView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        // Mirror of the start check: the last adapter item must be laid out, and the last child's
        // bottom must sit at or above the inner bottom edge, which is the height minus the bottom
        // padding.
        return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1
                && refreshableView.getChildAt(childCount - 1).getBottom()
                <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }
}
