package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyEmployeeRankVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.fragment.TongJiFragment;
import com.dalbevex.broker.util.DoubleUtil;

/**
 * One row of the department rank: place, name and amount.
 */
public class RankView {

	private View mView;
	private TextView tvIndex;
	private TextView tvName;
	private TextView tvAmount;

	public RankView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
		tvIndex = (TextView) mView.findViewById(R.id.tv_rank_index);
		tvName = (TextView) mView.findViewById(R.id.tv_rank_name);
		tvAmount = (TextView) mView.findViewById(R.id.tv_rank_amount);
	}

	public View getView() {
		return mView;
	}

	/**
	 * index counts from 0; a null vm leaves the name and amount empty.
	 */
	public void bindView(SyEmployeeRankVm vm, int index) {
		tvIndex.setText(String.valueOf(index + 1));
		if (vm != null) {
			tvName.setText(vm.getName());
			tvAmount.setText(TongJiFragment.subZeroAndDot(DoubleUtil.formatTosepara(vm.getAmount())));
		} else {
			tvName.setText("");
			tvAmount.setText("");
		}
	}
}
