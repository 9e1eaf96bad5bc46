/*
 * Binds PullToRefreshBase to a ListView. The base constructor calls createRefreshableView and
 * addRefreshHeader, then this constructor adds the footer row and registers itself as the scroll
 * listener. The edge checks tell the base when a pull may start, and setLoadState drives the
 * footer. The scroll callbacks report reaching the last data row to OnLastItemVisibleListener, so
 * the next page can be loaded.
 */
package com.lanvinor.mkdesign.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

/**
 * Pull-to-refresh ListView with a load-more footer. The refresh header is the list's one header
 * row (not selectable), so item positions start at 1; the footer is not selectable either.
 */
public class PTRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private int scrollState = SCROLL_STATE_IDLE;
    private View footerLayout;
    private TextView footerText;
    private ProgressBar footerProgress;

    public PTRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        footerText = (TextView) footerLayout.findViewById(R.id.ptr_footer_text);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.ptr_footer_progress);
        footerLayout.setVisibility(View.GONE);
        // The footer is wrapped so that hiding footerLayout collapses the row to zero height while
        // the row itself stays in the list.
        LinearLayout container = new LinearLayout(context);
        container.addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header and footer rows are both added during construction, before any setAdapter
        // call.
        refreshableView.addFooterView(container, null, false);
        refreshableView.setOnScrollListener(this);
    }

    /**
     * Runs inside the base constructor, before this class's fields are initialised, so it must not
     * use them.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addRefreshHeader(View header) {
        // The header becomes row 0 of the list and scrolls with the rows.
        refreshableView.addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A list with no children is always ready, so a pull works over the empty view.
        if (refreshableView.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row. Its top at or below the top padding means the list is at
        // its very top.
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // count includes the header and footer rows. For example, 10 items give 12, so the footer
        // at position 11 must be the last visible row and must end within the bottom padding.
        int count = refreshableView.getCount();
        int childCount = refreshableView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return refreshableView.getLastVisiblePosition() >= count - 1
                && refreshableView.getChildAt(childCount - 1).getBottom()
                <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * Shown over the list area while the adapter has no rows.
     */
    public final void setEmptyView(View emptyView) {
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        refreshableViewWrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        refreshableView.setEmptyView(emptyView);
    }

    /**
     * The load-more footer: hidden while the list holds less than one page, "loading more" while
     * more pages remain, "no more" once the last page has been reached.
     */
    public void setLoadState(boolean endReached, int itemCount, int pageSize) {
        // Example with pageSize 20: 15 items hide the footer. 40 items show "loading more" with
        // the spinner if endReached is false, and "no more" without it if true.
        if (itemCount < pageSize) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(endReached ? R.string.ptr_no_more : R.string.ptr_loading_more);
            footerProgress.setVisibility(endReached ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header and footer, so at least one data row is needed: with
        // one of each, the total must exceed 2. The last data row sits just before the footer;
        // e.g. total 22, first 15 and 6 visible give 21, which is at least 21.
        boolean visible = totalItemCount > refreshableView.getHeaderViewsCount() + refreshableView.getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        // While the user scrolls, the idle state below reports it; otherwise (new rows, a layout)
        // the last row coming into view reports it at once.
        if (visible && !lastItemVisible && scrollState == SCROLL_STATE_IDLE && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        // Stored on every call, so the idle callback sees the latest value.
        lastItemVisible = visible;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Fires every time scrolling stops with the last row in view, so one page may be reported
        // more than once and the listener must tolerate repeats.
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
    }
}
