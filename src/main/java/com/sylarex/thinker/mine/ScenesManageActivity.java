/*
 * Shows the current home's scenes (macros) in a two-column grid, opens scene details on tap, opens
 * the add-scene screen from the toolbar, and offers a sort mode from the toolbar's edit button.
 * Macros are requested on every onStart and on pull-to-refresh. MacroHelper's callback goes
 * through onMacroRequestDone onto the UI thread, where onMacrosLoaded replaces the list. Dragging
 * is enabled only while editing. Leaving editing sends the new order with macroOrderReq behind a
 * loading dialog and shows the result as a toast.
 */
package com.sylarex.thinker.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.panel.SceneAdapter;
import app.home.CloudDevQueryTask;
import app.util.LoadingDialog;
import app.util.ToastUtil;
import app.util5.AppHelper;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.smartPartner.main.scene.AddSceneMainActivity;
import com.sylarex.smartPartner.main.scene.SceneInfoDetailActivity;
import com.gl.MacroHelper;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.StateType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import listener.DragSortCallback;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import kotlin.Unit;

public class ScenesManageActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    private final List<MacroInfo> macros = new ArrayList<>();
    private SceneAdapter sceneAdapter;
    private DragSortCallback dragCallback;

    private int dragFromPosition;
    private int dragToPosition;
    private boolean editing = false;

    /**
     * MacroHelper exposes Kotlin function types, so each Java lambda must return a value for the
     * Unit result; null is returned here.
     */
    private void requestMacros() {
        MacroHelper.Companion.share().macroGetReq(Global.homeInfo.mHomeId,
                stateType -> {
                    onMacroRequestDone(stateType);
                    return null;
                });
    }

    /**
     * Any state other than OK leaves the list and the views as they were. On success the list is
     * refilled in place, and the grid or the empty view is shown depending on whether any macros
     * came back.
     */
    private void onMacrosLoaded(StateType stateType) {
        if (stateType != StateType.OK) return;

        macros.clear();
        macros.addAll(MacroHelper.Companion.share().macroListLoad(Global.homeInfo.mHomeId));
        sceneAdapter.notifyDataSetChanged();

        if (macros.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Called only after a successful load, after the list and visibility have been updated.
        CloudDevQueryTask.warmUp(this);
    }

    private Unit onMacroRequestDone(final StateType stateType) {
        // onMacrosLoaded changes adapter data and view visibility, so it is run through
        // runOnUiThread rather than directly in the request callback.
        runOnUiThread(() -> onMacrosLoaded(stateType));
        return null;
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void refreshScenes() {
        // The refresh spinner is stopped only by this 5000 ms timer, whatever the request result;
        // onMacrosLoaded does not stop it.
        handler.postDelayed(() -> stopRefreshing(), 5000);
        requestMacros();
    }

    private void openAddScene() {
        startActivity(new Intent(this, AddSceneMainActivity.class));
    }

    /**
     * Entering edit mode turns on both the adapter's edit display and dragging. Leaving edit mode
     * turns them off and then saves the order, so drags are only possible between the two presses.
     */
    private void toggleEdit() {
        if (!editing) {
            editing = true;
            sceneAdapter.setEdit(true);
            dragCallback.setDragEnabled(true);
            toolbar.setEditText(getString(R.string.text_finish));
        } else {
            editing = false;
            sceneAdapter.setEdit(false);
            dragCallback.setDragEnabled(false);
            toolbar.setEditText(getString(R.string.text_sort));
            saveOrder();
        }
    }

    /**
     * Runs on the UI thread via saveOrder. It closes the loading dialog for any result and lets
     * showStateToast report the state, OK or not.
     */
    private Unit onOrderSaved(StateType stateType) {
        LoadingDialog.dismiss();
        ToastUtil.showStateToast(this, stateType);
        return null;
    }

    private void saveOrder() {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        // Order indexes follow the list's current positions after dragging. For example, macros
        // [X, Y, Z] reordered to [Z, X, Y] send OrderInfo(Z,0), OrderInfo(X,1) and OrderInfo(Y,2).
        for (int i = 0; i < macros.size(); i++) {
            orders.add(new OrderInfo(macros.get(i).mMacroId, i));
        }
        // The dialog stays up until onOrderSaved dismisses it in the request callback.
        LoadingDialog.show(this, false);
        MacroHelper.Companion.share().macroOrderReq(Global.homeInfo.mHomeId, orders,
                stateType -> {
                    runOnUiThread(() -> onOrderSaved(stateType));
                    return null;
                });
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.ViewIds.title);
        recyclerView = findViewById(R.ViewIds.recyclerView);
        refreshLayout = findViewById(R.ViewIds.refreshLayout);
        refreshLayout.setOnRefreshListener(this::refreshScenes);
        emptyView = findViewById(R.ViewIds.emptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        sceneAdapter = new SceneAdapter(this, macros);
        recyclerView.setAdapter(sceneAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                OnItemClickListener.super.onItemClick(childView, position);
                // Negative positions are ignored. Otherwise the tapped macro is passed through
                // Global.macroInfo, and the detail screen is opened with isEdit=true.
                if (position < 0) return;
                Global.macroInfo = macros.get(position);
                Intent intent = new Intent(ScenesManageActivity.this, SceneInfoDetailActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        }));

        dragCallback = new DragSortCallback() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    int from = dragFromPosition;
                    int to = dragToPosition;
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The list is moved before the adapter is notified, so list order matches screen
                // order when saveOrder later reads it. It always returns true to accept the move.
                dragToPosition = target.getAdapterPosition();
                AppHelper.moveListItem(macros, viewHolder.getAdapterPosition(), dragToPosition);
                sceneAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
        };
        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);

        toolbar.setRightClick(this::openAddScene);
        // The edit button toggles sort mode, and the right button opens the add-scene screen.
        toolbar.setEditListener(this::toggleEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_manage_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting on every onStart re-fetches the scenes whenever the activity becomes visible
        // again, for example after returning from the add or detail screens.
        requestMacros();
    }
}
