/*
 * Maps the fixed tiles of the photo strip to their actions by the tag bindItem set: 0 album, 1
 * camera, 2 more, 3 clear. Each branch logs an analytics event, and the request codes it passes
 * match the cases in PhotoResultRunnable.
 */
package ui.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.view.ui.activity.AlbumPhotoActivity;
import com.lanvinor.mkdesign.view.ui.activity.MateriaActivity;
import app.data.RecentPhotoManager;
import app.graphics.DataCache;
import app.graphics.FileUtils;
import com.lanvinor.mkdesign.view.ui.activity.ToastHelper;

/**
 * 添加照片
 * 
 */
class PhotoClickListener implements View.OnClickListener {

	final PhotoAdapter adapter;

	PhotoClickListener(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		switch ((Integer) v.getTag(R.id.ivIcon0)) {
		case 0:// 本地
			// Sets DataCache keys 20 and 21 before navigating with request code 20.
			DataCache.put(20, 0);
			DataCache.put(21, false);
			RecentPhotoManager.getInstance().refreshPhotos(
					adapter.activity.getApplicationContext());
			adapter.activity.navigate(AlbumPhotoActivity.class, true, 20);
			MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "400011");
			break;
		case 1:// 相机
			// The camera needs external storage for its output file; without it a toast is shown
			// instead. The analytics event below is logged in both cases.
			if (FileUtils.isSdcardAvailable()) {
				adapter.launchCamera();
			} else {
				ToastHelper.show(adapter.activity, R.string.user_prompt_sdcard);
			}
			MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "400010");
			break;
		case 2:
			// Syncs the recent selection before navigating with request code 22.
			DataCache.put(22, 0);
			RecentPhotoManager.getInstance().syncSelection();
			adapter.activity.navigate(MateriaActivity.class, true, 22);
			MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "400012");
			break;
		case 3:
			adapter.clearPhotos();
			MobclickAgent.onEvent(adapter.activity.getApplicationContext(), "400013");
			break;
		default:
			break;
		}
	}

}
