package com.dalbevex.broker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Toasts, picture loading, links and the photo picker shared by the screens.
 */
public class UiHelper {

	private static final String TAG = "UiHelper";

	public static final int REQUEST_CODE_TAKE_PHOTO = 3001;
	public static final int REQUEST_CODE_SELECTED_IMAGE = 3002;
	public static final int REQUEST_CODE_CROP_IMAGE = 3003;

	/** The largest side a loaded picture is decoded to. */
	private static final int MAX_SIDE = 1024;

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The picture each view is waiting for, so a reused row shows only its latest one. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	public interface TakePhotoListener {
		void onBeforeTakePhoto(boolean isThumb, File hdFile);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A toast with an icon (R.drawable.ok or R.drawable.error) left of the text.
	 */
	@SuppressWarnings("deprecation")
	public static void showToast(Context context, String msg, int drawableRes) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		int pad = dp(context, 12);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(pad, pad, pad, pad);
		ll.setBackgroundColor(0xCC000000);
		ImageView iv = new ImageView(context);
		iv.setImageResource(drawableRes);
		ll.addView(iv, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(pad / 2, 0, 0, 0);
		ll.addView(tv);
		toast.setView(ll);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private static int dp(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Loads the picture at url (a path relative to the file server is completed by
	 * ApiUrl.getPicUrl) off the main thread and shows it in the view.
	 */
	public static void setImage(String url, ImageView iv, Object ref) {
		load(ApiUrl.getPicUrl(url), iv);
	}

	public static void setImage(File file, ImageView iv, Object ref) {
		load(file == null ? null : file.getAbsolutePath(), iv);
	}

	/**
	 * A broker's icon, in grey while the broker is offline.
	 */
	public static void setIconOnline(String url, ImageView iv, boolean online) {
		if (online) {
			iv.clearColorFilter();
		} else {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			iv.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		load(ApiUrl.getPicUrl(url), iv);
	}

	private static void load(final String src, final ImageView iv) {
		if (iv == null) {
			return;
		}
		synchronized (PENDING) {
			PENDING.put(iv, src);
		}
		if (src == null) {
			return;
		}
		Bitmap cached = CACHE.get(src);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(src);
				if (bmp == null) {
					return;
				}
				CACHE.put(src, bmp);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						synchronized (PENDING) {
							if (!src.equals(PENDING.get(iv))) {
								return;
							}
						}
						iv.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private static Bitmap decode(String src) {
		try {
			if (src.toLowerCase().startsWith("http")) {
				byte[] data = download(src);
				if (data == null) {
					return null;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				opts.inSampleSize = sampleSize(opts);
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(src, opts);
				opts.inSampleSize = sampleSize(opts);
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeFile(src, opts);
			}
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + src, e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "cannot load " + src, e);
			return null;
		}
	}

	private static int sampleSize(BitmapFactory.Options opts) {
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= MAX_SIDE || opts.outHeight / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				return bos.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Opens what an ad points at. Type 1 is a listing or demand, opened by its id; other types
	 * open nothing.
	 */
	public static void jumpLink(Activity activity, int type, String rid) {
		if (type == 1) {
			DemandDetailActivity.showDemandDetail(activity, rid, false);
		}
	}

	public static void openBrowser(Activity activity, Uri uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no browser for " + uri);
		}
	}

	/**
	 * Offers 拍照 (the camera) and 从相册选择 (the gallery). The listener learns the capture mode
	 * before the camera starts; the answer comes to the activity's onActivityResult with
	 * REQUEST_CODE_TAKE_PHOTO or REQUEST_CODE_SELECTED_IMAGE.
	 */
	public static void showPhotoActionDlg(final Activity activity, ImageView iv, int count, Object ref,
			final TakePhotoListener listener) {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePhoto(activity, listener);
				} else {
					ImageAddActivity.selectImages(activity, REQUEST_CODE_SELECTED_IMAGE, 0);
				}
			}
		}).show();
	}

	/**
	 * The camera hands back a thumbnail in the "data" extra (isThumb), which the activity saves;
	 * hdFile names where the picture belongs.
	 */
	private static void takePhoto(Activity activity, TakePhotoListener listener) {
		File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		File hdFile = new File(dir, "Sy" + System.currentTimeMillis() + ".jpg");
		if (listener != null) {
			listener.onBeforeTakePhoto(true, hdFile);
		}
		start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * Crops the picture to a square of 300 pixels; the result comes back with
	 * REQUEST_CODE_CROP_IMAGE and the bitmap in the "data" extra.
	 */
	public static void cropPhoto(Activity activity, File photo) {
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(Uri.fromFile(photo), "image/*");
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 300);
		it.putExtra("outputY", 300);
		it.putExtra("return-data", true);
		start(activity, it, REQUEST_CODE_CROP_IMAGE);
	}

	private static void start(Activity activity, Intent it, int requestCode) {
		try {
			activity.startActivityForResult(it, requestCode);
		} catch (RuntimeException e) {
			// No app for the intent, or a file uri the system refuses.
			Log.w(TAG, "cannot start " + it, e);
		}
	}
}
