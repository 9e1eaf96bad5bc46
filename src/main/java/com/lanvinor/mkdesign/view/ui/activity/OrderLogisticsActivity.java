/*
 * Shows the logistics of one order taken from DataCache key 52: its goods list capped at two rows
 * with a "load more" footer, a trace list and a goods count. onCreate runs initView, which reads
 * the order and fills the goods list. It then runs initData, which posts an ILogisticsCheckReq for
 * primaryId through the shared client with a progress dialog. The returned RequestHandle is kept
 * in request, and while it is non-null requestLogistics returns without posting. buildText and
 * buildHighlightText reuse one builder and one span, so each call overwrites the text an earlier
 * call returned.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.DataCache;
import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.BJson;
import com.lanvinor.mkdesign.http.model.request.ILogisticsCheckReq;
import com.lanvinor.mkdesign.http.model.response.ILogisticsCheckRes;
import com.lanvinor.mkdesign.view.widget.inner.MyListView;
import ui.adapter.LogisticsTraceAdapter;
import ui.adapter.OrderLogisticsAdapter;

/**
 * 订单物流详情页
 */
public class OrderLogisticsActivity extends BaseActivity {

    public String primaryId;

    /**
     * One white span is shared by both text builders and is re-applied after every clear.
     */
    private ForegroundColorSpan highlightSpan;
    /**
     * A single builder is reused, so a caller must use the result before the next build call.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);

        initView();
        initData();
    }

    BJson orderInfo;

    TextView loadMoreText;

    TextView packUpText;

    TextView logContentText;
    TextView logNameText;
    LogisticsTraceAdapter traceAdapter;
    OrderLogisticsAdapter detailAdapter;

    /**
     * 公司logo
     */
    ImageView companyIcon;
    /**
     * 物流详情列表
     */
    MyListView traceList;
    /**
     * 物流商品信息列表
     */
    private MyListView logList;


    private TextView titleText;
    private TextView goodsCountText;

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.tvTopTitle);
        titleText.setText(R.string.examine_Logistics);
        logNameText = (TextView) findViewById(R.id.ivlogName);
        logContentText = (TextView) findViewById(R.id.ivlogContent);
        backButton = (ImageView) findViewById(R.id.ivTopLeftImg);
        companyIcon = (ImageView) findViewById(R.id.ivCompanyIcon);
        backButton.setOnClickListener(clickListener);

        Object temp = null;
        // Key 52 must hold a BJson; otherwise orderInfo and primaryId stay null, and the logistics
        // request is sent with a null id.
        if (orderInfo == null) {
            temp = DataCache.get(52);
            if (temp != null && temp instanceof BJson) {
                orderInfo = (BJson) temp;
                primaryId = orderInfo.Primary.PrimaryId;
            }
        }

        View footview = getLayoutInflater().inflate(R.layout.item_logistics_footview, null);
        loadMoreText = (TextView) footview.findViewById(R.id.load);
        packUpText = (TextView) footview.findViewById(R.id.tv_pack_up);
        loadMoreText.setVisibility(View.VISIBLE);
        packUpText.setVisibility(View.INVISIBLE);

        // more is the number of goods beyond the two rows shown. With 5 goods more is 3 and the
        // footer reads logistics_loadmore filled with "3"; with 1 or 2 goods more is 0 or less and
        // the footer is removed.
        int more = 0;
        if (orderInfo != null && orderInfo.Detailed != null && orderInfo.Detailed.size() > 0) {
            more = orderInfo.Detailed.size() - 2;
        }
        highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
        logList = (MyListView) findViewById(R.id.ls_log_order);
        // The footer is added first and removed again when there is nothing more to load.
        logList.addFooterView(footview);
        if (more > 0) {
            loadMoreText.setVisibility(View.VISIBLE);
            loadMoreText.setText(buildText(R.string.logistics_loadmore, more + ""));
        } else {
            logList.removeFooterView(footview);
        }
        loadMoreText.setOnClickListener(clickListener);
        packUpText.setOnClickListener(clickListener);

        traceList = (MyListView) findViewById(R.id.ls_log_trace);
        goodsCountText = (TextView) findViewById(R.id.tv_goods_count);
        // The adapter shows the smaller of the goods count and 2. For example, 1 item shows 1 row
        // and 4 items show 2. With no goods detailAdapter stays null and the list gets a null
        // adapter.
        if (orderInfo != null && orderInfo.Detailed != null && orderInfo.Detailed.size() > 0) {
            if (orderInfo.Detailed.size() <  2) {
                detailAdapter = new OrderLogisticsAdapter(this);
                detailAdapter.setDetails(orderInfo.Detailed, orderInfo.Detailed.size());
            } else {
                detailAdapter = new OrderLogisticsAdapter(this);
                detailAdapter.setDetails(orderInfo.Detailed, 2);
            }
        }
        logList.setAdapter(detailAdapter);
        // The count text uses the full number of goods, not the number of rows shown, and shows 0
        // when there is no order.
        goodsCountText.setText(getString(R.string.goods_count,
                orderInfo != null && orderInfo.Detailed != null ? orderInfo.Detailed.size() : 0));
    }

    @Override
    protected void initData() {
        requestLogistics(true);
    }

    @Override
    protected void handleEvent(String event, Object params) {

    }

    /**
     * Two line breaks follow the formatted string, but the span covers only the string itself,
     * from 0 to its length.
     */
    private SpannableStringBuilder buildHighlightText(int stringId, String count) {
        builder.clear();
        String string = getString(stringId, count);
        builder.append(string)
                .append("\n")
                .append("\n");
        builder.setSpan(highlightSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Same as buildHighlightText but without the trailing line breaks.
     */
    private SpannableStringBuilder buildText(int stringId, String count) {
        builder.clear();
        String string = getString(stringId, count);
        builder.append(string);
        builder.setSpan(highlightSpan, 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void requestLogistics(boolean isLoad) {
        if (request != null) {
            return;
        }
        if (isLoad) {
            showProgress(R.string.please_wait);
        }
        // Storing the handle here is what lets the guard at the top skip later calls.
        request = AddressRepository.getInstance().getClient().post(this, AppConfig.orderLogisticsUrl, new ILogisticsCheckReq(this.primaryId), new LogisticsCheckResponseHandler(this, ILogisticsCheckRes.class));
    }

    RequestHandle request;

    private ImageView backButton;
    private View.OnClickListener clickListener = new OrderLogisticsClickListener(this);
}
