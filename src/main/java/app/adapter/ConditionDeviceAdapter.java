/*
 * Lists ConditionDevInfo entries in sections, one section per ConditionDeviceData group, with the
 * header text taken from the group's ConditionDevType. Binding a row picks an icon from the
 * device's type and, for switches and panels, from the sub type resolved through
 * Global.soLib.roomHandle. It then passes that icon to bindDeviceItem together with a flag that
 * decides whether an already added device is hidden. Row clicks are passed to the supplied
 * listener as a group index and a device index.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.ConditionDevType;
import com.sylarex.smartPartner.global.been.ConditionDevInfo;
import com.sylarex.thinker.bean.ConditionDeviceData;
import com.gl.RF315mType;
import com.gl.SlaveType;
import com.jiale.home.R;

import app.device.DeviceUtils;
import app.devicestate.DeviceIconHelper;

import java.util.List;

public class ConditionDeviceAdapter extends SectionedRecyclerViewAdapter<ConditionDeviceAdapter.SectionHeaderHolder, ConditionDeviceAdapter.ItemHolder, ConditionDeviceAdapter.FooterHolder> {

  private final Context context;
  /**
   * Held by reference, not copied. Each entry is one section and its mConditionDevInfos are that
   * section's rows, so a caller that changes this list must notify the adapter before the next
   * layout.
   */
  private final List<ConditionDeviceData> deviceGroups;
  /**
   * When true, DOOR_SINER, IR_SINER, SMOKE_SINER and WATERLEAK_SINER rows stay visible even if
   * already added, because their flag needs this to be false.
   */
  private final boolean limitedAdd;
  /**
   * Called from every row click without a null check, so it must be non-null.
   */
  private final OnItemClickListener listener;

  public interface OnItemClickListener {
    /**
     * deviceGroupIndex is the section index into deviceGroups and deviceIndex is the row within
     * that group, as they were when the row was bound.
     */
    void onItemClick(View view, int deviceGroupIndex, int deviceIndex);
  }

  public ConditionDeviceAdapter(Context context, List<ConditionDeviceData> deviceGroups,
      boolean limitedAdd, OnItemClickListener listener) {
    this.context = context;
    this.deviceGroups = deviceGroups;
    this.limitedAdd = limitedAdd;
    this.listener = listener;
  }

  @Override
  protected void onBindSectionFooterViewHolder(FooterHolder holder, int section) {
    // no footer
  }

  @Override
  protected ConditionDeviceAdapter.SectionHeaderHolder onCreateSectionHeaderViewHolder(
      ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.header_condition_device_list, parent, false);
    return new SectionHeaderHolder(context, view);
  }

  @Override
  protected ConditionDeviceAdapter.ItemHolder onCreateItemViewHolder(ViewGroup parent,
      int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.item_condition_device_layout, parent, false);
    return new ItemHolder(context, view);
  }

  @Override
  protected boolean hasFooterInSection(int section) {
    // No section has a footer, so the footer create and bind methods do no work.
    return false;
  }

  @Override
  protected FooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
    // Returns null, which matches hasFooterInSection reporting no footer for any section.
    return null;
  }

  @Override
  protected void onBindSectionHeaderViewHolder(SectionHeaderHolder holder, int sectionIndex) {
    ConditionDeviceData info = deviceGroups.get(sectionIndex);
    // The header depends only on the group's mType; a type that typeLabel has no case for gives an
    // empty title.
    holder.title.setText(typeLabel(info.mType));
  }

  /**
   * Maps a group type to its localized header string; types without a case fall to the empty
   * string.
   */
  private String typeLabel(ConditionDevType type) {
    switch (type) {
      case SWITCH:
        return context.getString(R.string.text_fackback_fb);

      case SWITCH_PANNEL:
        return context.getString(R.string.text_fackback_fb_and_scene_panel);

      case DOOR_LOCK_V2:
        return context.getString(R.string.text_door_lock);

      case SCENE_PANNEL:
        return context.getString(R.string.text_scene_pannel);

      case CARD_MODULE:
        return context.getString(R.string.text_slave_type_card_module);

      case CONNECT_MODULE:
        return context.getString(R.string.text_slave_type_connect_module);

      case RELAY_SWITCH:
        return context.getString(R.string.text_slave_type_relay_switch);

      case DOOR_SINER:
        return context.getString(R.string.text_door_siner);

      case IR_SINER:
        return context.getString(R.string.text_ir_siner);

      case THI_SENSOR:
        return context.getString(R.string.text_slave_type_thi_sensor);

      case SHAKE_SENSOR:
        return context.getString(R.string.text_slave_type_shake_sensor);

      case SMOKE_SINER:
        return context.getString(R.string.text_slave_type_smoke_sensor);

      case WATERLEAK_SINER:
        return context.getString(R.string.text_slave_type_waterleak_sensor);

      case RC_REMOTE:
        return context.getString(R.string.text_security_remote);

      case RF315:
        return context.getString(R.string.text_third_part_dev);

      case LOCATION:
        return context.getString(R.string.text_condition_part);

      case HUMANDTEM:
        return context.getString(R.string.text_con_tem_hum);

      default:
        return "";
    }
  }

  class SectionHeaderHolder extends ViewHolder {

    TextView title;

    public SectionHeaderHolder(Context context, View convertView) {
      super(context, convertView);
      title = (TextView) convertView.findViewById(R.id.title_text);
    }
  }

  class FooterHolder extends ViewHolder {

    protected FooterHolder() {
      // Built with no context and no view, in line with footers never being requested.
      super(null, null);
    }
  }

  class ItemHolder extends ViewHolder {

    LinearLayout container;

    public ItemHolder(Context context, View convertView) {
      super(context, convertView);
      TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
      ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
      // Only container is kept. It has the same id that bindDeviceItem shows and hides, and
      // onBindItemViewHolder sets it as the click target.
      container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
    }
  }


  @Override
  protected int getItemCountForSection(int sectionIndex) {
    // Row count is the size of the group's device list, so an empty group yields a header with no
    // rows.
    return deviceGroups.get(sectionIndex).mConditionDevInfos.size();
  }

  @Override
  protected int getSectionCount() {
    return deviceGroups.size();
  }

  @Override
  protected void onBindItemViewHolder(ItemHolder holder, int sectionIndex, int itemIndex) {
    ConditionDevInfo devInfo = deviceGroups.get(sectionIndex).mConditionDevInfos
        .get(itemIndex);

    // A new listener is set on each bind, so a recycled holder reports the indices of its current
    // binding, not a previous one.
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(v, sectionIndex, itemIndex);
      }
    });

    // Each case picks an icon and a hide-if-added flag: true makes the row disappear once
    // devInfo.hasAdd is set, and false keeps it shown.
    switch (devInfo.type) {
      case LOCATION:
        bindDeviceItem(holder, devInfo, R.drawable.dev_gl_location_host_online, true);
        break;

      case SWITCH:
        // Only the FB1_1 and FB1_NEUTRAL_1 sub types are hidden once added. All others stay
        // visible, including unmatched ones shown with the IO-module icon.
        switch (Global.soLib.roomHandle.getSlaveType(devInfo.subType)) {
          case FB1_1:
          case FB1_NEUTRAL_1:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_fb1_online, true);
            break;

          case FB1_2:
          case FB1_NEUTRAL_2:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_fb2_online, false);
            break;

          case FB1_3:
          case FB1_NEUTRAL_3:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_fb3_online, false);
            break;

          default:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_io_module_online, false);
            break;
        }
        break;

      case SWITCH_PANNEL:
        // Sub types with no matching case fall back to the one-scenario icon, and their rows are
        // never hidden.
        switch (Global.soLib.roomHandle.getSlaveType(devInfo.subType)) {
          case FEEDBACK_SWITCH_WITH_SCENARIO_1:
          case FBE_LIVE_1:
            bindDeviceItem(holder, devInfo,
                R.drawable.dev_slave_fb_switch_with_scenario1_online, false);
            break;
          case FEEDBACK_SWITCH_WITH_SCENARIO_2:
          case FBE_LIVE_2:
            bindDeviceItem(holder, devInfo,
                R.drawable.dev_slave_fb_switch_with_scenario2_online, false);
            break;
          case FEEDBACK_SWITCH_WITH_SCENARIO_3:
          case FBE_LIVE_3:
          case FEEDBACK_SWITCH_4_SCENARIO_2:
            bindDeviceItem(holder, devInfo,
                R.drawable.dev_slave_fb_switch_with_scenario3_online, false);
            break;
          default:
            bindDeviceItem(holder, devInfo,
                R.drawable.dev_slave_fb_switch_with_scenario1_online, false);
            break;
        }
        break;

      case RC_REMOTE:
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_security_rc_online,
            devInfo.isRcMode);
        break;

      case SCENE_PANNEL:
        // As with SWITCH_PANNEL, an unmatched sub type falls back to the one-key icon and its row
        // is never hidden.
        switch (Global.soLib.roomHandle.getSlaveType(devInfo.subType)) {
          // Only MACRO_KEY_1 panels are hidden once added.
          case MACRO_KEY_1:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_macro_panel_1_online,
                true);
            break;
          case MACRO_KEY_4:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_macro_panel_4_online,
                false);
            break;
          default:
            bindDeviceItem(holder, devInfo, R.drawable.dev_slave_macro_panel_1_online,
                false);
            break;
        }
        break;

      case RF315:
        // unknown sub types fall back to the first RF315 type
        int index = devInfo.subType;
        if (index >= RF315mType.values().length) {
          index = 0;
        }
        // Every branch here passes true, including default, so RF315 rows are hidden once added
        // whatever their sub type.
        switch (RF315mType.values()[index]) {
          case DOOR:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_door_online, true);
            break;

          case PIR:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_pir_online, true);
            break;

          case SOS:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_sos_online, true);
            break;

          case SHAKE:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_shake_online, true);
            break;

          case SMOKE:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_smoke_online, true);
            break;

          case WATER_LEAK:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_water_leak_online,
                true);
            break;

          case GAS:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_gas_online, true);
            break;

          case OTHERS:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_other_online, true);
            break;

          default:
            bindDeviceItem(holder, devInfo, R.drawable.dev_rf315m_other_online, true);
            break;
        }
        break;

      case DOOR_SINER:
        // Example: isLimitAdd true and limitedAdd false give a flag of true, so an already added
        // door sensor is hidden. With limitedAdd true, or isLimitAdd false, it stays visible. The
        // IR, smoke and water-leak cases follow the same rule.
        if (devInfo.isLimitAdd && !limitedAdd) {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_door_sensor_online, true);
        } else {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_door_sensor_online, false);
        }
        break;

      case IR_SINER:
        if (devInfo.isLimitAdd && !limitedAdd) {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_motion_sensor_online,
              true);
        } else {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_motion_sensor_online,
              false);
        }
        break;

      case SHAKE_SENSOR:
        // Shake sensors and card modules pass true, so they are hidden once added.
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_shake_sensor_online, true);
        break;

      case DOOR_LOCK_V2:
        // DOOR_LOCK_V2, THI_SENSOR, CONNECT_MODULE and RELAY_SWITCH rows pass false and are never
        // hidden.
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_doorlock_online, false);
        break;

      case SMOKE_SINER:
        if (devInfo.isLimitAdd && !limitedAdd) {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_smoke_sensor_online, true);
        } else {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_smoke_sensor_online,
              false);
        }
        break;

      case WATERLEAK_SINER:
        if (devInfo.isLimitAdd && !limitedAdd) {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_water_leak_sensor_online,
              true);
        } else {
          bindDeviceItem(holder, devInfo, R.drawable.dev_slave_water_leak_sensor_online,
              false);
        }
        break;

      case THI_SENSOR:
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_thi_sensor_online, false);
        break;

      case CARD_MODULE:
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_card_module_online, true);
        break;

      case CONNECT_MODULE:
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_connect_module_online,
            false);
        break;

      case RELAY_SWITCH:
        bindDeviceItem(holder, devInfo, R.drawable.dev_slave_relay_switch_online, false);
        break;

      default:
        // Fallback icon for types with no case above. A SYLAREX device replaces it with
        // DeviceIconHelper's icon; a SLAVE device replaces it only when its sub type is
        // RELAY_BETTER.
        int iconResId = R.drawable.dev_gl_thinker_online;
        switch (devInfo.mMainType) {
          case SYLAREX:
            iconResId = DeviceIconHelper.Companion.getDeviceIcon(
                DeviceUtils.getSylarexType(devInfo.subType),
                TextUtils.equals(devInfo.md5, Global.homeInfo.mCtrlCenter));
            break;

          case SLAVE:
            if (Global.soLib.roomHandle.getSlaveType(devInfo.subType) == SlaveType.RELAY_BETTER) {
              iconResId = R.drawable.dev_slave_relay_online;
            }
            break;
          default:
            break;
        }
        // Every device that reaches the default branch is hidden once added.
        bindDeviceItem(holder, devInfo, iconResId, true);
        break;
    }
  }

  // hides the row when isLimitAdd is set and the device has already been added
  private void bindDeviceItem(ViewHolder holder, ConditionDevInfo devInfo,
      int imgResId, boolean isLimitAdd) {
    // Name, room, tint, icon and visibility are all reset on each bind, because the holder may
    // still carry a previous device's values.
    holder.setText(R.id.itemName, devInfo.name);
    holder.setText(R.id.roomName, devInfo.roomName);
    ((ImageView) holder.getView(R.id.itemIcon))
        .setColorFilter(context.getResources().getColor(R.color.app_theme));
    holder.setImageResource(R.id.itemIcon, imgResId);
    // Both branches set visibility because holders are recycled; a row hidden for one device would
    // otherwise stay hidden when rebound to another. Example: hasAdd true with a flag of true
    // gives GONE, and either one false gives VISIBLE.
    if (!devInfo.hasAdd || !isLimitAdd) {
      holder.getView(R.id.itemContainer).setVisibility(View.VISIBLE);
    } else {
      holder.getView(R.id.itemContainer).setVisibility(View.GONE);
    }
  }
}
