/*
 * Bridges a Wi-Fi door lock handle and app code: requests go out through WifiDoorLockHandle, and
 * replies and lock events come back through the observer overrides. Each kind of request stores
 * its caller's callback and starts a Timer. The matching response invokes the stored callback and
 * cancels that kind's timer; otherwise the timer reports TIMEOUT_ERROR once
 * SylarexSDK.REQ_TIMEOUT_RELAY elapses. Unsolicited unlock and alert events go to the delegate,
 * and the normal-unlock event goes out as a local broadcast. setup must run before any request or
 * event.
 */
package com.gl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Only one instance exists, reached through share(), so all callers share one stored callback and
 * one timer per request kind. A second request of the same kind sent before the first reply
 * replaces the stored callback, so the earlier reply is delivered to the newer caller.
 */
class WifiDoorLockHelper : WifiDoorLockHandleObserver() {
    companion object {
        /**
         * Action of the local broadcast sent by onDoorLockNormalUnlock; receivers read the extras
         * "homeId" (String) and "deviceId" (Int).
         */
        const val onDoorLockNormalUnlock = "WifiDoorLockHelper_onDoorLockNormalUnlock"

        @SuppressLint("StaticFieldLeak")
        private val instance = WifiDoorLockHelper()
        fun share() = instance
    }

    /**
     * Receives the lock's unlock-alert and message-alert events; only onDoorLockMessageAlert adds
     * a timestamp, the receipt time on this device.
     */
    interface Delegate {
        fun onHideUnlockAlert(homeId: String, deviceId: Int, type: Int)
        fun onShowUnlockAlert(
            homeId: String,
            deviceId: Int,
            type: Int,
            enableAlertCount: Int,
            unlockType: Int
        )

        fun onDoorLockMessageAlert(
            homeId: String,
            deviceId: Int,
            alertType: WifiDoorLockAlertType,
            alarmType: WifiDoorLockAlarmType,
            alertValue: String,
            timestamp: Long
        )
    }

    /**
     * When null, the forwarded alerts are dropped without notice.
     */
    var delegate: Delegate? = null
    private var resp: ((status: StateType) -> Unit)? = null
    /**
     * These fields declare non-null lists, but they hold the request methods' callbacks, which
     * accept nullable lists. That is valid because a function taking a nullable parameter can
     * stand in for one taking non-null. Responses always pass a real list; timeouts and offline
     * errors pass null.
     */
    private var serverAccountActResp: ((status: StateType, memberList: ArrayList<WifiDoorLockMember>) -> Unit)? =
        null
    private var serverTempPswAcResp: ((status: StateType, wifiDoorLockTempPasswordList: ArrayList<WifiDoorLockTempPassword>) -> Unit)? =
        null
    private var serverLockHistoryGetResp: ((status: StateType, wifiDoorLockHistoryList: ArrayList<WifiDoorLockHistory>) -> Unit)? =
        null
    private var serverLockDynamicCodeResp: ((status: StateType, code: String, validSecond: Int) -> Unit)? =
        null
    private lateinit var context: Context
    private lateinit var handle: WifiDoorLockHandle
    /**
     * These timers are overwritten by each new request of their kind. The response handlers cancel
     * whatever timer is stored at that moment.
     */
    private var openLockTimer: Timer? = null
    private var accountActTimer: Timer? = null
    private var tempPswActTimer: Timer? = null
    private var lockHistoryGetTimer: Timer? = null
    private var lockDynamicCodeTimer: Timer? = null

    /**
     * Must be called before any request or event; context and handle are lateinit, and
     * registering as the handle's observer is what routes responses here.
     */
    fun setup(context: Context, handle: WifiDoorLockHandle) {
        this.context = context
        this.handle = handle
        this.handle.setObserver(this)
    }

