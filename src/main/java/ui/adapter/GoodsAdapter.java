/*
 * Shows a list of goods, each with a picture, a title, the first SKU's price after a currency
 * symbol, and a row of colour dots. The currency symbol and the map from colour id to
 * GoodsProperty are read once from GoodsRepository in the constructor. The number of dots that fit
 * is measured from the first colour row that gets laid out. It is kept in colorCount and reused
 * for every later row. Picture loads report to GoodsImageListener, which calls back into
 * setLoadingVisible to show or hide the row's progress bar.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meg7.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsSku;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.PriceUtils;
import app.data.GoodsRepository;

/**
 * 商品列表展示Adapter
 */
public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String currencySymbol;
    /**
     * Horizontal space one colour dot takes: the stroke dimension plus the spacing on both sides.
     * For example, a 20px stroke and 4px spacing give 28px.
     */
    int colorItemWidth;
    /**
     * Stays 0 until a colour row has been laid out; it is then the row width divided by
     * colorItemWidth. For example, 300px / 28px gives 10. It is shared by all rows.
     */
    int colorCount;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * The listener holds this adapter so its callbacks can reach setLoadingVisible.
     */
    private SimpleImageLoadingListener imageListener = new GoodsImageListener(this);
    /**
     * Keyed by the ColorId values found on each SKU.
     */
    private HashMap<Integer, GoodsProperty> colorProperties;
    /**
     * setGoods only swaps this reference and does not call notifyDataSetChanged.
     */
    private ArrayList<Goods> goods;

    public GoodsAdapter(Context context, ArrayList<Goods> goods) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(this.context.getApplicationContext());
        colorProperties = GoodsRepository.getInstance().getColorMap(this.context.getApplicationContext());
        colorItemWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.item_goods_color_style_stroke) +
                this.context.getResources().getDimensionPixelOffset(R.dimen.item_goods_color_space) * 2;
        setGoods(goods);
    }

    public void setGoods(ArrayList<Goods> resource) {
        goods = resource;
    }

    @Override
    public int getCount() {
        return goods != null ? goods.size() : 0;
    }

    /**
     * Returns null for every position, and getItemId returns 0, so items can't be looked up
     * through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_info, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon0);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.processBar);
            holder.title = (TextView) convertView.findViewById(R.id.tvName);
            holder.price = (TextView) convertView.findViewById(R.id.tvMoney);
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // A position at or past the list size, or a null entry, leaves the recycled view showing
        // its earlier content.
        if (position < goods.size()) {
            Goods item = goods.get(position);
            if (item != null) {
                ImageLoader.getInstance().displayImage(item.ShowFileUrl2, holder.icon, imageOptions, imageListener);
                holder.title.setText(item.Title);

                // Price and colour dots are filled only when the goods has at least one SKU, and
                // cleared otherwise. The price shown is the first SKU's price.
                if (item.Sku != null && item.Sku.size() > 0) {
                    holder.price.setText(currencySymbol + PriceUtils.formatPrice(item.Sku.get(0).Price));
                    updateColors(holder.colorLayout, item.Sku);
                } else {
                    holder.price.setText("");
                    holder.colorLayout.removeAllViews();
                }
            }
        }

        return convertView;
    }

    private void updateColors(LinearLayout colorLayout, ArrayList<GoodsSku> skus) {
        // While colorCount is 0, each bind registers another one-shot layout listener on that row,
        // until a measurement gives a positive count.
        if (colorCount == 0) {
            // the number of colour dots is only known once the layout has a width
            addColorsWhenLaidOut(colorLayout, skus);
        } else {
            fillColors(colorLayout, skus);
        }
    }

    private void addColorsWhenLaidOut(final LinearLayout colorLayout, final ArrayList<GoodsSku> skus) {
        colorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name that exists before Jelly Bean. Removing
                // itself makes each registration run only once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    colorLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    colorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Integer division: a row narrower than one dot gives 0. No dots are drawn then,
                // and the next bind measures again.
                colorCount = colorLayout.getWidth() / colorItemWidth;
                if (colorCount > 0) {
                    fillColors(colorLayout, skus);
                }
            }
        });
    }

    final void fillColors(LinearLayout colorLayout, ArrayList<GoodsSku> skus) {
        // A recycled row may still hold the dots of another goods, so they are removed first.
        if (colorLayout.getChildCount() > 0) {
            colorLayout.removeAllViews();
        }
        if (colorProperties == null || skus == null || skus.size() == 0) {
            return;
        }
        // At most colorCount dots are drawn. For example, with colorCount 10, three SKUs give 3
        // dots and twelve give 10. SKUs whose ColorId has no property are skipped but still use up
        // one of the c slots.
        int c = Math.min(colorCount, skus.size());
        for (int i = 0; i < c; i++) {
            GoodsProperty goodsProperty = colorProperties.get(skus.get(i).ColorId);
            if (goodsProperty != null) {
                View item = inflater.inflate(R.layout.item_goods_info_color_lr, null);
                CircleImageView colorImage = (CircleImageView) item.findViewById(R.id.ivIcon0);
                // Only a URL whose scheme ImageLoader reads as HTTP is loaded as an image; any
                // other value falls to ColorVal. ColorVal must be a string Color.parseColor
                // accepts, such as #RRGGBB, or that call throws.
                if (goodsProperty.ColorFileUrl != null && ImageDownloader.Scheme.ofUri(goodsProperty.ColorFileUrl) == ImageDownloader.Scheme.HTTP) {
                    ImageLoader.getInstance().displayImage(goodsProperty.ColorFileUrl, colorImage, imageOptions);
                } else if (goodsProperty.ColorVal != null && goodsProperty.ColorVal.length() > 0) {
                    colorImage.setImageDrawable(new ColorDrawable(Color.parseColor(goodsProperty.ColorVal)));
                }

                colorLayout.addView(item);
            }
        }
    }

    /**
     * Toggles the progress bar that sits beside the image under the same parent. Does nothing if
     * the image view is null or has no parent.
     */
    void setLoadingVisible(View view, boolean loading) {
        if (view == null) {
            return;
        }
        View parentView = (View) view.getParent();
        if (parentView == null) {
            return;
        }
        // The search runs from the parent, so it finds the processBar that sits beside the image
        // rather than inside it.
        View progressBar = parentView.findViewById(R.id.processBar);
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    class GoodsViewHolder {
        ImageView icon;
        ProgressBar progress;
        TextView title;
        TextView price;
        LinearLayout colorLayout;
    }
}
