/*
 * Builds the demand detail body from one inflated layout and fills it in two passes. bindDemand
 * clears the followed mark and calls setDemand. setDemand writes the heading, the price, an info
 * table of only the known fields, the slogan and description, and the follow-up count, and on its
 * own it refreshes values without touching the mark. bindDemandExtend rebuilds the photo strip,
 * contacts and follow-ups on each call. Every dynamic block clears its container first, so
 * repeated binds never stack rows.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyViewDemandCustomer;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The body of the demand detail screen: the demand (bindDemand, setDemand), its photos, contacts
 * and latest follow-ups (bindDemandExtend), and a mark once the broker has followed it up.
 */
public class DemandDetailView {

	/**
	 * Used to create child views, read resources and format strings.
	 */
	private Activity mActivity;
	private View mView;

	private View mHsvPhotos;
	private LinearLayout mLlPhotos;
	private TextView mTvPn;
	private TextView mTvLevel;
	private TextView mTvFollowed;
	private TextView mTvAddress;
	private TextView mTvPriceLabel;
	private TextView mTvPrice;
	private TextView mTvUnitPrice;
	private LinearLayout mLlInfo;
	private View mLlDescribe;
	private TextView mTvSlogan;
	private TextView mTvDescribe;
	private View mLlContactHolder;
	private LinearLayout mLlContacts;
	private TextView mTvFollowTitle;
	private LinearLayout mLlFollows;
	private TextView mTvFollowEmpty;

