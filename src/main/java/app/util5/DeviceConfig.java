/*
 * Supplies fixed settings for adding devices: an ordered array of setup screen classes, the groups
 * of device types offered for adding, a company type with a matching query parameter, room keys,
 * and type names read from string resources. The company type comes from a constant enum ordinal.
 * Both group builders branch on it, so a TAIITSU build offers a short air-conditioner list while
 * other builds offer several groups. Within those groups, the hotel-system flag, build flags and
 * an app-version check add or drop single entries. Hard-coded arrays and lists are built anew on
 * each call, so callers may change them freely.
 */
package app.util5;

import android.content.Context;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.device.addGuide.camera.AddCameraGuideAty;
import com.sylarex.smartPartner.device.addGuide.esp.EspConfigReadyActivity;
import com.sylarex.smartPartner.device.addGuide.location.BleConfigAty;
import com.sylarex.smartPartner.device.addGuide.mesh.BleMeshDeviceScanActivity;
import com.sylarex.smartPartner.device.addGuide.scan.ScanConfigActivity;
import com.sylarex.smartPartner.device.addGuide.slave.AddPhysicalSecurity;
import com.sylarex.smartPartner.device.addGuide.thinker.ThinkerConfigActivity;
import com.sylarex.smartPartner.device.addGuide.thinker.wireless.WirelessConnectReadyActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.device.thirdDevice.jdplay.JdPlayAddDeviceActivity;
import com.sylarex.smartPartner.device.thirdDevice.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.smartPartner.global.push.FCMMsgService;
import com.sylarex.smartPartner.hotel.music.AddHotelMusicPanelActivity;
import com.gl.CompanyType;
import com.jiale.home.R;
import com.ixretro.ui.AddDoorBellActivity;
import app.config.AppVersionHelper;
import device.util.BuildFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description:  设备相关配置
 *
 */
public class DeviceConfig {

    /**
     * Description:  配网界面
     */
    public static Class[] getConfigActivities() {
        // Entries are positional, and the same screen class repeats at many positions
        // (ThinkerConfigActivity, EspConfigReadyActivity, ScanConfigActivity), so inserting or
        // removing one entry shifts every later entry. The raw Class[] holds 63 entries, and the
        // last six are AddRemoteControlActivity.
        return new Class[]{
                EspConfigReadyActivity.class,
                ThinkerConfigActivity.class,
                ThinkerConfigActivity.class,
                BleMeshDeviceScanActivity.class,
                BleMeshDeviceScanActivity.class,
                ThinkerConfigActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                BleConfigAty.class,
                AddCameraGuideAty.class,
                JdPlayAddDeviceActivity.class,
                AddDoorBellActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                EspConfigReadyActivity.class,
                BleConfigAty.class,
                EspConfigReadyActivity.class,
                MtAirSwitchConfigActivity.class,
                AddHotelMusicPanelActivity.class,
                EspConfigReadyActivity.class,
                WirelessConnectReadyActivity.class,
                EspConfigReadyActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                ScanConfigActivity.class,
                AddPhysicalSecurity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
        };
    }

