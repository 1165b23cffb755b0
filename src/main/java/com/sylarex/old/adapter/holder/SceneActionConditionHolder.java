/*
 * Binds one row of a list that mixes conditions and actions. The caller passes the whole
 * ActionConditionData plus an index. data.type decides whether the index reads conditionInfos or
 * actionInfos, and whether a condition's duration is shown. Device lookups and the decoding of
 * each condition's packed mValue are delegated to ActionTextHelper and the Global.soLib utilities,
 * and the results are turned into localized text. Child views are looked up once in the
 * constructor and rewritten on every bind. Because holders are recycled, each branch sets the
 * visibility of both the condition and action blocks and of the condition's device and time
 * sub-blocks.
 */
package com.sylarex.old.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.global.been.ActionConditionData;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.jiale.home.R;

import app.device.DeviceUtils;
import app.util5.ActionTextHelper;
import app.util5.DeviceAddUtils;
import app.util5.TimeFormat;

/**
 * One layout holds a condition block and an action block; update shows exactly one of them per
 * bind.
 */
public class SceneActionConditionHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed when the holder is built; in action rows it decides on every bind whether the delay
     * and action icons are visible.
     */
    private final boolean isAdmin;

    /**
     * llCondition and llAction are the two top-level blocks; inside the condition block, llDevCon
     * and llTimeCon alternate between the device layout and the time layout.
     */
    private final LinearLayout llCondition, llAction, llDevCon, llTimeCon;
    private final TextView repeat, startTime, endTime, conName,
            conditionAction, validTime, action, timeDely, duration, actionName;
    private final ImageView timeDelyIv, actionIv;

    /**
     * Resolves every child view once, so that update can rewrite the same views on each rebind
     * without further lookups; isAdmin is only read in the action branch.
     */
    public SceneActionConditionHolder(View view, boolean isAdmin) {
        super(view);
        this.isAdmin = isAdmin;
        llCondition = view.findViewById(R.id.ll_condition_item);
        llAction = view.findViewById(R.id.ll_action_item);
        llDevCon = view.findViewById(R.id.rl_dev_con);
        llTimeCon = view.findViewById(R.id.ll_time_con);
        conName = view.findViewById(R.id.condition_name);
        conditionAction = view.findViewById(R.id.text_action_name);
        startTime = view.findViewById(R.id.start_time);
        repeat = view.findViewById(R.id.repeat_ex);
        endTime = view.findViewById(R.id.end_time);
        duration = view.findViewById(R.id.text_con_time);
        validTime = view.findViewById(R.id.text_valid_time);

        actionName = view.findViewById(R.id.action_name);
        timeDely = view.findViewById(R.id.text_delay);
        action = view.findViewById(R.id.text_action);
        timeDelyIv = view.findViewById(R.id.img_delay);
        actionIv = view.findViewById(R.id.img_action);
    }


    /**
     * Renders entry position of the list chosen by data.type: conditionInfos for types 0 and 1,
     * actionInfos for any other type value, so position must be a valid index into that list. The
     * data object is not modified; only view text and visibility change.
     */
    public void update(ActionConditionData data, int position) {
        Context context = itemView.getContext();
        // Types 0 and 1 both render conditions. They differ only where a branch writes the
        // duration view: type 0 fills it from the condition's mDuration via
        // TimeFormat.formatDelayText, and type 1 clears it to an empty string.
        if (data.type == 0 || data.type == 1) {
            // Condition rows hide the action block; each case below then picks the device
            // sub-block or the time sub-block.
            llCondition.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.GONE);
            ConditionInfo conditionInfo = data.conditionInfos.get(position);
            // Device and unlock conditions share one path; the device is looked up from the
            // condition, and a null result shows the deleted-device name with a single-space
            // action text.
            switch (conditionInfo.mType) {
                case DEVICE:
                case UNLOCK:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo conditionDevice = ActionTextHelper.findConditionDevice(conditionInfo);
                    if (conditionDevice != null) {
                        // Names in this path include the room, unlike the temperature,
                        // illuminance, humidity and location branches, which show the bare mName.
                        conName.setText(DeviceAddUtils.getDeviceNameWithRoom(context, conditionDevice));
                        // Sylarex devices are decoded by their Sylarex sub type, RF315M devices
                        // get one fixed text, and every other main type is decoded by the slave
                        // type mapped from its sub type.
                        switch (conditionDevice.mMainType) {
                            case SYLAREX:
                                // Sylarex sub types other than the plug and feedback-switch kinds
                                // match no case, so no action text is written for them here.
                                switch (DeviceUtils.getSylarexType(conditionDevice.mSubType)) {
                                    case PLUG:
                                    case PLUG_FOUR:
                                    case PLUG_POWER:
                                        // In power mode the socket condition shows power start or
                                        // stop text from mIsPowerStart. Otherwise only channel A's
                                        // on flag is read to pick the on or off text.
                                        PlugConditionInfo wifiCon = Global.soLib.conditionUtil.getWiFiSocketConditionInfo(conditionInfo.mValue);
                                        if (wifiCon.mIsPowerMode) {
                                            if (wifiCon.mIsPowerStart) {
                                                conditionAction.setText(R.string.text_socket_power_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_power_off);
                                            }
                                        } else {
                                            if (wifiCon.mSwitchCtrlInfo.mAOn) {
                                                conditionAction.setText(R.string.text_socket_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_off);
                                            }
                                        }
                                        break;
                                    case FEEDBACK_SWITCH_1:
                                    case FEEDBACK_SWITCH_2:
                                    case FEEDBACK_SWITCH_3:
                                    case FEEDBACK_SWITCH_4:
                                        // Each of channels A to D is appended only when its ctrl
                                        // flag is set, as the letter followed by the open or
                                        // switch-off string. For example, A controlled on and C
                                        // controlled off give "A" + open + "C" + off, and a value
                                        // with no controlled channel gives an empty action text.
                                        SwitchCtrlInfo fbsInfo = Global.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                                        StringBuffer sb = new StringBuffer();
                                        if (fbsInfo.mACtrl) {
                                            sb.append("A");
                                            if (fbsInfo.mAOn) {
                                                sb.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (fbsInfo.mBCtrl) {
                                            sb.append("B");
                                            if (fbsInfo.mBOn) {
                                                sb.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (fbsInfo.mCCtrl) {
                                            sb.append("C");
                                            if (fbsInfo.mCOn) {
                                                sb.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (fbsInfo.mDCtrl) {
                                            sb.append("D");
                                            if (fbsInfo.mDOn) {
                                                sb.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        conditionAction.setText(sb.toString());
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                }
                                break;
                            case RF315M:
                                conditionAction.setText(R.string.text_third_part_dev);
                                break;
                            default:
                                // Slave type for devices that are neither Sylarex nor RF315M; it
                                // drives every case below.
                                SlaveType type = Global.soLib.roomHandle.getSlaveType(conditionDevice.mSubType);
                                switch (type) {
                                    case MACRO_KEY_1:
                                    case MACRO_KEY_4:
                                        // The key road is decoded from mValue. For example, road 4
                                        // on a four-key panel gives (byte) 3 + 'A', which is 'D'.
                                        byte macroRoad = Global.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                        // road 1, 2, ... is shown as key A, B, ...
                                        char macroKey = (char) ((byte) (macroRoad - 1) + 'A');
                                        StringBuffer sb = new StringBuffer();
                                        // The text is the macro label, a space, the key letter, a
                                        // space and the press label.
                                        sb.append(context.getResources().getString(R.string.text_macro))
                                                .append(" ").append(macroKey).append(" ").append(context.getResources().getString(R.string.text_press));
                                        conditionAction.setText(sb.toString());
                                        break;
                                    case SMOKE_SENSOR:
                                        // Smoke, water-leak, motion and door conditions all use
                                        // the same boolean decoder, getDoorMotionState, and differ
                                        // only in the strings chosen for true and false and in
                                        // sharing the duration rule.
                                        if (Global.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_smoke));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_smoke));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case SHAKE_SENSOR:
                                        // Shake conditions read mValue as a plain decimal number
                                        // instead: zero shows no shake and any other number shows
                                        // shaken. Integer.valueOf throws NumberFormatException if
                                        // mValue is not a decimal integer.
                                        if (Integer.valueOf(conditionInfo.mValue) == 0) {
                                            conditionAction.setText(R.string.text_none_shaked);
                                        } else {
                                            conditionAction.setText(R.string.text_has_shaked);
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case WATER_LEAK_SENSOR:
                                        if (Global.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_waterleak));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_waterleak));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MOTION_SENSOR:
                                        if (Global.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_people));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_people));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case SECURITY_RC:
                                        // The safe-mode flag comes from the current slave state
                                        // for this home and device, not from the condition value,
                                        // so the same condition can render differently as that
                                        // state changes.
                                        SlaveStateInfo stateInfo = Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, conditionDevice.mDeviceId);
                                        byte rcRoad = Global.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                        StringBuffer rcText = new StringBuffer();
                                        rcText.append(context.getResources().getString(R.string.text_press));
                                        // Road 1 sets defence, road 2 clears it and road 3 is the
                                        // link key. Every other road value, including 0 and
                                        // anything above 3, is shown as SOS.
                                        switch (rcRoad) {
                                            case 1:
                                                rcText.append(context.getResources().getString(R.string.text_set_defend));
                                                break;
                                            case 2:
                                                rcText.append(context.getResources().getString(R.string.text_clear_defend));
                                                break;
                                            case 3:
                                                rcText.append(context.getResources().getString(R.string.text_link));
                                                break;
                                            default:
                                                rcText.append(context.getResources().getString(R.string.text_sos));
                                                break;
                                        }
                                        rcText.append(context.getResources().getString(R.string.text_key));
                                        // In safe mode every key except road 3 gets the invalid
                                        // text in parentheses. For example, road 1 reads press +
                                        // set defend + key + "(" + invalid + ")", while road 3 has
                                        // no suffix in either mode.
                                        if (stateInfo.mMacroPanelSafeMode) {
                                            if (rcRoad != 3) {
                                                rcText.append("(");
                                                rcText.append(context.getResources().getString(R.string.text_invalid));
                                                rcText.append(")");
                                            }
                                        }
                                        conditionAction.setText(rcText.toString());
                                        break;
                                    case DOOR_SENSOR:
                                        if (Global.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_door_open));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_door_close));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case DOOR_LOCK_V2:
                                        // How the lock password is described from the condition
                                        // and device is left entirely to ActionTextHelper; only
                                        // the duration handling is done here.
                                        conditionAction.setText(ActionTextHelper.describeDoorLockPassword(context, conditionInfo, conditionDevice));
                                        if (data.type == 0) {
                                            duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    default:
                                        // Remaining slave types produce text only when slaveUtil
                                        // classes them as feedback switches; any other type writes
                                        // no action text.
                                        if (Global.soLib.slaveUtil.isFeedbackSwitch(type)) {
                                            // Values below 1000 are key-press conditions, shown
                                            // like a macro key. Values of 1000 and above are
                                            // decoded as per-channel switch states. For example,
                                            // "2" gives key B and "1000" takes the state branch.
                                            // Integer.parseInt throws NumberFormatException on a
                                            // non-numeric mValue.
                                            if (Integer.parseInt(conditionInfo.mValue) < Integer.parseInt("1000")) {
                                                byte switchRoad = Global.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                                // Same road-to-letter mapping as the macro key case:
                                                // road 2 gives (byte) 1 + 'A', which is 'B'.
                                                char switchKey = (char) ((byte) (switchRoad - 1) + 'A');
                                                StringBuffer pressText = new StringBuffer();
                                                pressText.append(context.getResources().getString(R.string.text_macro))
                                                        .append(" ").append(switchKey).append(" ").append(context.getResources().getString(R.string.text_press));
                                                conditionAction.setText(pressText.toString());
                                            } else {
                                                // The channel text is built exactly as in the
                                                // Sylarex feedback-switch case, and only this state
                                                // branch applies the duration rule; the key-press
                                                // branch leaves duration untouched.
                                                SwitchCtrlInfo fbsInfo = Global.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                                                StringBuffer stateText = new StringBuffer();
                                                if (fbsInfo.mACtrl) {
                                                    stateText.append("A");
                                                    if (fbsInfo.mAOn) {
                                                        stateText.append(context.getResources().getString(R.string.text_open));
                                                    } else {
                                                        stateText.append(context.getResources().getString(R.string.text_switch_off));
                                                    }
                                                }
                                                if (fbsInfo.mBCtrl) {
                                                    stateText.append("B");
                                                    if (fbsInfo.mBOn) {
                                                        stateText.append(context.getResources().getString(R.string.text_open));
                                                    } else {
                                                        stateText.append(context.getResources().getString(R.string.text_switch_off));
                                                    }
                                                }
                                                if (fbsInfo.mCCtrl) {
                                                    stateText.append("C");
                                                    if (fbsInfo.mCOn) {
                                                        stateText.append(context.getResources().getString(R.string.text_open));
                                                    } else {
                                                        stateText.append(context.getResources().getString(R.string.text_switch_off));
                                                    }
                                                }
                                                if (fbsInfo.mDCtrl) {
                                                    stateText.append("D");
                                                    if (fbsInfo.mDOn) {
                                                        stateText.append(context.getResources().getString(R.string.text_open));
                                                    } else {
                                                        stateText.append(context.getResources().getString(R.string.text_switch_off));
                                                    }
                                                }
                                                conditionAction.setText(stateText.toString());
                                                if (data.type == 0) {
                                                    duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                                                } else {
                                                    duration.setText("");
                                                }
                                            }

                                        }
                                        break;
                                }
                                break;
                        }
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Threshold conditions: conditionUtil decodes the comparison direction and the
                // threshold from mValue, and they are joined as label + bigger or smaller + value
                // + unit. For example, a bigger-than condition with value 26 reads tem + bigger +
                // "26°C".
                case TEMPERATURE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo temperatureDevice = ActionTextHelper.findConditionDevice(conditionInfo);
                    if (temperatureDevice != null) {
                        conName.setText(temperatureDevice.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append(context.getResources().getString(R.string.text_tem));
                        if (Global.soLib.conditionUtil.getTempHumBigger(conditionInfo.mValue)) {
                            sb.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            sb.append(context.getResources().getString(R.string.text_smaller));
                        }
                        sb.append(Global.soLib.conditionUtil.getTempHumValue(conditionInfo.mValue)).append("°C");
                        conditionAction.setText(sb.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Illuminance has its own direction and value decoders and the "LUX" unit;
                // otherwise it follows the same layout as temperature.
                case ILLUMINANCE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo illuminanceDevice = ActionTextHelper.findConditionDevice(conditionInfo);
                    if (illuminanceDevice != null) {
                        conName.setText(illuminanceDevice.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append(context.getResources().getString(R.string.text_light_intensity));
                        if (Global.soLib.conditionUtil.getIlluminanceBigger(conditionInfo.mValue)) {
                            sb.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            sb.append(context.getResources().getString(R.string.text_smaller));
                        }
                        sb.append(Global.soLib.conditionUtil.getIlluminanceValue(conditionInfo.mValue)).append("LUX");
                        conditionAction.setText(sb.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Humidity reuses the temperature decoders getTempHumBigger and getTempHumValue,
                // and only the label and the "%" unit differ.
                case HUMIDITY:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo humidityDevice = ActionTextHelper.findConditionDevice(conditionInfo);
                    if (humidityDevice != null) {
                        conName.setText(humidityDevice.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append(context.getResources().getString(R.string.text_hum));
                        if (Global.soLib.conditionUtil.getTempHumBigger(conditionInfo.mValue)) {
                            sb.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            sb.append(context.getResources().getString(R.string.text_smaller));
                        }
                        sb.append(Global.soLib.conditionUtil.getTempHumValue(conditionInfo.mValue)).append("%");
                        conditionAction.setText(sb.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                    break;
                // Security-mode conditions need no device. The name view shows which mode (leave,
                // home, night or disarm) is the trigger, and the action text is cleared.
                case SECURITY_MODE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    conditionAction.setText("");
                    switch (conditionInfo.mSecurityType) {
                        case LEAVE:
                            conName.setText(R.string.text_go_out_alarm);
                            break;
                        case HOME:
                            conName.setText(R.string.text_at_home_alarm);
                            break;
                        case NIGHT:
                            conName.setText(R.string.text_night_alarm);
                            break;
                        case DISARM:
                            conName.setText(R.string.text_disarm);
                            break;
                        default:
                            break;
                    }
                    break;
                // Location conditions decode a level and an arrive/leave event from mValue. Level
                // 2 names one device and shows its arrive or leave text, levels 3 and 0 show group
                // arrive or leave text, and level 1 shows a single text whatever the event.
                case LOCATION:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo deviceInfo = null;
                    // The name is cleared first, so only level 2 fills it, with either the device
                    // name or the deleted-device text.
                    conName.setText("");
                    byte level = Global.soLib.conditionUtil.getLocationType(conditionInfo.mValue);
                    boolean state = Global.soLib.conditionUtil.getLocationEvent(conditionInfo.mValue);
                    switch (level) {
                        case 2:
                            deviceInfo = ActionTextHelper.findConditionDevice(conditionInfo);
                            // When the device is missing, only the name is set and no action text
                            // is written for this level.
                            if (deviceInfo == null) {
                                conName.setText(R.string.text_had_del_decive);
                            } else {
                                conName.setText(deviceInfo.mName);
                                if (state) {
                                    conditionAction.setText(R.string.text_part_in);
                                } else {
                                    conditionAction.setText(R.string.text_part_leave);
                                }
                            }
                            break;
                        case 3:
                            if (state) {
                                conditionAction.setText(R.string.text_some_part_in);
                            } else {
                                conditionAction.setText(R.string.text_some_part_leave);
                            }
                            break;
                        case 0:
                            if (state) {
                                conditionAction.setText(R.string.text_all_part_in);
                            } else {
                                conditionAction.setText(R.string.text_all_part_leave);
                            }
                            break;
                        case 1:
                            conditionAction.setText(R.string.text_some_and_or_part_in);
                            break;
                    }
                    // The duration rule runs after the level switch, so it applies to every
                    // location level alike.
                    if (data.type == 0) {
                        duration.setText(TimeFormat.formatDelayText(context, conditionInfo.mDuration));
                    } else {
                        duration.setText("");
                    }
                    break;
                // Valid-time window: begin and end are formatted as clock times behind their
                // labels, and mWeek is formatted as repeat days. The (byte) cast keeps only the
                // low eight bits of mWeek.
                case VALID_TIME:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(context.getResources().getString(R.string.text_valid_time));
                    startTime.setText(context.getResources().getString(R.string.text_start_time) + TimeFormat.formatClock(conditionInfo.mBegin));
                    endTime.setText(context.getResources().getString(R.string.text_end_time) + TimeFormat.formatClock(conditionInfo.mEnd));
                    repeat.setText(context.getResources().getString(R.string.text_repeat) + TimeFormat.formatWeekDays((byte) conditionInfo.mWeek, context));
                    break;
                // Every other condition type is shown as a timer: the weekday text goes into
                // startTime, the clock time mTime into endTime, and repeat is cleared so it holds
                // no text from an earlier bind.
                default:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(context.getResources().getString(R.string.text_control_timing));
                    startTime.setText(TimeFormat.formatWeekDays((byte) conditionInfo.mWeek, context));
                    repeat.setText("");
                    endTime.setText(TimeFormat.formatClock(conditionInfo.mTime));
                    break;
            }
        } else {
            // Action rows hide the condition block. A null deviceInfo shows the deleted-device
            // name and an unknown action; otherwise both texts come from ActionTextHelper.
            llCondition.setVisibility(View.GONE);
            llAction.setVisibility(View.VISIBLE);
            MarcoActionInfo marcoActionInfo = data.actionInfos.get(position);
            if (marcoActionInfo.deviceInfo == null) {
                actionName.setText(R.string.text_had_del_decive);
                action.setText(R.string.text_unknown);
            } else {
                actionName.setText(ActionTextHelper.describeActionDevice(context, marcoActionInfo));
                action.setText(ActionTextHelper.parseAction(context, marcoActionInfo));
            }
            // The delay text is set whether or not the device still exists, so a deleted device's
            // row still shows its delay.
            timeDely.setText(ActionTextHelper.describeDelayAction(marcoActionInfo, context));
            // Because isAdmin is final, one holder shows the same icon visibility for every action
            // row it binds.
            if (isAdmin) {
                timeDelyIv.setVisibility(View.VISIBLE);
                actionIv.setVisibility(View.VISIBLE);
            } else {
                timeDelyIv.setVisibility(View.GONE);
                actionIv.setVisibility(View.GONE);
            }
        }
    }


}
