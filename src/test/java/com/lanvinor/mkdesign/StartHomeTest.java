/*
 * Drives the launch screens under Robolectric against the shared replacement server. Launches come
 * with and without the guideUsed preference, and the tests cover the guide pager, Home's config
 * refresh, cart badge, menu entries and double-Back exit, the resource map screen, the
 * once-per-version preload dialog, and two intent Action extras. Every Home launch goes through
 * startHome: splash, then one second of main-looper time, then the newest started intent is built
 * as a real activity. Server-side state (users, works, cart lines) is made by the static helpers
 * before the screens start. Answers that arrive on worker threads are awaited with
 * TestServer.waitFor.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvinor.mkdesign.view.account.PlatformAccount;
import com.lanvinor.mkdesign.view.account.PlatformAccountStore;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.GoodsTypeActivity;
import com.lanvinor.mkdesign.view.ui.activity.GuideActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.MallActivity;
import com.lanvinor.mkdesign.view.ui.activity.ResourceMapActivity;
import com.lanvinor.mkdesign.view.ui.activity.SplashActivity;
import com.lanvinor.mkdesign.view.widget.LoadResourceProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import server.AccountEndpoints;
import server.ProfileEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: first launch with the guide, later launch to Home (config refresh, cart badge), the resource pre-fetch screen. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    /**
     * The one server of the JVM, shared by every test; it keeps users and works from earlier
     * tests, which is why savedAccount makes a fresh name each time.
     */
    private ReplacementServer server;
    /**
     * shadowOf(app) exposes the queue of activities the app asked to start; each
     * getNextStartedActivity call takes one intent off it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestServer.get();
        // Each test starts with no signed-in user unless it saves an account itself.
        UserSession.getInstance().clearSession();
    }

    /** A later launch (the guide was seen): splash, then Home. */
    static HomeActivity startHome() {
        // With the guide marked as seen, splash routes to Home instead of the guide.
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "guideUsed", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Splash starts its next screen only after looper time passes, so the clock is advanced
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast throws ClassCastException if splash went anywhere but Home.
        return (HomeActivity) TestServer.followNextStarted();
    }

    /** A signed-up user whose account the app saved at an earlier sign-in, and who has a saved work. */
    static AccountEndpoints.User savedAccount(ReplacementServer server) throws Exception {
        // nanoTime modulo 10,000,000 keeps at most seven digits, for example "u4821937", so
        // repeated calls almost always give names the shared server hasn't seen.
        String name = "u" + System.nanoTime() % 10000000;
        // The user is registered on the server only; the app gets the credentials through the
        // saved PlatformAccount, which Home signs in with on start.
        AccountEndpoints.User user = server.accounts.register(name, name + "@mail.example", "secret1");
        PlatformAccountStore.saveAccount(RuntimeEnvironment.getApplication(), new PlatformAccount(PlatformAccount.TYPE_ACCOUNT, name, "secret1"));
        return user;
    }

    /** A saved work of the user: made (Works/Add) and its picture uploaded (Works/Upload) by the design screens. */
    static ProfileEndpoints.Work work(ReplacementServer server, String userId) {
        // Makes a work for goods 1001, then gives its first source's SaveId a picture URL on this
        // server named after the work's WorksId.
        ProfileEndpoints.Work work = server.profile.addWork(userId, "1001", 1);
        server.profile.setWorkFile(work.Source.get(0).SaveId, server.baseUrl + "img/" + work.WorksId + ".png");
        return work;
    }

    /** A form POST to the server, as the app's cart screens send it. */
    static void post(ReplacementServer server, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        // With output enabled, writing the body turns the default GET into a POST.
        http.setDoOutput(true);
        // The body is sent when the stream closes, before the answer is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx reply makes getInputStream throw; a 2xx reply fails the test unless its JSON
        // holds "Status":1.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"Status\":1"));
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensHome() {
        // No guideUsed flag is set, so splash takes the first-launch path.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent last = shadowOf(app).getNextStartedActivity(); // the guide, over the sign-in screen started before it
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, last).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Four pages; the loop steps through pages 1 to 3, giving each change half a second of
        // looper time to settle.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // On the last page the slider hides and the button row shows; btnAdd there finishes the
        // guide and opens Home.
        assertEquals(View.GONE, guide.findViewById(R.id.layoutSlider).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layoutBtn).getVisibility());
        guide.findViewById(R.id.btnAdd).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensHomeWhichRefreshesTheConfig() throws Exception {
        HomeActivity home = startHome();
        // The please-wait dialog is shown while the config refresh runs.
        assertTrue(pleaseWaitShown(home));
        // The stored update time changes to the server's config time only once the refresh answer
        // has been handled.
        TestServer.waitFor(() -> "20160101000000".equals(PreferenceHelper.getInstance().getString(app, "interf_update_time")));
        assertFalse(home.isProgressShowing());
        ViewPager banner = home.findViewById(R.id.viewPager);
        assertTrue(banner.getChildCount() > 0);
        // Text views are collected from the whole decor view, skipping hidden subtrees, so each
        // entry label must actually be on screen.
        List<String> texts = TestServer.visibleTexts(home.getWindow().getDecorView());
        for (int entry : new int[] { R.string.home_profile, R.string.home_cart, R.string.home_mall, R.string.home_design }) {
            assertTrue(texts.contains(home.getString(entry)));
        }
        // relativeLayout1 opens the mall and relativeLayout4 the goods types; each check takes the
        // newest started intent off the queue.
        home.findViewById(R.id.relativeLayout1).performClick();
        assertEquals(MallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.relativeLayout4).performClick();
        assertEquals(GoodsTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a config newer than the server's gets no data, so its time stays
        PreferenceHelper.getInstance().put(app, "interf_update_time", "20170101000000");
        HomeActivity again = startHome();
        TestServer.waitFor(() -> !again.isProgressShowing());
        Thread.sleep(300); // the answer is saved on a thread of its own
        assertEquals("20170101000000", PreferenceHelper.getInstance().getString(app, "interf_update_time"));
    }

    @Test
    public void savedAccountSignsInAndTheBadgeShowsTheServersCartCount() throws Exception {
        AccountEndpoints.User user = savedAccount(server);
        // Three of SKU 100101 go into the user's server cart before Home starts, so the badge has
        // a count to show.
        post(server, "Cart/Add", "UserId=" + user.UserId + "&skuId=100101&num=3&worksId=" + work(server, user.UserId).WorksId);
        TextView badge = startHome().findViewById(R.id.tvCount);
        // The badge stays hidden until both sign-in and the cart count answer have arrived.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void resourceMapCountsAndLoadsTheConfigsImages() {
        ResourceMapActivity map = Robolectric.buildActivity(ResourceMapActivity.class).setup().get();
        // btn_all counts the config's images and starts loading them.
        map.findViewById(R.id.btn_all).performClick();
        String total = ((TextView) map.findViewById(R.id.tv_all_count)).getText().toString();
        assertTrue(total, total.matches("总共有\\d+张图片"));
        // All non-digits are stripped from the total label, so a label holding 12 gives count 12.
        int count = Integer.parseInt(total.replaceAll("\\D", ""));
        TextView loaded = map.findViewById(R.id.tv_count);
        // The loaded label may be empty at first; the wait ends once its digits reach the total,
        // for example 12 of 12, or after ten seconds.
        TestServer.waitFor(() -> loaded.getText().length() > 0
                && Integer.parseInt(loaded.getText().toString().replaceAll("\\D", "")) >= count);
    }

    @Test
    public void resourcesArePreloadedOncePerVersion() {
        startHome();
        // The first Home launch preloads resources and shows LoadResourceProgressDialog.
        assertTrue(shown(LoadResourceProgressDialog.class));
        // This clears the record of shown dialogs, so the next check sees only what the second
        // launch shows.
        ShadowDialog.reset();
        startHome();
        assertFalse(shown(LoadResourceProgressDialog.class));
    }

    @Test
    public void secondBackWithinTwoSecondsLeavesTheApp() {
        HomeActivity home = startHome();
        // The key is released through onKeyUp as the system would; a first Back only leaves Home
        // open.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // No clock time passes between the presses, well within two seconds, so this second press
        // finishes Home.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void continueShoppingOnHomeStartsADesign() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // newIntent delivers the extra to the running Home through onNewIntent; Action 60 makes it
        // start GoodsTypeActivity at once.
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("Action", 60));
        assertEquals(GoodsTypeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideOpenedFromSettingsGoesBackInsteadOfHome() {
        // With Action 52, btnAdd on the last page only finishes the guide, so nothing is left in
        // the started queue.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, new Intent(app, GuideActivity.class).putExtra("Action", 52)).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        guide.findViewById(R.id.btnAdd).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Dialogs without a tvContent view are skipped; only one showing the please_wait string
     * counts.
     */
    private static boolean pleaseWaitShown(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tvContent);
            if (content != null && screen.getString(R.string.please_wait).equals(content.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * getShownDialogs lists every dialog shown since the last ShadowDialog.reset, including ones
     * already dismissed.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return true;
            }
        }
        return false;
    }
}
