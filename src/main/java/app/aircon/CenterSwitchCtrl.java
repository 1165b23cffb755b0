/*
 * Switches a device on or off through two slots of the shared strategy interface: `cool` means
 * power on and `heat` means power off. Both the command and its Info go through a private helper
 * that picks the target by `devType`. For any `devType` other than 0 and 1, the helper also uses
 * `key` to choose between heating power and frost protection. `key` defaults to 0 and must be set
 * through `setKey` before a floor heating command to pick the right target. The other slots do
 * nothing, and their Info methods return null.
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
import strategy.CenterCtrlStrategy;

public class CenterSwitchCtrl implements CenterCtrlStrategy {
    // 0: air conditioner, 1: fresh air, anything else: floor heating
    private final byte devType;
    private final DeviceInfo device;
    // for floor heating: 0 switches the heating power, anything else frost protection
    private byte key;

    public CenterSwitchCtrl(DeviceInfo device, byte devType) {
        this.devType = devType;
        this.device = device;
    }

    /**
     * Matches `sendPowerManage` branch for branch, so an Info and its command name the same
     * target, and `power` fills both boolean arguments. Example: `devType` 2, `key` 1 and power
     * false give HEATING_FROST_PROTECTION with both flags false.
     */
    private AcManageCtrlInfo getPowerManageInfo(boolean power) {
        AcManageCtrlInfo info;
        switch (devType) {
            case 0:
                info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_POWER, power, (byte) 0,
                        AirConModeType.AIR_SUPPLY,
                        FreshModeType.AUTO, AirConSpeedType.LOW, power);
                break;
            case 1:
                info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_POWER, power, (byte) 0,
                        AirConModeType.AIR_SUPPLY,
                        FreshModeType.AUTO, AirConSpeedType.LOW, power);
                break;
            default:
                if (key == 0) {
                    info = new AcManageCtrlInfo(AcManageCtrlType.HEATING_POWER, power, (byte) 0,
                            AirConModeType.AIR_SUPPLY,
                            FreshModeType.AUTO, AirConSpeedType.LOW, power);
                } else {
                    info = new AcManageCtrlInfo(AcManageCtrlType.HEATING_FROST_PROTECTION, power,
                            (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                            AirConSpeedType.LOW, power);
                }
                break;
        }
        return info;
    }

    /**
     * Example: `devType` 0 with power true calls `airConPower(..., true)`. `devType` 5 with `key`
     * 0 calls `heatingPower`, since any type other than 0 and 1 takes the floor heating branch.
     */
    private void sendPowerManage(java.util.ArrayList<com.gl.DeviceInfo> toList, boolean power,
                                 com.gl.HomeInfo homeInfo) {
        Log.e("CenterSwitchRealCtr", " devType:" + devType + " key:" + key + " power:"
                + power);
        switch (devType) {
            case 0:
                Global.soLib.airConHandle.airConPower(homeInfo.mHomeId, device.mDeviceId, toList,
                        power);
                break;
            case 1:
                Global.soLib.airConHandle.freshPower(homeInfo.mHomeId, device.mDeviceId, toList, power);
                break;
            default:
                if (key == 0) {
                    Global.soLib.airConHandle.heatingPower(homeInfo.mHomeId, device.mDeviceId, toList,
                            power);
                } else {
                    Global.soLib.airConHandle.heatingFrostProtection(homeInfo.mHomeId,
                            device.mDeviceId, toList, power);
                }
                break;
        }

    }

    @Override
    public int dry(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        // Unused slots return 0 without sending anything.
        return 0;
    }

    @Override
    public AcManageCtrlInfo dryInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo airSupplyInfo() {
        return null;
    }

    @Override
    public int airSupply(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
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
        // Cool stands for power on: this reports power true, the same flag `cool` sends.
        return getPowerManageInfo(true);
    }

    @Override
    public int cool(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        sendPowerManage(toList, true, homeInfo);
        return 0;
    }

    @Override
    public AcManageCtrlInfo heatInfo() {
        // Heat stands for power off, matching the false that `heat` sends.
        return getPowerManageInfo(false);
    }

    @Override
    public int heat(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        sendPowerManage(toList, false, homeInfo);
        return 0;
    }

    @Override
    public AcManageCtrlInfo strongInfo() {
        return null;
    }

    @Override
    public int strong(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        return 0;
    }

    /**
     * Nothing here resets it, so a key stays in effect for later commands until set again.
     * `FloorHeatCtrl` sets it each time it shows the switch or mode keys.
     */
    public void setKey(byte key) {
        this.key = key;
    }

    @Override
    public AcManageCtrlInfo defaultInfo() {
        return null;
    }

    @Override
    public void stop(java.util.ArrayList<com.gl.DeviceInfo> deviceInfos, com.gl.HomeInfo info) {

    }

}
