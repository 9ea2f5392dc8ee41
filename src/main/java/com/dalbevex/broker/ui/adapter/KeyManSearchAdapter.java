/*
 * Shows user autocomplete results as rows of avatar, name, phone and a space-joined department
 * list, and highlights the first occurrence of the search key in the name and in the phone.
 * setsetSyUserInfo replaces the rows and the key together, and getView reads both on every bind,
 * so highlighting always uses the key passed with the current rows.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyUserAutocompleteVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyManSearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: setsetSyUserInfo copies the caller's items into this list instead of
     * keeping the caller's list. A null or empty input leaves it empty.
     */
    private List<SyUserAutocompleteVm> mDatas = new ArrayList<SyUserAutocompleteVm>();
    /**
     * Search key from the last setsetSyUserInfo call; a null or empty key turns highlighting off.
     */
    private String mKey;

    class ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvDepartment;
    }

    public KeyManSearchAdapter(Context pContext) {
        mContext = pContext;
    }

    public void clearData() {
        mDatas.clear();
    }

    /**
     * Replaces the rows and the key but does not notify the adapter's observers, so the caller
     * must trigger a refresh such as notifyDataSetChanged before the list shows them.
     */
    public void setsetSyUserInfo(List<SyUserAutocompleteVm> list, String key) {
        mKey = key;
        clearData();
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Each row view is inflated once and its child views are cached in a ViewHolder tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_keyman, null);
            viewHolder = new ViewHolder();
            viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The phone goes into the tv_role view and the department text into tv_online.
            viewHolder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_role);
            viewHolder.mTvDepartment = (TextView) convertView.findViewById(R.id.tv_online);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        SyUserAutocompleteVm item = mDatas.get(position);

        String icon = item.getImgSrc();
        String name = item.getName();
        String phone = item.getPhone();
        UiHelper.setIconOnline(icon, viewHolder.mIvIcon, true);
        // Plain text is set first on every bind so that a recycled row drops spans left by an
        // earlier key. The highlight below wraps this same text, so its indexOf positions line up.
        viewHolder.mTvName.setText(name != null ? name : "");
        viewHolder.mTvPhone.setText(phone != null ? phone : "");
        viewHolder.mTvDepartment.setText(getRoleName(item));

        // 匹配到高亮
        if (!StringUtils.isEmpty(mKey) && name != null && name.indexOf(mKey) != -1) {

            // Only the first match is marked, and matching is case-sensitive. For example, name
            // "Li Lina" with key "Li" gives pos 0 and span 0..2, and the later "Li" stays plain.
            // The size 35 is in pixels, since the single-argument AbsoluteSizeSpan uses px.
            int pos = name.indexOf(mKey);
            Spannable mTvNameSpan = new SpannableString(viewHolder.mTvName.getText());
            mTvNameSpan.setSpan(new AbsoluteSizeSpan(35), pos, pos + mKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos + mKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.mTvName.setText(mTvNameSpan);
        }

        if (!StringUtils.isEmpty(mKey) && phone != null && phone.indexOf(mKey) != -1) {

            int pos = phone.indexOf(mKey);
            Spannable mPhoneSpan = new SpannableString(viewHolder.mTvPhone.getText());
            mPhoneSpan.setSpan(new AbsoluteSizeSpan(35), pos, pos + mKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mPhoneSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#208dff")), pos, pos + mKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.mTvPhone.setText(mPhoneSpan);

        }
        return convertView;
    }

    /**
     * Joins all departments with single spaces, so ["Sales", "Ops"] gives "Sales Ops"; a null or
     * empty list gives an empty string.
     */
    private String getRoleName(SyUserAutocompleteVm item) {
        String roleString = "";
        if (item.getDepartments() != null && item.getDepartments().size() > 0) {
            roleString = item.getDepartments().get(0);
            for (int i = 1; i < item.getDepartments().size(); i++) {
                roleString += " " + item.getDepartments().get(i);
            }
        }
        return roleString;
    }
}
