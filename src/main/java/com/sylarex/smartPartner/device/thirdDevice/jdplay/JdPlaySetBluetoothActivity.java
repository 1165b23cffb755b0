/*
 * Lets the user read and change the speaker's Bluetooth name and password. onCreate binds the two
 * text fields and buttons, creates a JdBluetoothPresenter with a callback view, shows a loading
 * dialog and asks for the name. The name callback fills its field and then requests the password,
 * so the two reads run one after the other. Each change button first checks that the device is in
 * Bluetooth mode and that the trimmed input is not empty before sending it to the device; results
 * come back as toasts.
 */
package com.sylarex.smartPartner.device.thirdDevice.jdplay;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;
import com.judian.support.jdplay.sdk.JdBlueToothContract;
import com.judian.support.jdplay.sdk.JdBluetoothPresenter;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

/**
 * Set blue tooth
 *
 */

public class JdPlaySetBluetoothActivity extends BaseActivity {

    private EditText nameEdit;
    private Button changeNameButton;
    private EditText pwdEdit;
    private Button changePwdButton;

    private JdBluetoothPresenter bluetoothPresenter;
    /**
     * Holds the last trimmed name taken from the field on a name-change click.
     */
    private String nameInput;

    /**
     * Left empty because onCreate binds every view itself.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        // The device mode is read once per click, before either branch runs. Any mode other than
        // "switchmode_bt" makes both buttons show a toast and return without sending anything.
        String switchBtMode = JdPlayControlPresenter.getInstance(getApplication()).getCurrentDeviceMode();
        switch (view.getId()) {
            case R.id.bt_change_tooch:
                nameInput = nameEdit.getText().toString().trim();
                if (!"switchmode_bt".equals(switchBtMode)) {
                    ToastUtil.showToastText(JdPlaySetBluetoothActivity.this,"当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    return;
                }
                // Input that is empty after trimming is not sent; a prompt toast is shown instead.
                if (!TextUtils.isEmpty(nameInput)) {
                    bluetoothPresenter.setBluetoothName(nameInput);
                } else {
                    ToastUtil.showToastRes(this, R.string.edit_blue_tooth_name);
                }
                break;
            case R.id.bt_pwd_change:
                String pwdInput = pwdEdit.getText().toString().trim();
                if (!"switchmode_bt".equals(switchBtMode)) {
                    ToastUtil.showToastText(JdPlaySetBluetoothActivity.this,"当前不在蓝牙模式，请切换到蓝牙模式后操作");
                    return;
                }
                if (!TextUtils.isEmpty(pwdInput)) {
                    bluetoothPresenter.setBuetoothPwd(pwdInput);
                } else {
                    ToastUtil.showToastRes(this, R.string.edit_blue_tooth_pwd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_set_bluetooth);
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        nameEdit = ((EditText) findViewById(R.id.ed_tooch_name));
        changeNameButton = (Button) findViewById(R.id.bt_change_tooch);
        pwdEdit = (EditText) findViewById(R.id.ed_tooch_pwd);
        changePwdButton = (Button) findViewById(R.id.bt_pwd_change);
        changeNameButton.setOnClickListener(this);
        changePwdButton.setOnClickListener(this);
        bluetoothPresenter = new JdBluetoothPresenter(this, new JdBlueToothContract.View() {
            @Override
            public void onGetBluetoothNameSuccess(String name) {
                LoadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nameEdit.setText(name);
                        nameEdit.setSelection(name.length());
                    }
                });
                bluetoothPresenter.getBluetoothPWd();
            }

            @Override
            public void onGetBluetoothPwdSuccess(String pwd) {
                LoadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    public void run() {
                        setPwdText(pwd);
                    }
                });
            }
            private void setPwdText(String pwd){
                pwdEdit.setText(pwd);
            }
            @Override
            public void onOperationFail(int errCode, String errMsg) {
                LoadingDialog.dismiss();
                ToastUtil.showToastText(JdPlaySetBluetoothActivity.this, errMsg);
            }

            @Override
            public void onSetNameSuccess() {
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(JdPlaySetBluetoothActivity.this, R.string.text_setting_success);
            }

            @Override
            public void onSetPwdSuccess() {
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(JdPlaySetBluetoothActivity.this, R.string.text_setting_success);
            }

        });
        // Shown before the first read starts; each callback dismisses it.
        LoadingDialog.showIfNotFinishing(this);
        bluetoothPresenter.getBluetoothName();
    }

}
