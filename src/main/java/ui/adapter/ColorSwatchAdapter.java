/*
 * Shows a RecyclerView row of colour choices. Each swatch is drawn from an image URL or from a
 * colour string, the chosen one has a red ring and the others a grey ring. Every tap goes to one
 * listener from the caller, who reads the position from the item's tag, sets selectedPosition and
 * notifies the adapter. The adapter shares the caller's list rather than copying it.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsProperty;

import java.util.ArrayList;

// 颜色主题选择
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

	/**
	 * Defaults to the first item. Changing it only redraws after a notify call, because bindItem
	 * reads it.
	 */
	public int selectedPosition = 0;

	/**
	 * The caller's list. It may be null, which getItemCount treats as empty.
	 */
	private ArrayList<GoodsProperty> colors;
	private View.OnClickListener clickListener;
	private LayoutInflater inflater;
	/**
	 * Display options for image-backed swatches, passed unchanged to the image loader.
	 */
	private DisplayImageOptions options;

	public ColorSwatchAdapter(Context context, View.OnClickListener clickListener,
			ArrayList<GoodsProperty> colors, DisplayImageOptions options) {
		super();
		this.clickListener = clickListener;
		this.colors = colors;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<GoodsProperty> getColors() {
		return colors;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than failing.
		return this.colors == null ? 0 : this.colors.size();
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public void bindItem(ColorViewHolder holder, int position) {
		// A position past the end of the list leaves the holder as it was.
		if (getItemCount() > position) {
			GoodsProperty val = colors.get(position);
			// An http(s) URL is loaded through the image loader. Otherwise ColorVal is parsed as a
			// color string, and Color.parseColor throws IllegalArgumentException for a string it
			// does not recognise.
			if (val.ColorFileUrl != null
					&& ImageDownloader.Scheme.ofUri(val.ColorFileUrl) == ImageDownloader.Scheme.HTTP) {
				ImageLoader.getInstance().displayImage(val.ColorFileUrl,
						holder.imageView, options);
			} else if (val.ColorVal != null && val.ColorVal.length() > 0) {
				// The pending image task is cancelled first, so a download started while this
				// recycled holder showed an image swatch cannot later replace the colour. With
				// neither a usable URL nor a colour string, the image is left as it was.
				ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
				holder.imageView
						.setImageDrawable(new ColorDrawable(Color.parseColor(val.ColorVal)));
			}

			// The position is stored in the tag so the one shared click listener can tell which
			// item was tapped.
			holder.itemView.setId(R.id.ivIcon0);
			// The position is stored under the R.id.ivIcon0 key, so the listener must read it with
			// that same key.
			holder.itemView.setTag(R.id.ivIcon0, position);
			holder.itemView.setOnClickListener(clickListener);
			// INVISIBLE keeps the grey circle's space for the selected item. GONE removes the red
			// circle from the layout for the others.
			if (position == selectedPosition) {
				holder.greyCircle.setVisibility(View.INVISIBLE);
				holder.redCircle.setVisibility(View.VISIBLE);

			} else {
				holder.greyCircle.setVisibility(View.VISIBLE);
				holder.redCircle.setVisibility(View.GONE);
			}

		}
	}

	public ColorViewHolder createItem(ViewGroup parent, int viewType) {
		// Inflated against the parent but not attached, so the item takes the parent's layout
		// params and the RecyclerView adds it.
		View view = inflater.inflate(R.layout.item_goods_info_color_tb, parent, false);
		return new ColorViewHolder(view);
	}

	/**
	 * Looks up the image and the two rings once per inflated item, so binding does no view
	 * lookups.
	 */
	static class ColorViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public View greyCircle;
		public View redCircle;

		public ColorViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ivIcon0);
			greyCircle = itemView.findViewById(R.id.circle_grey);
			redCircle = itemView.findViewById(R.id.circle_red);
		}

	}

	/**
	 * Clears the caller's list in place and does not notify, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void clearColors() {
		if (colors != null) {
			colors.clear();
		}
		
	}

}
