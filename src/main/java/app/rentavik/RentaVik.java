/*
 * Drives learning or generating the remote-control code for one key of the device given to
 * setDevice. A key click enters through handleKeyClick, which either sends a control command for a
 * stored key or calls beginStudy. beginStudy checks the host's online state and picks a path: a
 * SmartPi host learns directly or after a confirm, and other hosts offer learning or code
 * generation. Learning sets isLearning and shows a progress dialog, and the learned data later
 * arrives in onStudyReceived, which saves it with a key-set request. onKeySetOk closes the loading
 * dialog and cancels the timeout posted on the shared handler; keyIndex, isInsert and rcState are
 * set early and read by these later callbacks.
 */
package app.rentavik;

import app.util.DialogUtil;
import app.util.ListDialog;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.widget.progress.ProgressTool;
import com.sylarex.old.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;

import listener.OnItemClickListener;

import app.util5.NetTimeoutTask;

import app.device.DeviceUtils;

/**
 * 按键学习
 *
 */
public class RentaVik {
    private final FragmentActivity host;
    /**
     * Receives the 3-second timeout task posted after each key-set request; onKeySetOk removes it
     * again.
     */
    private final Handler handler;
    /**
     * Created lazily once and reused, so removeCallbacks in onKeySetOk cancels the same instance
     * that was posted.
     */
    private NetTimeoutTask timeoutTask;
    /**
     * 是否在本页面发起了学习
     */
    private boolean isLearning;
    /**
     * 弹窗选项列表
     */
    private List<String> options;
    /**
     * 按键index
     */
    private int keyIndex;
    /**
     * Set by setDevice and read by every request and state lookup, so it must be set before
     * handleKeyClick is called.
     */
    private DeviceInfo device;
    /**
     * Last state fetched for the device; its mHostDeviceId names the host that enters or cancels
     * study mode.
     */
    private RcStateInfo rcState;
    // 学习类型
    private int learnType;
    /**
     * Created and configured on first use in showStudyProgress, then reused for later learning
     * sessions.
     */
    private ProgressTool progressTool;
    /**
     * 是否处于编辑模式
     */
    private boolean isEdit;
    /**
     * 是否为插入动作，否则为更新
     */
    private boolean isInsert;
    /**
     * Display names indexed by KeyType ordinal, so keyNames[keyIndex] is the label saved with a
     * key.
     */
    private String[] keyNames;

    public RentaVik(FragmentActivity host, Handler handler) {
        this.host = host;
        this.handler = handler;
        keyNames = host.getResources().getStringArray(R.array.text_custom_key_name);
    }

