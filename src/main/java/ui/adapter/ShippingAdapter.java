/*
 * Lists the delivery options for an order, each row showing the title, the explanation and the
 * freight price, with an icon on the chosen row. PriceUtils computes the freight from the rate
 * passed in and each Logistics entry. The result is prefixed with the currency symbol from
 * GoodsRepository.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Logistics;

import app.base.PriceUtils;
import app.data.GoodsRepository;

import java.util.ArrayList;

/**
 * 订单配送方式列表适配器
 */
public class ShippingAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<Logistics> logistics;
	private int selectedPosition = -1; //默认选择
	private String currencySymbol;
	private float rate;

	@Override
	public Object getItem(int i)
	{
		return getLogistics(i);
	}

	public ShippingAdapter(Context context, ArrayList<Logistics> logistics, int selectedIndex, float _rate)
	{
		inflater = LayoutInflater.from(context);
		this.logistics = logistics;
		// The constructor's index replaces the -1 default; a value of -1, or one past the end,
		// marks no row.
		this.selectedPosition = selectedIndex;
		this.rate = _rate;
		this.currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(context.getApplicationContext());
	}

	@Override
	public int getCount()
	{
		return logistics != null ? logistics.size() : 0;
	}

	public Logistics getLogistics(int i)
	{
		// Returns null for a position past the end, and getView then leaves the row unbound.
		return (logistics != null && logistics.size() > i) ? logistics.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		ShippingViewHolder holder = null;
		if(view == null)
		{
			holder = new ShippingViewHolder();
			view = inflater.inflate(R.layout.item_shipping, null);
			holder.titleView = (TextView) view.findViewById(R.id.tvName);
			holder.moneyView = (TextView) view.findViewById(R.id.tvMoney);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.iconView = (ImageView) view.findViewById(R.id.ivIcon0);
			view.setTag(holder);
		}
		else
		{
			holder = (ShippingViewHolder) view.getTag();
		}

		Logistics logistic = getLogistics(i);

		if (logistic != null) {
			holder.titleView.setText(logistic.Title);
			// The symbol is followed directly by the formatted freight, with no space between
			// them.
			holder.moneyView.setText(new StringBuilder().append(currencySymbol).append(PriceUtils.formatPrice(PriceUtils.calculateFreight(this.rate, logistic))));
			holder.contentView.setText(logistic.Explain);
			// INVISIBLE rather than GONE keeps the icon's space, so the rows line up.
			holder.iconView.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
		}
		return view;
	}

	class ShippingViewHolder
	{
		public TextView titleView;
		public TextView moneyView;
		public TextView contentView;
		public ImageView iconView;
	}
}
