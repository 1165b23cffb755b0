/*
 * Rebroadcasts device callbacks from the com.gl observer base class inside the app as Intents,
 * with the callback arguments as extras. Most enum arguments go as ordinals, so receivers must
 * decode them with the same enum order. Some results go on Global instead of into the Intent, so
 * receivers must read Global after the broadcast arrives. deviceStateChangeResp and
 * deviceStateCtrlResp are dropped unless their homeId matches Global.homeInfo. The phone-side
 * queries (LAN IP, language, connectivity) are answered directly here.
 */
package app.broadcast

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylarex.MyApplication
import com.sylarex.old.data.Global
import com.sylarex.old.widget.DevStateErrorDialogAty
import com.gl.CheckSetOnOff
import com.gl.DeviceHandleObserver
import com.gl.DeviceRoadInfo
import com.gl.DeviceStateRecord
import com.gl.DiscoverDeviceInfo
import com.gl.StateType
import com.gl.TimezoneActionInfo
import com.gl.UpdateHintFlag
import com.google.gson.Gson

/**
 * Turns DeviceHandleObserver callbacks into Intents. Some go through ApiManager.dispatchState with
 * their StateType; others get a fixed action and go to LocalBroadcastManager.
 */
class DeviceObserver(context: Context) : DeviceHandleObserver() {
    /**
     * Used for every broadcast, for the Wi-Fi system service lookup and for starting the error
     * dialog activity.
     */
    private val mContext: Context = context

    override fun deviceHomeSetResp(
        state: StateType, homeId: String,
        discoverDeviceInfo: DiscoverDeviceInfo
    ) {
        val intent = Intent()
        intent.putExtra("homeId", homeId)
        intent.putExtra("mIp", discoverDeviceInfo.mIp)
        intent.putExtra("mName", discoverDeviceInfo.mName)
        intent.putExtra("mMd5", discoverDeviceInfo.mMD5)
        intent.putExtra("mType", discoverDeviceInfo.mType)
        intent.putExtra("mToken", discoverDeviceInfo.mToken)
        // Enums go as ordinals, so reordering the main-type or discover enum changes what
        // receivers decode.
        intent.putExtra("mMainType", discoverDeviceInfo.mMainType.ordinal)
        intent.putExtra("discoverType", discoverDeviceInfo.mDiscoverEnum.ordinal)
        ApiManager.dispatchState(mContext, state, "deviceHomeSet", intent, null)
    }

    override fun deviceAutoAddDeleteResp() {
        // Carries no extras; the action name alone signals the event.
        val intent = Intent("homeDeviceDownloadOk")
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }


    override fun formDeviceStateRecordGet(
        state: StateType, homeId: String, deviceId: Int,
        records: ArrayList<DeviceStateRecord?>, loadIndex: Byte
    ) {
        // The records and loadIndex go on Global, not in the Intent, so they must be set before
        // sending. LocalBroadcastManager delivers later on the main thread, so a second call
        // before delivery replaces what receivers of the first one see.
        Global.deviceStateRecordList = records
        Global.loadIndex = loadIndex
        val intent = Intent("formDeviceStateRecordGet")
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun fromDeviceChildlockAct(
        homeId: String, deviceId: Int,
        action: CheckSetOnOff, onOff: Boolean, state: StateType
    ) {
        val intent = Intent()
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        // CHECK becomes "check"; any other CheckSetOnOff value becomes "set".
        intent.putExtra("action", if (action == CheckSetOnOff.CHECK) "check" else "set")
        intent.putExtra("onOff", onOff)
        ApiManager.dispatchState(mContext, state, "fromDeviceChildlockAct", intent, null)
    }

    override fun deviceStateChangeResp(
        state: StateType?, homeId: String?,
        deviceId: Int, netLock: Boolean, deviceRoadInfo: DeviceRoadInfo?
    ) {
        Log.i("SmartPartnerLib", "deviceStateChangeResp: net_lock = $netLock  ; deviceRoadInfo = ${Gson().toJson(
            deviceRoadInfo)}")
        val homeInfo = Global.homeInfo
        // Only the selected home is reported: with no home loaded, or a different homeId, the
        // change is only logged.
        if (homeInfo != null && homeInfo.mHomeId == homeId) {
            // Thinker子设备的离线和在线状态
            val intent = Intent()
            intent.putExtra("homeId", homeId)
            intent.putExtra("deviceId", deviceId)
            ApiManager.dispatchState(mContext, state, "thinkerSubState", intent, null)

            // One change produces two notifications: the dispatchState one above, and this local
            // broadcast carrying net_lock and the road info as well.
            val stateChangeIntent = Intent(DeviceHandleImp_deviceStateChangeResp)
            stateChangeIntent.putExtra("homeId", homeId)
            stateChangeIntent.putExtra("deviceId", deviceId)
            // StateType goes as its ordinal, as in fromServerPhoneSetDeviceHome.
            stateChangeIntent.putExtra("state", state?.ordinal)
            stateChangeIntent.putExtra("net_lock", netLock)
            stateChangeIntent.putExtra("device_road_info", deviceRoadInfo)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(stateChangeIntent)
        }
    }

