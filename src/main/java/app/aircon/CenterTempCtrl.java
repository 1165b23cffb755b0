/*
 * Holds one set temperature per instance and changes it only in one-degree steps or through
 * setTemperature; nothing reaches the units until stop. The Info versions of the keys return null,
 * so in the scene flow only defaultInfo yields a command, carrying the current temperature.
 * devType chooses between air-conditioner and heating commands in both defaultInfo and stop, and
 * device supplies the id that stop addresses.
 */
package app.aircon;

import android.util.Log;

import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;
import com.sylarex.old.data.Global;

import java.util.ArrayList;

import strategy.CenterCtrlStrategy;

/**
 * Strategy for the temperature panel: the first key (cool) lowers and the sixth (saving) raises
 * the set temperature by one degree, within 16 to 30; both return the new value and send nothing.
 * stop sends the set temperature, defaultInfo describes it.
 */
public class CenterTempCtrl implements CenterCtrlStrategy {
    private static final byte MIN_TEMPERATURE = 16;
    private static final byte MAX_TEMPERATURE = 30;
    // 0 is an air conditioner, anything else floor heating
    private final byte devType;
    private final DeviceInfo device;
    /**
     * Starts at 25, the same value AirConCtrl.showTemp puts on screen.
     */
    private byte temperature = 25;

    public CenterTempCtrl(DeviceInfo device, byte devType) {
        this.device = device;
        this.devType = devType;
    }

    /**
     * Takes the value as given; the 16 to 30 limits are applied only by the one-degree steps.
     */
    public void setTemperature(byte temperature) {
        this.temperature = temperature;
    }

    @Override
    public int cool(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        // Example: 17 becomes 16; at 16 the value stays and 16 is returned.
        if (temperature > MIN_TEMPERATURE) {
            temperature--;
        }
        return temperature;
    }

    @Override
    public AcManageCtrlInfo coolInfo() {
        // Steps the value down so a later heat or defaultInfo sees it, but yields no command of
        // its own.
        cool(null, null);
        return null;
    }

    @Override
    public int heat(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        // Heat and the other middle keys only report the current value, which lets a caller read
        // it without changing it.
        return temperature;
    }

    @Override
    public AcManageCtrlInfo heatInfo() {
        return null;
    }

    @Override
    public int airSupply(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        return temperature;
    }

    @Override
    public AcManageCtrlInfo airSupplyInfo() {
        return null;
    }

    @Override
    public int dry(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        return temperature;
    }

    @Override
    public AcManageCtrlInfo dryInfo() {
        return null;
    }

    @Override
    public int strong(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        return temperature;
    }

    @Override
    public AcManageCtrlInfo strongInfo() {
        return null;
    }

    @Override
    public int saving(ArrayList<DeviceInfo> toList, HomeInfo homeInfo) {
        // Example: 29 becomes 30; at 30 the value stays 30.
        if (temperature < MAX_TEMPERATURE) {
            temperature++;
        }
        return temperature;
    }

    @Override
    public AcManageCtrlInfo savingInfo() {
        saving(null, null);
        return null;
    }

    @Override
    public AcManageCtrlInfo defaultInfo() {
        // Only 0 means air conditioner; every other devType gives the heating type.
        AcManageCtrlType type = devType == 0 ? AcManageCtrlType.AIR_CON_TEMPERATURE
                : AcManageCtrlType.HEATING_TEMPERATURE;
        // Only the type and temperature vary; the remaining arguments are the same fixed values on
        // every call.
        return new AcManageCtrlInfo(type, true, temperature, AirConModeType.AIR_SUPPLY,
                FreshModeType.AUTO, AirConSpeedType.LOW, false);
    }

    @Override
    public void stop(ArrayList<DeviceInfo> deviceInfos, HomeInfo info) {
        Log.e("CenterTempCtrl", " devType:" + devType + " temperature:" + temperature);
        // Needs info and device to be non-null, since their ids are read; deviceInfos is passed on
        // as the list of units to set.
        if (devType == 0) {
            Global.soLib.airConHandle.airConTemperature(info.mHomeId, device.mDeviceId, deviceInfos, temperature);
        } else {
            Global.soLib.airConHandle.heatingTemperature(info.mHomeId, device.mDeviceId, deviceInfos, temperature);
        }
    }

    public byte getTemperature() {
        return temperature;
    }
}
