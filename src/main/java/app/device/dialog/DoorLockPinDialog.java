/*
 * Shows a bottom-sheet PIN pad for a door lock and sends the typed password either as a lock
 * control request (mode 1) or as an app-password check (mode 2). onStart registers for the result
 * actions, finds the keypad views and routes all their clicks to onClick. onClick builds the PIN
 * through editDigit and, on confirm, hands it to the native layer. The outcome comes back as a
 * broadcast. handleBroadcast then closes the dialog on success, offers a set-password path when
 * none exists, or shows a toast on failure. passwordInput is only assigned in onStart, so keypad
 * handling depends on onStart having run.
 */
package app.device.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.device.slave.doorLock.DoorLockMemeberListAty;
import com.sylarex.thinker.view.SelectorImageView;
import com.jiale.home.R;

import app.base.BaseBottomSheetDialogFragment;
import listener.DialogClickListener;
import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import java.lang.reflect.Method;

public class DoorLockPinDialog extends BaseBottomSheetDialogFragment {

    /**
     * Assigned in onStart, not in the constructor, and read by editDigit and the confirm branch.
     */
    private EditText passwordInput;
    /**
     * Only the value 1 gets the length check and the control request; any other value takes the
     * verification branch on confirm, and only 2 shows the red tip.
     */
    private final byte mode;

    /**
     * @param mode 1 控制门锁 2 验证密码
     */
    public DoorLockPinDialog(byte mode) {
        super();
        this.mode = mode;
    }

    /**
     * Edits at the cursor rather than at the end. Example: with "123" and the cursor at 2, a
     * delete removes the "2" to give "13". Inserting 5 at cursor 1 of "13" gives "153". With the
     * cursor at 0, a delete does nothing.
     */
    private void editDigit(boolean del, int num) {
        Editable editable = passwordInput.getText();
        int selection = passwordInput.getSelectionStart();
        if (del) {
            if (editable != null && editable.length() > 0) {
                if (selection > 0) {
                    editable.delete(selection - 1, selection);
                }
            }
        } else {
            editable.insert(selection, Integer.toString(num));
        }
    }

