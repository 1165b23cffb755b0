/*
 * Supplies a sectioned device-type picker list in which each section is one inner list of
 * AddDevType values and each row shows that type's icon and name. The SimpleSectionedAdapter base
 * drives the list by asking for the section count, each section's row count, the header text and
 * the bound rows. The row data lives in davType and the headers come from titleName. Binding maps
 * the row's enum value to a drawable and a string resource in one switch, loads the drawable into
 * the row's icon with Glide and sets the name.
 */
package com.sylarex.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sylarex.old.basePart.sectionrecyclerview.SimpleSectionedAdapter;
import com.sylarex.old.enumdata.AddDevType;
import com.jiale.home.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The three inputs are stored by direct assignment, so changes the caller later makes to davType
 * or titleName are what the next bind reads.
 */
public class SectionAdapter extends SimpleSectionedAdapter<SectionAdapter.ItemViewHolder> {
    /**
     * Header titles indexed by section; the array may be shorter than sectionCount, which
     * getSectionHeaderTitle tolerates.
     */
    private final String[] titleName;
    /**
     * Section count as given by the caller, not derived from davType.size(). davType must
     * therefore hold at least this many inner lists, or getItemCountForSection throws
     * IndexOutOfBoundsException.
     */
    private final int sectionCount;
    /**
     * The outer index is the section and the inner index is the row within it. Every inner list
     * must be non-null because its size is read directly.
     */
    private final List<List<AddDevType>> davType;
    /**
     * Used as the Glide request owner, which ties image loads to this activity's lifecycle, and as
     * the context handed to every row holder.
     */
    private final AppCompatActivity mContext;

