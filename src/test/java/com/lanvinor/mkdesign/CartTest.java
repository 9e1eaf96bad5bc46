/*
 * Drives the shopping cart end to end against the replacement server: each test signs a fresh
 * account into the app's session, seeds cart rows and addresses on the server, then opens the cart
 * screen from Home, from a direct launch or empty, and checks shown texts, ticks, totals and
 * started activities. UI work is asynchronous, so assertions go through TestServer.waitFor polls
 * rather than reading views right after a click. The static helpers signIn, waitForDesign,
 * assertTexts and waitForTexts are shared with DesignDescTest.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvinor.mkdesign.http.model.Cart;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.GoodsTypeActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopCartActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.AddressRepository;
import app.graphics.DataCache;
import server.AccountEndpoints;
import server.AddressEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart (issue 8, job 4) and its rules, with the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private ReplacementServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // The address repository is a shared singleton; saving null before every test keeps
        // addresses stored by an earlier test in the same process from reaching this one.
        AddressRepository.getInstance().saveAddresses(null);
    }

    /** A new account, signed in through the app's session; answers its user id. */
    static String signIn() throws ReplacementServer.Failure {
        // System.nanoTime makes the name differ on every call, so repeated sign-ins never register
        // the same account name twice on the shared server.
        AccountEndpoints.User user = TestServer.get().accounts.register("cart" + System.nanoTime(), null, "secret");
        UserInfo info = new UserInfo();
        info.UserId = user.UserId;
        info.Nickname = user.Nickname;
        info.userType = 1;
        UserSession.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), info);
        return user.UserId;
    }

    /** Job 4, from Home's cart icon: rows, ticks and total, +/- on the server, delete in edit mode, checkout. */
    @Test
    public void listsTicksChangesDeletesAndChecksOut() throws Exception {
        String user = signIn();
        server.carts.add(user, "100101", "D1", 1);
        server.carts.add(user, "100102", "D2", 2);
        AddressEndpoints.Address address = new AddressEndpoints.Address();
        address.UserId = user;
        address.CountryId = "1";
        server.addresses.add(address);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home refreshes its cart badge on this broadcast; the badge then shows the summed
        // quantities, 1 + 2 = 3.
        home.sendBroadcast(new Intent("global_account_login"));
        TextView badge = (TextView) home.findViewById(R.id.tvCount);
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        home.findViewById(R.id.ivTopRightImg).performClick();
        Activity cart = TestServer.followNextStarted();
        assertEquals(ShopCartActivity.class, cart.getClass());
        View root = cart.getWindow().getDecorView();
        // Texts are asserted only once the rows have loaded; totals start at ¥0 and the checkout
        // count at 0 because nothing is ticked yet.
        TestServer.waitFor(() -> TestServer.visibleTexts(root).contains("颜色：黑色"));
        assertTexts(root, "iPhone 6 手机壳", "¥49.00", "颜色：白色", "合计：¥0", "结算(0)");

        ListView list = (ListView) cart.findViewById(R.id.listView);
        // The second row's goods picture and masked design load asynchronously, so the test waits
        // for both drawables before clicking.
        waitForDesign(list.getChildAt(1).findViewById(R.id.frameLayout1));
        list.getChildAt(0).findViewById(R.id.frCheck).performClick();
        waitForTexts(root, "合计：¥49.00", "结算(1)");
        // Choose-all ticks every row: 1 + 2 = 3 items at ¥49.00 each gives ¥147.00.
        cart.findViewById(R.id.ivChooseAll).performClick();
        waitForTexts(root, "合计：¥147.00", "结算(3)");
        // quick taps on one row, then on another: each row's last quantity reaches the server
        for (int row : new int[] { 0, 0, 1, 1 }) {
            list.getChildAt(row).findViewById(R.id.ivRightArrow).performClick();
        }
        // Two plus taps per row take quantities 1→3 and 2→4, so 7 items × ¥49.00 = ¥343.00.
        waitForTexts(root, "合计：¥343.00", "结算(7)");
        // Advancing the main looper clock lets any delayed quantity update posted by the taps run
        // before edit mode starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the taps pause

        // edit mode: the ticked second row is deleted after the confirm
        cart.findViewById(R.id.btnTopRightBtn).performClick();
        waitForTexts(root, "完成", "删除");
        // All rows are still ticked from choose-all; this tap unticks the first, so only the
        // second row (quantity 4) is deleted.
        list.getChildAt(0).findViewById(R.id.frCheck).performClick();
        cart.findViewById(R.id.relativeLayout1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion goes through the server, so the row count is polled until the list shrinks to
        // one.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        cart.findViewById(R.id.btnTopRightBtn).performClick();

        // checkout: address and shipping, then the order screen with the ticked row
        while (shadowOf(cart).getNextStartedActivityForResult() != null) {
            // the starts so far
        }
        // The empty loop above drains the starts recorded so far, so the start read below is the
        // checkout's; this tap ticks the remaining row.
        list.getChildAt(0).findViewById(R.id.frCheck).performClick();
        cart.findViewById(R.id.relativeLayout1).performClick();
        TestServer.waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult order = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(ShopOrderInfoActivity.class.getName(), order.intent.getComponent().getClassName());
        // Request code 40 matches the DataCache key where the ordered rows are put, and key 100
        // tells the order screen the order came from the cart.
        assertEquals(40, order.requestCode);
        assertEquals("shopCart", DataCache.get(100));
        List<?> ordered = (ArrayList<?>) DataCache.get(40);
        assertEquals(1, ordered.size());
        // The remaining row was the first, raised from 1 to 3 by its two plus taps.
        assertEquals(3, ((Cart) ordered.get(0)).Num);

        // the server kept the new quantity and the deletion
        Activity again = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // A fresh cart screen reloads from the server; its total is ¥0 because a new screen starts
        // with nothing ticked.
        TestServer.waitFor(() -> TestServer.visibleTexts(again.getWindow().getDecorView()).contains("合计：¥0"));
        ListView rows = (ListView) again.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // Quantity 3 here proves the last tap on the first row reached the server.
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());
    }

    /** An empty cart shows its empty view, whose link opens the design entry. */
    @Test
    public void emptyCartShowsItsEmptyView() throws Exception {
        signIn();
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // The empty view (linearLayout2) appears only after the cart request answers with no rows,
        // while the list block and the edit button stay hidden.
        TestServer.waitFor(() -> cart.findViewById(R.id.linearLayout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.btnTopRightBtn).getVisibility());
        cart.findViewById(R.id.tv_jump_design).performClick();
        assertEquals(GoodsTypeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /** Checkout needs a ticked row; − at quantity 1 removes the row, after a confirm. */
    @Test
    public void checkoutNeedsATickAndMinusAtOneRemoves() throws Exception {
        String user = signIn();
        server.carts.add(user, "100101", "D1", 1);
        server.carts.add(user, "200101", "D3", 1);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getChildCount() == 2);
        // Checkout with nothing ticked shows a toast and starts no activity.
        cart.findViewById(R.id.relativeLayout1).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        // Minus at quantity 1 asks for a confirm instead of lowering the count; the negative
        // button keeps both rows.
        list.getChildAt(0).findViewById(R.id.ivLeftArrow).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, list.getAdapter().getCount());
        // The same minus confirmed with the positive button removes the row on the server, which
        // the poll below waits for.
        list.getChildAt(0).findViewById(R.id.ivLeftArrow).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row left is the second goods (200101), whose name is checked as proof the first one
        // went.
        waitForTexts(cart.getWindow().getDecorView(), "纯棉T恤");
        assertEquals(1, UserSession.getInstance().getPoints());
    }

    /** Waits until the design frame shows the goods and, over it, the masked design. */
    static void waitForDesign(View frame) {
        // Child 0 of the frame is the goods picture and child 1 the design over it; both load
        // asynchronously, so both drawables must be present.
        TestServer.waitFor(() -> ((ImageView) ((ViewGroup) frame).getChildAt(0)).getDrawable() != null
                && ((ImageView) ((ViewGroup) frame).getChildAt(1)).getDrawable() != null);
    }

    /**
     * Checks once, with no wait; a failure message lists every text shown so a missing one is easy
     * to spot.
     */
    static void assertTexts(View root, String... texts) {
        List<String> shown = TestServer.visibleTexts(root);
        for (String text : texts) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    /**
     * Polls until every given text is shown at the same time; the first missing text makes that
     * poll return false.
     */
    static void waitForTexts(View root, String... texts) {
        TestServer.waitFor(() -> {
            List<String> shown = TestServer.visibleTexts(root);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }
}
