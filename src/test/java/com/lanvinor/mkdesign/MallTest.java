/*
 * Drives the mall screens end to end under Robolectric against the shared test server: recommended
 * designs with paging and category filtering, subjects, a design's detail with cart, buy and
 * share, and the goods-type path into the design editor. Each test starts from a freshly built
 * HomeActivity through fromHome, taps an entry, and follows the started activity with
 * TestServer.followNextStarted. The helpers below tap rows, pick categories from the popup, and
 * fake a pull-down gesture, and TestServer.waitFor polls until asynchronous loads show up. setUp
 * resets the session and saved addresses before every test, so each test begins signed out with no
 * address unless it sets them itself.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinor.mkdesign.http.model.AddressInfo;
import com.lanvinor.mkdesign.http.model.DesignWorksUserExt;
import com.lanvinor.mkdesign.http.model.Logistics;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.AddAddressInfoCNActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import com.lanvinor.mkdesign.view.ui.activity.GoodsActivity;
import com.lanvinor.mkdesign.view.ui.activity.GoodsTypeActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.MallActivity;
import com.lanvinor.mkdesign.view.ui.activity.MallGoodsDetailActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShareActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopCartActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoActivity;
import com.lanvinor.mkdesign.view.ui.activity.SubjectActivity;
import com.lanvinor.mkdesign.view.ui.activity.UserLoginActivity;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.AddressRepository;
import app.graphics.DataCache;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, the mall: recommended designs, special subjects, design detail, goods types and goods, from Home. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /** Whether the server's catalogue got its 20 more mugs (also in the subject of 早安马克杯), for paging. */
    private static boolean mugsAdded;
    /**
     * Taken from TestServer.get() in every setUp; signIn registers accounts on it.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // The static flag means the 20 extra mugs are added only on the first setUp while the
        // class stays loaded, so later tests do not keep growing the mug category.
        if (!mugsAdded) {
            for (int i = 1; i <= 20; i++) {
                server.mall.addDesign("D6", "马克杯 " + i);
            }
            mugsAdded = true;
        }
        // Clearing both lets each test choose its own signed-in and address state;
        // buyWithoutAddressOpensAddAddress relies on the address list being empty here.
        UserSession.getInstance().clearSession();
        AddressRepository.getInstance().saveAddresses(null);
    }

    /** Job 1: designs with cover, name and price; the category popup filters; the list end loads page 2; pull down reloads page 1. */
    @Test
    public void mallListsPagesAndFiltersRecommendedDesigns() {
        Activity mall = fromHome(R.id.relativeLayout1);
        assertTrue(mall instanceof MallActivity);
        PTRefreshListView pull = (PTRefreshListView) mall.findViewById(R.id.recommandlistView);
        ListView list = pull.getRefreshableView();
        // The wait covers both the first page of 20 rows and the cover image of the second child
        // having loaded, so the texts checked next belong to drawn, filled rows.
        TestServer.waitFor(() -> rows(list) == 20 && ((ImageView) list.getChildAt(1).findViewById(R.id.ivIcon0)).getDrawable() != null);
        assertTrue(TestServer.visibleTexts(list).containsAll(List.of("星空手机壳", "¥49.00", "猫咪手机壳")));

        pickCategory(mall, R.id.iv_select, "T恤");
        TestServer.waitFor(() -> rows(list) == 2);
        assertTrue(TestServer.visibleTexts(list).containsAll(List.of("字母T恤", "¥89.00", "红色涂鸦T恤")));

        pickCategory(mall, R.id.iv_select, "马克杯");
        TestServer.waitFor(() -> TestServer.visibleTexts(list).contains("早安马克杯"));
        // The mug category holds at least the 20 added mugs, so its first page is exactly 20 rows
        // and a second page exists.
        assertEquals(20, rows(list));
        // Selecting the position just past the last design scrolls to the list end, which is what
        // asks the server for page 2.
        list.setSelection(rows(list));
        TestServer.waitFor(() -> rows(list) > 20);
        pullDown(pull);
        // Pulling down reloads only page 1, so the row count drops back to exactly 20.
        TestServer.waitFor(() -> rows(list) == 20);
        // The refresh keeps the mug filter: a mug is still listed and a phone case from the
        // unfiltered list is not.
        assertTrue(TestServer.visibleTexts(list).contains("早安马克杯"));
        assertFalse(TestServer.visibleTexts(list).contains("星空手机壳"));
    }

    /** A design answered without covers, or in a colour its goods has no SKU for, still lists; the one without covers opens. */
    @Test
    public void designsWithoutCoverOrSkuStillList() {
        Activity mall = fromHome(R.id.relativeLayout1);
        ListView list = ((PTRefreshListView) mall.findViewById(R.id.recommandlistView)).getRefreshableView();
        pickCategory(mall, R.id.iv_select, "手机壳");
        TestServer.waitFor(() -> TestServer.visibleTexts(list).containsAll(List.of("星空手机壳", "猫咪手机壳")));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The adapter items themselves are edited, so the list must be told its data changed
            // before the rows redraw.
            if (item instanceof DesignWorksUserExt && "星空手机壳".equals(((DesignWorksUserExt) item).Name)) {
                ((DesignWorksUserExt) item).ListDesignCover.clear();
            } else if (item instanceof DesignWorksUserExt && "猫咪手机壳".equals(((DesignWorksUserExt) item).Name)) {
                ((DesignWorksUserExt) item).WorkDesignUserExt.Color = -1;
            }
        }
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // Runs the posted redraw work; the explicit measure and layout that follow give the list a
        // 1080 by 1920 frame so its children are rebuilt from the edited items.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestServer.visibleTexts(list).containsAll(List.of("星空手机壳", "猫咪手机壳")));
        tapRow(list, "星空手机壳");
        ((DesignWorksUserExt) DataCache.get(12)).ListDesignCover.clear(); // the design the screen opens on
        Activity detail = TestServer.followNextStarted();
        assertFalse(detail.isFinishing());
        // With its covers cleared, the detail screen still opens and reports a page total of 0
        // instead of finishing.
        assertEquals("of 0", text(detail, R.id.ivPageAll));
    }

    /** Job 2: the special tab lists subjects; a subject shows its designs, page by page and by category. */
    @Test
    public void subjectShowsItsDesignsByPageAndCategory() {
        Activity mall = fromHome(R.id.relativeLayout1);
        // tv_4 switches the mall to its special tab, whose list has the id listView.
        mall.findViewById(R.id.tv_4).performClick();
        ListView subjects = ((PTRefreshListView) mall.findViewById(R.id.listView)).getRefreshableView();
        TestServer.waitFor(() -> rows(subjects) == 2);
        assertTrue(TestServer.visibleTexts(subjects).containsAll(List.of("夏日清凉", "办公好物")));

        tapRow(subjects, "办公好物");
        Activity subject = TestServer.followNextStarted();
        assertTrue(subject instanceof SubjectActivity);
        assertTrue(TestServer.visibleTexts(subject.getWindow().getDecorView()).containsAll(List.of("办公好物", "桌上和手边的小物")));
        ListView designs = ((PTRefreshListView) subject.findViewById(R.id.listView)).getRefreshableView();
        // Twenty rows is one full page; selecting past the end then must load more than 20.
        TestServer.waitFor(() -> rows(designs) == 20);
        designs.setSelection(rows(designs));
        TestServer.waitFor(() -> rows(designs) > 20);

        // In a subject the category popup hangs off ivScreen, not iv_select as in the mall.
        pickCategory(subject, R.id.ivScreen, "手机壳");
        TestServer.waitFor(() -> rows(designs) == 1);
        assertTrue(TestServer.visibleTexts(designs).containsAll(List.of("山水大屏手机壳", "¥59.00")));
    }

    /** Job 3: a design's detail; add to cart asks a signed-out user to sign in, and for a signed-in one fills the cart. */
    @Test
    public void designDetailAddsToCart() throws Exception {
        Activity detail = openDesign("手机壳", "星空手机壳");
        assertEquals("星空手机壳", text(detail, R.id.tv_name));
        assertEquals("¥49.0", text(detail, R.id.tv_price));
        // The page total and the lvDetail row count both being 2 show the design's two pictures
        // reach both views.
        assertEquals("of 2", text(detail, R.id.ivPageAll));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lvDetail)).getCount());

        detail.findViewById(R.id.relativeLayout1).performClick();
        // Signed out, add to cart does not add anything; it starts the login screen instead.
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        detail.findViewById(R.id.relativeLayout1).performClick();
        // The cart badge updates after the server answers, so the test polls for "1" rather than
        // asserting at once.
        TestServer.waitFor(() -> "1".equals(text(detail, R.id.tvCount)));
        detail.findViewById(R.id.relativeLayout2).performClick();
        Activity cart = TestServer.followNextStarted();
        assertTrue(cart instanceof ShopCartActivity);
        TestServer.waitFor(() -> TestServer.visibleTexts(cart.getWindow().getDecorView()).contains("iPhone 6 手机壳"));
    }

    /** Job 3: buy opens the pay popup with its quantity, then the order screen; share opens the share screen. */
    @Test
    public void designDetailBuysAndShares() throws Exception {
        signIn();
        AddressInfo address = new AddressInfo();
        address.CountryId = "1";
        // The saved address's CountryId matches the key the logistics list is saved under, which
        // lets buy go to the order screen; without them the add-address screen opens, as
        // buyWithoutAddressOpensAddAddress shows.
        AddressRepository.getInstance().saveAddresses(new ArrayList<AddressInfo>(List.of(address)));
        AddressRepository.getInstance().saveLogistics("1", new ArrayList<Logistics>(List.of(new Logistics())));
        Activity detail = openDesign("T恤", "红色涂鸦T恤");

        detail.findViewById(R.id.relativeLayout4).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        View popup = pay.getContentView();
        assertEquals("1", ((TextView) popup.findViewById(R.id.tvCount)).getText().toString());
        popup.findViewById(R.id.ivLeftArrow).performClick();
        popup.findViewById(R.id.ivRightArrow).performClick();
        // Worked trace: the count starts at 1, the left arrow does not take it below 1, and the
        // right arrow raises it to 2; had left reached 0, right would have left it at 1 and this
        // would fail.
        assertEquals("2", ((TextView) popup.findViewById(R.id.tvCount)).getText().toString());
        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals(ShopOrderInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The values under keys 100 and 102 are what the order screen is handed; the cached design
        // carries the chosen quantity of 2.
        assertEquals("mallPay", DataCache.get(100));
        assertEquals(2, ((DesignWorksUserExt) DataCache.get(102)).WorkDesignUserExt.Num);

        // The first back press only dismisses the pay popup and leaves the detail screen running.
        detail.onBackPressed();
        assertFalse(pay.isShowing());
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.ivTopRightImg).performClick();
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("mall", share.getStringExtra("share_content"));
        // The share intent carries a path to an image file that must already exist with content.
        assertTrue(new java.io.File(share.getStringExtra("share_image_path")).length() > 0);
    }

    /** Job 4: start a design: goods types, a type's goods, then the design editor for the chosen goods. */
    @Test
    public void startADesignFromGoodsTypes() {
        Activity types = fromHome(R.id.relativeLayout4);
        assertTrue(types instanceof GoodsTypeActivity);
        ListView typeList = (ListView) types.findViewById(R.id.listView);
        TestServer.waitFor(() -> typeList.getChildCount() > 0);
        assertTrue(TestServer.visibleTexts(typeList).containsAll(List.of("手机壳", "T恤", "马克杯")));

        tapRow(typeList, "手机壳");
        Activity goods = TestServer.followNextStarted();
        assertTrue(goods instanceof GoodsActivity);
        ListView goodsList = (ListView) goods.findViewById(R.id.listView);
        TestServer.waitFor(() -> goodsList.getChildCount() > 0);
        assertTrue(TestServer.visibleTexts(goodsList).containsAll(List.of("iPhone 6 手机壳", "¥49.00", "iPhone 6 Plus 手机壳", "¥59.00")));

        tapRow(goodsList, "iPhone 6 Plus 手机壳");
        // Tapping a goods row stores it under key 10 before the editor starts, so the stored goods
        // id must be the tapped one.
        assertEquals("1002", ((TempGoodsTrans) DataCache.get(10)).getGoods().GoodsId);
        assertTrue(TestServer.followNextStarted() instanceof DesignActivity);
    }

    /** Back first closes the category popup, then leaves the mall. */
    @Test
    public void backClosesCategoryPopupFirst() {
        Activity mall = fromHome(R.id.relativeLayout1);
        mall.findViewById(R.id.iv_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        mall.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(mall.isFinishing());
        mall.onBackPressed();
        assertTrue(mall.isFinishing());
    }

    /** Buying with no address: the server's address list is empty, so the add-address screen opens. */
    @Test
    public void buyWithoutAddressOpensAddAddress() throws Exception {
        signIn();
        Activity detail = openDesign("手机壳", "猫咪手机壳");
        detail.findViewById(R.id.relativeLayout4).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        // The add-address screen starts only after an asynchronous address lookup, so the test
        // waits until some activity start is queued.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AddAddressInfoCNActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Home, then the entry with this id: the screen it opens. */
    private static Activity fromHome(int entry) {
        // A new HomeActivity is built on each call, so every path into the mall starts from a
        // fresh home screen.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entry).performClick();
        return TestServer.followNextStarted();
    }

    /** Home, mall, the category, then the recommended design of this name: its detail screen. */
    private static Activity openDesign(String category, String name) {
        Activity mall = fromHome(R.id.relativeLayout1);
        ListView list = ((PTRefreshListView) mall.findViewById(R.id.recommandlistView)).getRefreshableView();
        pickCategory(mall, R.id.iv_select, category);
        TestServer.waitFor(() -> TestServer.visibleTexts(list).contains(name));
        tapRow(list, name);
        Activity detail = TestServer.followNextStarted();
        assertTrue(detail instanceof MallGoodsDetailActivity);
        return detail;
    }

    /** A new account at the server, signed in. */
    private void signIn() throws Exception {
        // System.nanoTime makes every name unique, so register never meets an account left by an
        // earlier test.
        String name = "mall" + System.nanoTime();
        UserInfo user = new UserInfo();
        // Only the UserId the server hands back is kept; nickname and user type are set locally
        // and the session is filled directly, without the login screen.
        user.UserId = server.accounts.register(name, name + "@example.com", "secret1").UserId;
        user.Nickname = name;
        user.userType = 1;
        UserSession.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Opens the category popup under the anchor and taps the row of this name. */
    private static void pickCategory(Activity screen, int anchor, String name) {
        screen.findViewById(anchor).performClick();
        // The popup's content view is itself the category ListView.
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Waiting for more than three drawn rows makes sure the categories have loaded before
        // searching them.
        TestServer.waitFor(() -> rows.getChildCount() > 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestServer.visibleTexts(rows.getChildAt(i)).contains(name)) {
                // The tap goes to the row's rlLayout child, not the row itself.
                rows.getChildAt(i).findViewById(R.id.rlLayout).performClick();
                return;
            }
        }
        // Only drawn rows are searched, so a category scrolled out of view also ends here.
        throw new AssertionError("no category " + name);
    }

    /** Taps the visible row that shows this text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.visibleTexts(list.getChildAt(i)).contains(text)) {
                // Child indexes count from the first visible row; for example, child 2 with first
                // visible position 3 is adapter position 5, headers included.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger scrolling the list back to its top, then pulling it down and letting go. */
    private static void pullDown(PTRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Scrolling back a screen height at a time continues until the first row is both the first
        // position and not cut off at the top, so the pull starts from the very top.
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-list.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        // Down at y 10, a small move to 60, then a long move to 600 and release there: a 590 pixel
        // drag down at x 100, all stamped with the same time.
        int[] ys = { 10, 60, 600, 600 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
        }
    }

    /** The designs in a pull-to-refresh list (its refresh header and load-more footer left out). */
    private static int rows(ListView list) {
        // For example, 22 items with one refresh header and one load-more footer count as 20
        // designs.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call checks a different
        // start; null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
