/*
 * Builds a flat list of text aliases for one home. The list starts with a fixed block of phrases,
 * then adds variants that combine each device's room name with its name, then three variants per
 * macro name. Rooms, devices and macros for homeId are read once from Global.soLib.roomHandle and
 * MacroHelper. Each device is routed by its main type and a subtype lookup to one of the
 * build*Aliases helpers, and each helper returns a new list that is appended to the result.
 * Nothing is deduplicated, so repeated strings can appear.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;

import app.device.DeviceUtils;

import com.sylarex.old.data.Global;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class CloudDevQueryTask {

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void warmUp(Context context) {
    }

    // Collects fixed phrases, per-device aliases built from room and device names, and macro names.
    public static List<String> buildVoiceAliases(Context context, String homeId) {
        // The three lists are fetched once. roomLists is then scanned linearly for every device,
        // so cost grows with rooms times devices.
        List<RoomInfo> roomLists = Global.soLib.roomHandle.getRoomList(homeId);
        List<DeviceInfo> deviceInfos = Global.soLib.roomHandle.getDeviceListAll(homeId);
        List<MacroInfo> macroInfos = MacroHelper.Companion.share().macroListLoad(homeId);

        // The fixed phrases always come first and in this order: 4 + 14 + 16 + 16 = 50 entries. A
        // home with no devices and no macros therefore still returns exactly these 50 strings.
        List<String> result = new ArrayList<>();
        result.add("在家布防");
        result.add("外出布防");
        result.add("夜间布防");
        result.add("撤防");

        result.add("灯");
        result.add("开关");
        result.add("插座");
        result.add("情景面板");
        result.add("温控面板");
        result.add("窗帘");
        result.add("空调");
        result.add("电视");
        result.add("机顶盒");
        result.add("风扇");
        result.add("空调扇");
        result.add("空气净化器");
        result.add("净化器");
        result.add("音响");

        result.add("所有灯");
        result.add("所有的灯");
        result.add("房里所有灯");
        result.add("房内所有灯");
        result.add("屋里所有灯");
        result.add("屋内所有灯");
        result.add("家里所有灯");
        result.add("家里所有的灯");
        result.add("全部灯");
        result.add("全部的灯");
        result.add("房里全部灯");
        result.add("房内全部灯");
        result.add("屋里全部灯");
        result.add("屋内全部灯");
        result.add("家里全部灯");
        result.add("家里全部的灯");

        result.add("所有窗帘");
        result.add("所有的窗帘");
        result.add("房里所有窗帘");
        result.add("房内所有窗帘");
        result.add("屋里所有窗帘");
        result.add("屋内所有窗帘");
        result.add("家里所有窗帘");
        result.add("家里所有的窗帘");
        result.add("全部窗帘");
        result.add("全部的窗帘");
        result.add("房里全部窗帘");
        result.add("房内全部窗帘");
        result.add("屋里全部窗帘");
        result.add("屋内全部窗帘");
        result.add("家里全部窗帘");
        result.add("家里全部的窗帘");

        // Every case below uses the same room lookup: it takes the first room whose mRoomId equals
        // the device's and then breaks. A device whose room id matches no room adds nothing.
        for (DeviceInfo deviceInfo : deviceInfos) {
            // Main types other than SLAVE, SYLAREX, DATABASE and CUSTOM fall to default and add no
            // aliases.
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    // The slave subtype is resolved through roomHandle.getSlaveType. The
                    // per-channel loop bound comes from that type: 1 for the outlet and
                    // single-gang cases, 2, 3, and 4 for IO_MODULAR.
                    switch (Global.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // Channel index 0 is passed here, and getSwitchName turns it
                                    // into note number 1.
                                    result.addAll(buildSwitchAliases(roomInfo.mName, getSwitchName(context, deviceInfo, 0)));
                                    break;
                                }
                            }
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // A two-channel device adds 2 × 7 = 14 switch aliases, one set
                                    // of seven per channel name.
                                    for (int i = 0; i < 2; i++) {
                                        result.addAll(buildSwitchAliases(roomInfo.mName, getSwitchName(context, deviceInfo, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    for (int i = 0; i < 3; i++) {
                                        result.addAll(buildSwitchAliases(roomInfo.mName, getSwitchName(context, deviceInfo, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // Four channels give 4 × 7 = 28 aliases, each built from that
                                    // channel's note or its default lettered name.
                                    for (int i = 0; i < 4; i++) {
                                        result.addAll(buildSwitchAliases(roomInfo.mName, getSwitchName(context, deviceInfo, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case MACRO_KEY_1:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // Macro keys use the three-form macro-key helper with the
                                    // key's channel name, not the device's mName.
                                    result.addAll(buildMacroKeyAliases(roomInfo.mName, getSwitchName(context, deviceInfo, 0)));
                                    break;
                                }
                            }
                            break;
                        case MACRO_KEY_4:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // A four-key device adds 4 × 3 = 12 aliases.
                                    for (int i = 0; i < 4; i++) {
                                        result.addAll(buildMacroKeyAliases(roomInfo.mName, getSwitchName(context, deviceInfo, i)));
                                    }
                                    break;
                                }
                            }
                            break;
                        case DIMMER_SWITCH:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    // Dimmers and curtains use the device's own mName, not
                                    // per-channel notes.
                                    result.addAll(buildDimmerAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildCurtainAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SYLAREX:
                    // SYLAREX subtypes are resolved through DeviceUtils.getSylarexType. All three
                    // plug variants get the seven switch forms built from the device name.
                    switch (DeviceUtils.getSylarexType(deviceInfo.mSubType)) {
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildSwitchAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    // mSubType is used as an ordinal into DatabaseType, so it must lie within
                    // values(). Any other value throws ArrayIndexOutOfBoundsException and the
                    // whole build fails.
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case AC:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildAcAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case TV:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildTvAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildStbAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildIptvAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                case CUSTOM:
                    // The same ordinal rule applies to CustomType. CUSTOM also covers fan,
                    // curtain, remote light and soundbox, which DATABASE does not handle here.
                    switch (CustomType.values()[deviceInfo.mSubType]) {
                        case TV:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildTvAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case STB:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildStbAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case IPTV:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildIptvAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case AC:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildAcAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case FAN:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildFanAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case CURTAIN:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildCurtainAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case RC_LIGHT:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildRcLightAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        case SOUNDBOX:
                            for (RoomInfo roomInfo : roomLists) {
                                if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                                    result.addAll(buildSoundboxAliases(roomInfo.mName, deviceInfo.mName));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // Each macro adds three entries. A macro named X gives "X", "场景X" and "X场景", in that
        // order. An empty name still adds the bare prefix and suffix forms.
        for (MacroInfo macroInfo : macroInfos) {
            result.add(macroInfo.mName);
            result.add("场景" + macroInfo.mName);
            result.add(macroInfo.mName + "场景");
        }

        return result;
    }

    /**
     * Returns the stored note for a channel, or a default name. Notes are 1-based, so index 0
     * reads note 1. The lookup uses Global.homeInfo.mHomeId rather than the homeId given to
     * buildVoiceAliases.
     */
    private static String getSwitchName(Context context, DeviceInfo device, int index) {
        String name = Global.soLib.roomHandle.getSwitchNoteName(Global.homeInfo.mHomeId, device.mDeviceId, index + 1);
        // A null or empty note falls back to the resource text plus a letter: index 0 gives 'A', 1
        // gives 'B' and 3 gives 'D'.
        if (TextUtils.isEmpty(name)) {
            name = context.getResources().getString(R.string.text_fb_name_def) + (char) ('A' + index);
        }
        return name;
    }

    /**
     * Returns eight forms. With room R and device D these are D, RD and R空调, followed by forms
     * that place 空调 before or after D, each with and without 的. The R空调 form ignores D, so two air
     * conditioners in the same room produce that string twice.
     */
    private static List<String> buildAcAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "空调");
        aliases.add(roomName + "空调" + deviceName);
        aliases.add(roomName + deviceName + "空调");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的空调" + deviceName);
        aliases.add(roomName + "的" + deviceName + "空调");
        return aliases;
    }

    /**
     * Returns seven forms. The bare name and the name plus 开关 (with or without 的) need no room;
     * the other four prefix the room name, optionally joined with 的.
     */
    private static List<String> buildSwitchAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(deviceName + "开关");
        aliases.add(deviceName + "的开关");
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的" + deviceName + "开关");
        aliases.add(roomName + deviceName + "的开关");
        return aliases;
    }

    /**
     * Returns three forms: the bare name, room plus name, and room plus 的 plus name. The
     * macro-key, IPTV and dimmer helpers build the same three forms.
     */
    private static List<String> buildCurtainAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "的" + deviceName);
        return aliases;
    }

    /**
     * Returns seven forms: the bare name, room plus name, and the category word placed before or
     * after the name, each with and without 的. The set-top box, fan, soundbox and remote-light
     * helpers follow the same pattern, each with its own word.
     */
    private static List<String> buildTvAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "电视" + deviceName);
        aliases.add(roomName + deviceName + "电视");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的电视" + deviceName);
        aliases.add(roomName + "的" + deviceName + "电视");
        return aliases;
    }

    /**
     * Returns the same three forms as the curtain helper. Here the name passed in is a channel
     * name.
     */
    private static List<String> buildMacroKeyAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "的" + deviceName);
        return aliases;
    }

    private static List<String> buildIptvAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "的" + deviceName);
        return aliases;
    }

    /**
     * Follows the seven-form pattern with 机顶盒 as the category word.
     */
    private static List<String> buildStbAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "机顶盒" + deviceName);
        aliases.add(roomName + deviceName + "机顶盒");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的机顶盒" + deviceName);
        aliases.add(roomName + "的" + deviceName + "机顶盒");
        return aliases;
    }

    private static List<String> buildDimmerAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "的" + deviceName);
        return aliases;
    }

    /**
     * Follows the seven-form pattern with 风扇 as the category word.
     */
    private static List<String> buildFanAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "风扇" + deviceName);
        aliases.add(roomName + deviceName + "风扇");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的风扇" + deviceName);
        aliases.add(roomName + "的" + deviceName + "风扇");
        return aliases;
    }

    /**
     * Follows the seven-form pattern with 音箱 as the category word.
     */
    private static List<String> buildSoundboxAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "音箱" + deviceName);
        aliases.add(roomName + deviceName + "音箱");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的音箱" + deviceName);
        aliases.add(roomName + "的" + deviceName + "音箱");
        return aliases;
    }

    /**
     * Follows the seven-form pattern with 遥控灯 as the category word.
     */
    private static List<String> buildRcLightAliases(String roomName, String deviceName) {
        List<String> aliases = new ArrayList<>();
        aliases.add(deviceName);
        aliases.add(roomName + deviceName);
        aliases.add(roomName + "遥控灯" + deviceName);
        aliases.add(roomName + deviceName + "遥控灯");
        aliases.add(roomName + "的" + deviceName);
        aliases.add(roomName + "的遥控灯" + deviceName);
        aliases.add(roomName + "的" + deviceName + "遥控灯");
        return aliases;
    }
}
