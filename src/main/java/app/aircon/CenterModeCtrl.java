/*
 * Turns the six operation slots of the shared strategy interface into mode commands for one
 * device, sent through `Global.soLib.airConHandle` with the home id, this device's id and the
 * target list. When `devType` is 0 a slot sends an air-conditioner mode, otherwise a fresh air
 * mode: cool sends COOLING or AUTO, heat HEATING or EXCHANGE, airSupply AIR_SUPPLY or EXHAUST, and
 * dry DRYING or SMART. `strong` and `saving` send fresh air modes STRONG and SAVING for any
 * `devType`. Each `...Info` method builds an `AcManageCtrlInfo` describing the same setting its
 * command sends.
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

public class CenterModeCtrl implements CenterCtrlStrategy {
    // 0 is an air conditioner, anything else a fresh air device
    private final byte devType;
    /**
     * Only the id is used, as the sender in every command; the targets come from `toList`.
     */
    private final DeviceInfo device;

    public CenterModeCtrl(DeviceInfo device, byte devType) {
        this.devType = devType;
        this.device = device;
    }

    @Override
    public int dry(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        // Every command logs at error level under one fixed tag, whatever happens afterwards.
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.DRYING");
        if (devType == 0) {
            Global.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, toList, AirConModeType.DRYING);
        } else {
            Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    FreshModeType.SMART);
        }
        // 0 is returned unconditionally, whether or not the native call went through.
        return 0;
    }

    @Override
    public AcManageCtrlInfo dryInfo() {
        AcManageCtrlInfo info;
        // Each Info keeps AUTO, LOW and AIR_SUPPLY in the fields its type does not set, and varies
        // only the mode matching the type: `AirConModeType` under AIR_CON_MODE, `FreshModeType`
        // under FRESH_MODE.
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0,
                    AirConModeType.DRYING,
                    FreshModeType.AUTO, AirConSpeedType.LOW, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.SMART, AirConSpeedType.LOW, true);
        return info;
    }

    @Override
    public AcManageCtrlInfo airSupplyInfo() {
        AcManageCtrlInfo info;
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, AirConSpeedType.LOW, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.EXHAUST, AirConSpeedType.LOW, true);
        return info;
    }

    @Override
    public int airSupply(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.AIR_SUPPLY");
        if (devType == 0) {
            Global.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    AirConModeType.AIR_SUPPLY);
        } else {
            // Fresh air devices get EXHAUST in this slot, the same value `airSupplyInfo` reports
            // for them.
            Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    FreshModeType.EXHAUST);
        }
        return 0;
    }

    @Override
    public int saving(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.SAVING");
        // There is no `devType` check here. Even with `devType` 0 this goes out as a fresh air
        // mode, and `savingInfo` likewise always reports FRESH_MODE.
        Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                FreshModeType.SAVING);
        return 0;
    }

    @Override
    public AcManageCtrlInfo savingInfo() {
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY,
                FreshModeType.SAVING, AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo coolInfo() {
        AcManageCtrlInfo info;
        // Example: `devType` 0 yields AIR_CON_MODE with COOLING, and `devType` 1 yields FRESH_MODE
        // with AUTO. These are the same pairs `cool` sends.
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0,
                    AirConModeType.COOLING,
                    FreshModeType.AUTO, AirConSpeedType.LOW, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO, AirConSpeedType.LOW, true);
        return info;
    }

    @Override
    public int cool(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.COOLING");
        if (devType == 0) {
            Global.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    AirConModeType.COOLING);
        } else {
            Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    FreshModeType.AUTO);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo heatInfo() {
        AcManageCtrlInfo info;
        if (devType == 0)
            info = new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE, true, (byte) 0,
                    AirConModeType.HEATING,
                    FreshModeType.AUTO, AirConSpeedType.LOW, true);
        else
            info = new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.EXCHANGE, AirConSpeedType.LOW, true);
        return info;
    }

    @Override
    public int heat(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.HEATING");
        if (devType == 0) {
            Global.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    AirConModeType.HEATING);
        } else {
            // Fresh air devices get EXCHANGE for the heat slot, which `heatInfo` reports next to
            // AIR_SUPPLY.
            Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                    FreshModeType.EXCHANGE);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo strongInfo() {
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY,
                FreshModeType.STRONG, AirConSpeedType.LOW, true);
    }

    @Override
    public int strong(java.util.ArrayList<com.gl.DeviceInfo> toList, com.gl.HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.STRONG");
        // Like `saving`, this is sent as a fresh air mode for any `devType`.
        Global.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, toList,
                FreshModeType.STRONG);
        return 0;
    }

    @Override
    public AcManageCtrlInfo defaultInfo() {
        // Callers of `CenterCtrl.defaultInfo` get null while this strategy is current.
        return null;
    }

    @Override
    public void stop(java.util.ArrayList<com.gl.DeviceInfo> deviceInfos, com.gl.HomeInfo info) {

    }

}
