/*
 * Shows a bar chart of one of four statistic series, fetched from OpenApi with an optional date
 * range, and lets the user narrow that range in two ways. One way is a header of year, month and
 * week fields, each filled from a pop-up list. The other is a title-bar pop-up with free start and
 * end dates taken from date picker dialogs. Both paths fill mStartDate and mEndDate and then call
 * mPtrContent.loadInitialPage, which routes through getPage to getData. The response is split into
 * the four series fields by SetData, or replaced with zeros by setDataFile. The radio buttons only
 * redraw the chart from those stored series, without a new request.
 */
package com.dalbevex.broker.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDataStatisticsVm;
import com.dalbevex.api.bean.SyTrendDataVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.MyMarkerView;
import com.dalbevex.broker.ui.view.PtrScreenContent;
import com.dalbevex.broker.util.DateUtil;
import com.dalbevex.broker.util.StringUtils;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrendDataDetailActivity1 extends BaseBackActivity implements View.OnClickListener {

    /**
     * Last successfully parsed response, kept after SetData has drawn it.
     */
    private SyTrendDataVm trendData;

    private View mView;

    private View header;

    /**
     * Sent as the "IsMy" request parameter. It comes from the launching intent and defaults to
     * true when the extra is absent.
     */
    private boolean isMy;

    /**
     * Holds whichever pop-up was built last: the date-range pop-up or one of the year, month and
     * week lists. Their dismiss handlers go through this field.
     */
    private PopupWindow mPopupWindow;

    private PtrScreenContent mPtrContent;

    private BarChart barChart;
    /**
     * X-axis labels. They are filled only from "t1" rows, so all four series share the first
     * series' labels.
     */
    private ArrayList<String> followxVals;
    /**
     * The four series hold the rows tagged "t1" to "t4" in response order. They are rebuilt on
     * every load, so selectData reads whatever the last load left.
     */
    private ArrayList<BarEntry> followyVals1;
    private ArrayList<BarEntry> followyVals2;
    private ArrayList<BarEntry> followyVals3;
    private ArrayList<BarEntry> followyVals4;

    private RadioButton btn_Salehourse, btn_Renthourse, btn_tobuy, btn_toRent;

    private TextView tv_Recent30daysFollow;

    /**
     * Range sent with each request. A null bound is left out of the parameters, so the first load
     * after onCreate asks with no range at all.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private Calendar c;
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;
    private EditText edt_startTime;
    private EditText edt_EndTime;
    /**
     * The one formatter behind request dates, week labels and the parsing of picked dates. It is
     * static, so every instance of the activity shares it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set by onClick just before the shared date dialog opens. The dialog callback uses it to
     * decide which field and calendar receive the picked date.
     */
    private boolean IsStartTime;
    private Calendar mCurrentDate;
    private String defaultYear;
    private String defaultMonth;
    private String defaultWeek;

    private EditText edt_Nian, edt_Yue, edt_Zhou;
    private TextView tv_sure;
    /**
     * Text of the picked start date, or null until a date is chosen. The confirm button of the
     * range pop-up refuses to continue while either string is null.
     */
    private String StartTime;
    private String EndTime;

    /**
     * Call this to open the screen; isMy travels as the "IsMy" extra that onCreate reads back.
     */
    public static void show(Context from, boolean isMy) {

        Intent intent = new Intent(from, TrendDataDetailActivity1.class);
        intent.putExtra("IsMy", isMy);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the value is in place before anything that super.onCreate
        // triggers could reach getData.
        isMy = getIntent().getBooleanExtra("IsMy", true);

        super.onCreate(savedInstanceState);

        // mPtrContent is created in getContentView, so it can only be used once super.onCreate has
        // returned. The argument true is the same refresh flag that later reaches getData.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {

        return R.layout.titlebar_trenddata_detail;
    }

    @Override
    protected void onRightButtonClick() {
        // The title-bar right button opens the free start and end date pop-up.
        showSelectTime();
    }

    @Override
    protected View getContentView() {

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Inflated with a null parent, so the LayoutParams passed to addView on the next line
        // decide its size. It holds the year, month and week fields and serves as the anchor for
        // their pop-up lists.
        header = getLayoutInflater().inflate(R.layout.filter_shaixuan_zhouqi_trend, null);
        ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each page request from the pull-to-refresh container goes straight to getData. The page
        // index is passed along but never turned into a request parameter.
        mPtrContent = new PtrScreenContent(this, R.layout.content_trenddata_detail) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getData(pageIndex, refresh);
            }
        };
        mView = mPtrContent.getView();

        ll.addView(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return ll;
    }

    @Override
    protected void initView() {
        btn_Salehourse = (RadioButton) findViewById(R.id.tv_follow_sale_hourse);
        btn_Renthourse = (RadioButton) findViewById(R.id.tv_follow_rent_hourse);
        btn_tobuy = (RadioButton) findViewById(R.id.tv_follow_tobuy);
        btn_toRent = (RadioButton) findViewById(R.id.tv_follow_toRent);

        // One shared listener, so checking any of the four buttons redraws the chart from the
        // stored series without a network call.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectData();
            }
        };
        btn_Salehourse.setOnClickListener(listener);
        btn_Renthourse.setOnClickListener(listener);
        btn_tobuy.setOnClickListener(listener);
        btn_toRent.setOnClickListener(listener);

        // The chart sits inside the pull-to-refresh view, so it is looked up in mView and not in
        // the activity's own layout.
        barChart = (BarChart) mView.findViewById(R.id.barchartfollow);
        // 自定义介绍图表
        barChart.setDescription("");                                  //是否显示图表内描述（右下角的描述内容）
        barChart.setNoDataTextDescription("");                        //data为null时候显示的内容
        barChart.setTouchEnabled(true);                               //设置是否可以触摸
        barChart.setDragEnabled(true);                                // 是否可以拖拽
        barChart.setScaleEnabled(true);                               //是否可缩放
        barChart.setDrawYValues(false);                               //描述数字显示启用
        barChart.setDrawGridBackground(false);                        //背景网格格式
        barChart.setDrawLegend(false);                                // 是否显示表格颜色说明
        barChart.setPinchZoom(true);                                  //若设置为true，则图表将不会按照轴分别缩放。

        barChart.setBackgroundColor(Color.WHITE);
        barChart.animateY(1000);
        barChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM); // X轴标签显示在底部
        barChart.getYLabels().setLabelCount(5);
        // Y-axis labels show one decimal place, so 12 prints as "12.0".
        barChart.getYLabels().setFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.1f", value);
            }
        });
        tv_Recent30daysFollow = (TextView) mView.findViewById(R.id.tv_Recent30daysFollow);

        // Starts the header at the current year, with month and week set to the default marker.
        // Under these defaults upData asks for the whole year.
        mCurrentDate = Calendar.getInstance();
        int year = mCurrentDate.get(Calendar.YEAR);
        int month = mCurrentDate.get(Calendar.MONTH) + 1;
        defaultYear = String.valueOf(year);
        defaultMonth = "默认";
        defaultWeek = "默认";

        edt_Nian = (EditText) findViewById(R.id.edt_nian);
        edt_Nian.setText(defaultYear);
        edt_Yue = (EditText) findViewById(R.id.edt_yue);
        edt_Yue.setText(defaultMonth);
        edt_Zhou = (EditText) findViewById(R.id.edt_zhou);
        edt_Zhou.setText(defaultWeek);
        edt_Zhou.setSingleLine(true);
        // Non-focusable fields never open the keyboard. A tap reaches onClick instead, which opens
        // the matching pick list.
        edt_Nian.setFocusable(false);
        edt_Yue.setFocusable(false);
        edt_Zhou.setFocusable(false);
        edt_Nian.setOnClickListener(this);
        edt_Yue.setOnClickListener(this);
        edt_Zhou.setOnClickListener(this);

        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);

    }

    /**
     * Sends IsMy plus an optional StartTime and EndTime, all as yyyy-MM-dd. On a status code of 1
     * the extended payload is parsed into SyTrendDataVm and drawn. Any other result, a null one
     * included, draws eleven zero bars through setDataFile.
     */
    protected void getData(int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        params.put("IsMy", isMy);

        // A null bound is left out of the request, so the server gets an open-ended or unbounded
        // range.
        if (mStartDate != null) {
            params.put("StartTime", sdf.format(mStartDate.getTime()));
            sdf.format(mStartDate.getTime());
            Log.i("");
        }
        if (mEndDate != null) {
            params.put("EndTime", sdf.format(mEndDate.getTime()));
            sdf.format(mEndDate.getTime());
            Log.i("");
        }

        ApiResponseBase base = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                // Only a status code of exactly 1 counts as success. Every other code falls back
                // to zero data.
                if (ret != null && ret.getStatusCode() == 1) {

                    trendData = ret.fromExtend(SyTrendDataVm.class);
                    SetData(trendData);
                } else {
                    //请求失败时填充全零数据
                    setDataFile();
                }
                // Runs after both branches, so the pull-to-refresh state always ends, even when
                // the request fails.
                mPtrContent.loadComplete();
            }
        };

        // refresh is passed through to the API call unchanged, and base receives the outcome.
        OpenApi.getIndexDetailDemandData(params, refresh, base);

    }

    /**
     * Redraws the chart with the series of whichever radio button is checked. The data comes from
     * the lists left by the last load.
     */
    protected void selectData() {
        // Leaves the chart as it is unless all five lists exist and hold data. Before the first
        // response, or if any series came back with no rows, a button tap changes nothing.
        if (followxVals == null || followxVals.size() == 0 || followyVals1 == null || followyVals1.size() == 0 || followyVals2 == null || followyVals2.size() == 0 || followyVals3 == null || followyVals3.size() == 0 || followyVals4 == null || followyVals4.size() == 0) {
            return;
        }
        // The checks run in a fixed order, so if two buttons were somehow checked, the earlier one
        // in the chain would win.
        if (btn_Salehourse.isChecked()) {
            BarDataSet dataSet = new BarDataSet(followyVals1, "二手房");
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, dataSet);
            dataSet.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        } else if (btn_Renthourse.isChecked()) {
            BarDataSet dataSet = new BarDataSet(followyVals2, "租房");
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, dataSet);
            dataSet.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        } else if (btn_tobuy.isChecked()) {
            BarDataSet dataSet = new BarDataSet(followyVals3, "求购");
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, dataSet);
            dataSet.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        } else if (btn_toRent.isChecked()) {
            BarDataSet dataSet = new BarDataSet(followyVals4, "求租");
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, dataSet);
            dataSet.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    /**
     * Builds a full-screen pop-up under the title bar for picking a free start and end date. Each
     * call inflates a new layout, so edt_startTime and edt_EndTime then point at the new fields.
     */
    private void showSelectTime() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_shaixuan_shijian_trend1, null);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be chosen before anything is reloaded. A missing start date
                // stops the check before the end date is looked at.
                if (StartTime == null) {
                    UiHelper.showToast(TrendDataDetailActivity1.this, "开始时间不能为空");
                } else {

                    try {
                        // Parses the picker's text back through sdf. A ParseException is only
                        // printed, so mStartDate keeps what the date dialog already stored there.
                        mStartDate.setTime(sdf.parse(StartTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (EndTime == null) {
                        UiHelper.showToast(TrendDataDetailActivity1.this, "结束时间不能为空");

                    } else {
                        try {
                            mEndDate.setTime(sdf.parse(EndTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A free range replaces the header's month and week, so both go back to
                        // the default marker. The year field is left unchanged.
                        defaultMonth = "默认";
                        edt_Yue.setText(defaultMonth);
                        defaultWeek = "默认";
                        edt_Zhou.setText(defaultWeek);
                        mPtrContent.loadInitialPage(true);
                        mPopupWindow.dismiss();
                    }
                }
            }
        });

        edt_startTime = (EditText) contentView.findViewById(R.id.edt_startTime);
        edt_EndTime = (EditText) contentView.findViewById(R.id.edt_EndTime);
        // Fills the fields again from the last picked strings, because each call builds a new
        // pop-up.
        if (StartTime != null) {
            edt_startTime.setText(StartTime);
        }
        if (EndTime != null) {
            edt_EndTime.setText(EndTime);
        }

        // Taps on the date fields reach onClick, which tells start from end by comparing the view
        // with these fields.
        edt_startTime.setFocusable(false);
        edt_startTime.setOnClickListener(this);
        edt_EndTime.setFocusable(false);
        edt_EndTime.setOnClickListener(this);

        // The pop-up fills the screen and takes focus, so the v_blank area can act as the close
        // zone.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // A background drawable is set, built from a null bitmap, and outside touch is enabled on
        // the lines above.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAsDropDown(mTitlebarHolder);
    }

    /**
     * Builds a pick list for the header field chosen by type: 1 is the year, 2 the month and 3 the
     * week. value is the current text, and the matching row gets a tick.
     */
    private void selectZhouQiTime(final int type, String value) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Object tag = v.getTag();
                if (tag != null && tag instanceof String) {
                    String str = (String) tag;

                    // Changing the year or the month clears the week, because week labels carry
                    // exact dates that belong to one month. Picking a week leaves the year and
                    // month as they are.
                    if (1 == type) {
                        defaultYear = str;
                        edt_Nian.setText(str);

                        defaultWeek = "默认";
                        edt_Zhou.setText(defaultWeek);
                    } else if (2 == type) {
                        defaultMonth = str;
                        edt_Yue.setText(str);

                        defaultWeek = "默认";
                        edt_Zhou.setText(defaultWeek);
                    } else if (3 == type) {
                        defaultWeek = str;
                        edt_Zhou.setText(str);
                    }
                }
                mPopupWindow.dismiss();
            }
        };
        // Every row uses the same 12dp padding on all sides.
        int px = LocalDisplay.dp2px(12);
        List<String> list = new ArrayList<>();

        // The year list is fixed: i runs from 2016 while i < 2022, so it holds the six years 2016
        // to 2021.
        if (1 == type) {
            for (int i = 2016; i < 2022; i++) {
                list.add(String.valueOf(i));
            }

        } else if (2 == type) {
            // The month list starts with the default marker, followed by "1" to "12".
            list.add(0, "默认");
            for (int i = 1; i <= 12; i++) {
                list.add(String.valueOf(i));
            }
        } else if (3 == type) {
            // The week list reads the header fields, so it reflects the year and month already
            // chosen.
            String year = edt_Nian.getText().toString();
            String yue = edt_Yue.getText().toString();

            list.add(0, "默认");

            // While the month is the default marker, the week list holds only that marker. Week
            // labels are built only for a chosen month.
            if (!"默认".equals(yue)) {
                Calendar calendarFirst = Calendar.getInstance();
                calendarFirst.set(Integer.parseInt(year), Integer.parseInt(yue) - 1, 1);
                // getFirstWeekEnd takes the month 1-based. getWeekStr below gets yue - 1, the
                // 0-based form Calendar uses.
                Calendar calendarEnd = getFirstWeekEnd(Integer.parseInt(year), Integer.parseInt(yue));
                int num = DateUtil.getNumWeekOfYear(Integer.parseInt(year), Integer.parseInt(yue), 1);
                sdf.format(calendarFirst.getTime());
                sdf.format(calendarEnd.getTime());
                Log.i("");
                // Adds one label per week of the month, in the form "第N周(start~end)". upData later
                // cuts this label apart to find the dates.
                list.addAll(getWeekStr(num, Integer.parseInt(year), Integer.parseInt(yue) - 1, calendarFirst, calendarEnd));
            }
        }

        for (int i = 0; i < list.size(); i++) {
            String dict = list.get(i);

            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict);
            // The last row gets the plain row background, and all the others get the bottom-border
            // one.
            if (i == list.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // The current value is marked with blue text and a tick drawable at the end of the
            // row.
            if (dict.equals(value)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));

                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }

            llHolder.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored under the header with a one-pixel offset, so the list opens just below the
        // year, month and week fields.
        mPopupWindow.showAsDropDown(header, 0, 1);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Returns the last day of the month's first week, where moonth is 1-based. The chain below
     * suggests a week that ends on Saturday: a month whose 1st is a Sunday ends week one on the
     * 7th, and one whose 1st is a Saturday ends it on the 1st.
     */
    public Calendar getFirstWeekEnd(int year, int moonth) {
        DateUtil.getNumWeekOfYear(year, moonth, 1);
        Calendar c = Calendar.getInstance();
        c.set(year, moonth - 1, 1);
        // The weekday of the 1st comes back as a name string from StringUtils.getWeek. A name that
        // matches none of the seven branches leaves the date on the 1st.
        String xingqi = StringUtils.getWeek(c.getTime());

        if ("星期日".equals(xingqi)) {
            c.set(year, moonth - 1, 7);
        } else if ("星期一".equals(xingqi)) {
            c.set(year, moonth - 1, 6);
        } else if ("星期二".equals(xingqi)) {
            c.set(year, moonth - 1, 5);
        } else if ("星期三".equals(xingqi)) {
            c.set(year, moonth - 1, 4);
        } else if ("星期四".equals(xingqi)) {
            c.set(year, moonth - 1, 3);
        } else if ("星期五".equals(xingqi)) {
            c.set(year, moonth - 1, 2);
        } else if ("星期六".equals(xingqi)) {
            c.set(year, moonth - 1, 1);
        }
        return c;
    }

    /**
     * The month here is 0-based (the caller passes yue - 1), while getFirstWeekEnd takes it
     * 1-based. num is the week number of the 1st, and later weeks count up from it.
     */
    public List<String> getWeekStr(int num, int year, int moonth, Calendar c1, Calendar c2) {
        // Take a month whose 1st is a Wednesday: c2 is the 4th, so the first label spans the 1st
        // to the 4th. The loop then adds 5~11, 12~18, 19~25 and 26~(next month's 1st), and stops
        // when the next start falls in the following month.
        List<String> list = new ArrayList<>();
        String str;
        int m = moonth;
        int count = num;
        Calendar calendarFirst = Calendar.getInstance();
        // calendarEnd is c2 itself, not a copy, so the loop moves the caller's calendar forward as
        // well.
        Calendar calendarEnd = c2;
        int day = calendarEnd.get(Calendar.DATE);
        // The first label reuses num unchanged. Each later label adds one to count.
        str = "第" + num + "周" + "(" + sdf.format(c1.getTime()) + "~" + sdf.format(c2.getTime()) + ")";
        list.add(str);
        // m starts equal to moonth, so the loop body runs at least once. The loop ends through the
        // break below, once a week's start day rolls into the next month.
        while (m == moonth) {
            // Days past the month's end rely on Calendar's lenient mode, which rolls the date into
            // the next month. This is how the last week can end in the following month.
            calendarFirst.set(year, moonth, day + 1);
            calendarEnd.set(year, moonth, day + 7);
            day += 7;
            // Only the week's start month is checked, so a week that starts in this month is kept
            // even if it ends in the next.
            m = calendarFirst.get(Calendar.MONTH);
            if (m != moonth) {
                break;
            }
            count++;
            str = "第" + count + "周" + "(" + sdf.format(calendarFirst.getTime()) + "~" + sdf.format(calendarEnd.getTime()) + ")";
            list.add(str);
        }
        return list;
    }

    /**
     * Turns the header fields into mStartDate and mEndDate, then reloads. Default month and week
     * give the whole year. A month with a default week gives the 1st to that month's last day. A
     * chosen week gives the dates inside its label.
     */
    private void upData() {
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();

        String year = edt_Nian.getText().toString();
        String yue = edt_Yue.getText().toString();
        String week = edt_Zhou.getText().toString();

        // The case of a default month with a chosen week has no branch of its own. In that case
        // both calendars keep the current date.
        if ("默认".equals(yue) && "默认".equals(week)) {
            // Calendar months are 0-based, so 0 and 11 mean January and December of the chosen
            // year.
            mStartDate.set(Integer.parseInt(year), 0, 1);
            mEndDate.set(Integer.parseInt(year), 11, 31);
        } else if (!"默认".equals(yue) && "默认".equals(week)) {
            // The end date is first set to the 1st of the month so that getActualMaximum sees the
            // right month. For February in a leap year it then gives 29.
            mStartDate.set(Integer.parseInt(year), Integer.parseInt(yue) - 1, 1);
            mEndDate.set(Integer.parseInt(year), Integer.parseInt(yue) - 1, 1);
            mEndDate.set(Calendar.DATE, mEndDate.getActualMaximum(Calendar.DATE));
            sdf.format(mStartDate.getTime());
            sdf.format(mEndDate.getTime());
            Log.i("");
        } else if (!"默认".equals(yue) && !"默认".equals(week)) {
            // Takes the text between "(" and the final character and splits it at "~". For
            // "第9周(2021-03-01~2021-03-07)" this gives "2021-03-01" and "2021-03-07".
            String[] strs = week.substring(week.indexOf("(") + 1, week.length() - 1).split("~");
            try {
                mStartDate.setTime(sdf.parse(strs[0]));
                mEndDate.setTime(sdf.parse(strs[1]));
                sdf.format(mStartDate.getTime());
                sdf.format(mEndDate.getTime());
                Log.i("");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Sends a fresh request with the new range, after both calendars have been replaced.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // DATE_DIALOG serves both date fields, and IsStartTime decides which one it fills. Android
        // creates a dialog once per id through showDialog and then reuses it, so the initial date
        // is the one from the first time it was opened.
        switch (id) {
            case DATE_DIALOG:
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datePicker,
                                                  int year, int month, int dayOfMonth) {

                                // DatePicker months are 0-based, so the text adds 1. March 5
                                // becomes "2021-3-5", which sdf can still parse in the confirm
                                // handler.
                                if (IsStartTime) {
                                    edt_startTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    StartTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                                    mStartDate = Calendar.getInstance();
                                    mStartDate.set(year, month, dayOfMonth);

                                } else {
                                    edt_EndTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    EndTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                                    mEndDate = Calendar.getInstance();
                                    mEndDate.set(year, month, dayOfMonth);
                                }
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:
                c = Calendar.getInstance();
                dialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {

                            }
                        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                        false);
                break;
        }
        return dialog;
    }

    /**
     * Sorts the response rows by relate id into the four series, then draws the series of the
     * checked radio button. A null response leaves the chart and the stored lists as they were.
     */
    private void SetData(SyTrendDataVm trendDataVm) {
        if (trendDataVm != null) {
            String timeSection = trendDataVm.getTimeSection();
            List<SyDataStatisticsVm> flotData = trendDataVm.getFlotData();
            followxVals = new ArrayList<String>();
            followyVals1 = new ArrayList<>();
            followyVals2 = new ArrayList<>();
            followyVals3 = new ArrayList<>();
            followyVals4 = new ArrayList<>();
            // If flotData is empty or null, the four lists stay empty. The chart is then drawn
            // with no bars, and selectData will refuse to redraw.
            if (flotData != null && flotData.size() > 0) {
                for (SyDataStatisticsVm data : flotData) {
                    if ("t1".equals(data.getRelateId())) {
                        // substring(5) drops the first five characters, so a value such as
                        // "2021-03-05" would show as "03-05".
                        followxVals.add(data.getTargetDate().substring(5));
                        // Each series takes its x index from its own size, so the n-th "t1" row
                        // sits at x = n whatever the rows between them. The series line up with
                        // the labels only if each id appears once per date in the same order.
                        followyVals1.add(new BarEntry(data.getValue(), followyVals1.size()));
                    }
                    if ("t2".equals(data.getRelateId())) {
                        followyVals2.add(new BarEntry(data.getValue(), followyVals2.size()));
                    }
                    if ("t3".equals(data.getRelateId())) {
                        followyVals3.add(new BarEntry(data.getValue(), followyVals3.size()));
                    }
                    if ("t4".equals(data.getRelateId())) {
                        followyVals4.add(new BarEntry(data.getValue(), followyVals4.size()));
                    }

                }
            }
            // A new marker view gets the new label list on every load, so tapping a bar shows the
            // current dates.
            MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
            mv.setxVals2(followxVals);
            barChart.setMarkerView(mv);
            BarDataSet dataSet = null;

            // Only the checked series is drawn. The other three are kept for selectData to switch
            // to.
            if (btn_Salehourse.isChecked()) {
                dataSet = new BarDataSet(followyVals1, "二手房");

            } else if (btn_Renthourse.isChecked()) {
                dataSet = new BarDataSet(followyVals2, "租房");

            } else if (btn_tobuy.isChecked()) {
                dataSet = new BarDataSet(followyVals3, "求购");

            } else if (btn_toRent.isChecked()) {
                dataSet = new BarDataSet(followyVals4, "求租");
            }
            // The time section text is set on the view, but the view is hidden right after.
            tv_Recent30daysFollow.setText(timeSection);
            dataSet.setColor(tv_Recent30daysFollow.getContext().getResources().getColor(R.color.Follow_chart_line_color));
            tv_Recent30daysFollow.setVisibility(View.GONE);
            dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));

            // The chart pairs every label in followxVals with the one chosen series.
            BarData data = new BarData(followxVals, dataSet);

            dataSet.setBarShadowColor(Color.WHITE);

            barChart.setData(data);
            barChart.invalidate();
        }
    }

    /**
     * Used when a request fails. It fills all four series with zeros so the chart still draws and
     * the radio buttons stay active.
     */
    private void setDataFile() {
        followxVals = new ArrayList<String>();
        followyVals1 = new ArrayList<>();
        followyVals2 = new ArrayList<>();
        followyVals3 = new ArrayList<>();
        followyVals4 = new ArrayList<>();

        // The loop runs for i from 0 to 10 inclusive, so each series gets eleven zero bars at x 0
        // to 10, each labelled "0".
        for (int i = 0; i <= 10; i++) {
            followxVals.add(String.valueOf(0));
            followyVals1.add(new BarEntry(0, followyVals1.size()));
            followyVals2.add(new BarEntry(0, followyVals2.size()));
            followyVals3.add(new BarEntry(0, followyVals3.size()));
            followyVals4.add(new BarEntry(0, followyVals4.size()));

        }

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setxVals2(followxVals);
        barChart.setMarkerView(mv);
        BarDataSet dataSet = null;

        if (btn_Salehourse.isChecked()) {
            dataSet = new BarDataSet(followyVals1, "二手房");

        } else if (btn_Renthourse.isChecked()) {
            dataSet = new BarDataSet(followyVals2, "租房");

        } else if (btn_tobuy.isChecked()) {
            dataSet = new BarDataSet(followyVals3, "求购");

        } else if (btn_toRent.isChecked()) {
            dataSet = new BarDataSet(followyVals4, "求租");
        }
        tv_Recent30daysFollow.setText("");
        dataSet.setColor(tv_Recent30daysFollow.getContext().getResources().getColor(R.color.Follow_chart_line_color));
        tv_Recent30daysFollow.setVisibility(View.GONE);
        dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));

        BarData data = new BarData(followxVals, dataSet);

        dataSet.setBarShadowColor(Color.WHITE);

        barChart.setData(data);
        barChart.invalidate();
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view identity. The date fields come from the last pop-up built, and the
        // other four views are the header fields and the header's confirm text, which upData
        // applies.
        if (v == edt_startTime) {
            IsStartTime = true;
            showDialog(DATE_DIALOG);
        } else if (v == edt_EndTime) {
            IsStartTime = false;
            showDialog(DATE_DIALOG);
        } else if (v == edt_Nian) {
            selectZhouQiTime(1, edt_Nian.getText().toString());
        } else if (v == edt_Yue) {
            selectZhouQiTime(2, edt_Yue.getText().toString());
        } else if (v == edt_Zhou) {
            selectZhouQiTime(3, edt_Zhou.getText().toString());
        } else if (v == tv_sure) {
            upData();
        }
    }
}
