/*
 * Power statistics screen for a smart plug: it shows the plug's live power, voltage and
 * accumulated electricity, plus a consumption histogram by year (twelve months), month (one
 * ten-day segment) or week (seven days). The period buttons call selectPeriod, which resets the
 * selection to today, and then request data through queryElectricConsumption. The previous and
 * next buttons shift the selected date and day offsets before doing the same. Replies arrive as
 * the "onPlugElectricConsumeCheckResponse" broadcast, and onMyReceive draws them only if their
 * action byte equals periodType. Month view keeps the whole month in electricityList, so moving
 * between segments of one month redraws without a new request.
 */
package com.sylarex.smartPartner.device.detailSylarex.wifiSocket;

import app.network.NetworkUtils;
import app.util.ToastUtil;
import app.util5.CalendarUtils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.HistogramView;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.PlugCtrlBackInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 功耗统计页面
 */
public class PowerStatisticsAty extends BaseActivity {
    private TextView yearButton, monthButton, weekButton;
    private TextView powerRateView, voltageRateView, totalPowerView, timeScopeView;
    /**
     * The third argument of setData is the period type (1, 2 or 3), matching periodType at each
     * call.
     */
    private HistogramView histogram;
    //判断时间是按年、月还是周显示
    private int periodType = 1;
    //设置选中的时间
    private int selectedYear, selectedMonth, selectedDay;
    //当前时间
    private int currentYear, currentMonth, currentDay;
    //当前月份最大天数、起止日期偏移天数
    private int daysInMonth, dayOffset, weekEndOffset;
    /**
     * Last list received in a consumption reply. In month view it is indexed by day of month minus
     * one, and it is cleared before each new month request so refreshChart draws zeros until the
     * reply arrives.
     */
    private ArrayList<Integer> electricityList;
    /**
     * Plug snapshot from the native handle; the divisions below show watts and voltage in tenths
     * and electricity in hundredths.
     */
    private PlugCtrlBackInfo plugState;
    private Calendar calendar;

