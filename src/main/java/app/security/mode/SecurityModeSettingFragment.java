/*
 * Edits the alarm settings of one security mode and shows, in a room grid, the devices armed in
 * it. The mode and two lock flags come from the arguments; initViews binds the views, applies the
 * locks and mode texts, sends an info request and registers for its two response broadcasts. A
 * success broadcast loads four flags into the fields and switches and rebuilds the grid from the
 * mode's device list in Global; a failure shows a toast. Each switch tap flips its field and sends
 * a set request, and the sensor card opens the sensor chooser.
 */
package app.security.mode;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.main.security.sensor.SecuritySensorChooseActivity;
import com.sylarex.thinker.bean.CollectionDevInfo;
import com.sylarex.thinker.bean.RoomCollectionData;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.jiale.home.R;

import app.devicestate.DeviceDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import app.room.RoomListAdapter;

/**
 * Suppresses the lint check against fragment constructors that take parameters.
 */
@SuppressLint("ValidFragment")
public class SecurityModeSettingFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private Switch appNotificationSwitch;
    private Switch phoneAlarmSwitch;
    private Switch sirenAlarmSwitch;
    private Switch locationSwitch;
    private TextView sirenAlarmNoteTv;
    private TextView locationLabelTv;
    private TextView locationTv;
    private TextView locationNoteTv;
    private LinearLayout locationLayout;

    /**
     * Last known state of the four switches, filled from the success broadcast and flipped on each
     * tap; all stay false until a response arrives.
     */
    private boolean phoneAlarmOn = false;
    private boolean appPushOn = false;
    private boolean slaveAlarmOn = false;
    private boolean locationOn = false;
    /**
     * Cleared and refilled in place by refreshRoomList; the adapter is given this same list
     * object.
     */
    private final List<RoomCollectionData> roomList = new ArrayList<>();
    private RoomListAdapter roomAdapter;

    /**
     * Set in onCreate from the arguments and read by refreshViews, sendModeSetRequest and
     * onMyReceive, so onCreate must run before initViews.
     */
    private SecurityModeType mode;
    private boolean sirenAlarmLocked;
    private boolean locationLocked;

    public SecurityModeSettingFragment() {
    }

    @Override
    protected void initViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        CardView setSensorCv = v.findViewById(R.id.setSensorLayout);
        phoneAlarmSwitch = v.findViewById(R.id.phoneAlarmSwitch);
        sirenAlarmSwitch = v.findViewById(R.id.sirenAlarmSwitch);
        appNotificationSwitch = v.findViewById(R.id.appNotificationSwitch);
        locationSwitch = v.findViewById(R.id.locationSwitch);
        sirenAlarmNoteTv = v.findViewById(R.id.sirenAlarmNoteTv);
        locationLabelTv = v.findViewById(R.id.locationLabelTv);
        locationTv = v.findViewById(R.id.locationTv);
        locationNoteTv = v.findViewById(R.id.locationNoteTv);
        locationLayout = v.findViewById(R.id.locationLayout);

        setSensorCv.setOnClickListener(this);
        phoneAlarmSwitch.setOnClickListener(this);
        sirenAlarmSwitch.setOnClickListener(this);
        appNotificationSwitch.setOnClickListener(this);
        locationSwitch.setOnClickListener(this);

        // refreshViews builds the adapter, so roomAdapter exists before any broadcast can reach
        // refreshRoomList.
        refreshViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        registerLocalReceiver(filter);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_security_setting, null);
    }

    /**
     * The mode must not be null: refreshViews and sendModeSetRequest switch on it. The two locked
     * flags disable the siren and location switches and show their notes. All three are kept in
     * the arguments, so a page the system re-creates reads them back in onCreate.
     */
    public SecurityModeSettingFragment(SecurityModeType mode, boolean sirenAlarmLocked, boolean locationLocked) {
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        args.putBoolean("sirenAlarmLocked", sirenAlarmLocked);
        args.putBoolean("locationLocked", locationLocked);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments are set, so the fragment has to be made with
        // the three-argument constructor or restored by the system with its saved arguments.
        mode = (SecurityModeType) requireArguments().getSerializable("mode");
        sirenAlarmLocked = requireArguments().getBoolean("sirenAlarmLocked");
        locationLocked = requireArguments().getBoolean("locationLocked");
    }

    @Override
    public void initData() {

    }

    /***
     *  请求数据
     */
    private void requestModeInfo(SecurityModeType modeType) {
        // The request goes out only when a home is loaded and has a center; otherwise no loading
        // dialog shows and the switches keep their defaults.
        if (Global.homeInfo != null && Global.soLib.roomHandle.isHomeHaveCenter(Global.homeInfo.mHomeId)) {
            Global.soLib.securityHandle.modeInfoGetRequest(Global.homeInfo.mHomeId, modeType);
            LoadingDialog.showIfNotFinishing(mActivity);
            // The loading dialog closes after 1500 ms even if no broadcast arrives; onMyReceive
            // also closes it when any response comes in.
            new Handler(Looper.getMainLooper()).postDelayed(() -> dismissProgress(), 1500L);
        }
    }

    /***
     *  初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        roomAdapter = new RoomListAdapter(mActivity, roomList);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(roomAdapter);
        // Three spans per row; the section lookup built from the adapter decides how many spans
        // each item takes. This runs on every refreshViews and replaces the adapter each time.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(roomAdapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
    }

    /***
     *  关闭进度条对话框
     */
    private static void dismissProgress() {
        LoadingDialog.dismiss();
    }

    /***
     *  发送设置模式请求
     * @param phoneAlarm 手机警报
     * @param slaveAlarm 从机警报
     * @param appPush APP推送
     * @param location  家/外出时设置定位
     */
    private void sendModeSetRequest(boolean phoneAlarm, boolean slaveAlarm, boolean appPush, boolean location) {
        Log.e("SecurityModeSettingFrg", "set : mAppPush = " + appPush + " ; mPhoneAlarm = " + phoneAlarm + " ; mSlaveAlarm = " + slaveAlarm + " ; mLocation = " + location);
        SecurityModeInfo info;
        // HOME and LEAVE use their own device list from Global; every other mode, DISARM included,
        // is built as NIGHT with the night list. The second list is always empty.
        switch (mode) {
            case HOME:
                info = new SecurityModeInfo(SecurityModeType.HOME, Global.homeSecurityModeDevInfoList, new ArrayList<>());
                break;
            case LEAVE:
                info = new SecurityModeInfo(SecurityModeType.LEAVE, Global.leaveSecurityModeDevInfoList, new ArrayList<>());
                break;
            default:
                info = new SecurityModeInfo(SecurityModeType.NIGHT, Global.nightSecurityModeDevInfoList, new ArrayList<>());
                break;
        }
        // Global.homeInfo must be non-null here; unlike requestModeInfo, this path does not check
        // it.
        Global.soLib.securityHandle.modeInfoSetRequest(Global.homeInfo.mHomeId, info);
    }

    /***
     *  设置列表数据
     * @param armedDevices 参与布防的设备信息列表
     */
    private void refreshRoomList(List<SecurityDevInfo> armedDevices) {
        // Keeps, for each collectable room, only the devices found in armedDevices. A device
        // matches when md5 and sub id both equal those of one armed entry: a room with (md5 A, sub
        // 1) and (A, sub 2), with armed list [(A, 2)], keeps only the second device.
        roomList.clear();
        List<RoomCollectionData> collectableRooms = DeviceDisplayHelper.getCollectableRoomData(mActivity, Global.homeInfo.mHomeId);
        for (RoomCollectionData room : collectableRooms) {
            RoomCollectionData armedRoom = new RoomCollectionData();
            armedRoom.mRoom = room.mRoom;
            for (CollectionDevInfo device : room.mCollectionDevInfos) {
                for (SecurityDevInfo armedDevice : armedDevices) {
                    if (armedDevice.mMd5.equals(device.mDeviceInfo.mMd5)) {
                        if (armedDevice.mSubId == device.mDeviceInfo.mSubId) {
                            armedRoom.mCollectionDevInfos.add(device);
                            // Leaving the inner loop at the first match adds a device once even if
                            // armedDevices lists it twice.
                            break;
                        }
                    }
                }
            }

            // Rooms left with no armed device are dropped, so an empty armedDevices gives an empty
            // grid.
            if (armedRoom.mCollectionDevInfos.size() > 0) {
                roomList.add(armedRoom);
            }
        }
        roomAdapter.setData(roomList);
    }

    private void refreshViews() {
        initRecyclerView();
        // A locked option shows its note and disables its switch; the else branches set both
        // states back, so each call leaves them matching the flags.
        if (sirenAlarmLocked) {
            sirenAlarmNoteTv.setVisibility(View.VISIBLE);
            sirenAlarmSwitch.setEnabled(false);
        } else {
            sirenAlarmNoteTv.setVisibility(View.GONE);
            sirenAlarmSwitch.setEnabled(true);
        }
        if (locationLocked) {
            locationNoteTv.setVisibility(View.VISIBLE);
            locationSwitch.setEnabled(false);
        } else {
            locationNoteTv.setVisibility(View.GONE);
            locationSwitch.setEnabled(true);
        }
        // HOME and LEAVE get their own location label and text; NIGHT hides the whole location
        // row; any other mode keeps the texts from the layout.
        switch (mode) {
            case HOME:
                locationLabelTv.setText(R.string.text_security_alarm_location_set_at_home_alarm_note);
                locationTv.setText(R.string.text_location_go_home);
                break;
            case LEAVE:
                locationLabelTv.setText(R.string.text_security_alarm_location_set_go_out_alarm_note);
                locationTv.setText(R.string.text_location_go_out);
                break;
            case NIGHT:
                locationLayout.setVisibility(View.GONE);
                break;
        }
        requestModeInfo(mode);
    }

    /***
     *   收广播
     */
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Closes the loading dialog for any received action, before the action is checked.
        LoadingDialog.dismiss();
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // Missing extras read as false. Fields and switches are set together, so the next
                // tap flips from the value just received.
                appPushOn = intent.getBooleanExtra("mAppPush", false);
                phoneAlarmOn = intent.getBooleanExtra("mPhoneAlarm", false);
                slaveAlarmOn = intent.getBooleanExtra("mSlaveAlarm", false);
                locationOn = intent.getBooleanExtra("mLocation", false);
                appNotificationSwitch.setChecked(appPushOn);
                phoneAlarmSwitch.setChecked(phoneAlarmOn);
                sirenAlarmSwitch.setChecked(slaveAlarmOn);
                locationSwitch.setChecked(locationOn);
                // Each of the three modes rebuilds the grid from its own Global list; any other
                // mode leaves the grid as it was.
                switch (mode) {
                    case HOME:
                        refreshRoomList(Global.homeSecurityModeDevInfoList);
                        break;
                    case LEAVE:
                        refreshRoomList(Global.leaveSecurityModeDevInfoList);
                        break;
                    case NIGHT:
                        refreshRoomList(Global.nightSecurityModeDevInfoList);
                        break;
                }
                break;
            case "securityModeInfoRespFail":
                ToastUtil.showToastRes(mActivity, R.string.text_load_data_failed);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appNotificationSwitch:
                // Each tap flips the field instead of reading the switch; a Switch also flips its
                // own checked state on click, so the two stay in step as long as they matched
                // before the tap.
                appPushOn = !appPushOn;
                sendModeSetRequest(phoneAlarmOn, slaveAlarmOn, appPushOn, locationOn);
                break;
            case R.id.sirenAlarmSwitch:
                slaveAlarmOn = !slaveAlarmOn;
                sendModeSetRequest(phoneAlarmOn, slaveAlarmOn, appPushOn, locationOn);
                break;
            case R.id.phoneAlarmSwitch:
                phoneAlarmOn = !phoneAlarmOn;
                sendModeSetRequest(phoneAlarmOn, slaveAlarmOn, appPushOn, locationOn);
                break;
            case R.id.locationSwitch:
                locationOn = !locationOn;
                sendModeSetRequest(phoneAlarmOn, slaveAlarmOn, appPushOn, locationOn);
                break;
            case R.id.setSensorLayout:
                // Hands the chooser the four current flags and the mode, and starts it with
                // request code 10.
                Intent intent = new Intent(mActivity, SecuritySensorChooseActivity.class);
                intent.putExtra("mPhoneAlarm", phoneAlarmOn);
                intent.putExtra("mAppPush", appPushOn);
                intent.putExtra("mSlaveAlarm", slaveAlarmOn);
                intent.putExtra("mLocation", locationOn);
                intent.putExtra("mode", mode);
                startActivityForResult(intent, 10);
                break;
        }

    }


}
