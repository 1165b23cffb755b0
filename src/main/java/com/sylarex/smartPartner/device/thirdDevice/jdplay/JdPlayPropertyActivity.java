/*
 * Shows the detail screen for one speaker device taken from the shared Global device and home
 * records: its name, room, online state, software versions, and the first power-on and power-off
 * alarm times. onCreate reads whether the user is home admin, binds views in initView, then
 * setupView fills in the name and room, wires click handlers and asks the details presenter for
 * device info. The version rows are filled, alarms loaded and setting rows shown only when that
 * reply says the device is online. Each alarm load uses a new JdAlarmPresenter, and its success
 * callback replaces the alarms list, which classifyAlarms splits by type for display. Renames,
 * room moves and deletion write through Global.soLib.roomHandle and set deviceInfoChanged so that
 * finish sends a change broadcast.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.device.DeviceUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.entity.AlarmEntity;
import com.judian.support.jdplay.sdk.JdAlarmContract;
import com.judian.support.jdplay.sdk.JdAlarmPresenter;
import com.judian.support.jdplay.sdk.JdDeviceDetailsContract;
import com.judian.support.jdplay.sdk.JdDeviceDetailsPresenter;
import com.judian.support.jdplay.sdk.manager.DeviceUpdateManager;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bgm speaker detail
 *
 */

