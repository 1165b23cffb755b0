/*
 * Edits one home member passed in through Global.editMember and Global.editHome, which must be set
 * before this screen starts. Admin rights are read once in onCreate and decide both whether the
 * note can be edited and whether the delete button shows. Both edits go through sendMemberSet. The
 * homeMemberSet broadcasts close the loading dialog, finishing the screen on success and keeping
 * it open on failure.
 */
package com.sylarex.thinker.mine.homeManage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gl.MemberInfo;
import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import listener.DialogClickListener;

/**
 * One member of Global.editHome (Global.editMember): the admin may rename the member's note or
 * remove the member; everyone else only sees the details.
 */
public class MemberInfoSetActivity extends BaseActivity {
    private TextView noteTv;
    private MemberInfo member;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info_set);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        registerReceiver(filter);
        // This is the same object as Global.editMember, so note edits change it in place.
        member = Global.editMember;
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.editHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        TextView accountTv = findViewById(R.id.accountTv);
        noteTv = findViewById(R.id.noteTv);
        Button deleteButton = findViewById(R.id.btn_del_member);
        accountTv.setText(member.mAccount);
        noteTv.setText(member.mNote);
        findViewById(R.id.rl_note).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The admin can't remove himself; other members can't remove anyone.
        boolean isSelf = TextUtils.equals(member.mAccount, Global.editHome.mAdmin);
        deleteButton.setVisibility(isAdmin && !isSelf ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_note:
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    break;
                }
                // Both member and the label take the new note at once, before the request is sent.
                DialogUtil.showTextInputDialog(this, R.string.text_input_name, member.mNote, 32, text -> {
                    member.mNote = text;
                    noteTv.setText(text);
                    sendMemberSet("modify");
                });
                break;
            case R.id.btn_del_member:
                // The delete request is sent only from the dialog's listener, so nothing is
                // removed until the user confirms.
                DialogUtil.showAlertRes(this, R.string.text_del_member_tip, new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        sendMemberSet("delete");
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by modify and delete: it shows the loading dialog and sends member with the given
     * action for the edited home.
     */
    private void sendMemberSet(String action) {
        LoadingDialog.show(this, false);
        Global.soLib.homeHandle.homeMemberSetReq(Global.editHome.mHomeId, action, member);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The dialog is dismissed for both outcomes, and only success closes the screen.
        LoadingDialog.dismiss();
        if ("homeMemberSetOk".equals(intent.getAction())) {
            ToastUtil.showToastRes(this, R.string.text_operate_success);
            finish();
        } else {
            ToastUtil.showToastRes(this, R.string.text_operate_fail);
        }
    }
}
