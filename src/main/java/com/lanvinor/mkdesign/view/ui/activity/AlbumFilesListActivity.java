/*
 * Lists the device's photo albums, which RecentPhotoManager loads again each time the screen
 * resumes, and handles taps on an album through AlbumFilesItemClickListener. A pick-mode flag is
 * read from DataCache before the views are built. Results from the screens it opens are passed on
 * to its own caller, and the list then finishes as well.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvinor.mkdesign.R;
import app.base.BaseActivity;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import ui.adapter.AlbumAdapter;

/**
 * 描述：相册列表 ui
 */
public class AlbumFilesListActivity extends BaseActivity {

    private ListView albumList;
    AlbumAdapter adapter;//相册列表适配器
    boolean pickMode = false;//选择模式
    private View.OnClickListener backClickListener = new AlbumFilesClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        // Key 21 holds the flag; the instanceof check leaves pickMode false when the value is
        // missing or is of another type.
        Object obj = DataCache.get(21);
        if (obj != null && obj instanceof Boolean) {
            pickMode = (boolean) obj;
        }
        initView();
        initData();
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivTopLeftImg).setOnClickListener(backClickListener);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.choose_album);
        albumList = (ListView) findViewById(R.id.listView);
        albumList.setOnItemClickListener(new AlbumFilesItemClickListener(this));
        // The adapter starts empty; albums arrive in onResume, which runs after onCreate.
        adapter = new AlbumAdapter(this);
        albumList.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleEvent(String key, Object val) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 999 from request 20 or 21 is passed back with its data, and this list closes too.
        if (resultCode == 999
                && requestCode == 20) {
            this.setResult(999, data);
            this.finish();
        }
        else if (resultCode == 999 &&
                requestCode == 21) {
            this.setResult(999, data);
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Albums reload on every resume, so folders that changed while this screen was hidden show
        // up on return, and the progress dialog covers that load.
        this.showProgress(R.string.please_wait);
        if (this.adapter != null) {
            adapter.setAlbums(RecentPhotoManager.getInstance().loadFolders(getApplicationContext()));
            adapter.notifyDataSetChanged();
        }
        this.dismissProgress();
    }

}
