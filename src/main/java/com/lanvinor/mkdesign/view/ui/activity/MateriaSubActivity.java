/*
 * Shows a pull-to-refresh photo grid for one materia read from DataCache key 13, and backs out at
 * once when none is cached. onCreate reads the materia, then initView wires the listeners and
 * builds the adapter, and initData fills the adapter with the materia's Library and asks for page
 * 1. updateSelectedCount then shows the selection count held by RecentPhotoManager. requestPage
 * posts an IMateriaSubReq through the shared client, and while request is non-null any further
 * call returns without posting. Each listener and callback class gets this activity so it can
 * reach its package-private members.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.IMateria;
import com.lanvinor.mkdesign.http.model.request.IMateriaSubReq;
import com.lanvinor.mkdesign.http.model.response.IMateriaSubRes;
import com.lanvinor.mkdesign.view.widget.pulltorefresh.PullToRefreshGridView;
import ui.adapter.PhotoGridAdapter;

/**
 * 子栏目列表
 */
public class MateriaSubActivity extends BaseActivity {

    IMateria materia;

    private TextView addText;

    PullToRefreshGridView gridView;

    PhotoGridAdapter adapter;

    IMateriaSubReq request;
    long lastLoadTime;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materia_sub);

        Object temp = DataCache.get(13);
        if (temp != null && temp instanceof IMateria) {
            materia = (IMateria) temp;
        }

        // Without a materia the screen backs out before any view is wired up. initView, initData
        // and updateSelectedCount all assume materia is set.
        if (materia == null) {
            onBackPressed();
        } else {
            initView();
            initData();
            updateSelectedCount();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);

        TextView titleText = (TextView) findViewById(R.id.tvTopTitle);
        titleText.setText(materia.Name);

        addText = (TextView) findViewById(R.id.tvAdd);
        addText.setOnClickListener(clickListener);

        gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        gridView.setOnPullEventListener(new MateriaSubPullRefreshListener(this));
        gridView.setOnItemClickListener(new MateriaSubItemClickListener(this));
        gridView.setOnRefreshListener(new MateriaSubPullListener(this));

        // The adapter is only built here; initData attaches it to the grid after giving it photos.
        adapter = new PhotoGridAdapter(this, new MateriaSubCallback(this));
    }

    @Override
    protected void initData() {
        // The materia's own Library shows at once, before the page request answers.
        adapter.setPhotos(materia.Library);
        gridView.setAdapter(adapter);

        requestPage(1, true);
    }

    @Override
    protected void handleEvent(String event, Object params) {

    }

    /**
     * Refreshes the counter text. For example, 3 selected photos reads
     * "Done(3/20)".
     */
    final void updateSelectedCount() {
        int count = RecentPhotoManager.getInstance().getSelectedCount();
        addText.setText("Done(" + count + "/20)");
    }

    /**
     * 请求确定页面的数据
     */
    void requestPage(int page, boolean isLoad) {
        // A request still held in this field blocks a second post, so a pull during loading sends
        // nothing.
        if (request != null) {
            return;
        }
        if (isLoad) {
            showProgress(R.string.please_wait);
        }
        // The page argument goes into both the request and the handler; the page field is not
        // touched here.
        this.request = new IMateriaSubReq(page, materia.TypesId);
        MateriaSubResponseHandler responseHandler = new MateriaSubResponseHandler(this, IMateriaSubRes.class, page);

        // The handler gets IMateriaSubRes.class and the page number, so it can parse the reply and
        // tell which page it answers.
        AddressRepository.getInstance().getClient().post(this, AppConfig.libraryPageUrl, this.request, responseHandler);
    }

    final void onRefreshComplete() {
        gridView.onRefreshComplete();
    }

    private View.OnClickListener clickListener = new MateriaSubClickListener(this);
}
