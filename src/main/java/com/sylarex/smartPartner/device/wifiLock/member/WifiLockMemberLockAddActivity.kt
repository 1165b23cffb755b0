/*
 * Lets the user enter or edit a member's unlock serial number and hijack setting for one unlock
 * type, then hands them back to the calling screen as a result. onCreate reads the type and, in
 * edit mode, the existing id and hijack flag from the intent extras before initView fills the
 * views. Tapping the serial row opens an input dialog that writes into serialText. The toolbar's
 * right button checks that text and finishes with RESULT_OK.
 */
package com.sylarex.smartPartner.device.wifiLock.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView
import app.util.DialogUtil
import app.util.ToastUtil
import com.sylarex.old.view.CommonToolbar
import com.sylarex.smartPartner.BaseActivity
import com.gl.WifiDoorLockMemberLockType
import com.jiale.home.R
import java.util.Locale

class WifiLockMemberLockAddActivity : BaseActivity() {

    private var lockType: WifiDoorLockMemberLockType = WifiDoorLockMemberLockType.FINGERPRINT
    private var lockId: Int = 0
    private var hijacked: Boolean = false
    private var editMode: Boolean = false

    private var toolbar: CommonToolbar? = null
    private var serialText: TextView? = null
    private var hijackSwitch: Switch? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_lock_member_unlock_activity)
        val intent = intent
        // The extra is an enum ordinal: a missing extra gives index 0, the first constant, and an
        // index outside the enum's range throws.
        lockType = WifiDoorLockMemberLockType.values()[intent.getIntExtra("mType", 0)]
        editMode = intent.getBooleanExtra("isEdit", false)
        if (editMode) {
            // Only edit mode reads the existing id and hijack flag; add mode keeps 0 and false.
            lockId = intent.getIntExtra("mLockId", 0)
            hijacked = intent.getBooleanExtra("mIsHijack", false)
        }
        initView()
    }

    override fun initView() {
        toolbar = findViewById(R.id.title_bar)
        serialText = findViewById(R.id.serial)
        if (editMode && serialText != null) {
            // Shows the existing id as plain decimal text, so id 12 appears as "12".
            serialText!!.text = String.format(Locale.getDefault(), "%d", lockId)
        }
        val serialNoteTv = findViewById<TextView>(R.id.serialNoteTv)
        val unlockType = getUnlockTypeLabel()
        // The type label is substituted into the note string, so the note names the unlock method
        // being set up.
        serialNoteTv.text = String.format(getString(R.string.wifi_lock_input_id_note), unlockType)
        hijackSwitch = findViewById(R.id.hijackSwitch)
        hijackSwitch?.isChecked = hijacked

        // Taps on the serial row go to this activity's onClick.
        findViewById<View>(R.id.serial_layout).setOnClickListener(this)
        toolbar?.setRightClick { saveAndFinish() }
    }

    private fun getUnlockTypeLabel(): String {
        return when (lockType) {
            WifiDoorLockMemberLockType.FINGERPRINT -> getString(R.string.wifi_lock_finger_print_unlock)
            WifiDoorLockMemberLockType.PASSWORD -> getString(R.string.wifi_lock_password_unlock)
            else -> getString(R.string.wifi_lock_card_unlock)
        }
    }

    public override fun onClick(v: View) {
        if (v.id == R.id.serial_layout) {
            // The dialog starts with the current serial text, and its result replaces that text.
            DialogUtil.showInputDialog(this, R.string.wifi_lock_input_serial_number, serialText!!.text.toString(), 3) { content ->
                serialText!!.text = content
            }
        }
    }

    private fun saveAndFinish() {
        if (TextUtils.isEmpty(serialText?.text.toString())) {
            ToastUtil.showToastRes(this, R.string.wifi_lock_serial_empty)
        } else {
            // Text that is not an integer makes parseInt throw here.
            lockId = Integer.parseInt(serialText?.text.toString())
            // Serial numbers are limited to three digits
            if (lockId > 999) {
                // A value such as 1000 is rejected with a toast and the screen stays open.
                ToastUtil.showToastRes(this, R.string.wifi_lock_input_serialr_note2)
            } else {
                val intent = Intent()
                intent.putExtra("mLockId", lockId)
                intent.putExtra("mIsHijack", hijackSwitch?.isChecked)
                // The type goes back as an ordinal, matching how onCreate reads it.
                intent.putExtra("mType", lockType.ordinal)
                this.setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
