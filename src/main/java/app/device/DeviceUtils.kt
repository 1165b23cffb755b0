/*
 * Gathers device lookups and display helpers for the current home. The device and room lists come
 * from Global.soLib.roomHandle, and most methods take the active home from Global.homeInfo.
 * getDeviceStatusText and getColorBulbStateText turn native device state into localized strings.
 * getDeviceStatusText branches first on the main device type and then on the sub type. The EZ
 * helpers page through the camera cloud account, own devices first and shared devices second, so
 * that findEzDeviceBySerial can match a serial number. Control-center lookups compare each SYLAREX
 * device's MD5 with the home's mCtrlCenter, and setControlCenter writes the match into
 * Global.controlCenter.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.camera2.CameraPlayer
import app.home.CameraController
import app.devicestate.DeviceDisplayHelper
import iotc.IotcCamera
import listener.OnItemClickListener
import app.util.ListDialog
import app.util5.SylaRexPrefs
import app.util5.TempFormatter
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.old.enumdata.BulbModeType
import com.sylarex.smartPartner.device.thirdDevice.camera.AdvancedSettingActivity
import com.sylarex.smartPartner.device.thirdDevice.camera.EventListActivity
import com.sylarex.smartPartner.device.thirdDevice.heyCamera.HeyCameraPlaybackActivity
import com.sylarex.smartPartner.device.thirdDevice.heyCamera.HeyCameraPtzListActivity
import com.sylarex.smartPartner.device.thirdDevice.heyCamera.HeyCameraSetActivity
import com.sylarex.smartPartner.global.been.DevDrawableAndStateInfo
import com.gl.ColorBulbState
import com.gl.DevConnectState
import com.gl.DeviceInfo
import com.gl.DeviceMainType
import com.gl.FeedbackSwitchState
import com.gl.SylarexType
import com.gl.HomeInfo
import com.gl.OrderInfo
import com.gl.RoomInfo
import com.gl.SlaveStateInfo
import com.gl.SlaveType
import com.gl.TempAndHumInfo
import com.jiale.home.R
import com.videogo.exception.BaseException
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceInfo

/**
 * Holds no state of its own. The methods read and write shared state through Global, so their
 * results follow whichever home Global.homeInfo currently holds.
 */
