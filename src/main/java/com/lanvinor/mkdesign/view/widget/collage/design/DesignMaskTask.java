/*
 * Builds, on a background thread, the masked design bitmap that EditDesignFrameLayout shows over
 * its goods image. doInBackground loads the works and mask images synchronously and draws the
 * works image into the region's rectangle, scaled to the square. It then cuts that image with the
 * mask. onPostExecute hands the result to the owner on the main thread with the load id the task
 * was started with, so the owner can drop results of outdated loads.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.http.model.GoodsSku.SkuRegion;

/**
 * Draws the works image into the region of a size x size square and keeps only the pixels where
 * the region's mask, stretched to the square, is opaque.
 */
class DesignMaskTask extends AsyncTask<Object, Object, Bitmap> {

	final EditDesignFrameLayout owner;
	final int id;
	final SkuRegion region;
	final String worksImageUrl;
	final DisplayImageOptions options;
	final int size;

	DesignMaskTask(EditDesignFrameLayout owner, int id, SkuRegion region, String worksImageUrl, DisplayImageOptions options, int size) {
		this.owner = owner;
		this.id = id;
		this.region = region;
		this.worksImageUrl = worksImageUrl;
		this.options = options;
		this.size = size;
	}

	@Override
	protected Bitmap doInBackground(Object[] params) {
		// A size of 0, as from a view not yet laid out, or an empty works URL yields no bitmap,
		// and then nothing is delivered.
		if (size <= 0 || TextUtils.isEmpty(worksImageUrl)) {
			return null;
		}
		Bitmap works = ImageLoader.getInstance().loadImageSync(worksImageUrl, options);
		if (works == null) {
			return null;
		}
		// With no mask URL, or a mask that fails to load, the works image is kept unmasked.
		Bitmap mask = TextUtils.isEmpty(region.MaskFileUrl) ? null : ImageLoader.getInstance().loadImageSync(region.MaskFileUrl, options);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 1200 region units span the square.
		float scale = 1200f / size;
		// Example: size 600 gives scale 2, so a region at X 300 with W 600 maps to pixels 150 to
		// 450. The whole works bitmap is stretched into that rectangle.
		canvas.drawBitmap(works, null, new RectF(region.X / scale, region.Y / scale, (region.X + region.W) / scale, (region.Y + region.H) / scale), paint);
		if (mask != null) {
			// DST_IN keeps the drawn pixels only in proportion to the mask's alpha. The mask is
			// stretched over the whole square, not just the region.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(mask, null, new Rect(0, 0, size, size), paint);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			owner.onMaskReady(id, result);
		}
	}
}
