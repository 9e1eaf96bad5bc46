/*
 * Exercises the design editor from the app's splash screen through Home and the goods lists, with
 * native graphics so drawn pixels can be read back. Private helpers play the user's hands: touch
 * events go to the decor view in window coordinates, drags hold past the long press, and every
 * wait advances the main looper clock while polling through TestServer.waitFor. Slots are found as
 * MaskImageViews under EditFrameLayout, each carrying its PhotoInfo as the R.id.view_2 tag, and
 * the photo strip is a RecyclerView whose first three cells are fixed. System screens (crop,
 * album, camera, material library) are faked by writing PNGs and handing results back with
 * receiveResult.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinor.mkdesign.http.model.GoodsSku;
import com.lanvinor.mkdesign.http.model.GoodsStyle;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignDescActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignHelpActivity;
import com.lanvinor.mkdesign.view.ui.activity.SplashActivity;
import com.lanvinor.mkdesign.view.ui.activity.UserLoginActivity;
import com.lanvinor.mkdesign.view.widget.CsRelativeLayoutDownload;
import com.lanvinor.mkdesign.view.widget.collage.design.MaskImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.GoodsRepository;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import app.graphics.ObjectCache;
import app.imaging.FilterState;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The design editor (issue 7), run from the app's start with the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignTest {

    /**
     * The shared replacement server, also used to register accounts and to tamper with style
     * masks.
     */
    private ReplacementServer server;
    /**
     * The editor reached by openEditor; most helpers read views from it, so openEditor must run
     * first.
     */
    private DesignActivity design;
    /**
     * Written from inside an until condition because the lambda cannot assign a local variable.
     */
    private Intent previewIntent;

    /**
     * The device's media store for the camera: the platform hands the camera a content URI for the
     * file the app names (MediaStore.scanFile); the newest image is the last one scanned.
     */
    public static class CameraRoll extends AlbumTest.Photos {
        /**
         * A fixed content URI handed to the camera as its output, checked against the capture
         * intent.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/77");
        /**
         * Static because the provider instance is created by Robolectric; the path recorded by
         * call is read by query and by the test.
         */
        static String newest;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Records the file path the app asks to scan, which the test later fills with a green
            // PNG.
            newest = path;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always answers with one row, whatever the query asks; the projection must have
            // exactly two columns, or addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { 77L, newest });
            return cursor;
        }
    }

    @Before
    public void setUp() {
        server = TestServer.get();
        // Session, recent photos, the strip's saved photos and the filter state are singletons, so
        // they are reset for each test; a cleared session also makes a save go through the login
        // screen.
        UserSession.getInstance().clearSession();
        RecentPhotoManager.getInstance().clearRecent();
        ObjectCache.getInstance(RuntimeEnvironment.getApplication()).remove("UsedPhotoInfo"); // the strip's saved photos
        FilterState.getInstance().setState(0);
    }

    @Test
    public void editorOpensOnFirstSkuAndColourPopupSwitchesIt() {
        openEditor();
        assertEquals(1, slots().size()); // the first style has one photo slot
        // The background's centre pixel before the switch, compared after it to prove the picture
        // changed.
        int background = pixel(background());
        design.findViewById(R.id.btnChooseStyle).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView colours = (ListView) popup.getContentView().findViewById(R.id.gvColor);
        until(() -> colours.getChildCount() > 1);
        colours.getChildAt(1).findViewById(R.id.ln_color).performClick();
        // Picking a colour closes the popup at once, before the new picture loads.
        assertFalse(popup.isShowing());
        until(() -> background().getDrawable() != null && pixel(background()) != background); // the black SKU's picture
    }

    @Test
    public void materialsFillTheStripAndADraggedPhotoFillsTheSlot() {
        openEditor();
        addMaterials(2);
        assertEquals(3 + 2 + 1, strip().getAdapter().getItemCount()); // gallery, camera, more, 2 photos, clear
        // Child 3 is the first photo after the gallery, camera and more cells; it is dropped on
        // the centre of slot 0.
        drag(center(strip().getChildAt(3)), center(slots().get(0)));
        until(() -> slots().get(0).getDrawable() != null);
        // The placed photo is the newest recent photo, and the drag prompt hides once any slot is
        // filled.
        assertEquals(RecentPhotoManager.getInstance().getRecentPhotos().get(0), photoIn(0));
        assertEquals(View.GONE, design.findViewById(R.id.drag_prompt).getVisibility());
    }

    @Test
    public void randomFillThenMoveSwapAndClearSlots() {
        openEditor();
        addMaterials(3);
        pickSecondStyle();
        fillAtRandom();
        PhotoInfo first = photoIn(0), second = photoIn(1);
        // With three materials and two slots the random fill put different photos in the two
        // slots.
        assertNotEquals(first, second);
        drag(center(slots().get(0)), center(slots().get(1)));
        // shown, not only tagged: a load still under way would put its photo back into the cleared slot
        until(() -> photoIn(0) == second && photoIn(1) == first && slots().stream().allMatch(slot -> slot.getDrawable() != null));
        // Point (2, 2) lies outside the design area, so the drop empties slot 0 instead of moving
        // its photo.
        drag(center(slots().get(0)), new float[] { 2, 2 }); // dropped outside the design
        until(() -> photoIn(0) == null && slots().get(0).getDrawable() == null);
    }

    @Test
    public void slotMenuCropsReplacesAndDeletes() throws Exception {
        openEditor();
        fill(1);
        // crop: the system crop app, at the slot's design size, answers with its file
        menu(0, R.id.ivIcon0);
        Intent crop = shadowOf(design).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for output 600 pixels wide, the slot's size in the design.
        assertEquals(600, crop.getIntExtra("outputX", 0));
        // Writes a red PNG where the crop app would have written its result, then delivers
        // RESULT_OK.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(design).receiveResult(crop, Activity.RESULT_OK, null);
        until(() -> pixel(slots().get(0)) == Color.RED);
        // replace: the album, in pick mode, answers with one photo
        menu(0, R.id.ivIcon1);
        Intent album = shadowOf(design).getNextStartedActivityForResult().intent;
        // DataCache key 21 set to TRUE makes the album open in pick mode.
        assertEquals(Boolean.TRUE, DataCache.get(21));
        File file = new File(design.getCacheDir(), "album.png");
        writePng(file, Color.BLUE);
        PhotoInfo picked = new PhotoInfo(42, file.getPath());
        shadowOf(design).receiveResult(album, 999, new Intent().putExtra("PhotoInfo", picked));
        until(() -> pixel(slots().get(0)) == Color.BLUE);
        // A photo that replaces a slot's photo also becomes the newest recent photo.
        assertEquals(picked.LibraryId, RecentPhotoManager.getInstance().getRecentPhotos().get(0).LibraryId);
        // delete
        menu(0, R.id.ivIcon2);
        until(() -> slots().get(0).getDrawable() == null);
        // The drag prompt shows again once no slot holds a photo.
        assertEquals(View.VISIBLE, design.findViewById(R.id.drag_prompt).getVisibility());
    }

    @Test
    public void cameraCellTakesAPhotoIntoTheStrip() throws Exception {
        openEditor();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the camera needs the SD card
        // Registering the fake under MediaStore.AUTHORITY routes the app's media calls and queries
        // to CameraRoll.
        Robolectric.setupContentProvider(CameraRoll.class, MediaStore.AUTHORITY);
        strip().getChildAt(1).findViewById(R.id.ivIcon0).performClick();
        Intent camera = shadowOf(design).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(CameraRoll.SCANNED, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The path the app asked to scan is the file the camera would have written; a green PNG
        // stands where the camera writes.
        File photo = new File(CameraRoll.newest); // the camera writes through the URI to the app's file
        writePng(photo, Color.GREEN);
        shadowOf(design).receiveResult(camera, Activity.RESULT_OK, null);
        // Five items are 3 fixed cells, the new photo and the clear cell; more than 3 children
        // means the photo's cell is laid out.
        until(() -> strip().getAdapter().getItemCount() == 5 && strip().getChildCount() > 3);
        assertEquals(photo.getPath(), RecentPhotoManager.getInstance().getRecentPhotos().get(0).FileIdUrl);
        until(() -> pixel((ImageView) strip().getChildAt(3).findViewById(R.id.ivIcon0)) == Color.GREEN);
    }

    @Test
    public void pickingAStyleRebuildsTheSlotsAndKeepsThePhotos() {
        openEditor();
        fill(1);
        PhotoInfo placed = photoIn(0);
        pickSecondStyle();
        assertEquals(2, slots().size());
        // The second style has two slots; the photo from slot 0 of the old style is carried to
        // slot 0 of the new one.
        until(() -> photoIn(0) == placed && slots().get(0).getDrawable() != null);
    }

    /** A style whose slot mask fails to load still gets its slots filled. */
    @Test
    public void aSlotMaskThatFailsToLoadStillLetsTheSlotsFill() {
        openEditor();
        fill(1);
        PhotoInfo placed = photoIn(0);
        List<String> masks = new ArrayList<String>();
        for (GoodsStyle style : GoodsRepository.getInstance().getStyles(design)) {
            // The repository's styles are shared objects, so each style's last mask URL is saved
            // before being pointed at a missing file.
            masks.add(style.PicList.get(style.PicList.size() - 1).MaskFileUrl);
            style.PicList.get(style.PicList.size() - 1).MaskFileUrl = server.baseUrl + "missing.png";
        }
        try {
            // Slots must still fill even though the mask download fails.
            pickSecondStyle();
            until(() -> photoIn(0) == placed && slots().get(0).getDrawable() != null);
        } finally {
            for (GoodsStyle style : GoodsRepository.getInstance().getStyles(design)) {
                // Restored in the same order the URLs were saved, so other tests see the original
                // masks even if this one fails.
                style.PicList.get(style.PicList.size() - 1).MaskFileUrl = masks.remove(0);
            }
        }
    }

    /** Recreated after the app's cache is gone (the process was ended), the editor keeps its goods and tab. */
    @Test
    public void aRecreatedEditorKeepsItsGoodsAndTab() {
        openEditor();
        // Selects the style tab, whose selected state must survive the recreation.
        design.findViewById(R.id.ivIcon2).performClick();
        Bundle saved = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(design, saved);
        // Clearing DataCache key 10 plays the lost process: the recreated editor cannot read its
        // goods from the cache.
        DataCache.put(10, null);
        DesignActivity again = Robolectric.buildActivity(DesignActivity.class, design.getIntent()).setup(saved).get();
        // The editor recovers from the saved bundle instead of finishing for lack of goods.
        assertFalse(again.isFinishing());
        assertTrue(again.findViewById(R.id.ivIcon2).isSelected());
    }

    @Test
    public void pickingAFilterRedrawsEachFilledSlotFromItsOwnPhotoOrCrop() throws Exception {
        openEditor();
        addMaterials(2);
        pickSecondStyle();
        fillAtRandom();
        // Slot 1 (index 0) is emptied through its menu, so the filter must leave it empty.
        menu(0, R.id.ivIcon2); // slot 1 emptied
        until(() -> slots().get(0).getDrawable() == null);
        menu(1, R.id.ivIcon0); // slot 2 cropped to red
        Intent crop = shadowOf(design).getNextStartedActivityForResult().intent;
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(design).receiveResult(crop, Activity.RESULT_OK, null);
        until(() -> pixel(slots().get(1)) == Color.RED);
        design.findViewById(R.id.ivIcon4).performClick();
        until(() -> strip().getChildCount() > 1);
        strip().getChildAt(1).performClick(); // the grey filter
        // The expected colour is the filter applied to a 40 × 60 red bitmap, the same size and
        // colour as the cropped PNG, so the two filtered pixels match.
        Bitmap red = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        int grey = FilterState.getInstance().applyFilter(red).getPixel(20, 30);
        // Equal red, green and blue channels show the filter really turns red grey.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // The cropped slot is redrawn from its red crop, not from its original photo.
        until(() -> pixel(slots().get(1)) == grey); // the crop, filtered
        assertNull(photoIn(0)); // the emptied slot stays empty
        assertNull(slots().get(0).getDrawable());
    }

    @Test
    public void textsAreAddedTypedMovedTurnedResizedAlignedColouredAndDeleted() {
        openEditor();
        design.findViewById(R.id.ivIcon5).performClick(); // the text tab opens the input at once
        ((EditText) design.findViewById(R.id.etInput)).setText("你好");
        idle(100);
        View editor = design.findViewById(R.id.EditFrameLayout);
        // A tap near the editor's top-left corner, away from the input, commits the typed text.
        tap(new float[] { location(editor)[0] + 5, location(editor)[1] + 5 }); // a tap elsewhere commits
        assertTrue(TestServer.visibleTexts(editor).contains("你好"));
        TextView text = (TextView) design.findViewById(R.id.tvContent);
        int left = margins(text).leftMargin;
        float[] at = center(text);
        drag(at, new float[] { at[0] + 30, at[1] + 10 });
        // A drag of 30 pixels to the right moves the text's left margin by exactly 30.
        assertEquals(left + 30, margins(text).leftMargin);
        float[] handle = center(design.findViewById(R.id.view_1));
        // Dragging the handle up and to the right turns the text; the restore button sets the
        // rotation back to 0.
        drag(handle, new float[] { handle[0] + 40, handle[1] - 40 });
        assertNotEquals(0f, text.getRotation(), 0.1f);
        design.findViewById(R.id.ivRestore).performClick();
        assertEquals(0f, text.getRotation(), 0.1f);
        float size = text.getTextSize();
        design.findViewById(R.id.ivFontSizeAdd).performClick();
        // Each font-size tap adds 3 to the text size, within half a pixel.
        assertEquals(size + 3, text.getTextSize(), 0.5f);
        design.findViewById(R.id.ivAlignment).performClick();
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        View colours = design.findViewById(R.id.slideColorView);
        // A touch at the left end of the colour slider picks white.
        colours.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[] { 0, 5 }));
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        design.findViewById(R.id.ivDel).performClick();
        assertFalse(TestServer.visibleTexts(editor).contains("你好"));
    }

    @Test
    public void helpOpensAdvancesAndCloses() throws Exception {
        openEditor();
        design.findViewById(R.id.ivQuestion).performClick();
        Activity help = TestServer.followNextStarted();
        assertTrue(help instanceof DesignHelpActivity);
        // Real time passes here as well, then until advances the looper clock until the pager
        // moves to page 1.
        Thread.sleep(1200); // the pages advance by themselves
        ViewPager pager = (ViewPager) help.findViewById(R.id.viewPager);
        until(() -> pager.getCurrentItem() == 1);
        // The indicator for page 0 now uses the _n drawable and the one for page 1 the _p
        // drawable.
        assertEquals(R.drawable.design_help_n, shadowOf(help.findViewById(R.id.ivIcon0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.design_help_p, shadowOf(help.findViewById(R.id.ivIcon1).getBackground()).getCreatedFromResId());
        help.findViewById(R.id.btnCancel).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void saveSignsInRefusesAnEmptyDesignThenRendersAtPrintSizeUploadsAndOpensThePreview() throws Exception {
        openEditor(1); // a T-shirt
        // Without a session the save opens the login screen first.
        design.findViewById(R.id.btnTopRightBtn).performClick();
        Activity login = TestServer.followNextStarted();
        assertTrue(login instanceof UserLoginActivity);
        // nanoTime modulo 1000000 keeps the name short while making it differ between runs.
        String name = "designer" + System.nanoTime() % 1000000;
        server.accounts.register(name, name + "@mail.cn", "secret1");
        ((EditText) login.findViewById(R.id.etAccount)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.tvLogin).performClick();
        String empty = design.getString(R.string.prompt_add_photo_and_text);
        // Once signed in, the save resumes by itself and, with no photo or text placed, only shows
        // the prompt.
        until(() -> empty.equals(ShadowToast.getTextOfLatestToast())); // signed in, the save goes on by itself: nothing to save
        assertNull(preview());
        fill(1);
        design.findViewById(R.id.btnTopRightBtn).performClick();
        // The print render is slow, so up to three rounds of waitFor are allowed.
        until(3, () -> (previewIntent = preview()) != null); // the render takes a while
        assertFalse(Robolectric.buildActivity(DesignDescActivity.class, previewIntent).setup().get().isFinishing());
        byte[] png;
        // The preview's TempGoodsTrans in DataCache key 10 carries the uploaded file's URL, which
        // is downloaded back from the server.
        try (InputStream in = new URL(((TempGoodsTrans) DataCache.get(10)).getWorksImage().FileUrl).openStream()) {
            png = in.readAllBytes(); // the uploaded design, as the server serves it
        }
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds only the width and height are read, without allocating pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(png, 0, png.length, size);
        GoodsSku.SkuRegion region = GoodsRepository.getInstance().getGoods(design).get(2).Sku.get(0).Workspaces.get(0);
        // The printed image measures the workspace region's width and height each multiplied by
        // Margin and rounded.
        assertEquals(Math.round(region.W * region.Margin), size.outWidth); // the region at print size
        assertEquals(Math.round(region.H * region.Margin), size.outHeight);
        size = new BitmapFactory.Options();
        // A sample size of 16 decodes a much smaller bitmap, enough to read the corner's
        // transparency and the opaque centre.
        size.inSampleSize = 16;
        Bitmap print = BitmapFactory.decodeByteArray(png, 0, png.length, size);
        assertEquals(0, Color.alpha(print.getPixel(0, 0))); // clipped by the style's mask
        assertEquals(255, Color.alpha(print.getPixel(print.getWidth() / 2, print.getHeight() / 2)));
    }

    @Test
    public void aRefusedUploadClosesTheProgressAndShowsTheMessage() throws Exception {
        openEditor();
        signIn();
        fill(1);
        design.findViewById(R.id.btnTopRightBtn).performClick();
        View canvas = design.findViewById(R.id.CanvasFrameLayout);
        // A child in the canvas layout shows the work was created and the render started.
        until(() -> ((ViewGroup) canvas).getChildCount() > 0); // the work is created, the render starts
        // Ending the session while rendering makes the upload refused.
        UserSession.getInstance().clearSession(); // the session ends before the upload
        until(3, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed and no preview is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(preview());
    }

    @Test
    public void leavingWithContentAsksFirst() {
        openEditor();
        fill(1);
        design.findViewById(R.id.ivTopLeftImg).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(design.getString(R.string.prompt_discard_works), shadowOf(ask).getMessage().toString());
        // The negative button keeps the editor open; the back key then asks again and the positive
        // button leaves.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(ask.isShowing() || design.isFinishing()); // stays
        design.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(design.isFinishing());
        // Leaving clears the recent photos.
        assertEquals(0, RecentPhotoManager.getInstance().getRecentCount());
    }

    @Test
    public void everyFilterChangesThePixelsAndNoneLeavesThem() {
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 256; i++) {
            // Each of the 256 pixels gets its own colour: pixel i sits at (i % 16, i / 16), so i =
            // 17 is (1, 1) with rgb(17, 238, 119).
            photo.setPixel(i % 16, i / 16, Color.rgb(i, 255 - i, (i * 7) % 256));
        }
        // An untouched copy to prove below that no filter changes its input bitmap.
        Bitmap copy = photo.copy(Bitmap.Config.ARGB_8888, false);
        for (int type = 1; type <= 17; type++) {
            FilterState.getInstance().setFilter(type);
            // Filters 1 to 17 must each give pixels different from the input.
            assertFalse("filter " + type, FilterState.getInstance().applyFilter(photo).sameAs(photo));
        }
        assertTrue(photo.sameAs(copy));
        FilterState.getInstance().setFilter(0);
        // Filter 0 means no filter, and applyFilter answers null.
        assertNull(FilterState.getInstance().applyFilter(photo));
    }

    @Test
    public void theCollageShowsOnlyInsideTheStyleMask() {
        openEditor();
        fill(1);
        // The slot's parent is the collage drawn under the style mask.
        View collage = (View) slots().get(0).getParent();
        Bitmap shown = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(shown));
        // The corner is outside the mask and fully transparent, while the centre shows the slot's
        // own pixel.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(pixel(slots().get(0)), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    // ---- the way there and the user's hands ----

    /** Home, start a design, the first goods type, its first goods: the editor with its first style laid out. */
    private void openEditor() {
        openEditor(0);
    }

    /** The same with the given goods type (0 phone cases, 1 T-shirts, 2 mugs). */
    private void openEditor(int type) {
        // Marks the guide as used before the splash runs.
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "guideUsed", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of looper time lets the splash move on to Home.
        idle(1000);
        // relativeLayout4 on Home starts a design, which opens the goods type list.
        TestServer.followNextStarted().findViewById(R.id.relativeLayout4).performClick();
        click((ListView) TestServer.followNextStarted().findViewById(R.id.listView), type);
        click((ListView) TestServer.followNextStarted().findViewById(R.id.listView), 0);
        design = (DesignActivity) TestServer.followNextStarted();
        // Ready once the first style's slots exist and the progress has closed.
        until(() -> slots().size() > 0 && !design.isProgressShowing());
    }

    /** The strip's "more" cell, n photos of the material library, its Done button. */
    private void addMaterials(int n) {
        // Child 2 of the strip is the more cell, which opens the material library.
        strip().getChildAt(2).findViewById(R.id.ivIcon0).performClick();
        Activity materia = TestServer.followNextStarted();
        until(() -> find(materia.getWindow().getDecorView(), CsRelativeLayoutDownload.class).size() >= n);
        List<View> cells = find(materia.getWindow().getDecorView(), CsRelativeLayoutDownload.class);
        for (int i = 0; i < n; i++) {
            // A new final copy of the count for the lambda, since i changes.
            int picked = i + 1;
            cells.get(i).performClick();
            until(() -> RecentPhotoManager.getInstance().getSelectedCount() >= picked);
        }
        materia.findViewById(R.id.tvAdd).performClick();
        // The library's result is handed back by hand, with the library's own result code, because
        // Robolectric does not return results between activities.
        shadowOf(design).receiveResult(shadowOf(design).getNextStartedActivityForResult().intent, shadowOf(materia).getResultCode(), null);
        // The strip holds 3 fixed cells, n photos and the clear cell, so n = 2 gives 6.
        until(() -> strip().getAdapter().getItemCount() == 4 + n && strip().getChildCount() > 3);
    }

    /** n photos to the strip, then the random fill puts them in every slot. */
    private void fill(int photos) {
        addMaterials(photos);
        fillAtRandom();
    }

    /** The random fill puts the strip's photos in every slot. */
    private void fillAtRandom() {
        design.findViewById(R.id.ivRandom).performClick();
        // A slot counts as filled only when it shows a picture and carries its PhotoInfo tag.
        until(() -> slots().stream().allMatch(slot -> slot.getDrawable() != null && slot.getTag(R.id.view_2) != null));
    }

    /** The style tab, then the second style (two slots). */
    private void pickSecondStyle() {
        design.findViewById(R.id.ivIcon2).performClick();
        until(() -> strip().getChildCount() > 1);
        strip().getChildAt(1).performClick();
        until(() -> slots().size() == 2 && !design.isProgressShowing());
    }

    /** A short tap on the slot, then a button of the slot menu. */
    private void menu(int slot, int button) {
        // A short tap, unlike a drag's long press, opens the slot's menu popup.
        tap(center(slots().get(slot)));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(button).performClick();
    }

    private void signIn() throws Exception {
        String name = "designer" + System.nanoTime() % 1000000;
        UserInfo user = new UserInfo();
        user.UserId = server.accounts.register(name, name + "@mail.cn", "secret1").UserId;
        // Signs in directly through the session, skipping the login screen.
        UserSession.getInstance().setUserInfo(design, user);
    }

    /** The design preview's intent once the editor asked for it. */
    private Intent preview() {
        Intent next;
        // Drains started activities until the preview appears; others are consumed and lost, and
        // null comes back when none was the preview.
        while ((next = shadowOf(design).getNextStartedActivity()) != null) {
            if (DesignDescActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private void tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        idle(100);
    }

    /** Press, hold past the long press, move, lift. */
    private void drag(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // 150 ms of looper time passes the long press before the finger moves, then a midpoint
        // move precedes the final one.
        idle(150);
        touch(MotionEvent.ACTION_MOVE, new float[] { (from[0] + to[0]) / 2, (from[1] + to[1]) / 2 });
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        idle(100);
    }

    private void touch(int action, float[] at) {
        // Events go to the decor view, so positions are window coordinates as given by location.
        design.getWindow().getDecorView().dispatchTouchEvent(event(action, at));
    }

    private static MotionEvent event(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        return MotionEvent.obtain(now, now, action, at[0], at[1], 0);
    }

    private RecyclerView strip() {
        return (RecyclerView) design.findViewById(R.id.recyclerView);
    }

    /**
     * Slots come in depth-first view order, so index 0 is the first slot laid out.
     */
    private List<MaskImageView> slots() {
        List<MaskImageView> slots = new ArrayList<MaskImageView>();
        for (View view : find(design.findViewById(R.id.EditFrameLayout), MaskImageView.class)) {
            slots.add((MaskImageView) view);
        }
        return slots;
    }

    private PhotoInfo photoIn(int slot) {
        // Null when the slot holds no photo.
        return (PhotoInfo) slots().get(slot).getTag(R.id.view_2);
    }

    /** The goods' picture under the design. */
    private ImageView background() {
        return (ImageView) ((ViewGroup) design.findViewById(R.id.EditFrameLayout)).getChildAt(0);
    }

    private static int pixel(ImageView view) {
        // 0 stands for an empty image view; the drawable must otherwise be a BitmapDrawable, and
        // the centre pixel is read.
        if (view.getDrawable() == null) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void click(ListView list, int position) {
        // getChildAt indexes visible rows only, so the position must be on screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static FrameLayout.LayoutParams margins(View view) {
        // Only valid for views laid out in a FrameLayout.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private static int[] location(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    private static float[] center(View view) {
        int[] at = location(view);
        // The centre in window coordinates, matching what touch dispatches.
        return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
    }

    /**
     * Depth first, including the starting view itself when it matches.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static void writePng(File file, int color) throws Exception {
        // Every written PNG is 40 × 60 of a single colour, so its centre pixel is that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The crop and camera paths may point into directories that do not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the server and the image loader, letting the app's clock run. */
    private static void until(BooleanSupplier condition) {
        // One round of TestServer.waitFor, with the clock advancing between polls.
        until(1, condition);
    }

    /** The same for several rounds of TestServer.waitFor's time (the print render). */
    private static void until(int rounds, BooleanSupplier condition) {
        // Each round is a full waitFor whose polls each advance the clock by 50 ms; an
        // AssertionError is retried until the last round, so rounds = 3 allows up to three
        // timeouts before the third is rethrown.
        for (int round = 1; ; round++) {
            try {
                TestServer.waitFor(() -> {
                    idle(50);
                    return condition.getAsBoolean();
                });
                return;
            } catch (AssertionError e) {
                if (round >= rounds) {
                    throw e;
                }
            }
        }
    }
}
