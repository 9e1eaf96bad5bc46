/*
 * Drives a photo strip whose first three rows are fixed gallery, camera and more tiles, followed
 * by recently used photos and a clear tile. The photo list itself lives in the shared
 * RecentPhotoManager, which this class reads, changes and hands to the collage controller on every
 * refresh. It persists that list in ObjectCache under one key and restores it at construction.
 * Tapping a fixed tile starts another activity with a request code. onActivityResult then posts a
 * PhotoResultRunnable, which dispatches by that code to the handle methods and saves the list
 * afterwards. cameraFile and cropFile carry the output files from launch to result.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.view.ui.activity.AlbumPhotoActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import com.lanvinor.mkdesign.view.widget.collage.design.DesignCollageController;
import com.lanvinor.mkdesign.view.widget.collage.design.TouchImageView;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import app.graphics.FileUtils;
import app.graphics.ObjectCache;
import listener.CoverDisplayListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

	DesignActivity activity;
	private DesignCollageController listener;
	private View.OnClickListener clickListener;
	private DisplayImageOptions options;
	private BitmapProcessor processor;
	/**
	 * Cache key under which the recent photo list is saved and restored.
	 */
	private final String storageKey = "UsedPhotoInfo";
	private File cameraFile;
	private File cropFile;
	int thumbSize;

	public PhotoAdapter(DesignActivity activity, DesignCollageController listener,
			int size) {
		super();
		processor = new PhotoBitmapProcessor(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.preProcessor(processor).postProcessor(processor)
				.displayer(new SimpleBitmapDisplayer()).build();
		clickListener = new PhotoClickListener(this);
		this.activity = activity;
		this.listener = listener;
		this.thumbSize = size;
		// Called last because refreshPhotos needs listener and activity already assigned.
		loadSavedPhotos();
	}

	/**
	 * Uses the in-memory recent list when it holds anything. Otherwise it restores the saved list
	 * from ObjectCache and copies it into the manager after clearing it, then refreshes. When
	 * nothing valid is stored, the adapter stays empty.
	 */
	private void loadSavedPhotos() {
		boolean hasRecent = RecentPhotoManager.getInstance().getRecentPhotos()
				.size() > 0;
		if (hasRecent) {
			refreshPhotos();
		} else {
			Object data = ObjectCache.getInstance(
					activity.getApplicationContext()).get(storageKey);
			if (data != null && data instanceof ArrayList) {
				RecentPhotoManager.getInstance().clearRecent();

				ArrayList<PhotoInfo> photos = RecentPhotoManager.getInstance()
						.getRecentPhotos();
				photos.addAll((ArrayList<PhotoInfo>) data);
				this.refreshPhotos();
			}
		}
	}

	public int getPhotoCount() {
		return RecentPhotoManager.getInstance().getRecentCount();
	}

	@Override
	public int getItemCount() {
		// With no recents there are only the three fixed tiles. With n recents there are 3 + n + 1
		// clear tile: for 2 photos that is 6 rows.
		return RecentPhotoManager.getInstance().getRecentCount() == 0 ? 3
				: 4 + RecentPhotoManager.getInstance().getRecentCount();
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItem(parent, viewType);
	}

	public void bindItem(PhotoViewHolder holder, int position) {
		// Clears any touch manager left from a photo row before this holder is reused.
		holder.photoView.setOnTouchManager(null);
		if (position == 0) {
			holder.photoView.setImageResource(R.drawable.gallery_photo);
			holder.photoView.setTag(R.id.ivIcon0, 0);
			holder.photoView.setOnClickListener(clickListener);
		} else if (position == 1) {
			holder.photoView.setImageResource(R.drawable.gallery_camera);
			holder.photoView.setTag(R.id.ivIcon0, 1);
			holder.photoView.setOnClickListener(clickListener);
		} else if (position == 2) {
			holder.photoView.setImageResource(R.drawable.gallery_more);
			holder.photoView.setTag(R.id.ivIcon0, 2);
			holder.photoView.setOnClickListener(clickListener);
		} else {

			// Shifts past the three fixed tiles. With 2 photos, positions 3 and 4 become indexes 0
			// and 1, and position 5 gives index 2, which equals count, so it shows the clear tile.
			int index = position - 3;
			int count = RecentPhotoManager.getInstance().getRecentCount();
			if (count > 0) {
				if (count> index) {
					// Photo rows are tagged under a different id than the fixed tiles and get the
					// controller as their touch manager instead of the click listener.
					holder.photoView.setTag(R.id.view_1, index);
					holder.photoView.setOnTouchManager(listener);
					holder.photoView.setImageDrawable(null);
					ImageLoader.getInstance().displayImage(RecentPhotoManager
							.getInstance().getRecentPhotos().get(index).toPath(),
							holder.photoView, options, new CoverDisplayListener());
				}else if (count == index) {
					holder.photoView.setImageResource(R.drawable.gallery_clear);
					holder.photoView.setTag(R.id.ivIcon0, 3);
					holder.photoView.setOnClickListener(clickListener);
				}
			}

		}
	}

	public PhotoViewHolder createItem(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_effect_photo, null);
		return new PhotoViewHolder(view);
	}

	static class PhotoViewHolder extends RecyclerView.ViewHolder {

		public TouchImageView photoView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			photoView = (TouchImageView) itemView.findViewById(R.id.ivIcon0);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String createFileName() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return dateFormat.format(curDate) + ".jpg";
	}

	/**
	 * The capture app writes into cameraFile; request code 1 routes the result to
	 * handleCameraResult.
	 */
	final void launchCamera() {
		cameraFile = FileUtils.createFile(activity, "GDPhoto",
				createFileName());
		Intent launchIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		launchIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(cameraFile));
		activity.startActivityForResult(launchIntent, 1);
	}

	/**
	 * Stores flags in DataCache under keys 20 and 21 before navigating; request code 21 routes the
	 * returned choice to handlePhotoResult.
	 */
	public void openAlbum() {
		DataCache.put(20, 0);
		DataCache.put(21, true);
		activity.navigate(AlbumPhotoActivity.class, true, 21);
	}

	/**
	 * crop strips the file scheme prefix, so path is expected as a file URI string; the crop
	 * aspect and output take the given size.
	 */
	public void startCrop(String path, ImageSize size) {
		launchCrop(Uri.fromFile(new File(ImageDownloader.Scheme.FILE.crop(path))),
				size.getWidth(), size.getHeight());
	}

	/**
	 * Writes the cropped image into cropFile rather than returning it in the Intent; request code
	 * 4 routes the result to handleCropResult.
	 */
	private void launchCrop(Uri uri, int w, int h) {

		cropFile = FileUtils.createFile(activity, "tempCropPhoto.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", w);
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));

		activity.startActivityForResult(intent, 4);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a cancel the files are gone, so handleCameraResult sees a zero length and adds
		// nothing, and handleCropResult finds no crop file.
		if (resultCode == Activity.RESULT_CANCELED) {// 拍照和裁剪后，点击后退按钮
			if (cameraFile != null) {
				cameraFile.delete();
			}
			if (cropFile != null) {
				cropFile.delete();
			}
		}
		
		if (requestCode > 0) {
			activity.showProgress(R.string.please_wait, false);

			// 不是在IO线程里执行的。
			Handler handler = new Handler();
            // The runnable is queued on this thread's looper and runs after this method returns,
            // so the progress shown above is visible while it works.
            handler.post(new PhotoResultRunnable(this, requestCode, data));
		}

		// Cleared after every result, whatever the request code.
		listener.setSwitchPending(false);
	}

	/**
	 * A non-empty file is announced to the media scanner, and the latest photo the manager can
	 * find is added to the recents. An empty file means nothing was captured and it is deleted.
	 */
	final void handleCameraResult() {
		if (cameraFile != null) {
			if (cameraFile.length() > 0) {
				FileUtils.notifyMediaScanner(activity, cameraFile.getPath());
				PhotoInfo pic = RecentPhotoManager.getInstance()
						.getLastPhoto(activity.getApplicationContext());
				if (pic != null) {
					RecentPhotoManager.getInstance().addRecent(pic);
					refreshPhotos();
				}
			} else {
				cameraFile.delete();
			}
		}
	}
	
	final void handlePhotoResult(Intent data) {
		if (data != null) {
			// The chosen photo replaces the current one and moves to the front of the recent list.
			PhotoInfo info = (PhotoInfo) data.getSerializableExtra("PhotoInfo");
			if (listener != null && info != null) {
				listener.replacePhoto(info);
			}

			if (info != null) {
				RecentPhotoManager.getInstance().moveToFrontOfRecent(info);
				refreshPhotos();
			}
		}
	}
	
	final void handleCropResult() {
		// Copies the crop into a new named file before handing its path to the controller, because
		// cropFile is reused and deleted at the end of every call.
		if (listener != null && cropFile != null && cropFile.exists()
				&& cropFile.isFile()) {

			File cache = FileUtils.createFile(activity, "GDCamera",
					createFileName());
			if (cache != null) {

				FileUtils.copyFile(cropFile, cache);
				if (cache.length() > 0) {
					listener.setCustomPhoto(cache.getAbsolutePath());
				} else {
					cache.delete();
				}
			}

		}

		if (cropFile != null) {
			cropFile.delete();
		}
	}
	
	/**
	 * Saves the current recent list, or removes the key when it is empty so an empty list is not
	 * restored later.
	 */
	final void saveSelectedPhotos() {
		if (RecentPhotoManager.getInstance().getRecentPhotos().size() > 0) {
			ObjectCache.getInstance(activity.getApplicationContext()).put(
					storageKey,
					RecentPhotoManager.getInstance().getRecentPhotos());
		} else {
			ObjectCache.getInstance(activity.getApplicationContext()).remove(
					storageKey);
		}
	}
	
	/**
	 * Hands the manager's live list to the controller and rebinds all rows, because the row count
	 * depends on the list size.
	 */
	final void refreshPhotos() {
		ArrayList<PhotoInfo> photos = RecentPhotoManager.getInstance()
				.getRecentPhotos();
		listener.setPhotos(photos);
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the list both in memory and in storage; without the removal, loadSavedPhotos would
	 * restore it next time.
	 */
	final void clearPhotos() {
		RecentPhotoManager.getInstance().clearRecent();
		ObjectCache
				.getInstance(activity.getApplicationContext()).remove(storageKey);
		refreshPhotos();
	}
	
	/**
	 * After this call, any further binding would use null display options.
	 */
	public void release() {
		cameraFile = null;
		cropFile = null;
		processor = null;
		options = null;
	}

}
