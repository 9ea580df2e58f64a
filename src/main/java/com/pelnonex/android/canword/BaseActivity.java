package com.pelnonex.android.canword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Superclass of the app's screens. By the time super.onCreate returns it has set the fonts from
 * the assets, the screen size in pixels, the shared image loader (initialised once, with a
 * memory and a disk cache) and its display options, the bounce animation and the input method
 * manager.
 */
public class BaseActivity extends Activity {

	public Typeface regular, bold, light, thin;

	public int Width, Height;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	public DisplayImageOptions options_pic;

	public Animation bouncebackanimation;

	public InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");

		Display display = getWindowManager().getDefaultDisplay();

		Height = display.getHeight();
		Width = display.getWidth();

		// The loader is a single instance shared by every screen, so it is configured only once.
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();
			imageLoader.init(config);
		}

		options_pic = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.f)
				.showImageOnFail(R.drawable.f).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		bouncebackanimation = AnimationUtils.loadAnimation(this, R.anim.bouncebackanimation);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Fades a loaded picture in the first time its URL is shown; later displays of the same URL
	 * appear at once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
