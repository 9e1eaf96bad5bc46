/*
 * Lists a product's color options, each row showing a swatch and a name, and marks the row at
 * selectedIndex. setProperties copies the given items into the adapter's own list. getView draws
 * the swatch from an image URL when the loader reports its scheme as HTTP, and otherwise from the
 * ColorVal color string. Row taps go to the listener from the constructor, which reads the row
 * position from the color layout's tag; the caller sets selectedIndex and refreshes the adapter.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsProperty;

import java.util.ArrayList;

/**
 * 产品颜色列表
 */
//规格颜色adapter
public class ColorAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<GoodsProperty> properties = new ArrayList<GoodsProperty>();
	/**
	 * Position of the highlighted row; it starts at 0, so the first row is marked until the caller
	 * changes it.
	 */
	public int selectedIndex;
	private Context context;
	private DisplayImageOptions imageOptions;
	private View.OnClickListener clickListener;

	public ColorAdapter(Context context, View.OnClickListener clickListener, DisplayImageOptions imageOptions)
	{
		this.context = context;
		this.clickListener = clickListener;
		this.imageOptions = imageOptions;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<GoodsProperty> getProperties()
	{
		return properties;
	}

	/**
	 * A null list is ignored and keeps the current items. Otherwise the items are copied into the
	 * adapter's own list, so later changes to the caller's list do not show up.
	 */
	public void setProperties(ArrayList<GoodsProperty> list)
	{
		if (list != null)
		{
			properties.clear();
			int size = list.size();

			for (int i = 0; i < size; i++)
			{
				GoodsProperty item = list.get(i);
				properties.add(item);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return properties != null ? properties.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return properties != null ? properties.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ColorViewHolder holder = null;

		if (convertView == null)
		{
			// Inflating with the parent and false applies the layout's own size settings without
			// attaching the row.
			convertView = inflater.inflate(R.layout.item_design_style_color, parent, false);
			holder = new ColorViewHolder();
			holder.swatchView = (ImageView) convertView.findViewById(R.id.ivIcon0);
			holder.greyCircle = convertView.findViewById(R.id.circle_grey);
			holder.redCircle = convertView.findViewById(R.id.circle_red);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.ivIcon1);
			holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.ln_color);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ColorViewHolder) convertView.getTag();
		}

		GoodsProperty color = properties.get(position);
		if (color != null)
		{
			// Scheme.ofUri matches on the URL prefix, so an https URL is reported as HTTPS and
			// falls through to ColorVal.
			if (color.ColorFileUrl != null && ImageDownloader.Scheme.ofUri(color.ColorFileUrl) == ImageDownloader.Scheme.HTTP)
			{
				ImageLoader.getInstance().displayImage(color.ColorFileUrl, holder.swatchView, imageOptions);
			}
			else if(color.ColorVal != null && color.ColorVal.length() > 0)
			{
				// ColorVal must be a format that Color.parseColor accepts, such as "#RRGGBB", or
				// parsing throws IllegalArgumentException. A recycled row's pending image is dropped.
				ImageLoader.getInstance().cancelDisplayTask(holder.swatchView);
				holder.swatchView.setImageDrawable(new ColorDrawable(Color.parseColor(color.ColorVal)));
			}
			holder.nameView.setText(color.Name);
		}

		// The name color is reset on every bind, so a recycled row that was selected loses its
		// highlight.
		holder.nameView.setTextColor(context.getResources().getColor(R.color.threeColor));
		holder.colorLayout.setTag(R.id.ln_color, position);
		holder.colorLayout.setOnClickListener(clickListener);
		if (position == selectedIndex)
		{
			holder.selectedView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.sixColor));
		}
		else {
			holder.selectedView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ColorViewHolder
	{
		public ImageView swatchView;
		public View greyCircle;
		public View redCircle;
		public TextView nameView;
		public ImageView selectedView;
		public LinearLayout colorLayout;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list redraws without items only once the caller
	 * refreshes it.
	 */
	public void clearProperties()
	{
		if (properties != null) {
			properties.clear();
		}
	}
}