object DeviceUtils {
    /**
     * Scans the current home's devices and returns an IotcCamera for the first device that is a
     * CAMERA with sub type 0 and whose mCamUID equals uid. The camera is built from that device's
     * stored name, UID, account and password. Cameras of other sub types never match, and no match
     * gives null. Each call constructs a new IotcCamera instance.
     */
    @JvmStatic
    fun findCameraByUid(uid: String): IotcCamera? {
        for (info in Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.homeId)) {
            if (info.mMainType == DeviceMainType.CAMERA && info.mSubType == 0 && info.mCamUID == uid) {
                return IotcCamera(info.mName, info.mCamUID, info.mCamAcc, info.mCamPwd)
            }
        }
        return null
    }

    /**
     * Builds the label for a colored bulb. An off bulb gets only the switch-off text. When the
     * bulb is on, a known preset mode gives its mode name in square brackets followed by the mode
     * label, for example "[<dinner>]<mode>". Any other mode value is treated as plain color and
     * gives the color text, two spaces, the brightness label and mBrightness, so brightness 80
     * ends in "80".
     */
    @JvmStatic
    fun getColorBulbStateText(context: Context, colorBulbState: ColorBulbState): SpannableStringBuilder {
        val builder: StringBuilder = StringBuilder()
        // The on/off check comes first, so an off bulb shows the off text even when mMode holds a
        // preset.
        if (!colorBulbState.mOnOff) {
            builder.append(context.resources.getString(R.string.text_switch_off))
        } else if (colorBulbState.mMode == BulbModeType.DINNER.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_dinner_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_sunlight_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.READING.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_reading_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.SLEEP.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_sleep_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.MOVIE.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_movie_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_3_chang_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_3_flash_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_7_chang_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_7_flash_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.mode) {
            builder.append("[").append(context.getString(R.string.text_bulb_7_gradient_mode)).append("]")
            builder.append(context.getString(R.string.text_ir_lib_label_model))
        } else {
            // Reached for every mode value outside the preset list. The RGB values are logged here
            // and later set the tint of the color marker.
            Log.e(
                "SpannableStringBuilder",
                "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue
            )
            // mBrightness is appended as a raw number with no unit after the brightness label.
            builder.append(context.getString(R.string.text_bulb_color)).append("  ")
            builder.append(context.resources.getString(R.string.text_bulb_color_br)).append(colorBulbState.mBrightness)
        }
        // Only the finished plain text is copied into the SpannableStringBuilder, and all styling
        // is added afterwards to that copy.
        val str: String = builder.toString()
        val rtn: SpannableStringBuilder = SpannableStringBuilder(str)
        // The builder code never writes ● itself, so the tint applies only when one of the
        // appended resource texts contains it. The span covers only the first ●, one character
        // from its index up to index+1 exclusive. It is colored fully opaque from mRed, mGreen and
        // mBlue, for example 255, 0, 0 for red. Color.argb expects each channel in 0..255.
        if (str.contains("●")) {
            //设置指定位置文字颜色
            Log.e("SpannableStringBuilder", "getColorBulbAction: $str")
            rtn.setSpan(
                ForegroundColorSpan(
                    Color.argb(
                        255,
                        colorBulbState.mRed,
                        colorBulbState.mGreen,
                        colorBulbState.mBlue
                    )
                ),
                str.indexOf("●"),
                str.indexOf("●") + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return rtn
    }

    /**
     * Re-reads the current home's full device list and passes it to setControlCenter. That resets
     * Global.controlCenter and then sets it to the SYLAREX device whose MD5 equals the home's
     * mCtrlCenter, if one exists.
     */
    @JvmStatic
    fun refreshControlCenter() {
        val hosts: List<DeviceInfo> =
            Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        setControlCenter(hosts)
    }
    
    /**
     * 返回设备图标和状态的info
     */
    @JvmStatic
    fun getDeviceDrawableAndState(
        context: Context,
        deviceInfo: DeviceInfo?
    ): DevDrawableAndStateInfo {
        // Passes straight through to DeviceDisplayHelper.getDeviceIconAndState. A null deviceInfo
        // is forwarded unchanged, and that helper decides how to handle it.
        return DeviceDisplayHelper.getDeviceIconAndState(context, deviceInfo)
    }

    /**
     * Loads the room list of the given home and returns the first room whose mRoomId equals the
     * device's mRoomId. When nothing matches, including when the list is empty, it builds a new
     * RoomInfo from zeros, an empty string and the localized default-room name. This method does
     * not add that room to the list.
     */
    @JvmStatic
    fun findRoomOfDevice(
        context: Context,
        homeId: String?,
        device: DeviceInfo
    ): RoomInfo {

        val rooms =
            Global.soLib.roomHandle.getRoomList(homeId)
        for (room in rooms) {
            if (room.mRoomId == device.mRoomId) {
                return room
            }
        }
        return RoomInfo(0, context.resources.getString(R.string.text_default_room), 0, "", 0)
    }

    /**
     * Produces the one-line status shown for a device. A SYLAREX device must be online and have a
     * known sub type before a per-type text is built. A SLAVE device uses its slave state. Every
     * other main type is reported only as online or offline, based on rcHandle.getRcState. All
     * texts come from string resources plus literal units such as %, ℃ and ℉.
     */
    @JvmStatic
    fun getDeviceStatusText(
        context: Context,
        deviceInfo: DeviceInfo
    ): String {
        // Each branch appends its whole text to this buffer, and the result is converted to a
        // String once at the end.
        val stringBuilder = StringBuffer()
        when (deviceInfo.mMainType) {
            // Offline takes priority: an offline SYLAREX device shows the offline text whatever
            // its sub type.
            DeviceMainType.SYLAREX -> if (!Global.soLib.deviceHandle.getGLDeviceStateInfo(
                    Global.homeInfo.mHomeId,
                    deviceInfo.mDeviceId
                ).getOnline()
            ) {
                stringBuilder.append(context.resources.getString(R.string.text_offline))
            } else if (deviceInfo.mSubType >= SylarexType.values().size) {
                stringBuilder.append(context.resources.getString(R.string.text_offline))
            } else {
                // For an in-range sub type, getSylarexType returns values()[subType], so its
                // ordinal equals the sub type. Sub type 5, for example, matches whichever entry
                // has ordinal 5.
                when (getSylarexType(deviceInfo.mSubType).ordinal) {
                    // Thinker models show temperature and humidity only when they are the home's
                    // control center, matched by comparing their MD5 with mCtrlCenter while
                    // ignoring case. Other thinkers show the online text, and so does a control
                    // center that returns no reading.
                    SylarexType.THINKER_MINI.ordinal, SylarexType.THINKER.ordinal, SylarexType.THINKER_PRO.ordinal -> if (deviceInfo.mMd5.equals(
                            Global.homeInfo.mCtrlCenter,
                            true
                        )
                    ) {
                        val tempAndHumInfo: TempAndHumInfo? = Global.soLib.thinkerHandle.getThinkerTempAndHum(
                            Global.homeInfo.mHomeId,
                            deviceInfo.mDeviceId
                        )
                        if (tempAndHumInfo != null) {
                            // TEM_UNIT 0, which is also the default when unset, selects Celsius.
                            // mTemperatureTen holds tenths of a degree, so 235 becomes 23.5. With
                            // humidity 60 the text reads "23.5℃/60.0%", because humidity is also
                            // printed as a float.
                            if (SylaRexPrefs.getInt(context, "TEM_UNIT", 0) == 0) {
                                stringBuilder.append((tempAndHumInfo.mTemperatureTen / 10.0f).toString())
                                stringBuilder.append("℃")
                                stringBuilder.append("/")
                                stringBuilder.append(tempAndHumInfo.mHumidity.toFloat().toString())
                                stringBuilder.append("%")
                            } else {
                                // Any non-zero TEM_UNIT passes the same Celsius value (23.5 for
                                // 235) to TempFormatter.celsiusToFahrenheit. Its result is
                                // appended, followed by ℉ and the humidity.
                                stringBuilder.append(
                                    TempFormatter.celsiusToFahrenheit(
                                        tempAndHumInfo.mTemperatureTen / 10.0
                                    )
                                )
                                stringBuilder.append("℉")
                                stringBuilder.append("/")
                                stringBuilder.append(tempAndHumInfo.mHumidity.toFloat().toString())
                                stringBuilder.append("%")
                            }
                        } else {
                            stringBuilder.append(context.resources.getString(R.string.text_online))
                        }
                    } else {
                        stringBuilder.append(context.resources.getString(R.string.text_online))
                    }
                    // The curtain text is the close label followed directly by the percentage from
                    // getWifiCurtainState, so 40 gives "<close label>40%".
                    SylarexType.WIFI_CURTAIN.ordinal -> {
                        val percent: Int = (
                                Global.soLib.singleHandle.getWifiCurtainState(
                                    Global.homeInfo.mHomeId,
                                    deviceInfo.mDeviceId
                                )
                                )
                        stringBuilder.append(context.resources.getString(R.string.text_curtain_close))
                        stringBuilder.append(percent)
                        stringBuilder.append("%")
                    }
                    // Each gang of a feedback switch is written as its letter followed by the on
                    // or off text, with no separator between gangs. A one-gang switch yields only
                    // A.
                    SylarexType.FEEDBACK_SWITCH_1.ordinal -> {
                        val feedbackSwitchState: FeedbackSwitchState = Global.soLib.singleHandle
                            .getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)
                        stringBuilder.append("A")
                            .append(
                                if (feedbackSwitchState.getA()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    }
                    // Two gangs produce A and then B, so A on and B off gives "A<on>B<off>".
                    SylarexType.FEEDBACK_SWITCH_2.ordinal -> {
                        val twoGangFeedbackSwitchState =
                            Global.soLib.singleHandle
                                .getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)
                        stringBuilder.append("A")
                            .append(
                                if (twoGangFeedbackSwitchState.getA()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (twoGangFeedbackSwitchState.getB()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    }
                    // Three gangs add C after A and B, all read from the same FeedbackSwitchState
                    // object.
                    SylarexType.FEEDBACK_SWITCH_3.ordinal -> {
                        val switchThreeGangFeedbackSwitchState =
                            Global.soLib.singleHandle
                                .getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)
                        stringBuilder.append("A")
                            .append(
                                if (switchThreeGangFeedbackSwitchState.getA()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (switchThreeGangFeedbackSwitchState.getB()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("C")
                            .append(
                                if (switchThreeGangFeedbackSwitchState.getC()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    }
                    // Four gangs add D, and all four letters come from a single
                    // getFeedbackSwitchState call.
                    SylarexType.FEEDBACK_SWITCH_4.ordinal -> {
                        val feedbackSwitchState =
                            Global.soLib.singleHandle
                                .getFeedbackSwitchState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)
                        stringBuilder.append("A")
                            .append(
                                if (feedbackSwitchState.getA()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (feedbackSwitchState.getB()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("C")
                            .append(
                                if (feedbackSwitchState.getC()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("D")
                            .append(
                                if (feedbackSwitchState.getD()) context.getString(R.string.text_turn_on) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    }
                    else -> stringBuilder.append(context.resources.getString(R.string.text_online))
                }
            }
            // A slave is offline only when mOnline is exactly OFFLINE. Any other connection state
            // goes on to the per-type text.
            DeviceMainType.SLAVE -> {
                val slaveStateInfo: SlaveStateInfo = Global.soLib.slaveHandle
                    .getSlaveState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId)
                if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                    stringBuilder.append(context.resources.getString(R.string.text_offline))
                } else {
                    // The slave type comes from the sub type through roomHandle.getSlaveType and
                    // is compared by identity with each enum entry in a fixed order. For sensors,
                    // a true mSensorState selects the detected text: water leak, open door, people
                    // or smoke.
                    val slaveType: SlaveType? =
                        Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)
                    if (slaveType === SlaveType.CURTAIN) {
                        // A curtain shows the close label and mCurtainState as a percentage. A
                        // dimmer shows the brightness label and mCurLight with no unit.
                        stringBuilder.append(context.resources.getString(R.string.text_curtain_close))
                            .append(slaveStateInfo.mCurtainState)
                            .append("%")
                    } else if (slaveType === SlaveType.DIMMER_SWITCH) {
                        stringBuilder.append(context.resources.getString(R.string.text_bulb_brightness))
                            .append(
                                slaveStateInfo.mCurLight
                            )
                    } else if (slaveType === SlaveType.WATER_LEAK_SENSOR) {
                        if (slaveStateInfo.mSensorState) {
                            stringBuilder.append(context.resources.getString(R.string.text_has_waterleak))
                        } else {
                            stringBuilder.append(
                                context.resources.getString(
                                    R.string.text_no_waterleak
                                )
                            )
                        }
                    } else if (slaveType === SlaveType.DOOR_SENSOR) {
                        if (slaveStateInfo.mSensorState) {
                            stringBuilder.append(context.resources.getString(R.string.text_door_open))
                        } else {
                            stringBuilder.append(context.resources.getString(R.string.text_door_close))
                        }
                    } else if (slaveType === SlaveType.MOTION_SENSOR) {
                        if (slaveStateInfo.mSensorState) {
                            stringBuilder.append(
                                context.resources.getString(R.string.text_has_people)
                            )
                        } else {
                            stringBuilder.append(context.resources.getString(R.string.text_no_people))
                        }
                    } else if (slaveType === SlaveType.SMOKE_SENSOR) {
                        if (slaveStateInfo.mSensorState) {
                            stringBuilder.append(context.resources.getString(R.string.text_has_smoke))
                        } else {
                            stringBuilder.append(context.resources.getString(R.string.text_no_smoke))
                        }
                    } else if (Global.soLib.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                        stringBuilder.append("A")
                            .append(
                                if (slaveStateInfo.getSwitchState().getA()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    } else if (Global.soLib.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                        stringBuilder.append("A")
                            .append(
                                if (slaveStateInfo.getSwitchState().getA()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (slaveStateInfo.getSwitchState().getB()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    } else if (Global.soLib.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                        stringBuilder.append("A")
                            .append(
                                if (slaveStateInfo.getSwitchState().getA()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (slaveStateInfo.getSwitchState().getB()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("C")
                            .append(
                                if (slaveStateInfo.getSwitchState().getC()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    } else if (Global.soLib.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                        stringBuilder.append("A")
                            .append(
                                if (slaveStateInfo.getSwitchState().getA()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("B")
                            .append(
                                if (slaveStateInfo.getSwitchState().getB()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("C")
                            .append(
                                if (slaveStateInfo.getSwitchState().getC()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                        stringBuilder.append("D")
                            .append(
                                if (slaveStateInfo.getSwitchState().getD()) context.getString(
                                    R.string.text_turn_on
                                ) else context.getString(
                                    R.string.text_turn_off
                                )
                            )
                    } else {
                        // An online slave of any type not matched above shows only the online
                        // text.
                        stringBuilder.append(context.resources.getString(R.string.text_online))
                    }
                }
            }
            else -> {
                // For every other main type only the mOnline state from rcHandle.getRcState is
                // used, compared by identity with OFFLINE.
                val connectState =
                    Global.soLib.rcHandle
                        .getRcState(Global.homeInfo.mHomeId, deviceInfo.mDeviceId).mOnline
                if (connectState === DevConnectState.OFFLINE) {
                    stringBuilder.append(context.resources.getString(R.string.text_offline))
                } else {
                    stringBuilder.append(context.resources.getString(R.string.text_online))
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Finds a camera-cloud device by serial number. The account's own devices are loaded first,
     * starting at page 0 with 20 per page. The shared devices are loaded and searched only when
     * none of the own devices matches. The first equal serial wins. The result is null when
     * neither list matches, including when both loads fail and leave their lists empty. Each call
     * fetches the lists from the SDK again.
     */
    @JvmStatic
    fun findEzDeviceBySerial(serialNo: String): EZDeviceInfo? {
        var rtn: EZDeviceInfo? = null
        val eZMyDeviceInfos: MutableList<EZDeviceInfo> = ArrayList()
        loadEzDeviceList(eZMyDeviceInfos, 0, 20)
        for (eZDeviceInfo in eZMyDeviceInfos) {
            if (eZDeviceInfo.getDeviceSerial() == serialNo) {
                rtn = eZDeviceInfo
                break
            }
        }
        // Returning here skips the shared-device requests when the own list already contains the
        // device.
        if (rtn != null) {
            return rtn
        }
        // The shared devices go into a separate new list. rtn is still null at this point, so it
        // is set only by a shared match.
        mutableListOf<EZDeviceInfo>().let {
            loadSharedEzDevices(it, 0, 20)
            for (eZDeviceInfo in it) {
                if (eZDeviceInfo.getDeviceSerial() == serialNo) {
                    rtn = eZDeviceInfo
                    break
                }
            }
        }
        return rtn
    }

    /**
     * Appends pages of the account's own devices to deviceInfos and returns that same list. A page
     * shorter than size ends the paging, and a full page triggers a recursive call for the next
     * page. With size 20 and 45 devices, pages 0, 1 and 2 return 20, 20 and 5 items, and the list
     * ends at 45. With exactly 40 devices, page 2 comes back empty and the recursion stops there.
     */
    @JvmStatic
    fun loadEzDeviceList(
        deviceInfos: MutableList<EZDeviceInfo>,
        start: Int,
        size: Int
    ): MutableList<EZDeviceInfo> {
        Log.e(
            "getEZMyDeviceInfo",
            "getEZMyDeviceInfo: " + deviceInfos.size
        )
        var pageIndex = start
        var collected = deviceInfos
        // A BaseException from the SDK is printed and swallowed, so the caller gets whatever was
        // collected before the failed page. A failure on a later page is caught inside that deeper
        // call and does not undo the earlier pages.
        try {
            val infos: MutableList<EZDeviceInfo>? =
                EZOpenSDK.getInstance().getDeviceList(pageIndex, size)
            // A null page and an empty page both end the paging without changing the list.
            if (infos == null || infos.size == 0) {
                return collected
            }
            collected.addAll(infos)
            if (infos.size >= size) {
                // a full page may be followed by another one
                pageIndex++
                collected = loadEzDeviceList(collected, pageIndex, size)
            }
        } catch (e: BaseException) {
            e.printStackTrace()
        }
        // Each recursion level logs the running total after its deeper call returns. A multi-page
        // load therefore prints one line per page, innermost first.
        Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + collected.size)
        return collected
    }

    /**
     * Pages the same way as loadEzDeviceList, but calls getSharedDeviceList and does no logging.
     * Results are appended to deviceInfos, and a full page of size items requests the next page. A
     * short, empty or null page, or a BaseException, stops the paging and keeps the items gathered
     * so far.
     */
    @JvmStatic
    fun loadSharedEzDevices(
        deviceInfos: MutableList<EZDeviceInfo>,
        start: Int,
        size: Int
    ): MutableList<EZDeviceInfo> {
        var pageIndex = start
        var collected = deviceInfos
        try {
            val infos: MutableList<EZDeviceInfo>? =
                EZOpenSDK.getInstance().getSharedDeviceList(pageIndex, size)
            if (infos == null || infos.size == 0) {
                return collected
            }
            collected.addAll(infos)
            if (infos.size >= size) {
                // a full page may be followed by another one
                pageIndex++
                collected = loadSharedEzDevices(collected, pageIndex, size)
            }
        } catch (e: BaseException) {
            e.printStackTrace()
        }
        return collected
    }

    /**
     * Returns the SYLAREX device of the given home whose MD5 exactly equals that home's
     * mCtrlCenter, or null. Unlike setControlCenter, it reads the passed home rather than
     * Global.homeInfo and does not change Global.controlCenter. An empty or null mCtrlCenter skips
     * the search and gives null.
     */
    @JvmStatic
    fun findControlCenter(home: HomeInfo): DeviceInfo? {
        val sylarexDevices =
            Global.soLib.roomHandle.getDeviceListAll(home.mHomeId)
        if (!TextUtils.isEmpty(home.mCtrlCenter)) {
            val hostMd5 = home.mCtrlCenter
            for (deviceInfo in sylarexDevices) {
                if ((deviceInfo.mMainType == DeviceMainType.SYLAREX) && (deviceInfo.mMd5 == hostMd5)
                ) {
                    return deviceInfo
                }
            }
        }
        return null
    }

    /**
     * Searches only the current home's devices and returns the first one with a matching
     * mDeviceId. Devices of other homes are never searched, and an unknown id gives null.
     */
    @JvmStatic
    fun findDeviceById(deviceId: Int): DeviceInfo? {
        val sylarexDevices =
            Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        for (deviceInfo in sylarexDevices) {
            if (deviceInfo.mDeviceId == deviceId) {
                return deviceInfo
            }
        }
        return null
    }

    /**
     * Collects the devices tied to the host that shares the panel's MD5. The type argument filters
     * the result. Type 1 keeps only feedback-switch slaves. Type 2 keeps sirens plus thinker
     * devices matching the host's model. Any other value keeps feedback switches, sirens and those
     * thinker devices. Main types other than SYLAREX and SLAVE are never added.
     */
    @JvmStatic
    fun findLinkedDevices(panelInfo: DeviceInfo, type: Int): List<DeviceInfo> {
        val linkedDevices: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
        val devices =
            Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)
        var host: DeviceInfo? = null
        // The last SYLAREX device with the panel's MD5 becomes the host. Without one, the result
        // is empty.
        for (device in devices) {
            if (device.mMainType == DeviceMainType.SYLAREX && device.mMd5 == panelInfo.mMd5) {
                host = device
            }
        }
        if (host != null) {
            for (device in devices) {
                // The host was chosen by MD5, so its MD5 equals the panel's, and only devices on
                // that same host pass this check.
                if (device.mMd5 != host.mMd5) {
                    continue
                }
                when (device.mMainType) {
                    DeviceMainType.SYLAREX -> {
                        // Type 1 asks for switches only, so SYLAREX devices are skipped before
                        // their sub type is examined.
                        if (type == 1) {
                            continue
                        }
                        val sylarexType =
                            getSylarexType(device.mSubType)
                        // A SYLAREX device is added only when it and the host are both
                        // THINKER_MINI or both THINKER_PRO, which means the host itself is
                        // included in those cases. THINKER and all other sub types are never
                        // added. For example, a THINKER_PRO host with type 2 returns itself plus
                        // every siren slave that has its MD5.
                        when (sylarexType) {
                            SylarexType.THINKER_MINI -> if (getSylarexType(host.mSubType) == SylarexType.THINKER_MINI) {
                                linkedDevices.add(device)
                            }
                            SylarexType.THINKER_PRO -> if (getSylarexType(host.mSubType) == SylarexType.THINKER_PRO) {
                                linkedDevices.add(device)
                            }
                            else -> {}
                        }
                    }
                    DeviceMainType.SLAVE -> {
                        val slaveType =
                            Global.soLib.roomHandle.getSlaveType(device.mSubType)
                        // For slaves, type 1 keeps feedback switches, type 2 keeps sirens, and
                        // every other value keeps both.
                        when (type) {
                            1 -> if (Global.soLib.slaveUtil
                                    .isFeedbackSwitch(slaveType)
                            ) {
                                linkedDevices.add(device)
                            }
                            2 -> if (slaveType == SlaveType.SIREN) {
                                linkedDevices.add(device)
                            }
                            else -> if (Global.soLib.slaveUtil
                                    .isFeedbackSwitch(slaveType) || slaveType == SlaveType.SIREN
                            ) {
                                linkedDevices.add(device)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        return linkedDevices
    }

    /**
     * Maps a sub type to the SylarexType at that position in values(). Any index equal to or past
     * the enum size returns RESERVE instead of failing the array lookup. Because of this mapping,
     * stored sub types depend on the enum's declaration order, both here and in
     * getDeviceStatusText and findLinkedDevices.
     */
    @JvmStatic
    fun getSylarexType(subType: Int): SylarexType {
        return if (SylarexType.values().size > subType) SylarexType.values()[subType] else SylarexType.RESERVE
    }

    /**
     * Shows a list dialog of camera actions. The entries are chosen by
     * Global.editCameraDevInfo.mSubType, but taps are dispatched on Global.deviceInfo.mSubType and
     * on the tapped position alone. Sub type 1 lists six quality and cloud actions. Sub type 4
     * lists playback, PTZ list and settings. Sub type 0 lists reconnect, edit and event view. Any
     * other value lists six recording and quality entries.
     */
    @JvmStatic
    fun showCameraEditMenu(context: AppCompatActivity, camera: IotcCamera?) {
        var list: ArrayList<String> = ArrayList()
        when (Global.editCameraDevInfo.mSubType) {
            1 -> {
                list.add(context.getString(R.string.quality_hd))
                list.add(context.getString(R.string.quality_balanced))
                list.add(context.getString(R.string.quality_flunet))
                list.add(context.getString(R.string.dialog_Playback))
                list.add(context.getString(R.string.text_yingshi_mesg))
                list.add(context.getString(R.string.text_setting))
            }
            4 -> {
                list.add(context.getString(R.string.dialog_Playback))
                list.add(context.getString(R.string.text_ptz_list))
                list.add(context.getString(R.string.text_setting))
            }
            0 -> {
                list.add(context.getString(R.string.ctxReconnect))
                list.add(context.getString(R.string.ctxEditCamera))
                list.add(context.getString(R.string.ctxViewEvent))
            }
            else -> {
                list.add(context.getString(R.string.record))
                list.add(context.getString(R.string.text_stop_record_video))
                list.add(context.getString(R.string.local_records_name))
                list.add(context.getString(R.string.text_cloud_records))
                list.add(context.getString(R.string.quality_hd))
                list.add(context.getString(R.string.quality_flunet))
            }
        }
        // Each row shows the entry text and hides the item_slected view, so no row appears
        // selected.
        ListDialog.ListDialogBuilder()
            .create(context, object :
                CommonAdapter<String>(context, R.layout.home_edit_list_item, list) {
                override fun convert(holder: ViewHolder, item: String, position: Int) {
                    holder.setText(R.id.item_name, item)
                    holder.getView<View>(R.id.item_slected).visibility = View.GONE
                }
            }, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position and sub type together select the action. For sub type 1 the
                    // positions follow HD, balanced, fluent, playback, messages, settings. For 4
                    // they follow playback, PTZ list, settings, and for 0 they follow reconnect,
                    // edit, events. When Global.deviceInfo.mSubType is not 0, 1 or 4, positions 0
                    // to 2 find no inner branch and positions 3 to 5 act only for sub type 1, so
                    // those taps do nothing.
                    when (position) {
                        0 -> when (Global.deviceInfo.mSubType) {
                            // Reconnect disconnects the given camera first, then has
                            // CameraController connect and start the stream again. With a null
                            // camera the disconnect is skipped and null is passed on.
                            0 -> {
                                camera?.disconnect()
                                CameraController.getInstance(context.getApplication())
                                    .connectAndStartStream(camera)
                            }
                            1 -> {
                                // HD is set only when the player reports more than two quality
                                // levels. With two or fewer levels this tap does nothing.
                                if (CameraPlayer.getInstance(context.getApplication()).videoQualityCount > 2) {
                                    CameraPlayer.getInstance(context.getApplication())
                                        .setVideoLevel2(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD)
                                }
                            }
                            4 -> {
                                // Playback passes the edited camera's UID and password as the hid
                                // and psw extras.
                                val playbackIntent = Intent(context, HeyCameraPlaybackActivity::class.java)
                                playbackIntent.putExtra("hid", Global.editCameraDevInfo.getCamUID())
                                playbackIntent.putExtra("psw", Global.editCameraDevInfo.getCamPwd())
                                context.startActivity(playbackIntent)
                            }
                        }
                        1 -> when (Global.deviceInfo.mSubType) {
                            0 -> {
                                var intent: Intent = Intent()
                                intent.setClass(context, AdvancedSettingActivity::class.java)
                                // Starts AdvancedSettingActivity for a result under request code
                                // 1101, so the calling activity's onActivityResult receives the
                                // result under that code.
                                context.startActivityForResult(intent, 1101)
                            }
                            1 -> {
                                CameraPlayer.getInstance(context.getApplication())
                                    .setVideoLevel2(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED)
                            }
                            4 -> {
                                var intent: Intent = Intent(context, HeyCameraPtzListActivity::class.java)
                                intent.putExtra("hid", Global.editCameraDevInfo.getCamUID())
                                intent.putExtra("psw", Global.editCameraDevInfo.getCamPwd())
                                context.startActivity(intent)
                            }
                        }
                        2 -> when (Global.deviceInfo.mSubType) {
                            0 -> {
                                Log.e(
                                    "DeviceUtils",
                                    " isConnect:" + camera?.isChannelConnected(0) + " uid:" + camera?.getUid()
                                )
                                var intent = Intent(context, EventListActivity::class.java)
                                context.startActivity(intent)
                            }
                            1 -> {
                                CameraPlayer.getInstance(context.getApplication())
                                    .setVideoLevel2(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET)
                            }
                            4 -> {
                                // The settings screen takes hid and psw from Global.deviceInfo,
                                // while the playback and PTZ entries read them from
                                // Global.editCameraDevInfo.
                                var intent = Intent(context, HeyCameraSetActivity::class.java)
                                intent.putExtra("hid", Global.deviceInfo.getCamUID())
                                intent.putExtra("psw", Global.deviceInfo.getCamPwd())
                                context.startActivity(intent)
                            }
                        }
                        // Positions 3 to 5 have handlers only for sub type 1, where they open
                        // playback, messages and device settings through CameraPlayer.
                        3 -> if (Global.deviceInfo.mSubType == 1) {
                            CameraPlayer.getInstance(context.getApplication())
                                .openPlayback(context)
                        }
                        4 -> if (Global.deviceInfo.mSubType == 1) {
                            CameraPlayer.getInstance(context.getApplication())
                                .openMessages(context)
                        }
                        5 -> if (Global.deviceInfo.mSubType == 1) {
                            CameraPlayer.getInstance(context.getApplication())
                                .openDeviceSettings(context)
                        }
                    }
                }
            }).show()

    }

    /**
     * Scans hosts in order and keeps the first SYLAREX device whose MD5 equals
     * Global.homeInfo.mCtrlCenter. The comparison uses ==, so case must match, and the break
     * ignores any later matches.
     */
    fun setControlCenter(hosts: List<DeviceInfo>) {
        // Cleared first, so Global.controlCenter stays null when no SYLAREX device carries the
        // home's control-center MD5.
        Global.controlCenter = null
        val hostMd5 = Global.homeInfo.mCtrlCenter
        for (deviceInfo in hosts) {
            if ((deviceInfo.mMainType == DeviceMainType.SYLAREX) && (deviceInfo.mMd5 == hostMd5)
            ) {
                Global.controlCenter = deviceInfo
                break
            }
        }
    }

    /**
     * Sends the new display order to the native room handle. Each device's index in the list
     * becomes its order value, so [device 7, device 3] is stored as (7, 0) and (3, 1). An empty
     * list sends an empty order list.
     */
    fun updateDeviceOrder(devices: ArrayList<DeviceInfo>) {
        val orderInfos: ArrayList<OrderInfo> = ArrayList<OrderInfo>()
        for (i in 0 until devices.size) {
            orderInfos.add(OrderInfo(devices[i].mDeviceId, i))
        }
        Global.soLib.roomHandle.roomDeviceOrder(Global.homeInfo.mHomeId, orderInfos)
    }
}
