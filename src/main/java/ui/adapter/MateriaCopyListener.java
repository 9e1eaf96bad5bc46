/*
 * Sits between the IoUtils copy loop and a DownloadTask: the loop calls it after each chunk, and
 * its return value decides whether copying goes on.
 */
package ui.adapter;

import com.nostra13.universalimageloader.utils.IoUtils;

/**
 * Forwards copy progress to its task. Returning false stops the copy once the task is cancelled.
 */
class MateriaCopyListener implements IoUtils.CopyListener {
	final MateriaAdapter.DownloadTask task;
	MateriaCopyListener(MateriaAdapter.DownloadTask task)
	{
		this.task=task;
	}
	
	@Override
	public boolean onBytesCopied(int current, int total) {
		if(!task.isCancelled())
		{
			task.publishProgress(current, total);
			// The flag is checked again after publishing, so a cancel that arrives meanwhile stops
			// the copy.
			return task.isCancelled() ? false:true;
		}
		return false;
	}
}
