/*
 * Robolectric tests of the signed-in profile area, reached from Home after the account saved by
 * StartHomeTest signs in at launch. openProfile returns the profile's ActivityController, so tests
 * can also drive its lifecycle: stepping it through the background for the album, camera and crop
 * screens, or recreating it while the camera is in front. The tests cover the works grid, page by
 * page and through its long-press menu, the settings and about rows, feedback, and the web page.
 * Results from pickers and crop are fed back with receiveResult, and the grid and popup helpers
 * turn adapter positions into child views.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvinor.mkdesign.http.model.WorksUserExt;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.AboutUsActivity;
import com.lanvinor.mkdesign.view.ui.activity.AddressManagerActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignDescActivity;
import com.lanvinor.mkdesign.view.ui.activity.FeedbackActivity;
import com.lanvinor.mkdesign.view.ui.activity.GuideActivity;
import com.lanvinor.mkdesign.view.ui.activity.HomeActivity;
import com.lanvinor.mkdesign.view.ui.activity.ShareActivity;
import com.lanvinor.mkdesign.view.ui.activity.UserProfileActivity;
import com.lanvinor.mkdesign.view.ui.activity.UserPwdChangeActivity;
import com.lanvinor.mkdesign.view.ui.activity.WebViewActivity;
import com.lanvinor.mkdesign.view.widget.CsGridViewFooterLoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.AppConfig;
import server.AccountEndpoints;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: profile, avatar, works (open, delete, share), settings and about, feedback, web page; signed in, from Home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ReplacementServer server;
    private AccountEndpoints.User user;
    /**
     * The Robolectric application; its shadow records started screens and the latest popup window,
     * which openProfile, menu and the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Clears any session an earlier test left, so the sign-in that openProfile waits for comes
        // from the saved account at launch.
        UserSession.getInstance().clearSession();
        // The saved account's user; its Nickname, Mail and HeadUrl are checked against what the
        // screens show.
        user = StartHomeTest.savedAccount(server);
    }

    /** A later launch signs the saved account in; Home's profile icon opens the profile. */
    private ActivityController<UserProfileActivity> openProfile() {
        HomeActivity home = StartHomeTest.startHome();
        // Home signs in in the background; the profile icon is clicked only once the session is
        // logged in.
        TestServer.waitFor(() -> UserSession.getInstance().isLoggedIn());
        home.findViewById(R.id.ivTopLeftImg).performClick();
        // Builds the profile from the intent Home started instead of following it, and hands back
        // the controller for lifecycle steps; getNextStartedActivity also takes that intent off
        // the queue.
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private Activity follow(Activity screen, int row) {
        // Clicks the view with this id and returns the screen the click started.
        screen.findViewById(row).performClick();
        return TestServer.followNextStarted();
    }

    /** The works the grid shows, in order. */
    private static List<WorksUserExt> works(GridView grid) {
        // Lets pending main-looper work run for 50 ms so that the adapter reflects the latest
        // answer before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<WorksUserExt> works = new ArrayList<WorksUserExt>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Only WorksUserExt items are kept, so any other item the adapter holds stays out of
            // the list.
            if (grid.getAdapter().getItem(i) instanceof WorksUserExt) {
                works.add((WorksUserExt) grid.getAdapter().getItem(i));
            }
        }
        return works;
    }

    /** Long-presses the first work and picks this row of its menu (0 delete, 1 share). */
    private void workMenu(CsGridViewFooterLoading grid, int row) {
        // The header rows take the first columns × headers positions, so this is the first work's
        // adapter position; with 2 columns and 1 header it would be 2.
        int first = grid.getNumColumnsCompatible() * grid.getHeaderViewCount();
        // Calls the listener directly with the child at that position; subtracting the first
        // visible position turns an adapter position into a child index.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(first - grid.getFirstVisiblePosition()), first, 0);
        menu(row);
    }

    private void menu(int row) {
        // The menu is a popup window whose item layout holds one child per row.
        View items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layoutPopupItems);
        ((ViewGroup) items).getChildAt(row).performClick();
    }

    @Test
    public void profileShowsNameCartBadgeAndWorksPageByPage() throws Exception {
        // 22 works plus the one below make 23, three more than the first page of 20.
        for (int i = 0; i < 22; i++) {
            StartHomeTest.work(server, user.UserId);
        }
        // Created last, so shown first, as the assertion below expects.
        String worksId = StartHomeTest.work(server, user.UserId).WorksId;
        // Puts 2 of one item in the cart, which the badge then shows as "2".
        StartHomeTest.post(server, "Cart/Add", "UserId=" + user.UserId + "&skuId=100101&num=2&worksId=" + worksId);
        UserProfileActivity profile = openProfile().get();
        CsGridViewFooterLoading grid = profile.findViewById(R.id.gridView);
        TestServer.waitFor(() -> works(grid).size() == 20);
        assertEquals(worksId, works(grid).get(0).WorksId);
        int first = grid.getNumColumnsCompatible() * grid.getHeaderViewCount();
        // Cell first is compared with child 0, the header row.
        assertTrue(grid.getChildAt(first).getTop() >= grid.getChildAt(0).getBottom()); // the works start below the header
        assertEquals(user.Nickname, ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        TextView badge = profile.findViewById(R.id.tvCount);
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Selecting the last position makes the grid load its next page, which brings all 23
        // works.
        grid.setSelection(grid.getAdapter().getCount() - 1); // scrolled to the end
        TestServer.waitFor(() -> works(grid).size() == 23);
        grid.setSelection(grid.getAdapter().getCount() - 1); // the end of the second page
        works(grid);
        // The footer takes the last row, so the count minus the column count is its first cell's
        // position, and the first visible position turns that into a child index; the child two
        // before it is the one compared.
        int footer = grid.getAdapter().getCount() - grid.getNumColumnsCompatible() - grid.getFirstVisiblePosition();
        assertTrue(grid.getChildAt(footer).getTop() >= grid.getChildAt(footer - 2).getBottom()); // the odd last work ends above it
    }

    @Test
    public void avatarFromTheAlbumOrTheCameraIsCroppedUploadedAndShown() throws Exception {
        ActivityController<UserProfileActivity> controller = openProfile();
        UserProfileActivity profile = controller.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera needs the SD card
        Robolectric.setupContentProvider(DesignTest.CameraRoll.class, MediaStore.AUTHORITY); // scans the camera's file
        for (int choice = 0; choice < 2; choice++) { // album, then camera
            // The head URL before each round; a round ends once the session holds a different one.
            String before = UserSession.getInstance().getHeadUrl();
            profile.findViewById(R.id.ivAvatar).performClick();
            menu(choice);
            // The picker or camera intent the app started for a result.
            Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
            // The profile goes to the background while that screen is in front, as on a device.
            controller.pause().stop();
            Uri picture;
            if (choice == 0) {
                assertEquals(Intent.ACTION_PICK, asked.getAction());
                // Any content URI works here; the test only checks that it is passed on to the
                // crop intent.
                picture = Uri.parse("content://media/external/images/media/7");
                shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture));
            } else { // the camera writes its photo to the file the app names, and answers no data
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                // The app asks the camera to write to the URI that the registered CameraRoll
                // provider hands out; newest is the file behind it.
                assertEquals(DesignTest.CameraRoll.SCANNED, asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                picture = Uri.fromFile(new File(DesignTest.CameraRoll.newest)); // the file behind it
                writeJpeg(new File(picture.getPath()));
                shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, null);
            }
            // Either way, the app next asks to crop the picture it got.
            Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(picture, crop.getData());
            // The test writes the crop screen's output file itself, since no crop app runs.
            writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            controller.restart(); // back from the crop screen: the result comes before onResume
            shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
            controller.resume();

            // The upload ends when the session's head URL changes; the toast, the server image
            // path and the user's HeadUrl then confirm it.
            TestServer.waitFor(() -> !Objects.equals(UserSession.getInstance().getHeadUrl(), before));
            assertEquals(profile.getString(R.string.prompt_avatar_uploaded_successfully), ShadowToast.getTextOfLatestToast());
            assertTrue(UserSession.getInstance().getHeadUrl().startsWith(server.baseUrl + "img/head/"));
            assertEquals(UserSession.getInstance().getHeadUrl(), user.HeadUrl); // what the next sign-in answers
            ImageView avatar = profile.findViewById(R.id.ivAvatar);
            // The new avatar is drawn once it has loaded.
            TestServer.waitFor(() -> avatar.getDrawable() != null);
        }
    }

    /** The screen recreated while the camera was in front still crops the camera's photo. */
    @Test
    public void theCameraPhotoIsCroppedAfterTheScreenWasRecreated() throws Exception {
        ActivityController<UserProfileActivity> controller = openProfile();
        // The same setup as in the avatar test, so that the camera can be chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DesignTest.CameraRoll.class, MediaStore.AUTHORITY);
        controller.get().findViewById(R.id.ivAvatar).performClick();
        menu(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        // The camera's photo is written before the screen is recreated.
        writeJpeg(new File(DesignTest.CameraRoll.newest));
        // recreate() destroys the profile and builds a new one from its saved state.
        UserProfileActivity again = controller.recreate().get();
        again.onActivityResult(1, Activity.RESULT_OK, null); // the camera's answer reaches the new screen
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        // The crop uses the same file, so the new screen still knew where the camera wrote.
        assertEquals(Uri.fromFile(new File(DesignTest.CameraRoll.newest)), crop.getData());
    }

    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 30×30 bitmap compressed as JPEG at quality 90 gives a small valid image file;
            // try-with-resources closes the stream.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void workOpensItsPreviewAndItsMenuDeletesIt() throws Exception {
        // Created first, so shown second; it is the work left after the delete.
        String kept = StartHomeTest.work(server, user.UserId).WorksId;
        StartHomeTest.work(server, user.UserId); // the newest, shown first: deleted below
        UserProfileActivity profile = openProfile().get();
        CsGridViewFooterLoading grid = profile.findViewById(R.id.gridView);
        TestServer.waitFor(() -> works(grid).size() == 2);
        int first = grid.getNumColumnsCompatible() * grid.getHeaderViewCount();
        // Clicks the first work's cell, turning its adapter position into a child index as
        // workMenu does.
        grid.performItemClick(grid.getChildAt(first - grid.getFirstVisiblePosition()), first, 0);
        Intent preview = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(DesignDescActivity.class.getName(), preview.getComponent().getClassName());
        // The preview screen built from that intent stays open.
        assertFalse(Robolectric.buildActivity(DesignDescActivity.class, preview).setup().get().isFinishing());

        // Row 0 of the menu is delete, which asks for confirmation first.
        workMenu(grid, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> works(grid).size() == 1);
        // Only the older work remains.
        assertEquals(kept, works(grid).get(0).WorksId);
    }

    @Test
    public void workIsSharedFromItsMenuThroughEachChannel() throws Exception {
        // One work, which is long-pressed below for its share row.
        StartHomeTest.work(server, user.UserId);
        UserProfileActivity profile = openProfile().get();
        CsGridViewFooterLoading grid = profile.findViewById(R.id.gridView);
        TestServer.waitFor(() -> works(grid).size() == 1);
        workMenu(grid, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The share row starts the share screen with a path to the image to share, and that file
        // must not be empty.
        assertTrue(new File(intent.getStringExtra("share_image_path")).length() > 0);
        // Built from that intent rather than followed, so the application's queue is empty for the
        // checks below.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        for (int channel : new int[] { R.id.tv_weibo, R.id.tv_weixin, R.id.tv_pengyouquan, R.id.tv_qq }) {
            share.findViewById(channel).performClick(); // the sharing services' stand-ins take it
        }
        // None of these four channels starts a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        share.findViewById(R.id.tv_duanxin).performClick();
        // SMS starts a screen whose sms_body is the share message.
        assertEquals(share.getString(R.string.share_msg), shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
        share.findViewById(R.id.tv_youxiang).performClick();
        // Email opens a chooser, after which the share screen finishes by itself.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        TestServer.waitFor(share::isFinishing);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        // ivTopRightImg on the profile opens the settings.
        Activity settings = follow(openProfile().get(), R.id.ivTopRightImg);
        // Each row id paired with the screen class its click must start.
        Object[][] rows = { { R.id.view_1, UserPwdChangeActivity.class }, { R.id.view_4, AddressManagerActivity.class },
                { R.id.view_5, AboutUsActivity.class }, { R.id.view_6, FeedbackActivity.class },
                { R.id.view_7, GuideActivity.class }, { R.id.view_9, WebViewActivity.class } };
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every row is checked
            // against the intent its own click started.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[1] == GuideActivity.class) {
                // The Guide screen gets the Action extra 52, and the web page gets the weibo
                // address from AppConfig.
                assertEquals(52, next.getIntExtra("Action", 0));
            } else if (row[1] == WebViewActivity.class) {
                assertEquals(AppConfig.weiboUrl, next.getStringExtra("TargetUrl"));
            }
        }
        // view_8 shows a dialog and puts the prompt_setting_weixin text on the clipboard.
        settings.findViewById(R.id.view_8).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.prompt_setting_weixin), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndEachDetailPage() {
        // Profile, then settings, then view_5, the about row.
        Activity about = follow(follow(openProfile().get(), R.id.ivTopRightImg), R.id.view_5);
        assertEquals("1.05", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        // Each about row id with the title and detail strings its page must show in view_1 and
        // view_2.
        int[][] pages = { { R.id.view_1, R.string.about_meike, R.string.about_meike_detail },
                { R.id.view_2, R.string.logistics_and_afterSale, R.string.logistics_and_afterSale_detail },
                { R.id.view_3, R.string.how_long_deliver_goods, R.string.how_long_deliver_goods_detail },
                { R.id.view_4, R.string.how_to_check_logistics, R.string.how_to_check_logistics_detail },
                { R.id.view_5, R.string.how_to_exchange_logistics, R.string.how_to_exchange_logistics_detail },
                { R.id.view_6, R.string.extra_privilege, R.string.extra_privilege_detail } };
        for (int[] page : pages) {
            // Each row opens a new screen; the about screen stays and takes the next click.
            Activity detail = follow(about, page[0]);
            assertEquals(app.getString(page[1]), ((TextView) detail.findViewById(R.id.view_1)).getText().toString());
            assertEquals(app.getString(page[2]), ((TextView) detail.findViewById(R.id.view_2)).getText().toString());
        }
    }

    @Test
    public void feedbackIsSentWithTextAndEmail() {
        Activity feedback = follow(follow(openProfile().get(), R.id.ivTopRightImg), R.id.view_6);
        // The email field is filled in beforehand with the signed-in user's mail.
        assertEquals(user.Mail, ((EditText) feedback.findViewById(R.id.etAccount)).getText().toString());
        ((EditText) feedback.findViewById(R.id.etInput)).setText("杯子印得很清楚");
        feedback.findViewById(R.id.btnTopRightBtn).performClick();
        // The screen finishes after sending and then shows the success toast.
        TestServer.waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.add_feedback_suceed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithoutTextOrWithABadEmailIsRefusedBeforeAnyRequest() {
        // Built on its own without signing in, since no request must reach the server.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.etAccount)).setText("me@mail.example");
        feedback.findViewById(R.id.btnTopRightBtn).performClick();
        assertEquals(app.getString(R.string.prompt_enter_feedback), ShadowToast.getTextOfLatestToast());
        // No progress shown means no request was started.
        assertFalse(feedback.isProgressShowing());

        ((EditText) feedback.findViewById(R.id.etInput)).setText("很好");
        ((EditText) feedback.findViewById(R.id.etAccount)).setText("me at mail");
        feedback.findViewById(R.id.btnTopRightBtn).performClick();
        // With text present, an address without an @ is refused.
        assertEquals(app.getString(R.string.prompt_email_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isProgressShowing());
    }

    @Test
    public void webPageShowsItsProgressAndWalksBackThroughItsHistory() {
        Activity settings = follow(openProfile().get(), R.id.ivTopRightImg);
        Activity page = follow(settings, R.id.view_9);
        WebView web = page.findViewById(R.id.webView);
        ProgressBar progress = page.findViewById(R.id.processBar);
        // The page opens on the weibo address from AppConfig.
        assertEquals(AppConfig.weiboUrl, web.getUrl());
        shadowOf(web).pushEntryToHistory(AppConfig.weiboUrl); // the engine loads the page
        // The chrome client's progress callback drives the bar: it is shown and set at 40, and
        // hidden at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The client loads the tapped link in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConfig.weiboUrl + "/photos"); // a link tapped
        assertEquals(AppConfig.weiboUrl + "/photos", web.getUrl());
        // Recorded in history as if loaded, giving two entries to walk back through.
        shadowOf(web).pushEntryToHistory(AppConfig.weiboUrl + "/photos");
        // With history, the back key goes back a page and keeps the screen open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AppConfig.weiboUrl, web.getUrl());
        assertFalse(page.isFinishing());
        // onBackPressed does not walk the history: it finishes the screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
