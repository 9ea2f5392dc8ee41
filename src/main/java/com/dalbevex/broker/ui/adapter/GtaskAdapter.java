/*
 * Lists agent tasks as reminder rows that are either timed out or about to time out. For each
 * task, getView parses the timeout date string with sdf and works out the whole days between it
 * and the current time. It then picks the label, background, icon and day count from isIsTimeOut,
 * that day difference, getTimeoutDay and getRemindType. addDataList appends, clearList empties,
 * and neither notifies the list.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgentTaskVm;
import com.dalbevex.broker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GtaskAdapter extends BaseAdapter {
    private List<SyAgentTaskVm> datas = new ArrayList<SyAgentTaskVm>();
    /**
     * The pattern must match the strings from getTimeoutDate. A single instance is shared by every
     * getView call.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //当前时间
    private Calendar mCurrentDay = Calendar.getInstance();

    public void clearList() {
        if (datas != null) {
            datas.clear();
        }
    }

    public void addDataList(List<SyAgentTaskVm> list) {
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        if (convertView == null) {
            // Inflating with a null root drops the layout parameters of the row layout's root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gtask, null);
            TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            TextView tv_dayType = (TextView) convertView.findViewById(R.id.tv_dayType);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_RemindTime = (TextView) convertView.findViewById(R.id.tv_RemindTime);
            TextView tv_remindType = (TextView) convertView.findViewById(R.id.tv_remindType);
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            viewholder = new Viewholder(tv_day, tv_dayType, tv_title, tv_RemindTime, tv_remindType, iv_type);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        SyAgentTaskVm task = datas.get(position);
        boolean isTimeOut = task.isIsTimeOut();
        String remindDate = task.getRemindDate();
        String timeoutDate = task.getTimeoutDate();
        long timeoutDay = task.getTimeoutDay();
        // A missing timeout date becomes the start of the epoch so parsing has a value, and one
        // that does not parse counts from the epoch too. A timed-out row shows the string as its
        // timeout time.
        if (timeoutDate == null) {
            timeoutDate = "1970-01-01 00:00:00";
        }
        // Stays at the epoch when parsing fails.
        Date chaoshiDate = new Date(0);
        try {
            chaoshiDate = sdf.parse(timeoutDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Converts the parsed date to milliseconds so it can be subtracted from the current time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(chaoshiDate);
        //超时日期
        long chaoshiTime = cal.getTimeInMillis();
        //系统当前日期
        mCurrentDay = Calendar.getInstance();
        // Now is read again for each row, so day counts follow the time of binding.
        long currentTime = mCurrentDay.getTimeInMillis();
        String title = task.getTitle();
        int remindType = task.getRemindType();
        //已超时
        if (isTimeOut) {
            //超时类型显示已超时
            viewholder.tv_dayType.setText("已超时");
            //超时类型背景
            convertView.findViewById(R.id.ll_remindType).setBackgroundResource(R.drawable.jinggao);
            //设置超时时间
            viewholder.tv_RemindTime.setText("超时时间:" + timeoutDate);

            //相差天数
            int between_chaoshi = Integer.parseInt(String.valueOf((currentTime - chaoshiTime) / (1000 * 3600 * 24)));
            // Division by one day's milliseconds truncates toward zero: 36 hours past the timeout
            // gives 1天, and a timeout less than a day ahead gives 0天. A dash appears only when the
            // timeout is at least a full day in the future.
            if (between_chaoshi < 0) {
                viewholder.tv_day.setText("-");
            } else {
                viewholder.tv_day.setText(String.valueOf(between_chaoshi) + "天");
            }

            // Remind types 1, 2 and 3 set text, colour and icon. Any other value leaves those
            // three views as they were last bound.
            if (1 == remindType) {
                viewholder.tv_remindType.setText("盘源跟进超时");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
                viewholder.iv_type.setImageResource(R.drawable.fangyuangchaoshi);
            } else if (2 == remindType) {
                viewholder.tv_remindType.setText("客源跟进超时");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
                viewholder.iv_type.setImageResource(R.drawable.keyuanchaoshi);
            } else if (3 == remindType) {
                viewholder.tv_remindType.setText("未上传图片超时");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.red_e34444));
                viewholder.iv_type.setImageResource(R.drawable.zhaopianchaoshi);
            }
        } else {//即将超时
            viewholder.tv_dayType.setText("即将超时");
            convertView.findViewById(R.id.ll_remindType).setBackgroundResource(R.drawable.tixing);
            viewholder.tv_RemindTime.setText("告警时间:" + remindDate);
            //相差天数
            int between_gaojing = Integer.parseInt(String.valueOf((chaoshiTime - currentTime) / (1000 * 3600 * 24)));
            // A timeout a full day or more in the past reaches here when the task is not flagged
            // as timed out. A getTimeoutDay of 1000 or below zero shows a dash and overrides the
            // label set above; any other value is shown as days, for example 3 gives 3天.
            if (between_gaojing < 0) {
                if (1000 == timeoutDay) {
                    viewholder.tv_day.setText("-");
                    viewholder.tv_dayType.setText("未超时");
                } else if (timeoutDay < 0) {
                    viewholder.tv_day.setText("-");
                    viewholder.tv_dayType.setText("未超时");
                } else {
                    viewholder.tv_day.setText(String.valueOf(timeoutDay) + "天");
                }
            } else {
                // Whole days until the timeout; for example, 50 hours ahead shows 2天.
                viewholder.tv_day.setText(String.valueOf(between_gaojing) + "天");
            }


            if (1 == remindType) {
                viewholder.tv_remindType.setText("盘源跟进告警");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
                viewholder.iv_type.setImageResource(R.drawable.fangyuangaojin);
            } else if (2 == remindType) {
                viewholder.tv_remindType.setText("客源跟进告警");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
                viewholder.iv_type.setImageResource(R.drawable.keyuangaojing);
            } else if (3 == remindType) {
                viewholder.tv_remindType.setText("未上传图片告警");
                viewholder.tv_remindType.setTextColor(parent.getContext().getResources().getColor(R.color.black131313));
                viewholder.iv_type.setImageResource(R.drawable.zhaopiangaojing);
            }

        }
        // Set in both branches, since every row shows its title.
        viewholder.tv_title.setText(title);
        return convertView;
    }

    class Viewholder {
        TextView tv_day;
        TextView tv_dayType;
        TextView tv_title;
        TextView tv_RemindTime;
        TextView tv_remindType;
        ImageView iv_type;

        public Viewholder(
                android.widget.TextView tv_day,
                android.widget.TextView tv_dayType,
                android.widget.TextView tv_title,
                android.widget.TextView tv_remindTime,
                android.widget.TextView tv_remindType,
                android.widget.ImageView iv_type) {
            super();
            this.tv_day = tv_day;
            this.tv_dayType = tv_dayType;
            this.tv_title = tv_title;
            this.tv_RemindTime = tv_remindTime;
            this.tv_remindType = tv_remindType;
            this.iv_type = iv_type;
        }


    }
}
