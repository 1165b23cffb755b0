/*
 * Shows and edits the settings of the doorbell or camera described by Global.deviceInfo, and
 * manages its push-notification subscription. On creation it splits the camera UID into a device
 * id and channel, creates a native player handle, and runs a DoorbellConnectTask whose observer
 * records the connection state and then fills the screen from the device's JSON config. Once the
 * device is online, push setup starts through FCM when a token exists and through DPS otherwise;
 * init, subscribe and unsubscribe each end by re-querying the subscribed list, which sets isPushOn
 * and redraws the switch. Device settings go out through TOCOPlayer.updateConfig or settings
 * sub-screens, after which configs are read again; name, room and deletion go to the home's room
 * handle. onDestroy de-initialises push, closes or aborts the connection and releases the player.
 */
package com.ixretro.play;

import app.home.BatteryStatusUtil;
import app.home.DoorbellConnectTask;
import app.device.DeviceUtils;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;
import app.util5.FileSizeFormatter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.detailSylarex.timezone.TimezoneActivity;
import com.sylarex.smartPartner.global.push.FCMMsgService;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.playlibrary.TOCOPlayer;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.ixretro.ui.InterComVolumeSetActivity;
import com.ixretro.ui.PirOnLevelSetActivity;
import com.ixretro.ui.RecordTimeSetActivity;
import com.ixretro.ui.RecordVideoListActivity;
import com.ixretro.ui.RingVolumeSetActivity;

import connection.ConnectionStatus;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields that the connect-task observer, the push callbacks and the click
 * handlers all read and write, so each flag reflects whichever of them ran last.
 */
public class DoorBellPropertyActivity extends BaseActivity {

    private static final String TAG = "DoorBellPropertyActivit";
    private RoomInfo devRoom;
    private List<RoomInfo> roomInfos;
    /**
     * Set by a rename, a room change or a deletion; finish() sends the "deviceInfoChange"
     * broadcast only when it is true.
     */
    private boolean hasChage = false;

    private ImageView devImgv;
    private TextView nameTv;
    private TextView roomTv;
    private TextView timeTv;
    private TextView onlineStatusTv;
    private TextView firewareVerTv;
    private TextView macTv;
    private TextView mcuTv;
    private TextView batteryTv;
    private TextView intercomVolumeTv;
    private TextView pirOnTv;
    private TextView devTypeTv;
    private TextView devSNTv;

    private TextView sdTotalTv;
    private TextView sdAvailableTv;

    private RelativeLayout notifyLayout;
    private RelativeLayout firewareVerLayout;
    private RelativeLayout maclayout;
    private RelativeLayout mcuLayout;
    private RelativeLayout batterLayout;
    private RelativeLayout lowPowerLayout;
    private RelativeLayout ledOnLayout;
    private RelativeLayout ringVolumeLayout;
    private RelativeLayout pirOnLayout;
    private RelativeLayout intercomVolumeLayout;
    private RelativeLayout timeZoneLayout;
    private RelativeLayout recordTimeLayout;
    private RelativeLayout recordListLayout;

    private RelativeLayout sdTotalLayout;
    private RelativeLayout sdAvailableLayout;
    private RelativeLayout sdFormatLayout;

    private RelativeLayout playbackLayout;

    private ImageView notifyImgv;
    private ImageView lowPowerImgv;
    private ImageView ledOnImgv;
    private boolean isAdmin = false;

    /**
     * Sent as the "isDevDel" extra of the change broadcast so receivers can tell a deletion from
     * an edit.
     */
    private boolean isDevDel = false;
    /**
     * Written by GetConfigObserver.refreshState; decides which rows refreshView shows and whether
     * push setup starts.
     */
    private boolean isOnLine = false;
    /**
     * Cached switch states from the last config read; a tap sends the opposite value and flips
     * these only when the device accepts it.
     */
    private boolean isLowPower = false;
    private boolean isLedOn = false;

    /**
     * Values parsed from the config JSON and handed to the matching settings screen as its
     * starting value.
     */
    private int pirOnLevel = 0;
    private int volume = 0;
    private int recordTime = 0;
    private int intercomVolume = 0;

