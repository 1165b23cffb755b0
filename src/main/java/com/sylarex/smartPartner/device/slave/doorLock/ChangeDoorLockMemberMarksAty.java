/*
 * Reads the password id and type from the launching intent, registers for the lock's set-ok and
 * set-fail broadcasts, then fills the note field. Saving trims the note and refuses an empty one.
 * Otherwise it shows a loading dialog and sends the whole physical password record with the new
 * note. The reply broadcast dismisses the dialog, then either closes the screen or shows a failure
 * toast.
 */
package com.sylarex.smartPartner.device.slave.doorLock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockTempPasswordType;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import app.util.LoadingDialog;
import app.util.ToastUtil;

/**
 * Edits the note of a physical door lock password (extras "mPasswordId", "passWordType" as an
 * ordinal, "mNote") and sends it to the lock.
 */
public class ChangeDoorLockMemberMarksAty extends BaseActivity implements CommonToolbar.RightListener {

    private int passwordId;
    private int passwordType;
    private EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_door_lock_member_marks_aty);
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 for a missing key, so a caller that omits either extra gets id 0
        // or the first type ordinal.
        passwordId = extras.getInt("mPasswordId");
        passwordType = extras.getInt("passWordType");
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetFail");
        // These are the two actions onMyReceive tells apart; both must be in the filter so the
        // loading dialog shown in rightClick is dismissed on either outcome.
        registerReceiver(filter);
        initView();
        // Set after initView because noteEdit is only assigned there.
        noteEdit.setText(extras.getString("mNote"));
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title_bar);
        toolbar.setMainTitle(R.string.text_remark_modify);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightClick(this);
        noteEdit = findViewById(R.id.note_edit);
    }

    @Override
    public void rightClick() {
        // Trimmed so a note of only spaces counts as empty: "  " becomes "" and is refused with a
        // toast, and nothing is sent.
        String note = noteEdit.getText().toString().trim();
        if (note.isEmpty()) {
            ToastUtil.showToastRes(this, R.string.text_please_input_remark);
            return;
        }
        LoadingDialog.showIfNotFinishing(this);
        // passwordType is used as an ordinal into DoorLockTempPasswordType.values(), so it must
        // lie in 0..values().length-1.
        Global.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId,
                new DoorLockPhysicalPassword(passwordId, DoorLockTempPasswordType.values()[passwordType], note));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any action other than the ok one counts as failure and leaves the screen open, so the
        // user can retry.
        LoadingDialog.dismiss();
        if ("fromDeviceDoorLockPhysicalPwdSetOk".equals(intent.getAction())) {
            finish();
        } else {
            ToastUtil.showToastRes(this, R.string.text_save_fail);
        }
    }
}
