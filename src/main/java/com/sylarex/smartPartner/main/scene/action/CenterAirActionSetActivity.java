/*
 * Lets the user build a control action for the split units of a central air-conditioning device
 * and store it in a scene macro or a SmartPi timer. onCreate reads ctrType and the mode flags,
 * initView loads the matching split units into a list whose rows toggle a selection mark when
 * tapped, and an AirCtrlController built on Global.deviceInfo handles the control buttons. onClick
 * forwards button taps to the controller; when a call returns an AcManageCtrlInfo, it is encoded
 * and given to saveAction. saveAction then either overwrites an existing entry, stages the action
 * in a Global temp field, or opens ActionSetInfoActivity. ctrType picks both which sub type of
 * unit is listed and which status text each row shows.
 */
package com.sylarex.smartPartner.main.scene.action;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.gl.AcManageCtrlInfo;
import com.gl.ActionInfo;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.SmartPiTimerAction;
import com.jiale.home.R;

import app.aircon.AirCtrlController;
import app.devicestate.DeviceDisplayHelper;
import app.util5.DeviceAddUtils;
import decoration.DrawableDividerDecoration;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

public class CenterAirActionSetActivity extends BaseActivity {

    private RecyclerView airList;
    /**
     * Read from an int extra and cast to byte, default 0; 0 gives the cooling text, 1 the
     * fresh-air text and any other value the heating text, and ctrType + 1 is the sub type of the
     * units listed.
     */
    private byte ctrType;

    /**
     * Created in onCreate after initView, so the list is built first; onClick relies on it being
     * set.
     */
    private AirCtrlController controller;
    private boolean isEdit; //是否为编辑模式(单独修改动作)
    private boolean insertAction = false;//是否是插入的新动作
    private boolean changeAction = false;//是否是替换
    /**
     * Chooses whether saveAction writes to the SmartPi timer action list or to the macro action
     * list.
     */
    private boolean smartTimingAction = false;//是否是SmartPi定时执行动作
    /**
     * Read from the intent only in edit or replace mode, otherwise 0; used as the index that
     * saveAction overwrites.
     */
    private int editPos;
    /**
     * The same list object is handed to the adapter, so loadDevices refills it instead of
     * replacing it.
     */
    private List<DeviceInfo> devices;
    /**
     * Selection is matched by mDeviceId, not by object identity, both when drawing rows and when
     * toggling.
     */
    private ArrayList<DeviceInfo> selectedDevices;
    private CommonAdapter<DeviceInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        Intent intent = getIntent();
        ctrType = (byte) getIntent().getIntExtra("ctrType", 0);
        intent.getBooleanExtra("isAuto", false);
        isEdit = intent.getBooleanExtra("isEdit", false);
        insertAction = intent.getBooleanExtra("isInsertAction", false);
        changeAction = intent.getBooleanExtra("isChangeAction", false);
        smartTimingAction = intent.getBooleanExtra("isSmartTimingAction", false);
        if (isEdit || changeAction) {
            editPos = intent.getIntExtra("editPos", 0);
        }

