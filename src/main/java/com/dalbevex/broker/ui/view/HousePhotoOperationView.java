package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageAddActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one house photo type (室内图, 户型图, 小区图) of a listing: the demand's photos and
 * the new ones, each of which can be deleted or moved to another type; new photos come from the
 * camera or ImageAddActivity. Every change is kept as a PhotoOperation.
 */
public class HousePhotoOperationView {

	public static final int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 2101;
	public static final int REQUEST_CODE_TAKE_PHOTO = 2102;

	/**
	 * The activity learns of a photo moved to another type (to hand it to that type's view) and of
	 * a capture about to start (the camera's answer comes to its onActivityResult).
	 */
	public interface HousePhotoOperationListener {
		void onPhotoChangeType(PhotoOperation po);

		void onTakePhoto(int photoType, boolean isThumb, File hdFile);
	}

	private Activity mActivity;
	private View mView;
	private LinearLayout mLlPhotos;
	private int mPhotoType;
	private boolean mEditable;
	private HousePhotoOperationListener mListener;
	/** The operations of this type, deleted photos included (they are not shown). */
	private List<PhotoOperation> mOperations = new ArrayList<PhotoOperation>();

	public HousePhotoOperationView(Activity activity, int photoType, boolean editable) {
		mActivity = activity;
		mPhotoType = photoType;
		mEditable = editable;
		mView = activity.getLayoutInflater().inflate(R.layout.view_house_photo_operation, null);
		mLlPhotos = (LinearLayout) mView.findViewById(R.id.ll_house_photos);
		View buttons = mView.findViewById(R.id.ll_house_photo_buttons);
		if (editable) {
			mView.findViewById(R.id.btn_house_photo_take).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					takePhoto();
				}
			});
			mView.findViewById(R.id.btn_house_photo_select).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageAddActivity.selectImages(mActivity, REQUEST_CODE_SELECTED_HOUSE_PHOTO, mPhotoType);
				}
			});
		} else {
			buttons.setVisibility(View.GONE);
		}
	}

	public void setListener(HousePhotoOperationListener listener) {
		mListener = listener;
	}

	public View getView() {
		return mView;
	}

	public int getPhotoType() {
		return mPhotoType;
	}

	/**
	 * Takes the photo into this view; a deleted photo is kept but not shown.
	 */
	public void addPhotoOperation(PhotoOperation po) {
		if (!mOperations.contains(po)) {
			mOperations.add(po);
		}
		refresh();
	}

	/**
	 * New photos picked in ImageAddActivity.
	 */
	public void setAddPhotoList(ArrayList<File> files) {
		if (files == null) {
			return;
		}
		for (File f : files) {
			PhotoOperation po = new PhotoOperation();
			po.setType(mPhotoType);
			po.setOperation(PhotoOperation.OPERATION_ADD);
			po.setPhoto(f.toString());
			mOperations.add(po);
		}
		refresh();
	}

	public List<PhotoOperation> getPhotoOperationList() {
		return mOperations;
	}

	private void takePhoto() {
		File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = mActivity.getFilesDir();
		}
		File hdFile = new File(dir, "Sy" + System.currentTimeMillis() + ".jpg");
		// The camera hands back a thumbnail (or its uri), which the activity saves.
		if (mListener != null) {
			mListener.onTakePhoto(mPhotoType, true, hdFile);
		}
		try {
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			UiHelper.showToast(mActivity, "没有可用的相机");
		}
	}

	private void refresh() {
		mLlPhotos.removeAllViews();
		int size = LocalDisplay.dp2px(72);
		int margin = LocalDisplay.dp2px(6);
		for (final PhotoOperation po : mOperations) {
			if (po.getOperation() == PhotoOperation.OPERATION_DELETE) {
				continue;
			}
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.color.placeholder);
			if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
				UiHelper.setImage(new File(po.getPhoto()), iv, null);
			} else {
				UiHelper.setImage(po.getPhoto(), iv, null);
			}
			if (mEditable) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPhotoMenu(po);
					}
				});
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(0, 0, margin, margin);
			mLlPhotos.addView(iv, lp);
		}
	}

	/**
	 * 删除, or 设为 one of the other photo types.
	 */
	private void showPhotoMenu(final PhotoOperation po) {
		final List<SyDictVm> others = new ArrayList<SyDictVm>();
		for (SyDictVm t : SyConstDict.HousePhotoType) {
			if (t.getKey() != mPhotoType) {
				others.add(t);
			}
		}
		String[] items = new String[others.size() + 1];
		items[0] = "删除";
		for (int i = 0; i < others.size(); i++) {
			items[i + 1] = "设为" + others.get(i).getValue();
		}
		new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					deletePhoto(po);
				} else {
					changeType(po, others.get(which - 1).getKey());
				}
			}
		}).show();
	}

	private void deletePhoto(PhotoOperation po) {
		if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
			// A new photo is simply dropped.
			mOperations.remove(po);
		} else {
			po.setOperation(PhotoOperation.OPERATION_DELETE);
		}
		refresh();
	}

	private void changeType(PhotoOperation po, int type) {
		mOperations.remove(po);
		po.setType(type);
		// A new photo stays new, only under its new type.
		if (po.getOperation() != PhotoOperation.OPERATION_ADD) {
			po.setOperation(PhotoOperation.OPERATION_CHANGE_TYPE);
		}
		refresh();
		if (mListener != null) {
			mListener.onPhotoChangeType(po);
		}
	}
}
