/*
 * Home screen with an image banner that pages on indefinitely and advances on a scheduled task,
 * plus a count badge and start-up work. onCreate fetches refreshed configuration through
 * checkUpdate, wires the views, restores the user session, tries auto-login, replays an intent
 * action and checks for a version change. In handleEvent, a login event triggers a cart-count
 * request. A connectivity event triggers a repeat config fetch when hasSynced is false. Two back
 * presses within two seconds clear session data.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import app.api.AppConfig;
import app.base.BaseActivity;
import app.data.AddressRepository;
import app.graphics.AppUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.lanvinor.mkdesign.PreferenceHelper;
import com.lanvinor.mkdesign.R;
import com.lanvinor.mkdesign.SessionUtils;
import com.lanvinor.mkdesign.http.model.request.BaseRequest;
import com.lanvinor.mkdesign.http.model.request.ISysRefreshReq;
import com.lanvinor.mkdesign.http.model.response.ICartNumRes;
import com.lanvinor.mkdesign.view.account.LoginManager;
import com.lanvinor.mkdesign.view.account.UserSession;
import com.lanvinor.mkdesign.view.widget.BannerPageTransformer;
import com.lanvinor.mkdesign.view.widget.LoadResourceProgressDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends BaseActivity {

	private long lastBackPressTime;
	private TextView cartCountView;
	ViewPager bannerPager;
	private ScheduledExecutorService scheduler;
	private int[] bannerImages = new int[] { R.drawable.home_page0,
			R.drawable.home_page1, R.drawable.home_page2 };

	private final int actionCode = 999;

	protected void onStart() {
		super.onStart();
		// A fresh executor is made on each start, because the one shut down in onStop cannot take
		// new tasks. The first run comes after 1 second.
		scheduler = Executors.newSingleThreadScheduledExecutor();

		// Advance the banner every 5 seconds
		scheduler.scheduleAtFixedRate(autoPlayTask, 1, 5, TimeUnit.SECONDS);
	}

	protected void onStop() {
		super.onStop();
		// This will cancel the autoPlayTask
		scheduler.shutdown();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ahome);

		initData();
		initView();
		UserSession.getInstance()
				.restoreSession(getApplicationContext());
		LoginManager.getInstance().autoLogin(this);
		// This must follow initView, because it clicks relativeLayout4 and only initView gives
		// that view its listener.
		handleIntentAction(getIntent().getExtras());
		checkVersionUpgrade();
	}

	@Override
	protected IntentFilter buildReceiverFilter(IntentFilter intentFilter) {
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The connectivity action added here is the key handled in handleEvent. Priority 1000
		// places this filter ahead of lower-priority receivers for ordered broadcasts.
		intentFilter.setPriority(1000);
		return intentFilter;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			handleIntentAction(intent.getExtras());
		}
	}

	private void handleIntentAction(Bundle bundle) {
		if (bundle != null) {
			int action = bundle.getInt("Action", -1);
			// Only Action 60 does anything: it replays a tap on relativeLayout4 through the shared
			// click listener. A missing key gives -1 and is ignored.
			if (action == 60) {
				findViewById(R.id.relativeLayout4).performClick();
			}
		}
	}

	@Override
	protected void initData() {
		checkUpdate();
	}

	private View.OnClickListener clickListener = new HomeClickListener(this);

	@Override
	protected void initView() {
		findViewById(R.id.ivTopLeftImg).setOnClickListener(clickListener);
		findViewById(R.id.ivTopRightImg).setOnClickListener(clickListener);
		findViewById(R.id.relativeLayout1).setOnClickListener(clickListener);
		cartCountView = (TextView) findViewById(R.id.tvCount);
		findViewById(R.id.relativeLayout4).setOnClickListener(clickListener);
		bannerPager = (ViewPager) findViewById(R.id.viewPager);
		bannerPager.setPageTransformer(true, new BannerPageTransformer());
		bannerPager.addOnPageChangeListener(new HomePageChangeListener(this));
		bannerPager.setAdapter(new BannerAdapter());
	}

	int bannerScrollState;

	private final Runnable autoPlayTask = new HomeAutoScrollRunnable(this);

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * that thread by HomeScrollHandler.
	 */
	Handler handler = new Handler(new HomeScrollHandler(this));

	@Override
	protected void onResume() {
		super.onResume();
		refreshCartCount();
	}

	public void requestCartCount() {
		BaseRequest request = new BaseRequest();
		AddressRepository
				.getInstance()
				.getClient()
				.post(this, AppConfig.cartNumUrl, request,
						new HomeCartNumResponseHandler(this, ICartNumRes.class));
	}

	final void refreshCartCount() {
		if (cartCountView != null) {
			// The badge shows UserSession.getPoints() when it is positive, so 3 shows "3"; zero or
			// less hides it. onResume calls this, so the badge is redrawn on every return to the
			// screen.
			if (UserSession.getInstance().getPoints() > 0) {
				cartCountView.setText(String
						.valueOf(UserSession.getInstance().getPoints()));
				cartCountView.setVisibility(View.VISIBLE);
			} else {
				cartCountView.setVisibility(View.GONE);
			}
		}
	}

	AsyncHttpClient httpClient;
	RequestHandle updateRequest;
	boolean hasSynced;

	private void checkUpdate() {
		// A non-null handle blocks a second config request. The client is created once and reused.
		if (updateRequest == null) {
			if (httpClient == null) {
				httpClient = new AsyncHttpClient();
			}
			httpClient.setConnectTimeout(180000);
			String updateTime = PreferenceHelper.getInstance().getString(
					getApplicationContext(), "interf_update_time");
			// With no stored value, a fixed fallback string is sent instead.
			if (TextUtils.isEmpty(updateTime)) {
				updateTime = "20150611071613";
			}
			showProgress(R.string.please_wait);
			updateRequest = httpClient.post(this, AppConfig.refreshDataUrl,
					new ISysRefreshReq(updateTime),
					new HomeConfigResponseHandler(this));
		}
	}

	private void checkVersionUpgrade() {
		int preVer = PreferenceHelper.getInstance().getInt(
				getApplicationContext(), "client_version_code");
		int currentVer = AppUtils.getVersionCode(this.getApplicationContext());
		// The current version code is stored before the dialog is shown, so the resource-loading
		// dialog appears once per change of version code.
		if (preVer != currentVer) {
			PreferenceHelper.getInstance().putInt(getApplicationContext(),
					"client_version_code", currentVer);
			new LoadResourceProgressDialog(this).show();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed here and returns false; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}

	private void handleBackPress() {
		// The first press records the time. A second press within 2000 ms resets the timer and
		// hasSynced and clears session data. For example, presses at 10.0 s and 11.5 s clear,
		// while presses at 10.0 s and 12.5 s only restart the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
		} else {
			lastBackPressTime = 0l;
			hasSynced = false;
			SessionUtils.clearAll(getApplicationContext());
		}
	}

	@Override
	protected void handleEvent(String key, Object object) {
		if (key.equals("global_account_login")) {
			requestCartCount();
		} else if (key.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The object for a connectivity event must be a Boolean. A config fetch is retried
			// only when it is true and hasSynced is still false.
			if ((Boolean) object && !hasSynced) {
				checkUpdate();
			}
		}
	}

	class BannerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createImageView(container, position);
		}

		@Override
		public int getCount() {
			// The very large count lets the banner page forward almost without end;
			// createImageView maps each position back to one of the three images.
			return Integer.MAX_VALUE;
		}

		public View createImageView(ViewGroup container, int position) {
			ImageView imageView = new ImageView(HomeActivity.this);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView
					.setImageResource(bannerImages[position % bannerImages.length]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}
	}
}
