/*
 * Supplies a localized default display name for a newly found device, based on its main type and a
 * raw subType number. Most main types map to one fixed string resource. SLAVE, SYLAREX, DATABASE,
 * RF315M and CUSTOM also use subType to choose a sub-enum, and helper mappers turn that into a
 * string resource.
 */
package app.broadcast;

import android.content.Context;
import android.util.Log;

import com.sylarex.old.data.Global;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.RF315mType;
import com.gl.RoomHandleObserver;
import com.gl.SlaveType;
import com.jiale.home.R;

import app.devicestate.CustomNameMapper;
import app.devicestate.DeviceIconHelper;
import app.devicestate.RfNameMapper;
import app.devicestate.SlaveResources;
import app.device.DeviceUtils;

public class RoomDeviceNameProvider extends RoomHandleObserver {
    private final Context context;

    public RoomDeviceNameProvider(final Context context) {
        this.context = context;
    }

    @Override
    public String getNewDeviceTypeName(DeviceMainType type, int subType) {
        Log.e("RoomHandleImp", "getNewDeviceTypeName: " + type.name());
        // Every case, including the default, assigns this value, so the empty initial value is
        // never returned.
        String retString = "";
        switch (type) {
            case SLAVE:
                // Creates and stores Global.soLib on first use, so later calls reuse the same
                // instance.
                if (Global.soLib == null) {
                    Global.soLib = ApiManager.obtain(context);
                }
                // The SLAVE branch converts subType through roomHandle.getSlaveType instead of
                // indexing an enum array, so it has no bounds clamp here.
                SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(subType);
                retString = context.getString(SlaveResources.nameRes(slaveType));
                break;
            case DOORBELL:
                retString = context.getResources().getString(
                        R.string.text_doorbell_default_name);
                break;
            case BGM:
                retString = context.getResources().getString(
                        R.string.text_jdplay_speaker);
                break;
            case CAMERA:
                retString = context.getResources().getString(
                        R.string.text_camera_default_name);
                break;
            case MT:
                retString = context.getResources().getString(R.string.text_mt_air_switch);
                break;
            case AIR_CON:
                retString = context.getResources().getString(R.string.text_cen_air_control);
                break;
            case GUOGEE:
                retString = context.getResources().getString(R.string.text_hotel_music_panel);
                break;
            case SYLAREX: {
                // Only the upper bound is checked, and any subType at or past the enum size falls
                // back to index 0. For example, with five constants, subType 7 becomes 0 while 3
                // stays 3. A negative subType is not clamped and must not reach this code.
                int index = (subType >= SylarexType.values().length) ? 0 : subType;
                SylarexType sylarexType = DeviceUtils.getSylarexType(index);
                retString = context.getString(DeviceIconHelper.getNameRes(sylarexType));
            }
                break;
            case DATABASE:
                int index = (subType >= DatabaseType.values().length) ? 0 : subType;
                // Only STB, IPTV, TV and AC get their own names, and every other database type
                // shares the unknown-device string.
                switch (DatabaseType.values()[index]) {
                    case STB:
                        retString = context.getString(R.string.text_stb);
                        break;
                    case IPTV:
                        retString = context.getString(R.string.text_iptv);
                        break;
                    case TV:
                        retString = context.getString(R.string.text_tv);
                        break;
                    case AC:
                        retString = context.getString(R.string.text_ac);
                        break;
                    default:
                        retString = context.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case RF315M: {
                // Uses the same upper-bound clamp as the other enum-indexed branches before the
                // array lookup.
                int index2 = (subType >= RF315mType.values().length) ? 0 : subType;
                RF315mType rf315mType = RF315mType.values()[index2];
                retString = context.getString(RfNameMapper.nameRes(rf315mType));
            }
                break;
            case CUSTOM: {
                int index3 = (subType >= CustomType.values().length) ? 0 : subType;
                Log.e("CustomType", "" + CustomType.values()[index3].name());
                CustomType sensorType = CustomType.values()[index3];
                retString = context.getString(CustomNameMapper.nameRes(sensorType));
                break;
            }
            default:
                // Used for any main type without its own case.
                retString = context.getResources().getString(R.string.text_unknow_dev);
                break;
        }
        return retString;
    }
}