public class JdPlayPropertyActivity extends BaseActivity implements JdAlarmContract.View, SwipeRefreshLayout.OnRefreshListener,
    DeviceUpdateManager.UpdateCallBack {
    private SwipeRefreshLayout refreshLayout;
    private TextView hostNameView;
    private TextView roomNameView;
    private TextView onlineView;
    private TextView firmwareVersionView;
    private TextView osVersionView;
    private TextView deviceVersionView;
    private TextView powerOnTimeView;
    private TextView powerOffTimeView;
    private RelativeLayout firmwareVersionLayout;
    private RelativeLayout osVersionLayout;
    private RelativeLayout deviceVersionLayout;
    private RelativeLayout deviceUpgradeLayout;
    private RelativeLayout playModeLayout;
    private RelativeLayout alarmSettingLayout;
    private RelativeLayout timingStartLayout;
    private RelativeLayout timingShutDownLayout;
    /**
     * Set by rename, room change and delete; finish sends the "deviceInfoChange" broadcast only
     * when this is true.
     */
    private boolean deviceInfoChanged = false;
    private RoomInfo currentRoom;
    /**
     * Built on the first room click and then reused, with a default room put at index 0 when
     * AppHelper reports devices outside any room.
     */
    private List<RoomInfo> roomList;
    /**
     * Read once in onCreate before setupView runs, because setupView uses it to decide which
     * editing listeners and the delete button are enabled; every settings click also checks it.
     */
    private boolean isAdmin = false;
    /**
     * Sent as the "isDevDel" extra of the change broadcast in finish.
     */
    private boolean deviceDeleted = false;
    private JdDeviceDetailsPresenter detailsPresenter;
    /**
     * True only when the device info reports online status 1; decides whether versions and alarms
     * are loaded.
     */
    private boolean online = false;
    private final List<AlarmEntity> powerOnAlarms = new ArrayList<>();
    private final List<AlarmEntity> powerOffAlarms = new ArrayList<>();
    private final List<AlarmEntity> otherAlarms = new ArrayList<>();
    private JdAlarmContract.Presenter alarmPresenter;
    /**
     * Holds the latest alarm list from onLoadAlarmsSuccess, which clears it before refilling so
     * repeated loads never pile up entries.
     */
    private final List<AlarmEntity> alarms = new ArrayList<>();

    /**
     * Clears all three buckets first, so a reload does not duplicate alarms, then sorts by alarm
     * type: 2 goes to power-on, 3 to power-off, and any other type to otherAlarms. The rows are
     * redrawn afterwards.
     */
    private void classifyAlarms() {

        if (alarms != null) {

            powerOnAlarms.clear();
            otherAlarms.clear();
            powerOffAlarms.clear();
            for (AlarmEntity alarm : alarms) {
                switch (alarm.getAlarmType()) {
                    case 2:
                        powerOnAlarms.add(alarm);
                        break;
                    case 3:
                        powerOffAlarms.add(alarm);
                        break;
                    default:
                        otherAlarms.add(alarm);
                        break;
                }
            }
        }
        refreshAlarmViews();
    }

    /**
     * Selects this device in JdDeviceManager by Global.deviceInfo.mCamUID before the presenter is
     * created, so that the alarm load targets it; called only from the online branch of the device
     * info callback.
     */
    private void loadDeviceAlarms() {
        JdDeviceManager.getInstance(getApplication()).selectDevice(Global.deviceInfo.mCamUID);
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Updates the global record and the local room store first, then sends the name to the device
     * through detailsPresenter, whose success shows a toast. detailsPresenter exists only after
     * setupView has run.
     */
    private void renameDevice(String name) {
        deviceInfoChanged = true;
        Global.deviceInfo.mName = name;
        hostNameView.setText(name);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
        detailsPresenter.setDeviceName(name);
    }

    /**
     * Each row shows the "none" text when its bucket is empty; otherwise only the first alarm in
     * list order is shown.
     */
    private void refreshAlarmViews() {
        if (powerOnAlarms.size() == 0) {
            powerOnTimeView.setText(R.string.text_none);
        } else {
            showAlarmRepeat(powerOnAlarms.get(0), powerOnTimeView);
        }

        if (powerOffAlarms.size() == 0) {
            powerOffTimeView.setText(R.string.text_none);
        } else {
            showAlarmRepeat(powerOffAlarms.get(0), powerOffTimeView);
        }
    }

    /**
     * Builds text of the form "HH:mm(label)" from the alarm's time and repeat string. substring(0,
     * 5) needs a time at least five characters long. An empty or null repeat string leaves all
     * seven days false.
     */
    private void showAlarmRepeat(AlarmEntity alarm, TextView timeView) {

        boolean[] repeatDay = new boolean[7];
        Log.e("BgmSpeakerDetailActivit", "setRepeat: " + alarm.getRepeat());
        if (TextUtils.isEmpty(alarm.getRepeat())) {
            repeatDay = new boolean[7];
        } else {
            // The repeat string is read as binary, and Integer.parseInt throws
            // NumberFormatException on any other digit. For example, "1111100" is 124, or 0x7C,
            // which sets Monday to Friday and gives the weekday label. A shorter string aligns to
            // the right, so "11" is 3, which sets Saturday and Sunday.
            int repeat = Integer.parseInt(alarm.getRepeat(), 2);
            repeatDay = parseRepeatBits(repeat);
        }
        StringBuffer content = new StringBuffer();
        // Assumes a time such as "07:30:00", which gives "07:30".
        content.append(alarm.getTime().substring(0, 5));// 只取时:分

        content.append("(");

        // When no day is set, the today-or-tomorrow label is used.
        if (!repeatDay[0] && !repeatDay[1] && !repeatDay[2] && !repeatDay[3] && !repeatDay[4] && !repeatDay[5] && !repeatDay[6]) {
            content.append(getString(R.string.timer_today_tomorrow));
        } else if (repeatDay[0] && repeatDay[1] && repeatDay[2] && repeatDay[3] && repeatDay[4] && repeatDay[5] && repeatDay[6]) {
            content.append(getString(R.string.text_every_day));
        } else if (repeatDay[0] && repeatDay[1] && repeatDay[2] && repeatDay[3] && repeatDay[4] && !repeatDay[5] && !repeatDay[6]) {
            content.append(getString(R.string.text_week_day));
        } else if (!repeatDay[0] && !repeatDay[1] && !repeatDay[2] && !repeatDay[3] && !repeatDay[4] && repeatDay[5] && repeatDay[6]) {
            content.append(getString(R.string.text_weekend));
        } else if (!repeatDay[0] && !repeatDay[1] && !repeatDay[2] && !repeatDay[3] && !repeatDay[4] && !repeatDay[5] && !repeatDay[6]) {
            content.append(getString(R.string.text_one_time));
        } else {
            // Appends each set day in Monday-to-Sunday order with a comma after every day except
            // Sunday, so Tuesday plus Sunday gives "Tue,Sun" in the localized short names.
            if (repeatDay[0]) {
                content.append(getResources().getString(R.string.text_dot_mon));
                content.append(",");
            }
            if (repeatDay[1]) {
                content.append(getResources().getString(R.string.text_dot_tues));
                content.append(",");
            }
            if (repeatDay[2]) {
                content.append(getResources().getString(R.string.text_dot_wed));
                content.append(",");
            }
            if (repeatDay[3]) {
                content.append(getResources().getString(R.string.text_dot_thur));
                content.append(",");
            }
            if (repeatDay[4]) {
                content.append(getResources().getString(R.string.text_dot_fri));
                content.append(",");
            }
            if (repeatDay[5]) {
                content.append(getResources().getString(R.string.text_dot_sat));
                content.append(",");
            }
            if (repeatDay[6]) {
                content.append(getResources().getString(R.string.text_dot_sun));
            }
        }
        content.append(")");

        timeView.setText(content.toString());
    }

    /**
     * Toggles the version, upgrade, play mode, alarm and timing rows together. The Bluetooth and
     * LED rows are not in this set, so they stay visible whatever the online state.
     */
    private void setSettingsVisible(boolean visible) {
        firmwareVersionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        osVersionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        deviceVersionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        deviceUpgradeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        playModeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        alarmSettingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        timingStartLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        timingShutDownLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefills the input with the name currently shown and passes the entered text to
     * renameDevice.
     */
    private void initDialog() {
        DialogUtil.showInputDialog(this, R.string.text_change_name, hostNameView.getText().toString(), (name) -> {
            renameDevice(name);
        });
    }

    /**
     * Needs Global.deviceInfo and Global.homeInfo to be set, and uses the room from
     * findRoomOfDevice without a null check. The name, room and delete controls get listeners only
     * for admins. The settings rows always get listeners, because onClick itself rejects
     * non-admins.
     */
    private void setupView() {
        hostNameView.setText(Global.deviceInfo.mName);
        currentRoom = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomNameView.setText(currentRoom.mName);
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delButton = (Button) findViewById(R.id.btn_del_home);
            delButton.setVisibility(View.VISIBLE);
            delButton.setOnClickListener(this);
        }
        findViewById(R.id.device_upgrade).setOnClickListener(this);
        findViewById(R.id.play_mode_switch).setOnClickListener(this);
        findViewById(R.id.bluetooth_setting).setOnClickListener(this);
        findViewById(R.id.led_setting).setOnClickListener(this);
        findViewById(R.id.alarm_setting).setOnClickListener(this);
        findViewById(R.id.timing_start).setOnClickListener(this);
        findViewById(R.id.timing_shut_down).setOnClickListener(this);

        // The device info reply drives the online text, the version rows, the alarm load and the
        // visibility of the settings rows.
        detailsPresenter = new JdDeviceDetailsPresenter(this, new JdDeviceDetailsContract.View() {
            @Override
            public void onGetJdDeviceInfoSuccess(JdDeviceInfo jdDeviceInfo) {
                // Posted to the UI thread because it updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("test", "jdDeviceInfo.getSoftwareInfo():" + jdDeviceInfo.getSoftwareInfo());
                        // Falls back to the plain name when the nickname is empty.
                        String nickName = TextUtils.isEmpty(jdDeviceInfo.getNickName()) ? jdDeviceInfo.getName() : jdDeviceInfo.getNickName();
                        hostNameView.setText(nickName);
                        online = jdDeviceInfo.getOnlineStatus() == 1;
                        onlineView.setText(online ? getString(R.string.text_online) : getString(R.string.text_offline));
                        // Sent locally after every successful info reply, whether the device is
                        // online or not.
                        LocalBroadcastManager.getInstance(JdPlayPropertyActivity.this).sendBroadcast(new Intent("JdPlaySubStateOk"));
                        // Versions and alarms are fetched only for an online device; the settings
                        // rows then follow the online state.
                        if (online) {
                            osVersionView.setText(jdDeviceInfo.getSoftwareInfo().getOs());
                            firmwareVersionView.setText(jdDeviceInfo.getSoftwareInfo().getRelease());
                            deviceVersionView.setText(jdDeviceInfo.getSoftwareInfo().getJdplay());
                            loadDeviceAlarms();
                        }
                        setSettingsVisible(online);

                    }
                });
            }

            @Override
            public void onOperationFail(int errCode, String errMsg) {
                Log.e("BgmSpeakerDetailActivit", errMsg+"errCode:" +errCode);
                onlineView.setText(R.string.offline);
                setSettingsVisible(false);
            }

            @Override
            public void onSetDeviceNameSuccess() {
                ToastUtil.showToastRes(JdPlayPropertyActivity.this, R.string.text_operate_success);
            }
        });
        // Starts the info request; the reply arrives through the callback above.
        detailsPresenter.getJdDeviceInfo();

        // Routes upgrade results to onHasUpdate, onNoUpdate and onUpdateMsg of this activity.
        DeviceUpdateManager.getInstance().setUpdateCallBack(this);
    }

    /**
     * Broadcasts a change only if something was edited, carrying the deletion flag, and uses the
     * global sendBroadcast rather than LocalBroadcastManager.
     */
    @Override
    public void finish() {
        if (deviceInfoChanged) {
            Intent changeIntent = new Intent("deviceInfoChange");
            changeIntent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(changeIntent);
        }
        super.finish();
    }

    /**
     * Called from onCreate before setupView, which depends on every field bound here. The
     * Bluetooth and LED layouts are only looked up into locals.
     */
    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        hostNameView = (TextView) findViewById(R.id.text_host_name);
        roomNameView = (TextView) findViewById(R.id.room_name);
        onlineView = (TextView) findViewById(R.id.text_online);
        firmwareVersionView = (TextView) findViewById(R.id.firmware_version);
        osVersionView = (TextView) findViewById(R.id.os_version_show);
        deviceVersionView = (TextView) findViewById(R.id.dev_version_show);
        powerOnTimeView = (TextView) findViewById(R.id.power_on_time);
        powerOffTimeView = (TextView) findViewById(R.id.power_off_time);
        firmwareVersionLayout = findViewById(R.id.rl_firmware_version);
        osVersionLayout = findViewById(R.id.rl_os_version);
        deviceVersionLayout = findViewById(R.id.rl_device_version);
        deviceUpgradeLayout = findViewById(R.id.device_upgrade);
        playModeLayout = findViewById(R.id.play_mode_switch);
        RelativeLayout bluetoothSettingLayout = findViewById(R.id.bluetooth_setting);
        RelativeLayout ledSettingLayout = findViewById(R.id.led_setting);
        alarmSettingLayout = findViewById(R.id.alarm_setting);
        timingStartLayout = findViewById(R.id.timing_start);
        timingShutDownLayout = findViewById(R.id.timing_shut_down);
    }

    /**
     * Any RESULT_OK, such as a return from the timing screens with request code 1101 or 1102,
     * reloads alarms through a new presenter; the request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            alarmPresenter = null;
            alarmPresenter = new JdAlarmPresenter(this, this);
            alarmPresenter.loadAlarms();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_host_name:
            // Both the name row and the name text open the rename dialog.
            case R.id.text_host_name: {
                initDialog();
            }
            break;
            case R.id.rl_room: {
                // The room list is fetched only once per screen.
                if (roomList == null) {
                    roomList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }
                // With one room or none there is nothing to choose, so no dialog is shown.
                if (roomList.size() <= 1) {
                    break;
                }
                new ListDialog.ListDialogBuilder().create(this, new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.item_name, roomInfo.mName);
                        // The row whose room id matches currentRoom is marked as selected.
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Writes the new room to the global record and the room store at once; the
                        // broadcast waits until finish.
                        currentRoom = roomList.get(position);
                        roomNameView.setText(currentRoom.mName);
                        Global.deviceInfo.mRoomId = currentRoom.mRoomId;
                        deviceInfoChanged = true;
                        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                    }
                }

                ).show();

            }
            break;
            case R.id.btn_del_home: {
                DialogUtil.showConfirmDialog(this, R.string.text_delete_this_device, new DialogClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Deletes by device id, then sets both flags so that finish broadcasts
                        // isDevDel as true.
                        Global.soLib.roomHandle.roomDeviceSetDelete(Global.homeInfo.mHomeId, Global.deviceInfo.getDeviceId());
                        deviceInfoChanged = true;
                        deviceDeleted = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
            break;
            case R.id.device_upgrade:
                // Each settings case shows a no-authority toast and returns when the user is not
                // admin.
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                // The result comes back through the DeviceUpdateManager callbacks registered in
                // setupView.
                DeviceUpdateManager.getInstance().checkUpdate();
                break;
            case R.id.play_mode_switch:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySettingModeActivity.class));
                break;
            case R.id.bluetooth_setting:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdPlaySetBluetoothActivity.class));
                break;
            case R.id.led_setting:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdLedSetActivity.class));
                break;
            case R.id.alarm_setting:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(JdPlayPropertyActivity.this, JdPlayAlarmListActivity.class));
                break;
            case R.id.timing_start:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                // Opens the timing screen for power-on with request code 1101; the shut-down case
                // below passes false with 1102, and both results reload alarms in
                // onActivityResult.
                Intent intentOpen = new Intent(JdPlayPropertyActivity.this, JdTimmingPowerSwitchActivity.class);
                intentOpen.putExtra("isPowerOn", true);
                startActivityForResult(intentOpen, 1101);
                break;
            case R.id.timing_shut_down:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                }
                Intent intentClose = new Intent(JdPlayPropertyActivity.this, JdTimmingPowerSwitchActivity.class);
                intentClose.putExtra("isPowerOn", false);
                startActivityForResult(intentClose, 1102);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, then the admin flag, then view binding, then setup; setupView depends on
        // both the flag and the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgm_speaker_detail);
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);
        initView();
        setupView();
    }

    /**
     * After deleting, setting or updating an alarm, the alarms are reloaded through a new
     * presenter so the rows show the change.
     */
    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
        Log.d("BgmSpeakerDetailActivit", "alarmId:" + alarmId);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Shows the upgrade dialog on the UI thread; confirming calls startUpdate, and the cancel
     * button has no action.
     */
    @Override
    public void onHasUpdate(String version) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showUpdateDialog(JdPlayPropertyActivity.this, version, (dialog, which) -> {
                    DeviceUpdateManager.getInstance().startUpdate();
                }, null, true, R.string.text_go_update, R.string.text_cancel);
            }
        });
    }

    /**
     * Closes the loading dialog and the pull-to-refresh spinner, then replaces the stored list and
     * redraws.
     */
    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> list) {
        Log.e("BgmSpeakerDetailActivit", "onLoadAlarmsSuccess: ");
        LoadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        alarms.clear();
        alarms.addAll(list);
        classifyAlarms();
    }

    @Override
    public void onNoDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastRes(JdPlayPropertyActivity.this, R.string.text_no_device);
            }
        });
    }

    @Override
    public void onNoUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastRes(JdPlayPropertyActivity.this, R.string.text_no_update_avalible);
            }
        });
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        Log.d("BgmSpeakerDetailActivit", "onOperationFail errCode:" + errCode + "     erroMsg:" + errMsg);
    }

    /**
     * Stops the spinner after 3000 ms even if no reply arrives. Only alarms are reloaded here, not
     * the device info.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastText(JdPlayPropertyActivity.this, msg);
            }
        });
    }

    /**
     * Maps bit 0x40 to index 0 (Monday) down to bit 0x01 to index 6 (Sunday); higher bits are
     * ignored. For example, 0x41, which is 65, sets Monday and Sunday.
     */
    private boolean[] parseRepeatBits(int repeat) {
        boolean[] repeatDay = new boolean[7];
        if ((repeat & 0x40) > 0) {
            repeatDay[0] = true;
        }
        if ((repeat & 0x20) > 0) {
            repeatDay[1] = true;
        }
        if ((repeat & 0x10) > 0) {
            repeatDay[2] = true;
        }
        if ((repeat & 0x08) > 0) {
            repeatDay[3] = true;
        }
        if ((repeat & 0x04) > 0) {
            repeatDay[4] = true;
        }
        if ((repeat & 0x02) > 0) {
            repeatDay[5] = true;
        }
        if ((repeat & 0x01) > 0) {
            repeatDay[6] = true;
        }
        return repeatDay;
    }
    
}
