/*
 * Creates a new home from a name field and a checklist of default rooms, then creates the checked
 * rooms inside it. onCreate loads the room-name array, builds the views and fills the checklist in
 * that order, because initDefaultRooms reads defaultRoomNames and notifies wrapperAdapter. The
 * toolbar's right action sends an insert request for the home. The receiver stores the returned id
 * on homeSetOk; on a later homeGetOk that lists that id, it inserts the selected rooms, publishes
 * the home as Global.editHome and finishes with RESULT_OK. A 3-second NetTimeoutTask is posted
 * while waiting.
 */
package com.sylarex.thinker.mine.homeManage;

import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;
import decoration.DrawableDividerDecoration;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.global.been.DefaultRoomBean;
import com.sylarex.smartPartner.room.RoomSettingActivity;
import com.gl.ActionFullType;
import com.gl.CompanyType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddHomeActivity extends BaseActivity {
    private EditText nameEditText;
    private CommonToolbar toolbar;
    private ImageView dotImageView;
    private RecyclerView recyclerView;
    private CommonAdapter<DefaultRoomBean> roomAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Backing list for roomAdapter. The defaults come first and rooms added from
     * RoomSettingActivity are appended. isSelected on each entry drives both the check icon and
     * what insertSelectedRooms creates.
     */
    private final List<DefaultRoomBean> roomList = new ArrayList<>();

    private String[] defaultRoomNames;
    /**
     * Id of the new home, taken from the homeSetOk extra. It stays null until then, so any
     * homeGetOk arriving earlier is ignored.
     */
    private String homeId;
    /**
     * Set once the new home has been found in Global.homeInfoList, so a repeated homeGetOk cannot
     * insert the rooms a second time.
     */
    private boolean homeIdReceived;
    private NetTimeoutTask timeoutTask;

    /**
     * 将选择的房间先创建起来
     */
    private void insertSelectedRooms(HomeInfo homeInfo) {
        // Sort orders are renumbered over the selected rooms only, in list order. If positions 0,
        // 2 and 4 are selected they get orders 1, 2 and 3, whatever order their RoomInfo held.
        int selectedOrder = 1;
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).isSelected) {
                // The room id is passed as 0; only the name, picture id and members are copied
                // from the list entry.
                RoomInfo info = new RoomInfo(0, roomList.get(i).mRoomInfo.mName,
                        roomList.get(i).mRoomInfo.mPicId, roomList.get(i).mRoomInfo.mMembers,
                        selectedOrder);
                Global.soLib.roomHandle.roomSet(homeInfo.mHomeId, ActionFullType.INSERT, info);
                selectedOrder++;
            }
        }
        // Sent once after all insert requests have been issued, so listeners reload the room list
        // a single time.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("roomListChange"));
    }

    /**
     * 创建默认家庭名称
     */
    private String createDefaultHomeName() {
        String defaultName = getString(R.string.text_new_home);
        boolean isContaining = false;
        // Scans the known homes for an exact match of the default name. For example, with three
        // homes, one of them already using the name, the result is the default name followed by 4.
        for (HomeInfo tmp : Global.homeInfoList) {
            if (TextUtils.equals(tmp.mName, defaultName)) {
                isContaining = true;
                break;
            }
        }
        //如果名称已存在，则添加数量到名称
        return isContaining ? defaultName + (Global.homeInfoList.size() + 1) : defaultName;
    }

    /**
     * 计算多少个房间被选中
     */
    private int countSelectedRooms(List<DefaultRoomBean> roomList) {
        int count = 0;
        for (DefaultRoomBean tmpBean : roomList) {
            if (tmpBean.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * 初始化房间数据
     */
    private void initDefaultRooms() {
        // Rebuilds the list from scratch. defaultRoomNames must hold at least six entries, since
        // index 5 is read on every path.
        roomList.clear();
        RoomInfo tmpRoomInfo;
        // Each default uses a picture id equal to its name index plus one, and gets sort order 1
        // to 6 by list position. The first three start selected and the rest start unselected.
        tmpRoomInfo = new RoomInfo(0, defaultRoomNames[0], 1, "", 1);
        roomList.add(new DefaultRoomBean(tmpRoomInfo, true));
        tmpRoomInfo = new RoomInfo(0, defaultRoomNames[1], 2, "", 2);
        roomList.add(new DefaultRoomBean(tmpRoomInfo, true));
        tmpRoomInfo = new RoomInfo(0, defaultRoomNames[5], 6, "", 3);
        roomList.add(new DefaultRoomBean(tmpRoomInfo, true));
        tmpRoomInfo = new RoomInfo(0, defaultRoomNames[2], 3, "", 4);
        roomList.add(new DefaultRoomBean(tmpRoomInfo, false));
        tmpRoomInfo = new RoomInfo(0, defaultRoomNames[4], 5, "", 5);
        roomList.add(new DefaultRoomBean(tmpRoomInfo, false));
        // The entry at name index 3 is added only when the company type is not GRATIA, giving five
        // rows for GRATIA and six otherwise.
        if (DeviceConfig.getCompanyType() != CompanyType.GRATIA) {
            tmpRoomInfo = new RoomInfo(0, defaultRoomNames[3], 4, "", 6);
            roomList.add(new DefaultRoomBean(tmpRoomInfo, false));
        }
        // The wrapper is the adapter attached to the RecyclerView, so it is the one notified.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        nameEditText = findViewById(R.id.text_home_name);
        toolbar = findViewById(R.id.title);
        dotImageView = findViewById(R.id.dotImgv);
        recyclerView = findViewById(R.id.recyclerView);
        // Prefills the generated default name and places the cursor at its end.
        nameEditText.setText(createDefaultHomeName());
        nameEditText.setSelection(TextUtils.isEmpty(nameEditText.getText()) ? 0 : nameEditText.getText().length());
        nameEditText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The 24 limit is counted in UTF-8 bytes, not characters. Eight three-byte CJK
                // characters fill it exactly, and a ninth (27 bytes) is over.
                int length = editable.toString().getBytes(StandardCharsets.UTF_8).length;
                // The dot view is marked selected whenever the field is non-empty.
                dotImageView.setSelected(length > 0);
                selectionStart = nameEditText.getSelectionStart();
                selectionEnd = nameEditText.getSelectionEnd();
                // 如果输入了中文等超过限制的字符，进行字符删除
                if (24 - length < 0 && selectionStart > 0) {
                    ToastUtil.showToastRes(AddHomeActivity.this, R.string.text_outof_limit);
                    editable.delete(selectionStart - 1, selectionEnd);
                    nameEditText.setText(editable);
                    nameEditText.setSelection(editable.length());
                }
            }
        });
        toolbar.setRightClick(() -> {
            // Leading and trailing spaces are trimmed, so a name made only of spaces is rejected
            // as empty.
            String name = nameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToastRes(this, R.string.text_name_no_empty);
                return;
            }
            // The timeout task is created once and reused across taps.
            if (timeoutTask == null) {
                timeoutTask = new NetTimeoutTask(this);
            }
            LoadingDialog.showIfNotFinishing(this);
            // Arms a 3000 ms timeout. onMyReceive cancels it only when the new home appears in a
            // home list refresh.
            handler.postDelayed(timeoutTask, 3000L);
            // The home id is left empty and the current user name is passed. The id of the created
            // home comes back later in the homeSetOk extra.
            HomeInfo info = new HomeInfo("", name, 1, Global.soLib.api.getCurUsername(), "");
            Global.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, info);
        });
        roomAdapter = new CommonAdapter<DefaultRoomBean>(this, R.layout.item_add_default_room_layout, roomList) {
            @Override
            public void convert(ViewHolder holder, DefaultRoomBean room, int position) {
                holder.setText(R.id.item_name, room.mRoomInfo.mName);
                holder.getView(R.id.selected_icon).setSelected(room.isSelected);
            }
        };
        // The wrapper is what the RecyclerView shows, so its positions cover the rooms followed by
        // the footer added below.
        wrapperAdapter = new HeaderAndFooterWrapper<>(roomAdapter);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DrawableDividerDecoration(this,
                1, 0, getResources().getColor(R.color.theme_line_bg)));
        recyclerView.setAdapter(wrapperAdapter);

        View footerView = LayoutInflater.from(this).inflate(R.layout.add_default_rooms_footer, recyclerView, false);
        wrapperAdapter.addFootView(footerView);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to roomList.size() is the footer row after the last room. It
                // opens RoomSettingActivity under request code 11 to define an extra room.
                if (position == roomList.size()) {
                    Intent intent = new Intent(AddHomeActivity.this, RoomSettingActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("ADD_DEFAULE_ROOM", true);
                    startActivityForResult(intent, 11);
                } else {
                    if (roomList.get(position).isSelected) {
                        // At least one room must stay selected; deselecting the only selected room
                        // is refused with a toast.
                        if (countSelectedRooms(roomList) <= 1) {
                            ToastUtil.showToastRes(AddHomeActivity.this, R.string.text_must_choose_one_room);
                        } else {
                            roomList.get(position).isSelected = false;
                        }
                    } else {
                        roomList.get(position).isSelected = true;
                    }
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 11 with RESULT_OK. The title, picture id and members come from the
        // extras RoomSettingActivity returns.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            String roomTitle = data.getStringExtra("ROOM_TITLE");
            int roomPicId = data.getIntExtra("ROOM_PIC_ID", 0);
            String members = data.getStringExtra("ROOM_MEMBERS");

            // The sort order is the list size before the add, e.g. 6 with six default rows, but
            // insertSelectedRooms renumbers orders anyway. The new room starts selected.
            RoomInfo roomInfo = new RoomInfo(0, roomTitle, roomPicId, members, roomList.size());
            roomList.add(new DefaultRoomBean(roomInfo, true));
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_layout);
        // Only these three actions are passed to onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetFail");
        registerReceiver(filter);
        // Loaded before initDefaultRooms, which indexes into it.
        defaultRoomNames = getResources().getStringArray(R.array.default_room_name);
        // initView must run before initDefaultRooms, which calls notifyDataSetChanged on the
        // wrapper created there.
        initView();
        initDefaultRooms();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                homeId = intent.getStringExtra("homeId");
                break;
            // A failure only shows a toast in this branch.
            case "homeSetFail":
                ToastUtil.showToastRes(this, R.string.text_create_home_fail);
                break;
            case "homeGetOk":
                // Ignored until homeSetOk has supplied an id, and ignored after the home has
                // already been handled once.
                if (homeIdReceived || TextUtils.isEmpty(homeId)) {
                    break;
                }
                for (HomeInfo tmpHomeInfo : Global.homeInfoList) {
                    if (homeId.equals(tmpHomeInfo.getHomeId())) {
                        homeIdReceived = true;
                        // 从服务器中获取到了此家庭
                        // 将选择的房间创建
                        insertSelectedRooms(tmpHomeInfo);
                        LoadingDialog.dismiss();
                        handler.removeCallbacks(timeoutTask);
                        // The new home becomes the one edited by other screens, and the caller
                        // gets RESULT_OK.
                        Global.editHome = tmpHomeInfo;
                        setResult(RESULT_OK);
                        finish();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