    /**
     * Description: 添加设备类型列表
     */
    public static List<List<AddDevType>> getAddDevTypeGroups(Context context) {
        // Group order and item order follow the insertion order below. The result is never empty:
        // it holds two groups in TAIITSU builds and four otherwise.
        List<List<AddDevType>> groups = new ArrayList<>();
        // getCompanyType() is fixed per build, so only one branch runs in a given app. The TAIITSU
        // branch does not use context at all.
        if (getCompanyType() == CompanyType.TAIITSU) {
            //智能PI
            List<AddDevType> pi = new ArrayList<>();
            pi.add(AddDevType.SmartPI);
            groups.add(pi);

            //空调
            List<AddDevType> airConditions = new ArrayList<>();
            airConditions.add(AddDevType.AirCondition);
            // 除湿机
            airConditions.add(AddDevType.Dehumidifier);
            // getSimpleDevTypeGroups builds the same three-item list for TAIITSU, but here it
            // follows a separate SmartPI group.
            airConditions.add(AddDevType.Custom);
            groups.add(airConditions);
        } else {
            //智能
            List<AddDevType> pros = new ArrayList<>();
            pros.add(AddDevType.ThinkerPro);
            pros.add(AddDevType.Thinker);
            pros.add(AddDevType.ThinkerMini);
            pros.add(AddDevType.ThinkerBle);
            // Exactly one of Thinker485 and Camera is added, because one depends on isHotelSystem
            // and the other on its negation. With the unconditional items, pros ends with 22
            // entries, plus 2 when isAdvancedDeviceEnabled() is true and 2 more when
            // isWifiCurtainSupported(context) is true. In hotel builds Thinker485 takes index 4,
            // which moves ThinkerMini86 and every later item down by one.
            if(Global.isHotelSystem){
                pros.add(AddDevType.Thinker485);
            }
            pros.add(AddDevType.ThinkerMini86);
            pros.add(AddDevType.SmartPI);
            pros.add(AddDevType.WiFiSocket);
            pros.add(AddDevType.USWiFiSocket);
            pros.add(AddDevType.EUWiFiSocket);
            pros.add(AddDevType.RelayWiFiSocket);
            pros.add(AddDevType.WallWiFiSocket);
            pros.add(AddDevType.LocationBase);
            pros.add(AddDevType.ColorBulb);
            pros.add(AddDevType.LightStrip);
            pros.add(AddDevType.AcManage);
            pros.add(AddDevType.GasGuard);
            pros.add(AddDevType.DimmerSystem);
            pros.add(AddDevType.WiFiSwitch);
            if (!Global.isHotelSystem) {
                pros.add(AddDevType.Camera);
            }
            pros.add(AddDevType.BgmMusic);
            pros.add(AddDevType.DoorBell);
            // The same flag also gates DoorLockV2 in the next group.
            if (BuildFlags.isAdvancedDeviceEnabled()) {
                pros.add(AddDevType.MtAirSwitch);//麦特智能空开
                pros.add(AddDevType.HotelMusicPanel);
            }
            // Only this check uses the context argument, and it adds or skips WiFiCurtain and
            // VoicePanel as a pair.
            if (AppVersionHelper.isWifiCurtainSupported(context)) {
                pros.add(AddDevType.WiFiCurtain);//电机窗帘
                pros.add(AddDevType.VoicePanel);//声控面板
            }
            pros.add(AddDevType.WiFiDoorLock);//wifi门锁
            groups.add(pros);

            // This group holds 24 fixed types, or 25 when isAdvancedDeviceEnabled() adds
            // DoorLockV2 right after DoorLock.
            List<AddDevType> frees = new ArrayList<>();
            frees.add(AddDevType.Extension);
            frees.add(AddDevType.FeedbackSwitch);
            frees.add(AddDevType.FbSocket);
            frees.add(AddDevType.FbCurtain);
            frees.add(AddDevType.DoorLock);
            if (BuildFlags.isAdvancedDeviceEnabled()) {
                frees.add(AddDevType.DoorLockV2);
            }
            frees.add(AddDevType.MacroPanel_1);
            frees.add(AddDevType.MacroPanel_4);
            frees.add(AddDevType.Wall_MacroPanel);
            frees.add(AddDevType.SmartControl);
            frees.add(AddDevType.MotionSensor);
            frees.add(AddDevType.DoorSensor);
            frees.add(AddDevType.SoundAlarm);
            frees.add(AddDevType.ACPanel);
            frees.add(AddDevType.WaterLeakSensor);
            frees.add(AddDevType.SmokeSensor);
            frees.add(AddDevType.ShakeSensor);
            frees.add(AddDevType.FeedbackSceneSwitch);
            frees.add(AddDevType.ThiSensor);
            frees.add(AddDevType.Manipulator);
            frees.add(AddDevType.RegulateSwitch);
            frees.add(AddDevType.ConnectModule);
            frees.add(AddDevType.CardModule);
            frees.add(AddDevType.RelaySwitch);
            frees.add(AddDevType.BleDimmer);
            groups.add(frees);

            //红外
            List<AddDevType> ykbs = new ArrayList<>();
            // These are the same 13 infrared types, in the same order, as the non-TAIITSU group of
            // getSimpleDevTypeGroups.
            ykbs.add(AddDevType.AirCondition);//空调
            ykbs.add(AddDevType.TV);//电视
            ykbs.add(AddDevType.STB);
            ykbs.add(AddDevType.IPTV);
            ykbs.add(AddDevType.Curtain);//窗帘
            ykbs.add(AddDevType.Fan);//风扇
            ykbs.add(AddDevType.SoundBox);
            ykbs.add(AddDevType.Light);//灯泡
            ykbs.add(AddDevType.AC_FAN);//空调风扇
            ykbs.add(AddDevType.PROJECTOR);//投影仪
            ykbs.add(AddDevType.AIR_PURIFIER);//空气净化器
            ykbs.add(AddDevType.ONE_KEY);//定制遥控器
            ykbs.add(AddDevType.Custom);//自定义
            groups.add(ykbs);


            //安防
            List<AddDevType> security = new ArrayList<>();
            // OtherSecurity still gets its own list, so the result keeps one list per group.
            security.add(AddDevType.OtherSecurity);
            groups.add(security);
        }
        return groups;
    }

