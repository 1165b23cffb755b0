/*
 * Lets the user create, edit or delete a temporary door lock password. onCreate reads the edit
 * flag and remark, and initView binds the views and calls updateViews, which fills the form from
 * Global.editPasswordInfo in edit mode or with a random six-digit password otherwise. Each
 * restriction row writes one field: the period and weekday rows open other screens whose results
 * come back through onActivityResult (codes 102 and 101), the deadline row uses a date picker, and
 * the count row uses an option picker. The toolbar's right button runs rightClick, which checks
 * the input, shows a loading dialog, arms a 10 second timeout and sends INSERT or UPDATE through
 * Global.soLib. onMyReceive handles the four device reply broadcasts registered in initView.
 */
package com.sylarex.smartPartner.device.slave.doorLock.authorizePassword;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.OptionPickerDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;
import app.util5.TimeFormat;
import listener.DialogClickListener;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPasswordSet;
import com.gl.DoorLockTempPasswordType;
import com.jiale.home.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the toolbar's right-click listener, which is the save action in rightClick.
 */
public class SetAuthPasswordAty extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar toolbar;
    private EditText remarkEdit;
    private EditText passwordEdit;

    private RelativeLayout periodLayout;
    private RelativeLayout repeatLayout;
    private RelativeLayout effectiveTimeLayout;
    private RelativeLayout countLayout;

    private TextView periodText;
    private TextView repeatText;
    private TextView countText;
    private TextView timeText;
    private TextView countNoteText;

    private Button deleteButton;

    /*每天开始时间，如 600 表示 10:00  一天中的第几分钟*/
    private int beginTime = 0;
    /**
     * 每天结束时间，如 660 表示 11:00    一天中的第几分钟*
     */
    private int endTime = 0;

    /**
     * Zero for a new password; in edit mode it is copied from Global.editPasswordInfo and passed
     * as the first argument of DoorLockTempPasswordSet on save.
     */
    private int passwordId = 0;
    /**
     * 一周中的哪几天，按位表示，0 表示未设置
     */
    private int week = 0;
    /**
     * 限时，单位秒  绝对时间戳，此值为0表示未设置
     */
    private long deadline = 0;

    /* 有效次数，0 表示未设置 */
    private int effectiveCount = 0;

    /**
     * Comes from the isEdit extra. It chooses UPDATE over INSERT on save, shows the delete button,
     * and is passed on to the time period screen.
     */
    private boolean editMode = false;
    /**
     * Read from the currentUserName extra only in edit mode; it becomes the starting remark text.
     */
    private String userName = "";
    /**
     * Created in onCreate after initView. Posted 10 seconds after a save request and removed by
     * each device reply in onMyReceive.
     */
    private NetTimeoutTask timeoutTask;

    /**
     * Pads hour and minute to two digits each, e.g. (9, 5) gives 09:05 and (13, 30) gives 13:30.
     */
    private String formatTime(int hour, int minute) {
        StringBuilder builder = new StringBuilder();

        if (hour < 10) {
            builder.append("0").append(hour).append(":");
        } else {
            builder.append(hour).append(":");
        }

        if (minute < 10) {
            builder.append("0").append(minute);
        } else {
            builder.append(minute);
        }

        return builder.toString();
    }

    private void updateViews() {
        // nextInt(900000) gives 0..899999, so adding 100000 gives 100000..999999. The result
        // always has six digits and passes the length check in rightClick. In edit mode it is
        // replaced below.
        int randPasswordInt = new SecureRandom().nextInt(900000) + 100000;  //随机生成6位数的密码
        passwordEdit.setText("" + randPasswordInt);
        if (editMode) {
            //是否处于编辑模式
            remarkEdit.setText(userName);
            // Every restriction field is loaded from the shared Global.editPasswordInfo, so that
            // object has to be filled before this screen opens in edit mode.
            passwordEdit.setText(Global.editPasswordInfo.mPassword);
            deleteButton.setVisibility(View.VISIBLE);
            beginTime = Global.editPasswordInfo.mBegin;
            endTime = Global.editPasswordInfo.mEnd;
            passwordId = Global.editPasswordInfo.mPasswordId;
            week = Global.editPasswordInfo.mWeek;
            effectiveCount = Global.editPasswordInfo.mCountTime;
            deadline = Global.editPasswordInfo.mDeadline;
        }
        // Puts the cursor after the remark text.
        remarkEdit.setSelection(remarkEdit.getText().length());
        // Both being zero means no daily period.
        if (beginTime == 0 && endTime == 0) {
            periodText.setText(R.string.text_no_set);
        } else {
            // Minutes of the day are split into hour and remainder, e.g. 615 gives 615 / 60 = 10
            // and 615 - 600 = 15, so 10:15.
            String startTime = formatTime(beginTime / 60, beginTime - (beginTime / 60) * 60);  //小时+分钟 转换成时间格式
            String closeTime = formatTime(endTime / 60, endTime - (endTime / 60) * 60);
            periodText.setText(startTime + " ~ " + closeTime);

        }

        if (week == 0) {
            repeatText.setText(R.string.text_no_set);
        } else {
            // The weekday bit mask is narrowed to a byte for TimeFormat.
            repeatText.setText(TimeFormat.formatWeekSummary((byte) week, this));
        }

        if (effectiveCount == 0) {
            countText.setText(R.string.text_no_set);
        } else {
            countText.setText(String.valueOf(effectiveCount));
        }

        if (effectiveCount == 0) {
            countNoteText.setText("");
        } else {
            // The tip string is a format pattern that takes the count as its only argument.
            countNoteText.setText(String.format(Locale.ENGLISH, getString(R.string.text_effective_count_tip), effectiveCount));
        }

        if (deadline == 0) {
            timeText.setText(R.string.text_no_set);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // deadline is kept in seconds, so it is scaled to milliseconds for Date.
            timeText.setText(dateFormat.format(new Date(deadline * 1000)));
        }
    }

    /**
     * Opens a date picker on the deadline's day, or on today if none is set. A picked day is
     * stored as 23:59 local time of that day, in seconds.
     */
    private void showDateDialog() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date timeDate = deadline == 0 ? new Date() : new Date(deadline * 1000);
        String dateString = dateFormat.format(timeDate);
        // The yyyy-MM-dd text is split into year, month (1-based) and day for the picker.
        String dateInfo[] = dateString.split("-");
        int year = Integer.valueOf(dateInfo[0]).intValue();
        int month = Integer.valueOf(dateInfo[1]).intValue();
        int day = Integer.valueOf(dateInfo[2]).intValue();

        Log.e("SetAuthPasswordAty", "showDateDialog: year = " + year + " ; month = " + month + " ; day = " + day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // DatePicker months are 0-based, hence the + 1 before parsing.
                String timeString = year + "-" + (month + 1) + "-" + dayOfMonth;
                Date date = null;
                try {
                    date = dateFormat.parse(timeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Adds 82,800,000 ms plus 3,540,000 ms (86,340,000 ms) to local midnight, so the
                // password stays valid until 23:59 of the chosen day.
                long deadTime = date.getTime() + 23 * 60 * 60 * 1000 + 59 * 60 * 1000;
                SimpleDateFormat showDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                timeString = showDateFormat.format(new Date(deadTime));

                timeText.setText(timeString);
                // Kept in whole seconds to match the field's unit.
                deadline = deadTime / 1000;
            }
        }, year, month - 1, day);
        // The negative button is relabelled so that it clears the deadline and does not just close
        // the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.text_no_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deadline = 0;
                timeText.setText(R.string.text_no_set);
            }
        });
        // Days before today cannot be picked; today can still be chosen.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.show();

    }



    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.title);
        remarkEdit = (EditText) findViewById(R.ViewIds.text_remarks);
        passwordEdit = (EditText) findViewById(R.ViewIds.psw);
        periodLayout = (RelativeLayout) findViewById(R.ViewIds.rl_effective_time_perid);
        repeatLayout = (RelativeLayout) findViewById(R.ViewIds.rl_repeat_time);
        effectiveTimeLayout = (RelativeLayout) findViewById(R.ViewIds.rl_effective_time);
        countLayout = (RelativeLayout) findViewById(R.ViewIds.rl_effective_count);
        periodText = (TextView) findViewById(R.ViewIds.effective_time_perid);
        repeatText = (TextView) findViewById(R.ViewIds.repeat_time);
        countText = (TextView) findViewById(R.ViewIds.effective_count);
        timeText = (TextView) findViewById(R.ViewIds.effective_time);
        countNoteText = (TextView) findViewById(R.ViewIds.effective_count_note);
        deleteButton = (Button) findViewById(R.ViewIds.bnt_del);

        // The activity listens to all four rows and the delete button; onClick dispatches on view
        // id.
        periodLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        effectiveTimeLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // updateViews branches on editMode, so onCreate has to set editMode before it calls
        // initView.
        updateViews();
        toolbar.setRightClick(this);
        // The four device replies to a set request, handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetFull");
        filter.addAction("fromDeviceDoorLockTempPwdSetFail");
        filter.addAction("fromDeviceDoorLockTempPwdSetRepeat");
        registerReceiver(filter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the weekday screen, which returns the Week bit mask. A missing extra falls back
        // to 0, meaning not set.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            week = data.getIntExtra("Week", 0);
            if (week == 0) {
                repeatText.setText(R.string.text_no_set);
            } else {
                repeatText.setText(TimeFormat.formatWeekSummary((byte) week, this));
            }
        }

        // 102 is the time period screen. A result of 0 and 0 means the user chose not to set a
        // period.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            beginTime = data.getIntExtra("startTime", 0);
            endTime = data.getIntExtra("endTime", 0);

            if(beginTime == 0 && endTime == 0) {
                periodText.setText(R.string.text_no_set);
            } else {
                String startTime = formatTime(beginTime / 60, beginTime - (beginTime / 60) * 60);  //小时+分钟 转换成时间格式
                String closeTime = formatTime(endTime / 60, endTime - (endTime / 60) * 60);
                periodText.setText(startTime + " ~ " + closeTime);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.rl_effective_time_perid:
                // The current period is sent along, but the period screen only loads it when
                // isEdit is true.
                Intent timeIntent = new Intent(this, SetAuthPasswordTimePeriAty.class);
                timeIntent.putExtra("isEdit", editMode);
                timeIntent.putExtra("startTime", beginTime);
                timeIntent.putExtra("endTime", endTime);
                startActivityForResult(timeIntent, 102);
                break;
            case R.ViewIds.rl_repeat_time:
                Intent intent = new Intent(this, WeekDayChooseAty.class);
                intent.putExtra("Week", week);
                startActivityForResult(intent, 101);
                break;
            case R.ViewIds.rl_effective_time:
                Log.e("SetAuthPasswordAty", "onClick: ");
                showDateDialog();
                break;
            case R.ViewIds.rl_effective_count:
                final ArrayList<String> options = new ArrayList<>();
                // Counts 1 to 100 are offered, so position p stands for count p + 1.
                for (int i = 1; i <= 100; i++) {
                    options.add(String.valueOf(i));
                }
                OptionPickerDialog.OptionPickerBuilder builder = new OptionPickerDialog.OptionPickerBuilder();
                builder.build(this, false, "", options, new OptionPickerDialog.OnOptionPickerSelectListener() {
                    @Override
                    public void onSelected(int position) {
                        effectiveCount = Integer.valueOf(options.get(position));
                        countText.setText(String.valueOf(effectiveCount));
                        countNoteText.setText(String.format(Locale.ENGLISH, getString(R.string.text_effective_count_tip), effectiveCount));
                    }
                }, new OptionPickerDialog.OnOptionPickerCancelListener() {
                    @Override
                    public void onCancel() {
                        // The cancel button is relabelled as the not-set choice, so cancelling
                        // clears the count.
                        effectiveCount = 0;
                        countText.setText(R.string.text_no_set);
                        countNoteText.setText("");
                    }
                });
                builder.setCancelText(getString(R.string.text_no_set));
                // Preselects the current count, e.g. a count of 5 selects position 4.
                builder.setDefaultPosition(effectiveCount > 0 ? effectiveCount - 1 : 1);
                break;
            case R.ViewIds.bnt_del:
                LoadingDialog.showIfNotFinishing(this);
                // Delete sends the stored Global.editPasswordInfo itself with the DELETE action.
                // The outcome comes back through the same broadcasts as a save.
                Global.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.DELETE, Global.editPasswordInfo);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_auth_password_layout);
        // Read before initView because updateViews depends on it.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        if (editMode) {
            userName = getIntent().getStringExtra("currentUserName");
        }
        initView();
        timeoutTask = new NetTimeoutTask(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdSetOk":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            case "fromDeviceDoorLockTempPwdSetFail":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_save_fail);
                break;
            case "fromDeviceDoorLockTempPwdSetFull":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_count_is_full);
                break;
            case "fromDeviceDoorLockTempPwdSetRepeat":
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtil.showToastRes(this, R.string.text_password_repeat);
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        String remark = remarkEdit.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            DialogUtil.showConfirmDialog(this, getString(R.string.text_please_input_remark), new DialogClickListener() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // The limit counts bytes, not characters, so with UTF-8 eight three-byte characters
        // already reach 24.
        if (remark.getBytes().length > 24) {
            ToastUtil.showToastRes(this, R.string.text_number_limit);
            return;
        }
        String password = passwordEdit.getText().toString();
        if (password.length() != 6) {
            DialogUtil.showConfirmDialog(this, getString(R.string.text_limit_pass_sex), new DialogClickListener() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }

        // Each restriction that is set adds its type ordinal. The daily period counts as set when
        // endTime is nonzero.
        ArrayList<Integer> typeList = new ArrayList<>();
        if (endTime != 0) {
            typeList.add(DoorLockTempPasswordType.TIME.ordinal());
        }
        if (week != 0) {
            typeList.add(DoorLockTempPasswordType.CYCLE.ordinal());
        }
        if (deadline != 0) {
            typeList.add(DoorLockTempPasswordType.LIMITED.ordinal());
        }
        if (effectiveCount != 0) {
            typeList.add(DoorLockTempPasswordType.COUNT_TIME.ordinal());
        }
        if (typeList.size() == 0) {
            DialogUtil.showConfirmDialog(this, getString(R.string.text_select_at_least_one_limit), new DialogClickListener() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        LoadingDialog.showIfNotFinishing(this);
        // Schedules timeoutTask to run after 10 s unless a reply in onMyReceive removes it first.
        handler.postDelayed(timeoutTask, 10000L);
        // Every field is sent even when unset; zero marks an unused field, and typeList names the
        // ones that apply.
        DoorLockTempPasswordSet pwdSet = new DoorLockTempPasswordSet(passwordId, remark, password, typeList, beginTime, endTime, week, deadline, effectiveCount);
        ActionFullType actionFullType = editMode ? ActionFullType.UPDATE : ActionFullType.INSERT;
        Global.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, actionFullType, pwdSet);
    }
}
