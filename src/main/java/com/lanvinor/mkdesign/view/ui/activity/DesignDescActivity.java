/*
 * Shows a user's design on a product, lets them pick a color SKU, share the design, add it to the
 * cart or buy it at once. onCreate takes a TempGoodsTrans from DataCache slot 10 and backs out
 * before building any view unless it has a works image. The selected-SKU fields (price, weight,
 * skuId, colorName and so on) are written by selectSku or populateColors. buildPayInfo turns them
 * into a Pay object and checkLogisticsThenPay decides whether to message orderHandler or go
 * straight to the order screen. addToCart posts the cart request and flies the icon along a Bezier
 * path to the cart view through setImageLoc. Back first closes the color panel, then finishes and
 * nulls the views.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ViewBackgroundAware;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.lanvinor.mkdesign.http.model.Pay;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.ICartShopAddReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;
import com.lanvinor.mkdesign.http.model.response.ICartShopAddRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.collage.design.EditDesignFrameLayout;
import com.lanvinor.mkdesign.view.widget.collage.design.ZoomImageView;

import ui.adapter.ColorSwatchAdapter;
import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import gesture.ImageCallbacks;
import path.AnimatorPath;
import path.PathEvaluator;
import path.PathPoint;
import app.graphics.BitmapUtils;
import app.graphics.DataCache;
import app.graphics.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 设计详情
 */
public class DesignDescActivity extends BaseActivity implements ShippingCheckHost {

    /** The Constant defaultSkuIndex. */
    public static final int defaultSkuIndex = 0;
    /** The first row count. */
    private final int firstRowCount = 8;
    /** Message codes. */
    private final int CODE_ZERO = 0;
    /**
     * Sent to orderHandler when no address is stored; CODE_TWO is sent, with the country id as its
     * obj, when that country has no cached logistics.
     */
    private final int CODE_ONE = 1;
    private final int CODE_TWO = 2;
    private final int CODE_THREE = 3;

    /** The goods title. */
    private String goodsTitle;
    /** The sku id. */
    private String skuId;
    /** The works id. */
    private String worksId;
    /** The price. */
    private float price;
    /** The weight. */
    private float weight;
    /** The color name. */
    private String colorName;
    /** The currency symbol. */
    private String currencySymbol;
    /** The selected sku. */
    private GoodsSku selectedSku;
    /** The pay info. */
    private Pay payInfo;
    /** The image urls. */
    ArrayList<String> imageUrls = new ArrayList<String>();

    /** The main handler. */
    Handler mainHandler = new Handler(new DesignDescBitmapHandler(this));
    /** The click listener. */
    private View.OnClickListener clickListener = new DesignDescClickListener(this);
    /** The order handler. */
    Handler orderHandler = new Handler(new DesignDescMessageHandler(this));

    /** The design frame. */
    EditDesignFrameLayout designFrame;
    /** The color container. */
    FrameLayout colorContainer;
    /** The icon view. */
    ImageView iconView;
    /** The count text. */
    TextView countText;
    /** The overlay view. */
    ZoomImageView overlayView;

