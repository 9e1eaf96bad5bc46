/*
 * Shows the goods types from GoodsRepository in a list. The back image and row taps go to
 * listeners that receive this activity. initView must run before initData, because initData sets
 * the adapter on the list view that initView looks up.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.data.GoodsRepository;
import ui.adapter.GoodsTypeAdapter;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.GoodsType;

import java.util.ArrayList;

public class GoodsTypeActivity extends BaseActivity {

	ArrayList<GoodsType> goodsTypes;
	GoodsTypeAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_type_list);

		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.watch);
		findViewById(R.id.ivTopLeftImg)
				.setOnClickListener(new GoodsTypeBackListener(this));
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new GoodsTypeItemClickListener(this));
	}

	@Override
	protected void initData() {
		// The repository result goes to the adapter unchanged, with no null check here.
		goodsTypes = GoodsRepository.getInstance().getGoodsTypes(
				getApplicationContext());
		adapter = new GoodsTypeAdapter(this, goodsTypes);
		listView.setAdapter(adapter);
	}

	@Override
	protected void handleEvent(String key, Object object) {

	}

}
