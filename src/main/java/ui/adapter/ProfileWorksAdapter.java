/*
 * Shows a user's design works in a two-column grid. setWorks replaces the list and appendWorks
 * extends it, both through addWorks, which looks up each work's sku in GoodsRepository by goods id
 * and color before storing the work. getView then draws the design at the square itemSize, or
 * keeps an empty cell of that size when no sku was found.
 */
package ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.WorksUserExt;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.util.ArrayList;

import app.graphics.DensityUtils;
import app.data.GoodsRepository;

public class ProfileWorksAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<WorksUserExt> works;
	private final int itemSize;
	private final String currencySymbol;
	/** 图片配置 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	@Override
	public Object getItem(int i)
	{
		return getWork(i);
	}

	public ProfileWorksAdapter(Context context)
	{
		works = new ArrayList<WorksUserExt>();
		inflater = LayoutInflater.from(context);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float spaceWidth = DensityUtils.dpToPx(context, 15.0F);
		// Half of the screen width after 15 dp of spacing converted by DensityUtils.dpToPx. For
		// example, on a 1080-pixel screen where that spacing is 45 pixels, (1080 - 45) / 2 gives
		// 517.
		itemSize = (int)((dm.widthPixels - spaceWidth) / 2);
		currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(context.getApplicationContext());
	}

	public void setWorks(ArrayList<WorksUserExt> list)
	{
		works.clear();
		addWorks(list);
	}

	public void appendWorks(ArrayList<WorksUserExt> list)
	{
		addWorks(list);
	}

	private void addWorks(ArrayList<WorksUserExt> list)
	{
		if (list != null)
		{
			Context appContext = context.getApplicationContext();
			int size = list.size();

			for (int i = 0; i < size; i++)
			{
				WorksUserExt item = list.get(i);

				// The sku is fetched once here and stored on the work, so getView does no lookup.
				item.sku = GoodsRepository.getInstance().getGoodsSku(appContext, item.GoodsId, item.Color);

				works.add(item);
			}
		}
		// Refreshes for a null list too, so setWorks(null) shows the cleared works.
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return works.size();
	}

	public void removeWork(int index)
	{
		// Positions at or past the end are ignored.
		if(works.size() > index)
		{
			works.remove(index);
			notifyDataSetChanged();
		}
	}

	public WorksUserExt getWork(int i)
	{
		return works.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		ProfileWorksViewHolder holder = null;
		if (view == null)
		{
			holder = new ProfileWorksViewHolder();
			view = inflater.inflate(R.layout.item_profile_content_view, null);
			holder.frameLayout = (EditDesignFrameLayoutHolder) view.findViewById(R.id.frameLayout1);
			view.setTag(holder);
		}
		else
		{
			holder = (ProfileWorksViewHolder) view.getTag();
		}

		if (getCount() > i)
		{
			WorksUserExt work = works.get(i);
			// A work without a sku still gets a full-size cell, kept invisible, so the grid layout
			// does not shift.
			if(work.sku == null)
			{
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.frameLayout.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				holder.frameLayout.setLayoutParams(params);
				holder.frameLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.frameLayout.setVisibility(View.VISIBLE);
				// Source must hold at least one file; the first file's URL is the design picture.
				holder.frameLayout.displayDesign(itemSize, itemSize, work.sku, work.Source.get(0).FileUrl, imageOptions);
			}
		}
		return view;
	}

	class ProfileWorksViewHolder
	{
		EditDesignFrameLayoutHolder frameLayout;
	}
}