    public SectionAdapter(AppCompatActivity context, int sectionCount, List<List<AddDevType>> davType, String[] titleName) {
        this.mContext = context;
        this.sectionCount = sectionCount;
        this.titleName = titleName;
        this.davType = davType;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The row count comes straight from the inner list, so an empty inner list gives a section
        // with no rows: [[Thinker, Camera], []] yields 2 for section 0 and 0 for section 1.
        return davType.get(section).size();
    }

    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        // Falls back to an empty title instead of throwing when there are more sections than
        // titles. With sectionCount 3 and two titles, section 2 gets "".
        return section < titleName.length ? titleName[section] : "";
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
        // Door lock types keep this default icon and only set their name
        int iconRes = R.drawable.scene_doorlock;
        // Left unassigned here because every case, default included, assigns it, and the
        // compiler's definite-assignment check guarantees that before setText.
        int stringRes;
        // Switching on a null enum element throws NullPointerException, so the inner lists must
        // contain only non-null types.
        switch (davType.get(section).get(position)) {
            case Thinker:
                iconRes = R.drawable.scene_thinker;
                stringRes = R.string.thinker;
                break;
            case ThinkerMini:
                iconRes = R.drawable.scene_thinker_mini;
                stringRes = R.string.thinker_mini;
                break;
            case ThinkerPro:
                iconRes = R.drawable.add_thinker_pro_icon;
                stringRes = R.string.thinker_pro;
                break;
            case Thinker485:
                iconRes = R.drawable.scene_thinker_485;
                stringRes = R.string.thinker485;
                break;
            case ThinkerMini86:
                iconRes = R.drawable.scene_thinker_mini_86;
                stringRes = R.string.thinker_mini86;
                break;
            case SmartPI:
                iconRes = R.drawable.scene_ykbmini;
                stringRes = R.string.text_smart_pi;
                break;
            case WiFiSocket:
                iconRes = R.drawable.scene_chazuo;
                stringRes = R.string.text_wifi_socket;
                break;
            case USWiFiSocket:
                iconRes = R.drawable.add_dev_us_socket;
                stringRes = R.string.text_us_socket;
                break;
            case EUWiFiSocket:
                iconRes = R.drawable.add_dev_eu_socket;
                stringRes = R.string.text_eu_socket;
                break;
            case RelayWiFiSocket:
                iconRes = R.drawable.add_dev_relay_socket;
                stringRes = R.string.text_relay_socket;
                break;
            case WallWiFiSocket:
                iconRes = R.drawable.scene_chazuo_inwall;
                stringRes = R.string.text_wall_socket;
                break;
            case LocationBase:
                iconRes = R.drawable.add_location_base_icon;
                stringRes = R.string.text_base_host;
                break;
            case Camera:
                iconRes = R.drawable.scene_camera;
                stringRes = R.string.text_camera_default_name;
                break;
            case BgmMusic:
                iconRes = R.drawable.scene_bgm;
                stringRes = R.string.text_jdplay_speaker;
                break;
            case DoorBell:
                iconRes = R.drawable.scene_doorbell;
                stringRes = R.string.text_doorbell_default_name;
                break;
            case GasGuard:
                iconRes = R.drawable.scene_gas;
                stringRes = R.string.text_gas_sensor;
                break;
            case DimmerSystem:
                iconRes = R.drawable.scene_dimmer_system;
                stringRes = R.string.text_dimmer_system;
                break;
            case AcManage:
                iconRes = R.drawable.scene_ac_manager;
                stringRes = R.string.text_cen_air_control;
                break;
            case ColorBulb:
                iconRes = R.drawable.scene_color_bulb;
                stringRes = R.string.text_color_bulb;
                break;
            case WiFiCurtain:
                iconRes = R.drawable.scene_curtain;
                stringRes = R.string.text_wifi_curtain;
                break;
            // Shares the scene_fb2 icon with FeedbackSwitch; only the name string differs.
            case WiFiSwitch:
                iconRes = R.drawable.scene_fb2;
                stringRes = R.string.text_wifi_switch;
                break;
            case LightStrip:
                iconRes = R.drawable.light_strip_real_icon;
                stringRes = R.string.text_light_strip;
                break;
            case MtAirSwitch:
                iconRes = R.drawable.mt_air_switch_icon;
                stringRes = R.string.text_mt_air_switch;
                break;
            case HotelMusicPanel:
                iconRes = R.drawable.scene_guozgee_music_panel;
                stringRes = R.string.text_hotel_music_panel;
                break;
            case Extension:
                iconRes = R.drawable.scene_extension;
                stringRes = R.string.text_slave_relay;
                break;
            case FeedbackSwitch:
                iconRes = R.drawable.scene_fb2;
                stringRes = R.string.text_fackback_fb;
                break;
            case FbSocket:
                iconRes = R.drawable.scene_fankuichazuo;
                stringRes = R.string.text_feedback_socket;
                break;
            case MacroPanel_1:
                iconRes = R.drawable.scene_macropanel_1;
                stringRes = R.string.text_slave_type_macro_panel_1;
                break;
            case MacroPanel_4:
                iconRes = R.drawable.scene_macropanel;
                stringRes = R.string.text_slave_type_macro_panel_4;
                break;
            case Wall_MacroPanel:
                iconRes = R.drawable.scene_macropane_wall;
                stringRes = R.string.text_slave_type_macro_panel_wall;
                break;
            case IOModel:
                iconRes = R.drawable.scene_io;
                stringRes = R.string.text_slave_type_io_module;
                break;
            case SmartControl:
                iconRes = R.drawable.scene_smartcontroller;
                stringRes = R.string.text_security_remote;
                break;
            // Shares the scene_curtain icon with WiFiCurtain; only the name string tells them
            // apart.
            case FbCurtain:
                iconRes = R.drawable.scene_curtain;
                stringRes = R.string.text_slave_curtain;
                break;
            case ACPanel:
                iconRes = R.drawable.scene_acpanel;
                stringRes = R.string.text_slave_acpanel;
                break;
            case SoundAlarm:
                iconRes = R.drawable.scene_soundlightsiren;
                stringRes = R.string.text_slave_siren;
                break;
            case DoorSensor:
                iconRes = R.drawable.scene_doorsensor;
                stringRes = R.string.text_door_siner;
                break;
            case MotionSensor:
                iconRes = R.drawable.scene_motionsensor;
                stringRes = R.string.text_ir_siner;
                break;
            case DoorLock:
                stringRes = R.string.text_door_lock;
                break;
            case DoorLockV2:
                stringRes = R.string.text_door_lock_v2;
                break;
            case GratiaSwitch:
                iconRes = R.drawable.scene_gratia_switch;
                stringRes = R.string.text_gratia_switch;
                break;
            case OptiLinkSwitch:
                iconRes = R.drawable.scene_opti_switch;
                stringRes = R.string.text_optilink_switch;
                break;
            case RegulateSwitch:
                iconRes = R.drawable.kaiguan;
                stringRes = R.string.text_light_switch;
                break;
            case SmokeSensor:
                iconRes = R.drawable.scene_smoke_sensor;
                stringRes = R.string.text_slave_type_smoke_sensor;
                break;
            case WaterLeakSensor:
                iconRes = R.drawable.scene_waterleak_sensor;
                stringRes = R.string.text_slave_type_waterleak_sensor;
                break;
            case ShakeSensor:
                iconRes = R.drawable.scene_shake_sensor;
                stringRes = R.string.text_slave_type_shake_sensor;
                break;
            case ThiSensor:
                iconRes = R.drawable.scene_thi_sensor;
                stringRes = R.string.text_slave_type_thi_sensor;
                break;
            case Manipulator:
                iconRes = R.drawable.scene_manipulator;
                stringRes = R.string.text_manipulator;
                break;
            case FeedbackSceneSwitch:
                iconRes = R.drawable.scene_large_broad_switch;
                stringRes = R.string.text_slave_type_fb_scene_switch;
                break;
            case OtherSecurity:
                iconRes = R.drawable.scene_qitaanfang;
                stringRes = R.string.text_other_security;
                break;
            case AirCondition:
                iconRes = R.drawable.scene_air;
                stringRes = R.string.text_ac;
                break;
            case TV:
                iconRes = R.drawable.scene_tv;
                stringRes = R.string.text_tv;
                break;
            case STB:
                iconRes = R.drawable.scene_settopbox;
                stringRes = R.string.text_stb;
                break;
            case IPTV:
                iconRes = R.drawable.iptv_bg;
                stringRes = R.string.text_iptv;
                break;
            case Dehumidifier:
                iconRes = R.drawable.scene_dehumidifier;
                stringRes = R.string.text_dehumidifier;
                break;
            case Curtain:
                iconRes = R.drawable.scene_windowscurtain;
                stringRes = R.string.text_curtain;
                break;
            case Fan:
                iconRes = R.drawable.scene_fengshan;
                stringRes = R.string.text_fan;
                break;
            case SoundBox:
                iconRes = R.drawable.scene_yinxiang;
                stringRes = R.string.text_sound_box;
                break;
            case Light:
                iconRes = R.drawable.scene_light;
                stringRes = R.string.text_rc_light;
                break;
            case AC_FAN:
                iconRes = R.drawable.scene_kongtiaoshan;
                stringRes = R.string.text_ac_fan;
                break;
            case PROJECTOR:
                iconRes = R.drawable.scene_touying;
                stringRes = R.string.text_projector;
                break;
            case AIR_PURIFIER:
                iconRes = R.drawable.scene_jinghuaqi;
                stringRes = R.string.text_air_purifire;
                break;
            case ONE_KEY:
                iconRes = R.drawable.scene_one_key_remote;
                stringRes = R.string.text_one_key;
                break;
            case ConnectModule:
                iconRes = R.drawable.scene_connect_module;
                stringRes = R.string.text_slave_type_connect_module;
                break;
            // Any AddDevType constant without its own case here lands on the generic custom icon
            // and the text_custom name, so it still renders without error.
            default:
                iconRes = R.drawable.scene_zidingyi;
                stringRes = R.string.text_custom;
                break;
        }
        // Glide loads asynchronously and replaces any pending load on the same recycled ImageView,
        // so a reused row does not keep a previous icon. skipMemoryCache(true) keeps decoded
        // images out of the memory cache, so each bind decodes again from the disk cache.
        // DiskCacheStrategy.ALL fills that disk cache with both source and transformed data.
        Glide.with(mContext).load(iconRes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemIcon);
        // The int overload of setText looks the id up as a string resource rather than showing the
        // number.
        holder.itemName.setText(stringRes);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params are applied while RecyclerView keeps
        // control of attaching the view. viewType is ignored because all rows share one layout.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.control_btn_typ_list_item, parent, false);
        return new ItemViewHolder(mContext, view);
    }

    /**
     * Looks up the two row views once per inflated layout, so binding needs no findViewById calls.
     */
    class ItemViewHolder extends com.sylarex.old.adapter.holder.ViewHolder {
        TextView itemName;
        ImageView itemIcon;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemIcon = itemView.findViewById(R.id.item_icon);
        }
    }
}
