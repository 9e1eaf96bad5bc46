/*
 * Captures, rescales and compresses the built preview off the UI thread and sends the bytes to the
 * owner's handler as message 1. onPostExecute clears the owner's views whatever the outcome.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

import com.lanvinor.mkdesign.http.model.GoodsSku.SkuRegion;

class PrintRenderTask extends AsyncTask<Object, Object, Object> {

	final PrintFrameLayout owner;
	final int scale;
	final SkuRegion region;
	

	PrintRenderTask(PrintFrameLayout outer, int scale, SkuRegion region) {
		this.owner = outer;
		this.scale = scale;
		this.region = region;
		
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			Bitmap bitmap = owner.captureView();
			if (bitmap == null)
				return null;
			// scale is the ceiling of Margin, so they differ only for a fractional Margin: Margin
			// 2.5 and scale 3 shrink the capture by 2.5/3, about 0.83, so 1200 px becomes 1000 px.
			if (scale != region.Margin)
				bitmap = owner.scaleBitmap(bitmap, (float)region.Margin / scale);
			byte[] bytes = owner.compressBitmap(bitmap);
			if (bytes != null) {
				Message.obtain(owner.handler, 1, bytes).sendToTarget();
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		owner.removeAllViews();
	}

}
