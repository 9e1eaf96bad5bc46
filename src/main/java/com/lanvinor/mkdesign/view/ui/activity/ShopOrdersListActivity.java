/*
 * Shows the user's orders page by page in a pull-to-refresh list and lets one order be closed.
 * loadOrders posts one page request at a time, guarded by listRequest, to
 * ShopOrdersListResponseHandler together with the page number. Pull, refresh, last-item and
 * item-click events go to separate listener classes that each receive this activity. Closing works
 * on selectedOrder: confirmCloseOrder shows a dialog the user must answer, and closeOrder posts a
 * close request for that order's PrimaryId.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import ui.adapter.OrderListAdapter;

import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.request.IOrderCloseReq;
import com.lanvinor.mkdesign.http.model.request.IOrderListReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IOrderListRes;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

public class ShopOrdersListActivity extends BaseActivity {

	PTRefreshListView orderListView;
	OrderListAdapter orderAdapter;
	RequestHandle listRequest;
	long lastLoadTime;
	// 是否已加载到最后一页订单数据
	boolean endReached;
	IOrderListRes.AJson listData;
	// 要关闭的订单数据
	BJson selectedOrder;

	// 订单列表的页码
	int pageIndex = 1;

	private View.OnClickListener itemClickListener = new ShopOrdersClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle))
				.setText(R.string.my_order);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(itemClickListener);
		orderListView = (PTRefreshListView) findViewById(R.id.listView);
		// The inflated empty view shows whenever the adapter holds no orders.
		orderListView.setEmptyView(LayoutInflater.from(this).inflate(
				R.layout.empty_view_order, null));
		((ListView) orderListView.getRefreshableView())
				.setDivider(new ColorDrawable(0xffffffff));
		((ListView) orderListView.getRefreshableView()).setDividerHeight(15);
		((ListView) orderListView.getRefreshableView())
				.setSelector(new ColorDrawable(0));
		((ListView) orderListView.getRefreshableView())
				.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

		// 设置下拉、拉动事件，拉动加载
		orderListView.setOnPullEventListener(new OrdersPullDownListener(this));
		orderListView.setOnRefreshListener(new OrdersRefreshListener(this));
		orderListView.setOnLastItemVisibleListener(new OrdersLoadMoreListener(this));
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));

		orderAdapter = new OrderListAdapter(this, itemClickListener);
		orderListView.setAdapter(orderAdapter);
	}

	@Override
	protected void initData() {
		// The first page loads with the progress dialog shown; the pageIndex field already starts
		// at 1.
		loadOrders(1, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 999 for request 42 redraws the current adapter data; no new page is
		// requested.
		if (resultCode == 999
				&& requestCode == 42) {
			orderAdapter.notifyDataSetChanged();
		}
	}

	final void confirmCloseOrder() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.prompt_pay_close).setTitle("")
				.setPositiveButton(R.string.confirm, new ShopOrdersConfirmListener(this))
				.setNegativeButton(R.string.cancel, new ShopOrdersDismissListener(this)).show();

		// Back presses and outside touches do not dismiss it, so it closes only through its two
		// buttons.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	final void closeOrder() {
		// Without a selected order nothing is posted and no progress shows.
		if (selectedOrder != null) {
			showProgress(R.string.please_wait, false);
			IOrderCloseReq orderCloseReq = new IOrderCloseReq(selectedOrder.Primary.PrimaryId);
			AddressRepository
					.getInstance()
					.getHttpClient()
					.post(this, AppConfig.closeOrderUrl, orderCloseReq,
							new ShopOrdersCloseResponseHandler(this, BaseResponse.class));
		}
	}

	/**
	 * The pageIndex parameter shadows the field and goes to both the request and the handler; this
	 * method leaves the field unchanged. While listRequest is set, calls are ignored, so
	 * overlapping pulls post only one request.
	 */
	void loadOrders(int pageIndex, boolean showLoading) {
		if (listRequest == null) {
			if (showLoading) {
				showProgress(R.string.please_wait);
			}
			IOrderListReq orderListReq = new IOrderListReq(pageIndex);
			listRequest = AddressRepository
					.getInstance()
					.getHttpClient()
					.post(AppConfig.orderPageListUrl, orderListReq,
							new ShopOrdersListResponseHandler(this, IOrderListRes.class, pageIndex));
		}
	}

	final void refreshListComplete() {
		orderListView.onRefreshComplete();
		if (orderAdapter != null) {
			// Passes endReached, the current order count and 20 to the list; skipped while the
			// adapter is absent.
			orderListView.setLoadState(endReached, orderAdapter.getOrders().size(), 20);
		}
	}

	@Override
	protected void handleEvent(String type, Object data) {
		// An account-exit event closes this screen.
		if (type.equals("global_account_exit")) {
			onBackPressed();
		}
	}
}
