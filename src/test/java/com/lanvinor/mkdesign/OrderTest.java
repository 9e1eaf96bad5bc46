/*
 * Robolectric tests that drive the shop's order screens the way a signed-in user would: from Home
 * through the mall, checkout, the pay-mode dialog, web or WeChat payment, my orders and the parcel
 * screen, while a replacement server answers the app's requests. setUp registers a fresh user,
 * signs it in through UserSession, empties the cached addresses and shipping choices, and adds one
 * default address on the server. The private helpers chain screens by following the intent each
 * click started, and they deliver finished screens' results to their callers by hand.
 * TestServer.waitFor polls until the app's background answers have reached the views.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.AddressManagerActivity;
import com.lanvinor.mkdesign.view.ui.activity.GoodsTypeActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.OrderLogisticsActivity;
import com.lanvinor.mkdesign.view.ui.activity.OrderPaymentFinishActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoNotPayActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoPaidActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrdersListActivity;
import com.lanvinor.mkdesign.view.ui.activity.WebViewActivity;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.AddressRepository;
import app.graphics.DataCache;
import server.AccountEndpoints;
import server.AddressEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, orders and payment: checkout, pay, my orders, share for a coupon; from Home as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Counts setUp calls across the class's tests so that each registered user name differs.
     */
    private static int count;
    private ReplacementServer server;
    private AccountEndpoints.User user;
    private AddressEndpoints.Address address;

    @Before
    public void setUp() throws Exception {
        // The server whose accounts, addresses and orders each test fills directly, without going
        // through the app.
        server = TestServer.get();
        // The counter and the last five digits of nanoTime keep names apart between tests and
        // runs; the third setUp at a nanoTime ending in 04217 registers "buyer3_4217".
        String name = "buyer" + (++count) + "_" + System.nanoTime() % 100000;
        user = server.accounts.register(name, name + "@mail.example", "secret1");
        UserInfo info = new UserInfo();
        info.UserId = user.UserId;
        // Signs the app in as the new user without a login screen; only UserId is filled in.
        UserSession.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), info);
        // Empties the locally saved address list and the saved shipping choices of countries "1"
        // and "2", the ids address() is given, so nothing an earlier test cached shows up on
        // checkout.
        AddressRepository.getInstance().saveAddresses(new ArrayList<>());
        AddressRepository.getInstance().saveLogistics("1", null);
        AddressRepository.getInstance().saveLogistics("2", null);
        // The first address the server holds for this user; checkout shows it as "张三", the first
        // name joined with the fixed last name.
        address = server.addresses.add(address("1", "张", "深圳"));
    }

    /**
     * Builds an address for the current user where only country, first name and city vary; Area,
     * City, Villages and Address1 joined give "广东深圳南山科技路1号", which the paid-order screen is
     * checked against.
     */
    private AddressEndpoints.Address address(String countryId, String firstName, String city) {
        AddressEndpoints.Address address = new AddressEndpoints.Address();
        address.UserId = user.UserId;
        address.CountryId = countryId;
        address.FirstName = firstName;
        address.LastName = "三";
        address.Phone = "13800000000";
        address.Area = "广东";
        address.City = city;
        address.Villages = "南山";
        address.Address1 = "科技路1号";
        return address;
    }

    /** Home, mall, the first recommended design (iPhone 6 case, white, 49.00), buy now: the checkout screen. */
    private ShopOrderInfoActivity checkout() {
        // Returns only once the share-coupon offer has appeared; an empty coupon answer keeps it
        // away, so tests that expect one use openCheckout instead.
        ShopOrderInfoActivity checkout = openCheckout();
        TestServer.waitFor(() -> texts(checkout).contains("分享给好友，立减5元"));
        return checkout;
    }

    /** The same, as soon as the order screen opens. */
    private ShopOrderInfoActivity openCheckout() {
        // setup() takes the activity through create, start and resume, so Home's views can be
        // clicked at once.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.relativeLayout1).performClick();
        Activity mall = TestServer.followNextStarted();
        // The recommendations sit inside the pull-to-refresh widget; the inner ListView is the one
        // that holds the adapter.
        ListView list = ((PTRefreshListView) mall.findViewById(R.id.recommandlistView)).getRefreshableView();
        // Waits for more than two rows so that position 1, clicked next, is loaded.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        Activity detail = TestServer.followNextStarted();
        // Buy now opens a popup window rather than a new screen; the popup's confirm button goes
        // on to the order screen.
        detail.findViewById(R.id.relativeLayout4).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        // The order screen may not have started when the click returns, so the test polls for it
        // before following it.
        TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return (ShopOrderInfoActivity) TestServer.followNextStarted();
    }

    /** Home, profile, my orders: the list once page 1 has arrived. */
    private ShopOrdersListActivity myOrders() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The profile is reached through Home's top-left icon, and view_1 on it is the my-orders
        // row.
        home.findViewById(R.id.ivTopLeftImg).performClick();
        TestServer.followNextStarted().findViewById(R.id.view_1).performClick();
        ShopOrdersListActivity orders = (ShopOrdersListActivity) TestServer.followNextStarted();
        // The list is only returned after the progress indicator is gone, which is after the
        // page-1 request has been answered.
        TestServer.waitFor(() -> !orders.isProgressShowing());
        return orders;
    }

    private String placeOrder() throws Exception {
        // Places an order straight on the server for the default address, with fixed goods values
        // and quantity 1, and skips the checkout screens; it returns the new order's id, which
        // markPaid and ship take.
        return server.orders.place(user.UserId, address.AddressId, "1-1", "100101", "D1", 1);
    }

    private static List<String> texts(Activity screen) {
        // Collects the texts shown anywhere in the screen's window, so assertions need not know
        // which view holds which value.
        return TestServer.visibleTexts(screen.getWindow().getDecorView());
    }

    /** The child screen has finished: its result goes to the screen that started it. */
    private static void returnTo(Activity caller, Activity child) {
        // A screen that has not finished has no result yet; this assertion stops a result from
        // being delivered too early.
        assertTrue(child.isFinishing());
        // Robolectric does not hand a finished screen's result to its caller by itself, so this
        // calls the caller's result path with the child's result code and data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Places the order (once): the pay-mode dialog. */
    private static Dialog payModes(Activity screen) {
        screen.findViewById(R.id.tvCheckOut).performClick();
        // The tvOk check tells the pay-mode dialog apart from any earlier dialog still recorded as
        // the latest one.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOk) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Places the order (once) and picks the pay mode at this index (0 Alipay, 1 WeChat) in the dialog. */
    private static void pay(Activity screen, int mode) {
        Dialog modes = payModes(screen);
        RadioGroup group = (RadioGroup) modes.findViewById(R.id.radioGroup);
        // Finds the radio button by its position in the group and checks its id, as a tap would.
        group.check(group.getChildAt(mode).getId());
        modes.findViewById(R.id.tvOk).performClick();
    }

    /**
     * Without the Alipay app: the web pay page of the order, then back from it; the page takes no payment, unless the
     * test has the server mark the order paid meanwhile. Answers the order's id.
     */
    private String payOnWebPage(Activity screen, boolean paidMeanwhile) {
        // Index 0 is Alipay; with no Alipay package installed, the app opens its web pay page.
        pay(screen, 0);
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        WebViewActivity page = (WebViewActivity) TestServer.followNextStarted();
        String url = page.getIntent().getStringExtra("TargetUrl");
        // Fails with the URL as the message if the page is not the order's PaySend page.
        assertTrue(url, url.contains("Pay/PaySend?primaryId="));
        // The id is everything after the first '=', so ".../Pay/PaySend?primaryId=123" gives
        // "123".
        String orderId = url.substring(url.indexOf('=') + 1);
        if (paidMeanwhile) {
            // The order is marked paid while the web page is in front, so the app's check after
            // the page closes finds it paid.
            server.orders.markPaid(orderId);
        }
        // Back closes the page, and returnTo then brings its result to the paying screen.
        page.onBackPressed();
        returnTo(screen, page);
        return orderId;
    }

    private static AlertDialog waitForDialog(String message) {
        // Polls until the latest alert dialog carries exactly this message; an older dialog still
        // recorded as the latest is ignored until a new one replaces it.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void settle() {
        // Each of the ten rounds gives the main looper 100 ms of virtual time and background
        // threads 50 ms of real time to post their answers: about one second on the looper clock
        // and half a second of wall time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Job 1: checkout shows goods, address, shipping, coupon and total; address and shipping change; the order is placed. */
    @Test
    public void checkoutChangesAddressAndShippingThenPlacesOrder() throws Exception {
        // A second address, in country "2" with city Boston, which the test later picks from the
        // address list.
        server.addresses.add(address("2", "李", "Boston"));
        ShopOrderInfoActivity checkout = checkout();
        List<String> shown = texts(checkout);
        // 49.00 for the goods plus 8.00 standard shipping and a coupon of 0 make 57.00.
        assertTrue(shown.toString(), shown.containsAll(List.of("张三", "China 标准快递", "iPhone 6 手机壳", "¥49.00",
                "商品金额：¥49.00", "运费：¥8.00", "¥0", "¥57.00")));

        checkout.findViewById(R.id.linearLayout2).performClick();
        Activity shipping = TestServer.followNextStarted();
        ((ListView) shipping.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // Position 1 of the shipping list is express; once the result is delivered, 49.00 plus
        // 20.00 gives 69.00.
        returnTo(checkout, shipping);
        assertTrue(texts(checkout).containsAll(List.of("China 加急快递", "运费：¥20.00", "¥69.00")));

        checkout.findViewById(R.id.linearLayout1).performClick();
        AddressManagerActivity addresses = (AddressManagerActivity) TestServer.followNextStarted();
        ((ListView) addresses.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // The address list finishes on its own after an item is picked, so the test waits for that
        // before delivering its result.
        TestServer.waitFor(addresses::isFinishing);
        returnTo(checkout, addresses);
        // Picking the second address changes the country, and the express shipping follows it to
        // the United States option.
        assertTrue(texts(checkout).containsAll(List.of("李三", "United States 加急快递")));

        // Pays with Alipay, which opens the web pay page; the test stops there and does not return
        // from it.
        pay(checkout, 0);
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertTrue(TestServer.followNextStarted() instanceof WebViewActivity);
        ShopOrdersListActivity orders = myOrders();
        // The order stays awaiting payment; 169.00, with 49.00 for the goods and no coupon, leaves
        // 120.00 for United States express.
        assertTrue(texts(orders).containsAll(List.of("状态：待付款", "实付：¥169.00")));
    }

    /** Job 2: each way of paying stays unpaid and says so; once the server has the order paid, the paid check finishes. */
    @Test
    public void payStaysUnpaidUntilTheServerHasItPaid() throws Exception {
        ShopOrderInfoActivity checkout = checkout();
        // First way: closing the web page without paying brings up the unpaid notice, which its
        // negative button closes.
        payOnWebPage(checkout, false);
        waitForDialog("支付未完成，可在“我的订单”中继续支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // A package under the Alipay app's name makes the app take its Alipay-app path, so it
        // skips the web page and asks whether to give up paying; the negative answer keeps
        // checkout open.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        pay(checkout, 0);
        waitForDialog("确定放弃支付吗？订单可在“我的订单”中继续支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Removed again so that the later Alipay payment in this test reaches the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(alipay.packageName);

        pay(checkout, 1); // WeChat answers that the user cancelled: no paid check
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The screen started for WeChat is already finishing once followed.
        assertTrue(TestServer.followNextStarted().isFinishing());
        // Gives any paid check time to raise a dialog; since none is showing, the cancel answer
        // led to no check.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WXAPIFactory.answerPaymentsWith(0); // WeChat says paid: the app asks the server, which has it unpaid
        pay(checkout, 1);
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        TestServer.followNextStarted();
        // Set back once this payment's screen has been followed, so only this payment gets the
        // paid answer.
        WXAPIFactory.answerPaymentsWith(-2);
        Button close = waitForDialog("支付未完成，可在“我的订单”中继续支付").getButton(AlertDialog.BUTTON_NEGATIVE);
        // Here the unpaid notice's negative button reads "关闭".
        assertEquals("关闭", close.getText().toString());
        close.performClick();

        // This time the server has the order paid before the page closes, so the paid check passes
        // and the finish screen opens.
        payOnWebPage(checkout, true);
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        OrderPaymentFinishActivity finished = (OrderPaymentFinishActivity) TestServer.followNextStarted();
        // linearLayout1 on the finish screen opens the paid order's details, which show "已付款" once
        // loaded.
        finished.findViewById(R.id.linearLayout1).performClick();
        ShopOrderInfoPaidActivity paid = (ShopOrderInfoPaidActivity) TestServer.followNextStarted();
        TestServer.waitFor(() -> texts(paid).contains("已付款"));
        // linearLayout2 leads through one more screen to GoodsTypeActivity; both started screens
        // are followed in turn.
        finished.findViewById(R.id.linearLayout2).performClick();
        TestServer.followNextStarted();
        assertTrue(TestServer.followNextStarted() instanceof GoodsTypeActivity);
    }

    /** Job 3: my orders page by page; an unpaid order closed after a confirm; another paid from its own screen. */
    @Test
    public void myOrdersPagesClosesAndPays() throws Exception {
        // 21 orders are one more than the 20 rows of the first page, so the list must load a
        // second page.
        for (int i = 0; i < 21; i++) {
            placeOrder();
        }
        ShopOrdersListActivity orders = myOrders();
        ListView list = ((PTRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        // The wrapped adapter counts only order rows, without the header and footer views the
        // ListView adds.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(20, rows.getCount());
        // Selecting the row before the last scrolls to the end, which makes the list ask for page
        // 2; settle lets that request run.
        list.setSelection(list.getCount() - 2);
        settle();
        TestServer.waitFor(() -> rows.getCount() == 21);
        // Back to the top so that the views findViewById finds below belong to the first order.
        list.setSelection(0);
        settle();

        // findViewById returns the first matching view, the top order's delete icon; confirming
        // closes that order.
        orders.findViewById(R.id.iv_order_delete).performClick();
        waitForDialog("确定要取消这个订单吗？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> texts(orders).contains("状态：已关闭"));

        // Position 2 of the list, headers included, opens an order that is still unpaid.
        list.performItemClick(null, 2, 0);
        ShopOrderInfoNotPayActivity unpaid = (ShopOrderInfoNotPayActivity) TestServer.followNextStarted();
        // One web payment that fails, then one the server has paid, both from the unpaid order's
        // own screen.
        payOnWebPage(unpaid, false);
        waitForDialog("支付未完成，可在“我的订单”中继续支付").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        payOnWebPage(unpaid, true);
        TestServer.waitFor(() -> shadowOf(unpaid).peekNextStartedActivity() != null);
        Activity finished = TestServer.followNextStarted();
        // Backing out of the finish screen and handing results back up the chain returns to the
        // list, which then shows both statuses.
        finished.onBackPressed();
        returnTo(unpaid, finished);
        returnTo(orders, unpaid);
        settle();
        assertTrue(texts(orders).toString(), texts(orders).containsAll(List.of("状态：已关闭", "状态：已支付")));
    }

    /** Job 3: a paid order's details; a shipped order's parcel (carrier, waybill, trace). */
    @Test
    public void paidOrderDetailsAndParcel() throws Exception {
        // An order placed, paid and shipped on the server only; the app first sees it in my
        // orders.
        String orderId = placeOrder();
        server.orders.markPaid(orderId);
        server.orders.ship(orderId);
        ShopOrdersListActivity orders = myOrders();
        // The first check_order button is this order's, since it is the only order.
        orders.findViewById(R.id.check_order).performClick();
        ShopOrderInfoPaidActivity paid = (ShopOrderInfoPaidActivity) TestServer.followNextStarted();
        // Details are checked only once the shipped status "已发货" has arrived; 57.00 is the goods
        // plus standard shipping.
        TestServer.waitFor(() -> texts(paid).contains("已发货"));
        assertTrue(texts(paid).toString(), texts(paid).containsAll(List.of("张三", "广东深圳南山科技路1号", "¥57.00")));
        assertTrue(texts(paid).toString().contains("离开分拣中心，发往深圳"));

        orders.findViewById(R.id.tv_check_logistics).performClick();
        OrderLogisticsActivity parcel = (OrderLogisticsActivity) TestServer.followNextStarted();
        TestServer.waitFor(() -> texts(parcel).contains("顺丰速运"));
        String shown = texts(parcel).toString();
        assertTrue(shown, shown.contains("运单号：SF") && shown.contains("iPhone 6 手机壳"));
        // The trace is listed newest first: leaving the sorting center, then arriving at it, then
        // being picked up.
        assertTrue(shown, shown.indexOf("离开分拣中心") < shown.indexOf("到达分拣中心") && shown.indexOf("到达分拣中心") < shown.indexOf("已揽件"));
    }

    /** Empty answers (bodies that parse to nothing) to the coupon and to a paid order's details leave each screen open and idle. */
    @Test
    public void emptyAnswersLeaveCheckoutAndOrderDetailsOpen() throws Exception {
        // The next answer to the coupon request comes back empty; it is set before opening so that
        // it hits the request checkout makes as it starts.
        TestServer.emptyAnswerOnce("Order/GetCouponMoney");
        ShopOrderInfoActivity checkout = openCheckout();
        // Waits for the request to end, then checks that the screen stayed open and shows no
        // share-coupon offer.
        TestServer.waitFor(() -> !checkout.isProgressShowing());
        assertFalse(checkout.isFinishing());
        assertFalse(texts(checkout).contains("分享给好友，立减5元"));

        // A paid order, so the list's check_order button opens the paid-details screen.
        server.orders.markPaid(placeOrder());
        ShopOrdersListActivity orders = myOrders();
        // Set just before the click so that the details request gets the empty answer.
        TestServer.emptyAnswerOnce("Order/Detailed");
        orders.findViewById(R.id.check_order).performClick();
        ShopOrderInfoPaidActivity paid = (ShopOrderInfoPaidActivity) TestServer.followNextStarted();
        TestServer.waitFor(() -> !paid.isProgressShowing());
        assertFalse(paid.isFinishing());
    }

    /** The parcel screen recreated without its order (the app's cache is gone) opens with no goods. */
    @Test
    public void parcelScreenWithoutItsOrderOpensEmpty() {
        // With null stored under 52, the parcel screen is built with no intent.
        DataCache.put(52, null);
        OrderLogisticsActivity parcel = Robolectric.buildActivity(OrderLogisticsActivity.class).setup().get();
        // The goods count is the goods_count string formatted with 0.
        assertTrue(texts(parcel).contains(parcel.getString(R.string.goods_count, 0)));
    }

    /** Job 4: sharing from checkout earns the share coupon, taken off the total. */
    @Test
    public void shareTakesCouponOffTotal() {
        ShopOrderInfoActivity checkout = checkout();
        // The share screen opens from checkout; its SMS row is the channel used here.
        checkout.findViewById(R.id.tv_share_more).performClick();
        Activity share = TestServer.followNextStarted();
        share.findViewById(R.id.tv_duanxin).performClick();
        // Waits until checkout shows the coupon as earned.
        TestServer.waitFor(() -> texts(checkout).contains("已获得分享优惠券，立减5元"));
        // payOnWebPage follows the next started screen, so the SMS intent must be off the queue
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the SMS app
        // 57.00 less the 5.00 share coupon gives 52.00.
        assertTrue(texts(checkout).toString(), texts(checkout).containsAll(List.of("分享优惠券 ¥-5.00", "¥52.00")));
        payOnWebPage(checkout, false);
        // The order placed afterwards keeps the coupon: my orders shows 52.00 paid.
        assertTrue(texts(myOrders()).contains("实付：¥52.00"));
    }

    /** Closing the pay-mode dialog asks whether to give up paying; yes goes home, the order stays unpaid. */
    @Test
    public void closingPayModesAsksThenGoesHome() {
        ShopOrderInfoActivity checkout = checkout();
        // Closing the dialog pays nothing; the positive answer to the give-up question goes to
        // Home.
        payModes(checkout).findViewById(R.id.iv_close_window).performClick();
        waitForDialog("确定放弃支付吗？订单可在“我的订单”中继续支付").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertTrue(TestServer.followNextStarted() instanceof HomeActivity);
        // The order was still placed, and my orders shows it awaiting payment.
        assertTrue(texts(myOrders()).contains("状态：待付款"));
    }

    /** A user without orders sees the empty view. */
    @Test
    public void noOrdersShowsEmptyView() {
        // The user from setUp has placed no orders.
        ShopOrdersListActivity orders = myOrders();
        View empty = ((PTRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView().getEmptyView();
        // The empty view checked is the one set on the inner list.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
