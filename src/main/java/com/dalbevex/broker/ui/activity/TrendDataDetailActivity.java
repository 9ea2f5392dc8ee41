/*
 * Shows a bar chart of trend figures for one of four categories (second-hand sale, rent,
 * want-to-buy, want-to-rent), picked with radio buttons, for an optional date range. A
 * pull-to-refresh container asks for pages, getData posts the IsMy flag and any chosen dates to
 * the API, and the response is split into four series sharing one list of x labels. A failed
 * response instead fills all four series with zero placeholders so the chart still draws. Radio
 * clicks redraw from the cached lists without a new request. The title bar's right button opens a
 * popup whose date fields open date pickers, and its confirm button starts a fresh load with the
 * chosen range.
 */
package com.dalbevex.broker.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：趋势数据详情页
 */
public class TrendDataDetailActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * Formats mStartDate and mEndDate both for request parameters and for the text shown in the
     * popup's date fields.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private PopupWindow mPopupWindow;
    /**
     * Stay null until the date popup or a date picker is first opened, so the first load sends no
     * date range at all.
     */
    private Calendar mStartDate, mEndDate;
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;
    private EditText edt_startTime;
    private EditText edt_EndTime;

    private View mView;
    private boolean IsStartTime;
    /**
     * Text shown in the popup's date fields; kept between popups so reopening it shows the last
     * chosen dates.
     */
    private String StartTime, EndTime;
    private Calendar c;
    private boolean isMy;

    // 滚动布局
    private PtrScreenContent mPtrContent;
    /**
     * Each button selects one series: Salehourse uses followyVals1, Renthourse followyVals2, tobuy
     * followyVals3 and toRent followyVals4.
     */
    private RadioButton btn_Renthourse, btn_Salehourse, btn_tobuy, btn_toRent;

    // 趋势图
    private BarChart barChart;
    /**
     * X-axis labels, taken only from items whose relate id is "t1"; all four series are drawn
     * against this one list.
     */
    private ArrayList<String> followxVals;
    /**
     * Entries for relate id "t1"; followyVals2, 3 and 4 hold "t2", "t3" and "t4" in the same way,
     * each entry's x index being its position within its own list.
     */
    private ArrayList<BarEntry> followyVals1;
    private ArrayList<BarEntry> followyVals2;
    private ArrayList<BarEntry> followyVals3;
    private ArrayList<BarEntry> followyVals4;

    //趋势数据
    private SyTrendDataVm trendData;
    private TextView tv_Recent30daysFollow;

    /**
     * Starts this screen; isMy travels as the "IsMy" extra, which onCreate reads with a default of
     * true when it is absent.
     */
    public static void show(Context context, boolean isMy) {
        Intent intent = new Intent(context, TrendDataDetailActivity.class);
        intent.putExtra("IsMy", isMy);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already set before any loading starts;
        // mPtrContent must have been created through getContentView by the time super.onCreate
        // returns, because the next line uses it.
        isMy = getIntent().getBooleanExtra("IsMy", true);
        super.onCreate(savedInstanceState);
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
        showSelectTime();
    }

    @Override
    protected View getContentView() {

        // Anonymous subclass that routes every page or refresh request from the container to
        // getData.
        mPtrContent = new PtrScreenContent(this, R.layout.content_trenddata_detail) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                TrendDataDetailActivity.this.getData(pageIndex, refresh);
            }
        };
        mView = mPtrContent.getView();
        return mPtrContent.getView();
    }


    @Override
    protected void initView() {

        btn_Salehourse = (RadioButton) findViewById(R.id.tv_follow_sale_hourse);
        btn_Renthourse = (RadioButton) findViewById(R.id.tv_follow_rent_hourse);
        btn_tobuy = (RadioButton) findViewById(R.id.tv_follow_tobuy);
        btn_toRent = (RadioButton) findViewById(R.id.tv_follow_toRent);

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

        // Looked up in mView, the container's inflated content, so getContentView must have run
        // before initView.
        barChart = (BarChart) mView.findViewById(R.id.barchartfollow);

        //不显示数值、图例和横向网格
        barChart.setDescription("");
        barChart.setNoDataTextDescription("");
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setDrawYValues(false);
        barChart.setDrawHorizontalGrid(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawLegend(false);
        barChart.setPinchZoom(true);
        barChart.setBackgroundColor(Color.WHITE);
        // Bars grow upward over 1000 ms each time the chart is first shown.
        barChart.animateY(1000);
        barChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
        barChart.getYLabels().setLabelCount(5);
        // Y labels always show one decimal, so 3 appears as "3.0" and 2.25 as "2.3".
        barChart.getYLabels().setFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.1f", value);
            }
        });
        tv_Recent30daysFollow = (TextView) mView.findViewById(R.id.tv_Recent30daysFollow);
    }

    /**
     * 获取趋势数据
     */
    protected void getData(int pageIndex, boolean refresh) {
        ApiInputParams params = new ApiInputParams();
        // Always sent; the date keys are added only when their Calendar has been set.
        params.put("IsMy", isMy);
        if (mStartDate != null) {
            params.put("StartTime", sdf.format(mStartDate.getTime()));
            Log.i("");
        }
        if (mEndDate != null) {
            params.put("EndTime", sdf.format(mEndDate.getTime()));
            Log.i("");
        }

        // A status code of 1 counts as success; a null return or any other code falls to the zero
        // placeholders. loadComplete runs in both branches so the refresh indicator always stops.
        ApiResponseBase base = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    // Kept in the field because selectData redraws only when trendData is
                    // non-null.
                    trendData = ret.fromExtend(SyTrendDataVm.class);
                    SetData(trendData);
                } else {
                    setDataFile();
                }
                mPtrContent.loadComplete();
            }
        };

        OpenApi.getIndexDetailDemandData(params, refresh, base);
    }

    /**
     * 显示趋势图
     */
    protected void selectData() {
        // Redraws only when a successful response has been stored and all five lists hold data;
        // after a failed first load trendData is still null, so radio clicks leave the placeholder
        // chart in place.
        if (trendData == null) {
            return;
        }
        if (followxVals == null || followxVals.size() == 0) {
            return;

        }
        if (followyVals1 == null || followyVals1.size() == 0) {
            return;

        }
        if (followyVals2 == null || followyVals2.size() == 0) {
            return;

        }
        if (followyVals3 == null || followyVals3.size() == 0) {
            return;

        }
        if (followyVals4 == null || followyVals4.size() == 0) {
            return;

        }
        // The buttons are checked in a fixed order, and the first checked one decides which cached
        // series is drawn.
        if (btn_Salehourse.isChecked()) {
            BarDataSet setComp2 = new BarDataSet(followyVals1, "二手房");
            setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, setComp2);
            setComp2.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        } else if (btn_Renthourse.isChecked()) {

            BarDataSet setComp2 = new BarDataSet(followyVals2, "租房");
            setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, setComp2);
            setComp2.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();

        } else if (btn_tobuy.isChecked()) {

            BarDataSet setComp2 = new BarDataSet(followyVals3, "求购");
            setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, setComp2);
            setComp2.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();


        } else if (btn_toRent.isChecked()) {

            BarDataSet setComp2 = new BarDataSet(followyVals4, "求租");
            setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));
            BarData data = new BarData(followxVals, setComp2);
            setComp2.setBarShadowColor(Color.WHITE);
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    private void showSelectTime() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.filter_shaixuan_shijian_trend, null);
        // Tapping the empty area around the filter panel closes the popup without reloading.
        View vBlank = contentView.findViewById(R.id.v_blank); // 筛选frame空白处
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        View tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range must have both ends, and the end may not be before the start; equal
                // times pass. Only a valid range reloads from the first page and closes the popup.
                if (mStartDate == null) {
                    UiHelper.showToast(TrendDataDetailActivity.this, "开始时间不能为空");
                } else if (mEndDate == null) {
                    UiHelper.showToast(TrendDataDetailActivity.this, "结束时间不能为空");
                } else if (mEndDate.getTime().getTime() < mStartDate.getTime().getTime()) {
                    UiHelper.showToast(TrendDataDetailActivity.this, "开始时间不能大于结束时间");
                } else {
                    mPtrContent.loadInitialPage(true);
                    mPopupWindow.dismiss();
                }
            }
        });

        edt_startTime = (EditText) contentView.findViewById(R.id.edt_startTime);
        edt_EndTime = (EditText) contentView.findViewById(R.id.edt_EndTime);

        // Default range is the last 30 days up to now. Calendar is lenient by default, so a
        // negative day rolls back into the previous month: on the 10th of a month, 10 - 30 = -20
        // lands 20 days before the 1st, that is 30 days back.
        c = Calendar.getInstance();
        if (mStartDate == null) {
            mStartDate = Calendar.getInstance();
            mStartDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH) - 30);
            StartTime = sdf.format(mStartDate.getTime());
        }
        if (mEndDate == null) {
            mEndDate = Calendar.getInstance();
            EndTime = sdf.format(mEndDate.getTime());
        }
        // Shows the last chosen text, or the defaults just computed on the first opening.
        if (StartTime != null)
            edt_startTime.setText(StartTime);
        if (EndTime != null)
            edt_EndTime.setText(EndTime);

        // Not focusable, so a tap opens the date picker through onClick instead of the keyboard.
        edt_startTime.setFocusable(false);
        edt_startTime.setOnClickListener(this);
        edt_EndTime.setFocusable(false);
        edt_EndTime.setOnClickListener(this);

        // Full-screen and focusable, so the blank area fills the screen and receives the taps that
        // dismiss it.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //设置背景后点击外部才会自动消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Anchored below the title bar.
        mPopupWindow.showAsDropDown(mTitlebarHolder);
    }

    /**
     * Opens a date picker starting at the current start or end date and writes the picked date
     * back into both the text field and the Calendar. The same 30-day defaults as showSelectTime
     * are applied first when either Calendar is still null.
     */
    public void showSelectDialog(boolean isStart) {
        c = Calendar.getInstance();
        if (mStartDate == null) {
            mStartDate = Calendar.getInstance();
            mStartDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 30);
        }
        if (mEndDate == null) {
            mEndDate = Calendar.getInstance();
        }
        if (isStart) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker months are zero-based, hence +1; %02d pads, so month index 2 and
                    // day 5 give "-03-05", matching the yyyy-MM-dd text that sdf produces.
                    StartTime = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
                            + String.format("%02d", dayOfMonth);
                    edt_startTime.setText(StartTime);
                    // Only the year, month and day change; the time of day stays from when the
                    // Calendar was created, and that time is also part of the millisecond
                    // comparison in the confirm check.
                    mStartDate.set(year, monthOfYear, dayOfMonth);
                }
            }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    EndTime = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
                            + String.format("%02d", dayOfMonth);
                    edt_EndTime.setText(EndTime);
                    mEndDate.set(year, monthOfYear, dayOfMonth);
                }
            }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();

        }
    }


    /**
     * Rebuilds all five lists from the response, then draws the series chosen by the checked radio
     * button, with a marker view that reads labels from the new x list.
     */
    private void SetData(SyTrendDataVm trendData) {
        if (trendData == null) {
            return;
        }

        String timeSection = trendData.getTimeSection();
        List<SyDataStatisticsVm> FlotData = trendData.getFlotData();

        followxVals = new ArrayList<>();
        followyVals1 = new ArrayList<BarEntry>();
        followyVals2 = new ArrayList<BarEntry>();
        followyVals3 = new ArrayList<BarEntry>();
        followyVals4 = new ArrayList<BarEntry>();
        // A null or empty list leaves all five lists empty.
        if (FlotData != null && FlotData.size() > 0) {

            // Each item goes to the series matching its relate id; items with any other id are
            // ignored.
            for (SyDataStatisticsVm item : FlotData) {
                // t1 的数据同时提供X轴的日期
                if ("t1".equals(item.getRelateId())) {
                    // substring(5) drops the first five characters, so a "yyyy-MM-dd" date becomes
                    // "MM-dd"; a string shorter than five characters throws
                    // StringIndexOutOfBoundsException.
                    followxVals.add(item.getTargetDate().substring(5));
                    // The index is the list size before the add, giving 0, 1, 2 and so on within
                    // each series. The series line up with the labels only by order, so a series
                    // with fewer items than "t1" has no bars at the last labels.
                    followyVals1.add(new BarEntry(item.getValue(), followyVals1.size()));
                }
                if ("t2".equals(item.getRelateId())) {
                    followyVals2.add(new BarEntry(item.getValue(), followyVals2.size()));
                }
                if ("t3".equals(item.getRelateId())) {
                    followyVals3.add(new BarEntry(item.getValue(), followyVals3.size()));
                }
                if ("t4".equals(item.getRelateId())) {
                    followyVals4.add(new BarEntry(item.getValue(), followyVals4.size()));
                }
            }
        }

        // A new marker view is built on every draw and given the current label list, so its labels
        // match the data just loaded.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setxVals2(followxVals);
        barChart.setMarkerView(mv);
        BarDataSet setComp2;
        if (btn_Salehourse.isChecked()) {
            setComp2 = new BarDataSet(followyVals1, "二手房");
        } else if (btn_Renthourse.isChecked()) {
            setComp2 = new BarDataSet(followyVals2, "租房");
        } else if (btn_tobuy.isChecked()) {
            setComp2 = new BarDataSet(followyVals3, "求购");
        } else if (btn_toRent.isChecked()) {
            setComp2 = new BarDataSet(followyVals4, "求租");
        } else {
            setComp2 = null;
        }

        // The time section text is written, and the view is then hidden with GONE.
        tv_Recent30daysFollow.setText(timeSection);
        setComp2.setColor(tv_Recent30daysFollow.getContext().getResources().getColor(R.color.Follow_chart_line_color));
        tv_Recent30daysFollow.setVisibility(View.GONE);
        setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));

        BarData data = new BarData(followxVals, setComp2);
        setComp2.setBarShadowColor(Color.WHITE);
        barChart.setData(data);
        barChart.invalidate();
    }


    /**
     * Placeholder used when a load fails: i runs from 0 to 10 inclusive, giving 11 points labelled
     * "0" with value 0 in every series. Because the lists are non-empty, selectData's checks pass
     * once trendData has been set by an earlier success.
     */
    private void setDataFile() {
        followxVals = new ArrayList<>();
        followyVals1 = new ArrayList<BarEntry>();
        followyVals2 = new ArrayList<BarEntry>();
        followyVals3 = new ArrayList<BarEntry>();
        followyVals4 = new ArrayList<BarEntry>();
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
        BarDataSet setComp2;
        // Same selection as SetData, so the placeholder shows under whichever category is checked.
        if (btn_Salehourse.isChecked()) {
            setComp2 = new BarDataSet(followyVals1, "二手房");
        } else if (btn_Renthourse.isChecked()) {
            setComp2 = new BarDataSet(followyVals2, "租房");
        } else if (btn_tobuy.isChecked()) {
            setComp2 = new BarDataSet(followyVals3, "求购");
        } else if (btn_toRent.isChecked()) {
            setComp2 = new BarDataSet(followyVals4, "求租");
        } else {
            setComp2 = null;
        }

        tv_Recent30daysFollow.setText("");
        setComp2.setColor(tv_Recent30daysFollow.getContext().getResources().getColor(R.color.Follow_chart_line_color));
        tv_Recent30daysFollow.setVisibility(View.GONE);
        setComp2.setColor(getResources().getColor(R.color.Follow_chart_line_color));

        BarData data = new BarData(followxVals, setComp2);
        setComp2.setBarShadowColor(Color.WHITE);
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * The activity is registered as listener only on the two date fields in showSelectTime; the
     * check is by identity against the fields of the popup most recently opened.
     */
    @Override
    public void onClick(View v) {
        if (v == edt_startTime) {
            IsStartTime = true;
            showSelectDialog(true);
        } else if (v == edt_EndTime) {
            IsStartTime = false;
            showSelectDialog(false);
        }
    }
}
