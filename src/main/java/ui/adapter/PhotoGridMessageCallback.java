/*
 * Applies download results to PhotoGridAdapter. Tasks send the photo's position in msg.obj.
 * Failures and successes drop the task from the map and the executor, and successes also record
 * the cached file and may pick the photo. Each of these ends with a grid refresh. A debounced tap
 * arrives as a view and position pair and goes to loadItem.
 */
package ui.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.data.RecentPhotoManager;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

import java.io.File;

/**
 * Runs on the handler's thread. what 0 means failed or cancelled, 2 progress, 3 finished and 4 a
 * debounced tap, matching PhotoGridAdapter's constants.
 */
class PhotoGridMessageCallback implements Handler.Callback {
    final PhotoGridAdapter adapter;

    PhotoGridMessageCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // obj holds a boxed Integer, which this cast unboxes.
                int position = (int) msg.obj;
                // The position comes from the task and may exceed a list that was replaced
                // meanwhile; such messages are ignored.
                if (adapter.photos.size() > position) {
                    PhotoInfo photoInfo = adapter.photos.get(position);
                    // Removing the entry lets a later tap on this photo start a new task instead
                    // of finding the failed one.
                    PhotoGridAdapter.ImageDownloadTask task = adapter.downloadTasks.remove(photoInfo.LibraryId);
                    if (task != null) {
                        adapter.executor.remove(task);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // Same stale-position check as the failure case.
                int p = (int) msg.obj;
                if (adapter.photos.size() > p) {
                    PhotoInfo photoInfo = adapter.photos.get(p);
                    PhotoGridAdapter.ImageDownloadTask task = adapter.downloadTasks.remove(photoInfo.LibraryId);
                    if (task != null) {
                        adapter.executor.remove(task);
                    }
                    // Records the new file so later addPhotos calls see it as downloaded. The
                    // photo is picked automatically only while fewer than 20 are selected.
                    File file = adapter.diskCache.get(photoInfo.FileIdUrl);
                    photoInfo.netLocalPath = file.getPath();
                    // Keyed by file name with 1 as a marker value.
                    adapter.cachedFiles.put(file.getName(), 1);
                    if (RecentPhotoManager.getInstance().getSelectedCount() < 20) {
                        RecentPhotoManager.getInstance().pickPhoto(photoInfo);
                    }
                    adapter.notifyDataSetChanged();
                    // The screen is told after the redraw, because the pick may have changed the
                    // selected count.
                    if (adapter.listener != null) {
                        adapter.listener.onSelectionChanged();
                    }
                }
                break;
            case 4:
                Object[] arg = (Object[]) msg.obj;
                // arg[0] is the tapped view and arg[1] its boxed position, in the order the tap
                // was posted.
                adapter.loadItem((View) arg[0], (int) arg[1]);
                break;
        }
        // Returning false passes the message on to Handler.handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }
}
