/*
 * Shows product images for the goods styles whose Dpi matches a given path and marks one as
 * selected, reusing the mask row layout. loadStyles filters the incoming list and sets the
 * selection without notifying the view. bindItem loads images asynchronously and tags each row
 * with its position. The shared StyleClickListener reads that tag to change the selection and tell
 * the activity which style was picked.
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
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

import java.util.ArrayList;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

	DesignActivity activity;
	private ArrayList<GoodsStyle> styles;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	int selectedPosition;

	public StyleAdapter(DesignActivity activity, int position,
			DisplayImageOptions options) {
		super();
		this.styles = new ArrayList<GoodsStyle>();
		this.clickListener = new StyleClickListener(this);
		this.activity = activity;
		this.options = options;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Leaves list and selection unchanged on a null or empty list or an empty stylePath. Otherwise
	 * only styles whose Dpi equals stylePath are kept: with Dpi values a, b, a and stylePath a,
	 * two remain. position then indexes this filtered list, and the view is not notified.
	 */
	public void loadStyles(ArrayList<GoodsStyle> list, String stylePath, int position) {
		if (list == null || list.size() == 0) {
			return;
		}
		
		if (TextUtils.isEmpty(stylePath)) {
			return;
		}
		
		this.selectedPosition = position;
		styles.clear();
		int count = list.size();
		for (int idx = 0; idx < count; idx++) {
			GoodsStyle style = list.get(idx);
			if (stylePath.equals(style.Dpi)) {
				styles.add(style);
			}
		}
	}
	
	/**
	 * Equal positions return early; otherwise all rows are rebound so the old and new markers both
	 * update.
	 */
	final void setSelected(int position) {
		if (this.selectedPosition == position) {
			return;
		}
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public ArrayList<GoodsStyle> getStyles() {
		return styles;
	}

	@Override
	public int getItemCount() {
		return styles.size();
	}

	@Override
	public void onBindViewHolder(StyleViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public void bindItem(StyleViewHolder holder, int position) {
		// Binds nothing for a position past the end of the filtered list.
		if (getItemCount() > position) {
			GoodsStyle style = styles.get(position);
			// Clears the recycled view's previous image before the asynchronous load starts.
			holder.imageView.setImageDrawable(null);

			ImageLoader.getInstance().displayImage(style.ProductUrl,
					holder.imageView, options);

			if (position == selectedPosition) {
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.selectedView.setVisibility(View.INVISIBLE);
			}

			// StyleClickListener reads this position tag to know which row was tapped.
			holder.itemView.setTag(R.id.ivIcon0, position);
			holder.itemView.setOnClickListener(clickListener);
		}
	}

	public StyleViewHolder createItem(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_effect_photo_mask, null);
		return new StyleViewHolder(view);
	}

	static class StyleViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public View selectedView;

		public StyleViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ivIcon0);
			selectedView = itemView.findViewById(R.id.view_1);
		}
	}

	/**
	 * Only empties the list; the selection index and the view are left as they are.
	 */
	public void clearStyles() {
		this.styles.clear();
	}

}
