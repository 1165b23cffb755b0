/*
 * Lists all devices of a home by homeId through Global.soLib.roomHandle.
 */
package app.home.util

import com.sylarex.old.data.Global
import com.gl.DeviceInfo
import com.gl.HomeInfo

fun HomeInfo.getDeviceList(): ArrayList<DeviceInfo> =
    Global.soLib.roomHandle.getDeviceListAll(homeId)
