/*
 * Shows filter thumbnails from a list of drawable resource ids and marks one position as selected.
 * Every bound row carries its position as a tag and shares one FilterClickListener. That listener
 * reads the tag back, updates the selection here and passes the choice on to the activity, the
 * global filter state and the collage controller. Callers fill the list with setFilterIds and must
 * refresh the view themselves.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import com.lanvinor.mkdesign.view.widget.collage.design.DesignCollageController;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

	DesignActivity activity;
	DesignCollageController collageController;
	private ArrayList<Integer> filterIds;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	private int placeholder;
	/**
	 * Defaults to 0, so the first row shows its marker before any click; bindItem compares each
	 * row position against it.
	 */
	int selectedPosition;

	public FilterAdapter(DesignActivity activity,
			DesignCollageController controller, int placeholder) {
		super();
		this.filterIds = new ArrayList<Integer>();
		this.clickListener = new FilterClickListener(this);
		this.activity = activity;
		this.collageController = controller;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Stores the given list itself without notifying the view, so a later clearFilters empties the
	 * caller's list too.
	 */
	public void setFilterIds(ArrayList<Integer> filterIds) {
		this.filterIds = filterIds;
	}

	void setSelected(int position) {
		if (this.selectedPosition == position) {
			return;
		}
		this.selectedPosition = position;
		// Rebinds every row because both the previously selected row and the new one must change
		// their marker.
		notifyDataSetChanged();
	}

	public ArrayList<Integer> getFilterIds() {
		return filterIds;
	}

	@Override
	public int getItemCount() {
		return filterIds.size();
	}

	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public void bindItem(FilterViewHolder holder, int position) {
		// Binds nothing for a position past the end of the list, for example after the list shrank
		// before a refresh.
		if (getItemCount() > position) {
			holder.imageView.setImageResource(filterIds.get(position));

			if (position == selectedPosition) {
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.selectedView.setVisibility(View.INVISIBLE);
			}

			// FilterClickListener reads this tag back to learn which row was tapped.
			holder.itemView.setTag(R.id.iv_filter, position);
			holder.itemView.setOnClickListener(clickListener);
		}
	}

	public FilterViewHolder createItem(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_effect_photo_filter, null);
		return new FilterViewHolder(view);
	}

	static class FilterViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public ImageView selectedView;

		public FilterViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_filter);
			selectedView = (ImageView) itemView
					.findViewById(R.id.iv_filter_selected);
		}
	}

	public void clearFilters() {
		this.filterIds.clear();
	}

}
