/*
 * Confirms an order and carries it through payment. initData builds the item list from one of
 * three DataCache sources and totals price, weight and count; loadAddress then shows the first
 * stored address, its shipping and freight, and the total, and requestCouponMoney asks for a
 * discount. Checking out creates the order once, then fetches pay modes, records the chosen mode
 * and pays by Alipay on a worker thread or through the WeChat app; replies return through response
 * handlers, the message handler and onActivityResult. pendingRequest keeps at most one create,
 * coupon or share request in flight.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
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

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.lanvinor.mkdesign.http.model.OrderCoupon;
import com.lanvinor.mkdesign.http.model.Pay;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.ICouponMoneyReq;
import com.lanvinor.mkdesign.http.model.request.IOrderCreateReq;
import com.lanvinor.mkdesign.http.model.request.IOrderIsPayReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayAlipayReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayModeReq;
import com.lanvinor.mkdesign.http.model.request.IOrderPayWechatReq;
import com.lanvinor.mkdesign.http.model.response.ICouponMoneyRes;
import com.lanvinor.mkdesign.http.model.response.IOrderCreateRes;
import com.lanvinor.mkdesign.http.model.response.IOrderIsPayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayAlipayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayRes;
import com.lanvinor.mkdesign.http.model.response.IOrderPayWechatpayRes;
import com.lanvinor.mkdesign.http.model.response.IPayModeRes;
import com.lanvinor.mkdesign.http.model.response.IShareMoneyRes;
import com.lanvinor.mkdesign.http.model.response.WeChatXML;
import com.lanvinor.mkdesign.view.widget.PayModeDialog;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

// 确认订单（下单、选择支付方式、支付）
public class ShopOrderInfoActivity extends BaseActivity {
	/**
	 * Created with the activity on the UI thread; the pay thread posts its result here as message 2.
	 */
	Handler handler = new Handler(new PaymentMessageCallback(this));
	/**
	 * Replaced on every showPayModeDialog call.
	 */
	PayModeDialog payModeDialog;
	// 生成的订单及其编号
	BJson orderJson;
	/**
	 * Sent by getOrderPaid, payByAlipay, payByWechat and queryPayStatus, so those calls only make
	 * sense once the order has been created.
	 */
	String orderNumber;
	/**
	 * While non-null, submitOrder, requestCouponMoney and the share request send nothing.
	 */
	RequestHandle pendingRequest;
	// 已下单：返回时通知购物车或商品页关闭
	boolean resultChanged;
	// 分享得到的优惠凭证
	String couponCode;
	/**
	 * Subtracted from the total in loadAddress; at 0 the coupon row shows a plain zero, otherwise
	 * spareText and a minus sign.
	 */
	float couponDiscount;
	// 优惠券码和优惠券名称
	String buyerRemark = "";
	/**
	 * Label shown before the discount in the coupon row when the discount is not zero.
	 */
	String spareText = "";
	TextView shareInfoView;
	// Stays an int and a float: ShippingActivity unboxes them with (int) and (float).
	int shippingIndex;
	float totalWeight;
	/**
	 * For payNow and mallPay orders it holds the single item built in initData; for cart orders it
	 * is replaced by the list from DataCache.
	 */
	ArrayList<Cart> cartList = new ArrayList<Cart>();
	/**
	 * Rebuilt by every setItemLimit call, so these always refer to the footer of the latest
	 * layout.
	 */
	View loadMoreView, packUpView;

	// payNow, mallPay or shopCart
	private String orderType;
	// 立即购买时的商品 SKU、作品和数量；购物车下单时不用
	private String skuId, worksId;
	private int goodsNum;
	/**
	 * Sent as payCurrencyId; the goods config gives no currency id to the screen.
	 */
	private int payCurrencyId = 1;
	/**
	 * Options for the current address's country; left unchanged when no address is stored, and
	 * submitOrder sends the one at shippingIndex.
	 */
	private ArrayList<Logistics> logistics;
	/**
	 * goodsMoney is summed once in initData; freight is recomputed by every loadAddress call and
	 * is 0 when no shipping option is known.
	 */
	private float goodsMoney, freight;
	private LinearLayout goodsContainer;
	private TextView nameView, phoneView, contentView, shipView,
			orderMoneyView, postMoneyView, couponView, amountView,
			goodsCountView;
	/**
	 * Created once in initView and reused, with spanBuilder, for the load-more text on each
	 * setItemLimit call.
	 */
	private ForegroundColorSpan fiveColorSpan;
	private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
	private String currencySymbol;
	/**
	 * Reassigned for every row setItemLimit draws, so it ends as the last drawn item's frame; all
	 * share methods capture this one.
	 */
	private EditDesignFrameLayoutHolder shareFrame;
	// 分享图文时附带的链接
	private static final String shopUrl = "http://www.shop.example";
	private String shareMsg;
	private String appName;
	private ShareHelper shareHelper;

	private View.OnClickListener clickListener;

	{
		// Runs during construction, before onCreate, so initView can give this single listener to
		// every clickable view.
		clickListener = new OrderInfoClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		initView();
		// initView must run first: initData writes into the views it looks up.
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.order_confirm);
		// One listener serves all these views and tells them apart by id.
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.linearLayout1).setOnClickListener(clickListener);
		findViewById(R.id.linearLayout2).setOnClickListener(clickListener);
		findViewById(R.id.tvCheckOut).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_weibo).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_weixin).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_qq).setOnClickListener(clickListener);
		findViewById(R.id.tv_share_more).setOnClickListener(clickListener);

		nameView = (TextView) findViewById(R.id.tvName);
		phoneView = (TextView) findViewById(R.id.tvPhone);
		contentView = (TextView) findViewById(R.id.tvContent);
		shipView = (TextView) findViewById(R.id.tvOrderShip);
		orderMoneyView = (TextView) findViewById(R.id.tv_order_money);
		postMoneyView = (TextView) findViewById(R.id.tv_post_money);
		couponView = (TextView) findViewById(R.id.tvCoupon);
		amountView = (TextView) findViewById(R.id.tvAmount);
		goodsCountView = (TextView) findViewById(R.id.tvGoodsCount);
		shareInfoView = (TextView) findViewById(R.id.tv_share_info);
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

		// Key 100 says where the order comes from: a design (89), a mall design (102) or the
		// checked cart items (40). The first two become a one-item list.
		orderType = (String) DataCache.get(100);
		if ("payNow".equals(orderType)) {
			// payNow: the item is copied field by field from the Pay under key 89, and its sku,
			// works id and count are kept for the request bodies.
			Pay pay = (Pay) DataCache.get(89);
			Cart cart = new Cart();
			cart.GoodsId = pay.getSku().GoodsId;
			cart.SkuId = pay.getSkuId();
			cart.ColorId = pay.getSku().ColorId;
			cart.Price = pay.getGoodsPrice();
			cart.Weight = pay.getWeight();
			cart.Num = pay.getNum();
			cart.ImgList = pay.getImgList();
			cartList.add(cart);
			skuId = pay.getSkuId();
			worksId = pay.getWorksId();
			goodsNum = pay.getNum();
		} else if ("mallPay".equals(orderType)) {
			// mallPay: price, weight and ids come from the stored SKU for the work's goods id and
			// color; the only image is the work's first source file.
			DesignWorksUserExt work = (DesignWorksUserExt) DataCache.get(102);
			GoodsSku sku = GoodsRepository.getInstance().getGoodsSku(this,
					work.WorkDesignUserExt.GoodsId, work.WorkDesignUserExt.Color);
			Cart cart = new Cart();
			cart.GoodsId = sku.GoodsId;
			cart.SkuId = sku.SkuId;
			cart.ColorId = sku.ColorId;
			cart.Price = sku.Price;
			cart.Weight = sku.Weight;
			cart.Num = work.WorkDesignUserExt.Num;
			cart.ImgList = new ArrayList<String>();
			cart.ImgList.add(work.WorkDesignUserExt.Source.get(0).FileUrl);
			cartList.add(cart);
			skuId = sku.SkuId;
			worksId = work.WorkDesignUserExt.WorksId;
			goodsNum = work.WorkDesignUserExt.Num;
		} else {
			// shopCart: skuId and worksId stay null and goodsNum stays 0, so requests identify
			// items by cart instead.
			cartList = (ArrayList<Cart>) DataCache.get(40);
		}

		int count = 0;
		for (int i = 0; i < cartList.size(); i++) {
			Cart cart = cartList.get(i);
			// createAttr fills cart.attr, which setItemLimit reads for the name, color and sku.
			cart.createAttr(getApplicationContext());
			// Example: items at 12.5 × 2 and 30 × 1 give goodsMoney 55 and count 3; totalWeight
			// adds weight × count the same way.
			goodsMoney += cart.Price * cart.Num;
			totalWeight += cart.Weight * cart.Num;
			count += cart.Num;
		}
		goodsCountView.setText(getString(R.string.goods_count,
				Integer.valueOf(count)));
		// At most two rows at first: one item gives limit 1, five items give 2 and a footer for
		// the rest.
		setItemLimit(cartList.size() < 2 ? cartList.size() : 2);
		// loadAddress shows the totals with the current discount; requestCouponMoney then asks the
		// server for one.
		loadAddress();
		requestCouponMoney();
	}

	/**
	 * 显示前 limit 件商品，多于两件时加上“加载更多/收起”
	 */
	final void setItemLimit(int limit) {
		// Clears the previous rows so switching between two rows and all rows never adds them
		// twice.
		goodsContainer.removeAllViews();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Each preview is a square a third of the screen wide, e.g. 1080 px gives 360.
		int imageWidth = Math.round(getResources().getDisplayMetrics().widthPixels / 3f);
		// These params draw the 1 px divider under each row, with 5 px above and below.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layoutParams.topMargin = 5;
		layoutParams.bottomMargin = 5;
		// limit must not exceed cartList.size(), since get(i) reads by index.
		for (int i = 0; i < limit; i++) {
			Cart cart = cartList.get(i);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_order_info, null);
			shareFrame = (EditDesignFrameLayoutHolder) itemView.findViewById(R.id.frameLayout1);
			((TextView) itemView.findViewById(R.id.tvName)).setText(cart.attr.goodsName);
			((TextView) itemView.findViewById(R.id.tvMoney)).setText(currencySymbol
					+ PriceUtils.formatPrice(cart.Price));
			if (cart.attr.colorName != null) {
				((TextView) itemView.findViewById(R.id.tvColorName)).setText(getString(
						R.string.goods_color, cart.attr.colorName));
			}
			((TextView) itemView.findViewById(R.id.tvCount)).setText(String.valueOf(cart.Num));
			// No preview is drawn for an item without a sku; when drawn, ImgList must hold at
			// least one entry.
			if (cart.attr.sku != null) {
				shareFrame.displayDesign(imageWidth, imageWidth, cart.attr.sku, cart.ImgList.get(0), options);
			}
			goodsContainer.addView(itemView);
			View lineView = new View(this);
			lineView.setBackgroundColor(getResources().getColor(
					R.color.list_split_line));
			goodsContainer.addView(lineView, layoutParams);
		}

		// The footer is inflated on every call but added only when there are more than two items.
		View view = getLayoutInflater().inflate(
				R.layout.item_logistics_footview, null);
		loadMoreView = view.findViewById(R.id.load);
		packUpView = view.findViewById(R.id.tv_pack_up);
		// The footer starts in the load-more state whatever limit was asked for.
		loadMoreView.setVisibility(View.VISIBLE);
		packUpView.setVisibility(View.INVISIBLE);
		// Example: five items give overPanes 3, the count beyond the first two; two or fewer items
		// add no footer.
		int overPanes = cartList.size() - 2;
		if (overPanes > 0) {
			spanBuilder.clear();
			String text = getString(R.string.logistics_loadmore, "" + overPanes);
			spanBuilder.append(text);
			spanBuilder.setSpan(fiveColorSpan, 0, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView) loadMoreView).setText(spanBuilder);
			goodsContainer.addView(view);
		}
		// Listeners are attached even when the footer is not added; they only take effect once it
		// is shown.
		loadMoreView.setOnClickListener(clickListener);
		packUpView.setOnClickListener(clickListener);
	}

	/**
	 * Shows the first stored address, the chosen shipping of its country with its freight, the
	 * coupon and the total (goods + freight - coupon).
	 */
	final void loadAddress() {
		// Always index 0, the first stored address.
		AddressInfo address = AddressRepository.getInstance().getAddress(0);
		if (address != null) {
			nameView.setText(new StringBuilder().append(address.FirstName)
					.append(address.LastName));
			phoneView.setText(address.Phone);
			contentView.setText(new StringBuilder().append(address.Area)
					.append(address.City).append(address.Villages)
					.append(address.Address1));
			logistics = AddressRepository.getInstance().getLogistics(address.CountryId);
		}
		// Reset before every recompute, so an address with no shipping options shows zero freight.
		freight = 0;
		if (logistics != null && logistics.size() > 0) {
			// Another address may offer fewer options; the first one is taken then.
			if (shippingIndex >= logistics.size()) {
				shippingIndex = 0;
			}
			Logistics shipping = logistics.get(shippingIndex);
			// Uses the weight of all items times their counts, summed in initData.
			freight = PriceUtils.calculateFreight(totalWeight, shipping);
			shipView.setText(shipping.Title);
		}
		orderMoneyView.setText(getString(R.string.order_money, currencySymbol
				+ PriceUtils.formatPrice(goodsMoney)));
		postMoneyView.setText(getString(R.string.format_shipping,
				currencySymbol + PriceUtils.formatPrice(freight)));
		if (couponDiscount == 0) {
			couponView.setText(currencySymbol
					+ PriceUtils.formatPrice(couponDiscount));
		} else {
			couponView.setText(spareText + " " + currencySymbol + "-"
					+ PriceUtils.formatPrice(couponDiscount));
		}
		// Example: goods 55, freight 8 and a coupon of 5 show 58.
		amountView.setText(currencySymbol
				+ PriceUtils.formatPrice(goodsMoney + freight - couponDiscount));
	}

	final void requestCouponMoney() {
		// A call while another request is pending is dropped, not queued.
		if (pendingRequest == null) {
			ArrayList<OrderCoupon> coupons = null;
			// Only cart orders send per-cart lines with counts; the other types send null coupons
			// along with skuId, worksId and goodsNum.
			if ("shopCart".equals(orderType)) {
				coupons = new ArrayList<OrderCoupon>();
				for (int i = 0; i < cartList.size(); i++) {
					OrderCoupon coupon = new OrderCoupon();
					coupon.CartId = cartList.get(i).CartId;
					coupon.Num = cartList.get(i).Num;
					coupons.add(coupon);
				}
			}
			// The progress is shown only when a request is really sent.
			showProgress(R.string.please_wait);
			pendingRequest = AddressRepository
					.getInstance()
					.getHttpClient()
					.post(this, AppConfig.couponMoneyUrl,
							new ICouponMoneyReq(coupons, couponCode, skuId, worksId, goodsNum),
							new CouponMoneyResponseHandler(this, ICouponMoneyRes.class));
		}
	}

	// 分享成功后领取优惠
	private void requestShareCoupon() {
		if (pendingRequest == null) {
			showProgress(R.string.please_wait);
			// The body is a bare BaseRequest; no order data goes with it.
			pendingRequest = AddressRepository
					.getInstance()
					.getHttpClient()
					.post(this, AppConfig.shareUrl, new BaseRequest(),
							new ShareMoneyResponseHandler(this, IShareMoneyRes.class));
		}
	}

	/**
	 * Creates the order once; after that a tap only asks for the pay modes again.
	 */
	final void submitOrder() {
		if (orderJson != null) {
			requestPayModes();
			return;
		}
		if (pendingRequest == null) {
			// Needs a stored address and a non-empty logistics list; shippingIndex picks the
			// ConfigId sent as the shipping choice.
			AddressInfo address = AddressRepository.getInstance().getAddress(0);
			showProgress(R.string.please_wait);
			// Cart orders send the whole list; single-item orders send null and the sku, works id
			// and count instead.
			IOrderCreateReq orderReq = new IOrderCreateReq(payCurrencyId,
					address.AddressId, logistics.get(shippingIndex).ConfigId,
					"shopCart".equals(orderType) ? cartList : null, buyerRemark,
					couponCode, skuId, worksId, goodsNum);
			pendingRequest = AddressRepository
					.getInstance()
					.getHttpClient()
					.post(this, AppConfig.generateOrderUrl, orderReq,
							new OrderCreateResponseHandler(this, IOrderCreateRes.class));
		}
	}

	final void requestPayModes() {
		// Not guarded by pendingRequest, unlike order creation.
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.payModeUrl, new BaseRequest(),
						new PayModeResponseHandler(this, IPayModeRes.class));
	}

	final void showPayModeDialog(ArrayList<IPayModeRes.PayMode> payModes) {
		// The click listener gets the same list the dialog shows.
		payModeDialog = new PayModeDialog(this, payModes,
				new PayModeSelectClickListener(this, payModes));
		payModeDialog.show();
	}

	// 设置订单的支付方式
	final void getOrderPaid(String payModeId) {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.editOrderModeUrl,
						new IOrderPayModeReq(orderNumber, payModeId),
						new OrderPayResponseHandler(this, IOrderPayRes.class, payModeId));
	}

	final void payByAlipay() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.payAiRequestUrl,
						new IOrderPayAlipayReq(orderNumber),
						new AlipayOrderResponseHandler(this, IOrderPayAlipayRes.class));
	}

	// PayTask.pay blocks, so the Alipay payment runs on its own thread.
	final void startAlipayThread(String orderInfo) {
		new Thread(new AlipayPayRunnable(this, orderInfo)).start();
	}

	final void payByWechat() {
		showProgress(R.string.please_wait);
		// getIpAddress runs here on the calling thread and gives an empty string when no
		// non-loopback IPv4 address is found.
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.wechatUnifiedOrderUrl,
						new IOrderPayWechatReq(orderNumber, getIpAddress()),
						new WechatPayResponseHandler(this, IOrderPayWechatpayRes.class));
	}

	final void sendWechatPayRequest(String xml) {
		if (!sendWechatPay(this, xml)) {
			// A false return is reported through the handler as message 0.
			handler.sendEmptyMessage(0);
		}
	}

	final void queryPayStatus() {
		showProgress(R.string.please_wait);
		AddressRepository
				.getInstance()
				.getHttpClient()
				.post(this, AppConfig.isOrderPaidUrl,
						new IOrderIsPayReq(orderNumber),
						new OrderPaidCheckResponseHandler(this, IOrderIsPayRes.class));
	}

	final void showPayFailDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_failed).setTitle("")
				.setPositiveButton(R.string.go_home, new OrderGoHomeListener(this))
				.setNegativeButton(R.string.close_dialog, new ShopOrderCloseListener(this)).show();

		// Back and outside taps are blocked, so only the two buttons close the dialog.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	final void showPayCancelDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_cancel).setTitle("")
				.setPositiveButton(R.string.confirm, new OrderGoHomeListener(this))
				.setNegativeButton(R.string.cancel, new ShopOrderDismissListener(this)).show();

		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Parses the unified-order XML into WeChatXML and hands a PayReq to WeChat. Returns false when
	 * the text cannot be read or WeChat does not take the request.
	 */
	static boolean sendWechatPay(Context context, String xmlText) {
		WeChatXML weChatXML = new WeChatXML();
		// XML is an inner class, so it is created through the outer instance.
		weChatXML.xml = weChatXML.new XML();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlText));
			String tagName = null;
			// tagName holds the open tag only until its end tag, so text between tags is ignored;
			// e.g. <prepay_id>abc</prepay_id> sets xml.prepay_id to abc.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tagName = parser.getName();
				} else if (event == XmlPullParser.END_TAG) {
					tagName = null;
				} else if (event == XmlPullParser.TEXT && tagName != null) {
					// Tag names are the field names of WeChatXML.XML.
					try {
						// getField finds only public fields, so each wanted tag needs a public
						// field of exactly that name.
						WeChatXML.XML.class.getField(tagName).set(weChatXML.xml, parser.getText());
					} catch (NoSuchFieldException e) {
						// 其他标签不用
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or reflection failure, such as IllegalAccessException from set, ends the
			// whole send with false.
			return false;
		}

		PayReq req = new PayReq();
		req.appId = weChatXML.xml.appid;
		req.partnerId = weChatXML.xml.mch_id;
		req.prepayId = weChatXML.xml.prepay_id;
		// A fixed value, not read from the reply.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = weChatXML.xml.nonce_str;
		// Seconds, not milliseconds: e.g. 12345678 ms gives 12345.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.sign = weChatXML.xml.sign;

		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// The app is registered under the reply's appid before the request is sent.
		api.registerApp(req.appId);
		return api.sendReq(req);
	}

	/**
	 * 本机的 IPv4 地址，微信统一下单要用；没有时为空串
	 */
	static String getIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Returns the first non-loopback IPv4 address in interface order; IPv6 and loopback
			// addresses are skipped.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a SocketException, falls through to the empty string.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * “更多”分享：截取商品设计图，交给 ShareActivity
	 */
	public void shareMore() {
		// The drawing cache yields the frame as drawn; it is switched off again after use.
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			// Every share method writes this same file name, so each share replaces the previous
			// image.
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("share_image_path",
						viewBitmapFile.getAbsolutePath());
				intent.putExtra("share_content", "shop_info");
				// Result 999 for request 1002 later leads to requestShareCoupon in
				// onActivityResult.
				startActivityForResult(intent, 1002);
			}

			// Cleanup runs whether or not saving worked, but only when a bitmap was captured.
			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	// 微博分享
	public void shareImage() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				// The Weibo share gets only the message and the image path, no link.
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
				// handleEvent answers a share_weixin_success event with requestShareCoupon.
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
				// QQ gets the same app name, message, image and link as WeChat.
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
		if (requestCode == 32) {
			// The address list may have changed whatever the result.
			loadAddress();
		} else if (requestCode == 33 && resultCode == 999 && data != null) {
			// The old index is kept if the extra is missing; loadAddress then recomputes freight
			// and total.
			shippingIndex = data.getIntExtra("shippingIndex", shippingIndex);
			loadAddress();
		} else if (requestCode == 51 && resultCode == 999) {
			// 网页支付返回
			queryPayStatus();
		} else if (requestCode == 41 && resultCode == 998) {
			// Set before leaving so onBackPressed reports 999 to the caller.
			resultChanged = true;
			onBackPressed();
		} else if (requestCode == 1002 && resultCode == 999) {
			requestShareCoupon();
		}
	}

	@Override
	public void onBackPressed() {
		if (resultChanged) {
			// setResult must come before super.onBackPressed, which finishes the activity and
			// delivers the result.
			setResult(999);
		}
		super.onBackPressed();
	}

	@Override
	protected void handleEvent(String type, Object data) {
		// type must not be null, since equals is called on it.
		if (type.equals("global_account_exit")) {
			onBackPressed();
		} else if (type.equals("share_weixin_success")) {
			requestShareCoupon();
		} else if (type.equals("wechat_pay_success")) {
			// A success event from WeChat is still confirmed by asking the server whether the
			// order is paid.
			queryPayStatus();
		}
	}
}
