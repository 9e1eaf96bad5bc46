/*
 * Shopping cart screen: it loads the cart, lets the user tick rows, edit or delete them, and
 * totals the ticked rows. Before moving to the order screen, it checks that an address and that
 * address's logistics exist. Selection lives in cartAdapter.checked, one int per row with 1
 * meaning ticked, and isAllChecked, isNoneChecked, getCheckedCount, getCheckedPrice and
 * getCheckedCarts all read it. Network calls go through the shared client with handler classes
 * that call back into this activity. Address, logistics and quantity work is queued on
 * messageHandler under the MSG_ codes. editMode switches the checkout button between delete and
 * check-out.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.base.PriceUtils;
import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.DataCache;
import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.ICartBatchDeleteReq;
import com.lanvinor.mkdesign.http.model.request.ICartDeleteReq;
import com.lanvinor.mkdesign.http.model.request.IShippingReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.IAddressListRes;
import com.lanvinor.mkdesign.http.model.response.ICartRes;
import com.lanvinor.mkdesign.http.model.response.ILogisticsRes;
import ui.adapter.CartAdapter;

import java.util.ArrayList;

/**
 * 购物车页面
 */
public class ShopCartActivity extends BaseActivity implements ShippingCheckHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);

        initView();

        initData();
    }

    @Override
    protected void initView() {
        // The symbol is fetched before any summary is built, because updateSummary puts it in
        // front of every price.
        currencySymbol = GoodsRepository.getInstance().getCurrencySymbol(this.getApplicationContext());
        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.cart);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        findViewById(R.id.tv_jump_design).setOnClickListener(clickListener);
        findViewById(R.id.relativeLayout1).setOnClickListener(clickListener);

        editButton = (Button) findViewById(R.id.btnTopRightBtn);
        editButton.setOnClickListener(clickListener);
        // The edit button stays hidden until updateEmptyState sees at least one row.
        editButton.setVisibility(View.INVISIBLE);

        contentLayout = findViewById(R.id.linearLayout1);
        emptyLayout = findViewById(R.id.linearLayout2);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter gets the same click listener, so row buttons reach ShopCartClickListener as
        // well.
        cartAdapter = new CartAdapter(this, clickListener);

        checkoutText = (TextView) findViewById(R.id.tvCheckOut);
        selectAllIcon = (ImageView) findViewById(R.id.ivChooseAll);
        selectAllIcon.setOnClickListener(clickListener);

        highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.tenColor));
        countText = (TextView) findViewById(R.id.tvCount);

        listView.setAdapter(cartAdapter);

    }

    /**
     * The span starts at character 3 and runs for count.length() characters, so the formatted
     * string must put count at offset 3. For a count of "$12.50" the span covers characters 3 to
     * 9.
     */
    private SpannableStringBuilder buildSummaryText(int stringId, String count) {
        builder.clear();
        String string = getString(stringId, count);
        builder.append(string);
        builder.setSpan(highlightSpan, 3, count.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void initData() {
        loadCart();
    }

    @Override
    protected void handleEvent(String event, Object params) {
        if (event.equals("global_account_exit")) {
            onBackPressed();
        }
    }

    /**
     * An empty checked array leaves the flag true, so an empty cart counts as all checked.
     */
    final boolean isAllChecked() {
        boolean isAllChecked = true;

        int length = cartAdapter.checked.length;

        for (int i = 0; i < length; i++) {
            if (cartAdapter.checked[i] != 1) {
                isAllChecked = false;
                break;
            }
        }
        return isAllChecked;
    }

    /**
     * Likewise true for an empty cart, so an empty cart is both all checked and none checked.
     */
    final boolean isNoneChecked() {
        boolean isNoneChecked = true;

        int length = cartAdapter.checked.length;

        for (int i = 0; i < length; i++) {
            if (cartAdapter.checked[i] == 1) {
                isNoneChecked = false;
                break;
            }
        }
        return isNoneChecked;
    }

    /**
     * 获取选中的商品总数
     */
    final int getCheckedCount() {
        int length = cartAdapter.checked.length;
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (cartAdapter.checked[i] == 1) {
                count += cartAdapter.getCarts().get(i).Num;
            }
        }
        return count;
    }

    /**
     * Adds Num times Price for each ticked row as a float. For example, 2 at 9.5 plus 1 at 3 gives
     * 22.
     */
    private float getCheckedPrice() {
        float price = 0;
        int length = cartAdapter.checked.length;
        for (int i = 0; i < length; i++) {
            if (cartAdapter.checked[i] == 1) {
                price += cartAdapter.getCarts().get(i).Num * cartAdapter.getCarts().get(i).Price;
            }
        }

        return price;
    }

    private ArrayList<Cart> getCheckedCarts() {
        ArrayList<Cart> carts = new ArrayList<>();
        // The loop runs to getCount() but indexes checked, so both must have the same length.
        int count = cartAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (cartAdapter.checked[i] == 1) {
                carts.add(cartAdapter.getCart(i));
            }
        }
        return carts;
    }

    final void updateSummary() {
        // In edit mode the button reads delete, but the total below is still computed from the
        // ticked rows.
        if (editMode) {
            checkoutText.setText(R.string.delete);
        } else {
            checkoutText.setText(getString(R.string.check_out_all, "" + getCheckedCount()));
        }
        countText.setText(buildSummaryText(R.string.count_all, currencySymbol + PriceUtils.formatPrice(getCheckedPrice())));
    }

    private void loadCart() {
        // While the cart request handle is held, a second load does nothing.
        if (request != null) {
            return;
        }
        showProgress(R.string.please_wait);
        // Unlike the other posts in this class, this call passes no context argument.
        request = AddressRepository.getInstance().getClient().post(AppConfig.cartListUrl, new BaseRequest(), new CartResponseHandler(this, ICartRes.class));
    }

    RequestHandle request;

    /**
     * Sums Num over every row, ticked or not.
     */
    final int getTotalNum() {
        int size = cartAdapter.getCarts().size();
        int num = 0;
        for (int i = 0; i < size; i++) {
            num += cartAdapter.getCarts().get(i).Num;
        }
        return num;
    }

    /**
     * A count of -1 hides both layouts. A count of 0 shows the empty layout, and any positive
     * count shows the list. editMode is reset whenever the list is not shown, and the button text
     * is then refreshed to match.
     */
    final void updateEmptyState(int count) {
        if (count == -1) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.INVISIBLE);
            editMode = false;
        } else {
            if (count > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                editMode = false;
            }
        }
        updateEditButton();
    }

    final void updateEditButton() {
        if (editMode) {
            editButton.setText(R.string.done);
        } else {
            editButton.setText(R.string.edit);
        }
    }

    /**
     * Message codes handled by MessageCallback; scheduleNumChange uses MSG_CHANGE_NUM and
     * checkLogisticsThenPay uses MSG_LOAD_ADDRESSES and MSG_LOAD_LOGISTICS.
     */
    private final int MSG_CHANGE_NUM = 0;
    private final int MSG_LOAD_ADDRESSES = 1;
    private final int MSG_LOAD_LOGISTICS = 2;
    private final int MSG_DISMISS_PROGRESS = 3;

    Handler messageHandler = new Handler(new MessageCallback(this));

    /**
     * 检验地址和物流选择
     */
    public final void checkLogisticsThenPay() {
        // The second argument is false here; the same call is used before each delete request.
        showProgress(R.string.please_wait, false);
        // With no address, MSG_LOAD_ADDRESSES is sent. If the first address's country has no cached
        // logistics, MSG_LOAD_LOGISTICS is sent with the country as obj. Otherwise it goes
        // straight to the order. The progress shown here stays until goToOrder or the handler ends
        // it.
        int count = AddressRepository.getInstance().getAddressCount();
        if (count == 0) {
            messageHandler.sendEmptyMessage(MSG_LOAD_ADDRESSES);
        } else {
            AddressInfo address = AddressRepository.getInstance().getAddress(0);

            String country = address.CountryId;
            ArrayList<Logistics> logistics = AddressRepository.getInstance().getLogistics(country);
            if (logistics == null || logistics.size() == 0) {
                Message msg = Message.obtain(messageHandler, MSG_LOAD_LOGISTICS, country);
                msg.sendToTarget();
            } else {
                goToOrder();
            }
        }
    }

    /**
     * 商品数量修改计划
     *
     * @param cart     商品
     * @param position 商品位置
     */
    void scheduleNumChange(Cart cart, int position) {
        // A repeat request for selectedPosition replaces that row's pending request and waits 500 ms,
        // so only its last one runs; other rows' pending requests stay. Any other position is sent at once.
        if (selectedPosition != position) {
            Message msg = Message.obtain(messageHandler, MSG_CHANGE_NUM, cart);
            msg.sendToTarget();
        } else {
            messageHandler.removeMessages(MSG_CHANGE_NUM, cart);
            messageHandler.sendMessageDelayed(Message.obtain(messageHandler, MSG_CHANGE_NUM, cart), 500);
        }
    }

    /**
     * 商品删除提示
     */
    void confirmRemove(Cart cart) {
        // The positive listener keeps the cart to delete; a cancel only goes to
        // ShopCartDismissListener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove)
                .setMessage(R.string.prompt_remove)
                .setIcon(null)
                .setPositiveButton(R.string.confirm, new DeleteCartItemConfirmListener(this, cart))
                .setNegativeButton(R.string.cancel, new ShopCartDismissListener(this)).create().show();
    }

    /**
     * Same prompt as confirmRemove, but the positive listener holds a list of cart ids for one
     * batch request.
     */
    void confirmBatchRemove(ArrayList<String> ids) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove)
                .setMessage(R.string.prompt_remove)
                .setIcon(null)
                .setPositiveButton(R.string.confirm, new DeleteCartItemsConfirmListener(this, ids))
                .setNegativeButton(R.string.cancel, new ShopCartCloseListener(this)).create().show();
    }

    void deleteCart(Cart cart) {
        showProgress(R.string.please_wait, false);
        // The handler gets the cart, so the reply can be matched to the row that was deleted.
        AddressRepository.getInstance().getClient().post(this, AppConfig.deleteCartUrl, new ICartDeleteReq(cart.CartId), new CartItemDeleteResponseHandler(this, BaseResponse.class, cart));
    }

    void deleteCarts(ArrayList<String> cartIds) {
        showProgress(R.string.please_wait, false);
        // The id list is passed to both the request and the handler.
        AddressRepository.getInstance().getClient().post(this, AppConfig.batchDeleteCartUrl, new ICartBatchDeleteReq(cartIds), new CartItemsBatchResponseHandler(this, BaseResponse.class, cartIds));
    }

    public void requestAddressList() {
        // No progress dialog is started here, unlike deleteCart and deleteCarts.
        AddressRepository.getInstance().getClient().post(this, AppConfig.addressListUrl, new BaseRequest(), new AddressListResponseHandler(this, IAddressListRes.class));
    }

    public void loadLogistics(String country) {
        // The country goes to the handler as well as the request, so the reply can be stored under
        // that country.
        AddressRepository.getInstance().getClient().post(this, AppConfig.logisticsUrl, new IShippingReq(country), new LogisticsResponseHandler(this, ILogisticsRes.class, country));
    }

    public final void goToOrder() {
        // The progress from checkLogisticsThenPay is dismissed even when an empty cart means no
        // navigation happens.
        dismissProgress();
        // Nothing happens on an empty cart. With rows present, the cached list can still be empty
        // if no row is ticked.
        if (cartAdapter != null && cartAdapter.getCount() > 0) {
            // Key 40 holds the ticked carts and key 100 names the source. The request code 40
            // matches the branch in onActivityResult.
            DataCache.put(40, getCheckedCarts());
            DataCache.put(100, "shopCart");
            navigate(ShopOrderInfoActivity.class, true, 40);
        }
    }

    private ForegroundColorSpan highlightSpan;

    private TextView countText;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    ImageView selectAllIcon;
    TextView checkoutText;
    private Button editButton;
    private View emptyLayout;
    private View contentLayout;
    private ListView listView;
    CartAdapter cartAdapter;
    boolean editMode;
    private String currencySymbol;
    /**
     * -1 means no row is selected, so the first quantity change for any row is sent at once.
     */
    int selectedPosition = -1;

    private View.OnClickListener clickListener = new ShopCartClickListener(this);
    /**
     * Ids gathered in edit mode, in the form confirmBatchRemove and deleteCarts take.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 999 from request 30 repeats a tap on relativeLayout1 through the shared listener.
        // Result 999 from the order screen (request 40) closes the cart.
        if (resultCode == 999 && requestCode == 30) {
            findViewById(R.id.relativeLayout1).performClick();
        } else if (resultCode == 999 && requestCode == 40) {
            onBackPressed();
        }
    }
}
