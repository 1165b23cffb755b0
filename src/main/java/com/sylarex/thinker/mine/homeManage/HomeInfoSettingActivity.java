/*
 * Shows and edits the settings of the home held in Global.editHome: its name, its control center,
 * its member list, and a button that deletes the home or, for a non-admin, leaves it. onCreate
 * decides once whether the current user is the admin, then initView builds the member list and
 * asks homeHandle for the members. Replies come back as broadcast actions that onMyReceive handles
 * by reloading Global.editHome, reloading the member list or closing the screen. Edits never
 * change Global.editHome directly: they go out as homeSetReq calls, and the screen only redraws
 * from a homeGetOk broadcast. setupView enables or hides the admin-only controls.
 */
package com.sylarex.thinker.mine.homeManage;

import app.util.DialogUtil;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.DeviceConfig;
import app.device.DeviceUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.mine.homeManage.invite.InvitationActivity;
import com.gl.ActionFullType;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class HomeInfoSettingActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private TextView homeNameTv;
    private RelativeLayout homeNameLayout;
    private RelativeLayout authorityLayout;
    private RelativeLayout controlCenterLayout;
    private TextView controlCenterTv;
    private RecyclerView memberRecyclerView;
    private ImageView nameArrow;
    private ImageView centerArrow;
    private TextView delHomeNoteTv;
    private Button deleteHomeBtn;

    /**
     * Set once in onCreate and not recomputed when the home is reloaded; it decides the add-member
     * footer, which rows are editable and the wording of the delete button.
     */
    private boolean isAdmin = false;
    private CommonAdapter<MemberInfo> memberAdapter;
    private HeaderAndFooterWrapper memberWrapper;
    /**
     * Replaced by the list from getHomeMemberList on each homeMemberGetOk; the click listener
     * reads this field, so its positions match the list the adapter was last given.
     */
    private List<MemberInfo> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_info_layout);
        // Action names that onMyReceive switches on; the home replies arrive after the homeHandle
        // requests this screen sends.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("homeSetOk");
        mFilter.addAction("homeSetFail");
        mFilter.addAction("homeGetOk");
        mFilter.addAction("homeInfoChange");
        mFilter.addAction("homeMemberSetOk");
        mFilter.addAction("homeMemberGetOk");
        mFilter.addAction("homeMemberGetFail");
        mFilter.addAction("memberInfoChanged");
        registerReceiver(mFilter);

        // Must run before initView, because initView and setupView read isAdmin to choose the
        // footer and which rows are editable.
        isAdmin = Global.soLib.homeHandle.getHomeAdminIsMe(Global.editHome.mHomeId);

        initView();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        homeNameTv = (TextView) findViewById(R.id.text_home_name);
        homeNameLayout = (RelativeLayout) findViewById(R.id.rl_home_name);
        LinearLayout llAuthority = (LinearLayout) findViewById(R.id.ll_authority);
        authorityLayout = (RelativeLayout) findViewById(R.id.rl_authority);
        controlCenterLayout = (RelativeLayout) findViewById(R.id.rl_control_center);
        controlCenterTv = (TextView) findViewById(R.id.ctrl_center_tv);
        memberRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        nameArrow = (ImageView) findViewById(R.id.name_arrow);
        centerArrow = (ImageView) findViewById(R.id.center_arrow);
        delHomeNoteTv = (TextView) findViewById(R.id.del_home_note);
        deleteHomeBtn = (Button) findViewById(R.id.btn_del_home);

        homeNameLayout.setOnClickListener(this);
        authorityLayout.setOnClickListener(this);
        controlCenterLayout.setOnClickListener(this);
        deleteHomeBtn.setOnClickListener(this);

        // First member fetch; the list stays empty until the homeMemberGetOk broadcast arrives.
        Global.soLib.homeHandle.homeMemberGetReq(Global.editHome.mHomeId);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped by this 3000 ms timer, not by the member reply, so it
                // clears even if no reply comes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
                Global.soLib.homeHandle.homeMemberGetReq(Global.editHome.mHomeId);
            }
        });

        memberRecyclerView.setNestedScrollingEnabled(false);
        memberRecyclerView.setHasFixedSize(true);
        memberRecyclerView.setFocusable(false);

        memberAdapter = new CommonAdapter<MemberInfo>(this, R.layout.item_home_member_layout, members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo memberInfo, int position) {
                // The name shown is the member's note when it is non-empty, otherwise the account;
                // e.g. account a1 with an empty note shows a1.
                if (TextUtils.isEmpty(memberInfo.mNote)) {
                    holder.setText(R.id.memberNameTv, memberInfo.mAccount);
                } else {
                    holder.setText(R.id.memberNameTv, memberInfo.mNote);
                }
                // Overrides the name set above: the signed-in user's own row shows the text_myself
                // string whatever its note is.
                if (TextUtils.equals(memberInfo.mAccount, Global.soLib.api.getCurUsername())) {
                    holder.setText(R.id.memberNameTv, R.string.text_myself);
                }

                // Status line: the home's admin account gets the admin label, and every other
                // member shows valid or not valid from mValid.
                if (TextUtils.equals(memberInfo.mAccount, Global.editHome.mAdmin)) {
                    holder.setText(R.id.accountTv, R.string.text_admin_account);
                } else {
                    if (memberInfo.mValid) {
                        holder.setText(R.id.accountTv, R.string.text_member_valided);
                    } else {
                        holder.setText(R.id.accountTv, R.string.text_member_disvalided);
                    }
                }
            }
        };
        memberWrapper = new HeaderAndFooterWrapper(memberAdapter);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only admins get the add-member footer, which sits after the member rows.
        if (isAdmin) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.add_member_footer, memberRecyclerView, false);
            memberWrapper.addFootView(footerView);
        }
        memberRecyclerView.setAdapter(memberWrapper);

        // A position equal to members.size() is the row after the last member, i.e. the footer;
        // with 3 members, positions 0 to 2 open MemberInfoSetActivity and position 3 opens
        // InvitationActivity.
        memberRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, memberRecyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == members.size()) {
                    Intent intent = new Intent(HomeInfoSettingActivity.this, InvitationActivity.class);
                    startActivity(intent);
                } else {
                    // The chosen member is passed on through Global.editMember rather than through
                    // the intent.
                    Global.editMember = members.get(position);
                    Intent intent = new Intent(HomeInfoSettingActivity.this, MemberInfoSetActivity.class);
                    startActivity(intent);
                }
            }
        }));

        // With this company type the control-center label and its row are hidden entirely.
        if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
            findViewById(R.id.home_control_center_label).setVisibility(View.GONE);
            controlCenterLayout.setVisibility(View.GONE);
        }

        // setupView fills the views from Global.editHome and runs again on every homeGetOk.
        setupView();
    }

    /**
     * Redraws the home name, the control center name and the admin-dependent controls from
     * Global.editHome and isAdmin; both branches set enabled state and visibility, so it can be
     * rerun after a reload.
     */
    private void setupView() {
        homeNameTv.setText(Global.editHome.mName);

        // Shows the control center's name when DeviceUtils finds one in the home, otherwise the
        // not-set text.
        DeviceInfo controlCenter = DeviceUtils.findControlCenter(Global.editHome);
        if (controlCenter != null) {
            controlCenterTv.setText(controlCenter.mName);
        } else {
            controlCenterTv.setText(R.string.text_no_setting);
        }


        if (isAdmin) {
            homeNameLayout.setEnabled(true);
            controlCenterLayout.setEnabled(true);
            nameArrow.setVisibility(View.VISIBLE);
            centerArrow.setVisibility(View.VISIBLE);
            delHomeNoteTv.setVisibility(View.VISIBLE);
            authorityLayout.setVisibility(View.VISIBLE);
        } else {
            homeNameLayout.setEnabled(false);
            controlCenterLayout.setEnabled(false);
            nameArrow.setVisibility(View.GONE);
            centerArrow.setVisibility(View.GONE);
            delHomeNoteTv.setVisibility(View.GONE);
            authorityLayout.setVisibility(View.GONE);
            deleteHomeBtn.setText(R.string.text_exit_home);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeInfoSettingActivity", "onMyReceive: "+intent.getAction() );
        switch (intent.getAction()) {
            // Swaps Global.editHome for the fresh instance in Global.homeInfoList that has the
            // same home id; if none matches, the old object stays and is redrawn.
            case "homeGetOk":
                for(HomeInfo info : Global.homeInfoList){
                    if(TextUtils.equals(Global.editHome.mHomeId, info.getHomeId())){
                        Global.editHome = info;
                        break;
                    }
                }
                setupView();
                break;
            case "homeMemberGetOk":
                // The new list goes to the adapter, and the wrapper is notified because the
                // wrapper is what the RecyclerView was given.
                members = Global.soLib.homeHandle.getHomeMemberList(Global.editHome.mHomeId);
                memberAdapter.setDatas(members);
                memberWrapper.notifyDataSetChanged();
                break;
            case "homeMemberSetOk":
                // A member change only reports success, so the list is fetched again to show the
                // change.
                Global.soLib.homeHandle.homeMemberGetReq(Global.editHome.mHomeId);
                break;
            case "homeSetOk":
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_success);
                // Only a delete result closes the screen; RESULT_OK makes HomeManageMainActivity
                // rebuild its home lists. A name update just shows the toast and waits for
                // homeGetOk to redraw.
                switch (intent.getStringExtra("action")) {
                    case "delete":
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;
            case "homeSetFail":
                LoadingDialog.dismiss();
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;

            case "homeMemberGetFail":
                ToastUtil.showToastRes(this, R.string.text_get_member_fial);
                break;
            case "homeMemberSetFail":
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is used for both the control center and the admin transfer screens; an
        // OK from either is passed up to the caller and this screen closes, so the caller's home
        // lists are rebuilt.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_name:
                // setupView also disables this row for non-admins; this check repeats the same
                // rule at the click.
                if (!isAdmin) {
                    ToastUtil.showToastRes(this, R.string.text_no_authority);
                    break;
                }

                // Opens an input dialog prefilled with the name currently shown; the text entered
                // goes to updateHomeName.
                DialogUtil.showInput(HomeInfoSettingActivity.this, R.string.text_input_name, homeNameTv.getText().toString(), 32, inputStr -> {
                    updateHomeName(inputStr);
                });
                break;
            case R.id.rl_control_center:
                Intent controlIntent = new Intent(this, HomeControlSettingActivity.class);
                startActivityForResult(controlIntent, 10);
                break;
            case R.id.rl_authority:
                Intent authIntent = new Intent(this, HomeAdminTransferActivity.class);
                startActivityForResult(authIntent, 10);
                break;
            case R.id.btn_del_home:
                DialogUtil.showConfirm(HomeInfoSettingActivity.this, getString(R.string.text_warning), getString(R.string.text_del_family_tip), new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The same DELETE request serves both delete for an admin and exit for a
                        // non-admin, since only the button text differs; homeSetOk or homeSetFail
                        // dismisses the loading dialog.
                        Global.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, Global.editHome);
                        LoadingDialog.show(HomeInfoSettingActivity.this, false);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    private void updateHomeName(String newName) {
        // Builds a new HomeInfo that copies the id, image, admin and control center and replaces
        // only the name, so Global.editHome is untouched until homeGetOk reloads it.
        HomeInfo editInfo = new HomeInfo(Global.editHome.mHomeId, newName, Global.editHome.mImgId, Global.editHome.mAdmin, Global.editHome.mCtrlCenter);
        Global.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, editInfo);
        LoadingDialog.show(this, false);
    }
}