    /**
     * Filled in onCreate from mCamUID and used as the key for every push subscribe, unsubscribe
     * and check call.
     */
    private String did = "";
    private int channel = 0;
    private String timeZoneStr = "";

    /**
     * Tells onDestroy whether to close an open connection or abort one that never connected.
     */
    private boolean isConnected = false;

    /**
     * Request codes for the settings screens; onActivityResult only treats REQUEST_TIME_ZONE
     * differently from the rest.
     */
    private final static int REQUEST_RING_VOL = 1101;
    private final static int REQUEST_INTERCOM_VOL = 1102;
    private final static int REQUEST_PIR_ON = 1103;
    private final static int REQUEST_TIME_ZONE = 1104;
    private final static int REQUEST_RECORD_TIME = 1105;

    /**
     * Indexed by mSubType in setupView, so the subtype must be 0 or 1; 0 picks the doorbell icon,
     * 1 the camera icon.
     */
    private final int imgs[] = {R.drawable.icon_doorbell, R.drawable.scene_tosee_camera};
    private static final String PUSH_NAME = "";
    /**
     * Native handle from TOCOPlayer.newPlayer, created in setupView; every TOCOPlayer call and the
     * settings screens use it, and it must not be used after releasePlayer in onDestroy.
     */
    private long mPlayerHandler;
    /**
     * Read once in onCreate; isFCMOk is true only when this token is non-empty, and that flag
     * chooses FCM or DPS in every push path.
     */
    private String fcmToken = "";
    private boolean isPushOn = false;//是否已订阅
    /**
     * Stays false until an init callback marks it; until then a tap on the notification switch
     * retries init instead of toggling.
     */
    private boolean isPushInited = false;//推送服务是否已初始化
    private boolean isFCMOk;//是否可用FCM

    // 检查当前设备是否订阅
    private void checkDPSBindedDevice(final boolean isAfterUnSub) {
        Log.e(TAG, "checkDPSBindedDevice: ");
        // Cleared before the query so that a did missing from the returned map reads as
        // unsubscribed.
        isPushOn = false;
        // The callback receives a map keyed by subscribed device ids; the loop stops at the first
        // key equal to did, so the logged list may be partial.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushChkSubscribe(did, channel, (map, ret) -> {
            LoadingDialog.dismiss();
            StringBuilder deviceList = new StringBuilder();
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                deviceList.append(key);
                deviceList.append(",");
                if (TextUtils.equals(did, key)) {
                    isPushOn = true;
                    break;
                }
            }
            Log.e(TAG, "DPS  已订阅DID有 ： " + deviceList.toString() + " , ret : " + ret + "\n");
            refreshPushSwitch();

