/*
 * Lists the home's air-conditioner devices that share Global.deviceInfo's mMd5 and whose sub type
 * equals ctrType + 1, and lets the user pick several of them for a group command. Each row shows
 * the device name, an icon greyed out when offline, the power state and a status line whose
 * wording depends on ctrType. Tapping a row toggles it in selectedDevices. The control buttons
 * hand that selection and the current home to AirCtrlController. onCreate must read ctrType before
 * initView, because both the device filter and the row text depend on it. A "thinkerSubStateOk"
 * broadcast reloads the list so the rows show fresh state.
 */
package com.sylarex.smartPartner.device.slave;

import app.util.LoadingDialog;
import app.aircon.AirCtrlController;
import app.devicestate.DeviceDisplayHelper;
import app.util5.DeviceAddUtils;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.jiale.home.R;

import decoration.DrawableDividerDecoration;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveCtrAty extends BaseActivity {

    /**
     * Read from the "ctrType" extra (default 0). 0 selects the air-conditioner status text, 1 the
     * fresh-air text, and any other value the heating text; it also picks the sub type that
     * loadAirConDevices keeps.
     */
    private byte ctrType;
    private RecyclerView airList;
    /**
     * Filled before the adapter is built and later cleared and refilled in place by
     * loadAirConDevices.
     */
    private List<DeviceInfo> deviceList;
    private CommonAdapter<DeviceInfo> adapter;
    private NetTimeoutTask timeoutTask;
    private AirCtrlController controller;
    /**
     * Membership is decided by mDeviceId rather than object identity, so a selection survives a
     * reload that returns new DeviceInfo objects for the same devices.
     */
    private ArrayList<DeviceInfo> selectedDevices;

    @Override
    public void initView() {
        airList = (RecyclerView) findViewById(R.ViewIds.air_list);
        findViewById(R.ViewIds.text_tip).setVisibility(View.VISIBLE);
        selectedDevices = new ArrayList<>();
        loadAirConDevices();
        airList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DeviceInfo>(this, R.layout.cen_air_control_slave_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, int position) {
                // State is fetched from the library on every bind, so notifyDataSetChanged alone
                // is enough to show updated values.
                AirConState state = Global.soLib.airConHandle.getState(Global.homeInfo.mHomeId, item.mDeviceId);
                holder.setText(R.ViewIds.dev_name, DeviceAddUtils.getDeviceNameWithRoom(mContext, item));
                DevDrawableAndStateInfo istate = DeviceDisplayHelper.getDeviceIconAndState(
                        CenterAirSlaveCtrAty.this, item);
                holder.setImageResource(R.ViewIds.slave_img, istate.getDevIcon());
                ImageView slaveImg = (ImageView) holder.getView(R.ViewIds.slave_img);
                // Only the OFFLINE state is drawn grey; every other state is tinted with the theme
                // colour.
                if (istate.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    slaveImg.setColorFilter(Color.GRAY);
                } else {
                    slaveImg.setColorFilter(getResources().getColor(R.color.app_theme));
                }

                // The power line is "status label + space + open/off", chosen from the boolean
                // mPower.
                int resId = (state.mPower) ? (R.string.text_open) : (R.string.text_switch_off);
                holder.setText(R.ViewIds.power_state,
                        getResources().getString(R.string.text_slave_status) + " " + getResources().getString(resId));
                switch (ctrType) {
                    case 0:
                        holder.setText(R.ViewIds.other_state, describeAcState(state));
                        break;
                    case 1:
                        holder.setText(R.ViewIds.other_state, describeFreshAirState(state));
                        break;
                    default:
                        holder.setText(R.ViewIds.other_state, describeHeatingState(state));
                        break;
                }
                // Linear scan by id decides whether the row shows the tick image; rows are rebound
                // on every selection change, so the tick follows selectedDevices.
                boolean isCheck = false;
                for (DeviceInfo info : selectedDevices) {
                    if (info.mDeviceId == item.mDeviceId) {
                        isCheck = true;
                        break;
                    }
                }
                if (isCheck) {
                    holder.getView(R.ViewIds.ctr_select_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.ViewIds.ctr_select_img).setVisibility(View.GONE);
                }

            }
        };
        airList.setAdapter(adapter);
        airList.addItemDecoration(new DrawableDividerDecoration(this, 15.0f, 0, this.getResources().getColor(R.color.theme_line_bg)));
        airList.addOnItemTouchListener(new RecyclerItemTouchListener(this, airList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles selection: a device already present (by id) is removed, otherwise it is
                // added. The removal inside the for-each loop is followed immediately by break,
                // which avoids a ConcurrentModificationException from the next iteration.
                DeviceInfo deviceInfo = deviceList.get(position);
                boolean check = false;
                for (DeviceInfo info : selectedDevices) {
                    if (info.mDeviceId == deviceInfo.mDeviceId) {
                        check = true;
                        selectedDevices.remove(info);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                if (!check) {
                    selectedDevices.add(deviceInfo);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void loadAirConDevices() {
        // Creating the list even when homeInfo is null ensures the adapter always receives a
        // non-null list, which may stay empty.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        // Without a home the method returns before clear(), so a later call in that state leaves
        // the previous contents untouched.
        if (Global.homeInfo == null) {
            return;
        }
        deviceList.clear();
        List<DeviceInfo> deviceInfoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        // Sub types are offset by one from ctrType: ctrType 0 keeps sub type 1, ctrType 1 keeps
        // sub type 2, and ctrType 2 keeps sub type 3.
        int subType = ctrType + 1;
        for (DeviceInfo info : deviceInfoList) {
            // All three must hold: main type AIR_CON, the same mMd5 as the currently selected
            // device, and the computed sub type.
            if (info.mMainType == DeviceMainType.AIR_CON
                    && info.mMd5.equals(Global.deviceInfo.mMd5)
                    && info.mSubType == subType) {
                deviceList.add(info);
            }
        }
    }

    /**
     * Builds "temperature label + set temperature, mode label + mode, speed label + speed, room
     * temp: value". A mode or speed outside the listed cases leaves its label with no value after
     * it.
     */
    private String describeAcState(AirConState state) {
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.text_slave_temperature));
        sb.append(state.mAirConTemperature);
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_model));
        switch (state.mAirConMode) {
            case COOLING:
                sb.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case HEATING:
                sb.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            case AIR_SUPPLY:
                sb.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            case DRYING:
                sb.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
            default:
                break;
        }
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                sb.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                sb.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                sb.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_room_temp));
        sb.append(": ");
        sb.append(state.mRoomTemperature);

        return sb.toString();
    }

    /**
     * Fresh-air text starts with a space and has no set temperature; it adds mode, speed, PM2.5
     * and VOC readings and the room temperature. Unlisted modes or speeds again leave the label
     * empty.
     */
    private String describeFreshAirState(AirConState state) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_model));
        switch (state.mFreshMode) {
            case AUTO:
                sb.append(getResources().getString(R.string.text_ac_mode_auto));
                break;
            case EXCHANGE:
                sb.append(getResources().getString(R.string.text_change_of_air));
                break;
            case EXHAUST:
                sb.append(getResources().getString(R.string.text_exhaust_air));
                break;
            case SMART:
                sb.append(getResources().getString(R.string.text_smart_air));
                break;
            case STRONG:
                sb.append(getResources().getString(R.string.text_strong_air));
                break;
            case SAVING:
                sb.append(getResources().getString(R.string.text_power_save));
                break;
            default:
                break;
        }
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_speed));
        switch (state.mFreshSpeed) {
            case HIGH:
                sb.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                sb.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                sb.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        sb.append(" ");
        sb.append("PM2.5:");
        sb.append(" ");
        sb.append(state.mFreshPM25);
        sb.append(" ");
        sb.append("VOC:");
        sb.append(" ");
        sb.append(state.mFreshVOC);
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_room_temp));
        sb.append(": ");
        sb.append(state.mRoomTemperature);

        return sb.toString();
    }


    /**
     * Heating text shows set temperature, sensor temperature, frost protection as open/off from
     * mHeatingFrostProtection, and room temperature.
     */
    private String describeHeatingState(AirConState state) {
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.text_slave_temperature));
        sb.append(state.mHeatingTemperature);
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_sensor_temperature));
        sb.append(": ");
        sb.append(state.mHeatingDetectTemperature);
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_frost_protection));
        sb.append(": ");
        if (state.mHeatingFrostProtection) {
            sb.append(getResources().getString(R.string.text_open));
        } else {
            sb.append(getResources().getString(R.string.text_switch_off));
        }
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_room_temp));
        sb.append(": ");
        sb.append(state.mRoomTemperature);

        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The six icon buttons and OK pass the current selection and home to the controller;
        // speed, switch, temperature, mode and back only change the controller's own state.
        switch (v.getId()) {
            case R.ViewIds.real_ctr_icon1:
                controller.onRealCtrlIcon1Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.real_ctr_icon2:
                controller.onRealCtrlIcon2Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.real_ctr_icon3:
                controller.onRealCtrlIcon3Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.real_ctr_icon4:
                controller.onRealCtrlIcon4Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.real_ctr_icon5:
                controller.onRealCtrlIcon5Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.real_ctr_icon6:
                controller.onRealCtrlIcon6Click(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.speed_icon:
                controller.onSpeedClick();
                break;
            case R.ViewIds.switch_icon:
                controller.onSwitchClick();
                break;
            case R.ViewIds.temp_icon:
                controller.onTempClick();
                break;
            case R.ViewIds.mode_icom:
                controller.onModeClick();
                break;
            case R.ViewIds.text_btn_ok:
                controller.onOkClick(selectedDevices, Global.homeInfo);
                break;
            case R.ViewIds.text_btn_back:
                controller.onBackClick();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        // Receiver registration happens before initView and before the controller exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlFail");
        registerReceiver(filter);
        // Must be read before initView, since loadAirConDevices and the row binder both use
        // ctrType.
        ctrType = getIntent().getByteExtra("ctrType", (byte) 0);
        initView();
        // Created after initView with the same ctrType, so the list and the controller work on the
        // same device category.
        controller = new AirCtrlController(this, this, Global.deviceInfo, ctrType);
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        // Every broadcast hides the loading dialog first; a successful control command then shows
        // it again, and it stays up until a later broadcast dismisses it.
        LoadingDialog.dismiss();
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
                LoadingDialog.showIfNotFinishing(this);
                break;
            case "thinkerSubStateOk":
                LoadingDialog.dismiss();
                // Reloads the filtered devices and rebinds all rows; selectedDevices is kept as is
                // and still matches by id.
                loadAirConDevices();
                adapter.setDatas(deviceList);
                adapter.notifyDataSetChanged();
                break;
            case "deviceStateCtrlFail":
                break;
            default:
                break;
        }
    }


}
