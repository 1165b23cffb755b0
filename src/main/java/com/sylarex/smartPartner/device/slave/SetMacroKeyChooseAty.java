/*
 * Lets the user choose what one macro panel key does. onCreate turns the 0-based road extra into a
 * 1-based key number, titles the screen with that number as a letter and lists the actions from a
 * string array. The first two rows and the toolbar's right button send a macro panel set request
 * at once, guarded by a loading dialog and a 3-second timeout task. The last two rows open further
 * screens and pass them the same road. The screen closes when thinkerMacroPanelSetOk arrives.
 */
package com.sylarex.smartPartner.device.slave;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util.LoadingDialog;
import app.util5.NetTimeoutTask;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.sylarex.thinker.macroPanel.MacroPanelFbChooseActivity;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置宏按键相关界面
 */
public class SetMacroKeyChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView listView;
    private CommonAdapter<String> adapter;
    /**
     * Row positions map to actions in onItemClick: 0 all on, 1 all off, 2 and 3 open other
     * screens.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * 1-based key number, set in onCreate before initView reads it.
     */
    private int road;
    //超时任务
    private NetTimeoutTask timeoutTask;


    /**
     * The timeout task is created once and reused; it is posted before the request, so it is
     * already pending when a reply can remove it.
     */
    private void sendMacroPanelSet(MacroPanelType macroPanelType) {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutTask(this);
        }
        LoadingDialog.showIfNotFinishing(SetMacroKeyChooseAty.this);
        handler.postDelayed(timeoutTask, 3000);
        MacroPanelInfo macroPanelInfo = new MacroPanelInfo(road, macroPanelType, 0, "");
        Global.soLib.slaveHandle.thinkerMacroPanelSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, macroPanelInfo);
    }


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        listView = findViewById(R.id.listview);
        // Key number as a letter: road 1 gives char 65, 'A', and road 4 gives 'D'.
        char roadNum = (char) (road + 64);
        toolbar.setMainTitle(getResources().getString(R.string.text_set_macrokey) + roadNum);
        toolbar.setRightClick(this);
        String[] keyActions = getResources().getStringArray(R.array.text_set_macrokey_list);
        Collections.addAll(items, keyActions);

        adapter = new CommonAdapter<String>(this, R.layout.common_listview_item_icon_text, items) {
            @Override
            public void convert(final ViewHolder helper, final String item, int pos) {
                helper.setText(R.id.name, item);
                switch (pos) {
                    case 0:
                        helper.setImageResource(R.id.icon, R.drawable.icon_on);
                        break;
                    case 1:
                        helper.setImageResource(R.id.icon, R.drawable.icon_off);
                        break;
                    case 2:
                        helper.setImageResource(R.id.icon, R.drawable.icon_single);
                        break;
                    // Every row after index 2 uses the doorbell icon.
                    default:
                        helper.setImageResource(R.id.icon, R.drawable.icon_set_doorbell2x);
                        break;
                }
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                switch (pos) {
                    case 0:
                        sendMacroPanelSet(MacroPanelType.ALL_ON);
                        break;
                    case 1:
                        sendMacroPanelSet(MacroPanelType.ALL_OFF);
                        break;
                    case 2:
                        Intent intent1 = new Intent(SetMacroKeyChooseAty.this, MacroPanelFbChooseActivity.class);
                        intent1.putExtra("road", road);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent = new Intent(SetMacroKeyChooseAty.this, SylarexSoundAlarmAty.class);
                        intent.putExtra("road", road);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        }));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setmacrokey_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        registerReceiver(filter);
        // Adding 1 turns the list row into the key number; a missing extra gives key 1.
        road = getIntent().getIntExtra("road", 0) + 1;
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                // Success closes the screen; SecurityRemoteAty also receives this action and asks
                // for the panel list again.
                LoadingDialog.dismiss();
                handler.removeCallbacks(timeoutTask);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // The right toolbar button clears the key by sending type CLEAN.
        sendMacroPanelSet(MacroPanelType.CLEAN);
    }
}
