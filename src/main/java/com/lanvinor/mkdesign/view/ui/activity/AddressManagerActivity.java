/*
 * Shows the saved addresses from the shared AddressRepository in a swipeable list, and sends HTTP
 * posts to AppConfig URLs to delete an address, set the default or query logistics. Each network
 * action shows a progress dialog first and passes a callback object that holds this activity, so
 * the replies are handled outside this class. updateEmptyState hides that progress and switches
 * between the list and the empty layout. onCreate reads the select mode from DataCache before
 * initView and initData, because initData hands that mode to the adapter. Changes reported through
 * onActivityResult set addressChanged, which onBackPressed turns into result 999 for the caller.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.lanvinor.mkdesign.R;
import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.IAddressDefaultReq;
import com.lanvinor.mkdesign.http.model.request.IDeleteAddressReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;
import ui.adapter.AddressAdapter;

/**
 * 描述：地址管理 ui
 */
public class AddressManagerActivity extends BaseActivity {

    //选择模式
    int selectMode;

    //增删改后是否需要刷新列表
    boolean addressChanged = false;

    private ListView addressList;
    private RelativeLayout emptyLayout;
    AddressAdapter adapter;
    /**
     * The back arrow and the add button share this one listener, and initData passes it to the
     * adapter as well.
     */
    private View.OnClickListener clickListener = new AddressClickListener(this);

    /**
     * Message codes for handler; fetchAddresses sends stateLoading when the repository holds no
     * addresses.
     */
    private final int stateLoading = 1;
    private final int stateEmpty = 2;
    private final int stateError = 3;

    /**
     * Built during field initialisation with no looper argument, so it uses the looper of the
     * thread that creates the activity; its messages go to AddressManagerHandlerCallback, which
     * holds this activity.
     */
    Handler handler = new Handler(new AddressManagerHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        // Key 32 holds the select mode; when nothing is cached selectMode stays 0, and the cast
        // needs the cached object to be an Integer.
        Object obj = DataCache.get(32);
        if (obj != null) {
            selectMode = (int) obj;
        }
        // initView must run before initData, which uses the addressList found there.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        TextView topText = (TextView) findViewById(R.id.tvTopTitle);
        topText.setText(R.string.address_manager);
        addressList = (ListView) findViewById(R.id.listView);      //地址列表控件
        addressList.setOnItemClickListener(new AddressItemClickListener(this));
        emptyLayout = (RelativeLayout) findViewById(R.id.linearLayout1);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.btnAdd).setOnClickListener(clickListener);

    }

    @Override
    protected void initData() {
        // The adapter starts with the repository's current addresses, so cached data shows before
        // any refresh.
        adapter = new AddressAdapter(this, AddressRepository.getInstance().getAddresses(), clickListener, selectMode);
        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(SwipeItemMangerImpl.Mode.Single);
        addressList.setAdapter(adapter);
        this.fetchAddresses();
    }


    @Override
    protected void handleEvent(String key, Object val) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 999 from request 30 or 31 is acted on, and the list reloads from the
        // repository, not from data, so it shows whatever the repository holds on return.
        if (resultCode == 999) {
            if (requestCode == 30 ||
                    requestCode == 31) {
                if (adapter != null) {
                    adapter.setAddresses(AddressRepository.getInstance().getAddresses());
                }
                updateEmptyState();
                addressChanged = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        if (addressChanged) {
            setResult(999);
        }
        super.onBackPressed();
    }

    //请求地址列表数据
    public void requestAddressList() {
        // Posts an empty BaseRequest; the reply is parsed as IAddressListRes by
        // AddressListCallback.
        AddressRepository.getInstance().getHttpClient().post(this, AppConfig.addressListUrl,
                new BaseRequest(), new AddressListCallback(this, IAddressListRes.class));
    }

    //设置默认地址
    final void setDefaultAddress(int position) {
        // position indexes the repository list, the same list the adapter shows, and is also
        // passed on to DefaultAddressCallback.
        String addressId = AddressRepository.getInstance().getAddress(position).AddressId;
        showProgress(R.string.please_wait, false);
        AddressRepository.getInstance().getHttpClient().post(this, AppConfig.setDefaultAddressUrl,
                new IAddressDefaultReq(addressId), new DefaultAddressCallback(this, BaseResponse.class, position));
    }

    //查询物流
    public void queryLogistics(String countryId) {
        showProgress(R.string.please_wait, false);
        AddressRepository.getInstance().getHttpClient().post(this,
                AppConfig.logisticsUrl, new IShippingReq(countryId),
                new LogisticsCallback(this, ILogisticsRes.class, countryId));
    }

    //请求地址列表
    private void fetchAddresses() {
        // Progress shows on both paths: with no cached addresses it stays up while the handler
        // takes over, while with, say, 3 cached addresses nothing is posted, the adapter gets the
        // list again and progress closes at once.
        showProgress(R.string.please_wait, false);
        if (AddressRepository.getInstance().getAddressCount() == 0) {
            this.handler.sendEmptyMessage(stateLoading);
        } else {
            this.adapter.setAddresses(AddressRepository.getInstance().getAddresses());
            this.dismissProgress();
        }
    }

    //删除地址
    public void deleteAddress(int index) {
        AddressInfo address = AddressRepository.getInstance().getAddress(index);
        // When no address is found, nothing is posted and no progress dialog appears.
        if (address != null) {
            this.showProgress(R.string.please_wait, false);
            AddressRepository.getInstance().getHttpClient().post(this,
                    AppConfig.deleteAddressUrl, new IDeleteAddressReq(address.AddressId),
                    new AddressDeleteResponseHandler(this, BaseResponse.class, index));
        }
    }

    /**
     * Also closes any progress dialog; with a count of 0 the list is hidden and the empty layout
     * shown, otherwise the reverse.
     */
    final void updateEmptyState() {
        this.dismissProgress();
        if (AddressRepository.getInstance().getAddressCount() == 0) {
            this.addressList.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.addressList.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    final void showDeleteDialog(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.delete_address_item);
        // Only the confirm listener receives the position of the row to delete.
        dialog.setPositiveButton(R.string.confirm, new AddressDeleteConfirmListener(this, position));
        dialog.setNegativeButton(R.string.cancel, new AddressDeleteCancelListener(this));
        dialog.create().show();
    }
}
