/*
 * Turns a tap on a mask row into a new selection and reports the row position to the activity,
 * ignoring taps on the row already selected.
 */
package ui.adapter;

import android.view.View;

import com.lanvinor.mkdesign.R;

class MaskClickListener implements View.OnClickListener {

	final MaskAdapter adapter;

	MaskClickListener(MaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.ivIcon0);
		if (adapter.selectedPosition == position) {
			return;
		}

		adapter.setSelected(position);
		adapter.activity.selectStyle(position);
	}

}
