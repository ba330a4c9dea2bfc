/*
 * Application entry that stores itself in a static context and sets up the global ImageLoader
 * singleton once in onCreate, before any activity runs. Every later image load then shares one
 * disk cache and one set of thread and queue settings.
 */
package com.pelrito.mzdx;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null until the application object has been created.
	 */
	public static Context applicationContext;
	private static final String IMAGE_CACHE_PATH = "z5link/campus/image/cache";

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		initImageLoader();
	}

	/** 初始化图片组件 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// Cache folder named by IMAGE_CACHE_PATH, resolved by StorageUtils under the app's own
		// cache location.
		File cacheDir = StorageUtils.getOwnCacheDirectory(applicationContext, IMAGE_CACHE_PATH);
		// Loader threads run two steps below normal priority and tasks run first-in first-out.
		// Disk file names are MD5 hashes, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).discCacheSize(40 * 1024).discCache(new UnlimitedDiscCache(cacheDir))
				.build();
		// init must run before ImageLoader.getInstance() is used to display images anywhere.
		ImageLoader.getInstance().init(config);
	}
}
