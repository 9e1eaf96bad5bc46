/*
 * Brings download results back to MateriaAdapter. Tasks post messages with the materia index in
 * arg1 and the photo index in arg2. This callback updates the task map, the executor, the
 * cached-file map and the shared photo selection, then refreshes the grid. Message 4 is the
 * debounced cell click from MateriaClickListener, with the view in obj.
 */
package ui.adapter;

import android.os.Handler;
import android.view.View;

import com.lanvinor.mkdesign.http.model.IMateria;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

import app.data.RecentPhotoManager;

import java.io.File;

/**
 * Runs on the handler's thread, which is the thread that built the adapter. Finished and failed
 * tasks are cleared from the map here.
 */
class MateriaMessageCallback implements Handler.Callback{
	final MateriaAdapter adapter;
	
	MateriaMessageCallback(MateriaAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	@Override
	public boolean handleMessage(android.os.Message msg) {
		IMateria mat;
		File file;
    	PhotoInfo photo;
    	MateriaAdapter.DownloadTask task;
    	
    	switch(msg.what)
    	{
    	case 0: // download failed or cancelled
    		// Indexes were captured when the task was created and the list may have changed since,
    		// so both are checked before use.
    		if(adapter.materias.size()>msg.arg1 && (mat=adapter.materias.get(msg.arg1))!=null
    				&& mat.Library!=null && mat.Library.size()>msg.arg2)
			{
				photo=mat.Library.get(msg.arg2);
				// The task is removed so the next click on this photo starts a new one.
				task=adapter.downloadTasks.remove(photo.LibraryId);
				if(task!=null)
					adapter.executor.remove(task);
				adapter.notifyDataSetChanged();
			}
    		break;
    		
    	case 2: // download progress
    		// Progress needs no bookkeeping here, only a redraw.
    		adapter.notifyDataSetChanged();
    		break;
    		
    	case 3: // download finished
    		if(adapter.materias.size()>msg.arg1 && (mat=adapter.materias.get(msg.arg1))!=null
    			&& mat.Library!=null && mat.Library.size()>msg.arg2)
    		{
    			photo=mat.Library.get(msg.arg2);
    			task=adapter.downloadTasks.remove(photo.LibraryId);
				if(task!=null)
        			adapter.executor.remove(task);
				// The file name is recorded so a later rebuild treats the photo as downloaded. The
				// photo is then auto-picked if fewer than 20 are selected.
				file=adapter.imageCache.get(photo.FileIdUrl);
				photo.netLocalPath=file.getPath();
				// Keyed by file name with 1 as a marker value, so the map works as a set of
				// downloaded files.
				adapter.cachedFiles.put(file.getName(), 1);
				// At 20 picked, the file is still recorded as downloaded but is not picked; e.g.
				// at 19 it becomes the 20th.
				if(RecentPhotoManager.getInstance().getSelectedCount()<20)
					RecentPhotoManager.getInstance().pickPhoto(photo);
    			adapter.notifyDataSetChanged();
    			
    			// The screen is told after the redraw, because the pick may have changed the
    			// selected count.
    			if(adapter.listener!=null)
            		adapter.listener.onSelectionChanged();
    		}
    		break;
    		
    	case 4: // delayed cell click
    		adapter.toggleDownload((View)msg.obj);
    		break;
    	}
		
		// Returning false lets the Handler's own handleMessage run as well; the plain Handler used
		// here does nothing there.
		return false;
	}
}
