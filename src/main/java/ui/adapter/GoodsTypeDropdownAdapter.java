/*
 * Renders the goods-type dropdown from ListBaseAdapter's items, one name per row, and colours the
 * row at the selected index. Rows are reused through a holder kept in the view tag, and every row
 * shares the caller's click listener, which learns the row from the container's tag. The selection
 * changes only from outside, through setSelected followed by a refresh.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsType;

import java.util.List;

/**
 * 商品类型下拉框适配器
 *
 */
public class GoodsTypeDropdownAdapter extends ListBaseAdapter<GoodsType> {

    private View.OnClickListener clickListener;
    /**
     * Index of the highlighted row. It is not checked against the list size, so an index past the
     * end highlights nothing.
     */
    private int selected;

    public GoodsTypeDropdownAdapter(Context context, List<GoodsType> list, View.OnClickListener listener) {
        super(context, list);
        clickListener = listener;
    }

    /**
     * Only records the index. The caller must call notifyDataSetChanged for the rows to be
     * recoloured.
     */
    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once. A recycled row brings its holder
        // back from the tag, so the lookups are skipped.
        if (convertView == null) {
            viewHolder = new DropdownViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dropdown_item,
                    null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.txt_dropdown_item);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_dropdown_item);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropdownViewHolder) convertView.getTag();
        }
        // The name is rebound every time, because a recycled row still shows its previous item.
        viewHolder.text.setText(items.get(position).Name);
        // The position is stored under the rlLayout tag on the container so the shared click
        // listener can tell which row was tapped.
        viewHolder.container.setTag(R.id.rlLayout, position);
        viewHolder.container.setOnClickListener(clickListener);
        // The selected row is drawn in sixColor and all others in black. Since selected starts at
        // 0, the first item is highlighted until setSelected is called.
        if (selected == position) {
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.sixColor));
        } else {
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Kept in the row's plain tag. Keyed tags such as the rlLayout position are stored apart from
     * it, so the two never overwrite each other.
     */
    class DropdownViewHolder {
        TextView text;
        ImageView icon;
        RelativeLayout container;
    }

}
