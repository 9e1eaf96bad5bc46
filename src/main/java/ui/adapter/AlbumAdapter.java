/*
 * Lists photo folders, each row showing the folder's first photo as its cover and the folder name
 * with its photo count. The folder list comes in through setAlbums and is read back by getAlbums.
 * getView builds the rows and keeps a view holder in each row's tag, so recycled rows skip the
 * layout lookups.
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
import com.lanvinor.mkdesign.R;

import java.util.ArrayList;

import app.model.PhotoFolder;

public class AlbumAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<PhotoFolder> albums;

	/** 图片配置 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_case_small)
			.displayer(new SimpleBitmapDisplayer())
			.build();

	public AlbumAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself and does not refresh the view, so the caller must call
	 * notifyDataSetChanged after setting it.
	 */
	public void setAlbums(ArrayList<PhotoFolder> list)
	{
		this.albums = list;
	}

	public ArrayList<PhotoFolder> getAlbums()
	{
		return albums;
	}

	@Override
	public int getCount()
	{
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int i)
	{
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		AlbumViewHolder holder = null;

		if (view == null)
		{
			view = inflater.inflate(R.layout.item_album_file, null);
			holder = new AlbumViewHolder();
			holder.cover = (ImageView) view.findViewById(R.id.ivAvatar);
			holder.nameView = (TextView) view.findViewById(R.id.tvName);
			view.setTag(holder);
		}
		else
		{
			holder = (AlbumViewHolder) view.getTag();
		}

		// A position past the end of the list leaves the row as inflated or recycled, without
		// binding it.
		if (albums != null && albums.size() > i)
		{
			PhotoFolder album = albums.get(i);
			if (album != null)
			{
				int count = 0;

				if (album.photos != null)
				{
					count = album.photos.size();
					// The first photo is the cover. A folder with no photos shows no cover and a
					// count of 0.
					ImageLoader.getInstance().displayImage(count > 0 ? album.photos.get(0).toPath() : null, holder.cover, imageOptions);
				}
				// Shows the name followed by the count in parentheses; for example, a folder named
				// Camera with 12 photos reads "Camera(12)".
				holder.nameView.setText(new StringBuffer(album.name).append('(').append(count).append(')'));
			}
		}
		return view;
	}

	class AlbumViewHolder
	{
		public ImageView cover;
		public TextView nameView;
	}
}
