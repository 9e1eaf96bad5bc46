/*
 * Shrinks loaded bitmaps to at most thumbSize on a side before they are shown in the photo strip.
 * It is used as both pre- and post-processor.
 */
package ui.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class PhotoBitmapProcessor implements BitmapProcessor {

	final PhotoAdapter adapter;

	PhotoBitmapProcessor(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		if (bitmap != null) {
			// Images within the limit pass through unchanged. With thumbSize 200, a 400x300 bitmap
			// becomes a 200x200 center crop and the input is recycled, while a 150x150 one is
			// returned as is.
			if (bitmap.getWidth() > adapter.thumbSize
					|| bitmap.getHeight() > adapter.thumbSize) {
				return ThumbnailUtils.extractThumbnail(bitmap, adapter.thumbSize,
						adapter.thumbSize,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
		}
		return bitmap;
	}

}
