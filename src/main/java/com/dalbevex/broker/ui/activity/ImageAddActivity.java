/*
 * Walks the public Pictures directory and every folder below it, keeping files with a common image
 * extension. It sorts them newest first by last-modified time and shows them in a grid with a
 * check box on each. A tap toggles the file in mSelected, which keeps tap order. The right button
 * refuses an empty choice; otherwise it returns the selected list and echoes the caller's code.
 * The scan runs inside initView, on the calling thread.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks pictures from the device's picture folder. 确定 returns RESULT_OK with the chosen files
 * (RESULT_SELECTED_IMAGES, an ArrayList<File>) and the caller's code (EXTRA_CODE) echoed back.
 */
public class ImageAddActivity extends BaseBackActivity {

	public static final String RESULT_SELECTED_IMAGES = "SelectedImages";
	/**
	 * The same key carries the code in the request and in the result.
	 */
	public static final String EXTRA_CODE = "Code";

	private int mCode;
	private List<File> mImages = new ArrayList<File>();
	/**
	 * Declared as an ArrayList because it goes into the result intent as a Serializable extra, and
	 * both ArrayList and File are Serializable.
	 */
	private ArrayList<File> mSelected = new ArrayList<File>();
	private ImageAdapter mAdapter;

	public static void selectImages(Activity act, int requestCode, int code) {
		Intent intent = new Intent(act, ImageAddActivity.class);
		intent.putExtra(EXTRA_CODE, code);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitleResId() {
		return R.string.image_add_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_image_add;
	}

	@Override
	protected void initView() {
		mCode = getIntent().getIntExtra(EXTRA_CODE, 0);
		// The confirm text is set, and the button shown, only when the base class's right button
		// is a TextView.
		if (mBtnRight instanceof TextView) {
			((TextView) mBtnRight).setText(R.string.image_add_ok);
			mBtnRight.setVisibility(View.VISIBLE);
		}

		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		collectImages(dir, mImages);
		// Newest first.
		Collections.sort(mImages, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The sign is taken from the long difference rather than casting it to int, which
				// could overflow. If b is 5000 ms newer, d is 5000 and compare returns 1, so b
				// sorts before a.
				long d = b.lastModified() - a.lastModified();
				return d > 0 ? 1 : (d < 0 ? -1 : 0);
			}
		});

		GridView gv = (GridView) findViewById(R.id.gv_images);
		mAdapter = new ImageAdapter();
		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File f = mImages.get(position);
				// contains and remove compare Files by path, so a second tap on the same cell
				// removes the file again.
				if (mSelected.contains(f)) {
					mSelected.remove(f);
				} else {
					mSelected.add(f);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.tv_images_empty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static void collectImages(File dir, List<File> out) {
		// listFiles returns null for a path that is not a readable directory, and a null dir is
		// treated the same way, so a missing folder just yields no images.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collectImages(f, out);
			} else {
				// The name is lowercased before matching, so IMG.JPG counts as well.
				String name = f.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
						|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
					out.add(f);
				}
			}
		}
	}

	@Override
	protected void onRightButtonClick() {
		if (mSelected.isEmpty()) {
			UiHelper.showToast(this, "请选择图片");
			return;
		}
		Intent data = new Intent();
		// The caller receives the selection in the order the files were tapped.
		data.putExtra(RESULT_SELECTED_IMAGES, mSelected);
		data.putExtra(EXTRA_CODE, mCode);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_image_add, parent, false);
			}
			File f = mImages.get(position);
			UiHelper.setImage(f, (ImageView) convertView.findViewById(R.id.iv_image), null);
			((CheckBox) convertView.findViewById(R.id.cb_image)).setChecked(mSelected.contains(f));
			return convertView;
		}
	}
}
