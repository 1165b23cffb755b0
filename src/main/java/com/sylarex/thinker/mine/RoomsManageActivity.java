/*
 * Lists the current home's rooms, opens a room's settings on tap, opens the add-room screen from
 * the add layout, and lets rooms be reordered by dragging. The toolbar's right button toggles an
 * editing flag. Entering editing only changes the row icons. Leaving it sends the list's current
 * order to roomHandle and broadcasts "roomChange". Rooms reload on every onResume and on the
 * "roomListChange" and "roomChange" broadcasts. Dragging is enabled from the start, independent of
 * the editing flag. A long press records the start row, which onMove later checks.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppHelper;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.room.RoomSettingActivity;
import com.gl.OrderInfo;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DragSortCallback;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

public class RoomsManageActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private LinearLayout addRoomLayout;
    private RecyclerView recyclerView;

    private List<RoomInfo> rooms = new ArrayList<>();
    private CommonAdapter<RoomInfo> roomAdapter;
    /**
     * Controls only the row icon and what the toolbar button does next. It does not gate dragging.
     */
    private boolean editing = false;
    private DragSortCallback dragCallback;
    /**
     * Written by the long-press listener and read in onMove's bounds check.
     */
    private int dragFromPosition;
    private int dragToPosition;

    /**
     * Replaces the contents of the list the adapter holds rather than swapping the reference, then
     * redraws every row. It runs from onResume, so coming back from the room settings screen shows
     * any change made there.
     */
    private void loadRooms() {
        ArrayList<RoomInfo> list = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        rooms.clear();
        rooms.addAll(list);
        roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title);
        ImageView addRoomImgV = findViewById(R.ViewIds.addRoomImgV);
        recyclerView = findViewById(R.ViewIds.recyclerView);
        addRoomLayout = findViewById(R.ViewIds.addRoomLayout);
        addRoomLayout.setOnClickListener(this);
        toolbar.setRightClick(() -> {
            if(editing){
                editing = false;
                // Each room's position in the list becomes its order index. For example, rooms [A,
                // B, C] produce OrderInfo(A,0), OrderInfo(B,1) and OrderInfo(C,2). Drags only
                // reorder the local list; the server side hears of them only here.
                ArrayList<OrderInfo> orders = new ArrayList<>();
                for(int i = 0; i < rooms.size(); i ++){
                    orders.add(new OrderInfo(rooms.get(i).mRoomId, i));
                }
                Global.soLib.roomHandle.roomOrder(Global.homeInfo.mHomeId, orders);
                toolbar.setRightText(getString(R.string.text_sort));
                // This activity is itself registered for "roomChange", so the broadcast also makes
                // it reload its rooms from roomHandle.
                sendBroadcast(new Intent("roomChange"));
                // A full redraw is needed because every row's icon depends on the editing flag,
                // which has just changed.
                roomAdapter.notifyDataSetChanged();
            }else{
                editing = true;
                toolbar.setRightText(getString(R.string.complete_txt));
                roomAdapter.notifyDataSetChanged();
            }
        });
        roomAdapter = new CommonAdapter<RoomInfo>(this, R.layout.item_rooms_manage, rooms) {
            @Override
            public void convert(ViewHolder viewHolder, RoomInfo roomInfo, int position) {
                viewHolder.setText(R.ViewIds.nameTv, roomInfo.mName);
                ImageView rightImgv = viewHolder.getView(R.ViewIds.rightImgv);
                // The icon is read from the editing flag at bind time, so it only changes when
                // rows are rebound.
                rightImgv.setImageResource(editing ? R.drawable.ic_menu : R.drawable.arrow_right);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(roomAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // Negative positions are dropped before indexing rooms.
                if (position < 0) return;
                // The tapped room and the current home are passed to RoomSettingActivity through
                // Global fields; the intent carries only isAdd=false.
                Global.editRoom = rooms.get(position);
                Global.editHome = Global.homeInfo;
                Intent intent = new Intent(RoomsManageActivity.this, RoomSettingActivity.class);
                intent.putExtra("isAdd", false);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                OnItemClickListener.super.onItemLongClick(view, position);
                // Only the start position is recorded here. The move itself happens in onMove.
                dragFromPosition = position;
            }
        }));
        dragCallback = new DragSortCallback() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target) {
                // The move is applied to rooms before notifyItemMoved, so list indexes and rows
                // stay in step for the next onMove call and for the order built when editing ends.
                // It returns true even when the bounds check skips the move.
                dragToPosition = target.getAdapterPosition();
                if(dragFromPosition < rooms.size() && (dragToPosition < rooms.size())) {
                    AppHelper.moveListItem(rooms, from.getAdapterPosition(), dragToPosition);
                    roomAdapter.notifyItemMoved(from.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }
        };
        dragCallback.setDragEnabled(true);
        // Attaching the callback makes ItemTouchHelper drive onMove during drags.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // This handler is registered on the add-room layout in this file. It sets only
        // Global.editHome and asks RoomSettingActivity for add mode with isAdd=true.
        super.onClick(v);
        Global.editHome = Global.homeInfo;
        Intent intent = new Intent(RoomsManageActivity.this, RoomSettingActivity.class);
        intent.putExtra("isAdd", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_manage_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("roomListChange");
        intentFilter.addAction("roomChange");
        // Receivers are registered before the views exist. The first load happens in onResume,
        // which Android calls after onCreate, once the adapter is set up.
        registerReceiver(intentFilter);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRooms();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Both actions reload the rooms. Other actions do nothing.
        switch (intent.getAction()){
            case "roomListChange":
            case "roomChange":
                loadRooms();
                break;
        }
    }
}
