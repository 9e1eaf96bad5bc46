/*
 * Sets up the global ImageLoader with its default settings in onCreate, which runs before any
 * activity, so image screens can use it without their own setup.
 */
package com.lanvinor.mkdesign;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Initialises the image loader once per process, before any screen displays an image.
 */
public class MkApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}
}
