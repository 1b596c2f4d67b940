package com.web.cochin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps decoded bitmaps in memory, keyed by URL, and downloads missing ones on a single background
 * thread. Requests sit on a stack, so the newest request is served first.
 */
public class ImageLoader {
	// The loader thread stores into this map while the UI thread reads and clears it.
	private Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private File mCacheDir;
	private PhotosQueue mPhotosQueue;
	private PhotosLoader mPhotoLoaderThread;
	final int LOADING = R.drawable.loading;

	public ImageLoader(Context context) {
		mPhotoLoaderThread = new PhotosLoader();
		mPhotosQueue = new PhotosQueue();
		// Make background thread low priority, to avoid affecting UI performance
		mPhotoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// Find the dir to save cached images
		String sdState = android.os.Environment.getExternalStorageState();
		if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File sdDir = android.os.Environment.getExternalStorageDirectory();
			mCacheDir = new File(sdDir, "Tourism");
		}
		else
			mCacheDir = context.getCacheDir();
		// Both branches reach this check, so whichever directory was chosen is created if it is
		// absent.
		if (!mCacheDir.exists())
			mCacheDir.mkdirs();
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView, String choice) {
		try {
			imageView.setImageBitmap(null);
			// On a cache hit the bitmap is shown at once. Otherwise the download is queued and a
			// placeholder chosen by `choice` is shown. Any unrecognised choice gets the generic
			// loading drawable.
			if (mCache.containsKey(url)) {
				imageView.setImageBitmap(mCache.get(url));
			} else {
				final int DICTIONARY = R.drawable.loading_dictionary;
				final int AIRLINES = R.drawable.loading_airlines;
				final int MOVIE = R.drawable.loading_movie;
				queuePhoto(url, activity, imageView);
				if (choice.equals("dictionary")) {
					imageView.setImageResource(DICTIONARY);
				} else if (choice.equals("airlines")) {
					imageView.setImageResource(AIRLINES);
				} else if (choice.equals("movies")) {
					imageView.setImageResource(MOVIE);
				} else {
					imageView.setImageResource(R.drawable.loading);
				}
			}
		} catch (OutOfMemoryError Oe) {
			System.gc();
		}
	}

	private void queuePhoto(String url, Activity activity, ImageView imageView) {
		try {
			// This ImageView might have been used for other images, so we clear
			// the queue of old tasks before starting.
			mPhotosQueue.Clean(imageView);
			// Push and notifyAll are done under the stack's monitor, which is the same lock the
			// loader thread waits on. This wakes the loader if it is idle.
			PhotoToLoad p = new PhotoToLoad(url, imageView);
			synchronized (mPhotosQueue.mPhotosToLoad) {
				mPhotosQueue.mPhotosToLoad.push(p);
				mPhotosQueue.mPhotosToLoad.notifyAll();
			}

			// Start thread if it's not started yet
			if (mPhotoLoaderThread.getState() == Thread.State.NEW)
				mPhotoLoaderThread.start();
		} catch (OutOfMemoryError Oe) {
		}
	}

	public void stopThread() {
		mPhotoLoaderThread.interrupt();
	}

	public void clearCache() {
		mCache.clear();
		File[] files = mCacheDir.listFiles();
		for (File f : files)
			f.delete();
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap mBitmap = null;
		ImageView mImageView;

		public BitmapDisplayer(Bitmap b, ImageView i) {
			mBitmap = b;
			mImageView = i;
		}

		/**
		 * A null bitmap, for example from a failed decode, falls back to the generic loading
		 * drawable.
		 */
		public void run() {
			if (mBitmap != null)
				mImageView.setImageBitmap(mBitmap);
			else {
				mImageView.setImageResource(R.drawable.loading);
			}

		}
	}

	private class PhotoToLoad {
		public String mUrl;
		public ImageView mImageView;

		public PhotoToLoad(String u, ImageView i) {
			mUrl = u;
			mImageView = i;
		}
	}

	class PhotosQueue {
		private Stack<PhotoToLoad> mPhotosToLoad = new Stack<PhotoToLoad>();

		// Removes all instances of this ImageView
		public void Clean(ImageView view) {
			// The index advances only when nothing was removed, because remove shifts later
			// entries left. For [A, A, B] with view A, j stays at 0 for two removals, then B is
			// kept. The stack's lock keeps the loader from popping in between.
			synchronized (mPhotosToLoad) {
				for (int j = 0; j < mPhotosToLoad.size();) {
					if (mPhotosToLoad.get(j).mImageView == view)
						mPhotosToLoad.remove(j);
					else
						++j;
				}
			}
		}
	}

	class PhotosLoader extends Thread {
		@Override
		public void run() {
			try {
				// Runs until interrupted. An interrupt during wait() exits through
				// InterruptedException. Otherwise the flag is checked after each item, so the
				// current download finishes first.
				while (true) {
					// Thread waits until there are images to load. The check, the wait and the pop
					// hold the stack's lock, as queuePhoto and Clean do, so no request or
					// notification is lost in between.
					PhotoToLoad photoToLoad = null;
					synchronized (mPhotosQueue.mPhotosToLoad) {
						if (mPhotosQueue.mPhotosToLoad.size() == 0)
							mPhotosQueue.mPhotosToLoad.wait();
						// Pop takes the most recently queued request.
						if (mPhotosQueue.mPhotosToLoad.size() != 0)
							photoToLoad = mPhotosQueue.mPhotosToLoad.pop();
					}
					if (photoToLoad != null) {
						try {
							URL url = new URL(photoToLoad.mUrl);
							HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							connection.setDoInput(true);
							connection.connect();
							InputStream is = connection.getInputStream();
							BitmapFactory.Options bfOptions = new BitmapFactory.Options();
							bfOptions.inDither = false; //Disable Dithering mode
							bfOptions.inPurgeable = true; //Tell to gc that whether it needs free
							bfOptions.inInputShareable = true; //Which kind of reference will be used to recover the Bitmap data after being clear
							// Gives the decoder a 16 KiB (16 * 1024 bytes) scratch buffer.
							bfOptions.inTempStorage = new byte[16 * 1024];
							Bitmap bmp = BitmapFactory.decodeStream(is, null, bfOptions);
							connection.disconnect();
							is.close();
							// The result is cached even if the view has since been reused, so a
							// later DisplayImage for this URL is a cache hit.
							mCache.put(photoToLoad.mUrl, bmp);
							// The view is updated only if its tag still equals this URL. Callers
							// must tag the view with the URL. A null tag throws
							// NullPointerException, which is caught below, and nothing is shown.
							if (((String) photoToLoad.mImageView.getTag()).equals(photoToLoad.mUrl)) {
								BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.mImageView);
								// The view's context must be an Activity, because the bitmap is
								// posted with runOnUiThread.
								Activity a = (Activity) photoToLoad.mImageView.getContext();
								a.runOnUiThread(bd);
							}
						} catch (MalformedURLException e) {
						} catch (IOException e) {
						} catch (IllegalAccessError e) {
						} catch (NullPointerException e) {
						} catch (OutOfMemoryError e) {
							// This image is skipped; the thread lives on for later requests.
						}
					}
					if (Thread.interrupted()) break;
				}
			} catch (InterruptedException e) {
				//allow thread to exit
			} catch (IllegalMonitorStateException ie) {
			} catch (OutOfMemoryError Oe) {
			}
		}
	}
}
