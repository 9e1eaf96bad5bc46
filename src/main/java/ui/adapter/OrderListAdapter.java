/*
 * Renders one row per order showing its serial, status tip, paid total, and the first detail's
 * count, unit price, color and title. getView reuses a per-row holder and picks the action buttons
 * from the status code. It then shows either one design preview or a horizontal strip of every
 * detail's design, which a nested RecyclerView adapter fills. Orders arrive through setOrders or
 * addOrders, which prepare each detail with createAttr before storing it. The span helpers share
 * one builder, and every button reports to the listener given at construction, carrying its row
 * position as a tag.
 */
package ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.PriceUtils;
import app.data.GoodsRepository;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class OrderListAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	/**
	 * The constructor sets this formatter to GMT, the same zone the calendar below uses.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private final int imageSize;
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()) .build();
	private ArrayList<BJson> data = new ArrayList<>();
	/**
	 * Every span helper clears and refills this one builder, so a returned builder is valid only
	 * until the next helper call.
	 */
	private SpannableStringBuilder builder=new SpannableStringBuilder();
	private ForegroundColorSpan sixColorSpan;
	private ForegroundColorSpan blackSpan;
	private ForegroundColorSpan fourSpan;
	private View.OnClickListener clickListener;

	private String currency_symbol;

	private LinearLayout.LayoutParams imageLayoutParams;

	private TimeZone timeZone = TimeZone.getTimeZone("GMT");
	private GregorianCalendar calendar = new GregorianCalendar(timeZone, Locale.getDefault());

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	/**
	 * Sizes, colors and the currency symbol are resolved once here, so each later bind reuses
	 * these values.
	 */
	public OrderListAdapter(Context context, View.OnClickListener clickListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A thumbnail is a fifth of the screen width, rounded: a 1080-pixel screen gives 216.
		imageSize = Math.round(context.getResources().getDisplayMetrics().widthPixels / 5f);
		sixColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.sixColor));
		blackSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.black));
		fourSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.fourColor));
	    currency_symbol = GoodsRepository.getInstance().getCurrencySymbol(context.getApplicationContext());
		imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageSize);
		format.setTimeZone(timeZone);
		this.clickListener = clickListener;
	}
	
	/**
	 * A null argument leaves the current list and display untouched.
	 */
	public void setOrders(ArrayList<BJson> orders) {
		if(orders != null){
			data.clear();
			addOrders(orders);
		}
	}
	
	/**
	 * Appends in the given order and notifies only once, after the whole batch. Each order's
	 * Detailed list is read for its size, so it must be non-null. createAttr runs on every detail
	 * before the order can reach getView.
	 */
	public void addOrders(ArrayList<BJson> orders) {
		if(orders != null){
			int len = orders.size();
			for(int i=0;i<len;i++){
				BJson order=orders.get(i);
				int listLen = order.Detailed.size();
				for(int j=0;j<listLen;j++){
					BJson.Detailed detail = order.Detailed.get(j);
					detail.createAttr(context);
				}
				data.add(order);
			}
			notifyDataSetChanged();
		}
	}
	
	
	
	
	/**
	 * Returns the backing list itself, not a copy.
	 */
	public ArrayList<BJson> getOrders() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public BJson getOrder(int position) {
		// A position at or past the end yields null; with three orders, position 3 gives null. A
		// negative position reaches data.get and throws.
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	/**
	 * findViewById runs only when a row is first inflated. The image adapter and layout manager
	 * created with the holder are reused for every order the row later shows.
	 */
	class OrderViewHolder {
		TextView orderNumText;
        @SuppressWarnings("deprecation")
        RecyclerView imageList;
        OrderImageAdapter imageAdapter;
		LinearLayoutManager layoutManager;
		TextView statusText;
		TextView moneyText;
		TextView addButton;
		TextView checkOrderButton;
		EditDesignFrameLayoutHolder designFrame;
		LinearLayout goodsInfoLayout;
		TextView nameText;
		TextView countText;
		TextView colorText;
		TextView priceText;
		FrameLayout imageFrame;
		TextView logisticsText;
		ImageView deleteButton;
		ImageView completeButton;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		// A recycled row keeps its holder in the tag. That is why every visibility below is set in
		// both branches, clearing what the previous order left.
		if(convertView == null){
			holder=new OrderViewHolder();
			convertView = inflater.inflate(R.layout.item_order_list, null);
			holder.orderNumText = (TextView) convertView.findViewById(R.id.tvOrderNum);
	        holder.imageList = (RecyclerView) convertView.findViewById(R.id.hlvCustomList);
	        holder.addButton = (TextView) convertView.findViewById(R.id.tvAdd);
	        holder.logisticsText = (TextView) convertView.findViewById(R.id.tv_check_logistics);
			holder.checkOrderButton = (TextView) convertView.findViewById(R.id.check_order);
			holder.designFrame= (EditDesignFrameLayoutHolder) convertView.findViewById(R.id.frameLayout2);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.goodsInfoLayout= (LinearLayout) convertView.findViewById(R.id.ivGoodsInfo);
			holder.nameText= (TextView) convertView.findViewById(R.id.tvName);
		    holder.priceText=(TextView) convertView.findViewById(R.id.tv_price);
			holder.countText= (TextView) convertView.findViewById(R.id.tvCount);
			holder.colorText= (TextView) convertView.findViewById(R.id.tvColorName);
			holder.statusText = (TextView) convertView.findViewById(R.id.tvOrderStatus);
	        holder.imageAdapter = new OrderImageAdapter();
	        holder.layoutManager = new LinearLayoutManager(context);
	        holder.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.imageFrame= (FrameLayout) convertView.findViewById(R.id.fl_image);
			holder.deleteButton= (ImageView) convertView.findViewById(R.id.iv_order_delete);
			holder.completeButton= (ImageView) convertView.findViewById(R.id.iv_order_complete);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder) convertView.getTag();
		}
		// A position past the end, or a null order, returns the recycled row without rebinding it.
		if(position<data.size()){
			BJson order = data.get(position);
			if(order!=null){
			    // Status 1 shows add and delete, 5 shows complete, 4 and 5 show logistics, and
			    // anything above 1 shows check order. For status 5, complete, logistics and check
			    // order are visible while add and delete are hidden. Hidden buttons use INVISIBLE,
			    // which keeps their space.
			    if (order.Primary.Status == 1){
			        holder.addButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                 } else {
			        holder.addButton.setVisibility(View.INVISIBLE);
                    holder.deleteButton.setVisibility(View.INVISIBLE);
			    }

				if(order.Primary.Status==5){
                    holder.completeButton.setVisibility(View.VISIBLE);
                }else{
                    holder.completeButton.setVisibility(View.INVISIBLE);
                }
				if(order.Primary.Status==4||order.Primary.Status==5){
                    holder.logisticsText.setVisibility(View.VISIBLE);
                }else{
                    holder.logisticsText.setVisibility(View.INVISIBLE);
                }

                if(order.Primary.Status>1){
                    holder.checkOrderButton.setVisibility(View.VISIBLE);
                }else{
                    holder.checkOrderButton.setVisibility(View.INVISIBLE);
                }
				holder.orderNumText.setText(formatOrderNumber(order.Primary.Serial));
				holder.statusText.setText(formatWithSixSpan(R.string.format_status, order.Primary.Tip));
				holder.moneyText.setText(formatPrice(currency_symbol+PriceUtils.formatPrice(order.Primary.PayMoney)));
				// Count, price, color and title all come from the first detail, so each order
				// needs at least one detail.
				holder.countText.setText(formatGoodsCount(""+order.Detailed.get(0).Num));
                holder.priceText.setText(formatGoodsDetail(currency_symbol+PriceUtils.formatPrice(order.Detailed.get(0).Price)));
				// An unknown ColorId clears the text so a recycled row shows no stale color.
				GoodsProperty goodsProperty = GoodsRepository.getInstance().getColorProperty(context, order.Detailed.get(0).ColorId);
				if(goodsProperty != null) {
                    holder.colorText.setText(formatWithFourSpan(R.string.goods_color,goodsProperty.Name));
				} else {
                    holder.colorText.setText("");
				}
				holder.nameText.setText(formatWithBlackSpan(R.string.goods_detail,order.Detailed.get(0).Title));
				ViewGroup.LayoutParams layoutParams = holder.imageFrame.getLayoutParams();
				layoutParams.width = imageSize;
				layoutParams.height = imageSize;

				// A single detail with skuAttr is drawn in the design frame from its first source
				// image, and the strip is hidden. Two or more details, or one without skuAttr,
				// show the strip instead.
				if(order.Detailed != null && order.Detailed.size() == 1){
				    if(order.Detailed.get(0).skuAttr!=null){
                        holder.designFrame.displayDesign(imageSize,imageSize,
                            order.Detailed.get(0).skuAttr,
                            order.Detailed.get(0).SourceImgList.get(0),
                            displayOptions);
                    holder.imageList.setVisibility(View.GONE);
                    holder.goodsInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageList.setVisibility(View.VISIBLE);
                        holder.goodsInfoLayout.setVisibility(View.GONE);
                    }
                }else{
                    holder.imageList.setVisibility(View.VISIBLE);
                    holder.goodsInfoLayout.setVisibility(View.GONE);
                }
                // The strip's params, fixed size and layout manager are reapplied on every bind
                // before it receives this order's details.
                holder.imageList.setLayoutParams(imageLayoutParams);
				holder.imageList.setHasFixedSize(true);
				holder.imageList.setLayoutManager(holder.layoutManager);
				holder.imageAdapter.setDetails(order.Detailed);
				// Each button stores the row position under its own view id as tag key, so the
				// position can be read back per button with that id.
				holder.logisticsText.setTag(R.id.tv_check_logistics,position);
				holder.logisticsText.setOnClickListener(clickListener);
                holder.addButton.setTag(R.id.tvAdd,position);
                holder.addButton.setOnClickListener(clickListener);
				holder.checkOrderButton.setTag(R.id.check_order,position);
				holder.checkOrderButton.setOnClickListener(clickListener);
				holder.deleteButton.setTag(R.id.iv_order_delete,position);
				holder.deleteButton.setOnClickListener(clickListener);
				// The adapter is attached on a row's first bind. Later binds only refresh it,
				// because setDetails has already swapped in the new list.
				if (holder.imageList.getAdapter() == null){
                    holder.imageList.setAdapter(holder.imageAdapter);
                }else {
                    holder.imageList.getAdapter().notifyDataSetChanged();
                }
			}
		}

			return convertView;
	}

	/**
	 * These three insert a single argument into a string resource and return plain text without
	 * spans.
	 */
	public  String formatOrderNumber(String orderNumber) {
		return context.getString(R.string.format_order_number, orderNumber);
	}
	public  String formatGoodsCount(String count) {
		return context.getString(R.string.goods_info_count, count);
	}
	public  String formatGoodsDetail(String detail) {
		return context.getString(R.string.goods_detail, detail);
	}
	/**
	 * Colors the last arg1.length() characters, matching the argument when the resource ends with
	 * it. A 12-character result with a 4-character argument gets a span from 8 to 12. A null
	 * argument throws at the length call.
	 */
	private  SpannableStringBuilder formatWithBlackSpan(int resId, String arg1){
		int argLength=arg1.length();
		String format = context.getString(resId, arg1);
		builder.clear();
		builder.append(format);
		builder.setSpan(blackSpan, format.length()-argLength, format.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
}
	/**
	 * Colors the first arg1.length() characters of the formatted text, from index 0.
	 */
	private  SpannableStringBuilder formatWithFourSpan(int resId, String arg1){

		builder.clear();
		String format = context.getString(resId, arg1);
		builder.append(format);
		builder.setSpan(fourSpan, 0, arg1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}
	public String formatPrice(String price){
		return context.getString(R.string.format_price, price);

	}


	private  SpannableStringBuilder formatWithSixSpan(int resId, String arg1){
		int argLength=arg1.length();
		String format = context.getString(resId, arg1);
		builder.clear();
		builder.append(format);
		builder.setSpan(sixColorSpan, format.length()-argLength, format.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}

	private static class ImageViewHolder extends RecyclerView.ViewHolder {
		public EditDesignFrameLayoutHolder designHolder;
		public ImageViewHolder(View itemView) {
			super(itemView);
			designHolder = (EditDesignFrameLayoutHolder) itemView.findViewById(R.id.frameLayout1);
		}
	}

	 /**
	  * Supplies one strip item per detail of the current order, using the order's own list as set
	  * by setDetails.
	  */
	 private class OrderImageAdapter extends
	        RecyclerView.Adapter<ImageViewHolder> {

		public void setDetails(ArrayList<BJson.Detailed> details) {
			this.details = details;
		}

		private ArrayList<BJson.Detailed> details;

		@Override
	    public ImageViewHolder onCreateViewHolder(
	            ViewGroup viewGroup, int viewType) {

	        return createHolder(viewGroup, viewType);
	    }

	    @Override
	    public void onBindViewHolder(ImageViewHolder imageViewHolder,
	            int position) {

	        bindHolder(imageViewHolder, position);
	    }

	    @Override
	    public int getItemCount() {
			return details == null ? 0 : details.size();
	    }

	    public ImageViewHolder createHolder(ViewGroup parent,
	            int viewType) {
	return new ImageViewHolder(inflater.inflate(R.layout.item_order_img,  null));

	    }

	    public void bindHolder(ImageViewHolder holder, int position) {
			if(position< details.size()){
	        BJson.Detailed design =  details.get(position);
	        // A recycled holder hides its previous design when this detail has none.
	        holder.designHolder.setVisibility(design != null && design.skuAttr != null ? View.VISIBLE : View.INVISIBLE);
	        // A detail with skuAttr is drawn at thumbnail size from its first source image, so its
	        // SourceImgList must be non-empty.
	        if (design != null && design.skuAttr!=null){
	            holder.designHolder.displayDesign(imageSize,imageSize,
	                    design.skuAttr,
	                    design.SourceImgList.get(0),
	                    displayOptions);
	        }

			}
		}
	}

}