    /**
     * Sends the consumption query only when a network is connected; otherwise it just shows a
     * toast, so no reply and no redraw follow. The action byte comes back in the reply and must
     * equal periodType for onMyReceive to use it. Year queries pass 0 for month and day, and month
     * queries pass 0 for day.
     */
    private void queryElectricConsumption(byte action, short year, byte month, byte day) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Global.soLib.plugHandle.plugElectricConsumeCheck(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, action, year, month, day);
        } else {
            ToastUtil.showToastRes(PowerStatisticsAty.this, R.string.txtNoNetworkConnection);
        }
    }

    /**
     * 根据年份、月份、日期构建月时间字符串
     */
    private String buildMonthRangeText() {
        // Builds "<year> <month>.<start>~<month>.<end>" for the ten-day segment that holds
        // selectedDay: days 1-10, 11-20, or 21 to the last day of the month. For example,
        // selectedDay 25 in a 30-day month gives the segment 21 to 30. It also stores daysInMonth,
        // which refreshChart and the next button read, so it must run before refreshChart whenever
        // the month changes.
        daysInMonth = CalendarUtils.getMaxDayOfMonth(selectedYear, selectedMonth);
        StringBuffer rangeText = new StringBuffer();
        rangeText.append(selectedYear);
        rangeText.append(" ");
        rangeText.append(selectedMonth);
        rangeText.append(".");
        if (selectedDay <= 10) {
            rangeText.append(String.format(Locale.ENGLISH, "%02d", 1));
            rangeText.append("~");
            rangeText.append(selectedMonth);
            rangeText.append(".");
            rangeText.append(10);
        } else if (selectedDay <= 20) {
            rangeText.append(String.format(Locale.ENGLISH, "%02d", 11));
            rangeText.append("~");
            rangeText.append(selectedMonth);
            rangeText.append(".");
            rangeText.append(20);
        } else {
            rangeText.append(String.format(Locale.ENGLISH, "%02d", 21));
            rangeText.append("~");
            rangeText.append(selectedMonth);
            rangeText.append(".");
            rangeText.append(daysInMonth);
        }

        return rangeText.toString();
    }

    /**
     * 根据年份、月份、日期构建周时间字符串
     */
    private String buildWeekRangeText() {
        // Formats the week that starts at weekEndOffset and ends six days later at dayOffset, as
        // "<year> <m>.<dd>~<m>.<dd>". The later day's year is inserted before the second part when
        // the week spans a new year. As a side effect it moves selectedYear, selectedMonth and
        // selectedDay to the later day and sends the week query for that day.
        Calendar calendar = CalendarUtils.getCalendarOffsetDays(dayOffset);
        Calendar weekEndCalendar = CalendarUtils.getCalendarOffsetDays(weekEndOffset);
        // When the earlier day falls in a previous year, the weeks back are counted as the current
        // week of year plus the remaining weeks of that year. For example, week 10 now and week 10
        // last year give 10 + 42 = 52, which is over 50. In that case both offsets move forward a
        // week again, and null tells the caller to keep the old text; no query is sent.
        if (currentYear != weekEndCalendar.get(Calendar.YEAR)) {
            //当前日期的当前年总周数
            int currCount = CalendarUtils.getWeekOfYear(0) + (52 - CalendarUtils.getWeekOfYear(weekEndOffset));
            if (currCount > 50) {
                dayOffset += 7;
                weekEndOffset += 7;
                return null;
            }
        }

        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuffer rangeText = new StringBuffer();
        rangeText.append(weekEndCalendar.get(Calendar.YEAR));
        rangeText.append(" ");
        rangeText.append(weekEndCalendar.get(Calendar.MONTH) + 1);
        rangeText.append(".");
        rangeText.append(String.format(Locale.ENGLISH, "%02d", weekEndCalendar.get(Calendar.DAY_OF_MONTH)));
        rangeText.append("~");
        if (calendar.get(Calendar.YEAR) != weekEndCalendar.get(Calendar.YEAR)) {
            rangeText.append(calendar.get(Calendar.YEAR));
            rangeText.append(" ");
        }
        rangeText.append(calendar.get(Calendar.MONTH) + 1);
        rangeText.append(".");
        rangeText.append(String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.DAY_OF_MONTH)));

        queryElectricConsumption((byte) 3, (short) selectedYear, (byte) selectedMonth, (byte) selectedDay);
        return rangeText.toString();
    }

    /**
     * Receivers are registered before initDefaultData because it already sends the yearly query,
     * whose reply comes back as a broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_statistics_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("onPlugElectricConsumeCheckResponse");
        registerReceiver(filter);
        initView();
        initDefaultData();
    }

    @Override
    public void initView() {
        LinearLayout headLayout = (LinearLayout) findViewById(R.ViewIds.head_layout);
        timeScopeView = (TextView) findViewById(R.ViewIds.time_scope);  //时间间隔
        powerRateView = (TextView) findViewById(R.ViewIds.power_rate);  //功率（W）
        voltageRateView = (TextView) findViewById(R.ViewIds.voltage_rate); //电压(V)
        totalPowerView = (TextView) findViewById(R.ViewIds.power_all);  //用电量(度)
        histogram = findViewById(R.ViewIds.bar_graph);
        yearButton = (TextView) findViewById(R.ViewIds.btn_year_choose);
        monthButton = (TextView) findViewById(R.ViewIds.btn_month_choose);
        weekButton = (TextView) findViewById(R.ViewIds.btn_week_choose);

        yearButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        findViewById(R.ViewIds.btn_the_last).setOnClickListener(this);
        findViewById(R.ViewIds.btn_the_next).setOnClickListener(this);
    }

    /**
     * Fills the live readings and starts in year view (periodType's initial value 1), showing
     * twelve empty bars until the yearly reply arrives. A raw mWatts of 2205 is shown as 220.5,
     * and a raw electricity of 1234 as 12.34 after the label.
     */
    private void initDefaultData() {
        plugState = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        float tempWatts = plugState.mWatts / 10.0F;
        float tempVoltage = plugState.mVoltage / 10.0F;
        float tempElectricity = plugState.mElectricity / 100.0F;
        powerRateView.setText(tempWatts + "");
        voltageRateView.setText(tempVoltage + "");
        totalPowerView.setText(getString(R.string.electro_detial) + tempElectricity);
        //获取系统日期
        calendar = Calendar.getInstance();
        currentYear = selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; every month sent in a query uses this
        // 1-12 form.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = selectedYear;

        timeScopeView.setText("" + currentYear);
        histogram.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
        queryElectricConsumption((byte) 1, (short) selectedYear, (byte) 0, (byte) 0);
    }

    /**
     * "deviceStateCtrlOk" refreshes the live readings when it names the displayed device, and
     * "onPlugElectricConsumeCheckResponse" draws the chart for the current period. The bundle is
     * read before the action is checked, so both broadcasts are expected to carry extras.
     */
    @Override
    public void onMyReceive(Intent intent) {
        Bundle bundle = intent.getExtras();
        int deviceId = bundle.getInt("deviceId");
        String action = intent.getAction();
        if (action.equals("deviceStateCtrlOk")) {
            if (deviceId == Global.deviceInfo.mDeviceId) {
                plugState = Global.soLib.plugHandle.getPlugState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                float tempWatts = plugState.mWatts / 10.0F;
                float tempVoltage = plugState.mVoltage / 10.0F;
                float tempElectricity = plugState.getElectricity() / 100.0F;
                powerRateView.setText(tempWatts + "");
                voltageRateView.setText(tempVoltage + "");
                totalPowerView.setText(getString(R.string.electro_detial) + tempElectricity);
            }
        } else if (action.equals("onPlugElectricConsumeCheckResponse")) {
            // 返回的功耗统计 bean
            if (bundle.getByte("action") != periodType) {
                // A reply for another period, such as a late yearly reply after switching to week
                // view, is dropped here so it cannot overwrite the current chart.
                return;
            }
            electricityList = bundle.getIntegerArrayList("electricity");
            int i = 0;
            switch (periodType) {
                case 1:
                    //本地数据展示(12个点)
                    String[] stringArray = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
                    int[] row = new int[electricityList.size()];
                    for (; i < electricityList.size(); i++) {
                        row[i] = electricityList.get(i);
                    }
                    histogram.setData(row, stringArray, 1);
                    break;

                case 2:
                    // daysInMonth is recomputed before refreshChart, because refreshChart sizes
                    // the last segment from it.
                    daysInMonth = CalendarUtils.getMaxDayOfMonth(selectedYear, selectedMonth);
                    //本地数据展示
                    refreshChart();
                    break;

                case 3:
                    String[] weekLabels = new String[7];
                    int[] weekValues = new int[7];
                    // Labels start six days before dayOffset so the seventh bar is the day at
                    // dayOffset; at most seven values are used since weekValues holds seven.
                    int startOffset = dayOffset - 6;
                    for (; i < electricityList.size() && i < weekValues.length; i++) {
                        weekValues[i] = electricityList.get(i);
                        weekLabels[i] = getString(CalendarUtils.getWeekdayStringRes(startOffset + i));
                    }
                    //显示在柱状图上
                    histogram.setData(weekValues, weekLabels, 3);
                    break;
            }
        }

    }

    /**
     * Previous is limited to two years back in year view and to twelve months back in month view.
     * Next stops at the current period.
     */
    @Override
    public void onClick(View v) {
        int i;
        switch (v.getId()) {
            case R.ViewIds.btn_year_choose: //年
                selectPeriod(1);
                timeScopeView.setText(selectedYear + getString(R.string.text_year));
                histogram.setData(new int[12], new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}, 1);
                queryElectricConsumption((byte) 1, (short) selectedYear, (byte) 0, (byte) 0);
                break;

            case R.ViewIds.btn_month_choose: //月
                selectPeriod(2);
                timeScopeView.setText(buildMonthRangeText());
                // Clearing the list makes refreshChart draw zeros rather than data left over from
                // an earlier month.
                if (null != electricityList) electricityList.clear();
                refreshChart();
                queryElectricConsumption((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
                break;

            case R.ViewIds.btn_week_choose: //周
                selectPeriod(3);
                String desc = buildWeekRangeText();
                if (null != desc) {
                    timeScopeView.setText(desc);
                }
                String[] weekLabels = new String[7];
                int[] weekValues = new int[7];
                // Labels run from six days ago to today (offsets -6 to 0), because selectPeriod
                // has just reset dayOffset to 0.
                int startOffset = dayOffset - 6;
                for (i = 0; i < 7; i++) {
                    weekLabels[i] = getString(CalendarUtils.getWeekdayStringRes(startOffset + i));
                }
                //显示在柱状图上
                histogram.setData(weekValues, weekLabels, 3);
                queryElectricConsumption((byte) 3, (short) currentYear, (byte) currentMonth, (byte) selectedDay);
                break;

            case R.ViewIds.btn_the_last:  //上一个时间段
                switch (periodType) {
                    case 1:
                        // The year steps back only while it is less than two years behind, so it
                        // reaches at most two years before the current one.
                        if (currentYear - selectedYear < 2) {
                            selectedYear--;
                            timeScopeView.setText(selectedYear + getString(R.string.text_year));
                            queryElectricConsumption((byte) 1, (short) selectedYear, (byte) 0, (byte) 0);
                        }
                        break;

                    case 2:
                        dayOffset -= 10;
                        // Within the same month, for example when day 15 becomes day 5, only the
                        // text and chart change, reusing the month list already loaded.
                        if (selectedDay - 10 > 0) {
                            selectedDay -= 10;
                            timeScopeView.setText(buildMonthRangeText());
                            refreshChart();
                            break;
                        }
                        Calendar lastCalendar = CalendarUtils.getCalendarOffsetDays(dayOffset);
                        int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
                        int lastYear = lastCalendar.get(Calendar.YEAR);
                        //跨年时限制可回溯的月份范围
                        if (lastYear != currentYear) {
                            // Counts months back across the year boundary. With currentMonth 3 and
                            // an earlier month of 2, sum is 3 + 10 = 13, which is over 12, so the
                            // offset is restored and nothing changes. Month 3 of last year gives
                            // 12 and is allowed.
                            int sum = currentMonth + (12 - lastMonth);
                            if (sum > 12) {
                                dayOffset += 10;
                                return;
                            }
                        }

                        selectedYear = lastYear;
                        selectedMonth = lastMonth;
                        selectedDay = lastCalendar.get(Calendar.DAY_OF_MONTH);
                        timeScopeView.setText(buildMonthRangeText());

                        // After clearing, the chart is redrawn only when the new month's reply
                        // reaches onMyReceive.
                        if (null != electricityList) electricityList.clear();
                        queryElectricConsumption((byte) 2, (short) selectedYear, (byte) selectedMonth, (byte) 0);
                        break;

                    case 3:
                        // Both ends move together so the range stays seven days;
                        // buildWeekRangeText may undo the step and return null.
                        dayOffset -= 7;
                        weekEndOffset -= 7;
                        String rangeText = buildWeekRangeText();
                        if (null != rangeText) {
                            timeScopeView.setText(rangeText);
                        }
                        break;
                }
                break;

            case R.ViewIds.btn_the_next: //下一个时间段
                switch (periodType) {
                    case 1:
                        if (selectedYear == currentYear) {
                            return;
                        }
                        selectedYear++;
                        timeScopeView.setText(selectedYear + getString(R.string.text_year));
                        queryElectricConsumption((byte) 1, (short) selectedYear, (byte) 0, (byte) 0);
                        break;

                    case 2:
                        // Forward moves stop once the selection equals today's date, which is what
                        // selectPeriod sets when a view is entered.
                        if (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay == currentDay) {
                            return;
                        }
                        dayOffset += 10;
                        // If the day ten later is still before the month's last day, only the
                        // segment changes. daysInMonth here is whatever buildMonthRangeText or a
                        // month reply stored last.
                        if (selectedDay + 10 < daysInMonth) {
                            selectedDay += 10;
                            timeScopeView.setText(buildMonthRangeText());
                            refreshChart();
                            break;
                        }
                        Calendar nextCalendar = CalendarUtils.getCalendarOffsetDays(dayOffset);
                        selectedYear = nextCalendar.get(Calendar.YEAR);
                        selectedMonth = nextCalendar.get(Calendar.MONTH) + 1;
                        selectedDay = nextCalendar.get(Calendar.DAY_OF_MONTH);
                        timeScopeView.setText(buildMonthRangeText());

                        if (null != electricityList) electricityList.clear();
                        queryElectricConsumption((byte) 2, (short) selectedYear, (byte) selectedMonth, (byte) 0);
                        break;

                    case 3:
                        // buildWeekRangeText sets the selection to the week's later day, so at
                        // dayOffset 0 it equals today and the week cannot move past it.
                        if (selectedYear == currentYear && selectedMonth == currentMonth && selectedDay == currentDay) {
                            return;
                        }
                        dayOffset += 7;
                        weekEndOffset += 7;
                        String rangeText = buildWeekRangeText();
                        if (null != rangeText) {
                            timeScopeView.setText(rangeText);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 选择统计时间段
     */
    private void selectPeriod(int type) {
        // Switches periodType, resets the selection to today and sets the offsets to 0 and -6, so
        // a week covers the seven days from weekEndOffset to dayOffset. It highlights only the
        // chosen button. It must run before any range text is built or a query is sent, since both
        // read these fields.
        periodType = type;
        selectedDay = currentDay;
        selectedMonth = currentMonth;
        selectedYear = currentYear;
        dayOffset = 0;
        weekEndOffset = -6;
        yearButton.setBackgroundDrawable(null);
        monthButton.setBackgroundDrawable(null);
        weekButton.setBackgroundDrawable(null);
        switch (periodType) {
            case 1:
                //年
                yearButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_year));
                break;
            case 2:
                //月
                monthButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_month));
                break;
            case 3:
                //周
                weekButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_day));
                break;
        }
    }

    /**
     * 刷新月柱状图数据
     */
    private void refreshChart() {
        // Draws the segment holding selectedDay from electricityList, where day d sits at index d
        // - 1: days 1-10 use indexes 0-9, days 11-20 use 10-19, and the rest use 20 to daysInMonth
        // - 1. For a 31-day month the last segment has 11 bars labeled 21 to 31. A null or empty
        // list leaves all bars at zero, and a non-empty list must hold at least endPos values.
        int startPos, endPos;
        String[] stringArray;
        int[] row;
        if (selectedDay <= 10) {
            stringArray = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            row = new int[10];
            startPos = 0;
            endPos = 10;
        } else if (selectedDay <= 20) {
            stringArray = new String[]{"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
            row = new int[10];
            startPos = 10;
            endPos = 20;
        } else {
            stringArray = new String[daysInMonth - 20];
            row = new int[daysInMonth - 20];
            startPos = 20;
            endPos = daysInMonth;
        }
        for (int i = startPos; i < endPos; i++) {
            if (null != electricityList && electricityList.size() > 0) {
                row[i - startPos] = electricityList.get(i);
            }
            // Only the last segment's labels are built here, since its length depends on
            // daysInMonth.
            if (startPos >= 20) {
                stringArray[i - 20] = "" + (i + 1);
            }
        }

        for (int i = 0; i < row.length; i++) {
            Log.e("setMonthData", "data[" + i + "] = " + row[i]);
        }
        histogram.setData(row, stringArray, 2);
    }
}
