/*
 * Shows groups of photos as one flat list: buildRows turns each IMateria into a title row plus up
 * to three rows of three photo cells, and getView picks a layout per row from Row.offset. Each
 * photo's download state lives in downloadStates keyed by LibraryId, seeded from a scan of the
 * disk cache made at construction. toggleDownload, given a tapped cell, queues or cancels a
 * DownloadTask on a ten-thread pool or, once the photo is downloaded, toggles its selection in
 * RecentPhotoManager. Tasks report progress and results as Handler messages handled by
 * MateriaMessageCallback.
 */
package ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.IMateria;
import com.lanvinor.mkdesign.http.model.PhotoInfo;
import com.lanvinor.mkdesign.view.widget.CsRelativeLayoutDownload;

import app.data.RecentPhotoManager;
import app.graphics.FileUtils;
import listener.MateriaListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class MateriaAdapter extends BaseAdapter{
    private Context context;
    /**
     * Loaded groups in order; Row.materiaIndex points into this list, so it must only grow or be
     * reset together with rows, as setMaterias does.
     */
    ArrayList<IMateria> materias=new ArrayList<>();
    /**
     * One entry per visible list row, rebuilt alongside materias; getCount and getView index this
     * list, not materias.
     */
    private ArrayList<Row> rows=new ArrayList<>();
    
    private final int columns=3;
    private LayoutInflater inflater;
    /**
     * Cell side in pixels, used for both width and height.
     */
    private int itemSize;
    private LinearLayout.LayoutParams itemLayoutParams;
    private DisplayImageOptions displayOptions=new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .showImageForEmptyUri(R.drawable.default_case_small)
	        .showImageOnFail(R.drawable.default_case_small)
	        .showImageOnLoading(R.drawable.default_case_small)
	        .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Concurrent because pool threads read and update states while the UI thread creates and
     * toggles them.
     */
    private ConcurrentHashMap<String, DownloadState> downloadStates=new ConcurrentHashMap<>();
    /**
     * File names found in the cache directory; filled only by scanDiskCache, which runs once from
     * the constructor.
     */
    HashMap<String, Integer> cachedFiles=new HashMap<>();
    /**
     * Ten worker threads; further tasks wait in the pool's queue, where executor.remove can still
     * drop them.
     */
    ThreadPoolExecutor executor=(ThreadPoolExecutor)Executors.newFixedThreadPool(10);
    /**
     * Task per LibraryId; only toggleDownload reads or changes this map.
     */
    HashMap<String,DownloadTask> downloadTasks=new HashMap<>();
    private View.OnClickListener clickListener=new MateriaClickListener(this);
    /**
     * stateIdle and stateDownloading hold the same values as DownloadState.STATE_IDLE and
     * STATE_DOWNLOADING, so states set through either name compare equal.
     */
    private final int stateIdle=0;
    private final int stateDownloading=2;
    private final int stateDone=3;
    private final int stateFailed=4;
    /**
     * Handler(Callback) binds to the looper of the constructing thread, so task messages are
     * delivered on whichever thread built the adapter.
     */
    Handler handler=new Handler(new MateriaMessageCallback(this));
    private BaseImageDownloader downloader;
    UnlimitedDiskCache imageCache;
    
    MateriaListener listener;
    
    public MateriaAdapter(Context context,MateriaListener listener)
    {
        this.context=context;
        this.listener=listener;
        inflater=LayoutInflater.from(context);
        // default to 3 columns
        itemSize=(this.context.getResources().getDisplayMetrics().widthPixels-columns*20)/columns;
        itemLayoutParams=new LinearLayout.LayoutParams(itemSize,itemSize);
        itemLayoutParams.leftMargin=15;
        scanDiskCache();
        // Connect and read timeouts of 20 seconds each.
        downloader=new BaseImageDownloader(this.context,20*1000,20*1000);
    }
    
    private void scanDiskCache() {
    	cachedFiles.clear();
		
		// Files are named by the Md5 hash of their URL, the same mapping buildRows relies on when
		// it asks imageCache.get for a photo's file.
		File cacheDir = FileUtils.getDiskCacheDir(context, "GDMateriaImg");
		imageCache=new UnlimitedDiskCache(cacheDir,null,new Md5FileNameGenerator());
		if (cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			if(files!=null)
			{
				int count=files.length;
				String name;
				for(int i=0;i<count;i++)
				{
					name=files[i].getName();
					// Files ending in .temp and empty files are treated as unfinished downloads
					// and deleted, so they neither count as cached nor mark a photo complete.
					if(name.endsWith(".temp") || files[i].length()==0)
					{
						files[i].delete();
						continue;
					}
					cachedFiles.put(name, 1);
				}
			}
		}
	}
    
    public ArrayList<IMateria> getMaterias()
    {
        return materias;
    }
    
    public void setMaterias(ArrayList<IMateria> materias)
    {
        // Both lists are cleared before appending so row indexes start from zero again.
        this.materias.clear();
        this.rows.clear();
        appendMaterias(materias);
    }
    
    public void appendMaterias(ArrayList<IMateria> materias)
    {
        if(materias!=null && materias.size()>0)
        {
            // Rows are built before addAll so the current size serves as the index offset of the
            // new groups: appending 4 groups to 10 gives them materiaIndex 10 to 13.
            buildRows(materias, this.materias.size());
            this.materias.addAll(materias);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }
    
    private void buildRows(ArrayList<IMateria> materias,int offset)
    {
        int count=materias.size();
        int gridRows;
        IMateria mat;
        Row row;
        for(int i=0;i<count;i++)
        {
            mat=materias.get(i);
            // add group row
            row=new Row();
            row.materiaIndex=i+offset;
            // Offset -1 marks the group title row.
            row.offset=-1;
            rows.add(row);
            if(mat.LibraryNum>0)
            {
                // Grid rows are ceil(LibraryNum/3), capped at 3 once there are more than 9 photos:
                // 7 gives 7/3+1=3, 6 gives 2, 12 gives 3.
                gridRows=mat.LibraryNum>9 ? 3:mat.LibraryNum%columns==0 ? mat.LibraryNum/columns : mat.LibraryNum/columns+1;
                for(int j=0;j<gridRows;j++)
                {
                    row=new Row();
                    row.materiaIndex=i+offset;
                    // Grid row j starts at photo j*3, so rows begin at 0, 3 and 6.
                    row.offset=j*columns;
                    rows.add(row);
                }
            }
            
            // record the download state of each photo
            if(mat.Library!=null)
            {
            	int photoCount=mat.Library.size();
            	PhotoInfo photo;
            	File file;
            	for(int j=0;j<photoCount;j++)
            	{
            		photo=mat.Library.get(j);
            		// imageCache.get maps the URL to its hashed file whether or not it exists; the
            		// photo counts as complete only if scanDiskCache found that name, and then its
            		// local path is stored on the photo.
            		file=imageCache.get(photo.FileIdUrl);
        			if(cachedFiles.get(file.getName())==null)
        				downloadStates.put(photo.LibraryId, new DownloadState(DownloadState.STATE_IDLE));
        			else
        			{
        				photo.netLocalPath=file.getPath();
        				downloadStates.put(photo.LibraryId, new DownloadState(DownloadState.STATE_COMPLETE));
        			}
            	}
            }
        }
    }
    
    @Override
    public int getCount() {
        return rows==null ? 0 : rows.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Type 0 is a group title and 1 a grid row; getViewTypeCount returns 2 to match, so the
        // list recycles each kind separately.
        return rows.get(position).offset==-1 ? 0:1;
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        switch(getItemViewType(position))
        {
        case 0: // group title
        {
            GroupHolder holder=null;
            if(view==null)
            {
                holder=new GroupHolder();
                view=inflater.inflate(R.layout.item_materia_group, null);
                holder.nameView=(TextView)view.findViewById(R.id.tvName);
                view.setTag(holder);
            }
            else
            {
                holder=(GroupHolder)view.getTag();
            }
            
            Row row=rows.get(position);
            // A row pointing past the list leaves the title text unchanged.
            if(materias!=null && row.materiaIndex < materias.size())
            	holder.nameView.setText(materias.get(row.materiaIndex).Name);
        }
        break;
        
        case 1: // grid row
        {
            GridHolder holder=null;
            if(view==null)
            {
                holder=new GridHolder();
                view=inflater.inflate(R.layout.item_materia_grid3, null);
                holder.cell1=(CsRelativeLayoutDownload) view.findViewById(R.id.relativeLayout1);
                holder.cell2=(CsRelativeLayoutDownload) view.findViewById(R.id.relativeLayout2);
                holder.cell3=(CsRelativeLayoutDownload) view.findViewById(R.id.relativeLayout3);
                holder.moreText=(TextView)view.findViewById(R.id.tvMore);
                view.setTag(holder);
            }
            else
            {
                holder=(GridHolder)view.getTag();
            }
            
            // The more text is hidden first because a recycled row may have shown it.
            holder.moreText.setVisibility(View.GONE);
            
            Row row=rows.get(position);
            IMateria mat=materias.get(row.materiaIndex);
            PhotoInfo photo;
            if(mat.Library==null || mat.Library.size()<=0)
                return view;
            
            int i=row.offset;
            // Each cell checks both LibraryNum and the loaded Library size, so a group whose
            // Library holds fewer photos than LibraryNum shows only those it has.
            if(i >= mat.LibraryNum || i>= mat.Library.size())
            {
                holder.cell1.setVisibility(View.GONE);
                holder.cell2.setVisibility(View.GONE);
                holder.cell3.setVisibility(View.GONE);
                return view;
            }
            
            photo=mat.Library.get(i);
            // Group and photo indexes are stored as cell tags; toggleDownload reads them back with
            // the same keys.
            holder.cell1.setTag(R.id.ivIcon0, row.materiaIndex);
            holder.cell1.setTag(R.id.ivIcon1, i);
            holder.cell1.setOnClickListener(clickListener);
            holder.cell1.setLayoutParams(itemLayoutParams);
            holder.cell1.setVisibility(View.VISIBLE);
            i++;
            // i is incremented before bind, which still receives the photo read above, so i
            // already points at the next cell.
            holder.cell1.bind(downloadStates.get(photo.LibraryId),photo, displayOptions);
            
            if(i >= mat.LibraryNum || i >= mat.Library.size())
            {
                holder.cell2.setVisibility(View.GONE);
                holder.cell3.setVisibility(View.GONE);
                return view;
            }
            
            photo=mat.Library.get(i);
            holder.cell2.setTag(R.id.ivIcon0, row.materiaIndex);
            holder.cell2.setTag(R.id.ivIcon1, i);
            holder.cell2.setOnClickListener(clickListener);
            holder.cell2.setLayoutParams(itemLayoutParams);
            holder.cell2.setVisibility(View.VISIBLE);
            i++;
            holder.cell2.bind(downloadStates.get(photo.LibraryId),photo, displayOptions);
            
            // at most display 9 items
            if(i >= mat.LibraryNum || i >= mat.Library.size())
            {
                holder.cell3.setVisibility(View.GONE);
                return view;
            }
            
            // Only the third grid row reaches i==8; with more than 9 photos its third cell shows
            // the more text instead, so 12 photos show indexes 0 to 7 plus the more text.
            if(i==8 && mat.LibraryNum>9)
            {
                holder.cell3.setVisibility(View.GONE);
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreText.setLayoutParams(itemLayoutParams);
                // Only the group index is tagged here, under the tvMore key.
                holder.moreText.setTag(R.id.tvMore, row.materiaIndex);
                holder.moreText.setOnClickListener(clickListener);
                return view;
            }
            
            photo=mat.Library.get(i);
            holder.cell3.setTag(R.id.ivIcon0, row.materiaIndex);
            holder.cell3.setTag(R.id.ivIcon1, i);
            holder.cell3.setOnClickListener(clickListener);
            holder.cell3.setLayoutParams(itemLayoutParams);
            holder.cell3.setVisibility(View.VISIBLE);
            holder.cell3.bind(downloadStates.get(photo.LibraryId),photo, displayOptions);
        }
        break;
        default:
            break;
        }
        return view;
    }
    
    class Row{
        /**
         * Index into materias of the group this row belongs to.
         */
        int materiaIndex;
        int offset;// <0 means group title
    }
    
    class GroupHolder
    {
        public TextView nameView;
    }
    
    class GridHolder
    {
        public CsRelativeLayoutDownload cell1;
        public CsRelativeLayoutDownload cell2;
        public CsRelativeLayoutDownload cell3;
        public TextView moreText;
    }
    
    /**
     * Expects a cell tagged in getView and acts on the photo's current state: downloading cancels
     * the task, idle starts a new one, complete toggles selection.
     */
    public void toggleDownload(View view)
    {
        int groupIndex=(Integer)view.getTag(R.id.ivIcon0);
        int itemIndex=(Integer)view.getTag(R.id.ivIcon1);
        IMateria materia;
        PhotoInfo photo;
        // Tags can be stale after setMaterias, so both indexes are checked against the current
        // lists before use.
        if(materias==null || materias.size() <= groupIndex)
            return;
        if(itemIndex < 0)
            return;
        
        materia=materias.get(groupIndex);
        if(materia.Library==null || materia.Library.size() <= itemIndex)
            return;
        
        CsRelativeLayoutDownload layout=(CsRelativeLayoutDownload)view;
        photo=materia.Library.get(itemIndex);
        DownloadState state=downloadStates.get(photo.LibraryId);
        boolean selected,changed=false;
        if(state.getState()==stateDownloading)
        {
        	DownloadTask task=downloadTasks.get(photo.LibraryId);
        	if(task!=null)
        	{
        		// Marked idle before cancel; cancel also sets idle and sends message 0 through
        		// notifyCancelled.
        		state.setState(stateIdle);
        		task.cancel(true);
        		// remove drops the task only while it waits in the queue; a task already running
        		// stops at its next cancel check.
        		executor.remove(task);
        	}
        	// update view
        	layout.bind(state,photo);
        }
        else if(state.getState()==stateIdle)
        {
        	// A leftover task for this photo is cancelled and removed first, leaving one entry per
        	// photo in downloadTasks.
        	DownloadTask task=downloadTasks.get(photo.LibraryId);
        	if(task!=null)
        	{
        		task.cancel(true);
        		downloadTasks.remove(photo.LibraryId);
        		executor.remove(task);
        	}
        	// Downloading is set before execute so a second tap on the same cell takes the cancel
        	// branch.
        	state.setState(stateDownloading);
        	task=new DownloadTask(groupIndex,itemIndex,photo.LibraryId);
        	downloadTasks.put(photo.LibraryId, task);
        	executor.execute(task);
        	// update view
        	layout.bind(state,photo);
        }
        else if(state.getState()==DownloadState.STATE_COMPLETE)
        {
            // Selection is capped at 20: an unselected photo is selected only while fewer than 20
            // are chosen.
            selected=RecentPhotoManager.getInstance().isSelected(photo.LibraryId);
            if(selected)
            {
                RecentPhotoManager.getInstance().unselectPhoto(photo);
                changed=true;
            }
            else if(RecentPhotoManager.getInstance().getSelectedCount()<20)
            {
                RecentPhotoManager.getInstance().selectPhoto(photo);
                changed=true;
            }
            
            // The cell's mark flips only when the selection changed; at the cap the cell stays as
            // it was, yet the listener is still notified.
            if(selected || changed)
                layout.setPhotoSelected(!selected);
            
            if(listener!=null)
            	listener.onSelectionChanged();
        }
    }
    
    /**
     * Runs on a pool thread and stops only through its cancel flag. Group and item indexes and the
     * photo's URL are captured at creation; the indexes are sent back in every message, so the
     * receiver must check them against the current list.
     */
    public class DownloadTask implements Runnable{
    	private int groupIndex;
    	private int itemIndex;
    	private String libraryId;
    	private final String imageUri;
    	private final AtomicBoolean cancelFlag=new AtomicBoolean();
    	
    	private DownloadTask(int groupIndex,int itemIndex,String libraryId)
    	{
    		this.groupIndex=groupIndex;
    		this.itemIndex=itemIndex;
    		this.libraryId=libraryId;
    		// Read on the UI thread, which alone changes the list.
    		this.imageUri=materias.get(groupIndex).Library.get(itemIndex).FileIdUrl;
    	}

		@Override
		public void run() {
			// Runs the whole download on a pool thread and reports once at the end.
			notifyFinished(download(imageUri));
		}
		
		private boolean download(String imageUri) {
			InputStream is=null;
			boolean saved=false;
			try {
				is=downloader.getStream(imageUri, null);
				// The cancel flag is checked after the stream opens and before anything is written
				// to the cache.
				if (isCancelled()) {
					return false;
				}
				saved=imageCache.save(imageUri, is, new MateriaCopyListener(this));
				// A false result from the cache counts as a failure and leads to message 0.
				if(saved==false)
					return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// The stream is closed on every path, including early returns and exceptions.
				if(is!=null)
					IoUtils.closeSilently(is);
			}
			return true;
		}

		protected void publishProgress(Integer... values)
		{
			// Writes the shared state from the pool thread: values[0] becomes current and
			// values[1] total; message 2 carries no indexes.
			DownloadState state=downloadStates.get(libraryId);
			if(state!=null)
			{
				state.setState(stateDownloading);
				state.setProgress(values[0],values[1]);
			}
			android.os.Message msg=android.os.Message.obtain(handler,2);
			msg.sendToTarget();
		}
		
		protected void notifyFinished(boolean result)
		{
			// A cancelled task has reported through notifyCancelled; the photo may be downloading
			// again under a new task.
			if (isCancelled())
				return;
			DownloadState state=downloadStates.get(libraryId);
			if(result)
			{
				if(state!=null)
	        		state.setState(DownloadState.STATE_COMPLETE);
				// Success sends what 3 with the group index in arg1 and the photo index in arg2;
				// failure sends what 0 with the same arguments.
				android.os.Message msg=android.os.Message.obtain(handler,3,groupIndex,itemIndex);
				msg.sendToTarget();
			}
			else
			{
				if(state!=null)
	        		state.setState(stateIdle);
				android.os.Message msg=android.os.Message.obtain(handler,0,groupIndex,itemIndex);
				msg.sendToTarget();
			}
		}
		
		public boolean isCancelled() {
			return cancelFlag.get();
		}
		
		public void cancel(boolean mayInterruptIfRunning) {
			// The flag is set before reporting, so notifyFinished sends nothing when the run ends
			// later; mayInterruptIfRunning is ignored and the thread is not interrupted.
			cancelFlag.set(true);
			notifyCancelled();
		}
		
		protected void notifyCancelled() {
			// Message 0 is the same one a failed download sends, so the receiver handles cancel
			// and failure alike.
			android.os.Message msg=android.os.Message.obtain(handler,0,groupIndex,itemIndex);
			msg.sendToTarget();

			DownloadState state=downloadStates.get(libraryId);
			if(state!=null)
	        	state.setState(stateIdle);
		}
		
    }
    
    public static class DownloadState
    {
    	public static final int STATE_IDLE=0;
    	public static final int STATE_COMPLETE=1;
    	public static final int STATE_DOWNLOADING=2;
    	
    	private int state=STATE_IDLE;
    	private int progressCurrent,progressTotal;
    	
    	public DownloadState(int state){ this.state=state; }
    	
    	public void setState(int state){
    		// Going back to idle clears the progress so a later download starts from zero.
    		this.state=state;
    		if(state==STATE_IDLE)
    			progressCurrent=progressTotal=0;
    	}
    	
    	public void setProgress(int current,int total)
    	{
    		progressCurrent=current;
    		progressTotal=total;
    	}
    	
    	public int getCurrent(){ return progressCurrent; }
    	public int getTotal(){ return progressTotal; }
    	public int getState(){ return state; }
    }
}
