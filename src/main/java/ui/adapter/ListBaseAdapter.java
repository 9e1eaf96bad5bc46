/*
 * Base for list adapters over a List of T. It keeps the list passed in, adds to or replaces that
 * list's contents in place, and refreshes the view after each change; subclasses supply getView.
 */
package ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter
{
	protected List<T> items;
	protected Context context;

	public ListBaseAdapter(Context context, List<T> items)
	{
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	/**
	 * 添加数据
	 *
	 * @param data
	 */
	public void addItems(List<T> data)
	{
		if (data != null && data.size() > 0)
		{
			items.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 重置数据
	 *
	 * @param data
	 */
	public void setItems(List<T> data)
	{
		// Clears the list given to the constructor, so that list must be non-null and changeable.
		items.clear();
		if(data != null && data.size() > 0) { items.addAll(data); }
		notifyDataSetChanged();
	}
}
