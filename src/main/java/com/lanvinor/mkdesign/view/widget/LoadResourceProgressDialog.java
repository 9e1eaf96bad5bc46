/*
 * show collects the distinct, non-empty image urls from GoodsRepository, sets their count as the
 * progress maximum, and starts one ImageLoader request per url, each with its own
 * ResourceLoadListener. Every listener callback, whether loaded, failed or cancelled, calls
 * onImageDone. onImageDone advances the bar and dismisses the dialog once the count reaches the
 * maximum.
 */
package com.lanvinor.mkdesign.view.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import app.data.GoodsRepository;

/**
 * Preloads the images of the goods config (colors, tabs, SKU workspaces, styles) into the disk
 * cache, showing how many are done. It closes itself when every image has loaded or failed.
 */
public class LoadResourceProgressDialog extends ProgressDialog {

	/**
	 * Kept so that show can pass the application context to the repository.
	 */
	private final Activity activity;
	/**
	 * Images are only cached on disk, never shown here.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
	private int loadedCount;

	public LoadResourceProgressDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMessage(activity.getString(R.string.load_resource));
		// Only outside touches are blocked; the dialog stays cancelable with the back key.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows nothing when the config lists no image.
	 */
	@Override
	public void show() {
		ArrayList<String> urls = collectImageUrls(activity.getApplicationContext());
		// Returning before super.show avoids a dialog with maximum 0 that no callback would ever
		// close.
		if (urls.size() == 0) {
			return;
		}
		// The maximum is set before any request starts, because onImageDone compares against it
		// and a cached image can complete at once.
		setMax(urls.size());
		super.show();
		for (int i = 0; i < urls.size(); i++) {
			ImageLoader.getInstance().loadImage(urls.get(i), imageOptions, new ResourceLoadListener());
		}
	}

	private ArrayList<String> collectImageUrls(Context context) {
		ArrayList<String> urls = new ArrayList<String>();
		GoodsRepository repository = GoodsRepository.getInstance();
		for (GoodsProperty property : repository.getColorMap(context).values()) {
			addUrl(urls, property.ColorFileUrl);
		}
		for (GoodsType type : repository.getGoodsTypes(context)) {
			addUrl(urls, type.TabsImgUrl);
			addUrl(urls, type.TabsImgUrl2);
		}
		// A null goods or styles list is skipped, and so is a null Sku or Workspaces list on each
		// item below.
		if (repository.getGoods(context) != null) {
			for (Goods goods : repository.getGoods(context)) {
				if (goods.Sku == null) {
					continue;
				}
				for (GoodsSku sku : goods.Sku) {
					if (sku.Workspaces == null) {
						continue;
					}
					for (GoodsSku.SkuRegion region : sku.Workspaces) {
						addUrl(urls, region.ImgFileUrl);
						addUrl(urls, region.CoverFileUrl);
						addUrl(urls, region.MaskFileUrl);
					}
				}
			}
		}
		if (repository.getStyles(context) != null) {
			for (GoodsStyle style : repository.getStyles(context)) {
				addUrl(urls, style.ProductUrl);
				addUrl(urls, style.MaskFileUrl);
				addUrl(urls, style.ContourUrl);
				addUrl(urls, style.OverlayOutUrl);
			}
		}
		return urls;
	}

	private void addUrl(ArrayList<String> urls, String url) {
		// Duplicates are dropped so that each image is requested once and the maximum equals the
		// number of callbacks expected; contains scans the whole list.
		if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
			urls.add(url);
		}
	}

	/**
	 * Counts one image as done, whether it loaded or failed, and closes the dialog after the last.
	 */
	void onImageDone() {
		loadedCount++;
		setProgress(loadedCount);
		// isShowing keeps dismiss from running again once the dialog is already closed.
		if (loadedCount >= getMax() && isShowing()) {
			dismiss();
		}
	}

	/**
	 * A new instance is made per request, and all of them call back into the same dialog.
	 */
	class ResourceLoadListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			onImageDone();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			onImageDone();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			onImageDone();
		}
	}
}