            // isAfterUnSub is true only on the delete path: once the server no longer lists the
            // device the screen closes; if it is still listed the screen stays open with the
            // switch on.
            if (!isPushOn && isAfterUnSub) {
                finish();
            }
        });
    }

    private void checkFCMBindedDevice(final boolean isAfterUnSub) {
        Log.e(TAG, "checkFCMBindedDevice: ");
        // Same check as the DPS version, made through the FCM client built with this activity's
        // token.
        isPushOn = false;
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, (lists, ret) -> {
            LoadingDialog.dismiss();

            StringBuilder deviceList = new StringBuilder();
            Set<String> keySet = lists.keySet();
            for (String key : keySet) {
                deviceList.append(key);
                deviceList.append(",");
                if (TextUtils.equals(did, key)) {
                    isPushOn = true;
                    break;
                }
            }
            refreshPushSwitch();
            Log.e(TAG, "FCM  已订阅DID有 ： " + deviceList.toString() + " , ret : " + ret + "\n");

            // Example: delete → unSubscribeFCM(true) → this check → did absent → isPushOn false →
            // finish().
            if (!isPushOn && isAfterUnSub) {
                finish();
            }
        });
    }

    private void deInitDPS() {
        Log.e(TAG, "deInitDPS: ---------->");
        // Called from onDestroy when the DPS backend was the one in use.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }

    private void deInitFCM() {
        Log.e(TAG, "deInitFCM: ---------->");
        // Called from onDestroy when FCM was chosen at creation.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }

    private void getAllConfigs() {
        // Synchronous read into a 2049-byte buffer; trim() drops the trailing zero bytes and
        // whitespace so the JSON parses, and the last known isOnLine is reused.
        byte[] result = new byte[2049];
        TOCOPlayer.readAllConfigs(mPlayerHandler, result);
        refreshView(isOnLine, new String(result).trim());
    }

    private DoorbellConnectTask getConfigTask;

    private void getConfigs() {
        // Any earlier task is destroyed first so only one connect task reports to this screen at a
        // time.
        if (getConfigTask != null) {
            getConfigTask.destroy(false);
        }
        getConfigTask = new DoorbellConnectTask(mPlayerHandler, TAG, new GetConfigObserver());
        // The task connects with the player handle and reports through GetConfigObserver:
        // refreshState first sets the connection flags, then onResult draws the screen.
        getConfigTask.execute("0", did, Global.deviceInfo.mCamAcc);
    }

    private void initDPS() {
        Log.e(TAG, "initDPS: ---------->");
        // On success the subscription is checked next; on failure only the loading dialog closes,
        // leaving isPushInited false so a later switch tap retries init.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushInit((isSuccess, ret) -> {
            Log.e(TAG, "DPS Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
            if (isSuccess) {
                isPushInited = true;
                checkDPSBindedDevice(false);
            } else {
                LoadingDialog.dismiss();
            }
        });
    }

    private void initDialog() {
        // Opens a text input prefilled with the current name; the entered text goes to
        // onChangeName.
        DialogUtil.showInputDialog(
                this,
                R.string.text_change_name,
                nameTv.getText().toString(),
                24,
                DoorBellPropertyActivity.this::onChangeName);
    }

    private void initFCM() {
        Log.e(TAG, "initFCM: ---------->");
        // Unlike initDPS, this marks push as inited and checks the subscription whatever isSuccess
        // is.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean isSuccess, int ret) {
                Log.e(TAG, "FCM Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");

                isPushInited = true;
                LoadingDialog.dismiss();
                checkFCMBindedDevice(false);
            }
        });
    }

    private void onChangeName(String devName) {
        // Marks the change for the finish() broadcast, then updates the shared device record and
        // stores it through the room handle.
        hasChage = true;
        Global.deviceInfo.mName = devName;
        nameTv.setText(devName);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
    }

    @Override
    public void finish() {
        // The broadcast depends on hasChage, while result code 12 is set on every finish.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        setResult(12);
        super.finish();
    }

    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
    }

    @Override
    public void initView() {
        // Must run after setContentView, and before setupView, which uses these views.
        devImgv = (ImageView) findViewById(R.id.host_logo);
        nameTv = (TextView) findViewById(R.id.text_host_name);
        roomTv = (TextView) findViewById(R.id.room_name);
        onlineStatusTv = (TextView) findViewById(R.id.text_online);
        firewareVerTv = (TextView) findViewById(R.id.firmware_version);
        devTypeTv = (TextView) findViewById(R.id.text_type);
        devSNTv = (TextView) findViewById(R.id.text_sn);
        macTv = (TextView) findViewById(R.id.mac);
        mcuTv = (TextView) findViewById(R.id.mcu);
        batteryTv = (TextView) findViewById(R.id.battery);
        intercomVolumeTv = (TextView) findViewById(R.id.intercom_volume);
        pirOnTv = (TextView) findViewById(R.id.pir_on);
        timeTv = (TextView) findViewById(R.id.time_zone);
        notifyImgv = (ImageView) findViewById(R.id.notification_switch);
        lowPowerImgv = (ImageView) findViewById(R.id.lower_power_switch);
        ledOnImgv = (ImageView) findViewById(R.id.led_on_switch);
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_notification);
        firewareVerLayout = (RelativeLayout) findViewById(R.id.rl_firmware_version);
        maclayout = (RelativeLayout) findViewById(R.id.rl_mac);
        mcuLayout = (RelativeLayout) findViewById(R.id.rl_mcu);
        batterLayout = (RelativeLayout) findViewById(R.id.rl_battery);
        lowPowerLayout = (RelativeLayout) findViewById(R.id.rl_low_power_mode);
        ledOnLayout = (RelativeLayout) findViewById(R.id.rl_led_on);
        ringVolumeLayout = (RelativeLayout) findViewById(R.id.rl_ring_volume);
        pirOnLayout = (RelativeLayout) findViewById(R.id.rl_pir_on);
        intercomVolumeLayout = (RelativeLayout) findViewById(R.id.rl_intercom_volume);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.rl_time_zone);
        recordTimeLayout = (RelativeLayout) findViewById(R.id.rl_record_time);
        recordListLayout = (RelativeLayout) findViewById(R.id.rl_record_list);
        sdTotalTv = (TextView) findViewById(R.id.sd_total);
        sdAvailableTv = (TextView) findViewById(R.id.sd_available);
        sdFormatLayout = (RelativeLayout) findViewById(R.id.rl_sd_format);
        sdTotalLayout = (RelativeLayout) findViewById(R.id.rl_sd_total);
        sdAvailableLayout = (RelativeLayout) findViewById(R.id.rl_sd_available);
        playbackLayout = (RelativeLayout) findViewById(R.id.rl_playback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the time-zone request carries data back; the other settings screens just report
        // success with RESULT_OK, after which every config is read again from the device
        // instead of trusting the values they edited.
        if (requestCode != REQUEST_TIME_ZONE) {
            if (resultCode == RESULT_OK) {
                getAllConfigs();
            }
            return;
        }
        // data can be null when the time-zone screen closes without a result; an empty or missing
        // zone leaves the device untouched.
        String timeZone = data != null ? data.getStringExtra("GMT_TIME_ZONE") : null;
        if (TextUtils.isEmpty(timeZone)) {
            return;
        }
        // The zone string is sent as the tz parameter; the result is only logged, and the configs
        // are reread either way so the screen shows what the device holds.
        int result = TOCOPlayer.updateConfig(mPlayerHandler, timeZone, TOCOPlayer.DeviceParam.DeviceType_tz.ordinal());
        Log.e(TAG, "DeviceType_tz: result = " + result);
        getAllConfigs();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Time zone, ring volume, PIR, intercom volume and record time check isAdmin here;
            // name, room and delete need no check because setupView attaches their listeners only
            // for admins.
            case R.id.rl_time_zone:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                } else {
                    startActivityForResult(new Intent(DoorBellPropertyActivity.this, TimezoneActivity.class), REQUEST_TIME_ZONE);
                    return;
                }
            case R.id.btn_del_home:
                DialogUtil.showConfirmDialog(this, R.string.text_delete_this_device, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        super.onClick(dialogInterface, which);
                        // The device is removed from the home before push is handled; hasChage and
                        // isDevDel make finish() broadcast the deletion.
                        Global.soLib.roomHandle.roomDeviceSetDelete(Global.homeInfo.mHomeId, Global.deviceInfo.getDeviceId());
                        hasChage = true;
                        isDevDel = true;
                        // When subscribed, the unsubscribe runs with isAfterUnSub true, and the
                        // later subscription check calls finish() once the device is gone;
                        // otherwise the screen closes at once.
                        if (isPushOn) {//已订阅
                            LoadingDialog.showIfNotFinishing(DoorBellPropertyActivity.this);
                            if (isFCMOk) {
                                unSubscribeFCM(true);
                            } else {
                                unSubscribeDPS(true);
                            }
                        } else {//未订阅
                            finish();
                        }

                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                return;
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                return;
            case R.id.rl_room:
                // The room list is loaded once and cached; when AppHelper reports devices outside
                // any room, a default room with id 0 is put at the top.
                if (roomInfos == null) {
                    roomInfos = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
                    if (AppHelper.hasDevicesOutsideRooms(roomInfos)) {
                        roomInfos.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
                    }
                }
                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                new ListDialog.ListDialogBuilder().create(this, new CommonAdapter<RoomInfo>(this, R.layout.home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(com.sylarex.old.adapter.holder.ViewHolder viewHolder, RoomInfo info, int position) {
                        viewHolder.setText(R.id.item_name, info.mName);
                        // Ticks the row whose id matches the device's current room.
                        if (info.mRoomId == devRoom.mRoomId) {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The choice is applied and stored right away; no separate save step
                        // exists.
                        devRoom = roomInfos.get(position);
                        roomTv.setText(devRoom.mName);
                        Global.deviceInfo.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
                    }
                }).show();
                return;
            case R.id.notification_switch:
                // First tap before init shows a toast and starts init rather than toggling; the
                // toggle needs a later tap.
                if (!isPushInited) {
                    ToastUtil.showToastRes(this, R.string.text_push_not_inited);
                    if (isFCMOk) {
                        initFCM();
                    } else {
                        initDPS();
                    }
                    return;
                }
                LoadingDialog.showIfNotFinishing(this);
                // The subscribe and unsubscribe callbacks end in a subscription check whose
                // refresh closes the loading dialog shown above.
                if (isPushOn) {
                    if (isFCMOk) {
                        unSubscribeFCM(false);
                    } else {
                        unSubscribeDPS(false);
                    }
                } else {
                    if (isFCMOk) {
                        subscribeFCM();
                    } else {
                        subscribeDPS();
                    }
                }
                return;
            case R.id.lower_power_switch:
                LoadingDialog.showIfNotFinishing(this);
                // Sends the opposite of the cached state, "0" when on and "1" when off; a return
                // of 0 is treated as accepted and flips the icon and flag. Example: isLowPower
                // true → "0" sent → 0 returned → icon off, flag false.
                int result = TOCOPlayer.updateConfig(mPlayerHandler, isLowPower ? "0" : "1", TOCOPlayer.DeviceParam.DeviceType_low_power_mode.ordinal());
                if (result == 0) {
                    Log.e(TAG, "led_on_switch");
                    LoadingDialog.dismiss();
                    if (isLowPower) {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLowPower = false;
                        return;
                    } else {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLowPower = true;
                        return;
                    }
                } else {
                    // On a non-zero result nothing local changes, so the switch keeps matching the
                    // device's last known state.
                    LoadingDialog.dismiss();
                    return;
                }
            case R.id.led_on_switch:
                LoadingDialog.showIfNotFinishing(this);
                // Same toggle as low-power mode, for the LED parameter.
                int ledOnResult = TOCOPlayer.updateConfig(mPlayerHandler, isLedOn ? "0" : "1", TOCOPlayer.DeviceParam.DeviceType_led_on.ordinal());
                if (ledOnResult == 0) {
                    Log.e(TAG, "led_on_switch");
                    LoadingDialog.dismiss();
                    if (isLedOn) {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLedOn = false;
                        return;
                    } else {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLedOn = true;
                        return;
                    }
                } else {
                    LoadingDialog.dismiss();
                    return;
                }
            case R.id.rl_ring_volume:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                } else {
                    // The settings screen gets the current value and the player handle and applies
                    // the change itself; here only RESULT_OK triggers a fresh config read.
                    Intent intent = new Intent(DoorBellPropertyActivity.this, RingVolumeSetActivity.class);
                    intent.putExtra("ring_vol", volume);
                    intent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(intent, REQUEST_RING_VOL);
                    return;
                }
            case R.id.rl_pir_on:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                } else {
                    Intent pirOnIntent = new Intent(DoorBellPropertyActivity.this, PirOnLevelSetActivity.class);
                    pirOnIntent.putExtra("pir_on", pirOnLevel);
                    pirOnIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(pirOnIntent, REQUEST_PIR_ON);
                    return;
                }
            case R.id.rl_intercom_volume:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                } else {
                    Intent intercomVolumeIntent = new Intent(DoorBellPropertyActivity.this, InterComVolumeSetActivity.class);
                    // The intercom screen gets its start value under the same "ring_vol" extra key
                    // the ring-volume screen uses.
                    intercomVolumeIntent.putExtra("ring_vol", intercomVolume);
                    intercomVolumeIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(intercomVolumeIntent, REQUEST_INTERCOM_VOL);
                    return;
                }
            case R.id.rl_record_time:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    return;
                } else {
                    Intent recordTimeIntent = new Intent(DoorBellPropertyActivity.this, RecordTimeSetActivity.class);
                    recordTimeIntent.putExtra("record_time", recordTime);
                    recordTimeIntent.putExtra("mPlayerHandler", mPlayerHandler);
                    startActivityForResult(recordTimeIntent, REQUEST_RECORD_TIME);
                    return;
                }
            case R.id.rl_record_list:
                // The recording list and playback screens get only the device id, not the player
                // handle, and return nothing to this screen.
                Intent recordListIntent = new Intent(DoorBellPropertyActivity.this, RecordVideoListActivity.class);
                recordListIntent.putExtra("did", did);
                startActivity(recordListIntent);
                return;
            case R.id.rl_sd_format:
                DialogUtil.showConfirmDialog(this, R.string.sd_format, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        super.onClick(dialogInterface, which);
                        // The format parameter is sent with value "0"; on success the configs are
                        // reread so the SD sizes update.
                        if (TOCOPlayer.updateConfig(mPlayerHandler, "0", TOCOPlayer.DeviceParam.DeviceType_sd_format.ordinal()) == 0) {
                            ToastUtil.showToastRes(DoorBellPropertyActivity.this, R.string.text_sd_card_format_successed);
                            getAllConfigs();
                            return;
                        }
                        ToastUtil.showToastRes(DoorBellPropertyActivity.this, R.string.text_sd_card_format_failed);
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
                return;
            case R.id.rl_playback:
                Intent playbackIntent = new Intent(DoorBellPropertyActivity.this, PlayBackActivity.class);
                playbackIntent.putExtra("did", did);
                startActivity(playbackIntent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_doorbell_detail);
        // Example: mCamUID "ABC:2" gives did "ABC" and channel 2; without a colon the whole UID is
        // the did and channel is 0. The text after the colon must be a number or Integer.valueOf
        // throws.
        if (Global.deviceInfo.mCamUID.contains(":")) {
            did = Global.deviceInfo.mCamUID.substring(0, Global.deviceInfo.mCamUID.indexOf(":"));
            channel = Integer.valueOf(Global.deviceInfo.mCamUID.substring(Global.deviceInfo.mCamUID.indexOf(":") + 1));
        } else {
            did = Global.deviceInfo.mCamUID;
            channel = 0;
        }
        Log.e(TAG, "onCreate: did = " + did + " ; channel = " + channel);
        // Must be known before setupView, which attaches the admin-only listeners and shows the
        // delete button.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId);

        // A non-empty FCM token selects FCM; otherwise isFCMOk stays false and DPS is used for the
        // screen's lifetime.
        if (!FCMMsgService.getFCMToken(this).isEmpty()) {
            fcmToken = FCMMsgService.getFCMToken(this);
            isFCMOk = !TextUtils.isEmpty(fcmToken);
        }
        initView();
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "反初始化!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // De-initialises the same backend that isFCMOk chose in onCreate.
        if (isFCMOk) {
            deInitFCM();
        } else {
            deInitDPS();
        }
        // A task still running is stopped before the connection it uses is closed.
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.destroy(false);
        }
        // isConnected picks close for a live connection and abort for one still pending or failed;
        // releasePlayer comes last since both calls need the handle.
        if (isConnected) {
            TOCOPlayer.closeConnection(mPlayerHandler);
        } else {
            TOCOPlayer.abortConnect(mPlayerHandler);
        }
        TOCOPlayer.releasePlayer(mPlayerHandler);
    }

    public void playAbnormalCallback() {
    }

    public void recPlayOverCallback() {
    }

    private void refreshPushSwitch() {
        // Push callbacks can arrive off the main thread, so the switch icon is changed on the UI
        // thread; this is also where the loading dialog closes after a push action.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "refreshPushSwitch run: ");
                LoadingDialog.dismiss();
                if (isPushOn) {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                } else {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                }
            }
        });
    }

    /**
     * The isOnLine parameter shadows the field; callers pass the field, so the last connection
     * state decides the layout.
     */
    private void refreshView(boolean isOnLine, String result) {
        JSONObject job;
        Log.e(TAG, "refreshView: result = " + result);
        if (isOnLine) {
            onlineStatusTv.setText(R.string.text_online);
            // All device rows are shown first; the JSON then fills them and may hide SD or ring
            // rows below.
            firewareVerLayout.setVisibility(View.VISIBLE);
            maclayout.setVisibility(View.VISIBLE);
            mcuLayout.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.VISIBLE);
            lowPowerLayout.setVisibility(View.VISIBLE);
            ledOnLayout.setVisibility(View.VISIBLE);
            ringVolumeLayout.setVisibility(View.VISIBLE);
            pirOnLayout.setVisibility(View.VISIBLE);
            intercomVolumeLayout.setVisibility(View.VISIBLE);
            timeZoneLayout.setVisibility(View.VISIBLE);
            recordTimeLayout.setVisibility(View.VISIBLE);
            recordListLayout.setVisibility(View.VISIBLE);
            sdTotalLayout.setVisibility(View.VISIBLE);
            sdAvailableLayout.setVisibility(View.VISIBLE);
            sdFormatLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            batterLayout.setVisibility(View.VISIBLE);
            try {
                // Bad JSON leaves every row visible with its previous text and the cached values
                // unchanged.
                job = new JSONObject(result);
                firewareVerTv.setText(job.optString("sw_ver"));
                macTv.setText(job.optString("mac"));
                mcuTv.setText(job.optString("mcu_ver"));
                // optBoolean yields false for a missing key, so an absent flag shows as off.
                if (job.optBoolean("low_power_mode")) {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLowPower = true;
                } else {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLowPower = false;
                }
                if (job.optBoolean("led_on")) {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLedOn = true;
                } else {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLedOn = false;
                }
                pirOnLevel = job.optInt("pir_on");
                // Levels 0, 1 and 2 map to off, low and mid; any other value, including a negative
                // one, shows as high.
                if (pirOnLevel == 0) {
                    pirOnTv.setText(R.string.text_switch_off);
                } else if (pirOnLevel == 1) {
                    pirOnTv.setText(R.string.text_low_level);
                } else if (pirOnLevel == 2) {
                    pirOnTv.setText(R.string.text_mid_level);
                } else {
                    pirOnTv.setText(R.string.text_high_level);
                }
                // Cached so the settings screens start from the device's current value.
                volume = job.optInt("ring_volume");
                intercomVolume = job.optInt("intercom_volume");
                timeZoneStr = job.optString("tz");
                recordTime = job.optInt("rec_on");
                intercomVolumeTv.setText(String.valueOf(intercomVolume));
                long sdTotal = job.optLong("sd_total");
                long sdUsed = job.optLong("sd_used");
                // Both SD figures are multiplied by 1024 before formatting. Example: sd_total 2048
                // and sd_used 512 give 2097152 total and 1572864 available.
                sdTotalTv.setText(FileSizeFormatter.formatSize(sdTotal * 1024));
                sdAvailableTv.setText(FileSizeFormatter.formatSize((1024 * sdTotal) - (1024 * sdUsed)));
                // With no card (sd_total 0 or missing) the SD and playback rows are hidden; with a
                // card the ring-volume row is hidden instead.
                if (sdTotal == 0) {
                    sdTotalLayout.setVisibility(View.GONE);
                    sdAvailableLayout.setVisibility(View.GONE);
                    sdFormatLayout.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.GONE);
                } else {
                    ringVolumeLayout.setVisibility(View.GONE);
                }
                timeTv.setText(timeZoneStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // Offline shows only the static rows (name, room, type, serial) plus the offline
            // label.
            onlineStatusTv.setText(R.string.text_offline);
            notifyLayout.setVisibility(View.GONE);
            firewareVerLayout.setVisibility(View.GONE);
            maclayout.setVisibility(View.GONE);
            mcuLayout.setVisibility(View.GONE);
            lowPowerLayout.setVisibility(View.GONE);
            ledOnLayout.setVisibility(View.GONE);
            ringVolumeLayout.setVisibility(View.GONE);
            pirOnLayout.setVisibility(View.GONE);
            intercomVolumeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            recordTimeLayout.setVisibility(View.GONE);
            recordListLayout.setVisibility(View.GONE);
            sdTotalLayout.setVisibility(View.GONE);
            sdAvailableLayout.setVisibility(View.GONE);
            sdFormatLayout.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            batterLayout.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        // mSubType indexes the icon array and also picks the type label: 0 doorbell, anything else
        // camera.
        devImgv.setImageResource(imgs[Global.deviceInfo.mSubType]);
        devTypeTv.setText(Global.deviceInfo.mSubType == 0 ? R.string.text_doorbell_default_name : R.string.text_tosee_camera);
        nameTv.setText(Global.deviceInfo.mName);
        devSNTv.setText(did);
        // devRoom is what the room dialog compares against to mark the current room.
        devRoom = DeviceUtils.findRoomOfDevice(this, Global.homeInfo.mHomeId, Global.deviceInfo);
        roomTv.setText(devRoom.mName);
        notifyImgv.setOnClickListener(this);
        lowPowerImgv.setOnClickListener(this);
        ledOnImgv.setOnClickListener(this);
        ringVolumeLayout.setOnClickListener(this);
        pirOnLayout.setOnClickListener(this);
        intercomVolumeLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        recordTimeLayout.setOnClickListener(this);
        recordListLayout.setOnClickListener(this);
        sdFormatLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
        // Name, room and delete are wired only for the home admin; for others these rows do not
        // react.
        if (this.isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button button = (Button) findViewById(R.id.btn_del_home);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        // The handle must exist before getConfigs, which passes it to the task; the loading dialog
        // shown here is closed by the observer when offline or by the push flow when online.
        mPlayerHandler = TOCOPlayer.newPlayer(this);
        LoadingDialog.showIfNotFinishing(this);
        getConfigs();
    }

    // 订阅
    private void subscribeDPS() {
        // On success DPS_Service is started; either way the subscription is re-queried so the
        // switch shows what the server holds.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushSubscribe(did, channel, (isSuccess, ret) -> {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        Intent intent = new Intent(getApplicationContext(), DPS_Service.class);
                        startService(intent);
                    }
                    Log.e(TAG, "DPS Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                    checkDPSBindedDevice(false);
                }
            });
        });
    }

    private void subscribeFCM() {
        // The FCM subscribe path also starts DPS_Service on success, then re-queries the FCM
        // subscription list.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(boolean isSuccess, int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            Intent intent = new Intent(getApplicationContext(), DPS_Service.class);
                            startService(intent);
                        }
                        Log.e(TAG, "FCM Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(false);
                    }
                });
            }
        });
    }

    // 退订
    private void unSubscribeDPS(final boolean isAfterUnSub) {
        Log.e(TAG, "unSubscribeDPS: ");
        // The outcome is only logged; the following check decides the switch state and, with
        // isAfterUnSub, whether the screen closes.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushUnSubscribe(did, channel, (isSuccess, ret) -> {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "DPS UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                    checkDPSBindedDevice(isAfterUnSub);
                }
            });
        });
    }

    private void unSubscribeFCM(final boolean isAfterUnSub) {
        Log.e(TAG, "unSubscribeFCM: ");
        // Same flow as unSubscribeDPS through the FCM client; isAfterUnSub is forwarded to the
        // check.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(boolean isSuccess, int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "FCM UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(isAfterUnSub);
                    }
                });
            }
        });
    }

    /**
     * Receives connection updates and the config result from DoorbellConnectTask; onResult relies
     * on isOnLine having been set by refreshState.
     */
    class GetConfigObserver implements DoorbellConnectTask.ConnectListener {
        GetConfigObserver() {
        }

        @Override
        public void onResult(String result) {
            Log.e(TAG, "GetConfigObserver onResult: " + result);
            // Push init is started only after a successful connection, so an offline device never
            // shows or initialises notifications; its request ends here.
            refreshView(isOnLine, result);
            if (isOnLine) {
                // The battery text is read only for an online device, before push init begins.
                BatteryStatusUtil.showBatteryText(mPlayerHandler, batteryTv);
                if (isFCMOk) {
                    initFCM();
                } else {
                    initDPS();
                }
            } else {
                LoadingDialog.dismiss();
            }
        }

        @Override
        public void refreshState(ConnectionStatus state) {
            // Any status other than CONNECTED counts as offline, so the screen hides the device
            // rows and onDestroy aborts rather than closes.
            if (state == ConnectionStatus.CONNECTED) {
                isOnLine = true;
                isConnected = true;
                return;
            }
            isOnLine = false;
            isConnected = false;
        }
    }
}
