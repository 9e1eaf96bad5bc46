/*
 * Payment-finished screen that needs an order number at DataCache key 43 and an order BJson at key
 * 41. If either is missing, it finishes without building views. Otherwise the back arrow and three
 * layouts share one click listener. Pressing back and the global account-exit event both end with
 * result code 998 set.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;

/**
 * 订单支付完成
 */
public class OrderPaymentFinishActivity extends BaseActivity {

    String orderNo;

    BJson order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment_finish);

        // Key 43 is checked before key 41. The casts throw if a cached value is of another type.
        Object temp = DataCache.get(43);
        if (temp == null) {
            finish();
        } else {
            orderNo = (String) temp;
            temp = DataCache.get(41);
            if (temp == null) {
                finish();
            } else {
                order = (BJson) temp;
                initView();
            }
        }
    }

    @Override
    protected void initView() {
       findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

        findViewById(R.id.linearLayout1).setOnClickListener(clickListener);
        findViewById(R.id.linearLayout2).setOnClickListener(clickListener);
        findViewById(R.id.linearLayout3).setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive 998.
        setResult(998);
        super.onBackPressed();
    }

    @Override
    protected void handleEvent(String event, Object params) {
        if (event.equals("global_account_exit")) {
            onBackPressed();
        }
    }

    private String statusText;

    private View.OnClickListener clickListener = new OrderPaymentFinishClickListener(this);
}
