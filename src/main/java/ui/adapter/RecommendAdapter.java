/*
 * Binds recommended designs to rows showing a name, a cover image and a price, reusing each row's
 * holder through its tag. The context and items used here are inherited from ListBaseAdapter.
 * Covers load through the shared ImageLoader with the app's default options and a
 * CoverDisplayListener.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.PriceUtils;
import app.data.GoodsRepository;
import listener.CoverDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsSku;

import java.util.List;

public class RecommendAdapter extends ListBaseAdapter<DesignWorksUserExt> {
	public RecommendAdapter(Context context, List<DesignWorksUserExt> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if(convertView == null){
			holder = new RecommendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.ivIcon0);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.processBar);
			convertView.setTag(holder);
		}else{
			holder = (RecommendViewHolder) convertView.getTag();
		}

		// A position past the end, or a null entry, returns the recycled row unchanged.
		if(position<items.size()){
			DesignWorksUserExt order = items.get(position);
			if(order!=null){
				holder.nameText.setText(order.Name);
				// Only the first cover is shown; a design without one shows none.
				ImageLoader.getInstance().displayImage(order.ListDesignCover.size() > 0 && order.ListDesignCover.get(0) != null
						? order.ListDesignCover.get(0).UrlSource : null,
						holder.coverView,AppConstants.DEFAULT_IMAGE_OPTIONS,new CoverDisplayListener());
				// The SKU is looked up by goods id and color on every bind; with none, no price shows.
				GoodsSku sku = GoodsRepository.getInstance().getGoodsSku(context, order.WorkDesignUserExt.GoodsId, order.WorkDesignUserExt.Color);
				// The currency symbol is read from the repository on each bind rather than stored.
				String currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(context);
				holder.priceText.setText(sku != null ? currencySymbol+ PriceUtils.formatPrice(sku.Price) : "");
			}
		}
		return convertView;
	}
	
	class RecommendViewHolder {
		ImageView coverView;
        TextView priceText;
        TextView nameText;
        ProgressBar progressBar;
    }

}
