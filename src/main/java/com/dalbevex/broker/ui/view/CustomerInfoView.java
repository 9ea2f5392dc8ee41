/*
 * Edits one SyServiceCustomerVm through fixed inputs. bindCustomer keeps the customer and fills
 * the rows. getCustomerInfo writes the trimmed inputs back into that same object and returns it,
 * so the caller's object changes. checkContent first syncs through getCustomerInfo, then tests
 * required fields in screen order and stops at the first gap.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;

/**
 * The inputs of one customer of a listing: name, gender, three phones and address. A field the
 * customer lacks is hidden, one whose E is not 1 cannot be edited, and one whose R is 1 must be
 * filled (checkContent).
 */
public class CustomerInfoView {

	private Activity mActivity;
	private View mView;
	private EditText mEdtName;
	private RadioButton mRbMale;
	private RadioButton mRbFemale;
	private EditText mEdtTel1;
	private EditText mEdtTel2;
	private EditText mEdtTel3;
	private EditText mEdtAddress;

	/**
	 * Set by bindCustomer. Until then it is null, so getCustomerInfo returns null and checkContent
	 * passes.
	 */
	private SyServiceCustomerVm mCustomer;

	public CustomerInfoView(Activity activity) {
		mActivity = activity;
		mView = activity.getLayoutInflater().inflate(R.layout.view_customer_info, null);
		mEdtName = (EditText) mView.findViewById(R.id.edt_customer_name);
		mRbMale = (RadioButton) mView.findViewById(R.id.rb_customer_male);
		mRbFemale = (RadioButton) mView.findViewById(R.id.rb_customer_female);
		mEdtTel1 = (EditText) mView.findViewById(R.id.edt_customer_tel1);
		mEdtTel2 = (EditText) mView.findViewById(R.id.edt_customer_tel2);
		mEdtTel3 = (EditText) mView.findViewById(R.id.edt_customer_tel3);
		mEdtAddress = (EditText) mView.findViewById(R.id.edt_customer_address);
	}

	public View getView() {
		return mView;
	}

	public void bindCustomer(SyServiceCustomerVm customer) {
		mCustomer = customer;
		bindField(R.id.ll_customer_name, mEdtName, customer.getName());
		bindField(R.id.ll_customer_tel1, mEdtTel1, customer.getTel1());
		bindField(R.id.ll_customer_tel2, mEdtTel2, customer.getTel2());
		bindField(R.id.ll_customer_tel3, mEdtTel3, customer.getTel3());
		bindField(R.id.ll_customer_address, mEdtAddress, customer.getAddress());

		SyPermissionDemandBool gender = customer.getGender();
		// The gender row follows the same rule as the text rows and is hidden when its wrapper is
		// null.
		mView.findViewById(R.id.ll_customer_gender).setVisibility(gender == null ? View.GONE : View.VISIBLE);
		if (gender != null) {
			// true: 女, false: 男, null: not chosen yet
			mRbFemale.setChecked(Boolean.TRUE.equals(gender.getV()));
			mRbMale.setChecked(Boolean.FALSE.equals(gender.getV()));
			// Both buttons can be changed only when E is 1.
			mRbMale.setEnabled(gender.getE() == 1);
			mRbFemale.setEnabled(gender.getE() == 1);
		}
	}

	private void bindField(int rowId, EditText et, SyPermissionDemandString pd) {
		mView.findViewById(rowId).setVisibility(pd == null ? View.GONE : View.VISIBLE);
		if (pd != null) {
			// vToStr supplies the shown text; an E of 1 is the only value that leaves the input
			// editable.
			et.setText(pd.vToStr());
			et.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * The bound customer with the values typed in.
	 */
	public SyServiceCustomerVm getCustomerInfo() {
		if (mCustomer == null) {
			return null;
		}
		setValue(mCustomer.getName(), mEdtName);
		setValue(mCustomer.getTel1(), mEdtTel1);
		setValue(mCustomer.getTel2(), mEdtTel2);
		setValue(mCustomer.getTel3(), mEdtTel3);
		setValue(mCustomer.getAddress(), mEdtAddress);
		if (mCustomer.getGender() != null) {
			// With neither button checked, the stored value stays as it was, possibly null.
			if (mRbFemale.isChecked()) {
				mCustomer.getGender().setV(Boolean.TRUE);
			} else if (mRbMale.isChecked()) {
				mCustomer.getGender().setV(Boolean.FALSE);
			}
		}
		return mCustomer;
	}

	private void setValue(SyPermissionDemandString pd, EditText et) {
		if (pd != null) {
			// Stores the trimmed text, so input of only spaces becomes empty and fails a required
			// check.
			pd.setV(et.getText().toString().trim());
		}
	}

	/**
	 * Every required field is filled; otherwise a warning names the first empty one.
	 */
	public boolean checkContent() {
		// Syncs the inputs into the customer first, so the checks see what was typed.
		SyServiceCustomerVm c = getCustomerInfo();
		if (c == null) {
			return true;
		}
		if (isMissing(c.getName())) {
			return warn("请输入客户姓名");
		}
		// A required gender counts as missing while V is still null, that is, while no choice has
		// been stored.
		if (c.getGender() != null && c.getGender().getR() == 1 && c.getGender().getV() == null) {
			return warn("请选择客户性别");
		}
		if (isMissing(c.getTel1())) {
			return warn("请输入客户电话1");
		}
		if (isMissing(c.getTel2())) {
			return warn("请输入客户电话2");
		}
		if (isMissing(c.getTel3())) {
			return warn("请输入客户电话3");
		}
		if (isMissing(c.getAddress())) {
			return warn("请输入客户地址");
		}
		return true;
	}

	private static boolean isMissing(SyPermissionDemandString pd) {
		// A null field is never missing; a present field is missing when R is 1 and V is empty.
		return pd != null && pd.getR() == 1 && StringUtils.isEmpty(pd.getV());
	}

	private boolean warn(String msg) {
		// Always returns false, so a failed check can return the warning call directly.
		SyDialogHelper.showWarningDlg(mActivity, msg, null, "知道了");
		return false;
	}
}