    /**
     * 开始学习
     */
    private void startStudy(DeviceInfo deviceInfo) {
        // The state is fetched for the controlled device, not the host passed in; OFFLINE stops
        // here with a toast, and any other state puts the host into study mode.
        rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, device.mDeviceId);
        switch (rcState.mOnline) {
            case OFFLINE:
                ToastUtil.showToastRes(host, R.string.text_offline_can_not_learn);
                break;
            default:
                if (rcState != null) {
                    Log.e("RentaVikUtils", " name:" + deviceInfo.mName + " id:" + deviceInfo.mDeviceId + " stateId:" + rcState.mHostDeviceId);
                    // Set before the study request so that onStudyReceived accepts the result that
                    // follows.
                    isLearning = true;
                    showStudyProgress(deviceInfo);
                    Global.soLib.thinkerHandle.thinkerEnterStudy(Global.homeInfo.mHomeId, rcState.mHostDeviceId);
                }
                break;
        }

    }

    /**
     * Treats each stored mKeyId as the KeyType ordinal plus one, e.g. mKeyId 3 matches
     * KeyType.values()[2]; returns the list position of the first match, or -1 when none matches,
     * which handleKeyClick treats as a first-time key.
     */
    private int indexOfKey(List<KeyInfo> keyList, KeyType keyType) {
        for (int i = 0; i < keyList.size(); i++) {
            if (KeyType.values()[keyList.get(i).mKeyId - 1] == keyType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 选择生成编码类型
     */
    private void showCreateCodeDialog() {
        // Positions 0, 1 and 2 of this list map to the 315, 433 and default cases of the switch in
        // the click handler.
        options = new ArrayList<>();
        options.add(host.getResources().getString(R.string.rf315_text));
        options.add(host.getResources().getString(R.string.rf433_text));
        options.add(host.getResources().getString(R.string.createcode_liwo_text));
        new ListDialog.ListDialogBuilder().create(host, new CommonAdapter<String>(host, R.layout.home_edit_list_item,
                options) {
            @Override
            public void convert(ViewHolder holder, String item, int pos) {
                holder.setText(R.id.item_name, item);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 显示等待进度条
                LoadingDialog.show(host, false);
                // The loading dialog and a 3-second timeout start before the request; onKeySetOk
                // dismisses the dialog and removes this callback when the set succeeds.
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(host);
                }
                handler.postDelayed(timeoutTask, 3000L);
                String cmd;
                switch (position) {
                    case 0:// 315
                        // learnType is 1 for 315 and 2 for both 433 and the default case; it
                        // becomes the type field of the KeyInfo.
                        learnType = 1;
                        cmd = Global.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                        break;
                    case 1:// 433
                        learnType = 2;
                        cmd = Global.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                        break;
                    default:
                        learnType = 2;
                        cmd = Global.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                }
                // The key id is the ordinal plus one, matching indexOfKey; e.g. keyIndex 4 yields
                // key id 5 and the name keyNames[4].
                KeyInfo keyInfo = new KeyInfo(keyIndex + 1, learnType, keyIndex, KeyType.values()[keyIndex], keyNames
                        [keyIndex]);
                // A generated code is sent as INSERT or UPDATE according to isInsert.
                Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, device.mDeviceId,
                        isInsert ? ActionFullType.INSERT : ActionFullType.UPDATE, keyInfo, cmd);
            }
        }).show();
    }

    /**
     * 确认是否学习
     */
    private void confirmStudy(DeviceInfo deviceInfo) {
        DialogUtil.showConfirmDialog(host, R.string.text_key_not_learn_tip, new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Learning starts only when the confirm button is tapped; the cancel button has no
                // listener.
                startStudy(deviceInfo);
            }

        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 学习或者生成编码选择
     */
    private void showLearnOrCreateDialog(KeyType keyType, DeviceInfo deviceInfo) {
        options = new ArrayList<>();
        options.add(host.getResources().getString(R.string.text_learn));
        options.add(host.getResources().getString(R.string.text_create_code));
        // Stored here because both paths later build the KeyInfo from keyIndex.
        keyIndex = keyType.ordinal();
        DialogUtil.showListDialog(host, options, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        startStudy(deviceInfo);
                        break;
                    case 1: // 生成编码
                        showCreateCodeDialog();
                        break;
                }
            }
        });
    }

    /**
     * 学习进度
     */
    private void showStudyProgress(DeviceInfo deviceInfo) {
        // Timeouts are set only on the first call; later calls just show a new dialog.
        if (progressTool == null) {
            progressTool = new ProgressTool(host);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String title;
        // The SmartPi text is used only for a SYLAREX host whose subtype is SMART_PI; every other
        // host uses the thinker text, both formatted with the host name.
        if (deviceInfo != null && deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            SylarexType geekType = DeviceUtils.getSylarexType(deviceInfo.mSubType);
            if (geekType == SylarexType.SMART_PI) {
                title = String.format(host.getResources().getString(R.string.study_by_smart_pi_tip), deviceInfo.mName);
            } else {
                title = String.format(host.getResources().getString(R.string.study_by_thinker_tip), deviceInfo.mName);
            }
        } else {
            title = String.format(host.getResources().getString(R.string.study_by_thinker_tip), deviceInfo.mName);
        }
        progressTool.showDialog(title, false, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling clears isLearning so a late result is ignored, tells the host
                        // to leave study mode, and closes the progress dialog through showSuccess.
                        if (rcState != null) {
                            isLearning = false;
                            Global.soLib.thinkerHandle.thinkerCancelStudy(Global.homeInfo.mHomeId, rcState.mHostDeviceId);
                        }
                        progressTool.showSuccess();
                    }
                }, null,
                true);
    }

    /**
     * 开始学习
     *
     * @param keyType  按键
     * @param isInsert 是否为插入
     */
    private void beginStudy(KeyType keyType, boolean isInsert) {
        // Kept in fields because the learned data arrives later in onStudyReceived, which reads
        // isInsert and keyIndex to build the request.
        this.isInsert = isInsert;
        keyIndex = keyType.ordinal();
        rcState = Global.soLib.rcHandle.getRcState(Global.homeInfo.mHomeId, device.mDeviceId);
        if (rcState.mOnline == DevConnectState.OFFLINE) {
            ToastUtil.showToastRes(host, R.string.text_offline_can_not_learn);
            return;
        }
        // 判断主机是SmartPi还是Thinker
        DeviceInfo deviceInfo = DeviceUtils
                .findDeviceById(rcState.mHostDeviceId);
        if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
            SylarexType geekType = DeviceUtils.getSylarexType(deviceInfo.mSubType);
            if (geekType == SylarexType.SMART_PI) {
                Log.e("RentaVikUtils", " isEdit::::" + isEdit);
                // On a SmartPi host, edit mode starts learning at once; otherwise the user
                // confirms first.
                if (isEdit) {
                    startStudy(deviceInfo);
                } else {
                    confirmStudy(deviceInfo);
                }
            } else {
                showLearnOrCreateDialog(keyType, deviceInfo);
            }
        } else {
            // Any host that is not a SmartPi gets the choice of learning or generating a code.
            showLearnOrCreateDialog(keyType, deviceInfo);
        }
    }

    /**
     * 处理学习结果
     *
     * @param intent 学习结果intent
     */
    public void onStudyReceived(Intent intent) {
        Log.e("RentaVikUtils", " isLearnInThisPage:" + isLearning);
        // Results are ignored unless this page started learning; clearing the flag at once means a
        // duplicate result is not saved twice.
        if (!isLearning) {
            return;
        }
        isLearning = false;
        Bundle bundle = intent.getExtras();
        // studyState 0 carries learned data in studyType and studyData; 1 and 2 only close the
        // progress dialog; any other value does nothing.
        switch (bundle.getInt("studyState")) {
            case 0:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                // 显示等待进度条
                LoadingDialog.show(host, false);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(host);
                }
                handler.postDelayed(timeoutTask, 3000L);
                int studyType = bundle.getInt("studyType");
                String keyData = bundle.getString("studyData");
                Log.e("RentaVikUtils", "onMyReceive:  学习遥控的图片 =  " + KeyType.values()[keyIndex].name());
                // In edit mode the isInsert chosen in beginStudy picks INSERT or UPDATE; outside
                // edit mode learning starts only for keys missing from the list, so the request
                // always inserts.
                if (isEdit) {
                    ActionFullType type = isInsert ? ActionFullType.INSERT : ActionFullType.UPDATE;
                    Log.e("RentaVikUtils", "onMyReceive: KeyType.values()[keyType].name() =  " + KeyType.values()[keyIndex].name() + " fullType:" + type);
                    KeyInfo keyInfo = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex],
                            keyNames[keyIndex]);
                    Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, device.mDeviceId, type,
                            keyInfo, keyData);
                } else {
                    KeyInfo keyInfo = new KeyInfo(keyIndex + 1, studyType, keyIndex, KeyType.values()[keyIndex],
                            keyNames[keyIndex]);
                    Global.soLib.rcHandle.thinkerKeySetReq(Global.homeInfo.mHomeId, device.mDeviceId, ActionFullType
                                    .INSERT,
                            keyInfo, keyData);
                }
                break;
            case 1:
            case 2:
                if (progressTool != null) {
                    progressTool.hideWaitingDialog();
                }
                break;
        }
    }

    /**
     * 是否已经学习了所有的数字按键
     */
    public boolean hasLearnAllNumKeys(List<KeyInfo> keyList) {
        // Ordinals of the ten digit keys CTL_0 to CTL_9.
        int[] channelNumBtn = {KeyType.CTL_0.ordinal(), KeyType.CTL_1.ordinal(), KeyType.CTL_2.ordinal(), KeyType
                .CTL_3.ordinal(), KeyType.CTL_4.ordinal(), KeyType.CTL_5.ordinal(), KeyType.CTL_6.ordinal(),
                KeyType.CTL_7.ordinal(), KeyType.CTL_8.ordinal(), KeyType.CTL_9.ordinal()};
        // Each digit starts false and turns true when any key's mIcon has its ordinal; one digit
        // still false returns false, so an empty key list gives false.
        SparseBooleanArray hasKeyMap = new SparseBooleanArray();
        for (int aChannelNumBtn : channelNumBtn) {
            hasKeyMap.put(aChannelNumBtn, false);
        }
        // 标记是否有该按键
        for (KeyInfo keyInfo : keyList) {
            for (int aChannelNumBtn : channelNumBtn) {
                if (keyInfo.mIcon.ordinal() == aChannelNumBtn) {
                    Log.e("RentaVikUtils", "hasLearnAllNumKeys: info.mIcon = " + keyInfo.mIcon + " ; " +
                            "channelNumBtn[i] = " + aChannelNumBtn);
                    hasKeyMap.put(aChannelNumBtn, true);
                }
            }
        }
        // 检测是否还有需要学习的数字按键
        for (int aChannelNumBtn : channelNumBtn) {
            if (!hasKeyMap.get(aChannelNumBtn)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true 进入正常控制模式，false 进入编辑模式或学习模式
     */
    public boolean handleKeyClick(List<KeyInfo> keyList, KeyType keyType, boolean isCutom) {
        // A key missing from the list, or any key in edit mode, goes to beginStudy with isInsert
        // equal to isFirst, so an existing key edited in edit mode is updated rather than
        // inserted.
        int index = indexOfKey(keyList, keyType);
        boolean isFirst = index == -1;
        Log.e("RentaVikUtils", " isEdit:" + isEdit + " isFirst:" + isFirst);
        if (isEdit || isFirst) {
            beginStudy(keyType, isFirst);
            return false;
        } else {
            if (!isCutom) {
                // Sends the stored mKeyId cast to a byte; a custom key skips the send but still
                // returns true.
                Global.soLib.rcHandle.thinkerCtrlRcReq(Global.homeInfo.mHomeId, device.mDeviceId, (byte) keyList.get
                        (index).mKeyId);
            }
            return true;
        }
    }

    /**
     * 按键设置成功后的处理
     */
    public void onKeySetOk() {
        Log.e("RentaVikUtils", "keySetOkDeal: ");
        LoadingDialog.dismiss();
        // Removes the pending timeout so it does not fire after the success toast.
        handler.removeCallbacks(timeoutTask);
        ToastUtil.showToastRes(host, R.string.text_operate_success);
    }

    /**
     * 设置正在操作的设备
     */
    public void setDevice(DeviceInfo deviceInfo) {
        this.device = deviceInfo;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
