/*
 * Shows a parcel's tracking history as a timeline. Row 0 is styled as the latest step: top icon
 * and divider shown, text coloured with latestSpan. Every other row shows the regular icon and the
 * timeline line, with text in normalSpan. Each row's text is built by formatTrace in one shared
 * SpannableStringBuilder: the content, a blank line, then the time.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.LogisticsDetail;

import java.util.ArrayList;

/**
 * 物流信息列表适配器
 */
public class LogisticsTraceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each colour span is a single instance reused for every row it styles.
     */
    private ForegroundColorSpan normalSpan;
    private ForegroundColorSpan latestSpan;
    /**
     * Cleared and refilled on each formatTrace call, so what formatTrace returns changes on the
     * next call.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    public int selectedPosition;
    private ArrayList<LogisticsDetail> logistics;

    public LogisticsTraceAdapter(Context context, ArrayList<LogisticsDetail> logistics) {
        this.logistics = logistics;
        this.context = context;
        inflater = LayoutInflater.from(context);
        normalSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.fiveColor));
        latestSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.nineColor));
    }

    @Override
    public int getCount() {
        if (logistics != null) {
            return logistics.size();

        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is null; an out-of-range index still throws from
        // ArrayList.get.
        return logistics != null ? logistics.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout params declared on
            // the item's root.
            convertView = inflater.inflate(R.layout.item_logistics_trace, parent, false);
            holder = new LogisticsViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_logistics_content);
            holder.iconTop = (ImageView) convertView.findViewById(R.id.ivIcon1);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon0);
            holder.timeline = convertView.findViewById(R.id.ivL);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (LogisticsViewHolder) convertView.getTag();
        }
        // Both branches set all four visibilities, because a recycled view may last have shown the
        // other kind of row.
        if (position == 0) {
            holder.iconTop.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.content.setText(formatTrace(R.string.goods_detail, R.string.goods_detail,
                    logistics.get(position).Context, logistics.get(position).Time, 0));
            holder.divider.setVisibility(View.VISIBLE);
            holder.timeline.setVisibility(View.INVISIBLE);
        } else {
            holder.iconTop.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.content.setText(formatTrace(R.string.goods_detail, R.string.goods_detail,
                    logistics.get(position).Context, logistics.get(position).Time, 1));
            holder.divider.setVisibility(View.INVISIBLE);
            holder.timeline.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private SpannableStringBuilder formatTrace(int contextFormatRes, int timeFormatRes, String context, String time,
                                               int selectPosition) {
        // clear removes both the text and the spans left from the previous call.
        builder.clear();
        String formatedContent = this.context.getString(contextFormatRes, context);
        builder.append(formatedContent).append("\n").append("\n");
        String formatedTime = this.context.getString(timeFormatRes, time);
        builder.append(formatedTime);
        if (selectPosition == 0) {
            // The span end covers the whole text: content, two newlines and time. For example, 10
            // content characters and a 16-character time give an end of 28.
            builder.setSpan(latestSpan, 0, formatedContent.length() + formatedTime.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(normalSpan, 0, formatedContent.length() + formatedTime.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    class LogisticsViewHolder {
        TextView content;
        ImageView icon;
        ImageView iconTop;
        View divider;
        View timeline;
    }
}
