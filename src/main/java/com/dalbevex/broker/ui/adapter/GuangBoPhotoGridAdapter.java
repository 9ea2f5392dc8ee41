/*
 * Shows up to nine photos in a grid whose cells are sized from the parent's inner width and
 * height. Each cell loads its photo through UiHelper.setImage, as a File or as a string depending
 * on isFile. setPhotoList keeps the caller's list reference and applies isFile to every entry.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevex.broker.ui.UiHelper;

import java.io.File;
import java.util.List;

public class GuangBoPhotoGridAdapter extends BaseAdapter {

    /**
     * getCount never returns more than this, so photos past the ninth are not shown.
     */
    public static final int IMAGE_MAX_NUMBER = 9;

    private List<String> photoList;
    private boolean isFile;

    public GuangBoPhotoGridAdapter() {
        super();
    }

    /**
     * Stores the reference itself, so later edits to the caller's list appear on the next refresh.
     */
    public void setPhotoList(List<String> photoList, boolean isFile) {
        this.photoList = photoList;
        this.isFile = isFile;
    }

    @Override
    public int getCount() {
        int i = photoList == null ? 0 : photoList.size();
        return i > IMAGE_MAX_NUMBER ? IMAGE_MAX_NUMBER : i;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views of any other class are discarded, because every cell must be an ImageView.
        if (convertView == null || !(convertView instanceof ImageView)) {
            convertView = new ImageView(parent.getContext());
        }
        if (convertView != null) {
            ImageView iv = (ImageView) convertView;
            // These are the parent's inner size after padding.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            // Before layout, the parent width is 0, so the cell is neither sized nor loaded and
            // comes back empty.
            if (width > 0) {
                int count = getCount();
                // Rows are three per row: counts 1–3 give 1, 4–6 give 2 and 7–9 give 3. Columns
                // are 1 for a single photo, 2 for two or four, and 3 otherwise, so four photos
                // form a 2×2 grid.
                int column, row = ((count + 2) / 3);
                if (count == 1) {
                    column = 1;
                } else if (count == 2 || count == 4) {
                    column = 2;
                } else {
                    column = 3;
                }

                // Leaves a 5-pixel gap between columns; for example, an inner width of 305 with
                // three columns gives (305 − 10) / 3 = 98.
                width = (width - ((column - 1) * 5)) / column;
                // A single row takes its height from the width (98 / 1.31 gives 74). Several rows
                // split the parent's inner height evenly.
                if (row == 1) {
                    height = (int) (width / 1.31);
                } else {
                    height /= row;
                }

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
                iv.setLayoutParams(lp);

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (isFile) {
                    UiHelper.setImage(new File(photoList.get(position)), iv, null);
                } else {
                    UiHelper.setImage(photoList.get(position), iv, null);
                }

            }
        }
        return convertView;
    }
}
