/*
 * Shows the items of an order, each with title, price after the currency symbol, a highlighted
 * colour name, a quantity and a square design preview. Data arrives only through setDetails, which
 * copies a prefix of the given list into the adapter's own list and redraws. The preview frame is
 * one fifth of the screen width. EditDesignFrameLayoutHolder draws the design from the item's
 * skuAttr and first source image.
 */
package ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.util.ArrayList;

import app.data.GoodsRepository;

/**
 * 订单详情物流信息列表适配器
 */
public class OrderLogisticsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String currencySymbol;
    /**
     * The screen width divided by 5 and rounded. For example, 1080px gives 216, and 1082px gives
     * 216.4, which rounds to 216.
     */
    private final int imageSize;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private ForegroundColorSpan highlightSpan;
    /**
     * Starts empty, so getCount is 0 before the first setDetails.
     */
    private ArrayList<BJson.Detailed> details = new ArrayList<>();
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer()).build();


    public OrderLogisticsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(context.getApplicationContext());
        imageSize = Math.round(context.getResources().getDisplayMetrics().widthPixels / 5f);
        highlightSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.fiveColor));
    }

    @Override
    public int getCount() {
        if (details != null) {
            return details.size();
        }
        return 0;

    }

    @Override
    public Object getItem(int i) {
        // An out-of-range index throws from ArrayList.get; null is returned only when the list is
        // null.
        return details != null ? details.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Copies only the first count entries, so count must not exceed details.size(). Passing
     * 0 empties the list. A null list leaves the current data and display unchanged.
     */
    public void setDetails(ArrayList<BJson.Detailed> details, int count) {
        if (details != null) {
            // Clearing first makes each call replace the previous items instead of appending to
            // them.
            this.details.clear();
            for (int i = 0; i < count; i++) {
                BJson.Detailed detailed = details.get(i);
                this.details.add(detailed);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_logistics, parent, false);
            holder = new OrderViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.color = (TextView) convertView.findViewById(R.id.tvColor);
            holder.count = (TextView) convertView.findViewById(R.id.tvCount);
            holder.designView = (EditDesignFrameLayoutHolder) convertView.findViewById(R.id.frameLayout1);
            holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.fl_image);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        holder.name.setText(details.get(position).Title + "");
        // The price is appended in its plain string form, without PriceUtils formatting.
        holder.price.setText(currencySymbol + details.get(position).Price);
        // The colour line is set only when ColorId has a known property, and cleared otherwise.
        GoodsProperty goodsProperty = GoodsRepository.getInstance().getColorProperty(context, details.get(position).ColorId);
        if (goodsProperty != null) {
            holder.color.setText(formatHighlighted(R.string.goods_logistics_color, goodsProperty.Name));
        } else {
            holder.color.setText("");
        }
        // Num is turned into a string before it fills the goods_info_count format.
        holder.count.setText(context.getString(R.string.goods_info_count, details.get(position).Num + ""));
        // The frame's params are changed in place to a square of imageSize on each bind.
        ViewGroup.LayoutParams params = holder.imageFrame.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;

        // The design is drawn only when skuAttr is set, and hidden otherwise. It uses the first
        // SourceImgList entry, so that list must not be empty.
        holder.designView.setVisibility(details.get(position).skuAttr != null ? View.VISIBLE : View.INVISIBLE);
        if (details.get(position).skuAttr != null && details.get(position) != null) {
            holder.designView.displayDesign(imageSize, imageSize, details.get(position).skuAttr, details.get(position).SourceImgList.get(0), imageOptions);
        }

        return convertView;
    }


    /**
     * Formats text into formatRes and colours the whole result with fiveColor. The shared builder
     * is cleared on each call, so the result is only valid until the next call.
     */
    private SpannableStringBuilder formatHighlighted(int formatRes, String text) {
        builder.clear();
        String formated = context.getString(formatRes, text);
        builder.append(formated);
        builder.setSpan(highlightSpan, 0, formated.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    class OrderViewHolder {
        TextView name;
        TextView price;
        TextView color;
        TextView count;
        EditDesignFrameLayoutHolder designView;
        FrameLayout imageFrame;
    }
}
