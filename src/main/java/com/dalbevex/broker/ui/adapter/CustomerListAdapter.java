/*
 * Shows a flat list of customers, filling each row from the getCn string list of a SyListContentVm
 * by position: name first, phone second, then up to two extra fields. Rows are recycled through a
 * ViewHolder tag. addCustomerList appends, clearCustomerList empties, and neither notifies the
 * list.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.broker.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Appended to and cleared but never replaced, so this list lives as long as the adapter.
     */
    private List<SyListContentVm> customerList = new ArrayList<SyListContentVm>();

    public CustomerListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Null or empty input is ignored; duplicate items are appended as they are.
     */
    public void addCustomerList(List<SyListContentVm> list) {
        if (list != null && list.size() > 0) {
            customerList.addAll(list);
        }
    }

    public void clearCustomerList() {
        customerList.clear();
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public Object getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The ViewHolder built here keeps the five views, so later binds need no findViewById
        // calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customerlist, null);
            viewHolder = new ViewHolder();
            viewHolder.tvXing = (TextView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_content2);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number1);
            viewHolder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content_right);
            viewHolder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_number2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SyListContentVm syListContentVm = customerList.get(position);
        // Index 0 and index 1 are read unconditionally, so each item needs at least two entries;
        // the size then decides how the extra fields are shown.
        List<String> categoryNames = syListContentVm.getCn();
        String name = categoryNames.get(0);
        String phone = categoryNames.get(1);
        Double Plog = syListContentVm.getPlog();
        // The badge shows the name's first character; for example, "Wang" shows "W".
        viewHolder.tvXing.setText(name.substring(0, 1));
        viewHolder.tvName.setText(name);

        viewHolder.tvPhone.setText(phone);

        // A getPlog value equal to 1 (1.0 after unboxing) gives a red badge; any other value gives
        // blue. Both branches set background and colour so recycled rows never keep the old badge.
        if (Plog == 1) {
            viewHolder.tvXing.setBackgroundResource(R.drawable.design_red_point);
            viewHolder.tvXing.setTextColor(Color.RED);
        } else {
            viewHolder.tvXing.setBackgroundResource(R.drawable.design_blue_point);
            viewHolder.tvXing.setTextColor(Color.BLUE);
        }

        // Four entries show both extra fields. Three entries hide the second one; fewer clear the
        // first and hide the second, so a recycled row keeps nothing of its last customer.
        if (categoryNames.size() == 4) {
            String content1 = categoryNames.get(2);
            String content2 = categoryNames.get(3);
            viewHolder.tvContent1.setText(content1);
            viewHolder.tvContent2.setText(content2);
            viewHolder.tvContent2.setVisibility(View.VISIBLE);
        } else if (categoryNames.size() == 3) {
            String content1 = categoryNames.get(2);
            viewHolder.tvContent1.setText(content1);
            viewHolder.tvContent2.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent1.setText("");
            viewHolder.tvContent2.setVisibility(View.GONE);
        }

        return convertView;
    }


    class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvContent1;
        TextView tvContent2;
        TextView tvXing;
    }

}
