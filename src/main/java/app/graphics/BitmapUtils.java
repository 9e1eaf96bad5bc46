/*
 * Static helpers for Android bitmaps: encoding to PNG bytes, masking to rounded corners, cropping
 * the centre, scaling and saving to a file, rendering a view, building an oval drawable, and
 * decoding images downsampled from a content URI or a file path. Two stream helpers read a URI's
 * content into bytes or text. The methods keep no shared state, so each call stands alone.
 */
package app.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Bitmap工具类</p>
 */
public class BitmapUtils {
	/**
	 * 转换Bitmap为png byte数组
	 * 
	 * @param bitmap
	 * @param needRecycle
	 */
	public static byte[] bitmapToPng(Bitmap bitmap, boolean needRecycle) {
		// The stream grows as compress writes; recycling afterwards is allowed because the encoded
		// bytes are already in the stream, but callers must not touch the bitmap again when
		// needRecycle is true.
		ByteArrayOutputStream output = new ByteArrayOutputStream();     
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);   
		if (needRecycle) {   
			bitmap.recycle(); 
		}   
		byte[] result = output.toByteArray();
		try {   
			output.close();   
		} catch (Exception e) {   
			e.printStackTrace();   
		}   
		return result;  
	}

	/**
	 * 设置圆角
	 * 
	 * @param bitmap 位图
	 * @param pixels 设置圆角值
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int pixels) {  
		// ARGB_8888 keeps an alpha channel, which the transparent corners need.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(output);  

		Paint paint = new Paint();  
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		RectF rectF = new RectF(rect);  
		float roundPx = pixels;  

		paint.setAntiAlias(true);  
		canvas.drawARGB(0, 0, 0, 0);  
		paint.setColor(Color.BLACK);  
		// The black rounded rectangle is only a mask: its opaque pixels mark where the source may
		// show.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  

		// SRC_IN draws the source only where the mask is opaque, so the corners outside the
		// rounded rectangle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, rect, rect, paint);  

		return output;  
	}

	public static InputStream openUriStream(Context context, Uri uri) throws FileNotFoundException {
		return context.getContentResolver().openInputStream(uri);
	}

	public static byte[] readStreamBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int ch;
		// Reads one byte at a time until read returns -1 at end of stream, holding the whole
		// content in memory.
		while ((ch = is.read()) != -1) {
			baos.write(ch);
		}
		byte[] result = baos.toByteArray();
		baos.close();
		return result;
	}

	public static String readUriText(Context context, Uri uri) {
		InputStream is = null;
		// Stays empty if the URI cannot be opened or read, since both exceptions are caught and
		// only printed.
		String result = "";
		try {
			is = openUriStream(context, uri);
			// The bytes become text using the platform default charset.
			result = new String(readStreamBytes(is));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}

	public static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException { 
		InputStream is = context.getContentResolver().openInputStream(uri);

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight without decoding pixels, so the stream is
		// reopened for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		// Calculate inSampleSize  
		int sample = 0;
		while ((options.outWidth >> sample) > reqWidth || (options.outHeight >> sample) > reqHeight) {
			sample++;
		}

		// Decode bitmap with inSampleSize set  
		is = context.getContentResolver().openInputStream(uri);
		// Example: a 1000x800 image with a 300x300 request gives ratios 3 and 2, and the larger,
		// 3, becomes inSampleSize, so the longer side ends near the request.
		int widthRatio = options.outWidth / reqWidth;
		int heightRatio = options.outHeight / reqHeight;
		options.inSampleSize = (widthRatio <= heightRatio) ? heightRatio : widthRatio;
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	public static Bitmap decodeSampledFile(Context context, String pathName, int reqWidth, int reqHeight) throws IOException { 
		// First decode with inJustDecodeBounds=true to check dimensions  
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of colour depth.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		int widthRatio = options.outWidth / reqWidth;
		int heightRatio = options.outHeight / reqHeight;
		// Same rule as the URI variant: the larger of the two integer ratios becomes the sample
		// size.
		options.inSampleSize = (widthRatio <= heightRatio) ? heightRatio : widthRatio;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
	 /**
     * 保存位图到文件中
     * 
     * @param btm
     * @param outFile
     */
    public static boolean saveBitmapToFile(final Bitmap btm, final File outFile) {
        boolean result = false;
        if (btm == null || outFile == null) {
            return result;
        }
        // Output is always 300x300, so images that are not square get stretched; the input is
        // recycled right after, so callers must not use it afterwards.
        Bitmap bitmap = Bitmap.createScaledBitmap(btm, 300, 300, true);
        btm.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            // result is what compress reports; an exception from flush or close after a successful
            // compress still leaves it true.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // write failed; result keeps its last value
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return result;
    }
    /**
     * 剪切中间的图
     * 
     * @param bitmap
     * @param newWidth
     * @param newHeight
     */
    public static Bitmap cropCenter(Bitmap bitmap, int newWidth, int newHeight) {
        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int x = 0;
        // A requested size at least as large as the bitmap is clamped to it, so that axis is not
        // cropped.
        if (newWidth >= width) {
            newWidth = width;
            x = 0;
        } else {
            // Example: width 400 and newWidth 300 give x = 50, keeping columns 50 to 349.
            x = (width - newWidth) / 2;
        }
        int y = 0;
        if (newHeight >= height) {
            newHeight = height;
        } else {
            y = (height - newHeight) / 2;
        }
        // The region is copied into a bitmap from createBitmap; the input bitmap is not recycled
        // here.
        return Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight);
    }
    /**
     * 创建一个椭圆
     * 
     * @param width
     * @param height
     */
    public static ShapeDrawable createOvalDrawable(int width, int height) {
        OvalShape oval = new OvalShape();
        oval.resize(width, height);
        ShapeDrawable shapeDrawable = new ShapeDrawable(oval);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        // Setting the intrinsic size lets wrap_content layouts size the drawable to width by
        // height.
        shapeDrawable.setIntrinsicWidth(width);
        shapeDrawable.setIntrinsicHeight(height);

        return shapeDrawable;
    }
    /**
     * 把View转为bitmap
     * 
     * @param view
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children onto the bitmap-backed canvas.
        view.draw(canvas);
        return bitmap;
    }
}