    //功能命令设置
    fun toDevOpenLockCtrlReq(
        homeId: String,
        deviceId: Int,
        doorLockSetFullType: Int,
        param: Int,
        resp: (status: StateType) -> Unit
    ) {
        // Stored before calling the handle, so a reply that arrives during or right after the call
        // still finds the callback.
        this.resp = resp
        // A return of 0 from the handle means the request was accepted and a reply is awaited. Any
        // other value means it was not sent, and no timer starts.
        if (0 == this.handle.toDevOpenLockCtrlReq(
                homeId,
                deviceId,
                doorLockSetFullType,
                param
            )
        ) {
            // Each request creates a new Timer and records it for its own kind, so a response only
            // cancels the most recent timer of its kind; an earlier timer still fires its timeout.
            openLockTimer = Timer()
            openLockTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Calls the caller's callback directly, so it fires after 5000 ms even if the
                    // response is still on its way; the stored field is cleared first, so a late
                    // reply does not invoke the same callback a second time.
                    if (this@WifiDoorLockHelper.resp === resp) this@WifiDoorLockHelper.resp = null
                    resp(StateType.TIMEOUT_ERROR)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            // Reported synchronously on the caller's thread, before this method returns; the field
            // is cleared only after the callback runs.
            resp(StateType.OFFLINE_ERROR)
            this.resp = null
        }
    }