	public DemandDetailView(Activity activity) {
		mActivity = activity;
		mView = activity.getLayoutInflater().inflate(R.layout.view_demand_detail, null);
		mHsvPhotos = mView.findViewById(R.id.hsv_detail_photos);
		mLlPhotos = (LinearLayout) mView.findViewById(R.id.ll_detail_photos);
		mTvPn = (TextView) mView.findViewById(R.id.tv_detail_pn);
		mTvLevel = (TextView) mView.findViewById(R.id.tv_detail_level);
		mTvFollowed = (TextView) mView.findViewById(R.id.tv_detail_followed);
		mTvAddress = (TextView) mView.findViewById(R.id.tv_detail_address);
		mTvPriceLabel = (TextView) mView.findViewById(R.id.tv_detail_price_label);
		mTvPrice = (TextView) mView.findViewById(R.id.tv_detail_price);
		mTvUnitPrice = (TextView) mView.findViewById(R.id.tv_detail_unit_price);
		mLlInfo = (LinearLayout) mView.findViewById(R.id.ll_detail_info);
		mLlDescribe = mView.findViewById(R.id.ll_detail_describe);
		mTvSlogan = (TextView) mView.findViewById(R.id.tv_detail_slogan);
		mTvDescribe = (TextView) mView.findViewById(R.id.tv_detail_describe);
		mLlContactHolder = mView.findViewById(R.id.ll_detail_contact_holder);
		mLlContacts = (LinearLayout) mView.findViewById(R.id.ll_detail_contacts);
		mTvFollowTitle = (TextView) mView.findViewById(R.id.tv_detail_follow_title);
		mLlFollows = (LinearLayout) mView.findViewById(R.id.ll_detail_follows);
		mTvFollowEmpty = (TextView) mView.findViewById(R.id.tv_detail_follow_empty);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Shows the demand afresh; the followed mark is cleared until setFollowed.
	 */
	public void bindDemand(SyDemandDetail demand, int category) {
		// Cleared on every full bind, so a mark from a previous demand never carries over.
		mTvFollowed.setVisibility(View.GONE);
		setDemand(demand, category);
	}

	public void setFollowed() {
		mTvFollowed.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the demand's values (and its follow-up count) into the view.
	 */
	public void setDemand(SyDemandDetail demand, int category) {
		// A null demand leaves the view as it was.
		if (demand == null) {
			return;
		}
		mTvPn.setText(text(demand.getPn()));
		// Level, address, unit price and slogan are hidden when empty rather than shown blank.
		setOptional(mTvLevel, demand.getDl());
		setOptional(mTvAddress, demand.getAd());

		// 0 sale, 1 rent out, 2 to buy, 3 to rent
		int[] priceLabels = { R.string.demand_detail_total_price, R.string.demand_detail_rent,
				R.string.demand_detail_budget, R.string.demand_detail_rent };
		int dc = ConstDefine.dealCategoryOfDemand(category);
		// A category outside the label table falls back to the total-price label; a deal category
		// of 2 shows the budget label.
		mTvPriceLabel.setText(dc >= 0 && dc < priceLabels.length ? priceLabels[dc] : R.string.demand_detail_total_price);
		// An empty price shows "-" so the field never looks blank.
		mTvPrice.setText(StringUtils.isEmpty(demand.getPrc()) ? "-" : demand.getPrc());
		setOptional(mTvUnitPrice, demand.getUpr());

		// Rows are rebuilt on each call, and addInfoRow skips empty values, so only known fields
		// appear, in this order.
		mLlInfo.removeAllViews();
		addInfoRow(R.string.demand_detail_property_type, demand.getPtn());
		addInfoRow(R.string.demand_detail_area, demand.getAre());
		addInfoRow(R.string.demand_detail_house_type, demand.getHx());
		addInfoRow(R.string.demand_detail_floor, demand.getFlr());
		addInfoRow(R.string.demand_detail_orientation, demand.getOri());
		addInfoRow(R.string.demand_detail_fitment, demand.getFit());
		addInfoRow(R.string.demand_detail_status, demand.getStn());
		addInfoRow(R.string.demand_detail_broker, demand.getBrokerName());
		addInfoRow(R.string.demand_detail_regist_time, demand.getRt());
		// The whole table hides when every value was empty.
		mLlInfo.setVisibility(mLlInfo.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		setOptional(mTvSlogan, demand.getSl());
		if (StringUtils.isEmpty(demand.getPd())) {
			mTvDescribe.setVisibility(View.GONE);
		} else {
			// The description is HTML (line breaks come as <br>).
			mTvDescribe.setText(Html.fromHtml(demand.getPd()));
			mTvDescribe.setVisibility(View.VISIBLE);
		}
		// The description block stays visible while either the slogan or the description has text.
		mLlDescribe.setVisibility(StringUtils.isEmpty(demand.getSl()) && StringUtils.isEmpty(demand.getPd())
				? View.GONE : View.VISIBLE);

		// The follow-up count from getVfc is put into the title string resource.
		mTvFollowTitle.setText(mActivity.getString(R.string.demand_detail_follow_title, demand.getVfc()));
	}

	/**
	 * Shows the demand's photos, its contacts and the follow-ups given.
	 */
	public void bindDemandExtend(SyViewDemandExtend extend) {
		if (extend == null) {
			return;
		}
		bindPhotos(extend.getVp());
		bindContacts(extend.getVc());
		bindFollows(extend.getVf());
	}

	private void bindPhotos(List<SyDemandPhotoRelatedVm> photos) {
		// Photos are rebuilt as 100 dp squares with a 6 dp right margin; the placeholder colour is
		// the background behind each image.
		mLlPhotos.removeAllViews();
		if (photos == null || photos.size() == 0) {
			mHsvPhotos.setVisibility(View.GONE);
			return;
		}
		int size = LocalDisplay.dp2px(100);
		int margin = LocalDisplay.dp2px(6);
		for (SyDemandPhotoRelatedVm p : photos) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.color.placeholder);
			UiHelper.setImage(p.getPic(), iv, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(0, 0, margin, 0);
			mLlPhotos.addView(iv, lp);
		}
		mHsvPhotos.setVisibility(View.VISIBLE);
	}

	private void bindContacts(List<SyViewDemandCustomer> contacts) {
		mLlContacts.removeAllViews();
		// Having no contacts hides the whole contact section, not just the list.
		if (contacts == null || contacts.size() == 0) {
			mLlContactHolder.setVisibility(View.GONE);
			return;
		}
		for (SyViewDemandCustomer c : contacts) {
			// One line per contact: the name, then each non-empty phone after two spaces. Phones
			// "123", "" and "456" add "  123  456" after the name.
			StringBuilder sb = new StringBuilder(text(c.getNa()));
			if (c.getPh() != null) {
				for (String ph : c.getPh()) {
					if (!StringUtils.isEmpty(ph)) {
						sb.append("  ").append(ph);
					}
				}
			}
			TextView tv = newText(sb.toString(), R.color.content_text_color, 15);
			mLlContacts.addView(tv);
			// The optional pta text goes below it as a smaller line in the comment colour.
			if (!StringUtils.isEmpty(c.getPta())) {
				mLlContacts.addView(newText(c.getPta(), R.color.comment_text_color, 13));
			}
		}
		mLlContactHolder.setVisibility(View.VISIBLE);
	}

	private void bindFollows(List<SyCustomerFollow> follows) {
		mLlFollows.removeAllViews();
		// The list is cleared before the empty check, so an empty update removes the old
		// follow-ups and shows the empty text.
		if (follows == null || follows.size() == 0) {
			mTvFollowEmpty.setVisibility(View.VISIBLE);
			return;
		}
		mTvFollowEmpty.setVisibility(View.GONE);
		// One formatter serves every follow-up of this call, and times show as yyyy-MM-dd HH:mm.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		int pad = LocalDisplay.dp2px(8);
		for (SyCustomerFollow f : follows) {
			// The header is the broker name, then status and time when present, each after two
			// spaces.
			StringBuilder head = new StringBuilder(text(f.getBn()));
			if (!StringUtils.isEmpty(f.getStn())) {
				head.append("  ").append(f.getStn());
			}
			if (f.getCt() != null) {
				head.append("  ").append(fmt.format(f.getCt()));
			}
			TextView tvHead = newText(head.toString(), R.color.comment_text_color, 13);
			// Top padding separates each follow-up from the one above.
			tvHead.setPadding(0, pad, 0, 0);
			mLlFollows.addView(tvHead);
			mLlFollows.addView(newText(text(f.getCn()), R.color.content_text_color, 15));
		}
	}

	private void addInfoRow(int labelRes, String value) {
		// Empty values add no row, so the table lists only what the demand has.
		if (StringUtils.isEmpty(value)) {
			return;
		}
		LinearLayout row = new LinearLayout(mActivity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		int pad = LocalDisplay.dp2px(4);
		row.setPadding(0, pad, 0, pad);
		TextView label = newText(mActivity.getString(labelRes), R.color.comment_text_color, 14);
		// A fixed 80 dp label column keeps all values aligned.
		row.addView(label, new LinearLayout.LayoutParams(LocalDisplay.dp2px(80), LinearLayout.LayoutParams.WRAP_CONTENT));
		row.addView(newText(value, R.color.content_text_color, 14));
		mLlInfo.addView(row);
	}

	private TextView newText(String text, int colorRes, int sp) {
		// Shared builder for the code-made text lines from a text, a colour resource and a size in
		// sp.
		TextView tv = new TextView(mActivity);
		tv.setText(text);
		tv.setTextColor(mActivity.getResources().getColor(colorRes));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return tv;
	}

	/**
	 * Null or empty text hides the view. Otherwise the text is set and the view shown again, which
	 * undoes a hide from an earlier bind.
	 */
	private static void setOptional(TextView tv, String value) {
		if (StringUtils.isEmpty(value)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(value);
			tv.setVisibility(View.VISIBLE);
		}
	}

	private static String text(String s) {
		// Null becomes an empty string, so setText and the StringBuilder constructors never
		// receive null.
		return s == null ? "" : s;
	}
}