        initView();
        controller = new AirCtrlController(this, this, Global.deviceInfo, ctrType);
    }

    @Override
    public void initView() {
        airList = (RecyclerView) findViewById(R.id.air_list);
        // Makes the hint text visible, which the layout hides by default.
        findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
        selectedDevices = new ArrayList<>();
        // Must run before the adapter is created, because the adapter is given the devices list;
        // with Global.homeInfo null the list stays empty.
        loadDevices();
        airList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<DeviceInfo>(this, R.layout.cen_air_control_slave_item, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                // State is fetched from the library on every bind, so each redraw shows the unit's
                // current values rather than a cached copy.
                AirConState airConState = Global.soLib.airConHandle.getState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId);
                holder.setText(R.id.dev_name, DeviceAddUtils.getDeviceNameWithRoom(mContext, deviceInfo));

                DevDrawableAndStateInfo iconAndStateInfo = DeviceDisplayHelper.getDeviceIconAndState(CenterAirActionSetActivity.this, deviceInfo);
                holder.setImageResource(R.id.slave_img, iconAndStateInfo.getDevIcon());
                ImageView view = (ImageView) holder.getView(R.id.slave_img);
                // Offline units get a grey icon and all others the theme colour.
                if (iconAndStateInfo.getState() == DevDrawableAndStateInfo.State.OFFLINE) {
                    view.setColorFilter(Color.GRAY);
                } else {
                    view.setColorFilter(getResources().getColor(R.color.app_theme));
                }

                // The power line shows text_open when mPower is true and text_switch_off
                // otherwise.
                int stateId = airConState.mPower ? R.string.text_open : R.string.text_switch_off;
                String powerState = getResources().getString(R.string.text_slave_status) + " " + getResources().getString(stateId);
                holder.setText(R.id.power_state, powerState);
                switch (ctrType) {
                    case 0:
                        holder.setText(R.id.other_state, describeCoolState(airConState));
                        break;
                    case 1:
                        holder.setText(R.id.other_state, describeFreshState(airConState));
                        break;
                    default:
                        holder.setText(R.id.other_state, describeHeatingState(airConState));
                        break;
                }
                // Returns as soon as a matching selected device is found and its mark is shown;
                // otherwise the mark is hidden, which matters because recycled holders may still
                // show the mark from an earlier row.
                for (DeviceInfo dev : selectedDevices) {
                    if (dev.mDeviceId == deviceInfo.mDeviceId) {
                        holder.getView(R.id.ctr_select_img).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                holder.getView(R.id.ctr_select_img).setVisibility(View.GONE);
            }
        };
        airList.setAdapter(adapter);
        RecyclerView.ItemDecoration decoration =
                new DrawableDividerDecoration(this, 15.0F, 0,
                        getResources().getColor(R.color.theme_line_bg));
        airList.addItemDecoration(decoration);
        airList.addOnItemTouchListener(new RecyclerItemTouchListener(
                this, airList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap toggles the unit: if it is already selected it is removed and the loop
                // returns at once, so the list is not iterated again after the change; otherwise
                // it is added.
                DeviceInfo dev = devices.get(position);
                for (DeviceInfo old : selectedDevices) {
                    if (old.mDeviceId == dev.mDeviceId) {
                        selectedDevices.remove(old);
                        // A full refresh redraws every row so the selection marks match
                        // selectedDevices.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                selectedDevices.add(dev);
                adapter.notifyDataSetChanged();
            }

        }
        ));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the ActionSetInfoActivity step started in saveAction; on success
        // this screen passes OK back and closes too.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button and the six real-control buttons assign ctrlInfo, so only those taps
        // can lead to a save; the others just change the controller's state.
        AcManageCtrlInfo ctrlInfo = null;
        switch (v.getId()) {
            case R.id.text_btn_back:
                controller.onBackClick();
                break;
            case R.id.switch_icon:
                controller.onSwitchClick();
                break;
            case R.id.text_btn_ok:
                ctrlInfo = controller.clickOk();
                break;
            case R.id.temp_icon:
                controller.onTempClick();
                break;
            case R.id.mode_icom:
                controller.onModeClick();
                break;
            case R.id.speed_icon:
                controller.onSpeedClick();
                break;
            case R.id.real_ctr_icon1:
                ctrlInfo = controller.clickRealCtr1();
                break;
            case R.id.real_ctr_icon2:
                ctrlInfo = controller.clickRealCtr2();
                break;
            case R.id.real_ctr_icon3:
                ctrlInfo = controller.clickRealCtr3();
                break;
            case R.id.real_ctr_icon4:
                ctrlInfo = controller.clickRealCtr4();
                break;
            case R.id.real_ctr_icon5:
                ctrlInfo = controller.clickRealCtr5();
                break;
            case R.id.real_ctr_icon6:
                ctrlInfo = controller.clickRealCtr6();
                break;
            default:
                break;
        }
        // A null result means the controller produced nothing to save for this tap.
        if (ctrlInfo != null) {
            saveAction(Global.soLib.actionUtil.getAcManageActionValue(ctrlInfo));
        }
    }

    /**
     * Builds the cooling-type row text: setpoint, mode, fan speed and room temperature, separated
     * by spaces.
     */
    private String describeCoolState(AirConState state) {

        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.text_slave_temperature));
        sb.append(state.mAirConTemperature);
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_model));
        // Modes not listed here append nothing, leaving the mode label with no value after it.
        switch (state.mAirConMode) {
            case AIR_SUPPLY:
                sb.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            case COOLING:
                sb.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case DRYING:
                sb.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
            case HEATING:
                sb.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            default:
                break;
        }
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_speed));
        // Speeds other than high, medium and low also append nothing after the label.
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
     * Builds the heating-type row text: setpoint, sensor temperature, frost protection on or off,
     * and room temperature.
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

    /**
     * Builds the fresh-air row text: mode, fan speed, PM2.5, VOC and room temperature; the text
     * starts with a space.
     */
    private String describeFreshState(AirConState state) {
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(getResources().getString(R.string.text_ir_lib_wind_model));
        // Any fresh-air mode outside these six cases leaves the mode label without a value.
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
        // The PM2.5 and VOC labels are fixed strings, not resources, so they are the same in every
        // language.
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
     * Builds an ActionInfo and a SmartPiTimerAction from the same encoded value; smartTimingAction
     * decides which of the two is stored.
     */
    private void saveAction(String value) {
        ActionInfo action = new ActionInfo(Global.addActionDev.mMd5,
                Global.addActionDev.mSubId, value, 0, MacroActionType.DEVICE, "",
                "", 0, "",
                "", "", new ArrayList<>(), 0);
        // The timer action keeps only the sub id and the value of the target device, with its
        // other fields set to 0 and an empty string.
        SmartPiTimerAction smartPiTimer = new SmartPiTimerAction(Global.addActionDev.mSubId, value, 0, "");

        // An entry is overwritten in place only when isEdit and changeAction are both true; for
        // example isEdit true with changeAction false falls into the else branch, so the action is
        // staged and the next screen is opened.
        if (isEdit && changeAction) {
            if (smartTimingAction) {
                Global.smartPiTimerFull.mActionList.set(editPos, smartPiTimer);
            } else {
                Global.macroFullInfo.mActions.set(editPos, action);
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            if (smartTimingAction) {
                Global.tempSmartPiTimerAction = smartPiTimer;
            } else {
                Global.tempAction = action;
            }
            // In replace mode the caller reads the staged Global temp field after the OK result;
            // otherwise both flags are forwarded to the next screen and request code 10 is
            // awaited.
            if (changeAction) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(CenterAirActionSetActivity.this, ActionSetInfoActivity.class);
                intent.putExtra("isInsertAction", insertAction);
                intent.putExtra("isSmartTimingAction", smartTimingAction);
                startActivityForResult(intent, 10);
            }
        }
    }


    /**
     * Creates the list once and clears it on later calls, so the adapter keeps pointing at the
     * same list.
     */
    private void loadDevices() {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        if (Global.homeInfo == null) {
            return;
        }
        devices.clear();
        List<DeviceInfo> allDevices = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        // Sub types are numbered one above ctrType; for example ctrType 0 lists units whose
        // mSubType is 1, and ctrType 1 lists sub type 2.
        int subType = ctrType + 1;
        for (DeviceInfo dev : allDevices) {
            //仅可选择同一设备的分体，不可跨设备
            if (dev.mMainType == DeviceMainType.AIR_CON && dev.mMd5.equals(Global.deviceInfo.mMd5) && dev.mSubType == subType) {
                devices.add(dev);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen restarts itself here as well. The new intent carries the original extras, so
        // ctrType and the edit flags are kept, and its result goes to the caller.
        startActivity(new Intent(CenterAirActionSetActivity.this, getClass()).putExtras(getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
        super.onConfigurationChanged(newConfig);
    }
}
