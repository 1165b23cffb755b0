/*
 * Picks one password page from the passType extra, builds it with the current home and device ids
 * and the activity's handler, then lets it drive the screen. The activity builds the toolbar and
 * RecyclerView through the page's setup hooks and gives it the item decoration and adapter. It
 * forwards each tapped position and every received broadcast to the page. loadData runs once,
 * after the views exist.
 */
package com.sylarex.smartPartner.device.slave.doorLock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;

import app.doorlock.password.AppPasswordPage;
import app.doorlock.password.PhysicalPasswordPage;
import app.doorlock.password.TempPasswordPage;
import app.lock.PassPageBase;
import decoration.LineDecoration;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

/**
 * The passwords of the current door lock (Global.deviceInfo) of one kind, given by the extra
 * "passType": 0 app passwords, 1 authorised (temporary) passwords, 2 physical passwords. The
 * page of that kind fills the list, handles its broadcasts and taps.
 */
public class DoorLockMemeberListAty extends BaseActivity {

    /**
     * Holds whichever of the three pages was chosen; only PassPageBase's methods are called
     * through it.
     */
    private PassPageBase<?> page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_member_list_aty);
        String homeId = Global.homeInfo.mHomeId;
        int deviceId = Global.deviceInfo.mDeviceId;
        // Any value other than 1 or 2, including a missing extra, falls to the default and shows
        // app passwords.
        switch (getIntent().getIntExtra("passType", 0)) {
            case 1:
                page = new TempPasswordPage(this, homeId, deviceId, handler);
                break;
            case 2:
                page = new PhysicalPasswordPage(this, homeId, deviceId, handler);
                break;
            default:
                page = new AppPasswordPage(this, homeId, deviceId, handler);
                break;
        }
        initView();
        // Comes after initView so the list already has its adapter when data starts to arrive.
        page.loadData();
    }

    @Override
    public void initView() {
        page.setupToolbar((CommonToolbar) findViewById(R.id.title_bar));
        RecyclerView list = findViewById(R.id.password_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        page.setupRecycler(list);
        // The cast requires every page chosen in onCreate to also implement
        // LineDecoration.Callback, or it throws ClassCastException here.
        list.addItemDecoration(new LineDecoration(this, (LineDecoration.Callback) page));
        list.setAdapter(page.createAdapter());
        // Taps are caught by a touch listener on the list rather than by the adapter, and only the
        // position is handed to the page.
        list.addOnItemTouchListener(new RecyclerItemTouchListener(this, list, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                page.selectItem(position);
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        page.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.initView();
    }
}
