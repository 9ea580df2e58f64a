package com.pelnonex.android.canword.profilepiccode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads profile pictures and blog logos into image views. The stub image is shown at once; the
 * picture is then taken from the memory cache, or from the file cache in the context's cache
 * folder, or downloaded into that file cache, and set on the view on the main thread. A view
 * that was given another URL in the meantime (a recycled list row) keeps its newer picture.
 */
public class ImageLoaderProfile {

	// Decoded pictures by URL, least recently used first, up to a quarter of the heap
	static final long memoryLimit = Runtime.getRuntime().maxMemory() / 4;
	static long memorySize = 0;
	static final Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);

	// Downloads run on a few background threads that do not keep the process alive
	static final ExecutorService executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoaderProfile");
			t.setDaemon(true);
			return t;
		}
	});

	// The URL each view shows last
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	File cacheDir;

	Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoaderProfile(Context context) {
		cacheDir = new File(context.getCacheDir(), "profilepics");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView, int stub_id) {
		imageViews.put(imageView, url);
		Bitmap bitmap = getFromMemory(url);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else {
			imageView.setImageResource(stub_id);
			executorService.submit(new PhotosLoader(url, imageView));
		}
	}

	/**
	 * The last argument is passed by the Instagram feed; what it chose cannot be seen from its
	 * callers, so the picture is loaded the same way.
	 */
	public void DisplayImage(String url, ImageView imageView, int stub_id, boolean flag) {
		DisplayImage(url, imageView, stub_id);
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		synchronized (memoryCache) {
			memoryCache.clear();
			memorySize = 0;
		}
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	static Bitmap getFromMemory(String url) {
		synchronized (memoryCache) {
			return memoryCache.get(url);
		}
	}

	static void putInMemory(String url, Bitmap bitmap) {
		synchronized (memoryCache) {
			Bitmap old = memoryCache.put(url, bitmap);
			if (old != null)
				memorySize -= sizeOf(old);
			memorySize += sizeOf(bitmap);
			Iterator<Map.Entry<String, Bitmap>> iter = memoryCache.entrySet().iterator();
			while (memorySize > memoryLimit && iter.hasNext()) {
				memorySize -= sizeOf(iter.next().getValue());
				iter.remove();
			}
		}
	}

	static long sizeOf(Bitmap bitmap) {
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * The picture from the file cache, downloaded into it first when it is not there.
	 */
	Bitmap getBitmap(String url) throws Exception {
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (f.exists()) {
			Bitmap bitmap = decodeFile(f);
			if (bitmap != null)
				return bitmap;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		try {
			InputStream is = conn.getInputStream();
			try {
				OutputStream os = new FileOutputStream(f);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = is.read(buffer)) != -1)
						os.write(buffer, 0, count);
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
		return decodeFile(f);
	}

	static Bitmap decodeFile(File f) throws Exception {
		InputStream is = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	class PhotosLoader implements Runnable {
		String url;
		ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView))
				return;
			try {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
					return;
				putInMemory(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!imageViewReused(url, imageView))
							imageView.setImageBitmap(bitmap);
					}
				});
			} catch (Throwable t) {
				// The stub stays when the picture cannot be had (no URL, no network, not an image)
				t.printStackTrace();
			}
		}
	}
}