    /** The main frame. */
    private FrameLayout mainFrame;
    /** The top layout. */
    private LinearLayout topLayout;
    /** The price text. */
    private TextView priceText;
    /** The side view. */
    private View sideView;
    /** The image proxy. */
    private AnimatorProxy imageProxy;
    /** The add to cart handler. */
    GsonHttpResponseHandler<ICartShopAddRes> addToCartHandler;
    /** The panel layout. */
    private RelativeLayout panelLayout;
    /** The first row. */
    private LinearLayout firstRow;
    /** The second row. */
    private LinearLayout secondRow;
    /** The plain options. */
    DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer()).build();
    /** The round options. */
    private DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(90)).build();
    /** The edit layout. */
    private LinearLayout editLayout;
    /** The panel open. */
    private boolean panelOpen;
    /** The goods trans. */
    TempGoodsTrans goodsTrans;
    /** The color adapter. */
    ColorSwatchAdapter colorAdapter;
    /** The color recycler. */
    private RecyclerView colorRecycler;

    /**
     * The cache lookup only runs while goodsTrans is still null. Without a TempGoodsTrans that has
     * a works image, the activity leaves before initView, so the later setup code reads goodsTrans
     * without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_design_desc);

        if (goodsTrans == null)
        {
            Object object = DataCache.get(10);
            if (object != null && object instanceof TempGoodsTrans)
                goodsTrans = (TempGoodsTrans) object;
        }
        if (goodsTrans == null || !goodsTrans.isWorksImage())
        {
            // panelOpen is still false here, so this finishes through super.onBackPressed and then
            // runs releaseViews. The return stops initView from running on a screen that is
            // closing.
            onBackPressed();
            return;
        }

        // Read once; this symbol is prefixed to every price written into priceText.
        currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(getApplicationContext());
        initView();
        initData();
    }

    /**
     * Every clickable view here is routed to the single shared clickListener. A full-screen
     * ZoomImageView overlay is built in code and added hidden.
     */
    @Override
    protected void initView() {
        Button shareButton = (Button) findViewById(R.id.btnTopRightBtn);
        shareButton.setText(R.string.share);
        shareButton.setOnClickListener(clickListener);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.relativeLayout1).setOnClickListener(clickListener);
        findViewById(R.id.relativeLayout4).setOnClickListener(clickListener);

        mainFrame = (FrameLayout) findViewById(R.id.fl_main);
        // -1 is MATCH_PARENT, so the overlay fills mainFrame in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        overlayView = new ZoomImageView(this);
        overlayView.setBackgroundColor(0xffffffff);
        overlayView.setLayoutParams(params);
        overlayView.setVisibility(View.GONE);
        // Added last, so when made visible it is drawn above the other children of mainFrame.
        mainFrame.addView(overlayView);

        // 颜色列表调整
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerViewColor);
        colorRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the color swatches scroll sideways in a single strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);

        sideView = findViewById(R.id.relativeLayout2);
        sideView.setOnClickListener(clickListener);
        colorContainer = (FrameLayout) findViewById(R.id.frameLayout2);
        iconView = (ImageView) findViewById(R.id.ivIcon2);
        designFrame = (EditDesignFrameLayout) findViewById(R.id.frameLayout1);
        // Each view gets its own ImageCallbacks: touches on the design frame go to the enlarge
        // listener, touches on the overlay go to the touch listener.
        ImageCallbacks listener = new ImageCallbacks();
        listener.setCallback(new DesignDescEnlargeListener(this));
        designFrame.setOnTouchListener(listener);

        listener = new ImageCallbacks();
        listener.setCallback(new DesignDescTouchListener(this));
        overlayView.setOnTouchListener(listener);

        topLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        priceText = (TextView) findViewById(R.id.tvMoney);
        countText = (TextView) findViewById(R.id.tvCount);

        // Flag 0 shows view_1 and hides view_3, and flag 1 does the reverse. Any other value
        // leaves both as the layout defines them, while view_2 is always wired.
        if (goodsTrans.getFlag() == 0) {
            View view = findViewById(R.id.view_1);
            view.setOnClickListener(clickListener);
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.view_3).setVisibility(View.GONE);

        } else if (goodsTrans.getFlag() == 1) {
            findViewById(R.id.view_1).setVisibility(View.GONE);
            View view = findViewById(R.id.view_3);
            view.setOnClickListener(clickListener);
            view.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.view_2).setOnClickListener(clickListener);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
    }

    @Override
    protected void initData() {
        // The adapter shares clickListener and plainOptions with the rest of the screen.
        colorAdapter = new ColorSwatchAdapter(this, clickListener,
                goodsTrans.getColorsList(), plainOptions);
        ViewTreeObserver viewTreeObserver = designFrame.getViewTreeObserver();
        // The listener fires once designFrame has been laid out, when its real sizes are known.
        viewTreeObserver
                .addOnGlobalLayoutListener(new DesignDescLayoutListener(this));
        // source is a static field that the caller sets before starting this screen. If it is
        // null, neither branch runs and editLayout keeps its layout visibility.
        if (source == EntrySource.MALL) {
            editLayout.setVisibility(View.GONE);
        } else if (source == EntrySource.USER) {
            editLayout.setVisibility(View.VISIBLE);
        }
        // Set before setAdapter, so the first bind already marks the SKU index carried in
        // goodsTrans.
        colorAdapter.selectedPosition = goodsTrans.getSkuIndex();
        colorRecycler.setAdapter(colorAdapter);
    }

    /**
     * Builds the pay info and continues with the logistics check.
     */
    final void buildPayInfo() {
        // Every value comes from fields that are only written by selectSku and populateColors. If
        // neither has run, price and weight are 0 and the strings are null.
        payInfo = new Pay();
        payInfo.setGoodsPrice(price);
        payInfo.setGoodsName(goodsTitle);
        // Buy-now always orders a quantity of 1.
        payInfo.setNum(1);
        payInfo.setWeight(weight);
        payInfo.setSku(selectedSku);
        payInfo.setImgList(imageUrls);
        payInfo.setColorName(colorName);
        payInfo.setSkuId(skuId);
        payInfo.setWorksId(worksId);

        // The pay object is complete at this point, so the address and logistics checks can use
        // it.
        checkLogisticsThenPay();
    }

    /**
     * There are three outcomes: no stored address, no logistics for the first address's country,
     * or both present and the order screen opens.
     */
    public final void checkLogisticsThenPay() {
        int count = AddressRepository.getInstance().getAddressCount();
        if (count == 0) {
            // 地址为空
            orderHandler.sendEmptyMessage(CODE_ONE);
        } else {
            // Only the first stored address (index 0) decides the country.
            String countryId = AddressRepository.getInstance().getAddress(0).CountryId;
            ArrayList<Logistics> logistics = AddressRepository.getInstance().getLogistics(countryId);
            // A null list and an empty list are treated alike. Both send CODE_TWO with countryId
            // as the message obj.
            if (logistics == null || logistics.size() == 0) {
                Message.obtain(orderHandler, CODE_TWO, countryId).sendToTarget();
            } else {
                goToOrder();
            }
        }
    }

    /**
     * Request logistics.
     *
     * @param countryID
     *            the country id
     */
    public void requestLogistics(String countryID) {
        // The response handler also receives countryID, so the reply can be matched to the country
        // that was asked for.
        AddressRepository.getInstance()
                .getHttpClient()
                .post(this, AppConfig.logisticsUrl,
                        new IShippingReq(countryID),
                        new LogisticsResponseHandler(this, ILogisticsRes.class, countryID));
    }

    /**
     * Requests the address list.
     */
    public void requestAddressList() {
        // Posts an empty BaseRequest; the result goes to AddressListResponseHandler.
        AddressRepository.getInstance()
                .getHttpClient()
                .post(this, AppConfig.addressListUrl, new BaseRequest(),
                        new AddressListResponseHandler(this, IAddressListRes.class));
    }

    /**
     * Go to order.
     */
    public final void goToOrder() {
        // payInfo and the "payNow" marker are handed to the next screen through DataCache slots 89
        // and 100 rather than through intent extras.
        dismissProgress();
        DataCache.put(89, payInfo);
        DataCache.put(100, "payNow");

        // Request code 40 matches the onActivityResult branch that closes this screen when the
        // order screen returns 999.
        navigate(ShopOrderInfoActivity.class, true, 40);
    }

    /**
     * Share design.
     */
    public void shareDesign() {
        // Drawing cache is turned on to capture the frame as a bitmap. When a bitmap is returned
        // it is turned off and the bitmap recycled, whether or not the save worked.
        designFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = designFrame.getDrawingCache();
        if (bitmap != null) {
            // 保存文件
            File file = FileUtils.createFile(this, "DesignSharePhoto.png");
            // ShareActivity only starts when the PNG was written; it gets the file path and the
            // "design_desc" content key.
            if (BitmapUtils.saveBitmapToFile(bitmap, file)) {
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("share_image_path", file.getAbsolutePath());
                intent.putExtra("share_content", "design_desc");
                startActivity(intent);
            }
            designFrame.setDrawingCacheEnabled(false);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Check the value of panelOpen whether it changed, and refresh the value of
     * panelOpen.
     *
     * @param active whether the value of the properties "panelOpen" should match the value
     */
    private void setPanelOpen(boolean active) {
        // Does nothing if the state does not change. Otherwise panelLayout slides horizontally by
        // topLayout's width over 500 ms. For example, with a width of 720 px, opening animates
        // translationX from 720 to 0 and closing from 0 to 720.
        if (panelOpen != active) {
            panelOpen = active;
            int maxX = topLayout.getWidth();
            ObjectAnimator animator = null;
            if (active) {
                animator = ObjectAnimator
                        .ofFloat(panelLayout, "translationX", maxX, 0)
                        .setDuration(500);
            } else {
                animator = ObjectAnimator
                        .ofFloat(panelLayout, "translationX", 0, maxX)
                        .setDuration(500);
            }
            animator.start();
        }
    }

    /**
     * Refreshes the points badge each time the screen returns to the front. The badge is hidden
     * for zero or negative values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int points = UserSession.getInstance().getPoints();
        countText.setText(Integer.toString(points));
        if(points > 0) {
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the design to the cart and plays the animation.
     */
    final void addToCart() {
        // A non-null addToCartHandler blocks repeat taps until the field is cleared; releaseViews
        // is one place that clears it.
        if (addToCartHandler == null && goodsTrans != null) {
            countText.setVisibility(View.GONE);
            // These locals shadow the fields of the same names. The request uses
            // goodsTrans.getGoodsSku(), not the skuId set by selectSku.
            String skuId = goodsTrans.getGoodsSku().SkuId;
            String worksId = goodsTrans.getWorksImage().WorksId;
            addToCartHandler = new CartShopAddResponseHandler(this,
                    ICartShopAddRes.class);
            AddressRepository
                    .getInstance()
                    .getHttpClient()
                    .post(this, AppConfig.addCartUrl,
                            new ICartShopAddReq(skuId, worksId),
                            addToCartHandler);

            // The fly-to-cart animation starts right away, without waiting for the server reply.
            animateToCart();
        }
    }

    /**
     * Animate to cart.
     */
    private void animateToCart() {
        // bring icon view to the top
        colorContainer.removeView(iconView);
        // Removing and re-adding the icon makes it the last child, so it is drawn above its
        // siblings during the flight.
        colorContainer.addView(iconView);

        // icon size
        int width = iconView.getMeasuredWidth();
        // Measured size is used to center the icon on both the start and the end view.
        int height = iconView.getMeasuredHeight();

        // design frame location
        int mainPos[] = new int[2];
        designFrame.getLocationInWindow(mainPos);
        // center position
        int mainFromX = mainPos[0] + (designFrame.getWidth() - width) / 2;
        // Y is measured from designFrame's top, unlike X which is in window coordinates. mainToY
        // below subtracts mainPos[1], so both Y values share that origin.
        int mainFromY = (designFrame.getHeight() - height) / 2;

        // shop side icon position
        int sidePos[] = new int[2];
        sideView.getLocationInWindow(sidePos);
        int mainToX = sidePos[0] + (sideView.getWidth() - width) / 2;
        int mainToY = sidePos[1] + (sideView.getHeight() - height) / 2
                - mainPos[1];

        // For example, mainFromX = 300 and mainToX = 600 give deltaX = 300.
        int deltaX = mainToX - mainFromX;

        // Create Bezier path
        AnimatorPath path = new AnimatorPath();
        path.moveTo(mainFromX, mainFromY);
        // Both control points sit at the horizontal midpoint, 100 px above the start (450 in the
        // example), so the path arcs upward before it drops. The end point simplifies to (mainToX,
        // mainToY).
        path.curveTo(deltaX / 2 + mainFromX, mainFromY - 100, deltaX / 2 + mainFromX,
                mainFromY - 100, mainFromX + deltaX, mainFromY
                        + (mainToY - mainFromY));

        // Wrapping the icon in an AnimatorProxy lets setImageLoc move it through this proxy.
        imageProxy = AnimatorProxy.wrap(iconView);

        // execute the animation
        ObjectAnimator animator = ObjectAnimator.ofObject(this, "imageLoc",
                new PathEvaluator(), path.getPoints().toArray()).setDuration(600);
        // ofObject drives the "imageLoc" property, so for 600 ms each frame passes a PathPoint
        // from PathEvaluator to setImageLoc, slowing toward the end.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new CartAnimatorListener(this));
        animator.start();
    }

    /**
     * Set the image location.
     *
     * @param loc
     *            the new image loc
     */
    public void setImageLoc(PathPoint loc) {
        // Must stay public and keep this name, because the "imageLoc" animator finds it by name.
        // The values are offsets from the icon's layout position, not absolute coordinates.
        imageProxy.setTranslationX(loc.x);
        imageProxy.setTranslationY(loc.y);
    }

    /**
     * Builds the color cells and fills in the info of the selected SKU.
     *
     * @param selectedIndex
     *            the selected index
     */
    private void populateColors(int selectedIndex) {
        // goods property
        ArrayList<GoodsProperty> properties = goodsTrans.getColorsList();
        // With a null color list nothing is rebuilt, including the panel size.
        if (properties != null) {
            int count = properties.size();
            int width = topLayout.getWidth();
            int height = topLayout.getHeight();

            // The color panel is sized to exactly match topLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panelLayout
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            panelLayout.setLayoutParams(layoutParams);

            // Both rows are cleared first, so calling this again rebuilds the cells instead of
            // adding duplicates.
            firstRow.removeAllViews();
            secondRow.removeAllViews();

            // color cell dimension
            FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(
                    60, 60);

            // Each color gets a 60x60 px cell, and all cells share one LayoutParams object. Every
            // cell has the id frameLayout4 and stores its index i as a tag under that id.
            for (int i = 0; i < count; i++) {
                GoodsProperty property = properties.get(i);
                FrameLayout cell = new FrameLayout(this);
                cell.setId(R.id.frameLayout4);
                cell.setTag(R.id.frameLayout4, i);
                cell.setLayoutParams(cellParams);
                cell.setOnClickListener(clickListener);

                // color background
                if (property.ColorFileUrl != null
                        && ImageDownloader.Scheme.ofUri(property.ColorFileUrl) == ImageDownloader.Scheme.HTTP) {
                    // Only the HTTP scheme of the image loader counts here, so an https
                    // ColorFileUrl falls through to ColorVal. A non-empty ColorVal goes to
                    // Color.parseColor, which throws IllegalArgumentException on text it cannot
                    // parse. If neither applies, the cell has no background.
                    ImageLoader.getInstance().displayImage(
                            property.ColorFileUrl,
                            new ViewBackgroundAware(cell), plainOptions);
                } else if (property.ColorVal != null
                        && property.ColorVal.length() > 0) {
                    cell.setBackgroundColor(Color.parseColor(property.ColorVal));
                }
                // color round
                ImageView halo = new ImageView(this);
                // Every halo gets the unselected background; only the cell at selectedIndex also
                // gets the selected image.
                halo.setBackgroundResource(R.drawable.color_sketch_n);
                if (i == selectedIndex) {
                    halo.setImageResource(R.drawable.color_sketch_p);
                    // Color index i is used directly as a SKU index, and the payment fields are
                    // filled only when the SKU list has more than i entries. colorName, however,
                    // comes from goodsTrans.getGoodsSku(), not from SKU i.
                    if (goodsTrans.getGoods().Sku != null
                            && goodsTrans.getGoods().Sku.size() > i) {
                        priceText.setText(currencySymbol
                                + goodsTrans.getGoods().Sku.get(i).Price);

                        // build payment
                        price = goodsTrans.getGoods().Sku.get(i).Price;
                        weight = goodsTrans.getGoods().Sku.get(i).Weight;
                        colorName = goodsTrans
                                .getColor(goodsTrans.getGoodsSku(), this).Name;
                        skuId = goodsTrans.getGoods().Sku.get(i).SkuId;
                        worksId = goodsTrans.getWorksImage().WorksId;
                        goodsTitle = goodsTrans.getGoods().Title;
                        selectedSku = goodsTrans.getGoods().Sku.get(i);
                        imageUrls.clear();
                        imageUrls.add(goodsTrans.getWorksImage().FileUrl);
                    }
                }
                cell.addView(halo, 60, 60);
                // Indices 0 to 7 go to the first row and the rest to the second. For example, 11
                // colors give rows of 8 and 3.
                if (i < firstRowCount) {
                    firstRow.addView(cell);
                } else {
                    secondRow.addView(cell);
                }
            }
            // A row with no cells is hidden so it takes no space.
            firstRow.setVisibility(firstRow.getChildCount() > 0 ? View.VISIBLE
                    : View.GONE);
            secondRow
                    .setVisibility(secondRow.getChildCount() > 0 ? View.VISIBLE
                            : View.GONE);
            // Parks the panel off-screen to the right by its full width, which is the closed
            // position setPanelOpen animates from.
            ViewHelper.setTranslationX(panelLayout, topLayout.getWidth());
        }
    }

    /**
     * Render SKU info.
     *
     * @param index
     *            the index
     */
    final void selectSku(int index) {
        // If no SKU is returned for the index, the price and every payment field keep their
        // previous values.
        GoodsSku sku = goodsTrans.getGoods().getGoodsSku(index);
        if (sku != null) {
            priceText.setText(currencySymbol + sku.Price);

            price = sku.Price;
            goodsTitle = goodsTrans.getGoods().Title;
            colorName = goodsTrans.getColor(goodsTrans.getGoodsSku(), this).Name;
            skuId = sku.SkuId;
            worksId = goodsTrans.getWorksImage().WorksId;
            weight = sku.Weight;
            selectedSku = sku;
            imageUrls.clear();
            imageUrls.add(goodsTrans.getWorksImage().FileUrl);
        }
    }

    /**
     * Higlight color.
     *
     * @param index
     *            the index
     */
    private void highlightColor(int index) {
        // index counts across both rows, so the second row gets index - 8. For example, index 10
        // matches no child of the first row and child 2 of the second, while index 3 gives the
        // second row -5, which matches nothing.
        highlightRow(firstRow, index);
        highlightRow(secondRow, index - firstRowCount);

    }

    /**
     * Higlight color for row.
     *
     * @param root
     *            the root
     * @param index
     *            the index
     */
    private void highlightRow(LinearLayout root, int index) {
        // Every child is assumed to be a FrameLayout whose first child is the halo ImageView, as
        // populateColors builds them.
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            FrameLayout layout = (FrameLayout) root.getChildAt(i);
            ImageView halo = (ImageView) layout.getChildAt(0);
            if (i == index) {
                halo.setImageResource(R.drawable.color_sketch_p);
            } else {
                // Resource 0 clears the selected image; the unselected background set in
                // populateColors stays.
                halo.setImageResource(0);
            }
        }
    }

    /**
     * Static, so the value is shared by every instance and stays set after this screen closes.
     */
    public static EntrySource source;

    final void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.prompt_del_works)
                .setPositiveButton(R.string.confirm, new DesignDescExitListener(this))
                .setNegativeButton(R.string.cancel, new DesignDescDismissListener(this))
                .show();
        // Set after show(): back and outside taps do nothing, so only the confirm or cancel button
        // closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void handleEvent(String code, Object payload) {
        // When the account-exit event arrives, the screen closes through the normal back path.
        if (code.equals("global_account_exit")) {
            // 账户已注销
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result 999, request 30 replays a tap on relativeLayout4, and request 40 (the order
        // screen from goToOrder) closes this screen.
        if (resultCode == 999 && requestCode == 30) {
            findViewById(R.id.relativeLayout4).performClick();
        } else if (resultCode == 999 && requestCode == 40) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open color panel instead of leaving the screen.
        if (panelOpen) {
            setPanelOpen(false);
        } else {
            // releaseViews runs after finishing has begun. Any callback arriving later finds these
            // fields null.
            super.onBackPressed();
            // 显示数据置空
            releaseViews();
        }
    }
    /**
     * Release views.
     */
    public void releaseViews() {
        // designFrame.release() runs before the reference is dropped, and imageProxy.cancel()
        // stops a flight still in progress.
        colorContainer = null;
        if (designFrame != null) {
            designFrame.release();
            designFrame = null;
        }
        iconView = null;
        sideView = null;

        priceText = null;
        countText = null;
        plainOptions = null;
        roundOptions = null;

        topLayout = null;
        panelLayout = null;
        firstRow = null;
        secondRow = null;
        if (imageProxy != null) {
            imageProxy.cancel();
            imageProxy = null;
        }
        addToCartHandler = null;
    }

    /**
     * Values that initData compares with the static source field to show or hide the edit layout.
     */
    public enum EntrySource {
        USER, MALL
    }
}
