/*
 * Shows a list of swipeable address rows: generateView inflates a row and keeps its child views in
 * an AddressHolder tag, and fillValues later writes one AddressInfo into them. setAddresses
 * resolves each entry's country name before replacing the list and refreshing. The caller's single
 * click listener is attached to each row's status icon and container, with the row position stored
 * as a tag so the listener can tell which address was tapped.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;

import app.api.AppConfig;

import java.util.ArrayList;

public class AddressAdapter extends BaseSwipeAdapter {     
    private ArrayList<AddressInfo>addresses;     
    private View.OnClickListener clickListener;   
    private Context context;   
    private int mode;
    /**
     * Two spaces placed between each pair of joined address fields.
     */
    private final String separator;
    
    public AddressAdapter(Context context,ArrayList<AddressInfo> addresses,View.OnClickListener listener,int mode){   
    	separator="  ";
        this.context=context;
        this.addresses=addresses;
        this.clickListener=listener;
        this.mode=mode;
    } 
    
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library looks up this id inside each inflated row to find the swipeable
        // layout.
        return R.id.swipe;
    }
    
    public void setAddresses(ArrayList<AddressInfo> addresses)
    {
    	// The argument must be non-null because its size is read first; country names are resolved
    	// with the application context before the list is swapped in.
    	Context appContext = context.getApplicationContext();
    	int count=addresses.size();
    	for(int i=0;i<count;i++)
    		addresses.get(i).findCountryName(appContext);
    	
        this.addresses = addresses;
        this.notifyDataSetChanged();
    }

    @Override   
    public int getCount() {   
        return addresses!=null ? addresses.size():0;
    }
    
    @Override   
    public Object getItem(int position) { 
    	return addresses!=null ? addresses.get(position):null;
    }
    
    @Override   
    public long getItemId(int position) {   
        return 0;
    }   
    
    @Override
    public View generateView(int position, ViewGroup parent) {
    	AddressHolder holder=new AddressHolder();
        View v = LayoutInflater.from(context).inflate(R.layout.item_address_mgr, parent, false); 
        holder.iconView=v.findViewById(R.id.ivIcon1);
        holder.nameView=(TextView)v.findViewById(R.id.tvName);
        holder.contentView=(TextView)v.findViewById(R.id.tvContent);
        holder.statusIcon=(ImageView)v.findViewById(R.id.ivIcon0);
        holder.container=v.findViewById(R.id.relativeLayout1);
        v.setTag(holder);
        return v;
    }
    
    @Override
    public void fillValues(int position, View convertView) {
    	AddressHolder holder=(AddressHolder) convertView.getTag();
    	AddressInfo address=addresses.get(position);
    	StringBuilder builder=new StringBuilder();
    	
    	// Only the first address shows the marker icon; INVISIBLE rather than GONE keeps the other
    	// rows' text aligned.
    	holder.iconView.setVisibility(position==0 ? View.VISIBLE:View.INVISIBLE);
    	builder.append(address.FirstName).append(separator);
    	builder.append(address.LastName);
    	holder.nameView.setText(builder);
    	
		// The builder is reused, so clearing it here keeps the name out of the content text.
		builder.setLength(0);
		
		// The country is prepended only in development mode, giving "Country  Area  City" there
		// and "Area  City" otherwise.
		if(AppConfig.currentMode==AppConfig.modeDevelopment)
        	builder.append(address.CountryName).append(separator);
        
		builder.append(address.Area).append(separator);
        builder.append(address.City);
        // Villages are appended only when non-empty, so a missing value adds no extra separator.
        if(address.Villages!=null && address.Villages.length()>0)
        	builder.append(separator).append(address.Villages);
        
        builder.append("\n").append(address.Address1).append(separator).append(address.Address2);
        holder.contentView.setText(builder);
        
        // set on click listener to layout
        holder.statusIcon.setTag(R.id.ivIcon0, position);
        // Each tag key is the view's own id, so the listener reads the position back with
        // getTag(R.id.ivIcon0) or getTag(R.id.relativeLayout1) depending on which view was
        // clicked.
        holder.statusIcon.setOnClickListener(clickListener);
        holder.container.setTag(R.id.relativeLayout1, position);
        holder.container.setOnClickListener(clickListener);
    }
    
    class AddressHolder
    {
    	View iconView;
    	TextView nameView;
    	TextView contentView;
    	ImageView statusIcon;
    	View container;
    }
}
