/*
 * Shows a device's remote keys in a four-column grid, where the user can drag keys to reorder
 * them, tap a key to edit it, or add a new key through AddCustomKeyAty. Keys are read from
 * Global.soLib.rcHandle for Global.homeInfo and Global.deviceInfo, so both must be set before the
 * activity starts. When a drag ends on a different position than the long-pressed one, the new
 * order is sent back. A RESULT_OK from AddCustomKeyAty reloads the list and, for a new key, may
 * add a quick entry.
 */
package com.sylarex.thinker.custom;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RemoteKeyAdapter;
import app.util.DialogUtil;
import app.util5.AppHelper;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.device.remoteBtnKey.AddCustomKeyAty;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.jiale.home.R;

import decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listener.DialogClickListener;
import listener.DragSortCallback;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

@SuppressLint("ValidFragment")
public class CustomKeyManageActivity extends BaseActivity {

    /**
     * Cleared by saveKeyOrder; the back button reads it to decide between prompting and closing.
     */
    private boolean orderChanged; // 顺序是否发生改变

    private RemoteKeyAdapter adapter;

    /**
     * Reassigned on each reload; drag moves reorder it in place.
     */
    private List<KeyInfo> keys;

    /**
     * Set by the long-press callback and by onMove; whether they differ decides if a finished drag
     * is saved.
     */
    private int longPressPosition;
    private int dropPosition;

    /**
     * 保存更改过的遥控器按键排序
     */
    private void saveKeyOrder() {
        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
        // List position becomes the order index, e.g. keys [A, B, C] send (A, 0), (B, 1), (C, 2).
        for (int i = 0; i < keys.size(); i++) {
            orderInfos.add(new OrderInfo(keys.get(i).mKeyId, i));
        }
        Global.soLib.rcHandle.roomDeviceKeyOrder(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, orderInfos);
        // Cleared after sending, so the back button then closes without prompting.
        orderChanged = false;
    }

    /**
     * 提示保存
     */
    private void showUnsavedDialog() {
        // The given listener closes the activity without saving the order; the other listener slot
        // is null.
        DialogUtil.showDialog(this, getResources().getString(R.string.text_none_save_tip), new DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int btnIndex) {
                super.onClick(dialog, btnIndex);
                CustomKeyManageActivity.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Refetches the keys and redraws the whole grid. Bundle.getInt returns 0 for a missing
     * actionType, so that case counts as 0 too. With actionType 0 and one to four keys, a quick
     * entry for the last key is inserted at an index equal to the current quick-list size, e.g.
     * with two quick entries the new one gets index 2.
     */
    public void reloadKeys(Bundle extras) {
        keys = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        adapter.replaceKeys(keys);
        adapter.notifyDataSetChanged();

        if (extras.getInt("actionType") == 0 && keys.size() > 0 && keys.size() <= 4) {
            List<DeviceQuickInfo> deviceQuickInfos = Global.soLib.rcHandle.getDeviceQuickList(
                    Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
            // Both the index and the key id are narrowed to byte, so values above 127 wrap to
            // negative.
            Global.soLib.rcHandle.roomDeviceQuickSet(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, ActionFullType.INSERT,
                    new DeviceQuickInfo(0, (byte) deviceQuickInfos.size(), (byte) (keys.get(keys.size() - 1).mKeyId)));
        }

    }

    @Override
    public void initView() {
        CommonToolbar commonToolbar = findViewById(R.id.title);
        RecyclerView recyclerView = findViewById(R.id.btn_list);
        commonToolbar.setMainTitle(Global.deviceInfo.mName);
        Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);

        keys = Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId);
        adapter = new RemoteKeyAdapter(this, keys);
        // Spacing is laid out for four columns, matching the span count of the grid layout below.
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, 30, true));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);

        commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // 提示保存
                if (orderChanged) {
                    showUnsavedDialog();
                } else {
                    finish();
                }
            }
        });
        commonToolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Request code 1 is what onActivityResult checks; the broadcast carries the
                // isNumKeyOrCustomLearning flag to any registered receiver.
                startActivityForResult(new Intent(CustomKeyManageActivity.this, AddCustomKeyAty.class), 1);

                Intent intent = new Intent("isNumKeyOrCustomLearning");
                intent.putExtra("isNumKeyOrCustomLearning", true);
                CustomKeyManageActivity.this.sendBroadcast(intent);
            }
        });

        DragSortCallback callback = new DragSortCallback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // The item is moved in keys and in the adapter together, so the list follows the
                // visible order during the drag; dropPosition keeps the latest target.
                dropPosition = targetHolder.getAdapterPosition();
                AppHelper.moveListItem(keys, srcHolder.getAdapterPosition(), dropPosition);
                adapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // 拖动结束且位置发生变化时保存排序
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && (longPressPosition != dropPosition)) {
                    // e.g. pressing index 2 and dropping at 0 saves; dropping back at 2 does not.
                    saveKeyOrder();
                }
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // Dragging is switched on only after the helper is attached to the grid.
        callback.setDragEnabled(true);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClickListener.super.onItemClick(view, position);
                // The tapped key reaches AddCustomKeyAty through Global.editKeyInfo, and isEdit
                // opens it in edit mode.
                Global.editKeyInfo = keys.get(position);

                Intent intent = new Intent(CustomKeyManageActivity.this, AddCustomKeyAty.class);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                OnItemClickListener.super.onItemLongClick(view, position);
                // Only records the start position, which onSelectedChanged later compares with
                // dropPosition.
                longPressPosition = position;
            }
        }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only request 1 with RESULT_OK reloads; a result without extras makes requireNonNull
            // throw.
            reloadKeys(Objects.requireNonNull(data.getExtras()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_key_mamage_layout);
        // Must follow setContentView so findViewById can resolve title and btn_list.
        initView();
    }
}
