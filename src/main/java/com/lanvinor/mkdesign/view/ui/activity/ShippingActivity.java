/*
 * Shipping-method picker that lists the logistics options for the country of the first stored
 * address, marking the current choice and weighing against the total weight read from DataCache
 * key 33. When no address is stored, the list gets no adapter and stays empty. Item clicks and the
 * back arrow go to listener classes that receive this activity, and the global account-exit event
 * backs out.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.AddressInfo;
import ui.adapter.ShippingAdapter;

/**
 * 运输方式选择
 */
public class ShippingActivity extends BaseActivity {

    /**
     * Kept package-visible so the item listener, which receives this activity, can reach it.
     */
    int shippingIndex;
    private float totalWeight;
    private ShippingAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);

        // Key 33 must hold an Object array with the shipping index at index 0 and the total weight at
        // index 1. The casts unbox them, so a missing entry or other types fail here.
        Object[] temp = (Object[]) DataCache.get(33);
        shippingIndex = (int) temp[0];
        totalWeight = (float) temp[1];
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.shipping);
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new ShippingItemClickListener(this));

        // Only the first stored address decides which country's logistics are listed.
        AddressInfo address = AddressRepository.getInstance().getAddress(0);
        if (address != null) {
            // The adapter gets the current index and the weight, so it can mark the chosen row and
            // work from the cart weight.
            adapter = new ShippingAdapter(this, AddressRepository.getInstance().getLogistics(address.CountryId), shippingIndex, totalWeight);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleEvent(String event, Object params) {
        if (event.equals("global_account_exit")) {
            onBackPressed();
        }
    }

    private View.OnClickListener clickListener = new ShippingClickListener(this);
}
