/*
 * Shows one paid order and lets the user share its design image. The order id comes from
 * DataCache, and requestOrderDetail posts one detail request to an OrderDetailResponseHandler that
 * receives this activity. bindOrderInfo and bindGoodsList then render orderData, so both need it
 * set before they run. Back, share, logistics and the goods footer's load-more and pack-up views
 * all report clicks to one PaidOrderClickListener. Each share method captures shareFrame, the
 * design frame of the last goods row bound, saves it as a PNG and hands the path to ShareActivity
 * or a ShareHelper target, so sharing needs at least one goods row.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.request.IOrderDetailReq;
import com.lanvinor.mkdesign.http.model.response.IOrderDetailRes;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayoutHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

// 已支付状态的订单信息（正常的物流信息）
public class ShopOrderInfoPaidActivity extends BaseActivity {
	private ImageView weiboButton, weixinButton, qqButton, moreButton;
	private LinearLayout logisticsLayout, goodsContainer;
	private TextView payStatusIconView, orderMoneyView, postMoneyView,
			contentView, moneyView, amountView, shipView, goodsCountView,
			couponView, logisticsContentView, nameView, phoneView,
			noLogisticsView;
	/**
	 * Created in initView, so neither span builder may run before it; both builders reuse these
	 * two span objects.
	 */
	private ForegroundColorSpan grayColorSpan, fiveColorSpan;
	TextView packUpView, loadMoreView;
	private String orderId, statusText;
	/**
	 * Both bind methods read Primary, Logistics and Detailed from it without null checks, so it
	 * must be set before either runs.
	 */
	BJson orderData;
	/**
	 * Guard for requestOrderDetail: while it holds a handle, further calls post nothing.
	 */
	RequestHandle orderRequest;
	private final String indent = "  ";
	/**
	 * One builder shared by buildTwoPartText and buildStyledText; each call clears it, so the
	 * object an earlier call returned is overwritten by the next.
	 */
	private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
	private String currencySymbol;
	/**
	 * Reassigned for every goods row bound; the share methods need it non-null, which holds only
	 * after bindGoodsList has added a row.
	 */
	private EditDesignFrameLayoutHolder shareFrame;
	// 分享图文时附带的链接
	private static final String shopUrl = "http://www.shop.example";
	// 分享图片
	private String sharePhotoPath;
	// 分享给朋友时的消息体
	private String shareMsg;
	// 应用的名字，用在微信分享里
	private String appName;
	private ShareHelper shareHelper;
	private TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	private GregorianCalendar calendar = new GregorianCalendar(gmtZone,
			Locale.getDefault());
	private String tempText;
	private int loadedCount;
	int goodsCount = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());

	private String pendingText;

	private View.OnClickListener clickListener;

	{
		// The instance initializer runs before any constructor body, so dateFormat prints GMT
		// times and the listener is built around this activity before onCreate.
		dateFormat.setTimeZone(gmtZone);
		clickListener = new PaidOrderClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_paid);
		// initView comes first because it looks up the views and creates the color spans that
		// later binding writes into.
		initView();
		initData();

	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.order_info);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		weiboButton = (ImageView) findViewById(R.id.tv_share_weibo);
		weiboButton.setOnClickListener(clickListener);
		// The cast expects each share button's image to be a BitmapDrawable; the weibo, weixin and
		// qq icons are replaced by half-size copies, while moreButton keeps its own image.
		weiboButton.setImageBitmap(scaleBitmap(((BitmapDrawable) weiboButton
				.getDrawable()).getBitmap()));
		weixinButton = (ImageView) findViewById(R.id.tv_share_weixin);
		weixinButton.setOnClickListener(clickListener);
		weixinButton.setImageBitmap(scaleBitmap(((BitmapDrawable) weixinButton
				.getDrawable()).getBitmap()));
		qqButton = (ImageView) findViewById(R.id.tv_share_qq);
		qqButton.setOnClickListener(clickListener);
		qqButton.setImageBitmap(scaleBitmap(((BitmapDrawable) qqButton
				.getDrawable()).getBitmap()));
		moreButton = (ImageView) findViewById(R.id.tv_share_more);
		moreButton.setOnClickListener(clickListener);

		payStatusIconView = (TextView) findViewById(R.id.tv_pay_status_icon);
		orderMoneyView = (TextView) findViewById(R.id.tv_order_money);
		postMoneyView = (TextView) findViewById(R.id.tv_post_money);
		contentView = (TextView) findViewById(R.id.tvContent);
		logisticsLayout = (LinearLayout) findViewById(R.id.lnLogistics);
		logisticsLayout.setOnClickListener(clickListener);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		amountView = (TextView) findViewById(R.id.tvAmount);
		shipView = (TextView) findViewById(R.id.tvOrderShip);
		goodsContainer = (LinearLayout) findViewById(R.id.linearLayout3);
		couponView = (TextView) findViewById(R.id.tvCoupon);
		logisticsContentView = (TextView) findViewById(R.id.tv_logistics_content);
		nameView = (TextView) findViewById(R.id.tvName);
		phoneView = (TextView) findViewById(R.id.tvPhone);
		noLogisticsView = (TextView) findViewById(R.id.tvNoLogistics);
		grayColorSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.nineColor));
		goodsCountView = (TextView) findViewById(R.id.tvGoodsCount);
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

		// DataCache key 43 holds the order id; without it there is nothing to load, so the screen
		// closes instead of requesting.
		orderId = (String) DataCache.get(43);
		if (orderId == null) {
			onBackPressed();
		} else {
			requestOrderDetail();
		}
	}

	/**
	 * 将原图缩小为一半，生成新图
	 * 
	 * @param original
	 *            原图
	 * @return 缩放后的新图
	 */
	public Bitmap scaleBitmap(Bitmap original) {
		Matrix matrix = new Matrix();
		// Scales both axes by half with filtering, e.g. a 96x96 icon becomes 48x48.
		matrix.postScale(0.5f, 0.5f);

		Bitmap scaledBitmap = Bitmap.createBitmap(original, 0, 0,
				original.getWidth(), original.getHeight(), matrix, true);

		return scaledBitmap;
	}

	private void requestOrderDetail() {
		if (orderRequest == null) {
			// IOrderDetailRes.class is passed so the handler knows which response type to parse
			// the reply into.
			IOrderDetailReq orderReq = new IOrderDetailReq(orderId);
			orderRequest = AddressRepository
					.getInstance()
					.getHttpClient()
					.post(this,
							AppConfig.orderDetailUrl,
							orderReq,
							new OrderDetailResponseHandler(this,
									IOrderDetailRes.class));
		}
	}

	final void bindOrderInfo() {
		payStatusIconView.setText(orderData.Primary.Tip);
		// The goods amount is recovered as PayMoney minus PayPostage plus Reduction, e.g. PayMoney
		// 100, postage 10 and reduction 5 give 95; moneyView below shows the same figure.
		orderMoneyView.setText(getString(
				R.string.order_money,
				currencySymbol
						+ PriceUtils.formatPrice(orderData.Primary.PayMoney
								- orderData.Primary.PayPostage
								+ orderData.Primary.Reduction)));
		postMoneyView.setText(getString(R.string.format_shipping,
				currencySymbol
						+ PriceUtils.formatPrice(orderData.Primary.PayPostage)));

		GoodsRepository.getInstance().getAreaNode(getApplicationContext(),
				orderData.Logistics.CountryId);

		StringBuilder builder = new StringBuilder();
		// FirstName and LastName are joined with no separator; the address parts below are
		// concatenated the same way.
		nameView.setText(builder.append(orderData.Logistics.FirstName)
				.append(orderData.Logistics.LastName));

		phoneView.setText(orderData.Logistics.Phone);

		builder = new StringBuilder();
		contentView.setText(builder.append(orderData.Logistics.Area)
				.append(orderData.Logistics.City)
				.append(orderData.Logistics.Villages)
				.append(orderData.Logistics.Address1));

		// 状态为4或5时显示最近的物流信息
		if (orderData.Primary.Status == 4
				|| orderData.Primary.Status == 5) {
			// With status 4 or 5 but no RecentExpress, the placeholder text shows in place of the
			// logistics row.
			if (orderData.RecentExpress == null) {
				noLogisticsView.setVisibility(View.VISIBLE);
				logisticsLayout.setVisibility(View.GONE);
			} else {
				logisticsLayout.setVisibility(View.VISIBLE);
				noLogisticsView.setVisibility(View.GONE);
				logisticsContentView.setText(buildTwoPartText(
						R.string.goods_detail, R.string.goods_detail,
						orderData.RecentExpress.Context,
						orderData.RecentExpress.Time));
			}
		} else if (orderData.Primary.Status == 7) {
			// Status 7 hides both the logistics row and its placeholder; any status other than 4,
			// 5 or 7 shows the placeholder.
			noLogisticsView.setVisibility(View.GONE);
			logisticsLayout.setVisibility(View.GONE);
		} else {
			noLogisticsView.setVisibility(View.VISIBLE);
			logisticsLayout.setVisibility(View.GONE);
		}
		shipView.setText(getString(R.string.format_string, currencySymbol
				+ PriceUtils.formatPrice(orderData.Primary.PayPostage)));
		// A zero reduction prints plainly; otherwise a minus sign goes between the symbol and the
		// formatted amount, e.g. symbol, "-", then the formatted 5.
		if (orderData.Primary.Reduction == 0) {
			couponView.setText(currencySymbol
					+ PriceUtils.formatPrice(orderData.Primary.Reduction));
		} else {
			couponView.setText(currencySymbol
					+ "-"
					+ PriceUtils.formatPrice(orderData.Primary.Reduction));
		}
		moneyView.setText(getString(
				R.string.format_goods_total,
				currencySymbol
						+ PriceUtils.formatPrice(orderData.Primary.PayMoney
								- orderData.Primary.PayPostage
								+ orderData.Primary.Reduction)));
		// The full amount paid, postage included, unlike the goods amount shown in orderMoneyView
		// and moneyView.
		amountView.setText(currencySymbol
				+ PriceUtils.formatPrice(orderData.Primary.PayMoney));
	}

	/**
	 * 将两段文字分别设置成灰色和五号色渲染
	 * 
	 * @param firstString
	 *            灰色渲染字串的ID
	 * @param secondString
	 *            五号色渲染字串的ID
	 * @param firstText
	 *            灰色渲染的文字
	 * @param secondText
	 *            五号色渲染的文字
	 * @return
	 */
	private SpannableStringBuilder buildTwoPartText(int firstString,
			int secondString, String firstText, String secondText) {
		spanBuilder.clear();
		String grayText = getString(firstString, firstText);
		spanBuilder.append(grayText).append("\n").append("\n");
		String fiveText = getString(secondString, secondText);
		spanBuilder.append(fiveText);
		// Worked ranges: with grayText of 10 chars and fiveText of 8 the text is 20 chars; gray
		// covers 0 to 11 (first text plus first newline) and five covers 11 to 20 (second newline
		// plus second text), ending exactly at the text end.
		spanBuilder.setSpan(grayColorSpan, 0, grayText.length() + 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanBuilder.setSpan(fiveColorSpan, (grayText.length() + 1),
				(grayText.length() + fiveText.length() + 2),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanBuilder;
	}

	/**
	 * 生成订单商品列表的布局
	 * 
	 * @param limit
	 *            显示的商品数量
	 */
	final void bindGoodsList(int limit) {
		// limit rows are read from Detailed, so it must not exceed Detailed.size(). Null items,
		// and items without skuAttr after createAttr, add neither a row nor a divider.
		goodsContainer.removeAllViews();
		// Images are cached in memory and on disk, so rebuilding the list does not refetch them
		// each time.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Each design image is a square one third of the screen width, e.g. a 1080 px screen gives
		// 360x360.
		int imageWidth = Math.round(getResources().getDisplayMetrics().widthPixels / 3f);

		orderData.Detailed.size();
		// Dividers are full width and 1 px tall with 5 px above and below; one params object is
		// shared by every divider.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layoutParams.topMargin = 5;
		layoutParams.bottomMargin = 5;
		for (int i = 0; i < limit; i++) {
			BJson.Detailed item = orderData.Detailed.get(i);
			if (item == null) {
				continue;
			}
			item.createAttr(getApplicationContext());
			if (item.skuAttr != null) {
				GoodsProperty goodsProperty = GoodsRepository.getInstance()
						.getColorProperty(getApplicationContext(), item.ColorId);
				View itemView = LayoutInflater.from(this).inflate(
						R.layout.item_order_info, null);
				// Overwritten on each row, so after the loop shareFrame is the frame of the last
				// row added.
				shareFrame = (EditDesignFrameLayoutHolder) itemView.findViewById(R.id.frameLayout1);
				TextView nameView = (TextView) itemView
						.findViewById(R.id.tvName);
				TextView moneyView = (TextView) itemView
						.findViewById(R.id.tvMoney);
				TextView colorNameView = (TextView) itemView
						.findViewById(R.id.tvColorName);
				TextView countView = (TextView) itemView
						.findViewById(R.id.tvCount);

				nameView.setText(item.Title);
				moneyView.setText(currencySymbol + item.Price);
				// The color line is set only when ColorId resolves to a property; otherwise the
				// layout's own text stays.
				if (goodsProperty != null) {
					colorNameView.setText(getString(R.string.goods_color,
							String.valueOf(goodsProperty.Name)));
				}
				countView.setText(String.valueOf(item.Num));
				// 调用多个设计图片的布局放在一个FrameLayout中的方法
				shareFrame.displayDesign(imageWidth, imageWidth, item.skuAttr, item.SourceImgList.get(0), options);
				goodsContainer.addView(itemView);
				View lineView = new View(this);
				lineView.setBackgroundColor(getResources().getColor(
						R.color.list_split_line));
				goodsContainer.addView(lineView, layoutParams);
			}
		}

		// The footer is always added here, then removed below when it is not needed.
		View view = getLayoutInflater().inflate(
				R.layout.item_logistics_footview, null);
		loadMoreView = (TextView) view.findViewById(R.id.load);
		packUpView = (TextView) view.findViewById(R.id.tv_pack_up);
		loadMoreView.setVisibility(View.VISIBLE);
		packUpView.setVisibility(View.INVISIBLE);
		goodsContainer.addView(view);
		// overPanes counts goods beyond the first two, e.g. 5 goods put 3 in the load-more text;
		// 0, 1 or 2 goods give 0 or less and the footer is removed.
		int overPanes = 0;
		if (orderData.Detailed != null && orderData.Detailed.size() > 0) {
			overPanes = orderData.Detailed.size() - 2;
		}
		if (overPanes > 0) {
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreView.setText(buildStyledText(R.string.logistics_loadmore,
					"" + overPanes));
		} else {
			goodsContainer.removeView(view);
		}

		// Listeners are attached even when the footer was removed; those views are then simply off
		// screen.
		loadMoreView.setOnClickListener(clickListener);
		packUpView.setOnClickListener(clickListener);
		// Shows the goodsCount field; this method does not compute it.
		goodsCountView.setText(getString(R.string.goods_count,
				Integer.valueOf(goodsCount)));
	}

	public void shareMore() {
		// Enabling the cache lets getDrawingCache render the frame into a bitmap; a null bitmap
		// skips the share entirely.
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("share_image_path",
						viewBitmapFile.getAbsolutePath());
				intent.putExtra("share_content", "shop_info");
				// The image path and the "shop_info" content tag travel as extras, and the result
				// returns under request code 1002.
				startActivityForResult(intent, 1002);
			}

			// The cache is turned off and the bitmap recycled whether or not saving succeeded.
			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	/**
	 * Same capture-save-release sequence as shareMore, but the path goes to the Weibo share.
	 */
	public void shareImageWithText() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				sharePhotoPath = viewBitmapFile.getAbsolutePath();
				shareHelper.shareToWeibo(shareMsg, sharePhotoPath);
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	public void shareImageWithTitle() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				sharePhotoPath = viewBitmapFile.getAbsolutePath();
				// Same sequence as the others, but the saved image goes to WeChat along with
				// appName, shareMsg and shopUrl.
				shareHelper.shareToWeChat(0, appName, shareMsg, sharePhotoPath,
						shopUrl);
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	public void shareImageWithUrl() {
		shareFrame.setDrawingCacheEnabled(true);
		Bitmap viewBitmap = shareFrame.getDrawingCache();
		if (viewBitmap != null) {
			File viewBitmapFile = FileUtils.createFile(this,
					"DesignSharePhoto.png");
			if (BitmapUtils.saveBitmapToFile(viewBitmap, viewBitmapFile)) {
				sharePhotoPath = viewBitmapFile.getAbsolutePath();
				// Same sequence, sending the image to QQ with appName, shareMsg and shopUrl.
				shareHelper.shareToQq(appName, shareMsg, sharePhotoPath,
						shopUrl);
			}

			shareFrame.setDrawingCacheEnabled(false);
			if (!viewBitmap.isRecycled()) {
				viewBitmap.recycle();
			}
		}
	}

	/**
	 * Colors the whole formatted string with fiveColorSpan; since spanBuilder is shared, only the
	 * latest result from either builder stays intact.
	 */
	private SpannableStringBuilder buildStyledText(int textId, String replace) {
		spanBuilder.clear();
		String text = getString(textId, replace);
		spanBuilder.append(text);
		spanBuilder.setSpan(fiveColorSpan, 0, text.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanBuilder;
	}

	@Override
	protected void handleEvent(String type, Object data) {
		// An account-exit event closes this screen.
		if (type.equals("global_account_exit")) {
			onBackPressed();
		}
	}
}
