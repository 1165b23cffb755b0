/*
 * Lists the home's door or motion sensors that belong to the control center or a linked center,
 * and on a tap starts a new scene on Global.macroFullInfo with that sensor as its sole condition.
 * The isDoorSensor and isHasPeople extras pick the sensor kind and the condition value. After
 * building the macro it opens FeedbackSwitchChooseActivity to add switch actions, and closes
 * itself with RESULT_OK once that screen returns RESULT_OK for request code 10.
 */
package com.sylarex.smartPartner.main.scene.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.ConditionInfo;
import com.sylarex.old.enumdata.ConditionType;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.jiale.home.R;
import app.util5.DeviceAddUtils;
import listener.OnItemClickListener;
import listener.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

/*
    @描述：人体/门磁传感器情景联动选择
 */
public class SensorSceneActivity extends BaseActivity {

  /**
   * In motion mode, picks the people-come (true) or people-away (false) scene; door mode ignores
   * it when building the condition.
   */
  private boolean hasPeople;
  private boolean isDoorSensor;
  private RecyclerView recyclerView;
  private CommonAdapter<DeviceInfo> adapter;
  private final List<DeviceInfo> devices = new ArrayList<>();

  private TextView noteTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_motion_sensor_scene_layout);
    hasPeople = getIntent().getBooleanExtra("isHasPeople", false);
    isDoorSensor = getIntent().getBooleanExtra("isDoorSensor", false);

    initView();

    loadDevices();
  }

  private void loadDevices() {
    // Cleared first so a repeated call rebuilds the list instead of appending duplicates.
    devices.clear();
    for (DeviceInfo info : Global.soLib.roomHandle.getDeviceListAll(Global.homeInfo.mHomeId)) {
      switch (info.mMainType) {
        case SLAVE:
          SlaveType slaveType = Global.soLib.roomHandle.getSlaveType(info.mSubType);
          switch (slaveType) {
            // A sensor is kept only if its md5 matches the control center or one of the linked
            // centers; the break stops at the first matching link so a device is added at most
            // once.
            case DOOR_SENSOR:
              if (isDoorSensor) {
                if (info.mMd5.equals(Global.controlCenter.mMd5)) {
                  devices.add(info);
                } else {
                  for (CenterLinkInfo linkInfo : Global.linkInfos) {
                    if (info.mMd5.equals(linkInfo.mMd5)) {
                      devices.add(info);
                      break;
                    }
                  }
                }
              }
              break;
            case MOTION_SENSOR:
              if (!isDoorSensor) {
                if (info.mMd5.equals(Global.controlCenter.mMd5)) {
                  devices.add(info);
                } else {
                  for (CenterLinkInfo linkInfo : Global.linkInfos) {
                    if (info.mMd5.equals(linkInfo.mMd5)) {
                      devices.add(info);
                      break;
                    }
                  }
                }
              }
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Replaces Global.macroFullInfo with a fresh macro, discarding any earlier one, so choosing
   * another sensor after backing out starts over. Door mode always passes true to the value
   * helper; motion mode passes hasPeople. The additions and actions lists start empty and mutable
   * so FeedbackSwitchChooseActivity can append to them.
   */
  private void createMacroScene(DeviceInfo info) {
    String value;
    String macroName;
    ArrayList<ConditionInfo> conditions = new ArrayList<>();
    if (isDoorSensor) {
      macroName = getString(R.string.text_door_opened_scene);
      value = Global.soLib.conditionUtil.getDoorMotionValueString(true);
    } else {
      macroName = getString(
              hasPeople ? R.string.text_people_come_scene : R.string.text_people_away_scene
      );
      value = Global.soLib.conditionUtil.getDoorMotionValueString(hasPeople);
    }
    ConditionInfo condition = new ConditionInfo(
            ConditionType.DEVICE,
            info.mMd5,
            info.mSubId,
            value,
            0,
            0,
            0,
            0,
            0,
            0,
            SecurityModeType.NONE
    );
    conditions.add(condition);

    ArrayList<ConditionInfo> additions = new ArrayList<>();
    ArrayList<ActionInfo> actionInfos = new ArrayList<>();

    Global.macroFullInfo = new MacroFullInfo(
            0,
            macroName,
            0,
            true,
            false,
            "",
            conditions,
            additions,
            actionInfos,
            0,
            SecurityModeType.NONE
    );
  }

  @Override
  public void initView() {
    CommonToolbar toolbar = findViewById(R.id.title);
    noteTv = findViewById(R.id.noteTv);
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new CommonAdapter<DeviceInfo>(
            this,
            R.layout.item_motion_sensor_layout,
            devices
    ) {
      @Override
      public void convert(ViewHolder holder, DeviceInfo info, int position) {
        holder.setText(R.id.roomNameTv, DeviceAddUtils.getRoomName(SensorSceneActivity.this, info));
        holder.setText(R.id.devNameTv, info.mName);
      }
    };

    recyclerView.setAdapter(adapter);
    recyclerView.addOnItemTouchListener(
            new RecyclerItemTouchListener(
                    this,
                    recyclerView,
                    new OnItemClickListener() {
                      @Override
                      public void onItemClick(View view, int position) {
                        OnItemClickListener.super.onItemClick(view, position);
                        // The macro must exist before the switch picker opens, since its confirm
                        // step appends to Global.macroFullInfo. isCtrlOn is true in door mode or
                        // when people come, so picked switches turn on; for people leaving it is
                        // false and they turn off.
                        createMacroScene(devices.get(position));
                        Intent intent = new Intent(SensorSceneActivity.this, FeedbackSwitchChooseActivity.class);
                        intent.putExtra(
                                "isCtrlOn",
                                hasPeople || isDoorSensor
                        );
                        startActivityForResult(intent, 10);
                      }
                    }
            )
    );

    if (isDoorSensor) {
      noteTv.setText(R.string.text_door_sensor_choose_note);
    } else {
      noteTv.setText(R.string.text_motion_sensor_choose_note);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the switch picker closes this screen; backing out of it keeps this
    // list open for another choice.
    if (requestCode == 10 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
