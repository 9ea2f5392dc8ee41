package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One broadcast of the feed: the broker, the time, the text, the demand it is about and its
 * photos. While it is being sent its photos are the local files.
 */
public class GuangBoItemView {

	private View mView;
	private TextView tvTag;
	private TextView tvBroker;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvDemand;
	private GridView gvPhotos;
	private TextView tvSending;
	private GuangBoPhotoGridAdapter mPhotoAdapter = new GuangBoPhotoGridAdapter();

	public GuangBoItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_guangbo_item, null);
		tvTag = (TextView) mView.findViewById(R.id.tv_guangbo_tag);
		tvBroker = (TextView) mView.findViewById(R.id.tv_guangbo_broker);
		tvTime = (TextView) mView.findViewById(R.id.tv_guangbo_time);
		tvContent = (TextView) mView.findViewById(R.id.tv_guangbo_content);
		tvDemand = (TextView) mView.findViewById(R.id.tv_guangbo_demand);
		gvPhotos = (GridView) mView.findViewById(R.id.gv_guangbo_photos);
		tvSending = (TextView) mView.findViewById(R.id.tv_guangbo_sending);
		gvPhotos.setAdapter(mPhotoAdapter);
	}

	public View getView() {
		return mView;
	}

	/**
	 * showTypeTag puts a tag before the broker telling a demand's broadcast from a plain one.
	 */
	public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
		if (showTypeTag) {
			tvTag.setText(StringUtils.isEmpty(gb.getDn()) ? "广播" : "房源");
			tvTag.setVisibility(View.VISIBLE);
		} else {
			tvTag.setVisibility(View.GONE);
		}
		tvBroker.setText(gb.getBn());
		tvTime.setText(formatTime(gb.getCt()));
		tvContent.setText(gb.getCn());
		setTextOrGone(tvDemand, gb.getDn());
		showPhotos(gvPhotos, mPhotoAdapter, gb.getPl(), gb.isSending());
		tvSending.setVisibility(gb.isSending() ? View.VISIBLE : View.GONE);
	}

	static String formatTime(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	static void setTextOrGone(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fills a photo grid and sizes it for GuangBoPhotoGridAdapter, which gives one column to one
	 * photo, two to two or four and three otherwise, and splits the grid's height among the rows.
	 * The grid is as wide as the screen less a 12dp margin on each side.
	 */
	public static void showPhotos(GridView gv, GuangBoPhotoGridAdapter adapter, List<String> photos, boolean isFile) {
		adapter.setPhotoList(photos, isFile);
		int count = adapter.getCount();
		if (count == 0) {
			gv.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		}
		int column = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
		int row = (count + 2) / 3;
		int width = gv.getResources().getDisplayMetrics().widthPixels - LocalDisplay.dp2px(24);
		int cell = (width - (column - 1) * 5) / column;
		ViewGroup.LayoutParams lp = gv.getLayoutParams();
		lp.height = row == 1 ? (int) (cell / 1.31) : cell * row;
		gv.setLayoutParams(lp);
		gv.setNumColumns(column);
		gv.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
}
