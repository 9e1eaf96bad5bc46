/*
 * Checks the material library screen against the test server: groups load page by page, tapping a
 * downloaded photo picks it, a group's "more" cell opens a 15-per-page grid, and Done there ends
 * both screens with result 999 so the picks land in the recent-photo strip. The shared
 * RecentPhotoManager carries picks between the two screens and is cleared in setUp so counts begin
 * at 0. The static helpers fake touch gestures, advance the main looper by fixed times, and search
 * the view tree for visible cells or ids.
 */
package com.lanvinor.mkdesign;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.view.ui.activity.MateriaActivity;
import com.lanvinor.mkdesign.view.ui.activity.MateriaSubActivity;
import com.lanvinor.mkdesign.view.widget.CsRelativeLayoutDownload;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.RecentPhotoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material library (issue 8, job 1), with the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MateriaTest {

    @Before
    public void setUp() {
        // Called only so the server is up before the screen loads; its return value is not needed
        // here.
        TestServer.get();
        RecentPhotoManager.getInstance().clearRecent();
    }

    /** Job 1: groups page by page, a group's full grid, download and pick, Done puts the picks in the strip. */
    @Test
    public void picksMaterialsIntoTheStrip() {
        MateriaActivity screen = Robolectric.buildActivity(MateriaActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        TestServer.waitFor(() -> TestServer.visibleTexts(root).contains("风景"));
        assertTrue(TestServer.visibleTexts(root).contains("完成(0/20)"));

        // scrolling to the end loads the next page of groups
        AbsListView list = ((PTRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // The scroll sits inside the polled condition, so each poll scrolls near the end again
        // until the next page's group appears.
        TestServer.waitFor(() -> {
            list.setSelection(list.getCount() - 2);
            idle(50);
            return TestServer.visibleTexts(root).contains("纹理");
        });

        // a downloaded photo is picked
        list.setSelection(0);
        idle(50);
        // The first visible cell is tapped; the Done counter moving from 0 to 1 shows the pick.
        tapAndWait(cells(root).get(0), root, "完成(1/20)");

        // the group's "more" cell opens its full grid, 15 photos a page
        clickVisible(root, R.id.tvMore);
        Activity sub = TestServer.followNextStarted();
        assertEquals(MateriaSubActivity.class, sub.getClass());
        View subRoot = sub.getWindow().getDecorView();
        AbsListView grid = ((PullToRefreshGridView) sub.findViewById(R.id.gridView)).getRefreshableView();
        TestServer.waitFor(() -> grid.getCount() == 15);
        // The sub-grid starts from the same pick count as the library, 1 of 20.
        assertTrue(TestServer.visibleTexts(subRoot).contains("Done(1/20)"));
        grid.setSelection(14);
        idle(50);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        grid.performItemClick(last, 14, 0);
        // Waiting 250 ms outlasts the cells' 200 ms second-tap window, so the tap counts as a
        // single tap.
        idle(250);
        TestServer.waitFor(() -> TestServer.visibleTexts(subRoot).contains("Done(2/20)"));
        // pulling up at the end loads the next page
        View pull = sub.findViewById(R.id.gridView);
        // Dragging from just above the bottom edge to near the top pulls up at the grid's end, and
        // the count grows from 15 to 20.
        drag(pull, pull.getHeight() - 10, 10);
        TestServer.waitFor(() -> grid.getCount() == 20);
        sub.findViewById(R.id.tvAdd).performClick();
        assertEquals(999, shadowOf(sub).getResultCode());

        // back on the library, the grid's Done is the library's Done: the picks go to the strip
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 999, null);
        assertEquals(999, shadowOf(screen).getResultCode());
        List<String> strip = new ArrayList<String>();
        for (PhotoInfo photo : RecentPhotoManager.getInstance().getRecentPhotos()) {
            strip.add(photo.LibraryId);
        }
        assertEquals(2, strip.size());
        // The strip holds exactly the two picks: the first photo from the library and the
        // fifteenth from the grid.
        assertTrue(strip.contains("M1-1") && strip.contains("M1-15"));
    }

    static void idle(long millis) {
        // Advances the main looper clock by the given time, running anything posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger moved over the view from one height to another. */
    static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The second point is 30 pixels past the start towards the target; for example 990 to 10
        // gives 990, 960, 10, 10, with the finger lifted at the target.
        float[] ys = { fromY, fromY + Math.signum(toY - fromY) * 30, toY, toY };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], x, ys[i], 0));
        }
    }

    /** Taps a photo cell (the cells wait 200 ms for a second tap) and waits for the text. */
    static void tapAndWait(View cell, View root, String text) {
        cell.performClick();
        idle(250);
        TestServer.waitFor(() -> TestServer.visibleTexts(root).contains(text));
    }

    /** The visible photo cells under the view, in layout order. */
    static List<CsRelativeLayoutDownload> cells(View view) {
        // Depth-first: a hidden view hides its whole subtree, and a cell's own children are not
        // searched further.
        List<CsRelativeLayoutDownload> cells = new ArrayList<CsRelativeLayoutDownload>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof CsRelativeLayoutDownload) {
                cells.add((CsRelativeLayoutDownload) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    cells.addAll(cells(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return cells;
    }

    static void clickVisible(View root, int id) {
        // Only the first visible match in tree order is tapped.
        for (View view : visible(root, id)) {
            view.performClick();
            return;
        }
        throw new AssertionError("nothing visible to tap");
    }

    private static List<View> visible(View view, int id) {
        List<View> views = new ArrayList<View>();
        if (view.getVisibility() == View.VISIBLE) {
            // A matching view is kept and its children are still searched, so nested matches come
            // after their parent.
            if (view.getId() == id) {
                views.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.addAll(visible(((ViewGroup) view).getChildAt(i), id));
                }
            }
        }
        return views;
    }
}
