/*
 * Lists the goods whose ids were handed over through DataCache.get(6), matching each id against
 * the full catalog from GoodsRepository. The result keeps the order of those ids. With no usable
 * id list the screen backs out at once and never builds the list.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.data.GoodsRepository;
import app.graphics.DataCache;
import ui.adapter.GoodsAdapter;

import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.Goods;

import java.util.ArrayList;

public class GoodsActivity extends BaseActivity {

	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	GoodsAdapter adapter;
	private ArrayList<String> goodsIds;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);

		Object obj = DataCache.get(6);
		if (obj != null && obj instanceof ArrayList<?>) {
			// The cast is unchecked: an ArrayList is accepted without checking that its elements
			// are Strings.
			goodsIds = (ArrayList<String>) obj;
		}

		// A missing, wrong-typed or empty id list leaves the screen. initView and initData are
		// skipped in that case, so listView stays null.
		if (goodsIds == null || goodsIds.size() == 0) {
			onBackPressed();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.watch_);
		findViewById(R.id.ivTopLeftImg).setOnClickListener(
				new GoodsBackListener(this));
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	@Override
	protected void initData() {
		fillGoodsList();
		adapter = new GoodsAdapter(this, goodsList);
		listView.setAdapter(adapter);

	}

	private void fillGoodsList() {
		ArrayList<Goods> goods = GoodsRepository.getInstance().getGoods(
				getApplicationContext());
		if (goods != null) {
			int count = goodsIds.size();
			int total = goods.size();
			goodsList.clear();
			// Output order follows goodsIds, not the catalog. For example, ids [b, a] over catalog
			// [a, b, c] give [b, a]. An id with no match is skipped, a repeated id adds the same
			// goods twice, and a null catalog leaves the list empty.
			for (int i = 0; i < count; i++) {
				String id = goodsIds.get(i);
				for (int j = 0; j < total; j++) {
					Goods good = goods.get(j);
					if (id.equals(good.GoodsId)) {
						goodsList.add(good);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void handleEvent(String key, Object object) {

	}

}