    ///管理员设置
    fun toServerAccountActReq(
        homeId: String,
        deviceId: Int,
        act: ActionFullType,
        data: WifiDoorLockMember,
        resp: (status: StateType, memberList: ArrayList<WifiDoorLockMember>?) -> Unit
    ) {
        this.serverAccountActResp = resp
        // Same accept, time out or offline pattern as the open-lock request, but the failure paths
        // pass a null member list.
        if (0 == handle.toServerAccountActReq(homeId, deviceId, act, data)) {
            accountActTimer = Timer()
            accountActTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (serverAccountActResp === resp) serverAccountActResp = null
                    resp(StateType.TIMEOUT_ERROR, null)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR, null)
            this.serverAccountActResp = null
        }
    }

    ///临时密码设置
    fun toServerTempPswActReq(
        homeId: String,
        deviceId: Int,
        act: ActionFullType,
        data: WifiDoorLockTempPassword?,
        resp: (status: StateType, wifiDoorLockTempPasswordList: ArrayList<WifiDoorLockTempPassword>?) -> Unit
    ) {
        this.serverTempPswAcResp = resp
        // The data argument is nullable here and is passed to the handle unchanged.
        if (0 == handle.toServerTempPswActReq(homeId, deviceId, act, data)) {
            tempPswActTimer = Timer()
            tempPswActTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (serverTempPswAcResp === resp) serverTempPswAcResp = null
                    resp(StateType.TIMEOUT_ERROR, null)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR, null)
            this.serverTempPswAcResp = null
        }
    }

    //获取开锁记录
    fun toServerLockHistoryGetReq(
        homeId: String,
        deviceId: Int,
        pageIndex: Int,
        pageSize: Int,
        resp: (status: StateType, wifiDoorLockHistoryList: ArrayList<WifiDoorLockHistory>?) -> Unit
    ) {
        this.serverLockHistoryGetResp = resp
        // Page index and size are passed through as given; a timeout or offline failure yields a
        // null list rather than an empty page.
        if (0 == handle.toServerLockHistoryGetReq(homeId, deviceId, pageIndex, pageSize)) {
            lockHistoryGetTimer = Timer()
            lockHistoryGetTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (serverLockHistoryGetResp === resp) serverLockHistoryGetResp = null
                    resp(StateType.TIMEOUT_ERROR, null)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR, null)
            this.serverLockHistoryGetResp = null
        }
    }

    //获取动态密码
    fun toServerLockDynamicCodeReq(
        homeId: String,
        deviceId: Int,
        resp: (status: StateType, code: String?, validSecond: Int) -> Unit
    ) {
        this.serverLockDynamicCodeResp = resp
        if (0 == handle.toServerLockDynamicCodeReq(homeId, deviceId)) {
            lockDynamicCodeTimer = Timer()
            lockDynamicCodeTimer?.schedule(object : TimerTask() {
                override fun run() {
                    if (serverLockDynamicCodeResp === resp) serverLockDynamicCodeResp = null
                    // On timeout the code is null and validSecond is 0, so callers should check
                    // status before using the code.
                    resp(StateType.TIMEOUT_ERROR, null, 0)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR, null, 0)
            this.serverLockDynamicCodeResp = null
        }
    }

    /**
     * The reply is not compared with the homeId or deviceId of the request. Any open-lock response
     * goes to whichever callback is stored, on the thread the handle uses to deliver it.
     */
    override fun fromDevOpenLockCtrlResp(homeId: String, deviceId: Int, status: StateType) {
        resp?.invoke(status)
        // Cancels the timer of the most recent open-lock request, if one was started.
        openLockTimer?.cancel()
    }


    override fun fromServerAccountActResp(
        homeId: String,
        deviceId: Int,
        status: StateType,
        act: ActionFullType,
        memberList: ArrayList<WifiDoorLockMember>
    ) {
        this.serverAccountActResp?.invoke(status, memberList)
        accountActTimer?.cancel()
    }

    override fun fromServerTempPswAcResp(
        homeId: String,
        deviceId: Int,
        status: StateType,
        act: ActionFullType,
        wifiDoorLockTempPasswordList: ArrayList<WifiDoorLockTempPassword>
    ) {
        this.serverTempPswAcResp?.invoke(status, wifiDoorLockTempPasswordList)
        tempPswActTimer?.cancel()
    }

    /**
     * count is received but not passed on; the callback gets only the status and the list.
     */
    override fun fromServerLockHistoryGetResp(
        homeId: String,
        deviceId: Int,
        status: StateType,
        count: Int,
        wifiDoorLockHistoryList: ArrayList<WifiDoorLockHistory>
    ) {
        this.serverLockHistoryGetResp?.invoke(status, wifiDoorLockHistoryList)
        lockHistoryGetTimer?.cancel()
    }

    override fun fromServerLockDynamicCodeResp(
        homeId: String,
        deviceId: Int,
        status: StateType,
        code: String,
        validSecond: Int
    ) {
        this.serverLockDynamicCodeResp?.invoke(status, code, validSecond)
        lockDynamicCodeTimer?.cancel()
    }

    /**
     * Forwarded unchanged, on the thread the handle calls from.
     */
    override fun onShowUnlockAlert(
        homeId: String,
        deviceId: Int,
        type: Int,
        enableAlertCount: Int,
        unlockType: Int
    ) {
        this.delegate?.onShowUnlockAlert(homeId, deviceId, type, enableAlertCount, unlockType)
    }

    override fun onHideUnlockAlert(homeId: String, deviceId: Int, type: Int) {
        this.delegate?.onHideUnlockAlert(homeId, deviceId, type)
    }

    override fun onDoorLockMessageAlert(
        homeId: String,
        deviceId: Int,
        alertType: WifiDoorLockAlertType,
        alarmType: WifiDoorLockAlarmType,
        alertValue: String
    ) {
        // The timestamp is taken when this observer is called, not supplied by the lock, so it
        // reflects delivery time.
        this.delegate?.onDoorLockMessageAlert(
            homeId,
            deviceId,
            alertType,
            alarmType,
            alertValue,
            System.currentTimeMillis()
        )
    }

    override fun onDoorLockNormalUnlock(homeId: String, deviceId: Int) {
        // Sent through LocalBroadcastManager rather than the delegate, so any number of in-process
        // receivers registered for this action can react.
        val intent = Intent()
        intent.action = onDoorLockNormalUnlock
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        // Uses the lateinit context from setup; if setup has not run, this access throws
        // UninitializedPropertyAccessException.
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent)
    }
}