    override fun deviceFirmwareUpdateResp(
        state: StateType, homeId: String,
        deviceId: Int, action: String
    ) {
        Log.e("FirmwareUpdate", "deviceFirmwareUpdateResp: " + state.name)
        val intent = Intent()
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("action", action)
        ApiManager.dispatchState(mContext, state, "deviceFirmwareUpdateResp", intent, null)
    }

    override fun deviceStateCtrlResp(state: StateType, homeId: String, deviceId: Int) {
        val homeInfo = Global.homeInfo
        // Control results for another home, or when no home is loaded, are dropped without notice.
        if (homeInfo != null && homeInfo.mHomeId == homeId) {
            val intent = Intent()
            intent.putExtra("homeId", homeId)
            intent.putExtra("deviceId", deviceId)
            ApiManager.dispatchState(mContext, state, "deviceStateCtrl", intent, null)
        }
    }

    override fun formDeviceNetworkLockResp(state: StateType?, homeId: String?, isOn: Boolean) {
        Log.e("formDeviceNetLockResp", "formDeviceNetworkLockResp: ")
        val intent = Intent("formDeviceNetworkLockResp")
        // Unlike fromServerPhoneSetDeviceHome, the StateType object itself goes as a Serializable
        // extra, so receivers must read it with getSerializableExtra and not as an Int.
        intent.putExtra("state", state)
        intent.putExtra("homeId", homeId)
        intent.putExtra("isOn", isOn)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun fromDeviceRemoteAssist(
        state: StateType, homeId: String, deviceId: Int,
        action: CheckSetOnOff, onOff: Boolean, port: Int
    ) {
        val intent = Intent()
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        // Here action goes as its ordinal, while fromDeviceChildlockAct sends a "check"/"set"
        // string, so the two receivers must decode it differently.
        intent.putExtra("action", action.ordinal)
        intent.putExtra("port", port)
        intent.putExtra("onOff", onOff)
        ApiManager.dispatchState(mContext, state, "fromDeviceRemoteAssist", intent, null)
    }

    override fun fromServerPhoneSetDeviceHome(state: StateType) {
        Log.e("fromServerPhone", "fromServerPhoneSetDeviceHome: state = " + state.name)
        val intent = Intent("fromServerPhoneSetDeviceHome")
        intent.putExtra("state", state.ordinal)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun getPhoneLanIp(): Int {
        val wifiManager = mContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        // WifiInfo gives the IPv4 address packed into an int, and 0 when not connected; with Wi-Fi
        // off this returns 0 as well.
        if (wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo
            return wifiInfo.ipAddress
        }
        return 0
    }

    override fun getPhoneInternetState(): Boolean {
        // This and getPhoneWifiState answer true without querying the system.
        return true
    }

    override fun getPhoneWifiState(): Boolean {
        return true
    }

    override fun getPhoneLanguage(): Byte {
        // The device side receives the Global.languageType ordinal narrowed to a Byte. An ordinal
        // of 128 would arrive as -128.
        return Global.languageType.ordinal.toByte()
    }

    override fun onDevDefaultSubList(state: StateType?) {
        val intent = Intent("DeviceHandleImp_onDevDefaultSubList")
        // state may be null and is put as-is, so receivers must handle a missing extra.
        intent.putExtra("state", state)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun onDevTimezoneAction(actInfo: TimezoneActionInfo) {
        val intent = Intent("onDevTimezoneAction")
        // actInfo reaches receivers only through Global, so it is stored before sending.
        Global.actInfo = actInfo
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun onDeviceUpdateResponse(
        homeId: String,
        deviceId: Int,
        hintFlag: UpdateHintFlag
    ) {
        val intent = Intent("onDeviceUpdateResponse")
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("hintFlag", hintFlag.ordinal)
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    override fun onZhejiandianxinErrorResponse(
        name: String,
        MD5: String,
        mac: String,
        networkState: Int
    ) {
        // A dialog opens only while at least one activity is started. Setting the Global flag
        // before launch keeps later errors from stacking more dialogs while it stays true.
        if (MyApplication.startedActivityCount > 0) {
            if (!Global.devErrorDialogShow) {
                Global.devErrorDialogShow = true
                val intent = Intent(mContext, DevStateErrorDialogAty::class.java)
                val bundle = Bundle()
                bundle.putString("devName", name)
                bundle.putInt("state", networkState)
                intent.putExtras(bundle)
                // mContext need not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Action name that receivers of the deviceStateChangeResp local broadcast must register
         * for.
         */
        const val DeviceHandleImp_deviceStateChangeResp = "DeviceHandleImp_deviceStateChangeResp"
    }
}
