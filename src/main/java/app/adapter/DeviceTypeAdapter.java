/*
 * Renders the add-device picker as a sectioned list. Each section shows a header with a title and
 * subtitle, followed by a run of device-type cells. Each cell is drawn with an icon and a label
 * chosen from its type. The titles, subtitles and per-section type lists run in parallel by
 * section index: the section count comes from titles, while each section's size comes from its own
 * list. A tapped cell reports its section and position to the supplied listener, which can look
 * the type up in the same lists. No section carries a footer.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.basePart.sectionrecyclerview.SectionedRecyclerViewAdapter;
import com.sylarex.old.enumdata.AddDevType;
import com.jiale.home.R;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DeviceTypeAdapter extends SectionedRecyclerViewAdapter<DeviceTypeAdapter.SectionHeaderHolder, DeviceTypeAdapter.ItemHolder, DeviceTypeAdapter.SectionFooterHolder> {

    private final Context context;
    /**
     * Indexed by section. The count of headers is taken from this array.
     */
    private final String[] titles;
    /**
     * Read at the same section index as titles, so it needs at least as many entries as titles.
     */
    private final String[] subtitles;
    /**
     * Called from every bound cell's click without a null check, so it must not be null.
     */
    private final OnDeviceItemClickListener listener;
    /**
     * The outer index is the section and the inner index is the position within it. Each inner
     * list's size is that section's item count, and it needs at least as many outer entries as
     * titles.
     */
    private final List<List<AddDevType>> sections;

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param titles      每个 section 的标题
     * @param subtitles   每个 section 的副标题
     * @param sections    每个 section 下的设备类型
     * @param listener    设备项点击监听器
     */
    public DeviceTypeAdapter(Context context, String[] titles, String[] subtitles, List<List<AddDevType>> sections, OnDeviceItemClickListener listener) {
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    protected void onBindItemViewHolder(ItemHolder itemHolder, int section, int position) {
        // Starts as the door-lock icon because the DoorLock and DoorLockV2 branches set only the
        // label and rely on this value.
        int iconId = R.drawable.scene_doorlock;
        // Not given a value here. Every branch, including the default, assigns it before it
        // reaches setText.
        int textId;

        // Looks the type up by section, then position. For example, section 1, position 2 reads
        // the third entry of the second inner list. A null entry would throw here, since switching
        // on a null enum fails.
        switch (sections.get(section).get(position)) {
            case Fan: iconId = R.drawable.scene_fengshan; textId = R.string.text_fan; break;
            case Curtain: iconId = R.drawable.scene_windowscurtain; textId = R.string.text_curtain; break;
            case AirCondition: iconId = R.drawable.scene_air; textId = R.string.text_ac; break;
            case Dehumidifier: iconId = R.drawable.scene_dehumidifier; textId = R.string.text_dehumidifier; break;
            case STB: iconId = R.drawable.scene_settopbox; textId = R.string.text_stb; break;
            case Light: iconId = R.drawable.scene_light; textId = R.string.text_rc_light; break;
            case Camera: iconId = R.drawable.scene_camera; textId = R.string.text_camera_default_name; break;
            case SoundBox: iconId = R.drawable.scene_yinxiang; textId = R.string.text_sound_box; break;
            case TV: iconId = R.drawable.scene_tv; textId = R.string.text_tv; break;
            case AC_FAN: iconId = R.drawable.scene_kongtiaoshan; textId = R.string.text_ac_fan; break;
            case PROJECTOR: iconId = R.drawable.scene_touying; textId = R.string.text_projector; break;
            case AIR_PURIFIER: iconId = R.drawable.scene_jinghuaqi; textId = R.string.text_air_purifire; break;
            case ONE_KEY: iconId = R.drawable.scene_one_key_remote; textId = R.string.text_one_key; break;
            case Thinker: iconId = R.drawable.scene_thinker; textId = R.string.thinker; break;
            case ThinkerMini: iconId = R.drawable.scene_thinker_mini; textId = R.string.thinker_mini; break;
            case ThinkerMini86: iconId = R.drawable.scene_thinker_mini_86; textId = R.string.thinker_mini86; break;
            case ThinkerPro: iconId = R.drawable.add_thinker_pro_icon; textId = R.string.thinker_pro; break;
            case WiFiSocket: iconId = R.drawable.scene_chazuo; textId = R.string.text_wifi_socket; break;
            case WallWiFiSocket: iconId = R.drawable.scene_chazuo_inwall; textId = R.string.text_wall_socket; break;
            case EUWiFiSocket: iconId = R.drawable.add_dev_eu_socket; textId = R.string.text_eu_socket; break;
            case HotelMusicPanel: iconId = R.drawable.icon_hotel_music_panel; textId = R.string.text_hotel_music_panel; break;
            case FeedbackSwitch: iconId = R.drawable.scene_fb2; textId = R.string.text_fackback_fb; break;
            case Extension: iconId = R.drawable.scene_extension; textId = R.string.text_slave_relay; break;
            case ColorBulb: iconId = R.drawable.scene_color_bulb; textId = R.string.text_color_bulb; break;
            case ConnectModule: iconId = R.drawable.scene_connect_module; textId = R.string.text_slave_type_connect_module; break;
            case CardModule: iconId = R.drawable.scene_card_module; textId = R.string.text_slave_type_card_module; break;
            case MacroPanel_1: iconId = R.drawable.scene_macropanel_1; textId = R.string.text_slave_type_macro_panel_1; break;
            case MacroPanel_4: iconId = R.drawable.scene_macropanel; textId = R.string.text_slave_type_macro_panel_4; break;
            case Wall_MacroPanel: iconId = R.drawable.scene_macropane_wall; textId = R.string.text_slave_type_macro_panel_wall; break;
            case IOModel: iconId = R.drawable.scene_io; textId = R.string.text_slave_type_io_module; break;
            case BgmMusic: iconId = R.drawable.scene_bgm; textId = R.string.text_jdplay_speaker; break;
            case SmartControl: iconId = R.drawable.scene_smartcontroller; textId = R.string.text_security_remote; break;
            case FbCurtain: iconId = R.drawable.scene_curtain; textId = R.string.text_slave_curtain; break;
            case RegulateSwitch: iconId = R.drawable.kaiguan; textId = R.string.text_light_switch; break;
            case ACPanel: iconId = R.drawable.scene_acpanel; textId = R.string.text_slave_acpanel; break;
            case Manipulator: iconId = R.drawable.scene_manipulator; textId = R.string.text_manipulator; break;
            case GasGuard: iconId = R.drawable.scene_gas; textId = R.string.text_gas_sensor; break;
            case AcManage: iconId = R.drawable.scene_ac_manager; textId = R.string.text_cen_air_control; break;
            case SmokeSensor: iconId = R.drawable.scene_smoke_sensor; textId = R.string.text_slave_type_smoke_sensor; break;
            case WaterLeakSensor: iconId = R.drawable.scene_waterleak_sensor; textId = R.string.text_slave_type_waterleak_sensor; break;
            case ShakeSensor: iconId = R.drawable.scene_shake_sensor; textId = R.string.text_slave_type_shake_sensor; break;
            case ThiSensor: iconId = R.drawable.scene_thi_sensor; textId = R.string.text_slave_type_thi_sensor; break;
            case SoundAlarm: iconId = R.drawable.scene_soundlightsiren; textId = R.string.text_slave_siren; break;
            case FbSocket: iconId = R.drawable.scene_fankuichazuo; textId = R.string.text_feedback_socket; break;
            case FeedbackSceneSwitch: iconId = R.drawable.scene_large_broad_switch; textId = R.string.text_slave_type_fb_scene_switch; break;
            case DimmerSystem: iconId = R.drawable.scene_dimmer_system; textId = R.string.text_dimmer_system; break;
            case DoorBell: iconId = R.drawable.scene_doorbell; textId = R.string.text_doorbell_default_name; break;
            case LocationBase: iconId = R.drawable.add_location_base_icon; textId = R.string.text_base_host; break;
            case SmartPI: iconId = R.drawable.scene_ykbmini; textId = R.string.text_smart_pi; break;
            case Thinker485: iconId = R.drawable.scene_thinker_485; textId = R.string.thinker_485; break;
            // No icon is assigned, so the initial door-lock icon is shown.
            case DoorLock: textId = R.string.text_door_lock; break;
            // Also keeps the initial door-lock icon and differs from DoorLock only in its label.
            case DoorLockV2: textId = R.string.text_door_lock_v2; break;
            case DoorSensor: iconId = R.drawable.scene_doorsensor; textId = R.string.text_door_siner; break;
            case MotionSensor: iconId = R.drawable.scene_motionsensor; textId = R.string.text_ir_siner; break;
            case OtherSecurity: iconId = R.drawable.scene_qitaanfang; textId = R.string.text_other_security; break;
            case IPTV: iconId = R.drawable.iptv_bg; textId = R.string.text_iptv; break;
            // ThinkerBle and ThinkerBleMini share this icon and differ only in their labels.
            case ThinkerBle: textId = R.string.text_thinker_ble; iconId = R.drawable.scene_thinker_ble; break;
            case ThinkerBleMini: textId = R.string.text_thinker_ble_mini; iconId = R.drawable.scene_thinker_ble; break;
            // Reuses the dimmer system icon with its own label.
            case VoicePanel: textId = R.string.text_voice_panel; iconId = R.drawable.scene_dimmer_system; break;
            case WiFiDoorLock: iconId = R.drawable.wifi_lock_image; textId = R.string.wifi_door_lock; break;
            case LightStrip:iconId = R.drawable.light_strip_real_icon; textId = R.string.text_light_strip; break;
            case USWiFiSocket:iconId = R.drawable.add_dev_us_socket; textId = R.string.text_us_socket; break;
            case RelayWiFiSocket:iconId = R.drawable.add_dev_relay_socket; textId = R.string.text_relay_socket; break;
            case RelaySwitch:iconId = R.drawable.icon_relay_switch; textId = R.string.text_slave_type_relay_switch; break;
            // Reuses the feedback switch icon with its own label.
            case WiFiSwitch:textId = R.string.text_wifi_switch; iconId = R.drawable.scene_fb2; break;
            // Reuses the feedback curtain icon with its own label.
            case WiFiCurtain:textId = R.string.text_wifi_curtain; iconId = R.drawable.scene_curtain; break;
            case BleDimmer: iconId = R.drawable.icon_ble_dimmer; textId = R.string.text_ble_dimmer; break;
            case GratiaSwitch:iconId = R.drawable.scene_gratia_switch; textId = R.string.text_gratia_switch; break;
            case MtAirSwitch:iconId = R.drawable.mt_air_switch_icon; textId = R.string.text_mt_air_switch; break;
            case OptiLinkSwitch:iconId = R.drawable.scene_opti_switch; textId = R.string.text_optilink_switch; break;
            // Any type not listed above shows the custom icon and custom label.
            default: iconId = R.drawable.scene_zidingyi; textId = R.string.text_custom;
        }

        // 加载图标
        Glide
                .with(context)
                .load(iconId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemHolder.iconView);

        // 设置文本
        itemHolder.nameView.setText(textId);

        // 设置点击监听
        itemHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Section and position are captured at bind time. Because the listener is replaced
                // on every bind, a recycled cell reports the values from its latest bind.
                listener.onItemClick(v, section, position);
            }
        });
    }

    @Override
    protected SectionFooterHolder onCreateSectionFooterViewHolder(ViewGroup viewGroup, int viewType) {
        // Returns no holder. hasFooterInSection is false for every section.
        return null;
    }

    /**
     * Left empty because no section has a footer.
     */
    @Override
    protected void onBindSectionFooterViewHolder(SectionFooterHolder sectionFooterHolder, int section) {

    }

    @Override
    protected void onBindSectionHeaderViewHolder(SectionHeaderHolder sectionHeaderHolder, int section) {
        // The title and subtitle come from the two arrays at the same section index.
        sectionHeaderHolder.titleView.setText(titles[section]);
        sectionHeaderHolder.subtitleView.setText(subtitles[section]);
    }

    @Override
    protected int getItemCountForSection(int section) {
        // An empty inner list gives a header with no cells beneath it.
        return sections.get(section).size();
    }

    @Override
    protected int getSectionCount() {
        // The section count comes from titles alone. For example, 3 titles means indices 0 to 2
        // are read from subtitles and sections as well.
        return titles.length;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Footers are off for every section, which matches the empty footer create and bind
        // methods.
        return false;
    }

    @Override
    protected ItemHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching it, leaving the RecyclerView to add the
        // view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_device_layout, viewGroup, false);
        // The holder gets the adapter's stored context rather than the parent's.
        return new ItemHolder(context, view);
    }

    @Override
    protected SectionHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_device_list_header, viewGroup, false);
        return new SectionHeaderHolder(context, view);
    }

    /**
     * Holds one device-type cell. Its views are looked up once here, so each bind only sets the
     * icon, label and click listener.
     */
    class ItemHolder extends ViewHolder {

        /**
         * Receives the click listener on every bind.
         */
        LinearLayout containerLayout;
        ImageView iconView;
        TextView nameView;

        public ItemHolder(Context context, View itemView) {
            super(context, itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.itemContainer);
        }
    }

    /**
     * Holds one section header with its title and subtitle views.
     */
    class SectionHeaderHolder extends ViewHolder {

        TextView titleView;
        TextView subtitleView;

        public SectionHeaderHolder(Context context, View itemView) {
            super(context, itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_text);
            subtitleView = (TextView) itemView.findViewById(R.id.sub_text);
        }
    }

    /**
     * Footer holder type required by the sectioned base adapter's generic signature.
     */
    class SectionFooterHolder extends ViewHolder {

        protected SectionFooterHolder() {
            // Passes null for both context and view, so an instance has no view to display.
            super(null, null);
        }
    }

    /**
     * Receives the tapped view along with the section index and the position within that section,
     * not a flat adapter position.
     */
    public interface OnDeviceItemClickListener {
        void onItemClick(View view, int section, int position);
    }
}
