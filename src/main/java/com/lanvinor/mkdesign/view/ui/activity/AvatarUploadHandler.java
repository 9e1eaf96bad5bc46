/*
 * Processes the avatar upload reply. A successful 9990 reply puts the returned URL into the
 * session user and saves the uploaded bytes in the image loader's disk cache under that URL. It
 * then redisplays the avatar, deletes the temporary photo and crop files, and toasts success.
 * Every code ends by clearing avatarUploadRequest and closing progress.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import com.loopj.android.http.GsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.http.model.UserInfo;
import com.lanvinor.mkdesign.http.model.response.IUserPhotoRes;
import com.lanvinor.mkdesign.view.account.UserSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 用户头像上传
 *
 */
class AvatarUploadHandler extends GsonHttpResponseHandler  {
	/**
	 * Bytes of the uploaded image, kept so they can be cached under the new URL.
	 */
	final byte[] imageBytes;
	final UserProfileActivity activity;
	AvatarUploadHandler(UserProfileActivity activity, Class<?> responseType, byte[] imageBytes) {
		super(responseType);
		this.activity = activity;
		this.imageBytes = imageBytes;
	}
	@Override
	public void onActionMsg(String url, int message, Object data, String throwable) {
		handleResponse(url, message, (IUserPhotoRes) data, throwable);
	}

	public void handleResponse(String url, int message, IUserPhotoRes data, String throwable) {
		switch (message) {
		case 9990:
			if (data != null && data.isSuccess()) {
				String headUrl = data.Value;
				UserInfo user = UserSession.getInstance().getUserInfo();
				// If there is no session user, the session is left as it is, but the cache and
				// display steps still run.
				if(user != null) {
					user.HeadUrl = headUrl;
					UserSession.getInstance().setUserInfo(activity, user);
				}
				try {
					// Seeding the disk cache under headUrl lets the displayImage call below use
					// the uploaded bytes. Exceptions are only printed, and the display still goes
					// ahead.
					ImageLoader.getInstance().getDiskCache().save(headUrl, new ByteArrayInputStream(imageBytes), null);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cancelling first stops an earlier load into avatarView from replacing the new
				// image.
				ImageLoader.getInstance().cancelDisplayTask(activity.avatarView);
				ImageLoader.getInstance().displayImage(headUrl, activity.avatarView, activity.avatarOptions);
				if(activity.tempTakePhotoFile != null) activity.tempTakePhotoFile.delete();
				if(activity.tempCropFile != null) activity.tempCropFile.delete();
				ToastHelper.show(activity, R.string.prompt_avatar_uploaded_successfully);
			}
			break;

		default:
			break;
		}
		// Cleared for every message code before the dialog closes; AvatarUploadCancelListener
		// cancels whatever request is still set when the user cancels the dialog.
		activity.avatarUploadRequest = null;
		activity.dismissProgress();
	}

}
