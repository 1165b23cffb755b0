/*
 * Wraps a macro handle. setup passes this object to handle.init, each request method sends through
 * the handle and stores its callback, and the overridden response methods pass replies to those
 * callbacks. Six request kinds share one resp field, while detail and default-macro requests use
 * their own fields, and all of them share the single timer. A send result of 0, the same value as
 * SylarexSDK.REQ_SEND_SUCCESS, arms a timeout of REQ_TIMEOUT_RELAY ms, and any other result
 * reports OFFLINE_ERROR at once.
 */
package com.gl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Timer
import java.util.TimerTask

@Keep
class MacroHelper: MacroHandleObserver() {
    /**
     * There is one instance for the process, and every caller of share shares its stored callbacks
     * and its timer.
     */
    companion object {
        @Keep
        @SuppressLint("StaticFieldLeak")
        private var instance = MacroHelper()

        @Keep
        fun share(): MacroHelper {
            return instance
        }

        @Keep
        const val macroGetResp = "MacroHelper_macroGetResp"
    }

    private lateinit var context: Context
    private lateinit var handle: MacroHandle

    @Keep
    fun setup(context: Context, handle: MacroHandle) {
        this.context = context
        this.handle = handle
        handle.init(this)
    }

    /**
     * Only the most recent timer is held. A new request cancels the one it replaces, so only the
     * latest request can time out.
     */
    private var timer: Timer? = null

    /**
     * Holds the callback of the last request that set it. Each of the five response methods that
     * read it calls that callback, whatever kind of request stored it.
     */
    private var resp: ((StateType) -> Unit)? = null
    private var respDetail: ((StateType, MacroFullInfo?) -> Unit)? = null
    private var respDefaultMacro: ((StateType, Int) -> Unit)? = null

    @Keep
    fun macroGetReq(homeId: String, resp: (StateType) -> Unit) {
        // The callback is stored before the send. If the send fails, it gets OFFLINE_ERROR right
        // away and the field is cleared, so a later reply cannot call it as well.
        this.resp = resp
        if (handle.macroGetReq(homeId) == 0) {
            timer?.cancel()
            timer = Timer()
            // The timeout task captures this call's resp rather than the field, so it reports to
            // this request even if a newer request replaced the field. A timeout does not clear
            // the field.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    /**
     * Besides the callback, the reply is broadcast with the state ordinal and homeId under the
     * macroGetResp action, so listeners receive it even when no request is pending.
     */
    override fun macroGetResp(state: StateType, homeId: String) {
        resp?.invoke(state)
        timer?.cancel()
        val intent = Intent()
        intent.action = macroGetResp
        intent.putExtra("state", state.ordinal)
        intent.putExtra("homeId", homeId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    @Keep
    fun macroSetReq(
        homeId: String,
        action: ActionFullType,
        macroFullInfo: MacroFullInfo,
        resp: (StateType) -> Unit
    ) {
        this.resp = resp
        if (handle.macroSetReq(homeId, action, macroFullInfo) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    override fun macroSetResp(
        state: StateType,
        homeId: String,
        action: ActionFullType,
        macroFullInfo: MacroFullInfo
    ) {
        resp?.invoke(state)
        // Cancelling only stops the pending timeout. The callback stays stored, so a further reply
        // of any resp-reading kind would call it again.
        timer?.cancel()
    }

    /**
     * A multi-delete reply goes to the same shared resp and cancels whichever timer is current.
     */
    override fun fromDeviceMacroMultiDelete(state: StateType, homeId: String) {
        resp?.invoke(state)
        timer?.cancel()
    }

    @Keep
    fun macroMultipleDeleteReq(
        homeId: String,
        macroIdList: ArrayList<Int>,
        resp: (StateType) -> Unit
    ) {
        this.resp = resp
        if (handle.macroMultipleDeleteReq(homeId, macroIdList) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    @Keep
    fun macroOrderReq(homeId: String, list: ArrayList<OrderInfo>, resp: (StateType) -> Unit) {
        this.resp = resp
        if (handle.macroOrderReq(homeId, list) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    override fun macroOrderResp(state: StateType, homeId: String) {
        resp?.invoke(state)
        timer?.cancel()
    }

    @Keep
    fun macroListLoad(homeId: String): ArrayList<MacroInfo> {
        return handle.macroListLoad(homeId)
    }

    @Keep
    fun toDevDefaultMacro(
        homeId: String,
        deviceId: Int,
        macroInfo: MacroFullInfo,
        respDefaultMacro: ((StateType, Int) -> Unit)
    ) {
        this.respDefaultMacro = respDefaultMacro
        if (handle.toDevDefaultMacro(homeId, deviceId, macroInfo) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // On timeout the callback gets 0 as the device id, while a reply passes the
                    // device id it reports.
                    respDefaultMacro(StateType.TIMEOUT_ERROR, 0)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            respDefaultMacro(StateType.OFFLINE_ERROR, 0)
            // This clears respDefaultMacro, so a late reply cannot call the stored default-macro
            // callback again.
            this.respDefaultMacro = null
        }
    }

    override fun onDevDefaultMacro(state: StateType, homeId: String, deviceId: Int) {
        respDefaultMacro?.invoke(state, deviceId)
        timer?.cancel()
    }

    @Keep
    fun macroDetailReq(
        homeId: String,
        deviceId: Int,
        respDetail: (StateType, MacroFullInfo?) -> Unit
    ) {
        this.respDetail = respDetail
        if (handle.macroDetailReq(homeId, deviceId) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // A timeout passes null for the macro info, while macroDetailResp always
                    // passes a non-null MacroFullInfo.
                    respDetail(StateType.TIMEOUT_ERROR, null)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            respDetail(StateType.OFFLINE_ERROR, null)
            // As in toDevDefaultMacro, respDetail is cleared here so a late reply cannot call it
            // again.
            this.respDetail = null
        }
    }

    override fun macroDetailResp(
        state: StateType,
        homeId: String,
        macroFullInfo: MacroFullInfo
    ) {
        respDetail?.invoke(state, macroFullInfo)
        timer?.cancel()
    }

    @Keep
    fun macroExecuteReq(
        homeId: String,
        deviceId: Int,
        resp: (StateType) -> Unit
    ) {
        this.resp = resp
        if (handle.macroExecuteReq(homeId, deviceId) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    override fun macroExecuteResp(state: StateType, homeId: String, deviceId: Int) {
        resp?.invoke(state)
        timer?.cancel()
    }

    @Keep
    fun macroSetReqDeleteSimpleMacro(
        homeId: String,
        macroInfo: MacroInfo,
        resp: (StateType) -> Unit
    ) {
        // Its callback goes into the shared resp, so it is called by whichever resp-reading reply
        // comes next, for example macroSetResp.
        this.resp = resp
        if (handle.macroSetReqDeleteSimpleMacro(homeId, macroInfo) == 0) {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }
}
