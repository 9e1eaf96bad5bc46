/*
 * Handles taps on filter rows by turning the tapped row's tag into the new filter selection and
 * redrawing the collage with it.
 */
package ui.adapter;

import android.view.View;

import com.lanvinor.mkdesign.R;
import app.imaging.FilterState;

class FilterClickListener implements View.OnClickListener {

	final FilterAdapter adapter;

	FilterClickListener(FilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.iv_filter);
		if (adapter.selectedPosition == position) {
			return;
		}

		adapter.setSelected(position);
		adapter.activity.setSubIndex(position);
		// The row position is used directly as the filter index, so the list order must match the
		// filter numbering; it is set before refillSlots runs.
		FilterState.getFilterState().setFilter(position);
		adapter.collageController.refillSlots();
	}

}
