/*
 * Backs a list of areas, with one text row per AreaNode showing its Name. The list passed to the
 * constructor is kept as it is, and each row's TextView is cached in a holder stored as the view's
 * tag.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AreaNode;

import java.util.ArrayList;

/** 地区列表adapter */
public class AreaAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<AreaNode> areas;

    public AreaAdapter(ArrayList<AreaNode> areas, Context context)
    {
        this.areas = areas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return areas != null ? areas.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AreaViewHolder holder = null;
        if(convertView == null)
        {
            holder = new AreaViewHolder();
            convertView = inflater.inflate(R.layout.item_area, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AreaViewHolder)convertView.getTag();
        }
        // Indexes the list directly, so this relies on the list being non-null and at least
        // position + 1 long, as getCount reports.
        holder.nameView.setText(areas.get(position).Name);

        return convertView;
    }

    class AreaViewHolder
    {
        public TextView nameView;
    }
}
