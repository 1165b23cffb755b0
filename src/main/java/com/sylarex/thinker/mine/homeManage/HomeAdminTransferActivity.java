/*
 * Lets the current user hand the admin role of Global.editHome to another member. onCreate
 * registers for the member and home-set broadcasts and asks for the member list. homeMemberGetOk
 * fills a single-choice list; the transfer button asks for confirmation and then sends an update
 * request. homeSetOk closes the screen with RESULT_OK. The selected member is shared by the
 * adapter, the row click listener and the confirm handler.
 */
package com.sylarex.thinker.mine.homeManage;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdminTransferActivity extends BaseActivity {
    private NestedScrollView memberLayout;
    private RecyclerView memberRecyclerView;
    private TextView emptyView;
    private CommonAdapter<MemberInfo> memberAdapter;
    /**
     * Holds only valid members other than the signed-in user, and is rebuilt on each
     * homeMemberGetOk.
     */
    private final List<MemberInfo> memberList = new ArrayList<>();
    private Button transferButton;

    private NetTimeoutTask timeoutTask;

    /**
     * The current choice. It is compared with list rows by account, not by object, and is preset
     * to the first member when the list loads.
     */
    private MemberInfo selectedMember;

    @Override
    public void initView() {
        transferButton = findViewById(R.id.btn_transfer);
        transferButton.setOnClickListener(this);

        memberLayout = findViewById(R.id.memberLayout);
        emptyView = findViewById(R.id.emptyView);
        memberRecyclerView = findViewById(R.id.member_list);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new CommonAdapter<MemberInfo>(this, R.layout.item_admin_transfer_member_layout, memberList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                holder.setText(R.id.memberNameTv, memberInfo.mNote);
                holder.setText(R.id.accountTv, memberInfo.mAccount);
                // Rows whose account matches the selected member show the check mark; all other
                // rows hide it.
                if (selectedMember != null && TextUtils.equals(memberInfo.mAccount, selectedMember.mAccount)) {
                    holder.getView(R.id.checkImgv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.checkImgv).setVisibility(View.GONE);
                }
            }
        };
        memberRecyclerView.setAdapter(memberAdapter);
        memberRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, memberRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the selection and redraws; nothing is sent until the button
                // press is confirmed.
                selectedMember = memberList.get(position);
                memberAdapter.notifyDataSetChanged();
            }
        }));

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_transfer) {
            // With no members loaded, selectedMember stays null and the button does nothing.
            if (selectedMember == null) {
                return;
            }
            // The confirmation text joins two string resources around the chosen account, with its
            // note in parentheses.
            DialogUtil.showConfirmDialog(this,
                    getResources().getString(R.string.text_is_set) + selectedMember.mAccount + "(" + selectedMember.mNote + ")"
                            + getResources().getString(R.string.text_set_admin_tip), new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Copies the id, name, image and control center from Global.editHome.
                            // The chosen account goes in the slot that HomeControlSettingActivity
                            // fills with mAdmin, so only the admin changes.
                            HomeInfo transferInfo = new HomeInfo(Global.editHome.mHomeId, Global.editHome.mName,
                                    Global.editHome.mImgId, selectedMember.mAccount, Global.editHome.mCtrlCenter);
                            Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, transferInfo);
                            if (timeoutTask == null) {
                                timeoutTask = new NetTimeoutTask(HomeAdminTransferActivity.this);
                            }
                            // A 5000 ms timeout is armed after the request; onMyReceive cancels it
                            // on any of its broadcasts.
                            handler.postDelayed(timeoutTask, 5000L);
                            LoadingDialog.show(HomeAdminTransferActivity.this, false);
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_admin_transfer_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeMemberGetOk");
        registerReceiver(filter);
        initView();
        // Requested after initView, so the adapter and views exist when homeMemberGetOk arrives.
        Global.soLib.homeHandle.homeMemberGetReq(Global.editHome.mHomeId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Removes the pending timeout for every received action, including the member list reply.
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "homeSetOk":
                // Other screens are told through a local homeInfoChange broadcast before this one
                // closes.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("homeInfoChange"));
                setResult(RESULT_OK);
                finish();
                break;
            case "homeMemberGetOk":
                memberList.clear();
                List<MemberInfo> list = Global.soLib.homeHandle.getHomeMemberList(Global.editHome.mHomeId);
                for (MemberInfo memberInfo : list) {
                    if (!TextUtils.equals(memberInfo.mAccount, Global.soLib.api.getCurUsername()) && memberInfo.mValid) {
                        memberList.add(memberInfo);
                    }
                }
                // Shows the list when at least one member qualifies, otherwise the empty view.
                if (memberList.size() > 0){
                    selectedMember = memberList.get(0);
                    memberLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    memberLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                memberAdapter.notifyDataSetChanged();
                break;
            case "homeSetFail":
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

}
