/*
 * Shows goods categories as rows, each with a name and a picture. The picture is loaded into the
 * icon's background rather than its image content. The constructor derives an image width and
 * height from the screen size; rows are inflated once and reused through a TypeViewHolder tag.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ViewBackgroundAware;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsType;

import java.util.ArrayList;

import app.base.PriceUtils;
import app.graphics.DensityUtils;

public class GoodsTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int imageWidth;
    private int imageHeight;
    /**
     * One placeholder serves loading, an empty URI and failure, so a recycled row shows it instead
     * of the previous category's picture while the new one loads.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.default_case_big)
            .showImageOnFail(R.drawable.default_case_big)
            .showImageOnLoading(R.drawable.default_case_big)
            .displayer(new SimpleBitmapDisplayer()).build();
    private ArrayList<GoodsType> types;

    public GoodsTypeAdapter(Context context, ArrayList<GoodsType> resource) {
        inflater = LayoutInflater.from(context);
        setTypes(resource);
        // Screen width in pixels minus 10dp converted by DensityUtils.dpToPx. For example, if that
        // conversion gives 30px on a 1080px screen, the width is 1050.
        imageWidth = context.getResources().getDisplayMetrics().widthPixels - (int) DensityUtils.dpToPx(context, 10.0F);
        // The height is derived from that width by PriceUtils.scaleHeight.
        imageHeight = PriceUtils.scaleHeight(imageWidth);
    }

    /**
     * Only swaps the reference; nothing is redrawn until the list is notified.
     */
    public void setTypes(ArrayList<GoodsType> resource) {
        types = resource;
    }

    @Override
    public int getCount() {
        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder = null;
        if (convertView == null) {
            holder = new TypeViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_type, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon0);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }

        // A position past the list size, or a null entry, leaves the recycled row showing its
        // earlier name and picture.
        if (position < types.size()) {
            GoodsType item = types.get(position);
            if (item != null) {
                holder.name.setText(item.Name);
                // ViewBackgroundAware makes ImageLoader set the bitmap as the view's background,
                // not as the ImageView's source image.
                ImageLoader.getInstance().displayImage(item.TabsImgUrl2, new ViewBackgroundAware(holder.icon), imageOptions);
            }
        }
        return convertView;
    }

    class TypeViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
