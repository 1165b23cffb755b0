/*
 * Every mode key has a pair of methods that must stay in step (cool with coolInfo, heat with
 * heatInfo and so on). The first acts on the given devices in the given home now, and the second
 * returns the same command as data. Both are used as one panel's behaviour, so changing one means
 * changing its twin.
 */
package strategy;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * One panel of the central air controller (switch, temperature, mode or speed). The six keys of
 * the panel either send their command to the devices in toList at once (returning 0), or describe
 * that command as an AcManageCtrlInfo (for a scene action).
 */
public interface CenterCtrlStrategy {

    int cool(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo coolInfo();

    int heat(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo heatInfo();

    int airSupply(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo airSupplyInfo();

    int dry(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo dryInfo();

    int strong(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo strongInfo();

    int saving(ArrayList<DeviceInfo> toList, HomeInfo homeInfo);

    AcManageCtrlInfo savingInfo();

    /** The command the OK key gives when no key was chosen. */
    AcManageCtrlInfo defaultInfo();

    /**
     * Takes the same device list and home as the key methods but returns no status.
     */
    void stop(ArrayList<DeviceInfo> deviceInfos, HomeInfo info);
}
