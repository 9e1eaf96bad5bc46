/*
 * Feeds the IoUtils copy progress into a PhotoGridAdapter.ImageDownloadTask. It stops the copy by
 * returning false as soon as the task is cancelled, whether that happens before or during the
 * progress call.
 */
package ui.adapter;

import com.nostra13.universalimageloader.utils.IoUtils;

class PhotoGridCopyListener implements IoUtils.CopyListener {
    final PhotoGridAdapter.ImageDownloadTask task;

    PhotoGridCopyListener(PhotoGridAdapter.ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public boolean onBytesCopied(int current, int total) {
        boolean continueTask = false;
        if (!task.isCancelled()) {
            // Called directly rather than through publishProgress, so it runs on whichever thread
            // is copying.
            task.onProgressUpdate(current, total);
            continueTask = !task.isCancelled();
        }
        return continueTask;
    }
}
