/*
 * Shows an unpaid order read from DataCache key 42 and lets the user pay it, close it, or share a
 * goods design image. initData binds the totals and address in bindOrderInfo, then loadGoodsItems
 * builds at most two item rows plus a "load more" footer. The pay and close methods each show a
 * progress dialog and post a request through the AddressRepository HTTP client. The response is
 * handed to a handler object in this package that holds this activity, so the next step of a
 * payment continues from those handlers. The share methods all draw from shareFrame, which is only
 * set once loadGoodsItems has built a row.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.base.PriceUtils;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.BitmapUtils;
import app.graphics.DataCache;
import app.graphics.FileUtils;
import app.share.ShareHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.IOrderCloseReq;
import com.lanvinor.mkdesign.http.model.request.IOrderIsPayReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayAlipayReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayModeReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayWechatReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IOrderIsPayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayAlipayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayWechatpayRes;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;
import com.lanvinor.mkdesign.view.widget.PayModeDialog;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.io.File;
import java.util.ArrayList;

// 未支付状态的订单信息（继续支付或取消订单）
public class ShopOrderInfoNotPayActivity extends BaseActivity {
	/**
	 * Created with the activity on the UI thread; the pay thread posts its result here as message 2.
	 */
	Handler handler = new Handler(new NotPayMessageCallback(this));
	/**
	 * Set each time showPayModeDialog runs; package-private so the listener classes in this
	 * package can reach it.
	 */
	PayModeDialog payModeDialog;
	/**
	 * The same object as the order list's row, so a status set here shows in the list.
	 */
	BJson orderData;
	/**
	 * Replaced with fresh views from the footer layout on every loadGoodsItems call.
	 */
	View loadMoreView, packUpView;

	private LinearLayout goodsContainer;
	private TextView payStatusIconView, orderMoneyView, postMoneyView,
			contentView, amountView, goodsCountView, couponView, nameView,
			phoneView;
	/**
	 * Built in initView, so initView must run before loadGoodsItems uses it.
	 */
	private ForegroundColorSpan fiveColorSpan;
	/**
	 * One builder reused for the footer text; loadGoodsItems clears it before appending.
	 */
	private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
	private String currencySymbol;
	/**
	 * Overwritten for every row built, so it ends up as the design frame of the last visible row.
	 */
	private EditDesignFrameLayoutHolder shareFrame;
	// 分享图文时附带的链接
	private static final String shopUrl = "http://www.shop.example";
	private String shareMsg;
	private String appName;
	private ShareHelper shareHelper;

	private View.OnClickListener clickListener;

	{
		// Set in an instance initializer, so it already exists when onCreate calls initView.
		clickListener = new NotPayOrderClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first so initView's findViewById calls find views, and initView
		// must come before initData so the views and the span exist.
		setContentView(R.layout.activity_order_not_pay);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.order_info);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
		findViewById(R.id.tvCheckOut).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_weibo).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_weixin).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_qq).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_more).setOnClickListener(clickListener);

		payStatusIconView = (TextView) findViewById(R.id.tv_pay_status_icon);
		orderMoneyView = (TextView) findViewById(R.id.tv_order_money);
		postMoneyView = (TextView) findViewById(R.id.tv_post_money);
		contentView = (TextView) findViewById(R.id.tvContent);
		amountView = (TextView) findViewById(R.id.tvAmount);
		couponView = (TextView) findViewById(R.id.tvCoupon);
		nameView = (TextView) findViewById(R.id.tvName);
		phoneView = (TextView) findViewById(R.id.tvPhone);
		goodsCountView = (TextView) findViewById(R.id.tvGoodsCount);
		goodsContainer = (LinearLayout) findViewById(R.id.linearLayout3);
		fiveColorSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.fiveColor));
	}

	@Override
	protected void initData() {
		shareHelper = new ShareHelper(this);
		appName = getString(R.string.app_name);
		shareMsg = getString(R.string.share_msg);
		currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(
				getApplicationContext());

		// The order list puts the whole order under key 42; without it there is nothing to show.
		orderData = (BJson) DataCache.get(42);
		if (orderData == null) {
			// With no cached order nothing is bound and the screen closes.
			onBackPressed();
		} else {
			bindOrderInfo();
			// Shows min(size, 2) rows: 5 items give 2 rows, 1 item gives 1, and an empty list
			// gives none.
			loadGoodsItems(orderData.Detailed.size() < 2 ? orderData.Detailed.size() : 2);
		}
	}

	private void bindOrderInfo() {
		payStatusIconView.setText(orderData.Primary.Tip);
		// Goods subtotal = paid - postage + reduction, as on the paid order screen.
		orderMoneyView.setText(getString(R.string.order_money, currencySymbol
				+ PriceUtils.formatPrice(orderData.Primary.PayMoney
						- orderData.Primary.PayPostage
						+ orderData.Primary.Reduction)));
		postMoneyView.setText(getString(R.string.format_shipping,
				currencySymbol
						+ PriceUtils.formatPrice(orderData.Primary.PayPostage)));
		// With no Logistics the name, phone and address views keep their layout text.
		if (orderData.Logistics != null) {
			// Parts are joined with no separator between them, and the same holds for the address
			// below.
			nameView.setText(new StringBuilder()
					.append(orderData.Logistics.FirstName)
					.append(orderData.Logistics.LastName));
			phoneView.setText(orderData.Logistics.Phone);
			contentView.setText(new StringBuilder()
					.append(orderData.Logistics.Area)
					.append(orderData.Logistics.City)
					.append(orderData.Logistics.Villages)
					.append(orderData.Logistics.Address1));
		}
		// A zero reduction is shown without a sign; otherwise a "-" goes between the symbol and
		// the formatted amount.
		if (orderData.Primary.Reduction == 0) {
			couponView.setText(currencySymbol
					+ PriceUtils.formatPrice(orderData.Primary.Reduction));
		} else {
			couponView.setText(currencySymbol + "-"
					+ PriceUtils.formatPrice(orderData.Primary.Reduction));
		}
		amountView.setText(currencySymbol
				+ PriceUtils.formatPrice(orderData.Primary.PayMoney));
		// Sums Num over every Detailed entry, not only the rows on screen: quantities 2, 1 and 3
		// give 6.
		int count = 0;
		for (int i = 0; i < orderData.Detailed.size(); i++) {
			count += orderData.Detailed.get(i).Num;
		}
		goodsCountView.setText(getString(R.string.goods_count,
				Integer.valueOf(count)));
	}

	/**
	 * 显示前 limit 件商品，多于两件时加上“加载更多/收起”
	 */
	final void loadGoodsItems(int limit) {
		// Clearing first lets a later call with a different limit rebuild the list instead of
		// appending to it.
		goodsContainer.removeAllViews();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Square design thumbnail one third of the screen width, rounded: 1080 px wide gives 360.
		int imageWidth = Math.round(getResources().getDisplayMetrics().widthPixels / 3f);
		// Separator line spec: full width, 1 px high, 5 px above and below (LayoutParams sizes are
		// pixels).
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layoutParams.topMargin = 5;
		layoutParams.bottomMargin = 5;
		for (int i = 0; i < limit; i++) {
			// limit must not exceed Detailed.size(), or get(i) throws.
			BJson.Detailed item = orderData.Detailed.get(i);
			// Run on each item before its skuAttr is read below.
			item.createAttr(getApplicationContext());
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_order_info, null);
			shareFrame = (EditDesignFrameLayoutHolder) itemView.findViewById(R.id.frameLayout1);
			((TextView) itemView.findViewById(R.id.tvName)).setText(item.Title);
			((TextView) itemView.findViewById(R.id.tvMoney)).setText(currencySymbol + item.Price);
			GoodsProperty goodsProperty = GoodsRepository.getInstance()
					.getColorProperty(getApplicationContext(), item.ColorId);
			// With no matching colour property the colour text is left as inflated.
			if (goodsProperty != null) {
				((TextView) itemView.findViewById(R.id.tvColorName)).setText(getString(
						R.string.goods_color, String.valueOf(goodsProperty.Name)));
			}
			((TextView) itemView.findViewById(R.id.tvCount)).setText(String.valueOf(item.Num));
			if (item.skuAttr != null) {
				// Only the first source image is used, so an item with skuAttr needs a non-empty
				// SourceImgList.
				shareFrame.displayDesign(imageWidth, imageWidth, item.skuAttr, item.SourceImgList.get(0), options);
			}
			goodsContainer.addView(itemView);
			View lineView = new View(this);
			lineView.setBackgroundColor(getResources().getColor(
					R.color.list_split_line));
			goodsContainer.addView(lineView, layoutParams);
		}

		// A new footer is inflated on each call but added to the container only when there are
		// more than two items.
		View view = getLayoutInflater().inflate(
				R.layout.item_logistics_footview, null);
		loadMoreView = view.findViewById(R.id.load);
		packUpView = view.findViewById(R.id.tv_pack_up);
		// Every rebuild starts in the collapsed look: "load more" shown and "pack up" hidden.
		loadMoreView.setVisibility(View.VISIBLE);
		packUpView.setVisibility(View.INVISIBLE);
		// Counts items beyond the first two whatever limit was: 5 items give "3".
		int overPanes = orderData.Detailed.size() - 2;
		if (overPanes > 0) {
			spanBuilder.clear();
			String text = getString(R.string.logistics_loadmore, "" + overPanes);
			spanBuilder.append(text);
			// Colours the whole footer text.
			spanBuilder.setSpan(fiveColorSpan, 0, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView) loadMoreView).setText(spanBuilder);
			goodsContainer.addView(view);
		}
		// Listeners are set even when the footer was not added.
		loadMoreView.setOnClickListener(clickListener);
		packUpView.setOnClickListener(clickListener);
	}

	final void closeOrder() {
		showProgress(R.string.please_wait, false);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.closeOrderUrl,
						new IOrderCloseReq(orderData.Primary.PrimaryId),
						new OrderCancelResponseHandler(this, BaseResponse.class));
	}

	// 取消订单前确认
	final void confirmClosePay() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_close).setTitle("")
				.setPositiveButton(R.string.confirm, new DismissAndRefreshListener(this))
				.setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();

		// Back presses and outside touches cannot dismiss it, so only the two buttons close the
		// dialog.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	// 关闭支付方式窗口时确认是否放弃支付
	final void confirmCancelPay() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_cancel).setTitle("")
				.setPositiveButton(R.string.confirm, new DismissAndGoHomeListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();

		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	final void showPayFailedDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_failed).setTitle("")
				.setPositiveButton(R.string.go_home, new DismissAndGoHomeListener(this))
				.setNegativeButton(R.string.close_dialog, new CloseDialogListener(this)).show();

		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	final void requestPayModes() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.payModeUrl, new BaseRequest(),
						new NotPayPayModeResponseHandler(this, IPayModeRes.class));
	}

	final void showPayModeDialog(ArrayList<IPayModeRes.PayMode> payModes) {
		// The same payModes list goes to both the dialog and its selection listener.
		payModeDialog = new PayModeDialog(this, payModes,
				new PayModeSelectListener(this, payModes));
		payModeDialog.show();
	}

	// 设置订单的支付方式
	final void payByMode(String payModeId) {
		showProgress(R.string.please_wait);
		// The chosen payModeId is passed to the response handler too, so it is still known after
		// the server records the mode.
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.editOrderModeUrl,
						new IOrderPayModeReq(orderData.Primary.PrimaryId, payModeId),
						new PayOrderResponseHandler(this, IOrderPayRes.class, payModeId));
	}

	final void payByAlipay() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.payAiRequestUrl,
						new IOrderPayAlipayReq(orderData.Primary.PrimaryId),
						new NotPayAlipayOrderResponseHandler(this, IOrderPayAlipayRes.class));
	}

	// PayTask.pay blocks, so the Alipay payment runs on its own thread.
	final void startAlipayThread(String orderInfo) {
		// Each call starts a new thread; this method does not wait for it.
		new Thread(new NotPayAlipayPayRunnable(this, orderInfo)).start();
	}

	final void payByWechat() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.wechatUnifiedOrderUrl,
						new IOrderPayWechatReq(orderData.Primary.PrimaryId,
								ShopOrderInfoActivity.getIpAddress()),
						new WechatPayOrderResponseHandler(this, IOrderPayWechatpayRes.class));
	}

	final void invokeWechatPay(String xml) {
		if (!ShopOrderInfoActivity.sendWechatPay(this, xml)) {
			// When the WeChat request cannot be sent, message 0 goes to handler instead.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Called after a web payment returns and on the wechat_pay_success event, so the server
	 * decides whether the order is paid.
	 */
	final void queryPayStatus() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.isOrderPaidUrl,
						new IOrderIsPayReq(orderData.Primary.PrimaryId),
						new OrderPayStatusResponseHandler(this, IOrderIsPayRes.class));
	}

	/**
	 * “更多”分享：截取商品设计图，交给 ShareActivity
	 */
	public void shareMore() {
		// The drawing cache must be on to get a bitmap, and shareFrame is null until a goods row
		// has been built.
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			// Every share writes the same file name, so each capture replaces the last one.
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("share_image_path",
						viewBitmapFile.getAbsolutePath());
				intent.putExtra("share_content", "shop_info");
				// This request code is not handled in onActivityResult.
				startActivityForResult(intent, 1002);
			}

			// Cache is turned off and the bitmap recycled whether or not saving worked, but only
			// when a bitmap was produced.
			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	// 微博分享
	public void shareImageOnly() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				// Weibo gets the message and image path only; the WeChat and QQ shares below also
				// send appName and shopUrl.
				shareHelper.shareToWeibo(shareMsg, viewBitmapFile.getAbsolutePath());
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	public void shareToWeixin() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				shareHelper.shareToWeChat(0, appName, shareMsg,
						viewBitmapFile.getAbsolutePath(), shopUrl);
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	public void shareToQq() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				shareHelper.shareToQq(appName, shareMsg,
						viewBitmapFile.getAbsolutePath(), shopUrl);
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The payment return alone is not treated as success; the server is queried instead.
		if (requestCode == 51 && resultCode == 999) {
			// 网页支付返回
			queryPayStatus();
		} else if (requestCode == 41 && resultCode == 998) {
			// Paid: the order list redraws the row, which now shows status 2.
			setResult(999);
			// setResult comes first so the caller sees 999 when this screen closes.
			onBackPressed();
		}
	}

	@Override
	protected void handleEvent(String type, Object data) {
		// Signing out of the account closes this order screen.
		if (type.equals("global_account_exit")) {
			onBackPressed();
		} else if (type.equals("wechat_pay_success")) {
			queryPayStatus();
		}
	}
}
