/*
 * Sets fan speed for one device by treating three slots of the shared strategy interface as speed
 * presets: `cool` sends LOW, `heat` MEDIUM and `airSupply` HIGH. Each is sent as an
 * air-conditioner speed when `devType` is 0 and as a fresh air speed otherwise. Each of these
 * three has an Info method that describes the same speed under AIR_CON_SPEED or FRESH_SPEED. `dry`
 * and `strong` only log and `saving` does nothing. Their Info methods, like `defaultInfo`, return
 * null.
 */
package app.aircon;

import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;
import strategy.CenterCtrlStrategy;

import java.util.ArrayList;

public class CenterSpeedCtrl implements CenterCtrlStrategy {
    // 0 is an air conditioner, anything else a fresh air device
    private final byte devType;
    private final DeviceInfo device;

    public CenterSpeedCtrl(DeviceInfo device, byte devType) {
        this.devType = devType;
        this.device = device;
    }

    @Override
    public int dry(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        // Only logs; no speed command is sent. The MEDIUM_HIGH in the message is plain text, not a
        // value passed anywhere.
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:" + "MEDIUM_HIGH");
        return 0;
    }

    @Override
    public AcManageCtrlInfo dryInfo() {
        // Null because `dry` sends nothing, so a caller using this result must handle null.
        return null;
    }

    @Override
    public AcManageCtrlInfo airSupplyInfo() {
        // Must equal the speed in `airSupply` so the reported info matches the command. Changing
        // one without the other makes them disagree.
        AirConSpeedType speedType = AirConSpeedType.HIGH;
        AcManageCtrlInfo info;
        // Example: `devType` 0 gives AIR_CON_SPEED with HIGH, and `devType` 2 gives FRESH_SPEED
        // with HIGH, since every nonzero type takes the fresh branch.
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        return info;
    }

    @Override
    public int airSupply(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        AirConSpeedType speedType = AirConSpeedType.HIGH;
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
        if (devType == 0) {
            // The device id names the sender and `toList` the targets. `speedType` is the only
            // value that differs between the three preset slots.
            Global.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        } else {
            Global.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        }
        return 0;
    }

    @Override
    public int saving(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        return 0;
    }

    @Override
    public AcManageCtrlInfo savingInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo coolInfo() {
        AirConSpeedType speedType = AirConSpeedType.LOW;
        AcManageCtrlInfo info;
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        return info;
    }

    @Override
    public int cool(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        // LOW here, so the cool slot acts as the low speed key.
        AirConSpeedType speedType = AirConSpeedType.LOW;
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:LOW");
        if (devType == 0) {
            Global.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        } else {
            Global.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo heatInfo() {
        AirConSpeedType speedType = AirConSpeedType.MEDIUM;
        AcManageCtrlInfo info;
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_SPEED, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, speedType, true);
        return info;
    }

    @Override
    public int heat(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        // MEDIUM for the heat slot, the middle of the three presets.
        AirConSpeedType speedType = AirConSpeedType.MEDIUM;
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:MEDIUM");
        if (devType == 0) {
            Global.soLib.airConHandle.airConSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        } else {
            Global.soLib.airConHandle.freshSpeed(homeInfo.mHomeId, device.mDeviceId, toList, speedType);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo strongInfo() {
        return null;
    }

    @Override
    public int strong(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        // Logs HIGH but sends nothing; the high speed command goes out only through `airSupply`.
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
        return 0;
    }

    @Override
    public AcManageCtrlInfo defaultInfo() {
        return null;
    }

    @Override
    public void stop(ArrayList<DeviceInfo> deviceInfos, HomeInfo info) {

    }

}
