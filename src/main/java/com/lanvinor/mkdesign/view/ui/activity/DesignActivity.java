/*
 * Drives the product design screen. It takes a goods-and-SKU bundle from saved state or from
 * DataCache slot 10, and finishes at once unless that bundle has both goods and a SKU. It then
 * builds the views, the adapters and a layered canvas sized from the SKU's first workspace region.
 * Bottom tabs swap the adapter shown in one horizontal RecyclerView and set the canvas edit mode,
 * and picking a style loads contour, overlay, small images and texts into the canvas layers. An
 * accelerometer listener, registered in onResume and removed in onPause and onStop, posts a
 * delayed message on strong shakes; exitDesign releases views, adapters and controllers and resets
 * two shared singletons.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.graphics.DataCache;
import app.data.GoodsRepository;
import app.data.RecentPhotoManager;
import app.imaging.FilterState;
import listener.CoverDisplayListener;
import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ViewSetNullAware;
import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Goods;
import com.lanvinor.mkdesign.http.model.GoodsProperty;
import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.StyleMiniImg;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.WorksImage;
import com.lanvinor.mkdesign.view.widget.collage.design.DesignCollageController;
import com.lanvinor.mkdesign.view.widget.collage.design.DesignTextController;
import com.lanvinor.mkdesign.view.widget.collage.design.EditFrameLayout;
import com.lanvinor.mkdesign.view.widget.collage.design.MaskableFrameLayout;
import com.lanvinor.mkdesign.view.widget.collage.design.PrintFrameLayout;
import ui.adapter.ColorAdapter;
import ui.adapter.ColorSwatchAdapter;
import ui.adapter.FilterAdapter;
import ui.adapter.MaskAdapter;
import ui.adapter.PhotoAdapter;
import ui.adapter.StyleAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类说明 设计页面
 * 
 * 
 */
public class DesignActivity extends BaseActivity implements SensorEventListener {

    /**
     * Tab ids are kept in selectedTab, stored in SavedOptionState and passed to
     * EditFrameLayout.setEditMode.
     */
    public static final int TAB_PHOTO = 0;
    public static final int TAB_STYLE = 1;
    public static final int TAB_FILTER = 2;
    public static final int TAB_TEXT = 3;
    public static final int TAB_EFFECT = 4;
    /**
     * Message id used by onSensorChanged; removing it before each post leaves at most one queued,
     * so a run of strong readings yields one message 500 ms after the last of them.
     */
    private final int shakeMessage = 10;

    DesignTextController textHelper;
    DesignCollageController collageController;
    private FrameLayout contentLayer;
    PrintFrameLayout canvasLayout;
    private FrameLayout floatLayout;
    MaskableFrameLayout maskFrame, maskLayer;
    EditFrameLayout editLayout;
    /**
     * backgroundImage, coverImage, contourImage and overlayImage are created in layoutWorkspace,
     * not found in the layout, so they stay null until the first workspace layout; the two buttons
     * come from initView.
     */
    private ImageView backgroundImage, coverImage, contourImage, overlayImage, randomButton, questionButton;
    ImageView chooseIcon;
    ImageView colorIcon;
    private FrameLayout textLayer, miniImageLayer;
    private RecyclerView mainRecycler, thumbRecycler;
    private View loadingView;

    /**
     * Pixel size of one bar cell from design_bar_grid_wh, shared by the collage controller, the
     * adapters and the bar layout params.
     */
    private int gridSize;
    /**
     * Set by showStyle, restored from saved state and passed to applyStyles when the style list
     * loads.
     */
    int styleIndex;
    private int subIndex;
    private int initialIndex = 1;
    /**
     * Filled from DataCache slot 6 by restoreGoodsIds and matched against the repository by
     * matchGoods.
     */
    private ArrayList<String> goodsIds;
    private View.OnClickListener clickListener = new DesignClickListener(this);
    /**
     * The handler is created while the activity is constructed on the main thread, so it posts to
     * the main looper; DesignHandlerCallback receives the delayed shake message.
     */
    private Handler shakeHandler = new Handler(new DesignHandlerCallback(this));
    int selectedTab = TAB_PHOTO;
    private FilterAdapter imageAdapter;
    StyleAdapter styleAdapter;
    private PhotoAdapter workAdapter;
    private MaskAdapter extraAdapter;
    private RequestHandle requestHandle;
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Differs from displayOptions by having no displayer; it is used only for the mask loads,
     * which go through ViewSetNullAware targets.
     */
    private DisplayImageOptions cacheOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    /**
     * Goods in the order of goodsIds, rebuilt by matchGoods and read by index in buildTransGoods.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private ArrayList<Integer> imageResIds = new ArrayList<Integer>();

    private SensorManager sensorManager;
    Vibrator vibrator;

    TempGoodsTrans transGoods;

    /**
     * Ratio of the 1200-unit design space to the canvas side in pixels, set in layoutWorkspace;
     * region, mini image and text coordinates are divided by it to get pixels.
     */
    float scale;
    ColorAdapter colorListAdapter;
    ColorSwatchAdapter colorSwatchAdapter;
    PopupWindow colorPopup;

