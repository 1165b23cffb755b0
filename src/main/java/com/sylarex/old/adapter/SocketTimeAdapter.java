/*
 * Renders one plug timer entry: the repeat weekdays, the trigger time split from a minute-of-day
 * value, and an action text with any delay. The action comes from the first controlled socket
 * channel. The delay, in seconds, is split into hour, minute and second parts, and zero parts are
 * left out. The switch image follows the timer's on/off byte. A tap only passes the row position
 * to the OnCheckChageListener, and the caller does the change.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.gl.PlugTimerInfo;
import com.jiale.home.R;
import com.jiale.home.R.ViewIds;

import java.util.List;
import java.util.Locale;

import app.util5.TimeFormat;

public class SocketTimeAdapter extends CommonAdapter<PlugTimerInfo> {

    private final Context context;
    private final OnCheckChageListener chageListener;

    public SocketTimeAdapter(Context context, List<PlugTimerInfo> list, OnCheckChageListener chageListener) {
        super(context, R.layout.settingtime_list_item, list);
        this.context = context;
        this.chageListener = chageListener;
    }

    /**
     * 每个类比使用convert()添加数据
     */
    @Override
    public void convert(final ViewHolder holder, final PlugTimerInfo item, final int position) {
        holder.setText(ViewIds.tv_repeat_datetime,
                TimeFormat.formatWeekDays(item.getTimerWeek(), context));
        // Timer time is minutes since midnight. For example, 1230 gives hour 20 and minute 30,
        // shown as "20 : 30".
        int hour = (int) Math.floor(item.getTimerTime() / 60);
        int mini = item.getTimerTime() - hour * 60;
        String timeStr = String.format(Locale.ENGLISH, "%02d", hour) + " : " + String.format(Locale.ENGLISH, "%02d", mini);
        Boolean isOn = false;
        // Channels are checked in order 1 to 4 and the first controlled one decides. If none is
        // controlled, isOn stays false.
        if (item.getTimerState().getPlugCtrlOne()) {
            isOn = item.getTimerState().getPlugOneState();
        } else if (item.getTimerState().getPlugCtrlTwo()) {
            isOn = item.getTimerState().getPlugTwoState();
        } else if (item.getTimerState().getPlugCtrlThree()) {
            isOn = item.getTimerState().getPlugThreeState();
        } else if (item.getTimerState().getPlugCtrlFour()) {
            isOn = item.getTimerState().getPlugFourState();
        }
        int dealyTimer = item.getTimerDelayTime();
        holder.setText(ViewIds.tv_repeattime_title, item.getTimerName());
        holder.setText(ViewIds.tv_repeat_hour, timeStr);

        String state;
        // A true channel state selects the action_off string and false selects action_on.
        if (isOn) {
            state = context.getResources().getString(R.string.action_off);
        } else {
            state = context.getResources().getString(R.string.action_on);
        }
        // With no delay, only the action string is shown; both branches set the same text.
        if (dealyTimer == 0) {
            if (isOn) {
                holder.setText(ViewIds.tv_repeat, state);
            } else {
                holder.setText(ViewIds.tv_repeat, state);
            }

        } else {
            // The delay is in seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds.
            // 3600 gives only the action string, then 1 and the hour unit, because zero minutes
            // and seconds are skipped.
            int delayHour = dealyTimer / 3600;
            int delayMinute = dealyTimer % 3600 / 60;
            int delaySecond = (dealyTimer % 3600) % 60;
            StringBuffer mBuffer = new StringBuffer();
            mBuffer.append(state);
            if (delayHour != 0) {
                mBuffer.append(delayHour);
                mBuffer.append(context.getResources().getString(R.string.text_hour));
            }
            if (delayMinute != 0) {
                mBuffer.append(delayMinute);
                mBuffer.append(context.getResources().getString(R.string.text_minute));
            }
            if (delaySecond != 0) {
                mBuffer.append(delaySecond);
                mBuffer.append(context.getResources().getString(R.string.text_second));
            }
            holder.setText(ViewIds.tv_repeat, mBuffer.toString());

        }
        byte onOff = item.getTimerOnoff();
        // Values other than 0 and 1 leave the switch background unchanged.
        switch (onOff) {
            case 0:
                holder.getView(ViewIds.cb_switch).setBackgroundResource(R.drawable.socket_manage16);
                break;
            case 1:
                holder.getView(ViewIds.cb_switch).setBackgroundResource(R.drawable.acount_setkey_ios7);
                break;
            default:
                break;
        }
        holder.getView(ViewIds.cb_switch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored.
                if (chageListener != null) {
                    chageListener.onChange(position);
                }
            }
        });

    }

    /**
     * Receives the adapter position of the tapped row; the implementer must look up the timer and
     * apply any change.
     */
    public interface OnCheckChageListener {
        void onChange(int position);
    }
}
