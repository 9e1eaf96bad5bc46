/*
 * Shows the detail images of a design, one per row, in a list whose data and context come from
 * ListBaseAdapter. Each row is inflated once and its image view is kept in a DetailViewHolder
 * stored as the view's tag, so recycled rows skip the lookups. When a row is bound, the image is
 * sized to the full screen width, with a height from PriceUtils.scaleValue. ImageLoader then loads
 * UrlSource into it, with CoverDisplayListener attached.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.ListDesignDetail;

import java.util.List;

import app.base.PriceUtils;
import listener.CoverDisplayListener;

/**
 * 设计作品详情图片查看适配器
 *
 */
public class DesignDetailAdapter extends ListBaseAdapter<ListDesignDetail> {

    /**
     * Both are recomputed on every bind, so they only hold the size of the most recently bound
     * row.
     */
    private int width;
    private int height;

    public DesignDetailAdapter(Context context, List<ListDesignDetail> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            holder = new DetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_goods_detail_vc,
                    null);
            holder.image = (ImageView) convertView.findViewById(R.id.ivIcon0);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.processBar);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        // A position at or past the list size, or a null entry, returns the view unchanged, so a
        // recycled view keeps its previous image.
        if (position < items.size()) {

            ListDesignDetail detail = items.get(position);
            if (detail != null) {

                int imageWidth = detail.W;
                int imageHeight = detail.L;
                width = context.getResources().getDisplayMetrics().widthPixels;
                // The height comes from PriceUtils.scaleValue, given the screen width and the
                // item's W and L values.
                height = PriceUtils.scaleValue(width, imageWidth, imageHeight);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.image.getLayoutParams();
                // Layout params are rewritten only when the size differs, so a recycled view that
                // already has the right size does not request a new layout.
                if (layoutParams.width != width || layoutParams.height != height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    holder.image.setLayoutParams(layoutParams);
                }
                ImageLoader.getInstance().displayImage(detail.UrlSource,
                        holder.image, AppConstants.DEFAULT_IMAGE_OPTIONS, new CoverDisplayListener());
            }
        }
        return convertView;
    }

    class DetailViewHolder {
        ImageView image;
        ProgressBar progress;
    }

}