    private int popupWidth;
    private int popupHeight;
    private LinearLayout.LayoutParams barLayoutParams;
    private TextView dragPrompt;
    Animation promptAnimation;
    View colorPanel;
    private ListView colorList;

    /**
     * When true, the popup dismiss listener plays the rotate animation and restores chrome alpha,
     * then clears the flag so it runs once per set.
     */
    boolean rotateOnDismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);
        // A recreated screen takes its goods and tab back before they are read below; the later
        // system call reads the same bundle again.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        // Without saved goods, the bundle comes from DataCache slot 10, the same slot
        // startDescribe writes; an object of any other type there is ignored.
        if (transGoods == null) {
            Object object = DataCache.get(10);
            if (object != null) {
                if (object instanceof TempGoodsTrans) {
                    transGoods = (TempGoodsTrans) object;
                }
            }
        }
        // initView reads the SKU and its color right away, so without goods and a SKU the screen
        // finishes and returns before any view exists.
        if (transGoods == null || !transGoods.isHavaGoods() || !transGoods.isHavaGoodsSku()) {
            finish();
            Log.i("杀杀杀", "我被回收啦啦啦啊我被回收啦啦啦啊我被回收啦啦啦啊我被回收啦啦啦啊我被回收啦啦啦啊");
            return;
        }
        // Order matters: initView creates editLayout, mainRecycler and the buttons, initData
        // creates the adapters, and selectTab uses all of them with a tab that may come from saved
        // state.
        initView();
        initData();
        selectTab(selectedTab);
    }

    /**
     * An absent or empty id list leads to onBackPressed, which asks before discarding if photos or
     * texts exist; otherwise goodsList is rebuilt.
     */
    private void restoreGoodsIds() {
        Object object = DataCache.get(6);
        if (object != null && object instanceof ArrayList<?>) {
            goodsIds = (ArrayList<String>) object;
        }
        if (goodsIds == null || goodsIds.size() == 0) {
            onBackPressed();
            return;
        }
        matchGoods();
    }

    /**
     * Keeps the order of goodsIds, not the repository's: each id adds the first goods with an
     * equal GoodsId, and ids with no match add nothing. Example: ids [B, A] over goods [A, B, C]
     * give [B, A]. A null repository list leaves goodsList as it was.
     */
    private void matchGoods() {
        ArrayList<Goods> allGoods = GoodsRepository.getInstance().getGoods(getApplicationContext());
        if (allGoods != null) {
            int goodsIdsSize = goodsIds.size();
            int allGoodsCount = allGoods.size();
            goodsList.clear();
            for (int a = 0; a < goodsIdsSize; a++) {
                String goodsId = goodsIds.get(a);
                for (int b = 0; b < allGoodsCount; b++) {
                    Goods goods = allGoods.get(b);
                    if (goodsId.equals(goods.GoodsId)) {
                        goodsList.add(goods);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds transGoods from the goods at index, which must be below goodsList.size(); a null
     * entry keeps the current transGoods.
     */
    private void buildTransGoods(int index) {
        Goods goods = goodsList.get(index);
        if (goods != null) {
            transGoods = TempGoodsTrans.Builder.create(goods).builder(getApplicationContext());
        }
        if (transGoods != null && transGoods.isHavaGoods() && !transGoods.isHavaGoodsSku()) {
        }
    }

    @Override
    protected void initView() {
        gridSize = getResources().getDimensionPixelOffset(R.dimen.design_bar_grid_wh);
        canvasLayout = (PrintFrameLayout) findViewById(R.id.CanvasFrameLayout);
        floatLayout = (FrameLayout) findViewById(R.id.FloatFrameLayout);
        dragPrompt = (TextView) findViewById(R.id.drag_prompt);
        // The prompt fades between 10% and full opacity over 2 s each way and repeats until
        // exitDesign cancels it; the same animation object goes to the collage controller.
        promptAnimation = new AlphaAnimation(0.1f, 1.0f);
        promptAnimation.setDuration(2000);
        promptAnimation.setRepeatCount(Animation.INFINITE);
        promptAnimation.setRepeatMode(Animation.REVERSE);
        dragPrompt.startAnimation(promptAnimation);

        collageController = new DesignCollageController(this, gridSize);
        textHelper = new DesignTextController(this, floatLayout);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
        findViewById(R.id.ivIcon1).setOnClickListener(clickListener);
        findViewById(R.id.ivIcon2).setOnClickListener(clickListener);
        findViewById(R.id.ivIcon3).setOnClickListener(clickListener);
        findViewById(R.id.ivIcon4).setOnClickListener(clickListener);
        findViewById(R.id.ivIcon5).setOnClickListener(clickListener);
        findViewById(R.id.btnChooseStyle).setOnClickListener(clickListener);

        colorIcon = (ImageView) findViewById(R.id.ivIcon0);
        // The first SKU is selected before its color is read. An http URL shows the color file; an
        // https URL is not Scheme.HTTP and falls to the ColorVal branch, where Color.parseColor
        // throws on an unparseable string. With neither, the icon keeps its layout image.
        transGoods.setSkuIndex(0);
        GoodsProperty skuProperty = transGoods.getColor(transGoods.getGoodsSku(), this);
        if (skuProperty.ColorFileUrl != null && ImageDownloader.Scheme.ofUri(skuProperty.ColorFileUrl) == ImageDownloader.Scheme.HTTP) {
            ImageLoader.getInstance().displayImage(skuProperty.ColorFileUrl, colorIcon, displayOptions);
        } else if (skuProperty.ColorVal != null && skuProperty.ColorVal.length() > 0) {
            colorIcon.setImageDrawable(new ColorDrawable(Color.parseColor(skuProperty.ColorVal)));
        }

        chooseIcon = (ImageView) findViewById(R.id.ivChoose);
        questionButton = (ImageView) findViewById(R.id.ivQuestion);
        questionButton.setOnClickListener(clickListener);
        randomButton = (ImageView) findViewById(R.id.ivRandom);
        randomButton.setOnClickListener(clickListener);

        editLayout = (EditFrameLayout) findViewById(R.id.EditFrameLayout);
        editLayout.setControllers(collageController, textHelper);

        // Inflated without a parent; layoutWorkspace adds it to editLayout after removeAllViews
        // has detached it, so it can be re-added on each rebuild.
        loadingView = LayoutInflater.from(this).inflate(R.layout.item_loading, null);
        mainRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        mainRecycler.setHasFixedSize(true);
        mainRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // When onCreate returned early this line never runs, so sensorManager stays null and
        // onResume skips registration.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        colorPanel = getLayoutInflater().inflate(R.layout.activity_choose_color, null);
        colorList = (ListView) colorPanel.findViewById(R.id.gvColor);

        // The popup is half the screen width, e.g. 1080 px gives 540, and wraps its height. The
        // background drawable together with focusable and outside-touchable lets a touch outside
        // dismiss it, which fires ColorPopupDismissListener.
        popupWidth = Math.round(getResources().getDisplayMetrics().widthPixels / 2.0f);
        colorPopup = new PopupWindow(colorPanel, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridSize);
        colorPopup.setBackgroundDrawable(new BitmapDrawable());
        colorPopup.setFocusable(true);
        colorPopup.setOutsideTouchable(true);
        colorPopup.setOnDismissListener(new ColorPopupDismissListener());
    }

    @Override
    protected void initData() {
        // Five adapters are built, but selectTab shows only one at a time; the photo and filter
        // adapters share collageController.
        colorSwatchAdapter = new ColorSwatchAdapter(this, clickListener, transGoods.getColorsList(), displayOptions);
        workAdapter = new PhotoAdapter(this, collageController, gridSize);
        styleAdapter = new StyleAdapter(this, gridSize, displayOptions);
        imageAdapter = new FilterAdapter(this, collageController, gridSize);
        extraAdapter = new MaskAdapter(this, gridSize, displayOptions);
        // layoutWorkspace reads editLayout's width and height, which are zero before the first
        // layout pass; a global layout listener fires after that pass.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DesignLayoutListener(this));
        mainRecycler.setAdapter(workAdapter);

        // Styles load with styleIndex, 0 or a restored value; nothing loads if the repository
        // returns none.
        applyStyles(GoodsRepository.getInstance().getStyles(getApplicationContext()), styleIndex);
        fillImageResIds();

        textHelper.updateTypefaceList(GoodsRepository.getInstance().getTypefaceCount(getApplicationContext()), 0);
        colorListAdapter = new ColorAdapter(this, clickListener, displayOptions);
        colorListAdapter.setProperties(transGoods.getColorsList());
        colorList.setAdapter(colorListAdapter);
    }

    /**
     * Rebuilds the canvas from the SKU's first workspace region. editLayout becomes the largest
     * centered square, and region coordinates in design units are divided by scale to get pixels.
     * Children are added bottom to top: background, mask layer holding contour and content, cover,
     * then the loading view. A null sku or Workspaces leaves editLayout empty.
     */
    void layoutWorkspace(GoodsSku sku) {
        editLayout.removeAllViews();
        if (sku == null || sku.Workspaces == null) {
            return;
        }
        GoodsSku.SkuRegion region = sku.Workspaces.get(0);

        /** 中区布局 **/
        float width = editLayout.getWidth();
        float height = editLayout.getHeight();

        // Example: a 1080 x 1500 canvas gives max(1.111, 0.8) = 1.111, so 1200 units span the
        // shorter 1080 px side; wh is 1080, margin1 is 0 and margin2 is round(420 / 2) = 210.
        scale = Math.max(1200.0f / width, 1200.0f / height);

        int wh = (int) Math.min(width, height);
        int margin1 = Math.round((width - wh) / 2.0f);
        int margin2 = Math.round((height - wh) / 2.0f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        // Fresh params carry only the size; existing params also receive the centering margins.
        if (params == null) { // 初始时无 params
            params = new RelativeLayout.LayoutParams(wh, wh);
        } else {
            params.leftMargin = margin1;
            params.topMargin = margin2;
            params.width = wh;
            params.height = wh;
        }
        editLayout.setLayoutParams(params);

        // Region x=300, y=120, w=600, h=900 at scale 1.111 gives margins 270 and 108 and a size of
        // 540 x 810 px.
        int maskMargin1 = Math.round(region.X / scale);
        int maskMargin2 = Math.round(region.Y / scale);
        int maskWidth = Math.round(region.W / scale);
        int maskHeight = Math.round(region.H / scale);

        FrameLayout.LayoutParams maskLayerParams = new FrameLayout.LayoutParams(maskWidth, maskHeight);
        maskLayerParams.leftMargin = maskMargin1;
        maskLayerParams.topMargin = maskMargin2;
        // The four content layers share this one params object with no margins, so they stack at
        // the content layer's origin; maskLayerParams, shared by contourImage and contentLayer,
        // carries the region offset.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maskWidth, maskHeight);

        maskFrame = new MaskableFrameLayout(this);
        overlayImage = new ImageView(this);
        textLayer = new FrameLayout(this);
        miniImageLayer = new FrameLayout(this);
        contentLayer = new FrameLayout(this);
        contentLayer.addView(maskFrame, layoutParams);
        contentLayer.addView(overlayImage, layoutParams);
        contentLayer.addView(textLayer, layoutParams);
        contentLayer.addView(miniImageLayer, layoutParams);

        contourImage = new ImageView(this);
        maskLayer = new MaskableFrameLayout(this);
        maskLayer.addView(contourImage, maskLayerParams);
        maskLayer.addView(contentLayer, maskLayerParams);

        backgroundImage = new ImageView(this);
        coverImage = new ImageView(this);

        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(wh, wh);
        editLayout.addView(backgroundImage, backgroundParams);
        editLayout.addView(maskLayer, backgroundParams);
        editLayout.addView(coverImage, backgroundParams);
        editLayout.addView(loadingView);

        // The region in the coordinates of editLayout's parent, region offset plus centering
        // margins; the numbers above give left 270, top 318, right 810 and bottom 1128.
        Rect movableRect = new Rect(maskMargin1 + margin1, maskMargin2 + margin2, maskMargin1 + margin1 + maskWidth, maskMargin2 + margin2 + maskHeight);
        collageController.setup(maskFrame, floatLayout, movableRect, scale, loadingView, dragPrompt, promptAnimation);
        textHelper.attachContainer(textLayer, movableRect, scale);

        ImageLoader.getInstance().displayImage(region.ImgFileUrl, backgroundImage, displayOptions);
        ImageLoader.getInstance().displayImage(region.CoverFileUrl, coverImage, displayOptions, new CoverDisplayListener());
        ViewSetNullAware maskLayerSNA = new ViewSetNullAware(maskLayer);
        // The mask goes to maskLayer through a ViewSetNullAware target with cacheOptions, and
        // DesignMaskLoadingListener receives the load callbacks.
        ImageLoader.getInstance().displayImage(region.MaskFileUrl, maskLayerSNA, cacheOptions, new DesignMaskLoadingListener(DesignActivity.this));
    }

    /**
     * Reworks an existing canvas for another SKU without new views. It needs layoutWorkspace to
     * have run first, since it reads editLayout's margins and width and the layer fields, and it
     * reuses the scale computed there. Each params object is changed and set back only when a
     * value differs.
     */
    void updateWorkspace(GoodsSku sku) {
        if (sku == null || sku.Workspaces == null) {
            return;
        }
        GoodsSku.SkuRegion region = sku.Workspaces.get(0);
        RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        int margin1 = layerParams.leftMargin;
        int margin2 = layerParams.topMargin;
        int wh = layerParams.width;

        int maskMargin1 = Math.round(region.X / scale);
        int maskMargin2 = Math.round(region.Y / scale);
        int maskWidth = Math.round(region.W / scale);
        int maskHeight = Math.round(region.H / scale);

        // This params object is the one the four content layers share, so the size edit reaches
        // all of them before each is set again.
        FrameLayout.LayoutParams maskLayerParams = (FrameLayout.LayoutParams) maskFrame.getLayoutParams();
        if (maskLayerParams.width != maskWidth || maskLayerParams.height != maskHeight) {
            maskLayerParams.width = maskWidth;
            maskLayerParams.height = maskHeight;
            maskFrame.setLayoutParams(maskLayerParams);
            overlayImage.setLayoutParams(maskLayerParams);
            textLayer.setLayoutParams(maskLayerParams);
            miniImageLayer.setLayoutParams(maskLayerParams);
        }

        // contentLayer and contourImage share this object from layoutWorkspace, so both get the
        // new offset and size together.
        FrameLayout.LayoutParams contentLayerParams = (FrameLayout.LayoutParams) contentLayer.getLayoutParams();
        if (contentLayerParams.width != maskWidth || contentLayerParams.height != maskHeight || contentLayerParams.leftMargin != maskMargin1 || contentLayerParams.topMargin != maskMargin2) {
            contentLayerParams.width = maskWidth;
            contentLayerParams.height = maskHeight;
            contentLayerParams.leftMargin = maskMargin1;
            contentLayerParams.topMargin = maskMargin2;
            contourImage.setLayoutParams(contentLayerParams);
            contentLayer.setLayoutParams(contentLayerParams);
        }

        // Background, mask layer and cover share this object, so a new side length reaches all
        // three.
        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (backgroundParams.width != wh || backgroundParams.height != wh) {
            backgroundParams.width = wh;
            backgroundParams.height = wh;
            backgroundImage.setLayoutParams(backgroundParams);
            maskLayer.setLayoutParams(backgroundParams);
            coverImage.setLayoutParams(backgroundParams);
        }

        Rect movableRect = new Rect(maskMargin1 + margin1, maskMargin2 + margin2, maskMargin1 + maskWidth + margin1, maskMargin2 + maskHeight + margin2);
        collageController.setup(maskFrame, floatLayout, movableRect, scale, loadingView, dragPrompt, promptAnimation);
        textHelper.attachContainer(textLayer, movableRect, scale);

        // Images and mask are cleared first so the previous SKU's pictures do not remain while the
        // new ones load; here the cover has no listener and the mask reports to
        // DesignBackgroundLoadingListener.
        backgroundImage.setImageDrawable(null);
        coverImage.setImageDrawable(null);
        maskLayer.setMaskHolder(null);
        ImageLoader.getInstance().displayImage(region.ImgFileUrl, backgroundImage, displayOptions);
        ImageLoader.getInstance().displayImage(region.CoverFileUrl, coverImage, displayOptions);
        ViewSetNullAware maskLayerSNA = new ViewSetNullAware(maskLayer);
        ImageLoader.getInstance().displayImage(region.MaskFileUrl, maskLayerSNA, cacheOptions, new DesignBackgroundLoadingListener(DesignActivity.this));
    }

    /**
     * Delegates to canvasLayout; the same check gates shakes and canPrint.
     */
    public boolean isRequestPending() {
        return canvasLayout.isRequestPending();
    }

    /**
     * Saving needs no request in flight and a signed-in user; checkLogin opens the login screen
     * otherwise, and the global_account_login event replays the click.
     */
    boolean canPrint() {
        return !isRequestPending() && checkLogin();
    }

    /**
     * Builds a TempGoodsTrans from transGoods plus the works image, stores it in DataCache slot
     * 10, where the next screen can read it, and opens DesignDescActivity; without goods and a SKU
     * nothing happens.
     */
    public void startDescribe(WorksImage worksImage) {
        if (transGoods != null && transGoods.isHavaGoods() && transGoods.isHavaGoodsSku()) {
            TempGoodsTrans trans = TempGoodsTrans.Builder.copyCreate(transGoods).setWorksImage(worksImage).builder(getApplicationContext());
            DataCache.put(10, trans);
            navigate(DesignDescActivity.class);
        }
    }

    public void refreshWorks() {
        workAdapter.openAlbum();
    }

    public void loadWorkImage(String path, ImageSize imageSize) {
        workAdapter.startCrop(path, imageSize);
    }

    /**
     * Styles load only when the list is non-empty and transGoods has goods and a SKU; the first
     * region's Dpi and goodsIndex go with them.
     */
    private void applyStyles(ArrayList<GoodsStyle> styles, int goodsIndex) {
        if (styles != null && styles.size() != 0 && transGoods.isHavaGoods() && transGoods.isHavaGoodsSku()) {
            GoodsSku.SkuRegion region = transGoods.getSkuRegion(0);
            styleAdapter.loadStyles(styles, region.Dpi, goodsIndex);
        }
    }

    /**
     * Appends eighteen drawable ids in this order and hands the list to the filter adapter; the
     * list is not cleared first, so each call appends the ids again.
     */
    private void fillImageResIds() {
        imageResIds.add(R.drawable.image0);
        imageResIds.add(R.drawable.image1);
        imageResIds.add(R.drawable.image5);
        imageResIds.add(R.drawable.image8);
        imageResIds.add(R.drawable.image9);
        imageResIds.add(R.drawable.image17);
        imageResIds.add(R.drawable.image19);
        imageResIds.add(R.drawable.image20);
        imageResIds.add(R.drawable.image21);
        imageResIds.add(R.drawable.image22);
        imageResIds.add(R.drawable.image23);
        imageResIds.add(R.drawable.image24);
        imageResIds.add(R.drawable.image25);
        imageResIds.add(R.drawable.image28);
        imageResIds.add(R.drawable.image29);
        imageResIds.add(R.drawable.image30);
        imageResIds.add(R.drawable.image31);
        imageResIds.add(R.drawable.image32);
        imageAdapter.setFilterIds(imageResIds);
    }

    /**
     * Icons do not follow the constant order: ivIcon3 is the effect tab and ivIcon4 is the filter
     * tab. The text tab (ivIcon5) hides the bar and both side buttons.
     */
    final void selectTab(int index) {
        selectedTab = index;
        findViewById(R.id.ivIcon1).setSelected(index == TAB_PHOTO);
        findViewById(R.id.ivIcon2).setSelected(index == TAB_STYLE);
        findViewById(R.id.ivIcon3).setSelected(index == TAB_EFFECT);
        findViewById(R.id.ivIcon4).setSelected(index == TAB_FILTER);
        findViewById(R.id.ivIcon5).setSelected(index == TAB_TEXT);
        mainRecycler.setVisibility(index == TAB_TEXT ? View.GONE : View.VISIBLE);
        // TAB_FILTER and TAB_EFFECT both show imageAdapter, and the difference reaches the canvas
        // through setEditMode. TAB_TEXT sets no adapter, so the hidden list keeps the previous
        // one.
        if (index == TAB_PHOTO) {
            mainRecycler.setAdapter(workAdapter);
        } else if (index == TAB_STYLE) {
            mainRecycler.setAdapter(styleAdapter);
        } else if (index == TAB_FILTER) {
            mainRecycler.setAdapter(imageAdapter);
        } else if (index == TAB_EFFECT) {
            mainRecycler.setAdapter(imageAdapter);
        }
        randomButton.setVisibility(index == TAB_TEXT ? View.GONE : View.VISIBLE);
        questionButton.setVisibility(index == TAB_TEXT ? View.GONE : View.VISIBLE);
        editLayout.setEditMode(index);
    }

    /**
     * Only a new index runs showStyle and logs the analytics event; picking the current style does
     * nothing.
     */
    public void selectStyle(int index) {
        if (styleIndex != index) {
            showStyle(index);
            MobclickAgent.onEvent(getApplicationContext(), "400017");
        }
    }

    public void setSubIndex(int index) {
        if (subIndex != index) {
            subIndex = index;
        }
    }

    /**
     * styleIndex is stored before the bounds check, so an index past the loaded styles is still
     * kept and saved, and only the loading view is hidden. The loads below need layoutWorkspace to
     * have created contourImage, overlayImage, miniImageLayer and textLayer.
     */
    final void showStyle(int style) {
        styleIndex = style;
        if (styleAdapter.getItemCount() <= style) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }

        GoodsStyle info = styleAdapter.getStyles().get(style);
        if (info == null) {
            return;
        }
        if (collageController != null && info != null) {
            collageController.applyStyle(style, info);
        }
        // Each image is cleared before its new load so the previous style's contour and overlay do
        // not show while loading.
        contourImage.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(info.ContourUrl, contourImage, displayOptions);
        overlayImage.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(info.OverlayOutUrl, overlayImage, displayOptions);
        showMiniImages(info.MiniImgList);
        textHelper.loadTexts(info.TxtList);
    }

    /** 伪装图片信息 **/
    private void showMiniImages(ArrayList<StyleMiniImg> miniImgList) {
        // Placement divides by scale like the regions but truncates instead of rounding, e.g.
        // X=101 at scale 1.111 gives 90 px, not 91; an empty or null list hides the layer.
        miniImageLayer.removeAllViews();
        if (miniImgList == null || miniImgList.size() == 0) {
            miniImageLayer.setVisibility(View.GONE);
            return;
        }
        int p = 0, size = miniImgList.size();
        for (; p < size; p++) {
            StyleMiniImg mimg = miniImgList.get(p);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (mimg.W / scale), (int) (mimg.H / scale));
            param.leftMargin = (int) (mimg.X / scale);
            param.topMargin = (int) (mimg.Y / scale);
            ImageView imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mimg.ImgFlieUrl, imgView, displayOptions);
            miniImageLayer.addView(imgView, param);
        }
        miniImageLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to workAdapter; the null check covers the time after exitDesign.
        if (workAdapter != null) {
            workAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // Registered with normal delay on each resume and removed on pause and stop;
            // sensorManager is null after an early return in onCreate and after exitDesign, so the
            // checks skip then.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("TempGoodsTrans");
            if (serializable != null && serializable instanceof TempGoodsTrans) {
                this.transGoods = (TempGoodsTrans) (serializable);
            }
            SavedOptionState state = savedInstanceState.getParcelable("SavedState");
            if (state != null) {
                this.selectedTab = state.tabIndex;
                this.styleIndex = state.styleIndex;
                this.subIndex = state.subIndex;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (this.transGoods != null) {
            savedInstanceState.putSerializable("TempGoodsTrans", transGoods);
        }

        SavedOptionState state = new SavedOptionState(this.selectedTab, this.styleIndex, this.subIndex);
        savedInstanceState.putParcelable("SavedState", state);
    }

    @Override
    public void onGlobalEvent(String type, Object data) {
        super.onGlobalEvent(type, data);
        if ("global_account_login".equals(type)) {
            // performClick goes through clickListener as a real tap would, so the save path runs
            // with its checks again.
            findViewById(R.id.btnTopRightBtn).performClick();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shakes are ignored on the text tab, or while canvasLayout reports a pending request.
        if (selectedTab == TAB_TEXT) {
            return;
        }
        if (isRequestPending()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // 17 m/s² on any one axis, well above gravity's 9.8, counts as a shake: a reading of
            // (3, 18, 9) posts the message, (3, 9.8, 2) does not.
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                shakeHandler.removeMessages(shakeMessage);
                shakeHandler.sendEmptyMessageDelayed(shakeMessage, 500);
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so the dialog shows when the collage controller has photos or
        // the text controller has texts; with neither, exitDesign runs directly.
        if (collageController != null && collageController.hasPhotos() || textHelper != null && textHelper.hasTexts()) {
            confirmDiscard();
        } else {
            exitDesign();
        }
    }

    private void confirmDiscard() {
        // The dialog cannot be closed by back or an outside touch, so the user must choose confirm
        // or cancel; both listeners receive this activity.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.discard).setMessage(R.string.prompt_discard_works).setPositiveButton(R.string.confirm, new DesignConfirmListener(DesignActivity.this)).setNegativeButton(R.string.cancel, new DesignDismissListener(DesignActivity.this)).show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * super.onBackPressed runs first; the rest drops view references, releases controllers and
     * adapters and unregisters the sensor. Afterwards most fields are null, so code reached later
     * must check them, as onActivityResult and onBackPressed do. colorPopup is dismissed and
     * cleared only when it is showing.
     */
    final void exitDesign() {
        super.onBackPressed();

        editLayout = null;
        backgroundImage = null;
        if (maskLayer != null) {
            maskLayer.release();
            maskLayer = null;
        }
        coverImage = null;
        loadingView = null;
        contourImage = null;
        contentLayer = null;
        if (maskFrame != null) {
            maskFrame.release();
            maskFrame = null;
        }
        overlayImage = null;
        textLayer = null;
        miniImageLayer = null;

        randomButton = null;
        questionButton = null;

        if (mainRecycler != null) {
            mainRecycler.removeAllViews();
            mainRecycler = null;
        }
        if (colorPopup != null && colorPopup.isShowing()) {
            colorPopup.dismiss();
            colorPopup = null;
        }

        if (promptAnimation != null) {
            promptAnimation.cancel();
        }

        if (workAdapter != null) {
            workAdapter.release();
            workAdapter = null;
        }
        if (styleAdapter != null) {
            styleAdapter.clearStyles();
            styleAdapter = null;
        }
        if (imageAdapter != null) {
            imageAdapter.clearFilters();
            imageAdapter = null;
        }
        if (extraAdapter != null) {
            extraAdapter.clearMasks();
            extraAdapter = null;
        }

        floatLayout = null;
        if (collageController != null) {
            collageController.release();
            collageController = null;
        }
        if (textHelper != null) {
            textHelper.release();
            textHelper = null;
        }

        displayOptions = null;
        cacheOptions = null;

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (canvasLayout != null) {
            canvasLayout.release();
        }
        // These singletons outlive the activity, so their state is reset here: recent photos
        // cleared and filter state set to 0.
        RecentPhotoManager.getInstance().clearRecent();
        FilterState.getInstance().setState(0);
    }

    private void resetState() {

    }

    @Override
    protected void handleEvent(String type, Object object) {

    }

    /**
     * Parcelable holding tab, style and sub index; the Parcel constructor must read the three ints
     * in the order writeToParcel writes them, tab then style then sub, and CREATOR rebuilds it on
     * restore.
     */
    static class SavedOptionState implements Parcelable {

        public static final Creator<SavedOptionState> CREATOR = new SavedOptionStateCreator();
        int tabIndex;
        int styleIndex;
        int subIndex;

        public SavedOptionState(int tabIndex, int styleIndex, int subIndex) {
            this.tabIndex = tabIndex;
            this.styleIndex = styleIndex;
            this.subIndex = subIndex;
        }

        SavedOptionState(Parcel parcel) {
            this.tabIndex = parcel.readInt();
            this.styleIndex = parcel.readInt();
            this.subIndex = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.tabIndex);
            parcel.writeInt(this.styleIndex);
            parcel.writeInt(this.subIndex);
        }
    }

    /**
     * Sets the same alpha on the relativeLayout1 and ln_bottom views; the popup dismiss listener
     * sets it back to 1.
     */
    public void setChromeAlpha(float alpha) {
        findViewById(R.id.relativeLayout1).setAlpha(alpha);
        findViewById(R.id.ln_bottom).setAlpha(alpha);
    }

    class ColorPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Acts only when rotateOnDismiss was set: it plays design_choose_color_rotate_two on
            // chooseIcon, clears the flag and restores full alpha; a dismiss without the flag
            // leaves alpha as it was.
            if (rotateOnDismiss) {
                Animation chooseAnimation = AnimationUtils.loadAnimation(DesignActivity.this, R.anim.design_choose_color_rotate_two);
                chooseIcon.startAnimation(chooseAnimation);
                rotateOnDismiss = false;
                setChromeAlpha(1f);
            }
        }

    }

}
