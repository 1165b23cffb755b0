/*
 * Lets the user choose which home member the current device (Global.deviceInfo) is tied to, by
 * writing the device's mMd5 into that member's mAccessory. Members come from the home handle's
 * cached list; when that list is empty a fetch is requested, and the "homeMemberGetOk" broadcast
 * fills the rows later. Tapping a row only moves the local selection. The toolbar's right button
 * sends the modify request, shows a loading dialog and posts a 3-second timeout task. A
 * "homeMemberSetOk" reply closes the screen, while a "homeMemberSetFail" reply shows a toast and
 * reloads the list.
 */
package com.sylarex.smartPartner.device.location;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.NetTimeoutTask;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import decoration.TopSpacingDecoration;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class BindNemberManagerAty extends BaseActivity implements CommonToolbar.RightListener {

    private RecyclerView memberListView;
    private List<MemberInfo> memberList = new ArrayList<>();
    private CommonAdapter<MemberInfo> memberAdapter;
    private NetTimeoutTask timeoutTask;
    /**
     * Position in memberList of the selected member, or -1 for none. Both data matching and taps
     * set it, and convert reads it to mark one row.
     */
    private int bindMemberIndex = -1;

    /**
     * The timeout task is created once and reused, because onMyReceive cancels it by this same
     * reference. The passed member object is changed in place before the request is sent.
     */
    private void setMemberAccessory(MemberInfo memberInfo, String accessory) {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutTask(BindNemberManagerAty.this);
        }
        // The timeout is posted before the request goes out, so a fast reply can still cancel it
        // with removeCallbacks.
        handler.postDelayed(timeoutTask, 3000L);
        LoadingDialog.showIfNotFinishing(BindNemberManagerAty.this);
        memberInfo.mAccessory = accessory;
        Global.soLib.homeHandle.homeMemberSetReq(Global.homeInfo.mHomeId, "modify", memberInfo);
    }

    private void loadMembers() {
        // This replaces the field with the cached list. The adapter was built on the earlier,
        // empty list, so setDatas below is what makes the rows appear.
        memberList = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId);
        // With an empty cache, only a fetch is sent; the rows and the selection are filled in
        // onMyReceive when "homeMemberGetOk" arrives.
        if (memberList.size() == 0) {
            Global.soLib.homeHandle.homeMemberGetReq(Global.homeInfo.mHomeId);

        } else {
            // The loop does not break, so if two members carry the device's mMd5 the later index
            // wins. If none matches, bindMemberIndex keeps its previous value, which is -1 on
            // first load.
            for (int i = 0; i < memberList.size(); i++) {
                if (memberList.get(i).mAccessory.equals(Global.deviceInfo.mMd5)) {
                    bindMemberIndex = i;
                    Log.e("BindNemberManagerAty", "onMyReceive: bingMemberIndex = " + bindMemberIndex);
                }
            }
            memberAdapter.setDatas(memberList);
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        memberListView = (RecyclerView) findViewById(R.ViewIds.member_list);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.ViewIds.title);

        memberListView.setLayoutManager(new LinearLayoutManager(this));
        memberListView.addItemDecoration(new TopSpacingDecoration(2));
        // The adapter starts on the initial empty memberList; later lists are swapped in through
        // setDatas.
        memberAdapter = new CommonAdapter<MemberInfo>(this, R.layout.part_bind_manager_list_item, memberList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                TextView accountView = (TextView) holder.getView(R.ViewIds.member_account);
                ImageView bindState = (ImageView) holder.getView(R.ViewIds.bind_state);
                StringBuilder builder = new StringBuilder();
                // For example, if the current user is "alice", the label is the text_admin_account
                // string followed by "(alice)". Another member with note "Mum" and account "bob"
                // shows "Mum(bob)", and without a note shows "bob(bob)".
                if (TextUtils.equals(memberInfo.mAccount, Global.soLib.mApi.getCurUsername())) {
                    builder.append(mContext.getResources().getString(R.string.text_admin_account));
                    builder.append("(");
                    builder.append(memberInfo.mAccount);
                    builder.append(")");
                } else {
                    if (TextUtils.isEmpty(memberInfo.mNote)) {
                        builder.append(memberInfo.mAccount);
                    } else {
                        builder.append(memberInfo.mNote);
                    }
                    builder.append("(");
                    builder.append(memberInfo.mAccount);
                    builder.append(")");
                }
                accountView.setText(builder.toString());
                // Only the row whose position equals bindMemberIndex gets the selected state, so
                // each notifyDataSetChanged moves the mark.
                bindState.setSelected(bindMemberIndex == position);
            }
        };
        memberListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, memberListView, new
                OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Nothing is sent here; the choice is committed only by rightClick.
                        bindMemberIndex = position;
                        memberAdapter.notifyDataSetChanged();
                    }
                }));
        memberListView.setAdapter(memberAdapter);
        toolbar.setRightClick(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_menber_manager_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetFail");
        intentFilter.addAction("homeMemberSetOk");
        // The receiver is registered before loadMembers, so the reply to a fetch request sent
        // there is not missed.
        registerReceiver(intentFilter);
        initView();
        loadMembers();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetFail":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(BindNemberManagerAty.this, R.string.text_operate_fail);
                // falls through: reload the member list after a failed update
            case "homeMemberGetOk":
                // This uses the same matching as loadMembers, so a failed update ends with the
                // selection recomputed from the cached data.
                memberList = Global.soLib.homeHandle.getHomeMemberList(Global.homeInfo.mHomeId);
                for (int i = 0; i < memberList.size(); i++) {
                    if (memberList.get(i).mAccessory.equals(Global.deviceInfo.mMd5)) {
                        bindMemberIndex = i;
                        Log.e("BindNemberManagerAty", "onMyReceive: bingMemberIndex = " + bindMemberIndex);
                    }
                }
                memberAdapter.setDatas(memberList);
                memberAdapter.notifyDataSetChanged();
                break;
            // PartBindManagerAty also listens for this action; with its unbinding flag false, it
            // only refreshes its bound-member label.
            case "homeMemberSetOk":
                handler.removeCallbacks(timeoutTask);
                LoadingDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void rightClick() {
        // If no row is selected and no member matched, the click does nothing. Otherwise the
        // selected member receives the current device's mMd5.
        if (bindMemberIndex != -1) {
            setMemberAccessory(memberList.get(bindMemberIndex), Global.deviceInfo.mMd5);
        }
    }
}
