/*
 * Shows one location part, Global.deviceInfo, with its name and bound member, and offers rename,
 * rebind and delete. A member counts as bound when its mAccessory equals the device's mMd5.
 * Deleting a bound part takes two steps: the member's mAccessory is cleared with unbinding set,
 * and the device is deleted only after "homeMemberSetOk". An unbound part is deleted at once.
 * Member broadcasts, including those caused by BindNemberManagerAty, refresh the bound-member
 * label.
 */
package com.sylarex.smartPartner.device.location;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util5.NetTimeoutTask;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.List;

public class PartBindManagerAty extends BaseActivity {

    private TextView nameView;
    private TextView bindMemberView;
    /**
     * This is true from a delete's unbind request until its reply or timeout. It decides whether
     * "homeMemberSetOk" leads to deletion and whether "homeMemberSetFail" shows an error.
     */
    private boolean unbinding;
    /**
     * showBoundMember sets this when it finds a match; onClick reads it to choose between
     * unbinding first and deleting directly.
     */
    private MemberInfo boundMember;
    private NetTimeoutTask bindTimeoutTask;

    private void initDialog() {
        // The edit dialog opens with the current name filled in, and its result goes to
        // renameDevice.
        DialogUtil.showEditDialog(PartBindManagerAty.this, R.string.text_input_new_name, nameView.getText().toString(), s -> renameDevice(s));
    }

    /**
     * The timeout task is created once and reused, so the same reference can be removed in
     * onMyReceive.
     */
    private void setMemberAccessory(MemberInfo memberInfo, String accessory) {
        if (bindTimeoutTask == null) {
            bindTimeoutTask = new NetTimeoutTask(PartBindManagerAty.this) {
                @Override
                public void run() {
                    super.run();
                    // A delete that timed out is over, so a later member set reply only refreshes.
                    unbinding = false;
                }
            };
        }
        handler.postDelayed(bindTimeoutTask, 3000L);
        LoadingDialog.showIfNotFinishing(PartBindManagerAty.this);
        memberInfo.mAccessory = accessory;
        Global.soLib.homeHandle.homeMemberSetReq(Global.homeInfo.mHomeId, "modify", memberInfo);
    }

    private void deleteDevice(){
        // The delete request is sent, then "delPartOk" is broadcast at once, without waiting for a
        // reply, so LocPartManagerAty rereads its part list.
        Global.soLib.roomHandle.roomDeviceSetDelete(Global.homeInfo.mHomeId, Global.deviceInfo.getDeviceId());
        Intent intent = new Intent("delPartOk");
        sendBroadcast(intent);
        finish();
    }

    private void renameDevice(String name) {
        // The shared device object and the label are updated before the update request, so the new
        // name shows at once.
        Global.deviceInfo.mName = name;
        nameView.setText(Global.deviceInfo.mName);
        Global.soLib.roomHandle.roomDeviceSetUpdate(Global.homeInfo.mHomeId, Global.deviceInfo);
    }

    private void showBoundMember(List<MemberInfo> memberList){
        // 遍歷用戶列表，查找是否已綁定
        for (MemberInfo memberInfo : memberList) {
            // The first match wins. For example, note "Mum" with account "bob" shows "Mum(bob)",
            // and with no note it shows just "bob". If nothing matches, the text_email_default
            // string is shown.
            if (memberInfo.mAccessory.equals(Global.deviceInfo.mMd5)) {
                boundMember = memberInfo;
                StringBuilder builder = new StringBuilder();
                if (TextUtils.isEmpty(memberInfo.mNote)) {
                    builder.append(memberInfo.mAccount);
                } else {
                    builder.append(memberInfo.mNote);
                    builder.append("(");
                    builder.append(memberInfo.mAccount);
                    builder.append(")");
                }
                bindMemberView.setText(builder.toString());
                return;
            }
        }
        bindMemberView.setText(R.string.text_email_default);
    }

    @Override
    public void initView() {
        nameView = (TextView) findViewById(R.ViewIds.text_part_name);
        bindMemberView = (TextView) findViewById(R.ViewIds.text_bind_menber);
        nameView.setText(Global.deviceInfo.mName);

        // 獲取用戶列表
        List<MemberInfo> memberList = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId);
        // With an empty cache, the label shows the default text until "homeMemberGetOk" arrives.
        if (memberList.size() == 0) {
            Global.soLib.homeHandle.homeMemberGetReq(Global.homeInfo.mHomeId);
        }
        showBoundMember(memberList);

        findViewById(R.ViewIds.ll_part_mark).setOnClickListener(this);
        findViewById(R.ViewIds.ll_part_bind).setOnClickListener(this);
        findViewById(R.ViewIds.bnt_del).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.ll_part_mark:
                initDialog();
                break;
            case R.ViewIds.ll_part_bind:
                startActivity(new Intent(this, BindNemberManagerAty.class));
                break;
            case R.ViewIds.bnt_del:
                // A bound part is first unbound by clearing the member's mAccessory; deletion
                // waits for the set reply.
                if(boundMember != null){
                    unbinding = true;
                    setMemberAccessory(boundMember, "");
                }else {
                    deleteDevice();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_manager_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetFail");
        intentFilter.addAction("homeMemberSetOk");
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetFail":
                // A failure is reported only for this screen's own unbind. Failures from other
                // member updates, such as one sent by BindNemberManagerAty, only refresh the
                // label.
                if(unbinding) {
                    unbinding = false;
                    handler.removeCallbacks(bindTimeoutTask);
                    LoadingDialog.dismiss();
                    ToastUtil.showToastRes(PartBindManagerAty.this, R.string.text_operate_fail);
                }
                // falls through: refresh the bound member after a failed update
            case "homeMemberGetOk":
                showBoundMember(Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId));
                break;
            case "homeMemberSetOk":
                // After a successful unbind, the device is deleted and the screen closes. Any
                // other successful member change only refreshes the bound-member label.
                if(unbinding) {
                    handler.removeCallbacks(bindTimeoutTask);
                    LoadingDialog.dismiss();
                    deleteDevice();
                } else {
                    showBoundMember(Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId));
                }
                break;
        }
    }
}
