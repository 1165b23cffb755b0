package com.sylarex.smartPartner.device.wifiLock.password

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.WifiLockPasswordAddBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.gl.ActionFullType
import com.gl.StateType
import com.gl.WifiDoorLockHelper
import com.gl.WifiDoorLockTempPassword
import com.gl.WifiDoorLockTempPasswordType
import com.jiale.home.R
import java.security.SecureRandom
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Screen for creating a timed temporary password on the current Wi-Fi door lock and sending it to
 * the server.
 */
class WifiLockPasswordAddActivity : BaseActivity() {

    private lateinit var binding: WifiLockPasswordAddBinding
    /**
     * Temporary passwords that already exist, passed in through the intent; only used to reject a
     * duplicate password on save.
     */
    private lateinit var passwordList :ArrayList<WifiDoorLockTempPassword>

    /**
     * Start and end of validity in epoch seconds, set from the text shown in the time fields; 0
     * means the text could not be parsed.
     */
    private var startTime = 0
    private var endTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WifiLockPasswordAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        passwordList  = intent.getSerializableExtra("passwordList") as ArrayList<WifiDoorLockTempPassword>
        initView()
    }

    override fun initView() {
        binding.titleBar.setRightClick { savePassword() }
        binding.randomBtn.setOnClickListener(this)
        binding.nameLayout.setOnClickListener(this)
        binding.validTime.setOnClickListener(this)
        binding.unValidTime.setOnClickListener(this)

        // 默认初始时间
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // Calendar months are zero-based, so month + 1 turns index 0 into "01"; the pattern
        // matches the "yyyy-MM-dd HH:mm" format toTimestamp parses, so the shown text and the
        // stored seconds describe the same moment.
        val start = String.format(Locale.getDefault(),
            "%1\$d-%2\$02d-%3\$02d %4\$02d:%5\$02d", year, month + 1, day, hour, minute)
        binding.validTimeTv.text = start
        startTime = toTimestamp(start)

        // Default end time is one day later; let the calendar roll over month and year ends
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        // Uses the original hour and minute, so the default window is exactly one day.
        val end = String.format(Locale.getDefault(),
            "%1\$d-%2\$02d-%3\$02d %4\$02d:%5\$02d", calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hour, minute)
        binding.unValidTimeTv.text = end
        endTime = toTimestamp(end)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.randomBtn -> {
                // Random 8-digit password
                val password = SecureRandom().nextInt(90000000) + 10000000
                binding.dynamicPasswordView.setText(password.toString())
            }
            // The dialog opens with the current name filled in and writes the entered text back to
            // the name field.
            R.id.name_layout -> DialogUtil.showInputDialog(this,
                R.string.text_input_name, binding.name.text.toString()) { input ->
                binding.name.text = input
            }
            R.id.validTime -> showDatePicker(true)
            R.id.unValidTime -> showDatePicker(false)
        }
    }

    /**
     * Chains a date picker into a time picker; isStart decides whether the result goes to the
     * start or end field. Both pickers open at the current date and time, and the time picker uses
     * a 24-hour clock.
     */
    private fun showDatePicker(isStart: Boolean) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            this,
            { _, year, month, day ->
                val timePickerDialog = TimePickerDialog(
                    this@WifiLockPasswordAddActivity,
                    { _, hour, minute ->
                        val time = String.format(
                            Locale.getDefault(), "%1\$d-%2\$02d-%3\$02d %4\$02d:%5\$02d",
                            year, month + 1, day, hour, minute)
                        if (isStart) {
                            binding.validTimeTv.text = time
                            startTime = toTimestamp(time)
                        } else {
                            binding.unValidTimeTv.text = time
                            endTime = toTimestamp(time)
                        }
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true
                )
                timePickerDialog.show()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Only the date is limited to today or later; the time picker accepts any hour, so a start
        // earlier today can still be chosen.
        dialog.datePicker.minDate = Date().time
        dialog.show()
    }

    /**
     * Parses in the device's default time zone and truncates milliseconds to whole seconds as an
     * Int; any parse failure, or a null result, yields 0.
     */
    private fun toTimestamp(time: String): Int {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            val date = sdf.parse(time)
            date?.let {
                (it.time / 1000).toInt()
            } ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }

    private fun savePassword() {
        val password = binding.dynamicPasswordView.text.toString()
        // Seven characters is the minimum length; a randomly generated password always passes with
        // eight.
        if (TextUtils.isEmpty(password) || password.length < 7) {
            DialogUtil.showMessageRes(this, R.string.wifi_lock_input_temp_password_note)
            return
        }
        if (TextUtils.isEmpty(binding.name.text.toString())) {
            DialogUtil.showMessageRes(this, R.string.text_name_no_empty)
            return
        }
        // Also rejects the case where both times failed to parse and are 0.
        if (endTime <= startTime) {
            DialogUtil.showMessageRes(this, R.string.wifi_lock_end_time_mast_more_than_start_time2)
            return
        }
        // Checks only against the list received at launch, not against the server.
        for (existing in passwordList) {
            if (existing.password == password) {
                DialogUtil.showMessageRes(this, R.string.wifi_lock_temp_password_exists)
                return
            }
        }

        // Id 0 is passed for the new entry, and the type is fixed to STAY; the times are the
        // seconds values computed from the shown fields.
        val newItem = WifiDoorLockTempPassword(
            0,
            binding.name.text.toString(),
            startTime,
            endTime,
            password,
            WifiDoorLockTempPasswordType.STAY
        )
        // The loading dialog stays up until the server callback runs, which dismisses it whatever
        // the result.
        LoadingDialog.showIfNotFinishing(this)
        WifiDoorLockHelper.share().toServerTempPswActReq(
            Global.homeInfo.mHomeId,
            Global.deviceInfo.mDeviceId,
            ActionFullType.INSERT,
            newItem
        ) { state, _ ->
            LoadingDialog.dismiss()
            // Every outcome shows a state toast; only StateType.OK moves on to the success dialog.
            ToastUtil.showStateToast(this@WifiLockPasswordAddActivity, state)
            if (state == StateType.OK) {
                onInsertSuccess()
            }
        }
    }

    /**
     * Offers to copy the new password with its validity window. The dismiss listener finishes the
     * activity on any close, including back or tapping outside.
     */
    private fun onInsertSuccess() {
        AlertDialog.Builder(this)
            .setTitle(R.string.text_config_success)
            .setMessage(R.string.wifi_lock_copy_to_clipboard)
            .setPositiveButton(R.string.wifi_lock_copy) { _, _ ->
                val clipboard = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Builds text of the form password label, colon, digits, two spaces,
                // effective-time label, colon, start~end, a comma, then the unlock note, all read
                // from the current views.
                val clipData = ClipData.newPlainText(
                    "Label",
                    getString(R.string.wifi_lock_password) + ":" + binding.dynamicPasswordView.text +
                            "  " + getString(R.string.wifi_lock_effective_time) + ":" +
                            binding.validTimeTv.text + "~" + binding.unValidTimeTv.text + "," +
                            getString(R.string.wifi_lock_temp_password_unlock_note)
                )
                clipboard.setPrimaryClip(clipData)
                ToastUtil.showToastRes(this@WifiLockPasswordAddActivity, R.string.wifi_lock_copy_success)
                Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1000)
            }
            .setNegativeButton(R.string.text_cancel) { _, _ -> finish() }
            .setOnDismissListener { finish() }
            .create()
            .show()
    }
}
