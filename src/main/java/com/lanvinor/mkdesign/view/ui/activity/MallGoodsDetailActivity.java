/*
 * Shows the detail page of one design work handed over through DataCache key 12. It builds an
 * image pager from the work's covers, shows the price of the SKU matching the work's goods id and
 * color, and prepares a full-screen pay popup with quantity arrows. Adding to the cart posts a
 * request and flies an image toward the cart icon. Paying first checks for a stored address and
 * for logistics to that address's country; gaps are reported to messageHandler as MSG_NO_ADDRESS
 * or MSG_NO_LOGISTICS, and otherwise the work is put back into DataCache and the order screen
 * opens. Back closes the pay popup before it leaves the page.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.meg7.widget.RoundRectangleImageView;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.ListDesignCover;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.ICartShopAddReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;
import com.lanvinor.mkdesign.http.model.response.ICartShopAddRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayout;
import com.lanvinor.mkdesign.view.widget.inner.MyListView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.base.PriceUtils;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.BitmapUtils;
import app.graphics.DataCache;
import app.graphics.FileUtils;
import ui.adapter.DesignDetailAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") 
public class MallGoodsDetailActivity extends BaseActivity{
	DesignWorksUserExt goodsWork;
	private DesignDetailAdapter detailAdapter;
	private MyListView detailList;	
	GsonHttpResponseHandler<ICartShopAddRes> addToCartHandler;
	PopupWindow payPopup;	
	private AnimatorProxy animProxy;
	private GoodsSku selectedSku;
	private View cartTarget;
	private EditDesignFrameLayout designFrame;
	RelativeLayout animationLayer;
	ImageView flyImage;
	TextView cartCountText;
	RelativeLayout buyLayout;
	private ViewPager imagePager;	
	Button pageNowButton;	
	private List<View> pageViews = new ArrayList<View>();
	private ViewPager.OnPageChangeListener pageChangeListener = new GoodsPageChangeListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_goods_detail);        
        // The work arrives through DataCache under key 12. The instanceof test also rejects null,
        // so a missing or wrong-typed entry leaves goodsWork null.
        Object arg = DataCache.get(12);
        if(arg!=null && arg instanceof DesignWorksUserExt)
        {
        	goodsWork = (DesignWorksUserExt)arg;
        }
        // Without a work, back handling runs at once. payPopup is still null at that point, so
        // handleBack calls the normal back handling and resetViews, and initView and initData
        // never run.
        if(goodsWork==null){
        	onBackPressed();
        }else{
        	initView();
        	initData();
        }		
	}
	
	@Override
	protected void initView() {		
		imagePager = (ViewPager) findViewById(R.id.viewPager);
		imagePager.setFocusable(true);
		imagePager.setFocusableInTouchMode(true);
		// The pager takes focus as soon as it is laid out, likely so that it, rather than the
		// scroll view, is focused first.
		imagePager.requestFocus();
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.ivTopRightImg).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.tv_name)).setText(goodsWork.Name);
		pageNowButton=(Button) findViewById(R.id.ivPageNow);
		detailList = (MyListView) findViewById(R.id.lvDetail);
		detailAdapter = new DesignDetailAdapter(this, goodsWork.ListDesignDetail);
		detailList.setAdapter(detailAdapter);
		// The SKU is looked up by the work's goods id and color; its Price feeds both price
		// labels, and its SkuId is what addToCart sends.
		selectedSku =  GoodsRepository.getInstance().getGoodsSku(this, goodsWork.WorkDesignUserExt.GoodsId, goodsWork.WorkDesignUserExt.Color);
		((TextView)findViewById(R.id.tv_price)).setText(formatPrice(selectedSku.Price + ""));		
		int w = getResources().getDisplayMetrics().widthPixels;
		// w is the full screen width, and h is derived from it by PriceUtils.scaleWidth; every
		// cover image and the pager itself are sized w by h.
		int h = PriceUtils.scaleWidth(w);
		// Pages are built only when the list is still empty, so a second initView does not add
		// duplicates. Null covers are skipped, so the page count can be lower than
		// ListDesignCover.size().
		if(pageViews.size() == 0 ){
			for (int i = 0; i < goodsWork.ListDesignCover.size(); i++) {
				View viewTemp = LayoutInflater.from(this).inflate(R.layout.item_mall_goods_detail_hlv, null);
				ImageView  ivTemp = (ImageView) viewTemp.findViewById(R.id.ivIcon0);	
				ListDesignCover designCover = goodsWork.ListDesignCover.get(i);
				if (designCover != null) {					
					final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivTemp.getLayoutParams();
					// Layout params are written back only when they differ, which avoids a
					// needless relayout.
					if (mlp.width != w || mlp.height != h) {
						mlp.width = w;
						mlp.height = h;
						ivTemp.setLayoutParams(mlp);
					}
					ImageLoader.getInstance().displayImage(designCover.UrlSource, ivTemp, AppConstants.DEFAULT_IMAGE_OPTIONS);
					pageViews.add(viewTemp);
				}
			}
		}
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imagePager.getLayoutParams();
		if (mlp.width != w || mlp.height != h) {
			mlp.width = w;
			mlp.height = h;
			imagePager.setLayoutParams(mlp);
		}
		((Button)findViewById(R.id.ivPageAll)).setText("of "+goodsWork.ListDesignCover.size());
		View view = getLayoutInflater().inflate(R.layout.pop_pay_now, null);
		// The pay popup fills the screen; handleBack dismisses it and restores the background
		// alpha.
		payPopup = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		((TextView)view.findViewById(R.id.tvGoodPrice)).setText(formatPrice(selectedSku.Price + ""));
		((TextView)view.findViewById(R.id.tvGoodName)).setText(goodsWork.Name);
		RoundRectangleImageView img = (RoundRectangleImageView) view.findViewById(R.id.ivGood);
		// The first cover, when there is one, is the popup's image.
		if (goodsWork.ListDesignCover.size() > 0 && goodsWork.ListDesignCover.get(0) != null) {
			ImageLoader.getInstance().displayImage(
					goodsWork.ListDesignCover.get(0).UrlSource,
					img, AppConstants.DEFAULT_IMAGE_OPTIONS);
		}
		((RelativeLayout) view.findViewById(R.id.btnConfirm)).setOnClickListener(clickListener);
		buyLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		buyLayout.setOnClickListener(clickListener);
		findViewById(R.id.relativeLayout4).setOnClickListener(clickListener);
		ImageView leftArrow = (ImageView) view.findViewById(R.id.ivLeftArrow);
		leftArrow.setOnClickListener(clickListener);	
		// The left (decrease) arrow is shown selected at quantity 1 or below, the same rule
		// updateQuantity applies when the count changes.
		leftArrow.setSelected(goodsWork.WorkDesignUserExt.Num <= 1);
		((TextView) view.findViewById(R.id.tvCount)).setText(Integer.toString(goodsWork.WorkDesignUserExt.Num));
		((ImageView) view.findViewById(R.id.ivRightArrow)).setOnClickListener(clickListener);
		animationLayer = (RelativeLayout) findViewById(R.id.relativeLayout3);
		flyImage = (ImageView) findViewById(R.id.ivIcon2);		
		// Activity findViewById searches only the content view, so this tvCount is the cart badge,
		// not the quantity field of the same id inside the pay popup.
		cartCountText = (TextView) findViewById(R.id.tvCount);
		cartTarget=findViewById(R.id.relativeLayout2);
		cartTarget.setOnClickListener(clickListener);
	}
	
	/**
	 * Prefixes the price with the stored currency symbol and draws only the first character at an
	 * absolute size of 50 px. For example, symbol "$" and price "12.5" give "$12.5" with the "$"
	 * enlarged; with a longer symbol, only its first character grows.
	 */
	private SpannableString formatPrice(String price) {
		String currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(getApplicationContext());
		SpannableString ss1 = new SpannableString(currencySymbol+price);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(50);
		ss1.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return ss1;
	}
	
	private View.OnClickListener clickListener = new GoodsDetailClickListener(this);
	@Override
	protected void initData() {		
		imagePager.setAdapter(new ImagePagerAdapter());
		imagePager.setOnPageChangeListener(pageChangeListener);	
	}

	@Override
	public void handleEvent(String message, Object data) {
		
	}

	
	/**
	 * The badge shows the session's point count on every resume and is hidden at zero or below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int i = UserSession.getInstance().getPoints();
		cartCountText.setText(Integer.toString(i));
		if(i > 0){
			cartCountText.setVisibility(View.VISIBLE);
		}else{
			cartCountText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the count text and the left arrow among the clicked view's parent's descendants, so it
	 * works for any arrow inside the popup's quantity row. For example, count 1 shows "1" with the
	 * left arrow selected, and count 2 clears it.
	 */
	void updateQuantity(View v, int count) {
		if(v.getParent() instanceof View)
		{
			View pv = (View)(v.getParent());
			TextView countNow = (TextView) pv.findViewById(R.id.tvCount);
			if(countNow!=null){
				countNow.setText(Integer.toString(count));
			}
			View arrow = pv.findViewById(R.id.ivLeftArrow);
			if(arrow!=null){
				arrow.setSelected(count <= 1);
			}
		}
	}

	
	/**
	 * Serves the prebuilt pageViews rather than inflating pages. Because instantiateItem returns
	 * the view itself, isViewFromObject can compare by identity.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}
	}
	
	
	public void setBackgroundAlpha(float value) {
		findViewById(R.id.view_1).setAlpha(value);
	}
	
	/**
	 * Sends the add-to-cart request only while addToCartHandler is null; in the code here,
	 * resetViews is what clears it. The badge is hidden while the request runs, and the fly
	 * animation starts without waiting for the response.
	 */
	final void addToCart() {
		if (addToCartHandler == null) {
			showProgress(R.string.please_wait);
			cartCountText.setVisibility(View.GONE);
			String skuid = selectedSku.SkuId;
			String goodsWorksId = goodsWork.WorkDesignUserExt.WorksId;
			addToCartHandler = new GoodsCartResponseHandler(this, ICartShopAddRes.class);
			AddressRepository.getInstance().getClient().post(this, AppConfig.addCartUrl, new ICartShopAddReq(skuid,goodsWorksId),addToCartHandler);
			startFlyAnimation();
		}
	}
	
	/**
	 * Places flyImage at the screen center and animates it toward the cart icon over 500 ms. The
	 * offsets use the cart's vertical window position but not its horizontal one. For example, on
	 * a 1080x1920 screen with a 120x120 cart at y 1800 and a 60x60 image: offsetX = -540 + 60 - 30
	 * = -510 and offsetY = -960 + 60 + 1800 + 30 = 930.
	 */
	private void startFlyAnimation() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int startx = dm.widthPixels / 2;
		int starty = dm.heightPixels / 2;
		// Removing the image before adding it back avoids the IllegalStateException that addView
		// throws for a view that already has a parent. It also puts the image on top of the
		// layer's other children.
		animationLayer.removeView(flyImage);
		animationLayer.addView(flyImage);
		View v = centerView(flyImage, startx, starty);
		int cartPos[] = new int[2];
		cartTarget.getLocationInWindow(cartPos);
		int offsetX = -startx + cartTarget.getWidth() / 2 - flyImage.getMeasuredWidth() / 2;
		int offsetY = - starty + cartTarget.getHeight() / 2 + cartPos[1] + flyImage.getMeasuredHeight() / 2;
		// animHorizontal moves along x at constant speed and animVertical along y with
		// acceleration, so together they trace a curved path.
		TranslateAnimation animHorizontal = new TranslateAnimation(0f,offsetX,0,0);
		animHorizontal.setInterpolator(new LinearInterpolator());
		animHorizontal.setRepeatCount(0);//动画重复执行的次数	
		animHorizontal.setFillAfter(true);
		TranslateAnimation animVertical = new TranslateAnimation(0, 0,0,offsetY);
		animVertical.setInterpolator(new AccelerateInterpolator());
		animVertical.setRepeatCount(0);//动画重复执行的次数
		animHorizontal.setFillAfter(true);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(animVertical);
		animationSet.addAnimation(animHorizontal);
		// The set's duration is applied to both child animations, so the horizontal and vertical
		// moves finish together.
		animationSet.setDuration(500);
		v.startAnimation(animationSet);
		animationSet.setAnimationListener(new FlyAnimationListener(this));
	}
	
	private View centerView(View v, int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = width - v.getMeasuredWidth() / 2;
		layoutParams.topMargin = height - v.getMeasuredHeight() / 2;
		v.setLayoutParams(layoutParams);
		return v;
	}

	/**
	 * Shares a snapshot of the pager's first child. The drawing cache is
	 * saved to a cache file, and the share screen opens only if the save succeeded. The cache is
	 * switched off and the bitmap recycled either way.
	 */
	public void shareSnapshot(){	
		// Only the pager's first child view is captured, whichever page is currently shown.
		imagePager.getChildAt(0).setDrawingCacheEnabled(true);
		Bitmap b = imagePager.getChildAt(0).getDrawingCache();
		if(b!=null){
			File shareFile =FileUtils.createFile(this, "DesignSharePhoto.png");			
			if(BitmapUtils.saveBitmapToFile(b, shareFile)){
				Intent it=new Intent(MallGoodsDetailActivity.this,ShareActivity.class);
				it.putExtra("share_image_path", shareFile.getAbsolutePath());
				it.putExtra("share_content", "mall");
				startActivity(it);                    	
			}
			imagePager.getChildAt(0).setDrawingCacheEnabled(false);
			if(!b.isRecycled()){
					b.recycle();
			}
		}                      
	}
	
	/**
	 * Message codes for messageHandler: MSG_NO_ADDRESS is sent empty, and MSG_NO_LOGISTICS carries
	 * the country id as its obj.
	 */
	private final int MSG_IDLE = 0;
	private final int MSG_NO_ADDRESS = 1;
	private final int MSG_NO_LOGISTICS = 2;
	private final int MSG_DONE = 3;
	
	/**
	 * Only the first stored address is checked. With no address, MSG_NO_ADDRESS is posted. If no
	 * logistics are stored for that address's country, MSG_NO_LOGISTICS is posted with the country
	 * id. Otherwise the order screen opens directly.
	 */
	final void checkLogistics() {
		if (AddressRepository.getInstance().getAddressCount() == 0) {
			messageHandler.sendEmptyMessage(MSG_NO_ADDRESS);
		} else {
			String countryId = AddressRepository.getInstance().getAddress(0).CountryId;
			ArrayList<Logistics> items = AddressRepository.getInstance().getLogistics(countryId);
			if (items == null || items.size() == 0) {
				Message.obtain(messageHandler, MSG_NO_LOGISTICS, countryId).sendToTarget();
			} else {
				goToOrder();
			}
		}
	}
	
	
	/**
	 * Posts a shipping query for countryId; the handler keeps the id so the response can be tied
	 * to that country.
	 */
	public void requestLogistics(String countryId)
	{
		IShippingReq req = new IShippingReq(countryId);		
		GoodsLogisticsResponseHandler handler = new GoodsLogisticsResponseHandler(MallGoodsDetailActivity.this, ILogisticsRes.class,countryId);
		AddressRepository.getInstance().getClient().post(this,AppConfig.logisticsUrl, req, handler);		
	}
	
	/**
	 * Posts a plain BaseRequest to fetch the user's address list.
	 */
	public void requestAddressList()
	{
		BaseRequest req = new BaseRequest();		
		GoodsAddressResponseHandler handler = new GoodsAddressResponseHandler(MallGoodsDetailActivity.this, IAddressListRes.class);
		AddressRepository.getInstance().getClient().post(this,AppConfig.addressListUrl,req, handler);
	}
	
	
	
	/**
	 * Created during activity construction, so it is bound to the main thread's looper and its
	 * callback runs on the UI thread.
	 */
	Handler messageHandler = new Handler(new GoodsDetailHandlerCallback(this));
	

	
	final void onPayNow() {
		checkLogistics();
	}

	/**
	 * The work goes into DataCache key 102 and the "mallPay" marker into key 100 before
	 * ShopOrderInfoActivity is opened, so the order screen can read both.
	 */
	final void goToOrder() {
		DataCache.put(102, goodsWork);
		DataCache.put(100, "mallPay");
		navigate(ShopOrderInfoActivity.class, true, 40);
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	/**
	 * With the pay popup open, back only closes it: the background alpha returns to 1.0 and the
	 * change_big animation plays on the scroll view. Otherwise the activity's back handling runs,
	 * then the popup and view references are dropped.
	 */
	private void handleBack() {
		if (payPopup != null && payPopup.isShowing()) {
			payPopup.dismiss();
			setBackgroundAlpha(1.0f);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.change_big);
			((ScrollView) findViewById(R.id.scrollView)).startAnimation(animation); 
			animation.setFillAfter(true);
		} else {
			super.onBackPressed();
			this.payPopup = null;
			resetViews();
		}
	}
	
	/**
	 * Drops the views the fly animation uses and cancels any running animator proxy. Clearing
	 * addToCartHandler also lets a later addToCart send again.
	 */
	public void resetViews() {
		animationLayer = null;
		flyImage = null;
		cartTarget = null;
		cartCountText = null;
		if (animProxy != null) {
			animProxy.cancel();
			animProxy = null;
		}
		addToCartHandler = null;
	}
}
