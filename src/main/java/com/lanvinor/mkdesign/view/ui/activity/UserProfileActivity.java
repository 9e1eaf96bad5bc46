/*
 * Shows the signed-in user's name, avatar, cart badge and a paged grid of their design works, with
 * the profile header added as the grid's header. The avatar can be replaced by taking a photo or
 * picking one and then cropping it; onActivityResult links these steps through request codes 1 for
 * the camera, 3 for the gallery and 4 for the crop, after which the cropped file is read,
 * Base64-encoded and uploaded. showWorksMenu offers a menu for one work: shareWorkItem shares a
 * snapshot of its grid cell, and confirmDelete asks before deleteWork posts the deletion. Works
 * and cart count are reloaded on each resume, and worksRequest keeps to one works request at a
 * time.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.WorksUserExt;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.IUserDesignReq;
import com.lanvinor.mkdesign.http.model.request.IUserPhotoReq;
import com.lanvinor.mkdesign.http.model.request.IWorksDeleteReq;
import com.lanvinor.mkdesign.http.model.response.BaseResponse;
import com.lanvinor.mkdesign.http.model.response.ICartRes;
import com.lanvinor.mkdesign.http.model.response.IUserDesignRes;
import com.lanvinor.mkdesign.http.model.response.IUserPhotoRes;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.BottomPopupMenu;
import com.lanvinor.mkdesign.view.widget.CsGridViewFooterLoading;
import com.lanvinor.mkdesign.view.widget.PopupMenuFactory;

import ui.adapter.ProfileWorksAdapter;
import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.AppUtils;
import app.graphics.BitmapUtils;
import app.graphics.FileUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

import java.io.File;

public class UserProfileActivity
        extends BaseActivity {

    ProfileWorksAdapter photoAdapter;
    CsGridViewFooterLoading photoGrid;
    ImageView avatarView;
    private TextView nameView;
    private TextView cartCountView;


    private View.OnClickListener clickListener = new UserProfileClickListener(this);
    private BottomPopupMenu avatarDialog;

    /**
     * Non-null while a works request is in flight; loadWorks sends nothing more while it is set.
     */
    RequestHandle worksRequest;
    RequestHandle avatarUploadRequest;

    int pageIndex = 1;
    /**
     * Passed to the grid footer by onLoadComplete to tell it whether the last page has arrived.
     */
    boolean endReached;
    /**
     * A corner radius of 360 pixels rounds the avatar image; images are also cached on disk.
     */
    DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Index of a work waiting to be deleted when request code 10 returns; -1 means none.
     */
    int pendingPosition = -1;

    /**
     * Camera output file; onActivityResult crops from it when code 1 returns.
     */
    File tempTakePhotoFile;   //临时图片
    /**
     * Crop output file; uploadAvatar reads the new avatar from it.
     */
    File tempCropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Recreated while the camera or crop was in front: their results are in these files.
        if (savedInstanceState != null) {
            // The names match those used by takePhoto and cropPhoto, so after recreation the
            // fields point at the same files again.
            tempTakePhotoFile = FileUtils.createFile(this, "tempTakePhoto.jpg");
            tempCropFile = FileUtils.createFile(this, "tempCropPhoto.jpg");
        }

        initView();
        initData();
    }

    @Override
    protected void initView() {
        View profileHeadView = LayoutInflater.from(this).inflate(R.layout.profile_head_view, null);
        profileHeadView.findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
        profileHeadView.findViewById(R.id.ivTopRightImg).setOnClickListener(clickListener);
        profileHeadView.findViewById(R.id.view_1).setOnClickListener(clickListener);
        profileHeadView.findViewById(R.id.view_2).setOnClickListener(clickListener);

        avatarView = (ImageView) profileHeadView.findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(clickListener);
        nameView = (TextView) profileHeadView.findViewById(R.id.tvName);

        cartCountView = (TextView) profileHeadView.findViewById(R.id.tvCount);

        photoGrid = (CsGridViewFooterLoading) findViewById(R.id.gridView);
        // The profile header becomes the grid's header, so grid child indexes are shifted by the
        // header rows; shareWorkItem accounts for this.
        photoGrid.addHeader(profileHeadView);
        photoGrid.setOnItemClickListener(new ProfileItemClickListener(this));
        photoGrid.setOnItemLongClickListener(new ProfileItemLongClickListener(this));
        photoGrid.setOnLastItemVisibleListener(new ProfileLoadMoreListener(this));

        photoAdapter = new ProfileWorksAdapter(this);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        UserSession.getInstance().restoreSession(getApplicationContext());
        nameView.setText(UserSession.getInstance().getNickname());
        ImageLoader.getInstance().displayImage(UserSession.getInstance().getHeadUrl(), avatarView, avatarOptions);
        // Loads the first page with a progress dialog.
        loadWorks(1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session data is reloaded on each resume, so a name or avatar that changed elsewhere
        // appears here. On first start initData has already called loadWorks, so the call below
        // returns at once if that request is still pending.
        UserSession.getInstance().restoreSession(getApplicationContext());
        nameView.setText(UserSession.getInstance().getNickname());

        ImageLoader.getInstance().displayImage(UserSession.getInstance().getHeadUrl(), avatarView, avatarOptions);
        loadWorks(1, true);
        // The cart request shows its own progress dialog each time.
        loadCartCount();
    }

    /**
     * Shows the session's points on the cart badge: 5 shows "5", while zero or less hides it.
     */
    final void updateCartBadge() {
        if (cartCountView != null) {
            int points = UserSession.getInstance().getPoints();
            if (points > 0) {
                cartCountView.setText(String.valueOf(points));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts a request for one page of the user's works; the page number goes both into the request
     * and to the handler.
     */
    void loadWorks(int page, boolean showDialog) {
        // A call made while a request is pending is dropped, progress dialog included.
        if (worksRequest != null) {
            return;
        }
        if (showDialog) {
            showProgress(R.string.please_wait);
        }

        IUserDesignReq req = new IUserDesignReq(UserSession.getInstance().getUserId(), page);

        TextHttpResponseHandler handler = new UserDesignsHandler(
                this, IUserDesignRes.class, page);

        worksRequest = AddressRepository.getInstance().getHttpClient().post(this, AppConfig.worksListUrl, req, handler);
    }

    /**
     * Updates the grid footer from endReached and the item count, against a page size of 20.
     */
    final void onLoadComplete() {
        if (photoAdapter != null) {
            photoGrid.updateFooter(endReached, photoAdapter.getCount(), 20);
        }
    }

    @Override
    //调用startActivityForResult后，目标的Activity执行完成后回传的data
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 用户没有选择图片，跳过
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Code 10 deletes the work held in pendingPosition and resets it to -1. Codes 1 and 3 send
        // the camera file or the picked image to cropping, and code 4 uploads the cropped avatar.
        switch (requestCode) {
            case 10:  //用户删除了我的设计作品
                if (pendingPosition >= 0) {
                    deleteWork(pendingPosition);
                    pendingPosition = -1;
                }
                break;
            case 1:
                // The camera wrote its picture to tempTakePhotoFile through EXTRA_OUTPUT, so the
                // returned data is not read here.
                Uri imageUri = Uri.fromFile(tempTakePhotoFile);

                if (imageUri != null) {
                    cropPhoto(imageUri);
                }
                break;
            case 4:
                // The crop result must carry data before the cropped file is uploaded.
                if (data == null) {
                    return;
                }
                uploadAvatar();
                break;
            case 3:
                Uri uri = data.getData();
                // A picked image whose URI has no authority is not cropped; a prompt is shown
                // instead.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    cropPhoto(uri);
                } else {
                    ToastHelper.show(this, R.string.user_inexistence_picture);
                }
                break;
        }
    }

    //裁剪图片
    private void cropPhoto(Uri uri) {
        // A fresh crop file is created for each crop. Its path goes into the crop intent, and
        // uploadAvatar reads it once code 4 returns.
        tempCropFile = FileUtils.createFile(this, "tempCropPhoto.jpg");
        Intent intent = AppUtils.buildCropIntent(uri, tempCropFile);
        startActivityForResult(intent, 4);
    }

    //上传头像
    private void uploadAvatar() {
        // Uploading needs a signed-in user, a non-empty cropped file and a non-empty Base64
        // string; if any is missing, the method returns without a prompt.
        String userId = UserSession.getInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }

        if (tempCropFile == null || !tempCropFile.isFile()
                || tempCropFile.length() == 0) {
            return;
        }

        byte[] bytes = FileUtils.readBytes(tempCropFile);
        String base64 = null;
        try {
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);  //将bytes使用base64转码格式转成string
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (base64 == null || base64.length() == 0) {
            return;
        }

        IUserPhotoReq req = new IUserPhotoReq(userId, base64);

        // The raw bytes go to the handler along with the response class.
        TextHttpResponseHandler handler = new AvatarUploadHandler(
                this, IUserPhotoRes.class, bytes);

        avatarUploadRequest = AddressRepository.getInstance().getHttpClient().post(AppConfig.headUrl, req, handler);

        // The dialog is cancelable, and cancelling it reaches AvatarUploadCancelListener.
        ProgressDialog progressDialog = showProgress(R.string.please_wait, true);
        progressDialog.setOnCancelListener(new AvatarUploadCancelListener(this));
        progressDialog.show();
    }

    final void showAvatarMenu() {
        // The menu is built on first use and reused after that.
        if (avatarDialog == null) {
            avatarDialog = PopupMenuFactory.createTitled(this, new AvatarChoiceListener(this), R.string.choose_avatar, R.array.picture_opt);
        }
        avatarDialog.showAtLocation(photoGrid, Gravity.BOTTOM, 0, 0);
    }

    final void takePhoto() {
        // A new camera output file is created before every capture, and its URI is what the camera
        // writes to.
        tempTakePhotoFile = FileUtils.createFile(this, "tempTakePhoto.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //调用系统相机

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempTakePhotoFile));   //将临时文件存放的路径传给系统相机intent
        startActivityForResult(intent, 1);
    }

    final void pickPhoto() {
        // Opens the image picker for external images; the result returns under code 3.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 3);  // 打开相册
    }

    /**
     * Builds a new menu each time and passes the work's position to its listener.
     */
    final void showWorksMenu(int position) {
        PopupMenuFactory.create(this,
                new PopupPositionListener(this, position), R.array.works_opt)
                .showAtLocation(photoGrid, Gravity.BOTTOM, 0, 0);
    }

    //分享设计作品出去
    public void shareWorks(View v, String worksPath) {
        if (v != null) {
            // 防止截图包含焦点状态
            v.setPressed(false);

            // The snapshot comes from the view's drawing cache. Once the cache is obtained, it is
            // switched off and the bitmap recycled after the save, whether or not the save
            // succeeds.
            v.setDrawingCacheEnabled(true);
            Bitmap cachemap = v.getDrawingCache();
            if (cachemap != null) {
                File file = FileUtils.createFile(this, "DesignSharePhoto.png");
                if (BitmapUtils.saveBitmapToFile(cachemap, file)) {
                    // The share screen receives the saved PNG path and the content tag
                    // "user_profile".
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("share_image_path", file.getAbsolutePath());
                    intent.putExtra("share_content", "user_profile");
                    startActivity(intent);   //跳转到选择分享平台
                }
                v.setDrawingCacheEnabled(false);
                if (!cachemap.isRecycled()) {
                    cachemap.recycle();
                }
            }

        }
    }

    //分享（一幅）设计作品
    final void shareWorkItem(int position) {
        // Out-of-range positions are ignored. getChildAt counts only visible children, so the
        // adapter position is shifted by the first visible position and by the cells taken up by
        // header rows: position 7 with first visible 4, 2 columns and 1 header gives child 7 - 4 +
        // 2 × 1 = 5.
        if (position < 0 || photoAdapter.getCount() <= position) {
            return;
        }
        /*获取即将分享的DesignWorks在Gridiew中的可视化View */
        ViewGroup target = (ViewGroup) photoGrid.getChildAt(position
                - photoGrid.getFirstVisiblePosition()
                + photoGrid.getNumColumnsCompatible()
                * photoGrid.getHeaderViewCount());
        View shareItem = target.findViewById(R.id.frameLayout1);
        // The file URL of the work's first source is passed as worksPath.
        shareWorks(shareItem, photoAdapter.getWork(position).Source.get(0).FileUrl);
    }

    final void confirmDelete(int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.prompt_del_works)
                .setPositiveButton(R.string.confirm, new ProfileItemDeleteListener(this, position))
                .setNegativeButton(R.string.cancel, new ProfileDismissListener(this))
                .show();
        // Neither back nor an outside touch closes the dialog, so it ends only through its confirm
        // or cancel button.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    final void deleteWork(int position) {
        // Out-of-range positions are ignored. The work's ID goes into the request, and the
        // position goes to the handler.
        if (position < 0 || photoAdapter.getCount() <= position) {
            return;
        }

        WorksUserExt works = photoAdapter.getWork(position);
        showProgress(R.string.please_wait, false);
        AddressRepository.getInstance().getHttpClient().post(AppConfig.deleteWorksUrl,
                new IWorksDeleteReq(works.WorksId),
                new ProfileWorksResponseHandler(this, BaseResponse.class, position));
    }

    /**
     * Posts a cart-list request with an empty base request and shows a progress dialog.
     */
    final void loadCartCount() {
        showProgress(R.string.please_wait);
        AddressRepository.getInstance().getHttpClient().post(AppConfig.cartListUrl, new BaseRequest(),
                new ProfileCartResponseHandler(this, ICartRes.class));
    }

    @Override
    protected void handleEvent(String type, Object eventData) {
        // An account-exit event leaves the screen by the same path as the back key.
        if (type.equals("global_account_exit")) {  //监听账户信息改变事件
            onBackPressed();
        }
    }

}
