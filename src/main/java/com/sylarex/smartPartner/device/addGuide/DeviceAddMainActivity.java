/*
 * Lists the addable device types in sections on a four-column grid and routes a tap to the next
 * set-up page. The groups from DeviceConfig feed the adapter and are also kept here, so a click's
 * section and position can be mapped back to an AddDevType.
 */
package com.sylarex.smartPartner.device.addGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jiale.home.R;
import com.sylarex.old.basePart.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.smartPartner.BaseActivity;

import java.util.List;

import app.adapter.DeviceTypeAdapter;
import app.util5.DeviceConfig;

/**
 * Where adding a device starts: the device types this build offers, in their groups. A host or
 * Wi-Fi device opens its own set-up guide; a device that joins a host (sub-devices, security, remote
 * controls) first asks which host it joins (AddSlaveHostChooseActivity), which then opens the guide.
 */
public class DeviceAddMainActivity extends BaseActivity implements DeviceTypeAdapter.OnDeviceItemClickListener {
    private List<List<AddDevType>> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_main);
        initView();
    }

    @Override
    public void initView() {
        groups = DeviceConfig.getAddDevTypeGroups(this);
        RecyclerView list = findViewById(R.id.recyclerView);
        DeviceTypeAdapter adapter = new DeviceTypeAdapter(this, DeviceConfig.getDevTypeNames(this),
                DeviceConfig.getDevTypeSubTitles(this), groups, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int section, int position) {
        // The enum's ordinal is the device type code that is passed on and used as an index.
        int devType = groups.get(section).get(position).ordinal();
        Intent intent = new Intent();
        // Every type declared from Extension onward goes to the host choice first. Each earlier
        // ordinal indexes getConfigActivities, so that array must follow the enum's order up to
        // Extension.
        if (devType >= AddDevType.Extension.ordinal()) {
            intent.setClass(this, AddSlaveHostChooseActivity.class);
        } else {
            intent.setClass(this, DeviceConfig.getConfigActivities()[devType]);
        }
        // Both routes receive the ordinal as the "devType" extra.
        intent.putExtra("devType", devType);
        startActivity(intent);
    }
}
