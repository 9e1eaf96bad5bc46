/*
 * Builds three stacked children in code: a cropped thumbnail filling the cell, a full-size dimmed
 * label over it, and a pick mark in the top right corner. bind with options loads the thumbnail
 * through ImageLoader, then delegates to the other bind, which maps the download state to label
 * text and visibility. The pick state comes from RecentPhotoManager by the photo's LibraryId, and
 * setPhotoSelected only toggles the mark.
 */
package com.lanvinor.mkdesign.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.PhotoInfo;

import app.data.RecentPhotoManager;
import ui.adapter.MateriaAdapter.DownloadState;

/**
 * Material photo cell: the thumbnail, a label while the photo is not downloaded (tap to download)
 * or downloading (percent), and the pick mark once it is downloaded and picked.
 */
public class CsRelativeLayoutDownload extends RelativeLayout {

    private ImageView imageView;
    private TextView stateText;
    private ImageView markView;
    private String imageUri;

    public CsRelativeLayoutDownload(Context context) {
        super(context);
        init(context);
    }

    public CsRelativeLayoutDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Later children draw on top, so the label
        // covers the image and the mark covers both.
        addView(imageView, new RelativeLayout.LayoutParams(-1, -1));

        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(0xffffffff);
        stateText.setBackgroundColor(0x66000000);
        addView(stateText, new RelativeLayout.LayoutParams(-1, -1));

        markView = new ImageView(context);
        markView.setImageResource(R.drawable.photo_pick_mark);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(markView, params);
    }

    /**
     * Loads the thumbnail (the small image if there is one) and shows the state.
     */
    public void bind(DownloadState state, PhotoInfo photo, DisplayImageOptions options) {
        // An empty MiniFileIdUrl counts as missing, the same as null.
        String uri = photo.MiniFileIdUrl != null && photo.MiniFileIdUrl.length() > 0 ? photo.MiniFileIdUrl : photo.FileIdUrl;
        // The grid redraws on every progress step; the same image is not loaded again.
        if (uri == null || !uri.equals(imageUri)) {
            // Remembers the last uri requested for this cell. A null uri is passed to the loader
            // on every bind, since it can never equal the stored one.
            imageUri = uri;
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
        bind(state, photo);
    }

    public void bind(DownloadState state, PhotoInfo photo) {
        switch (state.getState()) {
            case DownloadState.STATE_DOWNLOADING:
                // The 100L factor makes the product at least a long, so large counts do not
                // overflow int, and a total of 0 or less shows 0. Example: 3000 of 12000 gives 25.
                int percent = state.getTotal() > 0 ? (int) (state.getCurrent() * 100L / state.getTotal()) : 0;
                stateText.setText(getContext().getString(R.string.format_download_percent, percent));
                stateText.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
                break;
            case DownloadState.STATE_COMPLETE:
                stateText.setVisibility(View.GONE);
                // The mark can show only for a completed download; every other state hides it.
                setPhotoSelected(RecentPhotoManager.getInstance().isSelected(photo.LibraryId));
                break;
            // Any state other than downloading or complete shows the tap-to-download label.
            default:
                stateText.setText(R.string.materia_download);
                stateText.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
                break;
        }
    }

    public void setPhotoSelected(boolean selected) {
        markView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
