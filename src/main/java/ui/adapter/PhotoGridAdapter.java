/*
 * Shows library photos as a three-column grid of square cells and handles their download to a disk
 * cache and their selection. Each photo's DownloadState is keyed by LibraryId. addPhotos marks a
 * photo complete when initCache found its cache file. loadItem starts a download when the photo is
 * idle, cancels one in progress, or toggles selection in RecentPhotoManager once complete.
 * Downloads run as ImageDownloadTask on a ten-thread pool and report back as Handler messages.
 */
package ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.view.widget.CsRelativeLayoutDownload;
import ui.adapter.MateriaAdapter.DownloadState;
import app.data.RecentPhotoManager;
import listener.MateriaListener;
import app.graphics.DensityUtils;
import app.graphics.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoGridAdapter extends BaseAdapter {
	ArrayList<PhotoInfo> photos = new ArrayList<>();
	/**
	 * Cells, loadItem and the pool threads all read and change these same state objects in place.
	 */
	private HashMap<String, DownloadState> photoStates = new HashMap<>();
	/**
	 * Cache file names found by initCache, each mapped to 1; only whether a name is present is
	 * checked.
	 */
	HashMap<String, Integer> cachedFiles = new HashMap<>();
	private Context context;
	private LayoutInflater inflater;
	private AbsListView.LayoutParams itemLayoutParams;
	private int itemSize;
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true) .cacheOnDisk(true) .showImageForEmptyUri(R.drawable.default_case_small) .showImageOnFail(R.drawable.default_case_small) .showImageOnLoading(R.drawable.default_case_small) .displayer(new SimpleBitmapDisplayer()).build();
	MateriaListener listener;
	ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
	/**
	 * Holds the task last started for each LibraryId, so a later tap can cancel it.
	 */
	HashMap<String,ImageDownloadTask> downloadTasks = new HashMap<>();
	UnlimitedDiskCache diskCache;
	private BaseImageDownloader imageDownloader;
	public PhotoGridAdapter(Context context,MateriaListener listener) {
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		float dd = DensityUtils.dpToPx(context, 32);
        // If dpToPx gives 96 on a 1080-pixel screen, each cell is (1080 - 96) / 3 = 328 pixels
        // square.
        itemSize = (int) ((dm.widthPixels -  dd) /3);
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
		initCache();
		imageDownloader = new BaseImageDownloader(this.context, 20000, 20000);
	}

	/**
	 * Cache files are named by an MD5 of the URL. Files ending in .temp, or empty ones, are
	 * deleted; every other name is recorded.
	 */
	private void initCache() {
		cachedFiles.clear();
		File cacheDirectory = FileUtils.getDiskCacheDir(context,"GDMateriaImg");
		diskCache = new UnlimitedDiskCache(cacheDirectory, null, new Md5FileNameGenerator());
		if(cacheDirectory.isDirectory()){
			File[] files = cacheDirectory.listFiles();
			if(files != null){
				int len = files.length;
				for(int i=0;i<len;i++){
					String name = files[i].getName();
					if(name.endsWith(".temp") || files[i].length() == 0){
						files[i].delete();
					}else {
						cachedFiles.put(name, 1);
					}
				}
			}
		}
	}

	public ArrayList<PhotoInfo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PhotoInfo> photos) {
		this.photos.clear();
		addPhotos(photos);
	}

	/**
	 * Each photo's cache file is located from its URL, and the file's name is checked against the
	 * recorded names. A hit sets netLocalPath and the complete state, while a miss sets idle. An
	 * existing entry for the same LibraryId is replaced, and a null or empty list skips
	 * notification.
	 */
	public void addPhotos(ArrayList<PhotoInfo> photos) {
		if(photos != null && photos.size() != 0){
			int len = photos.size();
			for(int i=0;i<len;i++){
				PhotoInfo photoInfo = photos.get(i);
				File file = diskCache.get(photoInfo.FileIdUrl);
				if(cachedFiles.get(file.getName()) == null){
					photoStates.put(photoInfo.LibraryId,new DownloadState(DownloadState.STATE_IDLE));
				}else {
					photoInfo.netLocalPath = file.getPath();
					photoStates.put(photoInfo.LibraryId, new DownloadState(DownloadState.STATE_COMPLETE));
				}
				this.photos.add(photoInfo);

			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is rebound to this position's state and photo, and reset to the square
		// cell size.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_materia_grid,null);
		}
		CsRelativeLayoutDownload container = (CsRelativeLayoutDownload) convertView;
		final PhotoInfo photoInfo = photos.get(position);
		container.bind(photoStates.get(photoInfo.LibraryId), photoInfo, displayOptions);
		container.setLayoutParams(itemLayoutParams);
		return convertView;
	}

	// handler message codes: download failed, progress, download finished, delayed item load
	private final int statusNone = 0;
	private final int statusLoading = 2;
	private final int statusLoaded = 3;
	private final int messageRefreshItem = 4;
	/**
	 * PhotoGridMessageCallback switches on the literal values 0, 2, 3 and 4, so a changed constant needs
	 * the same change there. With no looper argument, the Handler binds to the thread that
	 * constructs the adapter.
	 */
	private Handler handler = new Handler(new PhotoGridMessageCallback(this));

	/**
	 * Pending code-4 messages are removed first, so only the newest view and position pair is
	 * delivered 200 ms later.
	 */
	public void scheduleLoad(View view,int position){
		if (photos != null && position >= 0 && photos.size() > position) {
			handler.removeMessages(messageRefreshItem);

			Object[] arg = new Object[]{view,position};
			handler.sendMessageDelayed(Message.obtain(handler,messageRefreshItem,arg),200);
		}
	}

	public void loadItem(View v,int position){
		if (photos != null && position >= 0 && photos.size() > position) {
			CsRelativeLayoutDownload container = (CsRelativeLayoutDownload) v;
			final PhotoInfo photoInfo = photos.get(position);
			DownloadState loadState = photoStates.get(photoInfo.LibraryId);
			// 2: downloading, 0: not downloaded, 1: downloaded
			if(loadState.getState() == DownloadState.STATE_DOWNLOADING){
				ImageDownloadTask task = downloadTasks.get(photoInfo.LibraryId);
				if(task != null){
					loadState.setState(DownloadState.STATE_IDLE);
					task.cancel(true);
					executor.remove(task);
				}
				container.bind(loadState,photoInfo);
			}else if(loadState.getState() == DownloadState.STATE_IDLE){
				// Any leftover task for this photo is cancelled and dropped before a fresh one is
				// registered and submitted. The cell is then rebound at once to show downloading.
				ImageDownloadTask task = downloadTasks.get(photoInfo.LibraryId);
				if(task != null){
					task.cancel(true);
					downloadTasks.remove(photoInfo.LibraryId);
					executor.remove(task);
				}
				loadState.setState(DownloadState.STATE_DOWNLOADING);
				task = new ImageDownloadTask(position,photoInfo.LibraryId);
				downloadTasks.put(photoInfo.LibraryId, task);
				executor.submit(task);
				container.bind(loadState,photoInfo);
			}else if(loadState.getState() == DownloadState.STATE_COMPLETE){
				// Selection is capped at 20. With 20 chosen, tapping an unselected photo changes
				// nothing yet still notifies the listener, while a selected photo is always
				// unselected.
				boolean selected = RecentPhotoManager.getInstance().isSelected(photoInfo.LibraryId);
				boolean select = selected || RecentPhotoManager.getInstance().getSelectedCount() < 20;
				if(selected){
					RecentPhotoManager.getInstance().unselectPhoto(photoInfo);
				}else if(select){
					RecentPhotoManager.getInstance().selectPhoto(photoInfo);
				}
				if(selected || select){
					container.setPhotoSelected(!selected);
				}
				if (listener != null){
					listener.onSelectionChanged();
				}
			}
		}
	}

	public class ImageDownloadTask implements Runnable {
		private int position;
		private String libraryId;
		private final AtomicBoolean cancelled = new AtomicBoolean();

		private ImageDownloadTask(int position,String libraryId) {
			this.position = position;
			this.libraryId = libraryId;
		}

		@Override
		public void run() {
			PhotoInfo photoInfo = photos.get(position);
			boolean result = download(photoInfo.FileIdUrl);
			onResult(result);
		}

		/**
		 * Returns false without writing if cancelled once the stream is open. Exceptions are
		 * printed and also give false, and the stream is closed in every case.
		 */
		private boolean download(String url) {

			InputStream is = null;
			boolean result = false;
			try {
				is = imageDownloader.getStream(url, null);
				if(isCancelled()){
					return result;
				}else {
					result = diskCache.save(url, is, new PhotoGridCopyListener(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(is != null){
					IoUtils.closeSilently(is);
				}
			}
			return result;
		}

		/**
		 * Takes current then total. Code 2 is posted without a position.
		 */
		protected void onProgressUpdate(Integer... values) {
			int current = values[0];
			int total = values[1];
			DownloadState loadState = photoStates.get(libraryId);
			if(loadState != null) {
				loadState.setState(DownloadState.STATE_DOWNLOADING);
				loadState.setProgress(current, total);
			}
			Message.obtain(handler,statusLoading).sendToTarget();

		}

		/**
		 * Success leads to state 1 and a "loaded" message. Failure leads to state 0 and a "none"
		 * message. Both carry the position for the UI-thread cleanup. A cancelled task reports
		 * nothing: the tap that cancelled it set state 0, and the photo may be downloading again.
		 */
		protected void onResult(boolean result) {
			if (isCancelled()) {
				return;
			}
			DownloadState loadState = photoStates.get(libraryId);
			if(result){
				if(loadState != null) {
					loadState.setState(DownloadState.STATE_COMPLETE);
				}
				Message.obtain(handler, statusLoaded, position).sendToTarget();
			}else{
				if(loadState != null) {
					loadState.setState(DownloadState.STATE_IDLE);
				}
				Message.obtain(handler, statusNone,position).sendToTarget();
			}
		}

		public boolean isCancelled() {
			return cancelled.get();
		}

		/**
		 * Sets only the flag that download and onResult check; the argument has no effect.
		 */
		public void cancel(boolean mayInterruptIfRunning) {
			cancelled.set(true);
		}

	}
}
