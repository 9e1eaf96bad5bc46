/*
 * Builds an off-screen, print-resolution copy of a product design and uploads it as an image.
 * setConfig needs a DesignActivity context; it creates the HTTP client and a main-looper handler,
 * then fetchWorksUserExt posts a request whose WorksUserExtHandler stores the reply in config and
 * calls buildPreview. buildPreview stacks masked photos, overlay, text and stickers in a container
 * sized from the first workspace. PrintRenderTask later captures it, rescales it, PNG-encodes it
 * and caches it, then messages the handler. handleRenderedBytes encodes the bytes and uploadImage
 * posts them. requestHandler marks a request in flight, and release tears everything down.
 */
package com.lanvinor.mkdesign.view.widget.collage.design;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.GoodsSku.SkuRegion;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.http.model.StyleMiniImg;
import com.lanvinor.mkdesign.http.model.StylePic;
import com.lanvinor.mkdesign.http.model.StyleTxt;
import com.lanvinor.mkdesign.http.model.WorksUserExt;
import com.lanvinor.mkdesign.http.model.request.IWorksUserExtReq;
import com.lanvinor.mkdesign.http.model.response.IWorksImageRes;
import com.lanvinor.mkdesign.http.model.response.IWorksUserExtRes;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

import app.api.AppConfig;
import app.api.FormRequestEntity;
import app.data.GoodsRepository;
import app.graphics.FileUtils;
import app.imaging.FilterState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class PrintFrameLayout extends FrameLayout {

    /**
     * Set by setConfig and cleared by release; every build step returns early when it or its
     * goodsSku is null.
     */
    RenderConfig config;
    protected Handler handler;	
	/**
	 * Non-null from the start of a works request until WorksUserExtHandler clears it, set again
	 * for the upload, so it serves as the pending flag.
	 */
	AsyncHttpResponseHandler requestHandler;
	DesignActivity activity;
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;
	/**
	 * Share of the progress bar given to the first phase; the upload phase fills the remaining 2
	 * percent.
	 */
	private final int uploadProgressBase = 98;
	private final int scaleModeCenter = 2;
	private final int scaleModeNone = 0;
	private final int scaleModeFit = 1;
	private DisplayImageOptions displayOptions;
	/**
	 * Caches in memory and on disk; used for the style mask, the overlay and the stickers, while
	 * photos and per-slot masks load with displayOptions.
	 */
	private DisplayImageOptions cacheOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public PrintFrameLayout(Context context) {
        super(context);
        displayOptions = new DisplayImageOptions
			.Builder()
			.displayer(new PrintNoOpDisplayer(this))
			.build();
    }

    public PrintFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayOptions = new DisplayImageOptions
			.Builder()
			.displayer(new PrintNoOpDisplayer(this))
			.build();
    }

    public PrintFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        displayOptions = new DisplayImageOptions
			.Builder()
			.displayer(new PrintNoOpDisplayer(this))
			.build();
    }
    
    /**
     * Recycles the input bitmap, so callers must use only the returned one; a factor below 1
     * shrinks the bitmap.
     */
    Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return scaled;
	}

	public boolean isRequestPending() {
		return requestHandler != null;
	}

	/**
	 * activity is assigned before the null check, and the cast throws ClassCastException for any
	 * context that is not a DesignActivity; the client, timeout and handler are reused across
	 * calls.
	 */
	public void setConfig(RenderConfig config) {
		activity = (DesignActivity) getContext();
		this.config = config;
		if (config == null || config.goodsSku == null)
			return;
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		httpClient.setConnectTimeout(60 * 1000);
		if (handler == null) {
			handler = new Handler(activity.getMainLooper(), new RenderedBytesCallback(this));
		}
		fetchWorksUserExt();
	}

	/**
	 * Only the first workspace is used. loadImageSync blocks until each image is loaded, so this
	 * method returns only after all layers have their bitmaps.
	 */
	final void buildPreview() {
		if (config == null || config.goodsSku == null || config.goodsStyle == null)
			return;
		SkuRegion region = config.goodsSku.Workspaces.get(0);
		// Rendering uses the whole-number ceiling of Margin: with Margin 2.5 and a 400x300
		// workspace, scale is 3 and every layer is 1200x900 px.
		int scale = (int) Math.ceil(region.Margin);
		int cw = region.W * scale;
		int ch = region.H * scale;
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(cw, ch);

		MaskableFrameLayout maskFrame = new MaskableFrameLayout(getContext());
		ImageView overlayView = new ImageView(getContext());
		FrameLayout textLayer = new FrameLayout(getContext());
		FrameLayout stickerLayer = new FrameLayout(getContext());

		Bitmap maskBitmap = ImageLoader.getInstance().loadImageSync(config.goodsStyle.MaskFileUrl, cacheOptions);
		if (maskBitmap != null) {
			maskFrame.setMaskHolder(new BitmapDrawable(getResources(), maskBitmap));
		}
		Bitmap overlayBitmap = ImageLoader.getInstance().loadImageSync(config.goodsStyle.OverlayOutUrl, cacheOptions);
		if (overlayBitmap != null) {
			overlayView.setImageBitmap(overlayBitmap);
		}

		addPicLayers(maskFrame, config.goodsStyle.PicList, config.parent);
		addMiniImages(stickerLayer, config.goodsStyle.MiniImgList);
		addTextLayers(textLayer, config.textList);

		FrameLayout container = new FrameLayout(getContext());
		// Children draw in the order they are added: masked photos at the bottom, then the
		// overlay, text, and stickers on top, all at the same size.
		container.addView(maskFrame, flp);
		container.addView(overlayView, flp);
		container.addView(textLayer, flp);
		container.addView(stickerLayer, flp);

		ViewTreeObserver observer = container.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new RenderOnLayoutListener(this ,container));
		addView(container, flp);
	}

	/**
	 * Recomputes scale exactly as buildPreview does, so the capture size matches the built
	 * container.
	 */
	void startRenderTask() {
		SkuRegion region = config.goodsSku.Workspaces.get(0);
		int scale = (int) Math.ceil(region.Margin);
		new PrintRenderTask(this, scale, region).execute();
	}

	/**
	 * Only the stored activity's own progress indicator is closed here; this view's dialog then
	 * tracks the upload.
	 */
	void handleRenderedBytes(Object msg) {
		if (msg == null)
			return;
		activity.dismissProgress();
		showProgressDialog();
		byte[] bytes = (byte[]) msg;
		// Base64.DEFAULT wraps lines; the replacements then turn '+' into '-', '/' into '_' and
		// padding '=' into spaces before the string is sent.
		String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		base64 = base64.replace('+', '-');
		base64 = base64.replace('/', '_');
		base64 = base64.replace('=', ' ');
		// The upload is keyed to the first source's FileUrl, the same key compressBitmap used for
		// the disk cache.
		uploadImage(config.worksUserExt.Source.get(0).FileUrl, base64);
	}

	/**
	 * Draws the first child, the container from buildPreview, onto a fresh canvas; it is called
	 * from PrintRenderTask.doInBackground.
	 */
	final Bitmap captureView() {
		View v = getChildAt(0);
		if (v == null || config == null || config.goodsSku == null)
			return null;
		int scale;
		SkuRegion region = config.goodsSku.Workspaces.get(0);
		scale = (int) Math.ceil(region.Margin);
		// ARGB_8888 uses 4 bytes per pixel, so a 1200x900 capture takes about 4.3 MB.
		Bitmap bitmap = Bitmap.createBitmap(region.W * scale, region.H * scale, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	byte[] compressBitmap(Bitmap bitmap) {
		if (bitmap == null || config == null || config.worksUserExt == null)
			return null;
		ByteArrayOutputStream output = null;
		byte[] result = null;
		boolean success = false;
		try {
			output = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 95 is ignored by Bitmap.compress.
			bitmap.compress(CompressFormat.PNG, 95, output);
			result = output.toByteArray();
			ByteArrayInputStream input = new ByteArrayInputStream(result);
			// The encoded bytes are stored in the image loader's disk cache under the upload URL,
			// so later loads of that URL can come from the cache instead of the network.
			success = ImageLoader.getInstance().getDiskCache().save(config.worksUserExt.Source.get(0).FileUrl, input, null);
			bitmap.recycle();
		} catch (Exception e) {
			cancelUpload();
		} finally {
			FileUtils.closeQuietly(output);
		}
		// An exception also leaves success false, so any failure closes the progress indicator,
		// drops a partial cache entry, cancels requests and returns null, and the caller then
		// posts no message.
		if (!success) {
			activity.dismissProgress();
			DiskCacheUtils.removeFromCache(config.worksUserExt.Source.get(0).FileUrl, ImageLoader.getInstance().getDiskCache());
			cancelUpload();
			result = null;
		}
		return result;
	}

	/**
	 * Any missing input, or an empty list or parent, hides the photo layer instead of adding
	 * views.
	 */
	private void addPicLayers(FrameLayout parent, ArrayList<StylePic> picList, ViewGroup src) {
		if (config == null || config.goodsSku == null 
			|| src == null || picList == null 
			|| picList.size() == 0 || src.getChildCount() == 0) {
			parent.setVisibility(View.GONE);
			return;
		}

		SkuRegion region = config.goodsSku.Workspaces.get(0);
		int scale = (int) Math.ceil(region.Margin);
		FrameLayout.LayoutParams flp;
		StylePic pic;
		Bitmap bitmap;
		Bitmap mask;
		MaskImageView imageview;
		PhotoInfo photo;

		// Slot i of picList pairs with child i of src, so src is expected to have a child for each
		// entry; children with no PhotoInfo tag are skipped.
		for (int i = 0, len = picList.size(); i < len; i++) {
			View v = src.getChildAt(i);
			photo = (PhotoInfo) v.getTag(R.id.view_2);
			if (photo == null)
				continue;
			pic = picList.get(i);
			flp = new FrameLayout.LayoutParams(pic.W * scale, pic.H * scale);
			flp.leftMargin = pic.X * scale;
			flp.topMargin = pic.Y * scale;
			imageview = new MaskImageView(getContext());
			imageview.setScaleType(ScaleType.CENTER_CROP);
			imageview.setLayoutParams(flp);
			// An edited image path from the touch controller takes priority over the photo's own
			// path.
			String path = config.touchHandler.getPathAt(i);
			if (!TextUtils.isEmpty(path)) {
				bitmap = ImageLoader.getInstance().loadImageSync(path, displayOptions);
			} else {
				bitmap = ImageLoader.getInstance().loadImageSync(photo.toPath(), displayOptions);
			}
			Bitmap filtered = null;
			// When a filter is active and it returns a new bitmap, the unfiltered one is recycled
			// and replaced.
			if (FilterState.getInstance().getFilterType() != 0 && bitmap != null) {
				filtered = FilterState.getInstance().applyFilter(bitmap);
			}
			if (filtered != null) {
				bitmap.recycle();
				bitmap = filtered;
			}
			if (!TextUtils.isEmpty(pic.MaskFileUrl)) {
				mask = ImageLoader.getInstance().loadImageSync(pic.MaskFileUrl, displayOptions);
			} else {
				mask = null;
			}
			imageview.setImageWithMask(bitmap, mask);
			parent.addView(imageview);
		}
	}

	private void addMiniImages(FrameLayout parent, ArrayList<StyleMiniImg> miniList) {
		if (config == null || config.goodsSku == null 
			|| miniList == null || miniList.size() == 0) {
			parent.setVisibility(View.GONE);
			return;
		}
		SkuRegion region = config.goodsSku.Workspaces.get(0);
		int scale = (int) Math.ceil(region.Margin);
		FrameLayout.LayoutParams flp;
		StyleMiniImg miniImg;
		Bitmap bitmap;
		ImageView itemView;

		for (int i = 0, len = miniList.size(); i < len; i++) {
			miniImg = miniList.get(i);
			bitmap = ImageLoader.getInstance().loadImageSync(miniImg.ImgFlieUrl, cacheOptions);
			if (bitmap == null)
				continue;
			// Sticker geometry is truncated before scaling: W 10.7 at scale 3 gives 10*3 = 30 px,
			// not 32.
			flp = new FrameLayout.LayoutParams((int)miniImg.W * scale, (int)miniImg.H * scale);
			flp.leftMargin = (int)miniImg.X * scale;
			flp.topMargin = (int)miniImg.Y * scale;

			itemView = new ImageView(getContext());
			itemView.setScaleType(ScaleType.CENTER_CROP);
			itemView.setImageBitmap(bitmap);
			parent.addView(itemView, flp);
		}
	}

	private void addTextLayers(FrameLayout parent, ArrayList<StyleTxt> txtList) {
		if (config == null || config.goodsSku == null 
			|| txtList == null || txtList.size() == 0) {
			parent.setVisibility(View.GONE);
			return;
		}
		SkuRegion region = config.goodsSku.Workspaces.get(0);
		int scale = (int)Math.ceil(region.Margin);
		FrameLayout.LayoutParams flp;
		StyleTxt txt;
		TextView textItem;

		for (int i = 0, len = txtList.size(); i < len; i++) {
			txt = txtList.get(i);
			// Text geometry also passes through config.scale, unlike photo and sticker geometry,
			// and is rounded after multiplying: X 50, config.scale 0.5 and scale 3 give 75 px.
			flp = new FrameLayout.LayoutParams(Math.round(txt.W * config.scale * scale), Math.round(txt.H * config.scale * scale));
			flp.leftMargin = Math.round(txt.X * config.scale * scale);
			flp.topMargin = Math.round(txt.Y * config.scale * scale);
			textItem = new TextView(getContext());
			textItem.setText(txt.ContentTxt);
			textItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(txt.FontSize * config.scale * scale));
			textItem.setGravity(StyleTxt.transAlign2Gravity(txt.Alignment));
			textItem.setTextColor(txt.mTextColor);
			Typeface tf = GoodsRepository.getInstance().getTypeface(activity.getApplicationContext(), txt.mTypefaceIndex);
			textItem.setTypeface(tf);
			ViewHelper.setRotation(textItem, txt.degree);
			parent.addView(textItem, flp);
		}
	}

	/**
	 * Skipped while another request is pending, so repeated setConfig calls do not stack requests.
	 */
	private void fetchWorksUserExt() {
		if (requestHandler != null || config == null || config.goodsSku == null)
			return;
		activity.showProgress(R.string.please_wait, false);
		requestHandler = new WorksUserExtHandler(this, IWorksUserExtRes.class);
		IWorksUserExtReq req = new IWorksUserExtReq(config.goodsSku.ColorId, 
			config.goodsSku.BuildId, config.goodsSku.GoodsId);
		httpClient.post(activity, AppConfig.addWorksUrl, req, requestHandler);
	}

	/**
	 * Replaces requestHandler, so isRequestPending stays true during the upload; SaveId comes from
	 * the first source.
	 */
	private void uploadImage(String path, String base64) {
		requestHandler = new DesignUploadHandler(this, IWorksImageRes.class, path);
		FormRequestEntity ent = new FormRequestEntity(requestHandler, config.worksUserExt.Source.get(0).SaveId, base64);
		httpClient.post(activity, AppConfig.uploadWorksUrl, ent, null, requestHandler);
	}

	final void cancelUpload() {
		if (httpClient != null) {
			// Cancels this client's requests for the activity; the works fetch has finished by the
			// time anything is uploaded, so only the upload is left to cancel.
			httpClient.cancelRequests(activity, true);
		}
	}

	/**
	 * Reuses one dialog and resets it to 0 of 100; back and outside taps are disabled, so its
	 * button is the only way to cancel. Exceptions from showing are swallowed.
	 */
	private void showProgressDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setProgress(0);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(R.string.saving_design);
			// Passing null hides the "x/y" counter and leaves only the percentage.
			progressDialog.setProgressNumberFormat(null);
			progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, activity.getString(R.string.cancel), new DialogCancelListener(this));
			progressDialog.show();
		} catch (Exception e) {}
	}

	/**
	 * Nulling the field makes the next showProgressDialog build a new dialog.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {}
	}

	/**
	 * total must be non-zero. First phase: 50 of 100 gives 50*98/100 = 49. Upload phase: 50 of 100
	 * gives 50*2/100 + 98 = 99.
	 */
	void updateProgress(boolean bUpload, int upload, int total) {
		if (progressDialog == null)
			return;
		int progress;
		if (bUpload) {
			progress = upload * (100 - uploadProgressBase) / total + uploadProgressBase;
		} else {
			progress = upload * uploadProgressBase / total;
		}
		progressDialog.setProgress(progress);
	}

	/**
	 * Cancels every request of the client and drops config and handler; a later setConfig creates
	 * a new client and handler.
	 */
	public void release() {
		dismissProgressDialog();
		requestHandler = null;
		if (httpClient != null) {
			httpClient.cancelAllRequests(true);
			httpClient = null;
		}
		config = null;
		handler = null;
	}

	/**
	 * Builder-style holder made through create(); worksUserExt is filled in later by
	 * WorksUserExtHandler, and parent's children carry the PhotoInfo tags read by addPicLayers.
	 */
	public static class RenderConfig {

		public ViewGroup parent;
		public GoodsSku goodsSku;
		public GoodsStyle goodsStyle;
		public ArrayList<StyleTxt> textList;
		public DesignCollageController touchHandler;
		public float scale;
		public WorksUserExt worksUserExt;

		private RenderConfig() {

		}

		public static RenderConfig create() {
			return new RenderConfig();
		}

		public RenderConfig setParent(ViewGroup parent) {
			this.parent = parent;
			return this;
		}

		public RenderConfig setGoodsSku(GoodsSku goodsSku) {
			this.goodsSku = goodsSku;
			return this;
		}

		public RenderConfig setGoodsStyle(GoodsStyle goodsStyle) {
			this.goodsStyle = goodsStyle;
			return this;
		}

		public RenderConfig setTextList(ArrayList<StyleTxt> textList) {
			this.textList = textList;
			return this;
		}

		public RenderConfig setTouchHandler(DesignCollageController touchHandler) {
			this.touchHandler = touchHandler;
			return this;
		}

		public RenderConfig setScale(float scale) {
			this.scale = scale;
			return this;
		}

		public RenderConfig setWorksUserExt(WorksUserExt worksUserExt) {
			this.worksUserExt = worksUserExt;
			return this;
		}
	}

}
