/*
 * Groups four control strategies built for one device and device type, and forwards every
 * operation to whichever one `selectStrategy` made current. The command methods (`cool`, `heat`,
 * `airSupply`, `dry`, `strong`, `saving`, `stop`) do nothing, and those returning int return 0,
 * until a strategy is chosen. The `...Info` methods and `defaultInfo` call the current strategy
 * directly, so `selectStrategy` must run before any of them. `setSwitchKey` and `setTemperature`
 * reach into the current strategy and need the matching one selected.
 */
package app.aircon;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import strategy.CenterCtrlStrategy;

import java.util.ArrayList;

public class CenterCtrl {
    /**
     * All four strategies are built once, in the constructor, for the same device and `devType`.
     * Switching between them keeps each one's own state, such as a switch key or temperature set
     * earlier.
     */
    private final CenterTempCtrl tempStrategy;
    private final CenterModeCtrl modeStrategy;
    private final CenterSpeedCtrl speedStrategy;
    private final CenterSwitchCtrl switchStrategy;
    /**
     * Null until the first `selectStrategy` call. The command methods check it; the info methods
     * do not.
     */
    private CenterCtrlStrategy strategy;

    public CenterCtrl(DeviceInfo device, byte devType) {
        tempStrategy = new CenterTempCtrl(device, devType);
        modeStrategy = new CenterModeCtrl(device, devType);
        speedStrategy = new CenterSpeedCtrl(device, devType);
        switchStrategy = new CenterSwitchCtrl(device, devType);
    }

    public int cool(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.cool(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo coolInfo() {
        return strategy.coolInfo();
    }

    public int heat(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.heat(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo heatInfo() {
        return strategy.heatInfo();
    }

    public int airSupply(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.airSupply(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo airSupplyInfo() {
        return strategy.airSupplyInfo();
    }

    public int dry(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.dry(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo dryInfo() {
        return strategy.dryInfo();
    }

    public int strong(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.strong(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo strongInfo() {
        return strategy.strongInfo();
    }

    public int saving(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        if (strategy != null)
            return strategy.saving(toList, homeInfo);
        else
            return 0;
    }

    public AcManageCtrlInfo savingInfo() {
        return strategy.savingInfo();
    }

    public AcManageCtrlInfo defaultInfo() {
        return strategy.defaultInfo();
    }

    public void stop(ArrayList<DeviceInfo> deviceInfos, HomeInfo info) {
        if (strategy != null)
            strategy.stop(deviceInfos, info);
    }

    // 0: switch, 1: temperature, 2: mode, anything else: speed
    public void selectStrategy(byte type) {
        switch (type) {
            case 2:
                strategy = modeStrategy;
                break;
            case 1:
                strategy = tempStrategy;
                break;
            case 0:
                strategy = switchStrategy;
                break;
            default:
                // Every value not listed lands here. For example, `FreshAirCtrl` passes 3 for its
                // speed keys and gets the speed strategy.
                strategy = speedStrategy;
                break;

        }
    }

    public void setSwitchKey(byte key) {
        // The current strategy is cast to `CenterSwitchCtrl`, so strategy 0 must be selected
        // first, as the show methods do just before calling this. Any other strategy throws
        // `ClassCastException`.
        if (strategy != null)
            ((CenterSwitchCtrl) strategy).setKey(key);
    }

    public void setTemperature(byte temperature) {
        // Same rule as `setSwitchKey`: strategy 1 must be current, because the cast is to
        // `CenterTempCtrl`.
        if (strategy != null)
            ((CenterTempCtrl) strategy).setTemperature(temperature);
    }
}
