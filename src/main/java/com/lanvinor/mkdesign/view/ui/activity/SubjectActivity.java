/*
 * Shows one design subject read from DataCache: its name, description and banner image, with a
 * pull-to-refresh list of works fetched page by page and a category dropdown built from the stored
 * goods types. onCreate reads the subject and leaves at once when none is cached; otherwise
 * initView binds the views and list listeners, and initData sends the first works request and
 * builds the dropdown. requestSubjects lets only one request run at a time through subjectRequest,
 * and onLoadComplete resets the pull state and footer from endReached and the adapter count. Back
 * first closes the dropdown before leaving the screen.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.AppConstants;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.lanvinor.mkdesign.http.model.request.IMallSubjectReq;
import com.lanvinor.mkdesign.http.model.response.ISubjectRes;
import com.lanvinor.mkdesign.http.model.response.IUserDesignExRes;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

import ui.adapter.GoodsTypeDropdownAdapter;
import ui.adapter.SubjectDetailAdapter;
import app.api.AppConfig;
import app.base.BaseActivity;
import app.base.PriceUtils;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import listener.CoverDisplayListener;
import app.graphics.DataCache;

import java.util.ArrayList;

public class SubjectActivity extends BaseActivity {

    private TextView titleView;
    private ListView categoryList;
    PopupWindow categoryPopup;

    private TextView cartCountView;

    /**
     * Non-null while a works request is in flight; requestSubjects sends nothing more while it is
     * set.
     */
    RequestHandle subjectRequest;
    private AsyncHttpClient httpClient;

    private int screenWidth;
    private int imageHeight;

    SubjectDetailAdapter worksAdapter;
    private ArrayList<GoodsType> goodsTypes;
    GoodsTypeDropdownAdapter categoryAdapter;

    PTRefreshListView pullListView;

    private View.OnClickListener clickListener = new SubjectClickListener(this);
    private TextHttpResponseHandler responseHandler = null;

    String subjectId;
    /**
     * Page number for works requests; the first request in initData uses its starting value of 1.
     */
    int pageIndex = 1;
    /**
     * Passed to the list footer by onLoadComplete to tell it whether the last page has arrived.
     */
    boolean endReached;
    long lastUpdateTime;

    private ISubjectRes.ISubjectMode.Subject subject;

    ArrayList<DesignWorksUserExt> works = new ArrayList<DesignWorksUserExt>();
    ArrayList<GoodsType> tabs = new ArrayList<GoodsType>();
    /**
     * Starts at -1, the same value as the TabsId of the all-designs tab added first in initData
     * and the value sent by the first request.
     */
    int selectedTabId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_view);

        // Only a cached object of the subject type is accepted; anything else leaves subject null.
        Object cached = DataCache.get(11);
        if (cached != null && cached instanceof ISubjectRes.ISubjectMode.Subject) {
            subject = (ISubjectRes.ISubjectMode.Subject) cached;
            subjectId = subject.SubjectId;
        }

        // Without a subject the screen has nothing to show, so it leaves here, and the return
        // keeps initView from reading fields of a null subject. The dropdown is still null at this
        // point, so onBackPressed goes straight to the default back handling.
        if (subject == null) {
            onBackPressed();
            return;
        }

        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

        TextView tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(subject.Name);

        TextView describeBrief = (TextView) findViewById(R.id.tvDescribe);
        describeBrief.setText(subject.SubDescription);

        findViewById(R.id.ivScreen).setOnClickListener(clickListener);
        cartCountView = (TextView) findViewById(R.id.tvCount);
        findViewById(R.id.iv_cart).setOnClickListener(clickListener);

        ImageView imageView = (ImageView) findViewById(R.id.ivIcon0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The banner spans the full screen width. Its layout is only rewritten when its width or
        // height differs from the computed values, and the height written is half of the value
        // from PriceUtils.scaleWidth.
        imageHeight = PriceUtils.scaleWidth(screenWidth);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        if (params.width != screenWidth || params.height != imageHeight) {
            params.width = screenWidth;
            params.height = imageHeight / 2;
            imageView.setLayoutParams(params);
        }
        ImageLoader.getInstance().displayImage(subject.ImgFileUrl,
                imageView, AppConstants.DEFAULT_IMAGE_OPTIONS,
                new CoverDisplayListener());

        pullListView = (PTRefreshListView) findViewById(R.id.listView);
        // White 20-pixel dividers separate the work rows.
        pullListView.getRefreshableView().setDivider(new ColorDrawable(Color.WHITE));
        pullListView.getRefreshableView().setDividerHeight(20);
        pullListView.setOnPullEventListener(new SubjectPullDownListener(this));
        pullListView.setOnRefreshListener(new SubjectRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new SubjectWorksLoadMoreListener(this));
        pullListView.setOnItemClickListener(new SubjectWorksItemClickListener(this));

        worksAdapter = new SubjectDetailAdapter(this, works);
        pullListView.setAdapter(worksAdapter);
    }

    @Override
    protected void initData() {
        UserSession.getInstance().restoreSession(getApplicationContext());

        // The first page is requested with a progress dialog; the -1 is the same value the
        // all-designs tab carries.
        requestSubjects(new IMallSubjectReq(subjectId, pageIndex, -1), true);

        goodsTypes = GoodsRepository.getInstance().getGoodsTypes(getApplicationContext());
        // A synthetic first tab, labelled with the all-designs string and given TabsId -1, always
        // heads the dropdown ahead of the stored goods types.
        GoodsType goodsType = new GoodsType();
        goodsType.Name = getResources().getString(R.string.all_design);
        goodsType.TabsId = -1;
        tabs.add(goodsType);
        // When no goods types are stored, categoryAdapter stays null and the list below is built
        // without an adapter.
        if (goodsTypes.size() > 0) {
            tabs.addAll(goodsTypes);
            categoryAdapter = new GoodsTypeDropdownAdapter(this, tabs, clickListener);
        }

        categoryList = new ListView(this);
        categoryList.setAdapter(categoryAdapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryList.setLayoutParams(params);
        categoryList.setVerticalScrollBarEnabled(false);
        // A transparent cache hint keeps the list background white while it scrolls.
        categoryList.setCacheColorHint(0x00000000);
        categoryList.setBackgroundColor(Color.WHITE);

        // The popup wraps the category list at full width and at the height of its content; it is
        // created here but not shown.
        categoryPopup = new PopupWindow(categoryList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so a count that changed while the screen was
        // hidden appears on return.
        updateCartBadge();
    }

    /**
     * Shows the session's points count on the cart badge: 3 shows "3", while zero or a negative
     * count hides the badge. It does nothing until initView has found the badge view.
     */
    private void updateCartBadge() {
        if (cartCountView != null) {
            int points = UserSession.getInstance().getPoints();
            if (points > 0) {
                cartCountView.setText(String.valueOf(points));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a works request for the subject through the shared HTTP client; the response handler
     * receives this activity and the response class to parse into.
     */
    void requestSubjects(IMallSubjectReq req, boolean showProgress) {
        // Only one request runs at a time: a call made while one is pending is dropped, progress
        // dialog included.
        if (subjectRequest != null) {
            return;
        }
        if (showProgress) {
            showProgress(R.string.please_wait);
        }

        subjectRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.subjectByDesignUrl, req,
                new SubjectWorksResponseHandler(this, IUserDesignExRes.class));
    }

    /**
     * Stops the pull animation first. The footer is then updated from the item count against a
     * page size of 20, with endReached telling it whether the last page has arrived.
     */
    final void onLoadComplete() {
        pullListView.onRefreshComplete();
        if (worksAdapter != null) {
            pullListView.setLoadState(endReached, worksAdapter.getCount(), 20);
        }
    }

    @Override
    public void handleEvent(String type, Object eventData) {
        // An account-exit event leaves the screen by the same path as the back key.
        if (type.equals("global_account_exit")) {  //监听账户信息改变事件
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        closePopupOrExit();
    }

    /**
     * A back press while the dropdown is showing only dismisses it. A later one clears the popup
     * reference and runs the default back handling.
     */
    private void closePopupOrExit() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            categoryPopup = null;
            super.onBackPressed();
        }
    }
}
