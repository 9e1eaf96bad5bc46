/*
 * Shows the photos of one album as square cells, each a third of the screen width less padding,
 * with a mark on the photos that RecentPhotoManager reports as selected. The album id and the
 * pick-mode flag come from DataCache before the views are built, and pick mode hides the top-right
 * button. Each resume fetches the album again by id. The adapter reads the activity's album field
 * directly, so the grid shows whatever that fetch returned. Back navigation goes through the album
 * list.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import app.base.BaseActivity;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import app.graphics.DensityUtils;
import app.model.PhotoFolder;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

/**
 * 描述：查看相册里面的图片
 */
public class AlbumPhotoActivity extends BaseActivity {

    private int albumId;
    boolean pickMode;//选择模式
    PhotoFolder album;
    PhotoGridAdapter adapter;
    private GridView photoGrid;
    private View.OnClickListener clickListener = new AlbumPhotoClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        // Key 20 gives the album id and key 21 the pick flag; each is taken only when its type
        // matches, otherwise albumId stays 0 and pickMode false.
        Object obj = DataCache.get(20);
        if (obj != null && obj instanceof Integer) {
            albumId = (int) obj;
        }
        obj = DataCache.get(21);
        if (obj != null && obj instanceof Boolean) {
            pickMode = (boolean) obj;
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.showProgress(R.string.please_wait);
        // Fetched on every resume, so the grid and title follow changes made while the screen was
        // hidden.
        album = RecentPhotoManager.getInstance().getFolder(this.getApplicationContext(), albumId);
        if (album == null) {
            // A missing folder leaves the screen the same way the back key does.
            this.onBackPressed();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ((TextView) findViewById(R.id.tvTopTitle)).setText(album.name);
        }
        // The dismissal runs on both paths, including after onBackPressed has started finishing
        // the screen.
        this.dismissProgress();
    }

    @Override
    public void onBackPressed() {
        // The album list opens before the default back handling, on the back key and when the
        // folder is missing. It answers this screen's caller in its place; when the list itself
        // opened this screen, back simply returns to it.
        ComponentName caller = getCallingActivity();
        if (caller == null || !caller.getClassName().equals(AlbumFilesListActivity.class.getName())) {
            Intent intent = new Intent(this, AlbumFilesListActivity.class);
            // The flag hands this activity's result target on to the new activity, which is what
            // lets the list answer; it must be set before startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        //选择模式下隐藏右上角按钮
        if (pickMode) {
            // INVISIBLE, unlike GONE, keeps the button's space, so the title bar layout does not
            // shift.
            findViewById(R.id.btnTopRightBtn).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.btnTopRightBtn).setOnClickListener(clickListener);
        }
        photoGrid = (GridView) findViewById(R.id.gridView);
        photoGrid.setOnItemClickListener(new AlbumPhotoItemClickListener(this));
        adapter = new PhotoGridAdapter();
        photoGrid.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void handleEvent(String key, Object val) {

    }

    //相册图片列表适配器
    class PhotoGridAdapter extends BaseAdapter {

        /**
         * Holds the two image views so that recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView photoView;
            ImageView selectedMark;
        }

        LayoutInflater inflater;
        RelativeLayout.LayoutParams itemParams;
        /**
         * Side of each square cell in pixels: screen width minus 16dp of padding, divided by 3;
         * for example, a width of 1080 with 48 px of padding gives (1080 - 48) / 3 = 344.
         */
        private final int itemSize;
        /**
         * Shows a placeholder drawable while each image loads.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_case_small)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        public PhotoGridAdapter() {
            super();
            inflater = LayoutInflater.from(AlbumPhotoActivity.this);
            float totalPadding = DensityUtils.dpToPx(AlbumPhotoActivity.this, 16.0F);
            this.itemSize = (int) (((float) getResources().getDisplayMetrics().widthPixels - totalPadding) / 3f);
            itemParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        }


        @Override
        public int getCount() {
            // Zero while the album or its photo list is null, so the grid can be attached in
            // initView before onResume has loaded the album.
            return (album != null && album.photos != null) ? album.photos.size() : 0;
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
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the layout's root params are ignored; each
                // cell's size comes from itemParams set on the photo view instead.
                view = this.inflater.inflate(R.layout.item_photo_card, null);
                holder.photoView = (ImageView) view.findViewById(R.id.ivIcon0);
                holder.selectedMark = (ImageView) view.findViewById(R.id.ivIcon1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            int count = getCount();
            // Binding is skipped when position is not below the current count.
            if (count > 0 && position < count) {
                PhotoInfo photo = album.photos.get(position);
                holder.photoView.setLayoutParams(itemParams);
                ImageLoader.getInstance().displayImage(photo.toPath(), holder.photoView, displayOptions);
                // The mark is looked up by LibraryId on every bind, so it follows selection
                // changes after notifyDataSetChanged.
                holder.selectedMark.setVisibility((RecentPhotoManager.getInstance().isSelected(photo.LibraryId)) ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    }
}
