/*
 * Shows modal alert dialogs for Wi-Fi door lock events on the last attached activity, acting as
 * the delegate that WifiDoorLockHelper calls back. A push body left in pendingAlertExtra is
 * replayed as a message alert once an activity is attached and the user is logged in. Bell, alarm
 * and hijack alerts show one confirm button. Unlock requests show unlock and refuse buttons plus a
 * per-second countdown from a Timer whose ticks are posted to the UI thread. The alertDialog field
 * is shared by every path: while it is non-null, new alerts are dropped, so each close path resets
 * it to null.
 */
package app.doorlock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.global.push.PushMessageBody
import com.gl.StateType
import com.gl.WifiDoorLockAlarmType
import com.gl.WifiDoorLockAlertType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockMember
import com.jiale.home.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class DoorLockAlertManager private constructor(): WifiDoorLockHelper.Delegate {

    /**
     * Host for the inflater and the dialogs. It is set by attachActivity and must be set before
     * any callback arrives, since the dialog code dereferences it with !!.
     */
    private var activity: Activity? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Countdown of the current unlock request, or null when none runs. Each tick compares its own
     * timer against this field to detect that it was cancelled or replaced.
     */
    private var mTimer: Timer? = null
    /**
     * Seconds still shown in the unlock dialog; each timer tick lowers it by one.
     */
    private var timeShow = 0
    /**
     * Home and device of the unlock dialog last shown. onHideUnlockAlert closes the dialog only
     * when both of these match.
     */
    private var tempHomeId = ""
    private var tempDeviceId = 0

    /**
     * Replays a stored push alert. The device is found by comparing each device's md5 with the
     * push serial number, ignoring case, and the last match wins. If nothing matches, deviceId
     * stays 0 and the lock name shows empty. If homeId or sn is null, or no one is logged in, the
     * extra is kept for the next attachActivity call.
     */
    fun handlePendingAlert() {
        pendingAlertExtra?.let { extra ->
            var deviceId = 0
            if (extra.info.homeId != null && extra.info.sn != null) {
                if (Global.soLib.api.hasLogin()) {
                    val homeId = extra.info.homeId
                    val devlist = Global.soLib.roomHandle.getDeviceListAll(homeId)
                    for (i in devlist.indices) {
                        if (devlist[i].md5.equals(extra.info.sn, ignoreCase = true)) {
                            deviceId = devlist[i].deviceId
                        }
                    }
                    // Unknown event names fall back to DOOR_BELL and unknown codes to VIBRATION,
                    // so a malformed push still produces an alert.
                    val alertTypeEnum = DoorLockAlertMapper.alertTypeFromName(extra.event)
                    val alarmTypeEnum = DoorLockAlertMapper.alarmTypeFromCode(extra.info.type)
                    val value = extra.info.value
                    val time = extra.info.time
                    onDoorLockMessageAlert(
                        homeId,
                        deviceId,
                        alertTypeEnum,
                        alarmTypeEnum,
                        value,
                        time
                    )
                    // This is cleared even when the call above returned early because a dialog was
                    // open, so that push is not replayed again.
                    pendingAlertExtra = null
                }
            }
        }
    }

    /**
     * Builds a one-button dialog for an event. The lock and home names come from lookups by id and
     * stay empty if none is found. The time is in epoch milliseconds and is shown as month.day
     * hour:minute; for example, 14:05 on 3 March shows 03.03 14:05. Only a hijack alarm adds a
     * member line from alertValue.
     */
    override fun onDoorLockMessageAlert(
        homeId: String,
        devId: Int,
        alertType: WifiDoorLockAlertType,
        alarmType: WifiDoorLockAlarmType,
        alertValue: String,
        time: Long
    ) {
        // Only one dialog can be open at a time. An event that arrives while any alert is open is
        // dropped, not queued.
        if (alertDialog != null) {
            return
        }
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_unlock_view_layout, null)
        val title = dialogView.findViewById<TextView>(R.id.titleBar)
        val icon = dialogView.findViewById<ImageView>(R.id.icon)
        val message = dialogView.findViewById<TextView>(R.id.message)
        var devName = ""
        var homeName = ""
        for (info in Global.soLib.roomHandle.getDeviceListAll(homeId)) {
            if (devId == info.deviceId) {
                devName = info.name
                break
            }
        }
        for (info in Global.soLib.homeHandle.getHomeList()) {
            if (homeId == info.homeId) {
                homeName = info.name
                break
            }
        }
        val formatter = SimpleDateFormat("MM.dd HH:mm", Locale.ENGLISH)
        val timeStr = formatter.format(Date(time))
        var messageStr = String.format(
            "%s: %s\n%s: %s\n",
            activity!!.getString(R.string.wifi_lock_door_lock),
            devName,
            activity!!.getString(R.string.wifi_lock_home),
            homeName
        )
        // Alert types other than the three below keep the layout's default title and icon.
        when (alertType) {
            WifiDoorLockAlertType.DOOR_BELL -> {
                title.setText(R.string.wifi_lock_bell_rang_title)
                icon.setImageResource(R.drawable.wifi_lock_alert_bell)
            }

            WifiDoorLockAlertType.DOOR_ALARM -> {
                title.setText(DoorLockAlertMapper.getAlarmTypeStringRes(alarmType))
                icon.setImageResource(R.drawable.wifi_lock_alert_alarm)
            }

            WifiDoorLockAlertType.HIJACK_ALARM -> {
                title.setText(R.string.wifi_lock_hijack_alarm)
                icon.setImageResource(R.drawable.wifi_lock_alert_alarm)
                messageStr += String.format(
                    "%s: %s",
                    activity!!.getString(R.string.wifi_lock_member),
                    alertValue
                )
            }

            else -> {}
        }
        messageStr += String.format(
            "%s: %s",
            activity!!.getString(R.string.wifi_lock_trigger_time),
            timeStr
        )
        message.text = messageStr
        val builder = AlertDialog.Builder(activity!!)
            .setCancelable(false)
            .setView(dialogView)
            .setPositiveButton(R.string.text_confirm) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // Clearing the field lets the next alert through.
                alertDialog = null
            }
        alertDialog = builder.create()
        alertDialog!!.show()
    }

    /**
     * Closes the unlock dialog and stops its countdown, but only when homeId and devId match the
     * request that opened it.
     */
    override fun onHideUnlockAlert(homeId: String, devId: Int, wifiDoorLockAlarmType: Int) {
        if (homeId == tempHomeId && devId == tempDeviceId) {
            if (alertDialog != null) {
                alertDialog!!.dismiss()
                alertDialog = null
                if (mTimer != null) {
                    mTimer!!.cancel()
                    mTimer = null
                }
            }
        }
    }

    /**
     * Shows an unlock request with a live countdown. Both buttons send toDevOpenLockCtrlReq, with
     * 1 for unlock or 0 for refuse, then close the dialog, stop the timer and clear the fields so
     * a later alert can show.
     */
    @SuppressLint("InflateParams")
    override fun onShowUnlockAlert(homeId: String, devId: Int, timeTotal: Int, time: Int, type: Int) {
        Log.e("TAG", "onShowUnlockAlert: alertDialog = $alertDialog")
        if (alertDialog != null) {
            return
        }
        // seconds left of the request, counted from its start time in seconds
        val timeLeft = (timeTotal - ((System.currentTimeMillis() / 1000) - time)).toInt()
        // For example, timeTotal 60 with a start 15 s ago gives 45. A request already past its
        // length returns without showing a dialog.
        if (timeLeft <= 0) {
            return
        }
        timeShow = timeLeft
        // Shared by both buttons: it hides the loading indicator started on click and shows a
        // toast with the returned state.
        val callback = { stateType: StateType ->
            LoadingDialog.dismiss()
            ToastUtil.showStateToast(activity, stateType)
        }

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_unlock_view_layout, null)
        val icon = dialogView.findViewById<ImageView>(R.id.icon)
        icon.setImageResource(R.drawable.wifi_lock_alert_remote)
        val message = dialogView.findViewById<TextView>(R.id.message)
        var devName = ""
        var homeName = ""
        val devList = Global.soLib.roomHandle.getDeviceListAll(homeId)
        for (i in devList.indices) {
            if (devId == devList[i].deviceId) {
                devName = devList[i].name
                break
            }
        }
        val homeList = Global.soLib.homeHandle.getHomeList()
        for (i in homeList.indices) {
            if (homeId == homeList[i].homeId) {
                homeName = homeList[i].name
                break
            }
        }
        var messageStr = String.format(
            "%s: %s\n%s: %s\n%s: %s%s",
            activity!!.getString(R.string.wifi_lock_door_lock), devName,
            activity!!.getString(R.string.wifi_lock_home), homeName,
            activity!!.getString(R.string.wifi_lock_time_left), timeShow,
            activity!!.getString(R.string.wifi_lock_sec)
        )
        message.text = messageStr
        val builder = AlertDialog.Builder(activity!!)
            .setCancelable(false)
            .setView(dialogView)
            .setPositiveButton(R.string.wifi_lock_unlock) { dialog: DialogInterface, _: Int ->
                LoadingDialog.showIfNotFinishing(activity!!)
                WifiDoorLockHelper.share().toDevOpenLockCtrlReq(
                    homeId,
                    devId,
                    1,
                    type,
                    callback
                )
                dialog.dismiss()
                // Answering stops the countdown timer.
                mTimer?.cancel()
                mTimer = null
                alertDialog = null
            }
            .setNegativeButton(R.string.text_refuse) { dialog: DialogInterface, _: Int ->
                LoadingDialog.showIfNotFinishing(activity!!)
                WifiDoorLockHelper.share().toDevOpenLockCtrlReq(
                    homeId,
                    devId,
                    0,
                    type,
                    callback
                )
                dialog.dismiss()
                mTimer?.cancel()
                mTimer = null
                alertDialog = null
            }
        alertDialog = builder.create()
        alertDialog!!.show()
        // Recorded after showing the dialog so that onHideUnlockAlert can match the dialog to its
        // device.
        tempHomeId = homeId
        tempDeviceId = devId
        mTimer = Timer()
        // This local copy lets each tick tell whether its timer is still the current one.
        val timer = mTimer
        mTimer!!.schedule(object : TimerTask() {
            // Fires on the Timer thread once per second after a one-second delay, and hands the
            // update to the main thread.
            override fun run() {
                activity!!.runOnUiThread {
                    // A tick posted before a button or onHideUnlockAlert cancelled the timer, or
                    // after a newer request replaced it, stops here instead of lowering the count
                    // or closing the newer dialog.
                    if (mTimer !== timer) {
                        return@runOnUiThread
                    }
                    timeShow--
                    val messageStr = String.format(
                        "%s: %s\n%s: %s\n%s: %s%s",
                        activity!!.getString(R.string.wifi_lock_door_lock), devName,
                        activity!!.getString(R.string.wifi_lock_home), homeName,
                        activity!!.getString(R.string.wifi_lock_time_left), timeShow,
                        activity!!.getString(R.string.wifi_lock_sec)
                    )
                    message.text = messageStr
                    // At zero the dialog closes by itself without sending any request; a 45 s
                    // request, for example, closes after 45 ticks.
                    if (timeShow <= 0) {
                        if (alertDialog != null) {
                            alertDialog!!.dismiss()
                            alertDialog = null
                        }
                        mTimer!!.cancel()
                        mTimer = null
                    }
                }
            }
        }, 1000, 1000)
    }
    companion object {
        /**
         * Push body waiting to be replayed. handlePendingAlert reads it and clears it after a
         * logged-in replay.
         */
        @JvmField
        var pendingAlertExtra: PushMessageBody.Extra? = null
        @JvmField
        var doorLockMember: WifiDoorLockMember? = null
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: DoorLockAlertManager? = null

        /**
         * Returns the single instance, creating it on the first call. The volatile field is read
         * without the lock, then checked again inside it, so two threads cannot both create an
         * instance.
         */
        fun getOrCreateInstance(): DoorLockAlertManager? {
            if (instance == null) {
                synchronized(WifiDoorLockHelper::class.java) {
                    if (instance == null) {
                        instance = DoorLockAlertManager()
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun obtainInstance(): DoorLockAlertManager? {
            return getOrCreateInstance()
        }
    }

    /**
     * Call this with the foreground activity before alerts are expected. It stores the activity,
     * registers this instance as the helper's delegate so later callbacks arrive here, then
     * replays any pending push alert.
     */
    fun attachActivity(activity: Activity?) {
        this.activity = activity
        WifiDoorLockHelper.share().delegate = this
        handlePendingAlert()
    }
}
