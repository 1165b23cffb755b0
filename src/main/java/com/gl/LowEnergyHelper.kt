/*
 * Connects a low-energy device handle to app code. setup registers this object as the handle's
 * observer, requests go out through the handle, and replies come back through the overridden
 * observer methods. State reports are sent on as local broadcasts, while time-zone and update-flag
 * replies go to the callback given with the request. Each of those two kinds keeps its own pending
 * callback and its own java.util.Timer. setup must run before any other call, because reading the
 * lateinit context or handle earlier throws.
 */
package com.gl

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Timer
import java.util.TimerTask

class LowEnergyHelper: LowEnergyObserver() {
    /**
     * The single instance is created when the class loads, and share always returns it, so setup
     * on it configures every caller.
     */
    companion object {
        @Keep
        @SuppressLint("StaticFieldLeak")
        private var instance = LowEnergyHelper()

        @Keep
        fun share(): LowEnergyHelper {
            return instance
        }

        @Keep
        const val onStateGet = "LowEnergyHelper_onStateGet"
    }

    private lateinit var context: Context
    private lateinit var handle: LowEnergyHandle
    /**
     * A second call to setup replaces the context and handle and registers this object as observer
     * on the new handle.
     */
    @Keep
    fun setup(context: Context, handle: LowEnergyHandle) {
        this.context = context
        this.handle = handle
        handle.setObserver(this)
    }

    private lateinit var timer: Timer
    private var timeZoneTimer: Timer? = null
    private var onTimeZone: ((StateType, Int) -> Unit)? = null

    /**
     * The state is sent as its enum ordinal, so receivers must map the int back through StateType.
     */
    override fun onStateGet(state: StateType, homeId: String, deviceId: Int) {
        val intent = Intent()
        intent.action = onStateGet
        intent.putExtra("state", state.ordinal)
        intent.putExtra("homeId", homeId)
        intent.putExtra("deviceId", deviceId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    @Keep
    fun toStateGet(homeId: String, deviceId: Int): Byte {
        return handle.toStateGet(homeId, deviceId)
    }

    /**
     * Delivers the reply to the latest toTimeZoneSet callback and stops its timeout. If no request
     * has scheduled a timer yet, there is no timeout to stop.
     */
    override fun onTimeZone(
        state: StateType,
        homeId: String,
        deviceId: Int,
        action: ActionFullType,
        timezone: Int
    ) {
        onTimeZone?.invoke(state, timezone)
        timeZoneTimer?.cancel()
    }

    @Keep
    fun toTimeZoneSet(
        homeId: String,
        deviceId: Int,
        action: ActionFullType,
        timezone: Int,
        resp: (StateType, Int) -> Unit
    ) {
        if (handle.toTimeZoneSet(homeId, deviceId, action, timezone) == SylarexSDK.REQ_SEND_SUCCESS) {
            onTimeZone = resp
            timeZoneTimer = Timer()
            timeZoneTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the Timer's own thread after REQ_TIMEOUT_RELAY. The identity
                    // check clears the pending callback only if no newer toTimeZoneSet has
                    // replaced it. This request's own callback then gets TIMEOUT_ERROR with the
                    // timezone it asked for.
                    if (onTimeZone === resp) onTimeZone = null
                    resp(StateType.TIMEOUT_ERROR, timezone)
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            // A failed send reports OFFLINE_ERROR at once and leaves any earlier pending callback
            // stored.
            resp(StateType.OFFLINE_ERROR, timezone)
        }
    }

    private var onUpdateFlagSet: ((StateType) -> Unit)? = null
    /**
     * The timer is used only by toUpdateFlagSet, so a reply cancels only the update-flag timeout,
     * if one was created.
     */
    override fun onUpdateFlagSet(state: StateType, homeId: String, deviceId: Int) {
        onUpdateFlagSet?.invoke(state)
        if (::timer.isInitialized) timer.cancel()
    }

    @Keep
    fun toUpdateFlagSet(homeId: String, deviceId: Int, flag: Int, resp: (StateType) -> Unit) {
        if (handle.toUpdateFlagSet(homeId, deviceId, flag) == SylarexSDK.REQ_SEND_SUCCESS) {
            onUpdateFlagSet = resp
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The timeout goes through the reply handler, so the callback held in the
                    // field at that moment gets TIMEOUT_ERROR and the field's timer is cancelled,
                    // the same as on a reply.
                    onUpdateFlagSet(
                        StateType.TIMEOUT_ERROR,
                        homeId,
                        deviceId
                    )
                }
            }, SylarexSDK.REQ_TIMEOUT_RELAY)
        } else {
            resp(StateType.OFFLINE_ERROR)
        }
    }

    @Keep
    fun getLowEnergyInfo(homeId: String, deviceId: Int): LowEnergyInfo {
        return handle.getLowEnergyInfo(homeId, deviceId)
    }
}
