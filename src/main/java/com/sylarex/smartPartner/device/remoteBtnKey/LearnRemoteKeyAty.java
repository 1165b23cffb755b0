/*
 * Lets the user teach a remote control one key: the host device learns a code, and the key is then
 * saved to the remote. Tapping the learn button reads the remote's state and refuses if it is
 * offline; otherwise it shows a cancellable study dialog and puts the host into study mode. The
 * study result and the save confirmation come back as broadcasts handled in onMyReceive. A
 * successful study sends an insert or update request for the key and starts a 3000 ms timeout. The
 * confirmation cancels that timeout, returns result code 18 with isChanged set and closes the
 * screen.
 */
package com.sylarex.smartPartner.device.remoteBtnKey;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.command.KeyIcons;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.old.widget.progress.ProgressTool;
import com.sylarex.old.widget.progress.ProgressToolOption;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import app.util5.NetTimeoutTask;
import app.device.DeviceUtils;

public class LearnRemoteKeyAty extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText keyNameEdit;
    private ImageView keyPic;
    private Button learnButton;

    /**
     * Created on the first study response with state 0 and reused after that; it is posted on
     * handler and removed when the key save is confirmed.
     */
    private NetTimeoutTask studyTimeoutTask;
    private String[] keyNames;
    private ProgressTool progressTool;
    /**
     * Read again on every learn tap, and null before the first tap; showStudyDialog and its cancel
     * action take the host device id from it.
     */
    private RcStateInfo rcState;
    /**
     * Together with isEdit this chooses the save action: UPDATE only when isEdit is true and
     * isFirstAdd is false, INSERT in every other case.
     */
    private boolean isFirstAdd = true;
    private boolean isEdit;
    private int studyType;
    /**
     * Used as an index into both the text_custom_key_name array and KeyType.values(), so the
     * "type" extra must be in range for both.
     */
    private int keyType = 0;

    private void showStudyDialog() {
        // The progress tool and its options are built only once and reused on later taps; each
        // call rebuilds only the tip text.
        if (progressTool == null) {
            progressTool = new ProgressTool(LearnRemoteKeyAty.this);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String tip;
        DeviceInfo hostInfo = DeviceUtils.findDeviceById(rcState.mHostDeviceId);
        // A Smart Pi host gets its own tip, and all other hosts get the thinker tip. Both tips
        // include the host name when the host is known.
        if (hostInfo != null && hostInfo.mMainType == DeviceMainType.SYLAREX && DeviceUtils.getSylarexType(hostInfo.mSubType) == SylarexType.SMART_PI) {
            tip = String.format(getResources().getString(R.string.study_by_smart_pi_tip), hostInfo.mName);
        } else {
            tip = String.format(getResources().getString(R.string.study_by_thinker_tip), hostInfo != null ? hostInfo.mName : "");
        }
        // The cancel action tells the same host that entered study mode to stop, using the rcState
        // from the last tap, and then marks the dialog as successful.
        progressTool.showDialog(tip, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送取消学习
                Global.soLib.thinkerHandle.thinkerCancelStudy(Global.homeInfo.mHomeId, rcState.mHostDeviceId);
                progressTool.showSuccess();
            }
        }, null, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyPic = (ImageView) findViewById(R.id.key_pic);
        keyNameEdit = (EditText) findViewById(R.id.text_key_name);
        learnButton = (Button) findViewById(R.id.learn_code);
        Button createCode = (Button) findViewById(R.id.create_code);
        keyNames = getResources().getStringArray(R.array.text_custom_key_name);

        Intent intent = getIntent();
        // Missing extras default to a first add, not editing, and key type 0.
        isFirstAdd = intent.getBooleanExtra("isFirstAdd", true);
        isEdit = intent.getBooleanExtra("isEdit", false);
        keyType = intent.getIntExtra("type", 0);

        toolbar.setRightTextVisible(false);
        // The key's name comes from the string array and cannot be changed on this screen; the
        // icon is looked up from the same index.
        keyNameEdit.setText(keyNames[keyType]);
        keyNameEdit.setEnabled(false);
        keyPic.setBackgroundResource(KeyIcons.getKeyIcon(keyType));
        learnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_code:
                // 每次点击学习都要发送获取遥控状态。
                rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
                // rcState has to be assigned before showStudyDialog, because the dialog and its
                // cancel action read the host id from it.
                if (rcState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtil.showToastRes(LearnRemoteKeyAty.this, R.string.text_offline_can_not_learn);
                    return;
                }
                showStudyDialog();
                Global.soLib.thinkerHandle.thinkerEnterStudy(Global.homeInfo.mHomeId, rcState.mHostDeviceId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_remote_key_layout);
        // Only these two actions reach onMyReceive; anything else falls into its default branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        // 取到学习的数据
        filter.addAction("onThinkerStudyResponse");
        registerReceiver(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerKeySetOk":
                LoadingDialog.dismiss();
                // Stops the pending timeout so it cannot run after the key has been saved.
                handler.removeCallbacks(studyTimeoutTask);
                ToastUtil.showToastRes(LearnRemoteKeyAty.this, R.string.text_operate_success);
                intent = new Intent();
                intent.putExtra("isChanged", true);
                // Result code 18 with isChanged set to true is returned to the caller before the
                // activity closes.
                LearnRemoteKeyAty.this.setResult(18, intent);
                finish();
                break;
            case "onThinkerStudyResponse":
                Bundle bundle = intent.getExtras();
                // Only state 0 sends a key save request; states 1 and 2 just close the waiting
                // dialog and leave the user on this screen to tap learn again.
                switch (bundle.getInt("studyState")) {
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        // 等待按键设置结果，开始超时计时
                        LoadingDialog.showIfNotFinishing(LearnRemoteKeyAty.this);
                        if (studyTimeoutTask == null) {
                            studyTimeoutTask = new NetTimeoutTask(LearnRemoteKeyAty.this);
                        }
                        // The timeout is posted before the save request is sent, so even a very
                        // fast thinkerKeySetOk finds it and removes it; with no reply within 3000
                        // ms the task runs.
                        handler.postDelayed(studyTimeoutTask, 3000);

                        studyType = bundle.getInt("studyType");
                        String studyData = bundle.getString("studyData");

                        Log.e("LearnRemoteKeyAty", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyType].name());

                        // 编辑状态下非首次添加则更新按键，其余情况新增按键
                        if (isEdit) {
                            Log.e("LearnRemoteKeyAty", "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyType].name());
                            if (isFirstAdd) {
                                // The key id is the type index plus one, so type 3 gives id 4; the
                                // KeyType value and the name use the same index, and studyType
                                // comes from the response.
                                KeyInfo key = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], keyNames[keyType]);
                                Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId,
                                        Global.deviceInfo.mDeviceId, ActionFullType.INSERT, key, studyData);
                            } else {
                                KeyInfo key = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], keyNames[keyType]);
                                Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId,
                                        Global.deviceInfo.mDeviceId, ActionFullType.UPDATE, key, studyData);
                            }
                        } else {
                            KeyInfo key = new KeyInfo(keyType + 1, studyType, keyType, KeyType.values()[keyType], keyNames[keyType]);
                            Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId,
                                    Global.deviceInfo.mDeviceId, ActionFullType.INSERT, key, studyData);
                        }
                        break;
                    // These states start no request and no timeout.
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
