/*
 * Tests the design preview opened after a design is saved: a work is created on the replacement
 * server the way the editor creates one, wrapped with its goods into a TempGoodsTrans under
 * DataCache key 10, and the preview activity is built to read it. The test then switches colour,
 * adds to cart, opens the cart, buys now, shares and starts another design, reading the activities
 * started through the application's shadow. lastStarted drains that queue, so each check sees only
 * what was started since the previous call.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinor.mkdesign.http.model.Pay;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.WorksImage;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.DesignDescActivity;
import com.lanvinor.mkdesign.view.ui.activity.GoodsTypeActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShareActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopCartActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShopOrderInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AddressRepository;
import app.data.GoodsRepository;
import app.graphics.DataCache;
import server.AddressEndpoints;
import server.ProfileEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The design preview after saving a design (issue 8, job 3), with the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DesignDescTest {

    private ReplacementServer server;
    /**
     * The application context, used both for building the goods data and for reading activities
     * started from any context.
     */
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // Saving null before every test keeps addresses stored by an earlier test in the shared
        // repository out of this one.
        AddressRepository.getInstance().saveAddresses(null);
    }

    /** A work of the user, saved as the design screen saves it (Works/Add, then its picture by Works/Upload). */
    WorksImage saveWork(String user) {
        // Adds a work for goods 1001 and points its first source's SaveId at a picture URL on the
        // server, as the editor's upload would.
        ProfileEndpoints.Work work = server.profile.addWork(user, "1001", 1);
        // The picture URL is built from the server's base URL and the work id, so each work gets
        // its own image path.
        ProfileEndpoints.Image image = server.profile.setWorkFile(work.Source.get(0).SaveId, server.baseUrl + "img/" + work.WorksId + ".png");
        WorksImage saved = new WorksImage();
        saved.WorksId = image.WorksId;
        saved.SaveId = image.SaveId;
        saved.FileUrl = image.FileUrl;
        return saved;
    }

    /** The preview as the design screen opens it after the upload: its goods, SKU 0 and the saved work. */
    DesignDescActivity openPreview(WorksImage saved) {
        // The preview reads its goods from DataCache key 10, so this must be stored before the
        // activity is built.
        DataCache.put(10, TempGoodsTrans.Builder.create(GoodsRepository.getInstance().getGoods(app, "1001"))
                .setWorksImage(saved).builder(app));
        return Robolectric.buildActivity(DesignDescActivity.class).setup().get();
    }

    /** Job 3: the colour strip switches the SKU; add to cart (badge), the cart, buy now, share, design another. */
    @Test
    public void addsBuysSharesAndDesignsAnother() throws Exception {
        String user = CartTest.signIn();
        // Points are reset because the session singleton keeps them between tests.
        UserSession.getInstance().setPoints(0);
        AddressEndpoints.Address address = new AddressEndpoints.Address();
        address.UserId = user;
        address.CountryId = "1";
        server.addresses.add(address);
        DesignDescActivity preview = openPreview(saveWork(user));
        View root = preview.getWindow().getDecorView();
        CartTest.assertTexts(root, "¥49.0", "加入购物车", "立即购买", "分享");
        CartTest.waitForDesign(preview.findViewById(R.id.frameLayout1));
        TextView badge = (TextView) preview.findViewById(R.id.tvCount);
        // The new account's cart is empty, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        RecyclerView colours = (RecyclerView) preview.findViewById(R.id.recyclerViewColor);
        assertEquals(2, colours.getAdapter().getItemCount());
        // The second colour selects the second SKU, 100102, which the buy-now check below expects.
        colours.getChildAt(1).performClick();
        preview.findViewById(R.id.relativeLayout1).performClick();
        // Adding to the cart goes through the server; the badge turns visible with 1 once the
        // count comes back.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        preview.findViewById(R.id.relativeLayout2).performClick();
        Activity cart = TestServer.followNextStarted();
        assertEquals(ShopCartActivity.class, cart.getClass());
        // The cart shows the colour line of the black SKU just added.
        TestServer.waitFor(() -> TestServer.visibleTexts(cart.getWindow().getDecorView()).contains("颜色：黑色"));

        preview.findViewById(R.id.relativeLayout4).performClick();
        // Buy now is asynchronous and may start from another context, so the application's shadow,
        // which records starts from every context, is polled.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ShopOrderInfoActivity.class.getName(), lastStarted().getComponent().getClassName());
        // Key 100 tells the order screen it came from buy now, and key 89 carries the Pay with the
        // chosen SKU.
        assertEquals("payNow", DataCache.get(100));
        assertEquals("100102", ((Pay) DataCache.get(89)).getSkuId());

        preview.findViewById(R.id.btnTopRightBtn).performClick();
        Intent share = lastStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("design_desc", share.getStringExtra("share_content"));
        // The share screen receives the path of a picture file the preview wrote; a non-zero
        // length shows it was really written.
        assertTrue(new java.io.File(share.getStringExtra("share_image_path")).length() > 0);

        preview.findViewById(R.id.view_2).performClick();
        assertEquals(GoodsTypeActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    /** The activity the app asked for last. */
    Intent lastStarted() {
        // Reads the first start, then keeps replacing it with each later one until the queue is
        // empty; the result is null when nothing was started, and the queue is left drained for
        // the next check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        return intent;
    }
}
