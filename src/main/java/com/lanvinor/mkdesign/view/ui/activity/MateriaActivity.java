/*
 * Shows the material library as a paged pull-to-refresh list. The header label shows how many
 * photos are selected out of a limit of 20. Pages are fetched by loadMateria, which sends nothing
 * while a previous request object is still set. finishRefresh ends the pull animation and reports
 * the end state to the list. Results from the screen opened with request code 13 either trigger
 * the label's click or refresh the list and the count.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.request.IMateriaReq;
import com.lanvinor.mkdesign.http.model.response.IMateriaRes;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PTRefreshListView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.RecentPhotoManager;
import ui.adapter.MateriaAdapter;

public class MateriaActivity extends BaseActivity {
	PTRefreshListView listView;
	MateriaAdapter materiaAdapter;
	IMateriaReq request;
	private TextView countText;
	
	long lastLoadTime;

	boolean endReached;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materia);
		initView();
		initData();
		// The count is filled in after initView, because countText is only assigned there.
		updateSelectedCount();
	}

	@Override
	protected void initView() {
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.material_library);
		countText = (TextView) findViewById(R.id.tvAdd);
		countText.setOnClickListener(clickListener);
		listView = (PTRefreshListView) findViewById(R.id.listView);
		((ListView) (listView.getRefreshableView())).setDivider(new ColorDrawable(Color.WHITE));
		((ListView) (listView.getRefreshableView())).setDividerHeight(15);
		((ListView) (listView.getRefreshableView())).setSelector(new ColorDrawable(0x0));
		listView.setOnPullEventListener(new MateriaPullRefreshListener(this));			
		listView.setOnRefreshListener(new MateriaRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MateriaLoadMoreListener(this));
		materiaAdapter =  new MateriaAdapter(this, new MateriaItemCallback(this));
	}

	@Override
	protected void initData() {
		listView.setAdapter(materiaAdapter);
		loadMateria(1, true);
	}
	
	/**
	 * Formats lib_ok with the selection count from RecentPhotoManager and 20, for example 3 and
	 * 20.
	 */
	final void updateSelectedCount() {
		int i = RecentPhotoManager.getInstance().getSelectedCount();
		countText.setText(getString(R.string.lib_ok, i, 20));
	}

	/**
	 * The request field doubles as the in-flight flag: a new page is posted only while it is null,
	 * and the handler receives the page index.
	 */
	void loadMateria(int pageIndex, boolean showLoading) {
		if (request == null) {
			if (showLoading) {
				showProgress(R.string.please_wait);
			}
			request = new IMateriaReq(pageIndex);
			MateriaResponseHandler handler = new MateriaResponseHandler(MateriaActivity.this, IMateriaRes.class, pageIndex);
			AddressRepository.getInstance().getClient().post(MateriaActivity.this, AppConfig.materiaUrl, request,
					handler);
		}
	}
	
	
	int page = 1;

	/**
	 * Passes the end flag, the number of materials the adapter holds and 5 to setLoadState after
	 * ending the refresh animation.
	 */
	final void finishRefresh() {
		listView.onRefreshComplete();
		if(materiaAdapter!=null){
	    listView.setLoadState(endReached, materiaAdapter.getMaterias().size() , 5);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 13 returning result 999 clicks the count label programmatically, which runs
		// its click listener. Any other result for code 13 redraws the rows and recounts the
		// selection.
		if (requestCode == 13 && resultCode == 999) {
			countText.performClick();
		} else if (requestCode == 13) {
			if (materiaAdapter != null) {
				materiaAdapter.notifyDataSetChanged();
			}
			updateSelectedCount();
		}
	}
	
	private View.OnClickListener clickListener = new MateriaClickListener(this);

	@Override
	protected void handleEvent(String message, Object data) {
		
	}
}
