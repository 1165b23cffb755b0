/*
 * Adds, edits or deletes a room of the home being edited, including which members may access it.
 * Access is stored as one string: empty means all users, "admin" means administrators only, and
 * anything else is a comma-separated list of accounts. While editing, the allUsers, adminOnly and
 * selectedMembers fields mirror that string. onCreate reads the mode from the intent, builds the
 * views, binds the room state and, when editing, requests the member list; the homeMemberGetOk
 * broadcast then fills memberList and maps the stored accounts onto list positions. The toolbar's
 * right button runs saveRoom, which writes through roomHandle or hands the values back to the
 * caller.
 */
package com.sylarex.smartPartner.room;

import app.util.DialogUtil;
import app.util.ToastUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionFullType;
import com.gl.MemberInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import com.zhy.view.flowlayout.FlowLayout;
import listener.DialogClickListener;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RoomSettingActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private Button deleteButton;
    private EditText nameEdit;
    private TagFlowLayout tagLayout;
    private TextView allUserView;
    private TextView adminView;
    private String[] defaultRoomNames;
    /**
     * True when creating a room instead of editing Global.editRoom; read from the isAdd extra.
     */
    private boolean isAdd = false;
    /**
     * When adding, the chosen name and members go back to the caller as a result instead of the
     * room being inserted here.
     */
    private boolean addDefaultRoom;
    /**
     * At most one of allUsers and adminOnly is on; when both are false, access is the set held in
     * selectedMembers.
     */
    private boolean allUsers = false;
    private boolean adminOnly = false;
    private final List<MemberInfo> memberList = new ArrayList<>();
    /**
     * Keys are positions in memberList, not accounts, so the map must be rebuilt whenever
     * memberList is reloaded.
     */
    private final SparseBooleanArray selectedMembers = new SparseBooleanArray();
    /**
     * Accounts split from the stored member string, kept so they can be mapped again once the
     * member list arrives.
     */
    private String[] selectedAccounts;
    private CommonAdapter<MemberInfo> memberAdapter;

    /**
     * Sets the title, button text and delete visibility for the mode, and derives the access flags
     * from the stored member string. In edit mode a value such as "alice,bob" is split into two
     * accounts, and each one found in memberList marks its index. onCreate calls this while
     * memberList is still empty, so that mapping matches nothing there and is redone in
     * onMyReceive.
     */
    private void bindRoomState() {
        if (isAdd) {
            nameEdit.setText(R.string.text_new_room);
            nameEdit.setSelection(nameEdit.getText().length());
            toolbar.setMainTitle(R.string.text_add_new_room);
            toolbar.setRightText(getString(R.string.text_add));
            allUsers = true;
            adminOnly = false;
            selectedMembers.clear();
            deleteButton.setVisibility(View.GONE);
        } else {
            nameEdit.setText(Global.editRoom.mName);
            nameEdit.setSelection(Global.editRoom.mName.length());
            toolbar.setMainTitle(R.string.text_edit_room);
            toolbar.setRightText(getString(R.string.text_save));
            deleteButton.setVisibility(View.VISIBLE);
            String members = Global.editRoom.mMembers;
            if (TextUtils.isEmpty(members)) {
                allUserView.setSelected(true);
                allUsers = true;
                adminOnly = false;
                selectedMembers.clear();
            } else if (TextUtils.equals(members, "admin")) {
                adminView.setSelected(true);
                allUsers = false;
                adminOnly = true;
                selectedMembers.clear();
            } else {
                allUsers = false;
                adminOnly = false;
                selectedMembers.clear();
                selectedAccounts = members.split(",");
                for (int i = 0; i < selectedAccounts.length; i++) {
                    for (int j = 0; j < memberList.size(); j++) {
                        if (TextUtils.equals(selectedAccounts[i], memberList.get(j).mAccount)) {
                            selectedMembers.put(j, true);
                            break;
                        }
                    }
                }
            }
        }
        allUserView.setSelected(allUsers);
        adminView.setSelected(adminOnly);
    }

    /**
     * Rejects an empty name, encodes the access mode into the member string, then inserts, updates
     * or returns the room depending on isAdd and addDefaultRoom, and closes the screen.
     */
    private void saveRoom() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastRes(this, R.string.text_name_no_empty);
            return;
        }
        // An empty member string means all users, "admin" means administrators only
        String accounts;
        if (allUsers) {
            accounts = "";
        } else if (adminOnly) {
            accounts = "admin";
        } else {
            // Each selected account is followed by a comma, so accounts "alice" and "bob" at
            // positions 0 and 2 give "alice,bob,".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < memberList.size(); i++) {
                if (selectedMembers.get(i)) {
                    stringBuilder.append(memberList.get(i).mAccount).append(",");
                }
            }
            accounts = stringBuilder.toString();
            // When adding, an empty result stays empty, which the encoding reads as all users.
            if (TextUtils.isEmpty(accounts) && !isAdd) {
                // No member is mapped yet, so the room keeps its stored member list
                accounts = Global.editRoom.mMembers;
            }
        }
        if (isAdd) {
            if (addDefaultRoom) {
                // The caller receives the name, picture id 0 and the member string and creates the
                // room itself; nothing is written here.
                Intent intent = new Intent();
                intent.putExtra("ROOM_TITLE", name);
                intent.putExtra("ROOM_PIC_ID", 0);
                intent.putExtra("ROOM_MEMBERS", accounts);
                setResult(RESULT_OK, intent);
            } else {
                // A new room gets id 0 and an order equal to the current room count, for example 5
                // when five rooms exist.
                RoomInfo roomInfo = new RoomInfo(0, name, 0, accounts, Global.rooms.size());
                Global.soLib.roomHandle.roomSet(Global.editHome.mHomeId, ActionFullType.INSERT, roomInfo);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("roomListChange"));
            }
        } else {
            // Keeps the room's id, picture and order, so only the name and members change.
            RoomInfo roomInfo = new RoomInfo(Global.editRoom.mRoomId, name, Global.editRoom.mPicId, accounts, Global.editRoom.mOrder);
            Global.soLib.roomHandle.roomSet(Global.editHome.mHomeId, ActionFullType.UPDATE, roomInfo);
            // Edits send roomChange, while inserts and deletes send roomListChange.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("roomChange"));
        }
        finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        RelativeLayout setRoomLayout = findViewById(R.id.setRoomLayout);
        nameEdit = findViewById(R.id.nameEdt);
        tagLayout = findViewById(R.id.flowlayout);
        allUserView = findViewById(R.id.allUserTv);
        adminView = findViewById(R.id.adminTv);
        deleteButton = findViewById(R.id.delBtn);
        defaultRoomNames = getResources().getStringArray(R.array.default_room_name);
        allUserView.setOnClickListener(this);
        adminView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveRoom();
            }
        });
        // The default room names appear as tappable chips. Tapping one copies it into the name
        // field with the cursor at the end and hides the chips.
        tagLayout.setAdapter(new TagAdapter<String>(defaultRoomNames) {
            @Override
            public View getView(FlowLayout parent, int position, String name) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(RoomSettingActivity.this)
                        .inflate(R.layout.item_flowlayout, tagLayout, false);
                TextView nameTv = item.findViewById(R.id.nameTv);
                nameTv.setText(name);
                return item;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                nameEdit.setText(defaultRoomNames[position]);
                nameEdit.setSelection(defaultRoomNames[position].length());
                tagLayout.setVisibility(View.GONE);
                return true;
            }
        });
        RecyclerView memberListView = findViewById(R.id.recyclerView);
        memberListView.setLayoutManager(new LinearLayoutManager(this));
        // Shows the note when it is set, otherwise the account. A row is highlighted only in
        // per-member mode, so every row looks unselected while all users or admin-only is chosen.
        memberAdapter = new CommonAdapter<MemberInfo>(this, R.layout.item_member_authority, memberList) {
            @Override
            public void convert(ViewHolder holder, MemberInfo item, int position) {
                if (TextUtils.isEmpty(item.mNote)) {
                    holder.setText(R.id.name, item.mAccount);
                } else {
                    holder.setText(R.id.name, item.mNote);
                }
                holder.setText(R.id.account, item.mAccount);
                if (allUsers || adminOnly) {
                    holder.getView(R.id.itemContainer).setSelected(false);
                } else {
                    holder.getView(R.id.itemContainer).setSelected(selectedMembers.get(position, false));
                }
            }
        };
        memberListView.setNestedScrollingEnabled(false);
        memberListView.setHasFixedSize(true);
        memberListView.setFocusable(false);
        memberListView.setAdapter(memberAdapter);
        // Tapping a member switches to per-member mode and toggles that position.
        memberListView.addOnItemTouchListener(new RecyclerItemTouchListener(this, memberListView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                allUsers = false;
                adminOnly = false;
                // At most 10 members can be chosen. When 10 are selected, tapping an unselected
                // member shows the limit dialog and changes nothing, while tapping a selected one
                // still removes it.
                if (selectedMembers.size() >= 10 && !selectedMembers.get(position, false)) {
                    DialogUtil.showAlertMessage(RoomSettingActivity.this, getResources().getString(R.string.text_authority_members_out_of_limit),
                            new DialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    if (selectedMembers.get(position, false)) {
                        selectedMembers.delete(position);
                    } else {
                        selectedMembers.put(position, true);
                    }
                }
                // Removing the last selected member falls back to all users, so deselecting
                // everyone means the room is open to all.
                if (selectedMembers.size() == 0) {
                    allUsers = true;
                }
                allUserView.setSelected(allUsers);
                adminView.setSelected(adminOnly);
                memberAdapter.notifyDataSetChanged();
                tagLayout.setVisibility(View.GONE);
            }
        }));

        // Returns false so the touch still reaches the views inside the layout after the chips are
        // shown.
        setRoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tagLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Deletion waits for confirmation, then deletes Global.editRoom, closes the screen and
            // broadcasts roomListChange.
            case R.id.delBtn:
                DialogUtil.showAlertMessage(this, getResources().getString(R.string.text_is_del) + Global.editRoom.mName + "？",
                        new DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Global.soLib.roomHandle.roomSet(Global.editHome.getHomeId(), ActionFullType.DELETE, Global.editRoom);
                        finish();
                        LocalBroadcastManager.getInstance(RoomSettingActivity.this).sendBroadcast(new Intent("roomListChange"));
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.nameEdt:
                tagLayout.setVisibility(View.VISIBLE);
                break;
            // All users and admin-only exclude each other, and both clear the per-member
            // selection.
            case R.id.allUserTv:
                allUsers = true;
                allUserView.setSelected(true);
                adminOnly = false;
                adminView.setSelected(false);
                selectedMembers.clear();
                memberAdapter.notifyDataSetChanged();
                tagLayout.setVisibility(View.GONE);
                break;
            case R.id.adminTv:
                adminOnly = true;
                adminView.setSelected(true);
                allUsers = false;
                allUserView.setSelected(false);
                selectedMembers.clear();
                memberAdapter.notifyDataSetChanged();
                tagLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting_layout);
        // Member list results arrive as broadcasts, which onMyReceive handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberGetFail");
        registerReceiver(intentFilter);
        Intent intent = getIntent();
        // The mode extras are read before initView and bindRoomState, which branch on isAdd.
        isAdd = intent.getBooleanExtra("isAdd",  false);
        addDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM",  false);
        initView();
        bindRoomState();
        // Only edit mode requests the member list; the answer comes back through the
        // homeMemberGetOk broadcast.
        if (!isAdd) {
            Global.soLib.homeHandle.homeMemberGetReq(Global.editHome.mHomeId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "homeMemberGetOk":
                // Clearing selectedMembers together with memberList keeps its position keys valid,
                // since the reloaded list can differ in order or size.
                memberList.clear();
                selectedMembers.clear();
                memberList.addAll(Global.soLib.homeHandle.getHomeMemberList(Global.editHome.mHomeId));
                // Only in per-member mode are the stored accounts mapped to their new positions.
                // Toggles made before the list arrived are not kept, because selectedMembers was
                // just cleared.
                if (!adminOnly && !allUsers && selectedAccounts != null) {
                    for (int i = 0; i < selectedAccounts.length; i++) {
                        for (int j = 0; j < memberList.size(); j++) {
                            if (TextUtils.equals(selectedAccounts[i], memberList.get(j).mAccount)) {
                                selectedMembers.put(j, true);
                                break;
                            }
                        }
                    }
                }
                memberAdapter.notifyDataSetChanged();
                break;
            case "homeMemberGetFail":
                ToastUtil.showToastRes(this, R.string.text_get_member_fial);
                break;
            default:
                break;
        }
    }
}