    private void showSetPasswordTip() {
        // Only the home admin is offered a way to set the lock password; other users are just told
        // to ask the admin.
        if (Global.soLib.homeHandle.getHomeAdminIsMe(Global.homeInfo.mHomeId)) {
            String content = getActivity().getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtil.showConfirmDialog(
                    getContext(), content,
                    new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Opens the member list before dismissing, while getActivity is still
                            // available to start it.
                            openMemberList();
                            dismiss();
                        }
                    }, null, true,
                    R.string.text_go_setting, R.string.text_cancel
            );
        } else {
            String content = getActivity().getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtil.showConfirmDialog(
                    getContext(), content,
                    new DialogClickListener() {
                    }, null, false,
                    R.string.text_confirm, R.string.text_cancel
            );
        }
    }

    private void openMemberList() {
        Intent intent = new Intent(getContext(), DoorLockMemeberListAty.class);
        intent.putExtra("passType", 0);
        getActivity().startActivity(intent);
    }


    @Override
    public void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        // Each case pairs a control action with its verification counterpart, so both modes share
        // one result handling. Actions not listed fall through with no effect.
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
            case "deviceDoorLockAppPwdVerOk":
                LoadingDialog.dismiss();
                dismiss();
                break;
            case "deviceStateCtrlNoSet":
            case "deviceDoorLockAppPwdVerNoSet":
                LoadingDialog.dismiss();
                showSetPasswordTip();
                break;
            // Fail and Error show different messages, but neither closes the dialog, so the user
            // can retry.
            case "deviceStateCtrlFail":
            case "deviceDoorLockAppPwdVerFail":
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(getContext(), R.string.text_pass_var_error);
                break;
            case "deviceStateCtrlError":
            case "deviceDoorLockAppPwdVerError":
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(getContext(), R.string.text_wrong_password);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.num0:
                editDigit(false, 0);
                break;
            case R.id.num1:
                editDigit(false, 1);
                break;
            case R.id.num2:
                editDigit(false, 2);
                break;
            case R.id.num3:
                editDigit(false, 3);
                break;
            case R.id.num4:
                editDigit(false, 4);
                break;
            case R.id.num5:
                editDigit(false, 5);
                break;
            case R.id.num6:
                editDigit(false, 6);
                break;
            case R.id.num7:
                editDigit(false, 7);
                break;
            case R.id.num8:
                editDigit(false, 8);
                break;
            case R.id.num9:
                editDigit(false, 9);
                break;
            case R.id.btn_delete:
                editDigit(true, 0);
                break;
            case R.id.btn_confirm:
                // The dialog stays open after sending; it closes only when a success broadcast
                // arrives in handleBroadcast.
                String password = passwordInput.getText().toString();
                // Example: "123" has length 3 and is rejected with a toast and nothing sent.
                // "12345678" (8) is accepted, and 9 digits are rejected again. Mode 2 sends any
                // length, even empty.
                if (mode == 1 && (password.length() < 4 || password.length() > 8)) {
                    ToastUtil.showToastRes(getContext(), R.string.text_door_password);
                    break;
                }
                if (mode == 1) {
                    Global.soLib.slaveControl.thinkerCtrlDoorLockReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, password);
                } else {
                    Global.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, password);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These are exactly the actions handleBroadcast switches on; an action added there also
        // needs adding here.
        registerReceiver(new IntentFilter() {
            {
                addAction("deviceStateCtrlOk");
                addAction("deviceStateCtrlFail");
                addAction("deviceStateCtrlError");
                addAction("deviceStateCtrlNoSet");
                addAction("deviceDoorLockAppPwdVerOk");
                addAction("deviceDoorLockAppPwdVerNoSet");
                addAction("deviceDoorLockAppPwdVerFail");
                addAction("deviceDoorLockAppPwdVerError");
            }
        });
        SelectorImageView num1 = bodyView.findViewById(R.id.num1);
        SelectorImageView num2 = bodyView.findViewById(R.id.num2);
        SelectorImageView num3 = bodyView.findViewById(R.id.num3);
        SelectorImageView num4 = bodyView.findViewById(R.id.num4);
        SelectorImageView num5 = bodyView.findViewById(R.id.num5);
        SelectorImageView num6 = bodyView.findViewById(R.id.num6);
        SelectorImageView num7 = bodyView.findViewById(R.id.num7);
        SelectorImageView num8 = bodyView.findViewById(R.id.num8);
        SelectorImageView num9 = bodyView.findViewById(R.id.num9);
        SelectorImageView num0 = bodyView.findViewById(R.id.num0);
        TextView btnBack = bodyView.findViewById(R.id.btn_back);
        TextView btnConfirm = bodyView.findViewById(R.id.btn_confirm);
        TextView btnDelete = bodyView.findViewById(R.id.btn_delete);
        passwordInput = bodyView.findViewById(R.id.text_password);
        // The red span runs from the end of the first message to the end of the text. It covers
        // the newline and the no-password hint, leaving the first line in the default colour.
        // Example: with a 10-character first message, the span covers index 10 up to the end.
        if (mode == 2) {
            TextView pintip = bodyView.findViewById(R.id.text_tip);
            String content = getActivity().getString(R.string.text_door_password);
            String fullTip = content + "\n" + getContext().getString(R.string.text_no_pass_tip);
            SpannableString spannableString = new SpannableString(fullTip);
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    content.length(), fullTip.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            pintip.setText(spannableString);
        }

        // Keep the system keyboard hidden; digits come from the on-screen keypad
        Method setShowSoftInputOnFocus;
        try {
            // getMethod only finds public methods, and setShowSoftInputOnFocus is public on
            // TextView, which EditText inherits.
            setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(passwordInput, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every keypad view shares this dialog as its listener, and onClick tells them apart by
        // view id.
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        setDetailVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must define every view id that onStart looks up, because each result is used
        // without a null check.
        return R.layout.bottom_sheet_dialog_door_lock_v2_pin;
    }
}
