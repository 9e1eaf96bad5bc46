/*
 * Shows mask images for the styles whose Dpi matches a given path and marks one as selected.
 * loadMasks filters the incoming styles and sets the selection without notifying the view.
 * bindItem loads each image asynchronously through the shared ImageLoader and tags the row with
 * its position. The shared MaskClickListener reads that tag to change the selection and tell the
 * activity which style was picked.
 */
package ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.StyleExt;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

import java.util.ArrayList;

public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskViewHolder> {

	DesignActivity activity;
	private ArrayList<StyleExt> masks;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	int selectedPosition;

	public MaskAdapter(DesignActivity activity, int position,
			DisplayImageOptions options) {
		super();
		this.masks = new ArrayList<StyleExt>();
		this.clickListener = new MaskClickListener(this);
		this.activity = activity;
		this.options = options;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Leaves both list and selection unchanged when styles is null or empty or stylePath is empty.
	 * Otherwise it keeps only entries whose Dpi equals stylePath: with Dpi values a, b, a and
	 * stylePath a, two masks remain. position then indexes this filtered list, not the input.
	 */
	public void loadMasks(ArrayList<StyleExt> styles, String stylePath, int position) {
		if (styles == null || styles.size() == 0) {
			return;
		}
		
		if (TextUtils.isEmpty(stylePath)) {
			return;
		}
		
		this.selectedPosition = position;
		masks.clear();
		int count = styles.size();
		for (int idx = 0; idx < count; idx++) {
			StyleExt mask = styles.get(idx);
			if (stylePath.equals(mask.Dpi)) {
				masks.add(mask);
			}
		}
	}
	
	/**
	 * Equal positions return early; otherwise every row is rebound so the old and new markers both
	 * update.
	 */
	final void setSelected(int position) {
		if (this.selectedPosition == position) {
			return;
		}
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public ArrayList<StyleExt> getMasks() {
		return masks;
	}

	@Override
	public int getItemCount() {
		return masks.size();
	}

	@Override
	public void onBindViewHolder(MaskViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public MaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public void bindItem(MaskViewHolder holder, int position) {
		// Binds nothing for a position past the end of the filtered list.
		if (getItemCount() > position) {
			StyleExt mask = masks.get(position);
			// Clears the recycled view's previous image before the asynchronous load starts.
			holder.imageView.setImageDrawable(null);

			ImageLoader.getInstance().displayImage(mask.ProductUrl,
					holder.imageView, options);

			if (position == selectedPosition) {
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.selectedView.setVisibility(View.INVISIBLE);
			}

			// MaskClickListener reads this position tag to know which row was tapped.
			holder.itemView.setTag(R.id.ivIcon0, position);
			holder.itemView.setOnClickListener(clickListener);
		}
	}

	public MaskViewHolder createItem(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_effect_photo_mask, null);
		return new MaskViewHolder(view);
	}

	static class MaskViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public View selectedView;

		public MaskViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ivIcon0);
			selectedView = itemView.findViewById(R.id.view_1);
		}
	}

	/**
	 * Only empties the list; the selection index and the view are left as they are.
	 */
	public void clearMasks() {
		this.masks.clear();
	}

}
