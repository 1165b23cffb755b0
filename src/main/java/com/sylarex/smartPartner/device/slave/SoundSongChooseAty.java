/*
 * Lets the user choose the sound for a siren, either the doorbell or the alarm, as the bellType
 * extra decides. The list comes from one of two string arrays, and selectedMap marks the selected
 * row, starting from the songPos extra. Each tap moves the mark, sends a siren set request with
 * the chosen sound and the volume that was passed in, and posts a 5-second timeout task. Any reply
 * removes the timeout. On success the screen sets result code 77 with the chosen row and stays
 * open.
 */
package com.sylarex.smartPartner.device.slave;

import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;
import app.util.ToastUtil;
import app.util5.NetTimeoutTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频选择界面
 */
@SuppressLint({"ShowToast", "UseSparseArrays"})
public class SoundSongChooseAty extends BaseActivity {

    private RecyclerView listView;
    private CommonAdapter<String> adapter;
    private final List<String> songList = new ArrayList<>();
    private String[] songNames;
    private boolean isDoorbell = false;
    // 0-based row; the request sends selectedPos + 1 and the result returns it unchanged.
    private int selectedPos = 0;
    // Read from the songVolumn extra and sent unchanged with every request.
    private int volume = 0;
    private NetTimeoutTask timeoutTask;
    // Maps each row index to whether it is selected; keys run from 0 to songNames.length - 1.
    private final Map<Integer, Boolean> selectedMap = new HashMap<>();

    @Override
    public void initView() {
        Intent intent = getIntent();
        isDoorbell = intent.getExtras().getBoolean("bellType");
        selectedPos = intent.getExtras().getInt("songPos");
        volume = intent.getExtras().getInt("songVolumn");
        listView = findViewById(R.id.listview);
        if (isDoorbell) {
            songNames = getResources().getStringArray(R.array.text_slave_bell_song);
        } else {
            songNames = getResources().getStringArray(R.array.text_slave_sound_song);
        }
        for (int i = 0; i < songNames.length; i++) {
            songList.add(songNames[i]);
            selectedMap.put(i, i == selectedPos);
        }
        adapter = new CommonAdapter<String>(this, R.layout.comm_listview_item_tv, songList) {
            @Override
            public void convert(final ViewHolder helper, final String item, int pos) {
                ImageView btn = helper.getView(R.id.btn);
                helper.setImageResource(R.id.icon, R.drawable.facility_icon_music);
                if (selectedMap.get(pos)) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
                helper.setText(R.id.name, songNames[pos]);
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemTouchListener(this, listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The keys run from 0 to size - 1, so this clears every row except the tapped one.
                for (int i = 0; i < selectedMap.size(); i++) {
                    selectedMap.put(i, pos == i);
                }
                adapter.notifyDataSetChanged();
                selectedPos = pos;
                SirenSetType sirenType = isDoorbell ? SirenSetType.DOORBELL : SirenSetType.ALARM;
                // Sound numbers are 1-based: row 0 is sent as 1.
                SirenInfo info = new SirenInfo(sirenType, selectedPos + 1, volume);
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutTask(SoundSongChooseAty.this);
                }
                // Each tap posts the task again; removeCallbacks in onMyReceive removes every
                // pending copy.
                handler.postDelayed(timeoutTask, 5000);
                Global.soLib.slaveHandle.thinkerSirenSetReq(Global.homeInfo.mHomeId, Global.deviceInfo.mDeviceId, info);
            }
        }));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_song_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenSetOk");
        filter.addAction("thinkerSirenSetFail");
        registerReceiver(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout so that it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, success or failure, ends the wait.
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "thinkerSirenSetOk":
                Intent resultIntent = new Intent();
                resultIntent.putExtra("bellType", isDoorbell);
                resultIntent.putExtra("POS", selectedPos);
                // The 0-based row goes back under POS; the screen does not finish here.
                setResult(77, resultIntent);
                break;
            case "thinkerSirenSetFail":
                ToastUtil.showToastRes(this, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

}