    /**
     * 公司参数
     */
    public static String getCorpQuery() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The result is always
        // "&corp=81", the same number used as the ordinal in getCompanyType.
        return String.format(Locale.ENGLISH, "&corp=%d", 81);
    }

    /**
     * 公司类型
     */
    public static CompanyType getCompanyType() {
        // Picks the enum constant at ordinal 81, so CompanyType must have at least 82 constants or
        // this throws ArrayIndexOutOfBoundsException. Reordering that enum changes the company
        // every caller sees.
        return CompanyType.values()[81];
    }

    /**
     * 设备类型副标题列表
     */
    public static String[] getDevTypeSubTitles(Context context) {
        // The array is resolved for the context's current configuration, so the language follows
        // the app locale; context must be non-null.
        return context.getResources().getStringArray(R.array.text_dev_type_sub_title);
    }

    /**
     * 设备类型名称列表
     */
    public static String[] getDevTypeNames(Context context) {
        return context.getResources().getStringArray(R.array.text_dev_type);

    }

    /**
     * 房间名称
     */
    public static String[] getRoomNames() {
        // Returns 25 literal keys with "default_room" at index 0. They are fixed identifiers, not
        // resource text.
        return new String[]{ "default_room", "livingroom", "bedroom", "diningroom", "toilet"
                , "bathroom", "kitchen", "childroom", "babyroom", "medium", "relax", "activity"
                , "office", "meeting", "study", "cloakroom", "flower", "backyard", "corridor"
                , "basement", "balcony", "attic", "pet", "toy", "roof"};
    }

    /**
     * 添加遥控设备类型列表
     */
    public static List<List<AddDevType>> getSimpleDevTypeGroups() {
        // Unlike getAddDevTypeGroups, this takes no context and always returns exactly one group:
        // three air-conditioner entries in TAIITSU builds and thirteen infrared types otherwise.
        List<List<AddDevType>> groups = new ArrayList<>();
        if (getCompanyType() == CompanyType.TAIITSU) {
            //空调
            List<AddDevType> airConditions = new ArrayList<>();
            airConditions.add(AddDevType.AirCondition);
            // 除湿机
            airConditions.add(AddDevType.Dehumidifier);
            airConditions.add(AddDevType.Custom);
            groups.add(airConditions);
        } else {
            //红外
            List<AddDevType> frees = new ArrayList<>();
            frees.add(AddDevType.AirCondition);//空调
            frees.add(AddDevType.TV);//电视
            frees.add(AddDevType.STB);
            frees.add(AddDevType.IPTV);
            frees.add(AddDevType.Curtain);//窗帘
            frees.add(AddDevType.Fan);//风扇
            frees.add(AddDevType.SoundBox);
            frees.add(AddDevType.Light);//灯泡
            frees.add(AddDevType.AC_FAN);//空调风扇
            frees.add(AddDevType.PROJECTOR);//投影仪
            frees.add(AddDevType.AIR_PURIFIER);//空气净化器
            frees.add(AddDevType.ONE_KEY);//定制遥控器
            frees.add(AddDevType.Custom);//自定义
            groups.add(frees);
        }
        return groups;
    }

    /**
     * Description: 添加遥控器
     */
    public static String[] getYkbDevTypeNames(Context context) {
        return context.getResources().getStringArray(R.array.text_ykb_dev_type);
    }

    /**
     * Because getCompanyType() is constant per build, any one build either always consults
     * FCMMsgService or always returns false.
     */
    public static boolean isNonGoogleStore(Context context) {
        // Only the two Sylarex company types can be non-store; every other company returns false
        // without checking the context.
        switch (getCompanyType()) {
            case SYLAREX_STORE_VERSION:
            case SYLAREX:
                return !FCMMsgService.isGoogleStoreEnabled(context);
            default:
                return false;
        }
    }

    /**
     * Delegates to BuildFlags with no added logic, so the result tracks that flag at call time.
     */
    public static boolean isExtraFeatureEnabled() {
        return BuildFlags.isExtraFeatureEnabled();
    }

}
