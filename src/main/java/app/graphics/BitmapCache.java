package app.graphics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Bitmap cache keyed by id, holding bitmaps through soft references.
 */
public class BitmapCache {

	private static BitmapCache instance = null;

	private Hashtable<Integer, SoftEntry> entries;
	private ReferenceQueue<Bitmap> queue;

	private AssetManager assets;

	private BitmapCache() {
		entries  = new Hashtable<Integer, SoftEntry>();
		queue    = new ReferenceQueue<Bitmap>();
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Purges cleared entries, then stores the bitmap as a SoftEntry under the key.
	 */
	private void cacheBitmap(Bitmap bmp, Integer key) {
		// Purging first keeps cleared entries from building up in the map between loads.
		purgeEntries();
		SoftEntry entry = new SoftEntry(bmp, queue, key);
		entries.put(key, entry);

	}

	/**
	 * Loads the bitmap with the specified raw id, reusing the cached one if it is
	 * still in memory.
	 */
	public Bitmap loadRawBitmap(int rawId, Context context) {
		Bitmap bmp = null;
		// A present entry may hold a cleared reference, in which case get() yields null and the
		// bitmap is decoded again below.
		if (entries.get(rawId) != null) {
			bmp = entries.get(rawId).get();
		}
		if (bmp != null) {
			return bmp;
		}
		InputStream raw = context.getResources().openRawResource(rawId);
		bmp = BitmapFactory.decodeStream(raw);
		FileUtils.closeQuietly(raw);
		cacheBitmap(bmp, rawId);

		return bmp;
	}
	/**
	 * 读取外部资源图片
	 * @param drawable 资源编号, 拼接在 "group-hdpi" 之后作为 asset 文件名
	 */
	public Bitmap loadAssetBitmap(Context context, int drawable) {
		Bitmap bmp = null;
		if (entries.containsKey(drawable)) {
			bmp = entries.get(drawable).get();
		}
		if (bmp == null) {
			// The AssetManager is fetched once and reused; clearCache nulls this field, so the
			// next load fetches it again. It belongs to the app's resources and stays open.
			if (assets == null) {
				assets = context.getResources().getAssets();
			}
			InputStream is = null;
			try {
				is = assets.open("group-hdpi" + drawable);
				bmp = BitmapFactory.decodeStream(is);
				cacheBitmap(bmp, drawable);
			} catch (IOException e) {
				// asset could not be read; bmp stays null
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {}
				}
			}
		}
		return bmp;
	}

	/**
	 * 清理SoftEntry
	 */
	private void purgeEntries() {
		SoftEntry entry;
		// poll() does not block and hands back each cleared reference once. The cast holds because
		// only SoftEntry objects are registered with this queue.
		while ((entry = (SoftEntry) queue.poll()) != null) {
			entries.remove(entry.key);
		}
	}

	public void clearCache() {
		assets = null;
		purgeEntries();
		entries.clear();
		// Requests collection and finalization so the released bitmaps can be reclaimed; both
		// calls are only hints to the VM.
		System.gc();
		System.runFinalization();
	}

	/**
	 * SoftReference with key
	 */
	private class SoftEntry extends SoftReference<Bitmap> {
		/**
		 * The key is kept on the reference so purgeEntries can find the map entry after the bitmap
		 * is gone.
		 */
		private Integer key = 0;
		public SoftEntry(Bitmap bmp, ReferenceQueue<Bitmap> queue, int id) {
			super(bmp, queue);
			key = id;
		}
	}

}
