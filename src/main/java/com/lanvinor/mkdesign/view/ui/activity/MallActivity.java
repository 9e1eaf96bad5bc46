/*
 * Shows the mall screen: two pull-to-refresh lists (recommended designs and sale subjects) plus a
 * goods-category dropdown shown in a popup. initView wires each list to listener objects that hold
 * this activity, and to an adapter built over the item list it displays. initData then restores
 * the user session, requests the first page of recommendations and builds the category list. Each
 * loader sends a request only while its handle or handler field is null, so that field doubles as
 * the in-flight flag that the response side must clear. Back first dismisses the category popup if
 * it is showing, and only then leaves the screen.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.GoodsType;
import com.lanvinor.mkdesign.http.model.request.IMallSpecialReq;
import com.lanvinor.mkdesign.http.model.request.IRecommendReq;
import com.lanvinor.mkdesign.http.model.response.ISubjectRes;
import com.lanvinor.mkdesign.http.model.response.IUserDesignExRes;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.BottomPopupMenu;
import com.lanvinor.mkdesign.view.widget.collage.design.MyDropDownList;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import ui.adapter.DropdownAdapter;
import ui.adapter.GoodsTypeDropdownAdapter;
import ui.adapter.RecommendAdapter;
import ui.adapter.SubjectAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") 
public class MallActivity extends BaseActivity{
	private ImageView arrowImage;
	private TextView cartCountText;
	LinearLayout hotSaleLayout;
	private static final int TAB_RECOMMEND = 0x01;
	private static final int TAB_SALE = 0x02;
	private static final int TAB_SPECIAL = 0x03;
	PTRefreshListView saleListView;
	PTRefreshListView recommendListView;
	SubjectAdapter saleAdapter;
	RecommendAdapter recommendAdapter;
	TextView tab3Text,tab4Text;
	View tab3Line,tab4Line;
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(360))
			.build();
	private int currentTabIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_view);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.iv_cart).setOnClickListener(clickListener);
		findViewById(R.id.iv_select).setOnClickListener(clickListener);
		
		tab3Text=(TextView)findViewById(R.id.tv_3);
		tab4Text=(TextView)findViewById(R.id.tv_4);
		tab3Line=findViewById(R.id.tv_3_line);
		// The third tab starts as the active one: its underline is visible, the fourth tab's
		// underline is hidden, and the text is marked selected below.
		tab3Line.setVisibility(View.VISIBLE);
		tab4Line=findViewById(R.id.tv_4_line);
		tab4Line.setVisibility(View.GONE);
			
		tab3Text.setOnClickListener(clickListener);
		tab4Text.setOnClickListener(clickListener);

		tab3Text.setSelected(true);
		hotSaleLayout = (LinearLayout) findViewById(R.id.ll_hotsale);
		
		cartCountText = (TextView) findViewById(R.id.tvCount);

		// Both lists get the same treatment: white dividers 20 px high, then pull, refresh,
		// last-item and item-click listeners, each constructed with this activity so it can call
		// back into the loaders and finish methods here.
		recommendListView = (PTRefreshListView) findViewById(R.id.recommandlistView); 
		((ListView)recommendListView.getRefreshableView()).setDivider(new ColorDrawable(Color.WHITE));
		((ListView)recommendListView.getRefreshableView()).setDividerHeight(20);
		recommendListView.setOnPullEventListener(new MallPullRefreshListener(this));			
		recommendListView.setOnRefreshListener(new MallRefreshListener(this));
		recommendListView.setOnLastItemVisibleListener(new MallLoadMoreListener(MallActivity.this));
		recommendListView.setOnItemClickListener(new MallItemClickListener(MallActivity.this));
		// recommendItems is a field initializer, so it already exists when onCreate calls initView
		// even though it is declared further down; the adapter reads that same list, so filling it
		// and notifying the adapter is what changes the rows.
		recommendAdapter = new RecommendAdapter(MallActivity.this,recommendItems);	
		recommendListView.setAdapter(recommendAdapter);
				
		//待售商品设置分隔线
		saleListView = (PTRefreshListView) findViewById(R.id.listView); 
		((ListView)saleListView.getRefreshableView()).setDivider(new ColorDrawable(Color.WHITE));
		((ListView)saleListView.getRefreshableView()).setDividerHeight(20);
		saleListView.setOnPullEventListener(new SubjectPullRefreshListener(this));			
		saleListView.setOnRefreshListener(new MallSubjectRefreshListener(this));
		saleListView.setOnLastItemVisibleListener(new SubjectLoadMoreListener(MallActivity.this));
		saleListView.setOnItemClickListener(new SubjectItemClickListener(MallActivity.this));
		// saleItems is the list the sale adapter renders, filled the same way as recommendItems.
		saleAdapter = new SubjectAdapter(MallActivity.this,saleItems);	
		saleListView.setAdapter(saleAdapter);
	}
	private String[] tabTitles;
	@Override
	protected void initData() {		
		// The session is restored before the first load so that the rest of the screen works from
		// the stored session state.
		UserSession.getInstance().restoreSession(getApplicationContext());
		// Page 1 with a progress dialog and type -1, the same id that the "all designs" entry
		// below carries, so the first load is unfiltered.
		loadRecommend(1, true, -1);

		goodsTypes = GoodsRepository.getInstance().getGoodsTypes(getApplicationContext());
		// A synthetic "all designs" entry with TabsId -1 is always placed first in the dropdown,
		// ahead of the stored goods types.
		GoodsType gt=new GoodsType();
		gt.Name=getResources().getString(R.string.all_design);
		gt.TabsId=-1;
		goodsTypeItems.add(gt);
		// The adapter is created only when stored goods types exist; with none, the category list
		// below is given a null adapter and shows no rows.
		if (goodsTypes.size() > 0) {
			goodsTypeItems.addAll(goodsTypes);			
			goodsTypeAdapter = new GoodsTypeDropdownAdapter(this, goodsTypeItems,clickListener);
		}
		categoryListView = new ListView(this);
		categoryListView.setAdapter(goodsTypeAdapter);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		categoryListView.setLayoutParams(param);
		categoryListView.setVerticalScrollBarEnabled(false);
		categoryListView.setCacheColorHint(0);
		categoryListView.setBackgroundColor(Color.WHITE);
		// The popup wraps the category list at full width and content height; handleBack checks it
		// before finishing.
		categoryPopup = new PopupWindow(categoryListView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	private ListView categoryListView;	
	
	/**
	 * Loads one page of sale subjects from goodsSubjectPageUrl. A request is posted only while
	 * saleHandler is null, so repeated pulls do nothing until the previous handler is cleared. The
	 * AsyncHttpClient is created on first use and reused afterwards.
	 */
	void loadSpecial(int page, boolean showLoading) {
		if (null == saleHandler) {
			if (httpClient == null) {
				httpClient = new AsyncHttpClient();
			}
			// The handler is given the page number so the response side knows which page it is
			// handling.
			saleHandler = new SubjectResponseHandler(MallActivity.this, page);
			if (showLoading) {
				showProgress(R.string.please_wait);
			}
			IMallSpecialReq req = new IMallSpecialReq(page);
			httpClient.post(this, AppConfig.goodsSubjectPageUrl, req,  saleHandler);
		}
	}
	
	private RequestHandle specialRequest;
	private BottomPopupMenu loadingDialog;
	private File imageFile;
	private File outputFile;

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is refreshed on every resume, not only in onCreate.
		updateCartBadge();
	}
	
	/**
	 * Refreshes the cart badge from the session points, and zero or
	 * less hides it. It runs on every resume so changes made on other screens show up.
	 */
	private void updateCartBadge() {
		int i = UserSession.getInstance().getPoints();
		cartCountText.setText(Integer.toString(i));
		if(i>0){
			cartCountText.setVisibility(View.VISIBLE);
		}else{
			cartCountText.setVisibility(View.GONE);
		}
	}
	
	PopupWindow categoryPopup;
	
	private DropdownAdapter pageAdapter;
	private TextHttpResponseHandler responseHandler = null;

	private int[] tabIds = new int[]{-1,1,2,3};
	private List<String> tabNames = new ArrayList<String>();
	ArrayList<ISubjectRes.ISubjectMode.Subject> saleItems = new ArrayList<ISubjectRes.ISubjectMode.Subject>();

	ArrayList<DesignWorksUserExt> recommendItems = new ArrayList<DesignWorksUserExt>();
	ArrayList<GoodsType> goodsTypeItems = new ArrayList<GoodsType>();
	private ArrayList<GoodsType> goodsTypes;
	int selectedTypeId = -1;
	GoodsTypeDropdownAdapter goodsTypeAdapter;
	private long typeLoadTime;
	long saleLoadTime;
	long recommendLoadTime;

	private MyDropDownList dropDownList;

	private View.OnClickListener clickListener = new MallClickListener(this);

	RequestHandle recommendRequest;

	TextHttpResponseHandler saleHandler = null;
	
	private AsyncHttpClient httpClient;

	private int selectedType = -1;

	/**
	 * Page counters start at 1, matching the first page that initData requests.
	 */
	int salePage = 1;

	int recommendPage = 1;

	/**
	 * Stops the sale list's refresh indicator, then passes the end flag, the adapter's current row
	 * count and 20 to setLoadState.
	 */
	final void finishSaleRefresh() {
		saleListView.onRefreshComplete();
		if (saleAdapter != null) {
			saleListView.setLoadState(
					 saleEndReached, saleAdapter.getCount(),
					20);
		}
	}
	
	/**
	 * Defaults to false, so the list is treated as having more pages until a response sets it.
	 */
	boolean recommendEndReached;
	
	/**
	 * Loads one page of recommended designs for typeId (-1 for all) through the shared client in
	 * AddressRepository. The returned RequestHandle is stored, and while it is non-null further
	 * calls are ignored.
	 */
	void loadRecommend(int pageIndex,boolean showLoading,int typeId)
	{
		if(recommendRequest==null)
		{	if(showLoading)
			{
				showProgress(R.string.please_wait);
			}
			IRecommendReq req = new IRecommendReq(typeId, pageIndex);
			MallListResponseHandler handler = new MallListResponseHandler(MallActivity.this,IUserDesignExRes.class,pageIndex);
			recommendRequest = AddressRepository.getInstance().getClient().post(MallActivity.this,AppConfig.designExUrl,req,handler);		
		}
	}
	
	boolean saleEndReached;
			
	/**
	 * Same as finishSaleRefresh, but for the recommendation list and its end flag.
	 */
	final void finishRecommendRefresh() {
		recommendListView.onRefreshComplete();		
		if (recommendAdapter != null) {			
			recommendListView.setLoadState(
					recommendEndReached, recommendAdapter.getCount(),
					20);
		}
	}
	
	@Override
	public void handleEvent(String message, Object data) {
		// An account-exit event goes through the same back handling, so if the category popup is
		// open, the first such event only closes the popup.
		if (message.equals("global_account_exit")) {
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	/**
	 * An open category popup takes priority and is dismissed without leaving the screen. Otherwise
	 * the popup reference is dropped and the activity's normal back handling runs.
	 */
	private void handleBack() {
		if (categoryPopup != null && categoryPopup.isShowing()) {
			categoryPopup.dismiss();
		} else {
			categoryPopup = null;
			super.onBackPressed();
		}
	}
}
