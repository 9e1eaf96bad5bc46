/*
 * Robolectric tests of the local photo album and of the strip of picked photos. Photos is
 * registered under MediaStore's authority and answers every image query with three fixed rows, so
 * folder names and counts are known in advance. The screens read their settings from DataCache
 * entries put in place before they are built. Picks and recent photos live in the
 * RecentPhotoManager singleton, which setUp clears and the tests inspect afterwards. Screens that
 * pass results back are connected by hand with receiveResult.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.http.model.TempGoodsTrans;
import com.lanvinor.mkdesign.view.ui.activity.AlbumFilesListActivity;
import com.lanvinor.mkdesign.view.ui.activity.AlbumPhotoActivity;
import com.lanvinor.mkdesign.view.ui.activity.DesignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.GoodsRepository;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local album (issue 8, job 2): the device's photos come from a small media store of the test. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The device's images: id, path, date added. */
    public static class Photos extends ContentProvider {
        /**
         * Ordered newest first by date added: two photos are in Camera and one in Trips, which
         * gives the counts 3, 2 and 1 checked later.
         */
        static final Object[][] ROWS = {
                { 3L, "/sdcard/DCIM/Camera/c.jpg", 300L },
                { 2L, "/sdcard/Pictures/Trips/b.jpg", 200L },
                { 1L, "/sdcard/DCIM/Camera/a.jpg", 100L } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored. A two-column projection gets id and
            // path only; any other projection gets each row's values unchanged.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                cursor.addRow(projection.length == 2 ? new Object[] { row[0], row[1] } : row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestServer.get();
        // From here on, queries to the media store's authority reach Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Clears the recent photos so picks from an earlier test don't appear in the strip.
        RecentPhotoManager.getInstance().clearRecent();
    }

    /** Job 2: the strip's gallery cell (folder 0, several photos), Back to the folder list, a folder, two photos, Done. */
    @Test
    public void picksLocalPhotosIntoTheStrip() {
        DataCache.put(20, 0);
        DataCache.put(21, false);
        // Loads the three photos into RecentPhotoManager before the album screen is built.
        RecentPhotoManager.getInstance().refreshPhotos(RuntimeEnvironment.getApplication());
        AlbumPhotoActivity recent = Robolectric.buildActivity(AlbumPhotoActivity.class).setup().get();
        assertTrue(TestServer.visibleTexts(recent.getWindow().getDecorView()).contains("最近照片"));

        recent.findViewById(R.id.ivTopLeftImg).performClick();
        Activity folders = TestServer.followNextStarted();
        assertEquals(AlbumFilesListActivity.class, folders.getClass());
        List<String> texts = TestServer.visibleTexts(folders.getWindow().getDecorView());
        // The recent set holds all three photos, Camera holds two and Trips one.
        assertTrue(texts.contains("最近照片(3)") && texts.contains("Camera(2)") && texts.contains("Trips(1)"));

        AbsListView list = (AbsListView) folders.findViewById(R.id.listView);
        // Finds the Camera row's position as its distance from the first folder's text, which
        // assumes each row contributes one text in order; with "Camera(2)" right after "最近照片(3)"
        // this gives 1.
        int camera = texts.indexOf("Camera(2)") - texts.indexOf("最近照片(3)");
        list.performItemClick(list.getChildAt(camera), camera, 0);
        Activity photos = TestServer.followNextStarted();
        assertTrue(TestServer.visibleTexts(photos.getWindow().getDecorView()).contains("Camera"));
        AbsListView grid = (AbsListView) photos.findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());
        for (int i = 0; i < 2; i++) {
            // Each tap selects the photo and must show the tick ivIcon1 on its cell.
            grid.performItemClick(grid.getChildAt(i), i, 0);
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.ivIcon1).getVisibility());
        }
        photos.findViewById(R.id.btnTopRightBtn).performClick();
        // Done closes with result code 999. The test passes that code to the folder list, which
        // must finish with the same code.
        assertEquals(999, shadowOf(photos).getResultCode());
        shadowOf(folders).receiveResult(shadowOf(folders).getNextStartedActivityForResult().intent, 999, null);
        assertEquals(999, shadowOf(folders).getResultCode());

        List<String> strip = new ArrayList<String>();
        for (PhotoInfo photo : RecentPhotoManager.getInstance().getRecentPhotos()) {
            strip.add(photo.FileIdUrl);
        }
        // Only the two Camera photos, a.jpg and c.jpg, end up in the strip.
        assertEquals(2, strip.size());
        assertTrue(strip.contains("/sdcard/DCIM/Camera/a.jpg") && strip.contains("/sdcard/DCIM/Camera/c.jpg"));
    }

    /** After a slot's replace (pick mode), the strip's gallery cell opens the album for several photos again. */
    @Test
    public void galleryAfterAReplaceAllowsSeveralPhotos() {
        DataCache.put(21, true);
        // DesignActivity needs a goods built from id "1001" in DataCache entry 10 before it
        // starts.
        DataCache.put(10, TempGoodsTrans.Builder.create(GoodsRepository.getInstance().getGoods(RuntimeEnvironment.getApplication(), "1001"))
                .builder(RuntimeEnvironment.getApplication()));
        DesignActivity design = Robolectric.buildActivity(DesignActivity.class).setup().get();
        RecyclerView strip = (RecyclerView) design.findViewById(R.id.recyclerView);
        // The strip fills in asynchronously, so the test waits for its first cell.
        TestServer.waitFor(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).findViewById(R.id.ivIcon0).performClick();
        Activity album = TestServer.followNextStarted();
        assertEquals(AlbumPhotoActivity.class, album.getClass());
        // A visible Done button means the album again allows several photos to be picked.
        assertEquals(View.VISIBLE, album.findViewById(R.id.btnTopRightBtn).getVisibility());
    }

    /** With 20 photos picked, a 21st is refused with a message. */
    @Test
    public void twentyFirstPickIsRefused() {
        // Selects 20 photos first, so the tap below would be the 21st.
        for (int i = 0; i < 20; i++) {
            RecentPhotoManager.getInstance().selectPhoto(new PhotoInfo(100 + i, "/sdcard/old/" + i + ".jpg"));
        }
        DataCache.put(20, 0);
        DataCache.put(21, false);
        AlbumPhotoActivity album = Robolectric.buildActivity(AlbumPhotoActivity.class).setup().get();
        AbsListView grid = (AbsListView) album.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("最多只能选择20张照片", ShadowToast.getTextOfLatestToast());
        // After the refusal the first cell stays unticked and the count stays at 20.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivIcon1).getVisibility());
        assertEquals(20, RecentPhotoManager.getInstance().getSelectedCount());
    }

    /** Job 2, pick mode (a slot's "replace"): no Done button, one tap returns that photo. */
    @Test
    public void pickModeReturnsOnePhoto() {
        DataCache.put(20, 0);
        DataCache.put(21, true);
        AlbumPhotoActivity album = Robolectric.buildActivity(AlbumPhotoActivity.class).setup().get();
        // In pick mode the Done button is INVISIBLE.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.btnTopRightBtn).getVisibility());

        AbsListView grid = (AbsListView) album.findViewById(R.id.gridView);
        // The grid follows the provider's row order c, b, a, so position 1 is
        // /sdcard/Pictures/Trips/b.jpg.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(999, shadowOf(album).getResultCode());
        PhotoInfo photo = (PhotoInfo) shadowOf(album).getResultIntent().getSerializableExtra("PhotoInfo");
        assertEquals("/sdcard/Pictures/Trips/b.jpg", photo.FileIdUrl);
        // Returning one photo in pick mode leaves nothing selected.
        assertEquals(0, RecentPhotoManager.getInstance().getSelectedCount());
    }
}
