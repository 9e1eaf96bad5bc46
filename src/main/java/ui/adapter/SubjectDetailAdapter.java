/*
 * Lists the works inside a topic, each row showing the name, the first cover image and a price.
 * The price comes from the goods sku that GoodsRepository returns for the work's goods id and
 * color. The lookup runs on every bind, and the repository's currency symbol goes in front of the
 * price.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsSku;

import java.util.List;

import app.base.PriceUtils;
import app.data.GoodsRepository;
import listener.CoverDisplayListener;

/**
 * 专题
 */
public class SubjectDetailAdapter extends ListBaseAdapter<DesignWorksUserExt>
{
	public SubjectDetailAdapter(Context context, List<DesignWorksUserExt> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubjectDetailViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SubjectDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_detail, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon0);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_price);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.processBar);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SubjectDetailViewHolder) convertView.getTag();
		}
		int count = items.size();

		if (position < count)
		{
			DesignWorksUserExt item = items.get(position);
			if (item != null)
			{
				holder.nameView.setText(item.Name);
				// ListDesignCover must hold at least one cover; the first one's source URL is
				// loaded.
				ImageLoader.getInstance().displayImage(item.ListDesignCover.get(0).UrlSource, holder.icon, AppConstants.DEFAULT_IMAGE_OPTIONS, new CoverDisplayListener());
				// Unlike ProfileWorksAdapter, no sku is stored, so each bind repeats the lookup;
				// sku must be non-null for the price line.
				GoodsSku sku = GoodsRepository.getInstance().getGoodsSku(context, item.WorkDesignUserExt.GoodsId, item.WorkDesignUserExt.Color);
				String currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(context);
				// The symbol is followed directly by the formatted sku price, with no space
				// between them.
				holder.priceView.setText(currencySymbol + PriceUtils.formatPrice(sku.Price));
			}
		}

		return convertView;
	}

	class SubjectDetailViewHolder
	{
		TextView nameView;
		TextView priceView;
		ImageView icon;
		ProgressBar progressBar;
	}
}
