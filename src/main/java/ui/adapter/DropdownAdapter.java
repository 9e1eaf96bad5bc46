/*
 * Backs a dropdown list of strings, reusing recycled rows through a DropdownHolder tag and showing
 * the check icon only on the row whose position equals selectedPosition.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;

import java.util.List;

public class DropdownAdapter extends ListBaseAdapter<String> {
    /**
     * Starts at 0, so the first item shows as checked until setSelectedPosition is called.
     */
    private int selectedPosition;
	
    public DropdownAdapter(Context context,List<String> items) {
		super(context,items);
	}
    
    public void setSelectedPosition(int position)
    {
    	// Only stores the index; rows change on their next getView, so the caller must refresh the
    	// list to see it.
    	this.selectedPosition=position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DropdownHolder holder = null;
		if(convertView==null)
		{
		    holder=new DropdownHolder();
		    // Inflated with a null parent, so the root layout params from the XML are not applied.
		    convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dropdown_item, null);
		    holder.label=(TextView)convertView.findViewById(R.id.txt_dropdown_item);
		    holder.checkIcon=(ImageView)convertView.findViewById(R.id.iv_dropdown_item);
		    convertView.setTag(holder);
		}
		else
		{
			holder=(DropdownHolder)convertView.getTag();
		}
		
		holder.label.setText(items.get(position));
		if(selectedPosition==position)
			holder.checkIcon.setVisibility(View.VISIBLE);
		else
			holder.checkIcon.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class DropdownHolder{
	    TextView label;
	    ImageView checkIcon;
    }

}
