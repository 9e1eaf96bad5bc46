/*
 * Lists topics by name and cover image on top of ListBaseAdapter, which owns the item list. Each
 * row caches its views in a holder stored as its tag and starts its cover load through the shared
 * ImageLoader.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.response.ISubjectRes;

import java.util.List;

import listener.CoverDisplayListener;

/**
 * 专题
 */
public class SubjectAdapter extends ListBaseAdapter<ISubjectRes.ISubjectMode.Subject>
{
	public SubjectAdapter(Context context, List<ISubjectRes.ISubjectMode.Subject> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SubjectViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SubjectViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon0);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.processBar);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SubjectViewHolder) convertView.getTag();
		}
		// items must be non-null here; positions past its size leave the row unbound.
		int count = items.size();

		if (position < count)
		{
			ISubjectRes.ISubjectMode.Subject item = items.get(position);
			if (item != null)
			{
				holder.nameView.setText(item.Name);
				// Clearing the image first keeps a recycled row from showing the previous topic's
				// cover while the new one loads.
				holder.icon.setImageDrawable(null);
				// Uses the app-wide image options and a new CoverDisplayListener for each bind.
				ImageLoader.getInstance().displayImage(item.ImgFileUrl, holder.icon, AppConstants.DEFAULT_IMAGE_OPTIONS, new CoverDisplayListener());
			}
		}

		return convertView;
	}

	class SubjectViewHolder
	{
		TextView nameView;
		ImageView icon;
		ProgressBar progressBar;
	}
}
