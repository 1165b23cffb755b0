/*
 * Turns smart-home scene data into short, localized text for display. Each public method takes a
 * macro action, a trigger condition or a device record, decodes its encoded value through the
 * helpers reached via Global.soLib, and joins resource strings with names and numbers. parseAction
 * is the entry point for actions: it switches on the device's main type and sub-type, hands off to
 * the per-device describe methods, and wraps their strings in a SpannableStringBuilder.
 * describeMacroTriggers summarises a macro's triggers, using findConditionDevice and the door-lock
 * and feedback-switch helpers. Every method reads Global.homeInfo and Global.soLib at call time
 * and keeps no state of its own.
 */
package app.util5;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import app.device.DeviceUtils;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.BulbModeType;
import com.sylarex.smartPartner.global.been.MarcoActionInfo;
import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.BLEDimmerState;
import com.gl.ColorBulbState;
import com.gl.ColorTempCtrlInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroInfo;
import com.gl.PlugConditionInfo;
import com.gl.RelaySwitchCtrlInfo;
import com.gl.RoomInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.google.gson.Gson;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static formatters with no fields, so the result of each call depends on the home and device
 * lists the global handles return at that moment. Several methods read actionInfo when it is
 * present and otherwise fall back to timerAction, so the same text serves both scene actions and
 * timer actions. The methods that read actionInfo directly need it to be non-null.
 */
public class ActionTextHelper {
    /**
     * Builds the trigger label for an unlock by one stored physical password: the password's note,
     * or its numeric id, followed by the "open door lock" text in parentheses.
     */
    public static String describeDoorLockPassword(Context context, ConditionInfo conditionInfo, DeviceInfo deviceInfo) {
        // The password list is fetched for the current home on every call, so Global.homeInfo must
        // already be set. The list is not cached between calls.
        List<DoorLockPhysicalPassword> list = Global.soLib.slaveDoorLock.getPhysicalPasswordList(Global.homeInfo.mHomeId,
                deviceInfo.mDeviceId);
        StringBuilder nameStr = new StringBuilder();
        for (DoorLockPhysicalPassword info : list) {
            // The match is by password id only. Devices are already fixed by the deviceInfo
            // argument.
            if (info.mPasswordId == conditionInfo.mUnlockPWDID) {
                // A password without a note is shown by id instead. For example, id 5 with an
                // empty note gives "ID:5" before the suffix.
                if (TextUtils.isEmpty(info.mNote)) {
                    nameStr.append("ID:").append(info.mPasswordId);
                } else {
                    nameStr.append(info.mNote);
                }
                // Stops at the first password whose id matches. Any later duplicate ids are
                // ignored.
                break;
            }
        }
        // The parenthesised suffix is appended even when no password matched, so an unmatched id
        // yields only the suffix text.
        nameStr.append('(');
        nameStr.append(context.getString(R.string.text_open_door_lock));
        nameStr.append(')');
        return nameStr.toString();
    }

    /**
     * Resolves the device a trigger condition refers to by scanning a device list for the same sub
     * id and md5. Returns null when no home is loaded or when nothing matches. Callers treat null
     * as an invalid trigger.
     */
    public static DeviceInfo findConditionDevice(ConditionInfo conditionInfo) {
        // Without a current home there is no home id to query, so the method returns before
        // touching the room handle.
        if (Global.homeInfo == null) {
            return null;
        }
        List<DeviceInfo> deviceInfoList;
        // Location triggers are looked up in the location-part list rather than in the full device
        // list. For the "specified person" location case, the matched record is therefore a
        // location part, not a physical device.
        if (conditionInfo.mType == ConditionType.LOCATION) {// 如果是位置触发
            deviceInfoList = Global.soLib.roomHandle.getLocationPartList(Global.homeInfo.mHomeId);
        } else {
            deviceInfoList = Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId);
        }

