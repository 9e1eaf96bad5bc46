/*
 * Wraps the caller's adapter in FooterAdapter, which lays cells out in whole rows. Each header
 * takes numColumns cells, the items are padded to a full row with invisible RowFiller cells, and
 * the footer takes numColumns cells. Only the first cell of a header or footer row holds its view.
 * onMeasure keeps FooterAdapter's column count equal to the measured grid's and reloads on a
 * change. onScroll turns scroll callbacks into one last-row event per entry, and updateFooter
 * switches the footer text between hidden, loading and no-more.
 */
package com.lanvinor.mkdesign.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * GridView with full-width header rows above the items and a load-more footer row below them.
 * Each header takes a whole row, so adapter positions are shifted by numColumns per header; the
 * footer starts a new row after the last item.
 */
public class CsGridViewFooterLoading extends GridView implements AbsListView.OnScrollListener {

	private ArrayList<View> headerViews = new ArrayList<View>();
	private View footerView;
	private TextView footerText;
	private FooterAdapter footerAdapter;
	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener;
	/**
	 * Visibility of the last row at the previous onScroll; the listener fires only on a change
	 * from false to true.
	 */
	private boolean lastItemVisible;

	public CsGridViewFooterLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		FullWidthLayout footerLayout = new FullWidthLayout(context);
		LayoutInflater.from(context).inflate(R.layout.grid_footer_loading, footerLayout, true);
		footerText = (TextView) footerLayout.findViewById(R.id.tvFooterLoading);
		// The footer row always exists as cells; only its text is hidden until updateFooter shows
		// it.
		footerText.setVisibility(View.GONE);
		footerView = footerLayout;
		setOnScrollListener(this);
	}

	public void addHeader(View view) {
		FullWidthLayout headerLayout = new FullWidthLayout(getContext());
		headerLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerViews.add(headerLayout);
		if (footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return headerViews.size();
	}

	/**
	 * The column count the positions are laid out with; 1 until the grid has been measured.
	 */
	public int getNumColumnsCompatible() {
		return footerAdapter != null ? footerAdapter.numColumns : Math.max(getNumColumns(), 1);
	}

	public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	/**
	 * noMore means the last page has arrived. No footer shows for an empty grid or a single short
	 * page.
	 */
	public void updateFooter(boolean noMore, int itemCount, int pageSize) {
		// Example: with pageSize 20, 12 items and noMore hide the footer, 40 items and noMore show
		// the no-more text, and 12 items without noMore show loading.
		if (itemCount == 0 || (noMore && itemCount < pageSize)) {
			footerText.setVisibility(View.GONE);
		} else {
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(noMore ? R.string.footer_no_more : R.string.footer_loading);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
		super.setAdapter(footerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The real column count is known only after measuring.
		if (footerAdapter != null && getNumColumns() > 0 && footerAdapter.numColumns != getNumColumns()) {
			// This runs only on a change, so the measure after the reload finds equal counts and
			// does not notify again. The new count re-pads every row.
			footerAdapter.numColumns = getNumColumns();
			footerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Tells the listener once each time the last row comes into view.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts are FooterAdapter cells, so the footer row counts too. Example: 30 cells with
		// first visible 24 and 6 visible gives 24 + 6 >= 30, so the row is visible.
		boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (visible && !lastItemVisible && lastItemVisibleListener != null) {
			lastItemVisibleListener.onLastItemVisible();
		}
		lastItemVisible = visible;
	}

	/**
	 * Holds a header or the footer and spans the whole width of the grid from its first column.
	 */
	class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Takes the grid's width inside its list padding instead of the single column width
			// GridView offers, so the content covers every column. Before the grid is measured,
			// width is 0 and the given spec is kept.
			int width = CsGridViewFooterLoading.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell as high as the first cell of its row: a header, the footer, or else the cell
	 * column places before it. A GridView row is as high as its last cell.
	 */
	class RowFiller extends View {

		final View rowStart;
		final int column;

		RowFiller(Context context, View rowStart, int column) {
			super(context);
			this.rowStart = rowStart;
			this.column = column;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// indexOfChild and getChildAt here belong to the enclosing grid, so the row's first
			// cell is found column children earlier. When that index is out of range, getChildAt
			// gives null and the height is 0.
			View first = rowStart != null ? rowStart : getChildAt(indexOfChild(this) - column);
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), first != null ? first.getMeasuredHeight() : 0);
		}
	}

	/**
	 * Header rows, then the items, empty cells up to the end of the last item row, then the footer
	 * row. Cells other than headers, items and the footer are invisible and take their row's height.
	 */
	class FooterAdapter extends BaseAdapter {

		final ListAdapter adapter;
		/**
		 * Starts at 1 and is updated from the measured grid; every position calculation below
		 * depends on it.
		 */
		int numColumns = 1;

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		int getHeaderCellCount() {
			return headerViews.size() * numColumns;
		}

		int getItemCellCount() {
			int count = adapter.getCount();
			// Rounds the item count up to a full row. Example: 7 items in 3 columns give 7 + (3 -
			// 1) % 3 = 9 cells, and 6 items give 6 + 3 % 3 = 6.
			return count + (numColumns - count % numColumns) % numColumns;
		}

		/**
		 * The item index of a position, or -1 for header, footer and empty cells.
		 */
		int getItemIndex(int position) {
			int index = position - getHeaderCellCount();
			return index >= 0 && index < adapter.getCount() ? index : -1;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 7 items and 3 columns give 3 + 9 + 3 = 15 cells, with the footer
			// view at position 12.
			return getHeaderCellCount() + getItemCellCount() + numColumns;
		}

		@Override
		public Object getItem(int position) {
			int index = getItemIndex(position);
			return index >= 0 ? adapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = getItemIndex(position);
			return index >= 0 ? adapter.getItemId(index) : -1;
		}

		@Override
		public int getViewTypeCount() {
			// Header, footer and padding cells use negative view types that the recycler never
			// reuses, so they need no slot in this count.
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = getItemIndex(position);
			if (index >= 0) {
				return adapter.getItemViewType(index);
			}
			if (getFixedView(position) != null) {
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False, so that isEnabled decides per position and header, footer and padding cells
			// cannot be clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int index = getItemIndex(position);
			return index >= 0 && adapter.isEnabled(index);
		}

		/**
		 * The header or footer that starts at this position, or null.
		 */
		View getFixedView(int position) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				// Only the first column of a header row holds the view, and the rest of the row is
				// padding. Example: with 3 columns, position 3 gives header 1 and position 4 gives
				// null.
				return position % numColumns == 0 ? headerViews.get(position / numColumns) : null;
			}
			return position == headerCells + getItemCellCount() ? footerView : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = getItemIndex(position);
			if (index >= 0) {
				return adapter.getView(index, convertView, parent);
			}
			View fixedView = getFixedView(position);
			if (fixedView == null) {
				int column = position % numColumns;
				// position - column is the row's first position. Padding in a header or footer row
				// therefore measures against that view, and padding after the last item gets null.
				fixedView = new RowFiller(getContext(), getFixedView(position - column), column);
				fixedView.setVisibility(View.INVISIBLE);
			}
			return fixedView;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// Registering on the wrapped adapter as well makes its notifyDataSetChanged reload the
			// grid with recomputed cell counts.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