        DeviceInfo deviceInfo = null;
        // A candidate matches only when both mSubId and mMd5 agree. The first match is returned.
        for (DeviceInfo candidate : deviceInfoList) {
            if (candidate.mSubId == conditionInfo.mSubId && candidate.mMd5.equals(conditionInfo.mMd5)) {
                // Logs each match at error level under a tag borrowed from another method. It is a
                // diagnostic only and does not affect the result.
                Log.e("getConditionDrawable", "findDev: " + candidate.mName);
                deviceInfo = candidate;
                break;
            }
        }
        return deviceInfo;
    }

    /**
     * Describes an action for an infrared AC from the database library. When the power state means
     * "on", the result is the open text, then the mode text, then the temperature with °C. Any
     * other power state gives the close text.
     */
    public static String describeAcAction(MarcoActionInfo mActionInfo, Context context) {
        // Decodes the encoded value from actionInfo when it is present, otherwise from
        // timerAction. The same formatter therefore covers scene actions and timer actions.
        DbAcCtrlInfo dbAcCtrlInfo = (mActionInfo.actionInfo != null) ?
                Global.soLib.actionUtil.getDBACValue(mActionInfo.actionInfo.mValue) :
                Global.soLib.actionUtil.getDBACValue(mActionInfo.timerAction.mValue);
        // In this encoding a power state of 0 is the "on" state. Every other value is rendered as
        // closing the AC.
        if (dbAcCtrlInfo.mPowerState == 0) {// 打开空调
            StringBuffer buffer = new StringBuffer();
            buffer.append(context.getResources().getString(R.string.text_open_ac));// 打开空调
            // Modes 0 to 4 each add one mode label. Any other mode adds nothing, and the
            // temperature still follows.
            switch (dbAcCtrlInfo.mMode) {
                case 0:// 自动
                    buffer.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1:// 制冷
                    buffer.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2:// 除湿
                    buffer.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3:// 送风
                    buffer.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4:// 制热
                    buffer.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
            }
            // The temperature is appended for every on-state, whatever the mode. For example, mode
            // 1 with 26 degrees gives the open text, the cooling text, then "26°C".
            buffer.append(dbAcCtrlInfo.mTemperature);
            buffer.append("°C");

            return buffer.toString();
        } else {// 关闭空调
            return context.getResources().getString(R.string.text_close_ac);
        }
    }

    /**
     * Describes an AC panel action. The wording depends on whether the device reports itself as
     * the second panel model. Only actionInfo is read, so this formatter is not meant for timer
     * actions.
     */
    public static String describeAcPanelAction(MarcoActionInfo mActionInfo, Context context) {
        // The panel state is decoded from the action's own value. Power, mode and temperature all
        // come from this one object.
        AcPanelStateInfo acPanelActionInfo = Global.soLib.actionUtil.acPanelState(mActionInfo.actionInfo.mValue);
        if (acPanelActionInfo.mPower) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getResources().getString(R.string.text_open_acpanel));// 打开空调面板
            // The second panel model uses both mode values for cooling, with an " I" or " II"
            // suffix. Mode 0 gives the cold text with " I", and mode 1 gives it with " II".
            if (mActionInfo.deviceInfo.getSlaveType() == SlaveType.AIR_CON_PANEL_2) {
                switch (acPanelActionInfo.mMode) {
                    case 0:
                        builder.append(context.getResources().getString(R.string.text_ac_mode_cold));
                        builder.append(" I");
                        break;
                    case 1:
                        builder.append(context.getResources().getString(R.string.text_ac_mode_cold));
                        builder.append(" II");
                        break;
                }
            } else {
                // Other panels map mode 0 to cooling and mode 1 to heating. Unlisted modes add no
                // mode text.
                switch (acPanelActionInfo.mMode) {
                    case 0:// 制冷
                        builder.append(context.getResources().getString(R.string.text_ac_mode_cold));
                        break;
                    case 1:// 制热
                        builder.append(context.getResources().getString(R.string.text_ac_mode_heat));
                        break;
                }
            }
            // The temperature follows the mode text directly, with no separator.
            builder.append(acPanelActionInfo.mTemperature);
            builder.append("°C");

            return builder.toString();
        } else {// 关闭空调面板
            return context.getResources().getString(R.string.text_close_acpanel);
        }
    }

    /**
     * Renders an action's delay as text, choosing the shortest of three forms: seconds only,
     * minutes and seconds, or hours, minutes and seconds.
     */
    public static String describeDelayAction(MarcoActionInfo mActionInfo, Context context) {
        // As with the other action formatters, the delay comes from actionInfo when set, else from
        // timerAction. It is treated as a count of seconds.
        int delay = (mActionInfo.actionInfo != null) ? mActionInfo.actionInfo.mDelay : mActionInfo.timerAction.mDelay;
        // A zero delay is rendered as "execute immediately" rather than as a zero-second delay.
        if (delay == 0) {
            return context.getResources().getString(R.string.text_excute_at_once);
        } else {
            // Splits the seconds into hours, minutes and seconds. For example, 3725 gives hour 1,
            // minute 2 (125 / 60) and second 5.
            int hour = delay / 3600;
            int minute = delay % 3600 / 60;
            int second = delay % 60;

            // With no hours and no minutes, only seconds are shown (45 gives the 45-second form).
            // With minutes but no hours, hours are omitted (90 gives 1 minute 30 seconds). Any
            // nonzero hour uses the full form, even if minutes or seconds are zero.
            if (hour == 0 && minute == 0) {
                // 设置延时执行动作
                return new StringBuffer().append(context.getResources().getString(R.string.text_delay)).append(second)
                        .append(context.getResources().getString(R.string.text_second))
                        .append(context.getResources().getString(R.string.text_excute_delay)).toString();
            } else if (hour == 0 && minute != 0) {
                // 设置延时执行动作
                return new StringBuffer().append(context.getResources().getString(R.string.text_delay))
                        .append(minute).append(context.getResources().getString(R.string.text_scene_minute))
                        .append(second).append(context.getResources().getString(R.string.text_second))
                        .append(context.getResources().getString(R.string.text_excute_delay)).toString();
            } else {
                // 设置延时执行动作
                return new StringBuffer().append(context.getResources().getString(R.string.text_delay)).append(hour)
                        .append(context.getResources().getString(R.string.text_scene_hour1)).append(minute)
                        .append(context.getResources().getString(R.string.text_scene_minute)).append(second)
                        .append(context.getResources().getString(R.string.text_second))
                        .append(context.getResources().getString(R.string.text_excute_delay)).toString();
            }
        }
    }

    /**
     * Describes a camera action as "set PTZ to" followed by the preset name stored on actionInfo.
     * A null name is appended as the text "null" by StringBuffer.
     */
    public static String describePtzAction(MarcoActionInfo mActionInfo, Context context) {
        return new StringBuffer().append(context.getString(R.string.text_set_ptz_to)).append(mActionInfo.actionInfo.mPtzName).toString();
    }


    /**
     * Describes a color bulb action. When the bulb is on, the text is a bracketed scene-mode
     * label, or a color-and-brightness line when no known mode matches. When it is off, the text
     * is the switch-off label. Returns spannable text so a color marker can be tinted.
     */
    public static SpannableStringBuilder describeBulbAction(MarcoActionInfo mActionInfo, Context context) {
        StringBuffer buffer = new StringBuffer();
        // The bulb state is decoded from actionInfo's value only. Timer actions are not handled
        // here.
        ColorBulbState colorBulbState = Global.soLib.actionUtil.getColorBulbActionInfo(mActionInfo.actionInfo.mValue);
        if (colorBulbState.mOnOff) {// 开
            // Each known BulbModeType is compared by its numeric mode and gives "[mode name]" plus
            // the mode label. Mode checks run in order, and the first equal mode wins.
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_dinner_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_sunlight_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_reading_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_sleep_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_movie_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_3_chang_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_3_flash_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_7_chang_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_7_flash_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                buffer.append("[").append(context.getString(R.string.text_bulb_7_gradient_mode))
                        .append("]").append(context.getString(R.string.text_ir_lib_label_model));
            } else {
                // Any mode outside the listed ones is shown as a plain color setting with the
                // brightness. The RGB values are logged so they can be matched against the span
                // applied below.
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                buffer.append(context.getString(R.string.text_bulb_color)).append("  ")
                        .append(context.getResources().getString(R.string.text_bulb_color_br))
                        .append(colorBulbState.mBrightness);
            }
        } else {// 关
            buffer.append(context.getResources().getString(R.string.text_switch_off));
        }
        // The marker search runs on the final string, so it also covers a marker that comes from
        // any of the resource strings appended above.
        String colorStr = buffer.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(colorStr);
        // A span is added only when the text contains the ● character. For example, if ● sits at
        // index 4, the span covers indices 4 to 5.
        if (colorStr.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + colorStr);
            // The span color is built with full alpha from the state's red, green and blue values.
            // Only the first ● is tinted, because indexOf returns its position.
            builder.setSpan(new ForegroundColorSpan(Color.argb(0xFF, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue)), colorStr
                    .indexOf("●"), colorStr.indexOf("●") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    /**
     * Names the key pressed on a custom remote. Fully custom remotes look up the user's stored key
     * names. Other custom types map the key code onto KeyType labels, with some wording varying
     * for TV remotes.
     */
    public static String describeCustomRemoteKey(MarcoActionInfo actionInfo, Context context) {
        // The device sub-type is used as an ordinal of CustomType. It must be within that enum's
        // range, or the array lookup throws.
        if (CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.CUSTOM) {
            // The user-defined key list for this remote is fetched for the current home, so
            // Global.homeInfo must be set.
            List<KeyInfo> keyInfoList = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, actionInfo.deviceInfo.mDeviceId);
            // The key id is decoded from actionInfo when present, else from timerAction. It is
            // compared as a byte against each stored key id.
            byte value = actionInfo.actionInfo != null ? Global.soLib.actionUtil.getRCKey(actionInfo.actionInfo.mValue) :
                    Global.soLib.actionUtil.getRCKey(actionInfo.timerAction.mValue);
            // Returns the name of the first stored key with that id. If none matches, the method
            // falls through to the unknown text.
            for (KeyInfo keyInfo : keyInfoList) {
                if (keyInfo.mKeyId == value) {
                    return keyInfo.mName;
                }
            }
            return context.getString(R.string.text_unknown);
        }

        // The TV flag only changes the wording of the CTL_SET and CTL_MODE keys below.
        boolean isTv = CustomType.values()[actionInfo.deviceInfo.mSubType] == CustomType.TV;

        // The same key code is read again for the built-in key table. Because it is a byte widened
        // to int, it may be negative.
        int key = actionInfo.actionInfo != null ? Global.soLib.actionUtil.getRCKey(actionInfo.actionInfo.mValue) :
                Global.soLib.actionUtil.getRCKey(actionInfo.timerAction.mValue);
        // Stored key codes are one-based while KeyType ordinals are zero-based. So code 1 maps to
        // KeyType.values()[0].
        int newKey = key - 1;
        // Codes of 0 or less, or beyond the last KeyType, fall to the unknown text instead of
        // indexing past the enum.
        if (newKey >= 0 && newKey < KeyType.values().length) {
            StringBuffer sb = new StringBuffer();
            switch (KeyType.values()[newKey]) {
                case CTL_SWITCH:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_switch));// 开关
                    break;
                case CTL_VOL_UP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));// 音量+
                    break;
                case CTL_VOL_DOWN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));// 音量-
                    break;
                case CTL_CH_UP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));// 频道+
                    break;
                case CTL_CH_DOWN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));// 频道-
                    break;
                case CTL_TIME:
                    sb.append(context.getResources().getString(R.string.text_control_timing));// 计时
                    break;
                case CTL_PLUG:
                    // These two keys are shown as bare plus and minus symbols rather than resource
                    // strings.
                    sb.append("+");// +
                    break;
                case CTL_LIGHT:
                    sb.append("-");// -
                    break;
                case CTL_SET:
                    // On a TV the settings key is labelled as mode. Other custom devices show it
                    // as settings.
                    if (isTv) {
                        sb.append(context.getResources().getString(R.string.text_default_tv_mode));// 模式
                    } else {
                        sb.append(context.getResources().getString(R.string.text_default_tv_setting));// 设置
                    }
                    break;
                case CTL_PURITY:// 净味
                    sb.append(context.getResources().getString(R.string.text_ctl_purity));
                    break;
                case CTL_WIND_DIR:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_dir));// 风向
                    break;
                case CTL_WIND_SPEED:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_speed));// 风速
                    break;
                case CTL_WIND_CLASS:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_manual_wind_class));// 风类
                    break;
                case CTL_AVTV:
                    sb.append(context.getResources().getString(R.string.text_tv_avtv));// AV/TV
                    break;
                case CTL_UP:
                    sb.append(context.getResources().getString(R.string.default_tv_up));// 上
                    break;
                case CTL_DOWN:
                    sb.append(context.getResources().getString(R.string.default_tv_down));// 下
                    break;
                case CTL_LEFT:
                    sb.append(context.getResources().getString(R.string.default_tv_left));// 左
                    break;
                case CTL_RIGHT:
                    sb.append(context.getResources().getString(R.string.default_tv_right));// 右
                    break;
                case CTL_OK:
                    sb.append(context.getResources().getString(R.string.default_tv_ok));// 确认
                    break;
                case CTL_RETURN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_back));// 返回
                    break;
                case CTL_O2:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_o2));// o2清洁
                    break;
                case CTL_EXIT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_exit));// 退出
                    break;
                case CTL_FRESH:
                    sb.append(context.getResources().getString(R.string.text_ctl_fresh));// 空调--新风
                    break;
                case CTL_DEODORATE:
                    sb.append(context.getResources().getString(R.string.text_ctl_deodorate));// 空调--除味
                    break;
                case CTL_AUTO:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_auto));// 自动
                    break;
                case CTL_COOL_WIND:
                    sb.append(context.getResources().getString(R.string.text_default_cool_wind));// 冷风
                    break;
                case CTL_COOL:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_cold));// 制冷
                    break;
                case CTL_HEAT:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_heat));// 制热
                    break;
                case CTL_WIND:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_wind));// 送风
                    break;
                case CTL_DRY:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_clearwet));// 除湿
                    break;
                case CTL_LED:
                    sb.append(context.getResources().getString(R.string.text_ctl_light));// 灯光
                    break;
                case CTL_POWER_SAVE:
                    sb.append(context.getResources().getString(R.string.text_ctl_power_save));// 节能
                    break;
                case CTL_CHANGE_BG:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_change_bg));// 换背景
                    break;
                case CTL_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));// 静音
                    break;
                case CTL_MODE:
                    // On a TV the mode key is labelled as picture. Other custom devices show it as
                    // mode.
                    if (isTv) {
                        sb.append(context.getResources().getString(R.string.text_default_tv_screen));// 画面
                    } else {
                        sb.append(context.getResources().getString(R.string.text_ir_lib_label_model));// 模式
                    }
                    break;
                case CTL_SLEEP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_sleep));// 睡眠
                    break;
                case CTL_FORWARD:
                    sb.append(context.getResources().getString(R.string.text_foreward));// 快进
                    break;
                case CTL_BACKWARD:
                    sb.append(context.getResources().getString(R.string.text_backward));// 快退
                    break;
                case CTL_NEXT:
                    sb.append(context.getResources().getString(R.string.text_next_one));// 下一个
                    break;
                case CTL_PRE:
                    sb.append(context.getResources().getString(R.string.text_pre));// 上一个
                    break;
                case CTL_PLAY_STOP:
                    sb.append(context.getResources().getString(R.string.text_play_stop));// 播放
                    break;
                case CTL_REPEAT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_repeat));// 重复
                    break;
                case CTL_RANDOM:
                    sb.append(context.getResources().getString(R.string.text_default_tv_random));// 随机
                    break;
                case CTL_MOVE_OUT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_move_out));// 推出
                    break;
                case CTL_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));// 菜单
                    break;
                case CTL_COLLECT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_favourite));// 收藏
                    break;
                case CTL_DEL:
                    sb.append(context.getResources().getString(R.string.text_default_tv_del));// 删除
                    break;
                case CTL_ROUND_BTN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_round_btn));// 环绕按钮
                    break;
                case CTL_0:
                    sb.append("0");
                    break;
                case CTL_1:
                    sb.append("1");
                    break;
                case CTL_2:
                    sb.append("2");
                    break;
                case CTL_3:
                    sb.append("3");
                    break;
                case CTL_4:
                    sb.append("4");
                    break;
                case CTL_5:
                    sb.append("5");
                    break;
                case CTL_6:
                    sb.append("6");
                    break;
                case CTL_7:
                    sb.append("7");
                    break;
                case CTL_8:
                    sb.append("8");
                    break;
                case CTL_9:
                    sb.append("9");
                    break;
                case CTL_CURTAIN_OPEN:
                    sb.append(context.getResources().getString(R.string.text_curtain_open));// 窗帘打开
                    break;
                case CTL_CURTAIN_CLOSE:
                    sb.append(context.getResources().getString(R.string.text_curtain_close));// 窗帘关闭
                    break;
                case CTL_CURTAIN_STOP:
                    sb.append(context.getResources().getString(R.string.text_curtain_stop));// 窗帘停止
                    break;
                case CTL_LIGHT_ON:
                    sb.append(context.getResources().getString(R.string.text_light_on));// 开灯
                    break;
                case CTL_LIGHT_OFF:
                    sb.append(context.getResources().getString(R.string.text_light_off));// 关灯
                    break;
                case CTL_HOME:
                    sb.append(context.getResources().getString(R.string.text_app_home));// home键
            }
            // A KeyType with no case here leaves the buffer empty, so the result is an empty
            // string rather than the unknown text.
            return sb.toString();
        } else {
            return context.getString(R.string.text_unknown);
        }
    }

    /**
     * Names an IPTV box key, decoding the key code from actionInfo or from timerAction. Unlisted
     * key types give an empty string.
     */
    public static String describeIptvKey(MarcoActionInfo actionInfo, Context context) {
        byte keyType = actionInfo.actionInfo != null ? Global.soLib.actionUtil.getRCKey(actionInfo.actionInfo.mValue) :
                Global.soLib.actionUtil.getRCKey(actionInfo.timerAction.mValue);
        StringBuffer sb = new StringBuffer();
        // The decoded byte is used directly as a DbIptvKeyType ordinal, so it must be within the
        // enum's range. Unlike the custom-remote path, there is no offset of one.
        switch (DbIptvKeyType.values()[keyType]) {
            case IPTV_POWER:
                sb.append(context.getResources().getString(R.string.text_ir_lib_label_switch));// 开关
                break;
            case IPTV_VOLPLUSE:
                sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));// 音量+
                break;
            case IPTV_VOLMINUS:
                sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));// 音量-
                break;
            case IPTV_MENU:
                sb.append(context.getResources().getString(R.string.text_default_tv_menu));// 菜单
                break;
            case IPTV_STEEING:
                sb.append(context.getResources().getString(R.string.text_default_tv_setting));// 设置
                break;
            case IPTV_HOME:
                sb.append(context.getResources().getString(R.string.text_app_home));// home键
                break;
            case IPTV_BACK:
                sb.append(context.getResources().getString(R.string.text_default_tv_back));// 返回
                break;
            case IPTV_UP:
                sb.append(context.getResources().getString(R.string.default_tv_up));// 上
                break;
            case IPTV_DOWN:
                sb.append(context.getResources().getString(R.string.default_tv_down));// 下
                break;
            case IPTV_LEFT:
                sb.append(context.getResources().getString(R.string.default_tv_left));// 左
                break;
            case IPTV_RIGHT:
                sb.append(context.getResources().getString(R.string.default_tv_right));// 右
                break;
            case IPTV_OK:
                sb.append(context.getResources().getString(R.string.default_tv_ok));// 确认
                break;
        }
        return sb.toString();
    }


    /**
     * Names a key for a database TV or set-top box. The isTv flag chooses which key enum the
     * decoded byte indexes.
     */
    public static String describeTvOrStbKey(MarcoActionInfo actionInfo, boolean isTv, Context context) {
        byte keyType = actionInfo.actionInfo != null ? Global.soLib.actionUtil.getRCKey(actionInfo.actionInfo.mValue) :
                Global.soLib.actionUtil.getRCKey(actionInfo.timerAction.mValue);

        StringBuffer sb = new StringBuffer();
        // The same byte means different keys for the two device kinds, so it is read as a
        // DbTvKeyType ordinal for a TV and as a DbStbKeyType ordinal otherwise.
        if (isTv) {
            // The byte must be a valid DbTvKeyType ordinal. Keys without a case, if any, leave the
            // text empty.
            switch (DbTvKeyType.values()[keyType]) {
                case TV_POWER:
                    sb.append(context.getResources().getString(R.string.text_ir_lib_label_switch));// 开关
                    break;
                case TV_SOUNDPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));// 音量+
                    break;
                case TV_SOUNDMINES:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));// 音量-
                    break;
                case TV_CHPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));// 频道+
                    break;
                case TV_CHMINUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));// 频道-
                    break;
                case TV_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));// 菜单
                    break;
                case TV_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));// 静音
                    break;
                case TV_SLEEP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_sleep));// 睡眠
                    break;
                case TV_LEFT:
                    sb.append(context.getResources().getString(R.string.default_tv_left));// 左
                    break;
                case TV_RIGHT:
                    sb.append(context.getResources().getString(R.string.default_tv_right));// 右
                    break;
                case TV_UP:
                    sb.append(context.getResources().getString(R.string.default_tv_up));// 上
                    break;
                case TV_DOWN:
                    sb.append(context.getResources().getString(R.string.default_tv_down));// 下
                    break;
                case TV_DONE:
                    sb.append(context.getResources().getString(R.string.default_tv_ok));// 确认
                    break;
                case TV_AVTV:
                    sb.append(context.getResources().getString(R.string.text_tv_avtv));// AV/TV
                    break;
                case TV_PINGXIAN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_screen));// 画面
                    break;
                case TV_ZHISHI:
                    sb.append(context.getResources().getString(R.string.text_default_tv_mode));// 模式
                    break;
                case TV_0:
                    sb.append("0");
                    break;
                case TV_1:
                    sb.append("1");
                    break;
                case TV_2:
                    sb.append("2");
                    break;
                case TV_3:
                    sb.append("3");
                    break;
                case TV_4:
                    sb.append("4");
                    break;
                case TV_5:
                    sb.append("5");
                    break;
                case TV_6:
                    sb.append("6");
                    break;
                case TV_7:
                    sb.append("7");
                    break;
                case TV_8:
                    sb.append("8");
                    break;
                case TV_9:
                    sb.append("9");
                    break;
            }
        } else {
            // The byte must be a valid DbStbKeyType ordinal. The set-top box table has no power
            // case, so such keys give an empty string.
            switch (DbStbKeyType.values()[keyType]) {
                case STB_SOUNDPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));// 音量+
                    break;
                case STB_SOUNDMINUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));// 音量-
                    break;
                case STB_CHPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));// 频道+
                    break;
                case STB_CHMINUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));// 频道-
                    break;
                case STB_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));// 菜单
                    break;
                case STB_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));// 静音
                    break;
                case STB_LOVE:
                    sb.append(context.getResources().getString(R.string.text_default_tv_favourite));// 收藏
                    break;
                case STB_SET:
                    sb.append(context.getResources().getString(R.string.text_default_tv_setting));// 设置
                    break;
                case STB_RETURN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_back));// 返回
                    break;
                case STB_EXIT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_exit));// 退出
                    break;
                case STB_WAIT:
                    sb.append(context.getResources().getString(R.string.text_stb_wait));// 等待
                    break;
                case STB_LEFT:
                    sb.append(context.getResources().getString(R.string.default_tv_left));// 左
                    break;
                case STB_RIGHT:
                    sb.append(context.getResources().getString(R.string.default_tv_right));// 右
                    break;
                case STB_UP:
                    sb.append(context.getResources().getString(R.string.default_tv_up));// 上
                    break;
                case STB_DOWN:
                    sb.append(context.getResources().getString(R.string.default_tv_down));// 下
                    break;
                case STB_OK:
                    sb.append(context.getResources().getString(R.string.default_tv_ok));// 确认
                    break;
                case STB_0:
                    sb.append("0");
                    break;
                case STB_1:
                    sb.append("1");
                    break;
                case STB_2:
                    sb.append("2");
                    break;
                case STB_3:
                    sb.append("3");
                    break;
                case STB_4:
                    sb.append("4");
                    break;
                case STB_5:
                    sb.append("5");
                    break;
                case STB_6:
                    sb.append("6");
                    break;
                case STB_7:
                    sb.append("7");
                    break;
                case STB_8:
                    sb.append("8");
                    break;
                case STB_9:
                    sb.append("9");
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Builds the device label for an action: the device name, its room in parentheses and, for
     * AC-manager devices, a count of targeted units and the subsystem they belong to.
     */
    public static String describeActionDevice(Context context, MarcoActionInfo mActionInfo) {
        StringBuilder nameStr = new StringBuilder();
        nameStr.append(mActionInfo.deviceInfo.mName);
        // Room id 0 is shown as the default room, and the method returns at once. So the
        // AC-manager suffix below is never added for such devices.
        if (mActionInfo.deviceInfo.mRoomId == 0) {
            nameStr.append('(');
            nameStr.append(context.getResources().getString(R.string.text_default_room));
            nameStr.append(')');
            return nameStr.toString();
        }
        // Room names are looked up in the current home's room list on each call.
        List<RoomInfo> roomInfoList = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        // The first room with the same id supplies the parenthesised name. If no room matches, no
        // parentheses are appended at all.
        for (RoomInfo roomInfo : roomInfoList) {
            if (mActionInfo.deviceInfo.mRoomId == roomInfo.mRoomId) {
                nameStr.append('(');
                nameStr.append(roomInfo.mName);
                nameStr.append(')');
                break;
            }
        }
        // Only AC-manager devices get the extra unit and subsystem text. Other devices end with
        // the room.
        if (mActionInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(mActionInfo.deviceInfo.mSubType) == SylarexType.AC_MANAGE) {
            nameStr.append(' ');
            // An empty sub-id list means the action targets all units. Otherwise the count is
            // shown with a unit word; for example, three sub ids give "3" followed by the unit
            // text.
            if (mActionInfo.actionInfo.mSubIdList.size() == 0) {
                nameStr.append(context.getString(R.string.evttype_all));
            } else {
                nameStr.append(mActionInfo.actionInfo.mSubIdList.size());
                nameStr.append(context.getString(R.string.text_units_ge));
            }
            // Reads actionInfo directly, so this path requires a scene action rather than a timer
            // action.
            AcManageCtrlInfo acCtrlInfo = Global.soLib.actionUtil.getAcManageActionInfo(mActionInfo.actionInfo.mValue);
            // The four AIR_CON control types are labelled as the air subsystem, and the three
            // FRESH types as the fresh-air subsystem.
            switch (acCtrlInfo.mCtrlType) {
                case AIR_CON_POWER:
                case AIR_CON_MODE:
                case AIR_CON_TEMPERATURE:
                case AIR_CON_SPEED:
                    nameStr.append(context.getString(R.string.text_center_slave_air));
                    break;
                case FRESH_POWER:
                case FRESH_MODE:
                case FRESH_SPEED:
                    nameStr.append(context.getString(R.string.text_center_slave_fresh));
                    break;
                // Every other control type, including any added later, is labelled as the heating
                // subsystem.
                default:
                    nameStr.append(context.getString(R.string.text_center_slave_heat));
                    break;
            }
        }
        return nameStr.toString();
    }

    /**
     * Describes a feedback-switch action from its encoded value. The returned StringBuffer is also
     * reused directly by describeSlaveAction.
     */
    public static StringBuffer describeFeedbackSwitchAction(String mValue, Context context) {
        StringBuffer buffer = new StringBuffer();
        SwitchCtrlInfo switchCtrlInfo = Global.soLib.actionUtil.getFeedbackSwicthActionInfo(mValue);
        // In the rock-back form, the text lists the controlled channels and then a single on/off
        // label. The per-channel on flags are not shown.
        if (switchCtrlInfo.mRockBack) {// 如果是回路
            // With no channel controlled, the text says the switch is not controlled.
            if (switchCtrlInfo.mACtrl || switchCtrlInfo.mBCtrl || switchCtrlInfo.mCCtrl || switchCtrlInfo.mDCtrl) {// 如果受控
                if (switchCtrlInfo.mACtrl) {// 可以进行不同回路的控制
                    buffer.append("A");
                }
                if (switchCtrlInfo.mBCtrl) {
                    buffer.append("B");
                }
                if (switchCtrlInfo.mCCtrl) {
                    buffer.append("C");
                }
                if (switchCtrlInfo.mDCtrl) {
                    buffer.append("D");
                }
                // For example, A and C controlled gives "AC" followed by the on/off state text.
                buffer.append(context.getResources().getString(R.string.text_state_onoff));
            } else {
                buffer.append(context.getResources().getString(R.string.text_not_control));
            }
        } else {
            // These flags are set only when all four channels are controlled. A partly controlled
            // switch always takes the per-channel branch.
            boolean allStartOn = false;// 是否全开
            boolean allStartOff = false;// 是否全关
            // All four channels on gives "all on" and none on gives "all off". A mix of on and off
            // sets neither flag and falls to the per-channel listing.
            if (switchCtrlInfo.mACtrl && switchCtrlInfo.mBCtrl && switchCtrlInfo.mCCtrl && switchCtrlInfo.mDCtrl) {// 全受控
                if (switchCtrlInfo.mAOn && switchCtrlInfo.mBOn && switchCtrlInfo.mCOn && switchCtrlInfo.mDOn) {// 全开
                    allStartOn = true;
                } else if (switchCtrlInfo.mAOn || switchCtrlInfo.mBOn || switchCtrlInfo.mCOn || switchCtrlInfo.mDOn) {// 部分开

                } else {// 全关
                    allStartOff = true;
                }
            }

            // "All on" and "all off" replace the per-channel text entirely.
            if (allStartOn) {
                buffer.append(context.getResources().getString(R.string.text_all_on));
            } else if (allStartOff) {
                buffer.append(context.getResources().getString(R.string.text_all_off));
            } else {
                // Each controlled channel adds its letter and either the open or the switch-off
                // label, in order A to D. For example, A on and B off with only those two
                // controlled gives "A" open, then "B" off.
                if (switchCtrlInfo.mACtrl) {
                    buffer.append("A");
                    if (switchCtrlInfo.mAOn) {// 打开
                        buffer.append(context.getResources().getString(R.string.text_open));
                    } else {// 关闭
                        buffer.append(context.getResources().getString(R.string.text_switch_off));
                    }
                }
                if (switchCtrlInfo.mBCtrl) {
                    buffer.append("B");
                    if (switchCtrlInfo.mBOn) {// 打开
                        buffer.append(context.getResources().getString(R.string.text_open));
                    } else {// 关闭
                        buffer.append(context.getResources().getString(R.string.text_switch_off));
                    }
                }
                if (switchCtrlInfo.mCCtrl) {
                    buffer.append("C");
                    if (switchCtrlInfo.mCOn) {// 打开
                        buffer.append(context.getResources().getString(R.string.text_open));
                    } else {// 关闭
                        buffer.append(context.getResources().getString(R.string.text_switch_off));
                    }
                }
                if (switchCtrlInfo.mDCtrl) {
                    buffer.append("D");
                    if (switchCtrlInfo.mDOn) {// 打开
                        buffer.append(context.getResources().getString(R.string.text_open));
                    } else {// 关闭
                        buffer.append(context.getResources().getString(R.string.text_switch_off));
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * 获取反馈开关触发的文字描述
     */
    private static String describeFeedbackSwitchCondition(Context context, DeviceInfo dev, ConditionInfo macroTrigger) {
        // Decodes the condition value with the condition helper rather than the action helper,
        // because triggers and actions use separate encodings.
        StringBuffer buffer = new StringBuffer();
        SwitchCtrlInfo switchCtrl = Global.soLib.conditionUtil.getFBSConditionInfo(macroTrigger.mValue);
        // The device name comes first. Each controlled channel then adds its letter and a turn-on
        // or turn-off label, in order A to D.
        buffer.append(dev.mName);
        // Channels not marked as controlled are skipped. With none controlled, only the device
        // name is returned.
        if (switchCtrl.mACtrl) {
            buffer.append("A");
            if (switchCtrl.mAOn) {
                buffer.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                buffer.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (switchCtrl.mBCtrl) {
            buffer.append("B");
            if (switchCtrl.mBOn) {
                buffer.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                buffer.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (switchCtrl.mCCtrl) {
            buffer.append("C");
            if (switchCtrl.mCOn) {
                buffer.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                buffer.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        if (switchCtrl.mDCtrl) {
            buffer.append("D");
            if (switchCtrl.mDOn) {
                buffer.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                buffer.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        return buffer.toString();
    }

    /**
     * Describes a multi-channel action: the channel label, the selected channel numbers separated
     * by commas, then the status label and on or off.
     */
    public static String describeMtAction(MarcoActionInfo mActionInfo, Context context) {
        // The on flag and the channel list are decoded separately from the same actionInfo value.
        // Timer actions are not handled here.
        boolean isOn = Global.soLib.actionUtil.getMTSActionInfoIsOn(mActionInfo.actionInfo.mValue);
        ArrayList<Integer> list = Global.soLib.actionUtil.getMTSActionInfoRoadList(mActionInfo.actionInfo.mValue);
        StringBuffer buffer = new StringBuffer();
        buffer.append(context.getString(R.string.text_mt_road));
        // Commas go between entries only. For example, channels 1, 3 and 4 give "1,3,4", and an
        // empty list leaves nothing before the space.
        for (int i = 0; i < list.size(); i++) {// 显示当前选中的回路
            buffer.append(list.get(i));
            if (i < list.size() - 1) {// 倒数第二个才显示逗号
                buffer.append(",");
            }
        }
        // A space separates the channel list from the status text even when the list is empty.
        buffer.append(" ");
        buffer.append(context.getString(R.string.text_slave_status));
        if (isOn) {
            buffer.append(context.getString(R.string.text_mt_action_on));
        } else {
            buffer.append(context.getString(R.string.text_mt_action_off));
        }
        return buffer.toString();
    }


    /**
     * Produces a one-line summary of a macro's triggers. It walks the trigger list and stops at
     * the first trigger it can describe. If the last trigger is reached with none valid, it
     * appends a "no valid condition" note. Auto-off macros and macros with no triggers get the "no
     * condition" text instead.
     */
    public static String describeMacroTriggers(Context context, MacroInfo mInfo) {
        StringBuffer buffer = new StringBuffer();
        // The counter lets the loop tell when it has reached the last trigger without any valid
        // one, so the "no valid condition" note is added only once, at the end.
        int index = 0;// 用于记录遍历到第几个
        // A macro with auto-run off is summarised as having no condition, whatever its trigger
        // list holds.
        if (mInfo.mAutoOn) {
            if (mInfo.mTriggers.size() > 0) {
                // Triggers are tried in list order. Invalid ones append nothing, so the output
                // comes from the first valid trigger alone.
                for (ConditionInfo macroTrigger : mInfo.mTriggers) {
                    boolean valid = false;// 是否有效
                    index++;
                    // The default branch is written first but, as in any Java switch, it handles
                    // every condition type not listed below. Here that means time triggers: the
                    // weekday mask cast to a byte, then the clock time. Such triggers are always
                    // valid.
                    switch (macroTrigger.mType) {
                        default:
                            buffer.append(TimeFormat.formatWeekDays((byte) macroTrigger.mWeek, context));
                            buffer.append(TimeFormat.formatClock(macroTrigger.mTime));
                            valid = true;
                            break;
                        case DEVICE:
                        case UNLOCK: {
                            // Device and unlock triggers need their device to still exist. A
                            // missing device leaves the trigger invalid and appends nothing.
                            DeviceInfo dev = findConditionDevice(macroTrigger);
                            if (dev != null) {
                                valid = true;
                                // Sylarex devices switch on their Sylarex type, RF315M devices get
                                // a third-party label, and every other main type is treated as a
                                // slave and routed by slave-type ordinal.
                                switch (dev.mMainType) {
                                    case SYLAREX:
                                        switch (DeviceUtils.getSylarexType(dev.mSubType)) {
                                            // All four feedback-switch sizes share the per-channel
                                            // condition text.
                                            case FEEDBACK_SWITCH_1:
                                            case FEEDBACK_SWITCH_2:
                                            case FEEDBACK_SWITCH_3:
                                            case FEEDBACK_SWITCH_4:
                                                buffer.append(describeFeedbackSwitchCondition(context, dev, macroTrigger));
                                                break;
                                            // For sockets, power mode describes the start or stop
                                            // of power monitoring. Otherwise the text follows the
                                            // on state of channel A alone.
                                            case PLUG:// WiFi插座通用版
                                            case PLUG_POWER:// WiFi插座动力版
                                            case PLUG_FOUR:// WiFi四孔插座
                                                // The socket condition is decoded with the Wi-Fi
                                                // socket condition helper, which returns both the
                                                // power-mode flags and a switch state.
                                                PlugConditionInfo plugInfo = Global.soLib.conditionUtil.getWiFiSocketConditionInfo(macroTrigger.mValue);
                                                buffer.append(dev.mName);
                                                if (plugInfo.mIsPowerMode) {
                                                    if (plugInfo.mIsPowerStart) {
                                                        buffer.append(context.getResources().getString(R.string.text_socket_power_on)); // 开启功率监测
                                                    } else {
                                                        buffer.append(context.getResources().getString(R.string.text_socket_power_off)); // 关闭功率监测
                                                    }
                                                } else {
                                                    if (plugInfo.mSwitchCtrlInfo.mAOn) {
                                                        buffer.append(context.getResources().getString(R.string.text_socket_on)); // 打开
                                                    } else {
                                                        buffer.append(context.getResources().getString(R.string.text_socket_off)); // 关闭
                                                    }
                                                }
                                                break;
                                            // Other Sylarex device types mark the trigger valid
                                            // but add no text, so the summary for such a trigger
                                            // is empty.
                                            default:
                                                break;
                                        }
                                        break;
                                    case RF315M:
                                        buffer.append(dev.mName);
                                        buffer.append(context.getResources().getString(R.string.text_third_part_dev));
                                        break;
                                    // Slave types are matched by ordinal, so the numeric cases
                                    // depend on the declaration order of SlaveType. Reordering
                                    // that enum would send devices to the wrong branch.
                                    default:
                                        SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(dev.mSubType);
                                        // 按从设备类型的序号区分
                                        switch (slaveType.ordinal()) {
                                            // Ordinals 30 to 33 all read the same boolean from the
                                            // condition value. They differ only in the pair of
                                            // labels appended after the device name.
                                            case 30:// 门磁
                                                if (Global.soLib.conditionUtil.getDoorMotionState(macroTrigger.mValue)) {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_door_open));// 打开
                                                } else {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_door_close));// 关闭
                                                }
                                                break;
                                            // Ordinal 31 uses that boolean to choose between the
                                            // people-present and no-people labels.
                                            case 31:
                                                if (Global.soLib.conditionUtil.getDoorMotionState(macroTrigger.mValue)) {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_has_people));
                                                } else {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_no_people));
                                                }
                                                break;
                                            case 33:// 烟雾传感器
                                                if (Global.soLib.conditionUtil.getDoorMotionState(macroTrigger.mValue)) {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_has_smoke));// 有烟
                                                } else {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_no_smoke));// 没有烟
                                                }
                                                break;
                                            case 32:// 漏水传感器
                                                if (Global.soLib.conditionUtil.getDoorMotionState(macroTrigger.mValue)) {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_has_waterleak));// 有漏水
                                                } else {
                                                    buffer.append(dev.mName);
                                                    buffer.append(context.getResources().getString(R.string.text_no_waterleak));// 没有漏水
                                                }
                                                break;
                                            // Both ordinals describe a macro-key press. The key's
                                            // channel number is converted to a letter.
                                            case 36:
                                            case 37:
                                                byte road = Global.soLib.conditionUtil.getMacroBoradRoad(macroTrigger.mValue);
                                                // Channel numbers are one-based: 1 gives 'A' and 3
                                                // gives 'C'. A channel of 0 would give the character
                                                // before 'A'.
                                                char roadName = (char) ((byte) (road - 1) + 'A');
                                                buffer.append(dev.mName);
                                                buffer.append(context.getResources().getString(R.string.text_macro));
                                                buffer.append(" ");
                                                buffer.append(roadName);
                                                buffer.append(" ");
                                                buffer.append(context.getResources().getString(R.string.text_press));
                                                break;
                                            // Ordinal 26 builds its text from three helpers: the
                                            // device name with its room, the matched password with
                                            // the open-lock suffix, and the trigger's duration.
                                            case 26:
                                                buffer.append(DeviceAddUtils.getDeviceNameWithRoom(context, dev));
                                                buffer.append(describeDoorLockPassword(context, macroTrigger, dev));
                                                buffer.append(TimeFormat.formatDelayText(context, macroTrigger.mDuration));
                                                break;
                                            case 38:
                                                // The decoded key selects the label below. Key 3 is
                                                // the only key accepted while the panel is in safe
                                                // mode.
                                                byte macroKey = Global.soLib.conditionUtil.getMacroBoradRoad(macroTrigger.mValue);
                                                // In safe mode any key other than 3 makes the
                                                // trigger invalid. The break leaves only the ordinal
                                                // switch before any text is added, so the loop goes
                                                // on to the next trigger.
                                                if (Global.soLib.slaveHandle.getSlaveState(Global.homeInfo.mHomeId, dev.mDeviceId).mMacroPanelSafeMode
                                                        && macroKey != 0x03) {// 安全模式下不能触发
                                                    valid = false;
                                                    break;
                                                }
                                                buffer.append(dev.mName);
                                                buffer.append(context.getResources().getString(R.string.text_press));
                                                // Keys 1, 2 and 3 have their own labels. Every other
                                                // key value, including 0, is shown with the SOS
                                                // label.
                                                switch (macroKey) {
                                                    case 1:
                                                        buffer.append(context.getResources().getString(R.string.text_set_defend));// 设防
                                                        break;
                                                    case 2:
                                                        buffer.append(context.getResources().getString(R.string.text_clear_defend));// 撤防
                                                        break;
                                                    case 3:
                                                        buffer.append(context.getResources().getString(R.string.text_link));// 联动
                                                        break;
                                                    default:
                                                        buffer.append(context.getResources().getString(R.string.text_sos));
                                                        break;
                                                }
                                                buffer.append(context.getResources().getString(R.string.text_key));
                                                break;
                                            // Ordinal 34 stores a plain integer as its value. Zero
                                            // means no shaking and any other number means shaking.
                                            // Unlike the other branches, the device name is not
                                            // shown.
                                            case 34:
                                                // A value that is not a decimal integer makes
                                                // parseInt throw NumberFormatException, which is not
                                                // caught here.
                                                int time = Integer.parseInt(macroTrigger.mValue);
                                                if (time == 0) {
                                                    buffer.append(context.getResources().getString(R.string.text_none_shaked));
                                                } else {
                                                    buffer.append(context.getResources().getString(R.string.text_has_shaked));
                                                }
                                                break;
                                            // Other slave ordinals produce text only when the
                                            // slave type is a feedback switch. Any other slave
                                            // keeps valid true with no text, so the summary can be
                                            // empty.
                                            default:
                                                if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {// 反馈开关
                                                    // Values below 1000 are read as a macro-key press
                                                    // and shown like ordinals 36 and 37. Values of 1000
                                                    // or more are decoded as a normal feedback-switch
                                                    // condition.
                                                    if (Integer.parseInt(macroTrigger.mValue) < Integer.parseInt("1000")) {// 宏
                                                        char roadChar = (char) ((byte) (Global.soLib.conditionUtil.getMacroBoradRoad(macroTrigger.mValue) - 1) + 'A');
                                                        buffer.append(dev.mName);
                                                        buffer.append(context.getResources().getString(R.string.text_macro));
                                                        buffer.append(" ");
                                                        buffer.append(roadChar);
                                                        buffer.append(" ");
                                                        buffer.append(context.getResources().getString(R.string.text_press));
                                                    } else {// 普通
                                                        buffer.append(describeFeedbackSwitchCondition(context, dev, macroTrigger));
                                                    }
                                                }
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                        // Sensor-threshold triggers need their device to be found. The text is the
                        // device name, a measure label, bigger or smaller, then the value with its
                        // unit.
                        case TEMPERATURE:
                        case HUMIDITY:
                        case ILLUMINANCE: {
                            DeviceInfo dev = findConditionDevice(macroTrigger);
                            if (dev != null) {
                                valid = true;
                                if (macroTrigger.mType == ConditionType.TEMPERATURE) {
                                    buffer.append(dev.mName);
                                    buffer.append(context.getResources().getString(R.string.text_tem));
                                    // Temperature and humidity share one comparison flag and value
                                    // decoder. Illuminance has its own pair below.
                                    if (Global.soLib.conditionUtil.getTempHumBigger(macroTrigger.mValue)) {
                                        buffer.append(context.getResources().getString(R.string.text_bigger));
                                    } else {
                                        buffer.append(context.getResources().getString(R.string.text_smaller));
                                    }
                                    buffer.append(Global.soLib.conditionUtil.getTempHumValue(macroTrigger.mValue));
                                    buffer.append("℃");
                                } else if (macroTrigger.mType == ConditionType.HUMIDITY) {
                                    buffer.append(dev.mName);
                                    buffer.append(context.getResources().getString(R.string.text_hum));
                                    if (Global.soLib.conditionUtil.getTempHumBigger(macroTrigger.mValue)) {
                                        buffer.append(context.getResources().getString(R.string.text_bigger));
                                    } else {
                                        buffer.append(context.getResources().getString(R.string.text_smaller));
                                    }
                                    buffer.append(Global.soLib.conditionUtil.getTempHumValue(macroTrigger.mValue));
                                    buffer.append("%");
                                } else if (macroTrigger.mType == ConditionType.ILLUMINANCE) {
                                    buffer.append(dev.mName);
                                    buffer.append(context.getResources().getString(R.string.text_light_intensity));
                                    if (Global.soLib.conditionUtil.getIlluminanceBigger(macroTrigger.mValue)) {
                                        buffer.append(context.getResources().getString(R.string.text_bigger));
                                    } else {
                                        buffer.append(context.getResources().getString(R.string.text_smaller));
                                    }
                                    buffer.append(Global.soLib.conditionUtil.getIlluminanceValue(macroTrigger.mValue));
                                    buffer.append("LUX");
                                }
                            }
                        }
                        break;
                        // Location triggers are valid without a device lookup for types 0, 1 and
                        // 3. Type 2 needs the matching person found in the location-part list, and
                        // any other type stays invalid.
                        case LOCATION: {
                            byte type = Global.soLib.conditionUtil.getLocationType(macroTrigger.mValue);// 位置触发类型 0-所有人 1-任意人或指定人 2-指定人 3-部分人
                            boolean isOn = Global.soLib.conditionUtil.getLocationEvent(macroTrigger.mValue);// 动作 true-进入 false-离开
                            switch (type) {
                                case 0:
                                    if (isOn) {
                                        buffer.append(context.getString(R.string.text_all_part_in));
                                    } else {
                                        buffer.append(context.getString(R.string.text_all_part_leave));
                                    }
                                    valid = true;
                                    break;
                                // Type 1 uses a single entry label, so the enter or leave flag is
                                // ignored.
                                case 1:
                                    buffer.append(context.getString(R.string.text_some_and_or_part_in));
                                    valid = true;
                                    break;
                                case 2: {
                                    // The named person is resolved through findConditionDevice,
                                    // which searches location parts for location triggers. If no
                                    // person is found, the trigger stays invalid.
                                    DeviceInfo dev = findConditionDevice(macroTrigger);// 找到子账号
                                    if (dev != null) {
                                        buffer.append(dev.mName);
                                        if (isOn) {
                                            buffer.append(context.getString(R.string.text_part_in));
                                        } else {
                                            buffer.append(context.getString(R.string.text_part_leave));
                                        }
                                        valid = true;
                                    }
                                }
                                break;
                                case 3:
                                    if (isOn) {
                                        buffer.append(context.getString(R.string.text_some_part_in));
                                    } else {
                                        buffer.append(context.getString(R.string.text_some_part_leave));
                                    }
                                    valid = true;
                                    break;
                            }
                        }
                        break;
                    }
                    // The note is added only when the last trigger has been tried and it too was
                    // invalid. Since the loop breaks on the first valid trigger, reaching this
                    // point means none were valid. For example, with two triggers that both lack a
                    // device, the note appears after the second.
                    if (!valid && index == mInfo.mTriggers.size()) {// 没有有效项
                        buffer.append(context.getResources().getString(R.string.text_no_vslid_condition));// 无有效触发条件
                    }
                    // The first valid trigger ends the loop, so later triggers never add text.
                    if (valid) {// 有有效项
                        break;
                    }
                }
            } else {
                // An auto-run macro with an empty trigger list gets the same text as an auto-off
                // macro.
                buffer.append(context.getResources().getString(R.string.text_no_condition));// 无触发条件
            }
        } else {
            buffer.append(context.getResources().getString(R.string.text_no_condition));// 无触发条件
        }
        return buffer.toString();
    }

    /**
     * Describes a siren action as the alarm label, the decoded duration in seconds, and the
     * seconds label. Returns a String typed as CharSequence, which parseAction wraps.
     */
    private static CharSequence describeSirenAction(MarcoActionInfo mActionInfo, Context context) {
        // The duration is a short decoded from actionInfo's value. Timer actions are not handled
        // here.
        short second = Global.soLib.actionUtil.getSirenSecond(mActionInfo.actionInfo.mValue);
        String sirenText = new StringBuffer()
                .append(context.getResources().getString(R.string.text_alarm))// 报警
                .append(second)
                .append(context.getResources().getString(R.string.text_second))// 秒
                .toString();
        // Logs the composed text at error level for diagnostics only.
        Log.e("getSirenAction", "getSirenAction: " + sirenText);
        return sirenText;
    }

    /**
     * Describes actions for slave devices not routed elsewhere by parseAction. The device's own
     * slave type picks a formatter, and unmatched types produce text only when they are feedback
     * switches.
     */
    public static String describeSlaveAction(MarcoActionInfo mActionInfo, Context context) {
        StringBuffer buffer = new StringBuffer();
        // The type comes from the device record's own accessor. parseAction chose this method
        // using the room handle's mapping of the sub-type.
        SlaveType slaveType = mActionInfo.deviceInfo.getSlaveType();
        switch (slaveType) {
            case BLE_DIMMER:
                BLEDimmerState dimmerState = Global.soLib.actionUtil.BLEDimmerActionInfo(mActionInfo.actionInfo.mValue);
                // When on, the text shows the state, brightness and color temperature, separated
                // by spaces. When off, only the state is shown.
                if(dimmerState.mPower) {
                    buffer.append(context.getString(R.string.text_state)).append(":").
                            append(context.getString(R.string.text_on));
                    buffer.append(" ").append(context.getString(R.string.text_bulb_brightness)).append(":").append(dimmerState.mBright);
                    buffer.append(" ").append(context.getString(R.string.text_bulb_colortempture)).append(":").append(dimmerState.mColorTemperature);
                }else {
                    buffer.append(context.getString(R.string.text_state)).append(":").
                            append(context.getString(R.string.text_off));
                }

                break;
            case DIMMER_SWITCH:// 智能调光开关
                LightSwitchState dsCtrlInfo = Global.soLib.actionUtil.getLightSwitchActionInfo(mActionInfo.actionInfo.mValue);
                // One encoding carries either an on/off command or a brightness level. The flag
                // says which one was set.
                if (dsCtrlInfo.mCtrlOnOff) {// 调控开关状态
                    buffer.append(context.getResources().getString(dsCtrlInfo.mOnOff ? R.string.text_light_on : R.string.text_light_off));
                } else {// 调控亮度百分比
                    // Brightness actions reuse the open label followed by the percentage. For
                    // example, 60 gives the open text then "60%".
                    buffer.append(context.getResources().getString(R.string.text_door_open));// 开
                    buffer.append(dsCtrlInfo.mLight);
                    buffer.append("%");
                }
                break;
            case CURTAIN:// 窗帘
                int percentage = Global.soLib.actionUtil.getCurtainState(mActionInfo.actionInfo.mValue);
                // Curtain values 0 and 100 get the open and close labels, and -16 is the value
                // treated as stop. Any other value is shown as a plain percentage.
                switch (percentage) {
                    case 0:
                        buffer.append(context.getResources().getString(R.string.text_curtain_open));// 打开
                        break;
                    case 100:
                        buffer.append(context.getResources().getString(R.string.text_curtain_close));// 关闭
                        break;
                    case -16:
                        buffer.append(context.getResources().getString(R.string.text_curtain_stop));// 停止
                        break;
                    default:
                        buffer.append(percentage);
                        buffer.append("%");
                        break;
                }
                break;
            case RELAYSWITCH:// 多路开关
                RelaySwitchCtrlInfo relayInfo = Global.soLib.actionUtil.relaySwitchState(mActionInfo.actionInfo.mValue);
                // The "all on" and "all off" shortcuts apply only when all eight channels are
                // controlled. Otherwise each controlled channel is listed individually.
                if (relayInfo.mACtrl && relayInfo.mBCtrl && relayInfo.mCCtrl && relayInfo.mDCtrl &&
                        relayInfo.mECtrl && relayInfo.mFCtrl && relayInfo.mGCtrl && relayInfo.mHCtrl) {// 如果都受控
                    // With all eight controlled, a mix of on and off states falls through to the
                    // per-channel listing, as in describeFeedbackSwitchAction.
                    if (relayInfo.mAOn && relayInfo.mBOn && relayInfo.mCOn && relayInfo.mDOn &&
                            relayInfo.mEOn && relayInfo.mFOn && relayInfo.mGOn && relayInfo.mHOn) {
                        buffer.append(context.getResources().getString(R.string.text_all_on));
                    } else if (!relayInfo.mAOn && !relayInfo.mBOn && !relayInfo.mCOn && !relayInfo.mDOn &&
                            !relayInfo.mEOn && !relayInfo.mFOn && !relayInfo.mGOn && !relayInfo.mHOn) {
                        buffer.append(context.getResources().getString(R.string.text_all_off));
                    } else {
                        // Each channel's letter is followed by open or switch-off, in order A to
                        // H. For example, A on and B off, with all eight controlled, gives "A"
                        // open, "B" off, then the remaining six.
                        if (relayInfo.mACtrl) {// 可以进行不同回路的控制
                            buffer.append("A");
                            if (relayInfo.mAOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mBCtrl) {
                            buffer.append("B");
                            if (relayInfo.mBOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mCCtrl) {
                            buffer.append("C");
                            if (relayInfo.mCOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mDCtrl) {
                            buffer.append("D");
                            if (relayInfo.mDOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mECtrl) {
                            buffer.append("E");
                            if (relayInfo.mEOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mFCtrl) {
                            buffer.append("F");
                            if (relayInfo.mFOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mGCtrl) {
                            buffer.append("G");
                            if (relayInfo.mGOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                        if (relayInfo.mHCtrl) {
                            buffer.append("H");
                            if (relayInfo.mHOn) {// 打开
                                buffer.append(context.getResources().getString(R.string.text_open));
                            } else {// 关闭
                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                            }
                        }
                    }
                } else {// 有部分不受控制
                    // With some channels uncontrolled, only the controlled ones appear. So a relay
                    // with only C controlled and on gives just "C" open.
                    if (relayInfo.mACtrl) {// 可以进行不同回路的控制
                        buffer.append("A");
                        if (relayInfo.mAOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mBCtrl) {
                        buffer.append("B");
                        if (relayInfo.mBOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mCCtrl) {
                        buffer.append("C");
                        if (relayInfo.mCOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mDCtrl) {
                        buffer.append("D");
                        if (relayInfo.mDOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mECtrl) {
                        buffer.append("E");
                        if (relayInfo.mEOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mFCtrl) {
                        buffer.append("F");
                        if (relayInfo.mFOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mGCtrl) {
                        buffer.append("G");
                        if (relayInfo.mGOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                    if (relayInfo.mHCtrl) {
                        buffer.append("H");
                        if (relayInfo.mHOn) {// 打开
                            buffer.append(context.getResources().getString(R.string.text_open));
                        } else {// 关闭
                            buffer.append(context.getResources().getString(R.string.text_switch_off));
                        }
                    }
                }
                break;
            default:
                // Feedback switches reuse the action formatter, replacing the empty buffer with
                // its result. Other unlisted slave types return an empty string.
                if (Global.soLib.slaveUtil.isFeedbackSwitch(slaveType)) {
                    buffer = describeFeedbackSwitchAction(mActionInfo.actionInfo.mValue, context);
                }
                break;
        }
        return buffer.toString();
    }

    /**
     * Formats a curtain action as the switch-off label followed by the decoded percentage.
     * parseAction builds the same text inline for Sylarex curtains.
     */
    public static String describeCurtainAction(MarcoActionInfo mActionInfo, Context context) {
        // The percentage is decoded from actionInfo's value. There is no mapping of 0, 100 or stop
        // values here, unlike describeSlaveAction.
        int per = Global.soLib.actionUtil.getCurtainState(mActionInfo.actionInfo.mValue);    //获取窗帘状态信息
        return context.getResources().getString(R.string.text_switch_off) + per + "%";
    }

    /**
     * 获取执行动作文字描述
     */
    public static SpannableStringBuilder parseAction(Context mContext, MarcoActionInfo mActionInfo) {
        // Without a device record there is nothing to route on, so the unknown text is returned
        // before any decoding.
        if (mActionInfo.deviceInfo == null) {
            return SpannableStringBuilder.valueOf(mContext.getString(R.string.text_unknown));
        }
        // Serialises the whole action with Gson for the log. This runs on every call that has a
        // device.
        Log.e("TAG", "mActionInfo parseAction: actionInfo = " + new Gson().toJson(mActionInfo));
        Log.e("parseAction", "parseAction: actionInfo.deviceInfo.mMainType = " + mActionInfo.deviceInfo.mMainType.name());
        // Routing is by main type first. Each branch returns, and the types without a case fall to
        // the empty result at the end.
        switch (mActionInfo.deviceInfo.mMainType) {
            case SLAVE:
                // Slave actions are routed by the room handle's mapping of the sub-type. Both AC
                // panel models share the panel formatter, and sirens have their own.
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(mActionInfo.deviceInfo.mSubType);
                switch (slaveType) {
                    case AIR_CON_PANEL:
                    case AIR_CON_PANEL_2:
                        return SpannableStringBuilder.valueOf(describeAcPanelAction(mActionInfo, mContext));
                    case SIREN:
                        return SpannableStringBuilder.valueOf(describeSirenAction(mActionInfo, mContext));
                    default:
                        return SpannableStringBuilder.valueOf(describeSlaveAction(mActionInfo, mContext));
                }
            case CAMERA:
                return SpannableStringBuilder.valueOf(describePtzAction(mActionInfo, mContext));
            // Custom remotes are described by key name, with the custom type taken from the
            // device's sub-type.
            case CUSTOM:
                return SpannableStringBuilder.valueOf(describeCustomRemoteKey(mActionInfo, mContext));
            case DATABASE: // 数据库设备类型
                // The sub-type is used as a DatabaseType ordinal and must be in range. AC, TV and
                // STB have their own formatters, and every other database type is treated as IPTV.
                switch (DatabaseType.values()[mActionInfo.deviceInfo.mSubType]) {
                    case AC:
                        return SpannableStringBuilder.valueOf(describeAcAction(mActionInfo, mContext));
                    case TV:
                        return SpannableStringBuilder.valueOf(describeTvOrStbKey(mActionInfo, true, mContext));
                    case STB:
                        return SpannableStringBuilder.valueOf(describeTvOrStbKey(mActionInfo, false, mContext));
                    default:
                        return SpannableStringBuilder.valueOf(describeIptvKey(mActionInfo, mContext));
                }
            case SYLAREX:
                // 按极联设备类型的序号区分
                int sylarexTypeIndex = DeviceUtils.getSylarexType(mActionInfo.deviceInfo.mSubType).ordinal();
                // These cases match on the declaration order of SylarexType, not on its names.
                // Changing the order of that enum would send devices to the wrong branch.
                switch (sylarexTypeIndex) {
                    // Both ordinals go to the siren formatter.
                    case 10:
                    case 1:// 报警器
                        return SpannableStringBuilder.valueOf(describeSirenAction(mActionInfo, mContext));
                    case 13:// 空调管家
                        StringBuilder builder = new StringBuilder();
                        // The AC-manager value is decoded from actionInfo, so timer actions are
                        // not supported in this branch. The control type then decides which field
                        // of the decoded info is shown.
                        AcManageCtrlInfo acCtrlInfo = Global.soLib.actionUtil.getAcManageActionInfo(mActionInfo.actionInfo.mValue);
                        switch (acCtrlInfo.mCtrlType) {
                            case AIR_CON_POWER:
                                builder.append(mContext.getString(R.string.text_center_slave_air));
                                builder.append(": ");
                                // Power control types reuse the open and close labels. AC, fresh
                                // air and heating each show their subsystem name, a colon and the
                                // state.
                                if (acCtrlInfo.mPower) {
                                    builder.append(mContext.getString(R.string.text_door_open));
                                } else {
                                    builder.append(mContext.getString(R.string.text_door_close));
                                }
                                break;
                            case AIR_CON_MODE:
                                builder.append(mContext.getString(R.string.text_center_slave_air));
                                builder.append(" ").append(mContext.getString(R.string.text_ir_lib_wind_model));
                                // Air-con modes without a case add no mode text after the "wind
                                // mode" label.
                                switch (acCtrlInfo.mAirConMode) {
                                    case COOLING:
                                        builder.append(mContext.getString(R.string.text_ac_mode_cold));
                                        break;
                                    case HEATING:
                                        builder.append(mContext.getString(R.string.text_ac_mode_heat));
                                        break;
                                    case DRYING:
                                        builder.append(mContext.getString(R.string.text_ac_mode_clearwet));
                                        break;
                                    case AIR_SUPPLY:
                                        builder.append(mContext.getString(R.string.text_ac_mode_wind));
                                        break;
                                }
                                break;
                            case AIR_CON_TEMPERATURE:
                                builder.append(mContext.getString(R.string.text_center_slave_air));
                                builder.append(" ").append(mContext.getString(R.string.text_slave_temperature));
                                builder.append(acCtrlInfo.mTemperature);
                                break;
                            case AIR_CON_SPEED:
                                builder.append(mContext.getString(R.string.text_center_slave_air));
                                builder.append(" ").append(mContext.getString(R.string.text_ir_lib_wind_speed));
                                // Only HIGH and MEDIUM have their own labels. Every other speed
                                // value is shown as low.
                                switch (acCtrlInfo.mSpeed) {
                                    case HIGH:
                                        builder.append(mContext.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        builder.append(mContext.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        builder.append(mContext.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case FRESH_POWER:
                                builder.append(mContext.getString(R.string.text_center_slave_fresh));
                                builder.append(": ");
                                if (acCtrlInfo.mPower) {
                                    builder.append(mContext.getString(R.string.text_door_open));
                                } else {
                                    builder.append(mContext.getString(R.string.text_door_close));
                                }
                                break;
                            case FRESH_MODE:
                                builder.append(mContext.getString(R.string.text_center_slave_fresh));
                                builder.append(mContext.getString(R.string.text_ir_lib_wind_dir));
                                // Known fresh-air modes map to their own labels. Any other mode is
                                // shown with the air-exchange label.
                                switch (acCtrlInfo.mFreshMode) {
                                    case SAVING:
                                        builder.append(mContext.getString(R.string.text_power_save));
                                        break;
                                    case SMART:
                                        builder.append(mContext.getString(R.string.text_smart_air));
                                        break;
                                    case STRONG:
                                        builder.append(mContext.getString(R.string.text_strong_air));
                                        break;
                                    case EXHAUST:
                                        builder.append(mContext.getString(R.string.text_exhaust_air));
                                        break;
                                    case AUTO:
                                        builder.append(mContext.getString(R.string.text_ac_mode_auto));
                                        break;
                                    default:
                                        builder.append(mContext.getString(R.string.text_change_of_air));
                                        break;
                                }
                                break;
                            case FRESH_SPEED:
                                builder.append(mContext.getString(R.string.text_center_slave_fresh));
                                builder.append(mContext.getString(R.string.text_ir_lib_wind_speed));
                                switch (acCtrlInfo.mSpeed) {
                                    case HIGH:
                                        builder.append(mContext.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        builder.append(mContext.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        builder.append(mContext.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case HEATING_POWER:
                                builder.append(mContext.getString(R.string.text_center_slave_heat));
                                builder.append(": ");
                                if (acCtrlInfo.mPower) {
                                    builder.append(mContext.getString(R.string.text_door_open));
                                } else {
                                    builder.append(mContext.getString(R.string.text_door_close));
                                }
                                break;
                            case HEATING_TEMPERATURE:
                                builder.append(mContext.getString(R.string.text_center_slave_air));
                                builder.append(mContext.getString(R.string.text_slave_temperature));
                                builder.append(acCtrlInfo.mTemperature);
                                break;
                            // Every control type without its own case is treated as frost
                            // protection and shows its on or off state.
                            default:// 防冻保护
                                builder.append(mContext.getString(R.string.text_frost_protection));
                                builder.append(": ");
                                if (acCtrlInfo.mFrostProtection) {
                                    builder.append(mContext.getString(R.string.text_door_open));
                                } else {
                                    builder.append(mContext.getString(R.string.text_door_close));
                                }
                                break;
                        }

                        return SpannableStringBuilder.valueOf(builder.toString());
                    // The four feedback-switch ordinals share the action formatter, converting its
                    // StringBuffer to a String.
                    case 17:
                    case 18:
                    case 19:
                    case 20:// 反馈开关
                        return SpannableStringBuilder.valueOf(describeFeedbackSwitchAction(mActionInfo.actionInfo.mValue, mContext).toString());
                    case 3:
                    case 7:
                    case 4:// 插座
                        // Socket actions show only channel A. When channel A is not controlled,
                        // the description is empty.
                        SwitchCtrlInfo info = Global.soLib.actionUtil.getWiFiSocketActionInfo(mActionInfo.actionInfo.mValue);
                        if (info.mACtrl) {
                            return SpannableStringBuilder.valueOf(info.mAOn ? mContext.getResources().getString(R.string.text_open)
                                    : mContext.getResources().getString(R.string.text_switch_off));
                        } else {
                            return SpannableStringBuilder.valueOf("");
                        }
                    // Dimmer-panel actions name the channel, then on or off. Only the "on" state
                    // adds color temperature in kelvin and brightness in percent.
                    case 27:// 调光面板
                        StringBuilder builder1 = new StringBuilder();
                        ColorTempCtrlInfo colorTempCtrlInfo = Global.soLib.actionUtil.dimmerPanelState(mActionInfo.actionInfo.mValue);
                        Log.e("ActionSetInfoActivity", "initDimmerPanelView: action colorTempCtrlInfo = " + new Gson().toJson(colorTempCtrlInfo));
                        // Road index 0 is shown as "A", and any other index as "B".
                        builder1.append(colorTempCtrlInfo.mRoadIndex == 0 ? "A" : "B");
                        // Only a power value of exactly 1 counts as on. Every other value is shown
                        // as off.
                        builder1.append(mContext.getString(colorTempCtrlInfo.mPower == 1 ? R.string.text_on : R.string.text_off));
                        if(colorTempCtrlInfo.mPower == 1) {
                            builder1.append(" ").append(mContext.getString(R.string.text_bulb_colortempture)).append(":").
                                    append(colorTempCtrlInfo.mTemp).append("k");
                            builder1.append(" ").append(mContext.getString(R.string.text_bulb_brightness)).append(":").
                                    append(colorTempCtrlInfo.mBright).append("%");
                        }
                        return SpannableStringBuilder.valueOf(builder1.toString());
                    // Both bulb ordinals use the bulb formatter, which returns its own spannable
                    // so the ● marker keeps its color span.
                    case 14:
                    case 16:// 灯泡
                        return describeBulbAction(mActionInfo, mContext);
                    // The curtain text is built inline and matches describeCurtainAction: the
                    // switch-off label followed by the raw percentage.
                    case 12: {// 窗帘
                        int per = Global.soLib.actionUtil.getCurtainState(mActionInfo.actionInfo.mValue);    //获取窗帘状态信息
                        String curtainStr = mContext.getResources().getString(R.string.text_switch_off) + per + "%";
                        return SpannableStringBuilder.valueOf(curtainStr);
                    }
                    default:
                        // Sylarex types without a case here produce an empty description rather
                        // than "unknown".
                        return SpannableStringBuilder.valueOf("");
                }
            // Multi-channel actions list the selected channels and their on or off state.
            case MT:
                return SpannableStringBuilder.valueOf(describeMtAction(mActionInfo, mContext));
            // Background-music actions show the stored voice text as it is.
            case BGM:
                return SpannableStringBuilder.valueOf(mActionInfo.actionInfo.mVoice);
            default:
                break;
        }
        // Main types without a case, and the default branch above, yield an empty description
        // rather than the unknown text.
        return SpannableStringBuilder.valueOf("");
    }
}
