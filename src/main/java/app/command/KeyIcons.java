/*
 * Maps key codes to drawable resource ids for showing remote-control buttons. There are four
 * static lookups, one per key enum. Each takes an int, uses it as an ordinal index into that
 * enum's values() array, switches on the constant and returns an icon id. Keys without a specific
 * icon fall back to the generic key_switch drawable. The exception is getKeyIcon, where an
 * in-range constant with no case gets key_custom. The methods hold no state and can be called in
 * any order.
 */
package app.command;

import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyType;
import com.jiale.home.R;

/**
 * Has only static methods and no fields; every result is an R.drawable id.
 */
public class KeyIcons {


    /**
     * keyVal is an ordinal of KeyType, so its meaning depends on the declaration order of that
     * enum: reordering or inserting constants there changes the icon any stored value maps to.
     * With N constants, keyVal N returns key_switch while keyVal N-1 goes through the switch.
     */
    public static int getKeyIcon(int keyVal) {
        int iconRes;
        // Only the upper bound is checked; a negative keyVal still indexes the array and throws
        // ArrayIndexOutOfBoundsException.
        if (keyVal < KeyType.values().length) {
            // values() builds a fresh array on each call, so the length check and this lookup each
            // create one; both hold the same constants in the same order.
            switch (KeyType.values()[keyVal]) {
                case CTL_AVTV:
                    iconRes = R.drawable.key_avtv;
                    break;
                case CTL_EXIT:
                    iconRes = R.drawable.key_exit;
                    break;
                case CTL_RETURN:
                    iconRes = R.drawable.key_return;
                    break;

                case CTL_VOL_UP:
                    iconRes = R.drawable.key_vol_plus;
                    break;
                case CTL_VOL_DOWN:
                    iconRes = R.drawable.key_vol_minus;
                    break;
                case CTL_CH_UP:
                    iconRes = R.drawable.key_ch_plus;
                    break;
                case CTL_CH_DOWN:
                    iconRes = R.drawable.key_ch_minus;
                    break;
                case CTL_MUTE:
                    iconRes = R.drawable.key_mute;
                    break;

                case CTL_FORWARD:
                    iconRes = R.drawable.key_fastforward;
                    break;
                case CTL_BACKWARD:
                    iconRes = R.drawable.key_fastbackward;
                    break;
                case CTL_PRE:
                    iconRes = R.drawable.key_pre;
                    break;
                case CTL_NEXT:
                    iconRes = R.drawable.key_next;
                    break;
                case CTL_PLAY_STOP:
                    iconRes = R.drawable.key_play;
                    break;
                case CTL_REPEAT:
                    iconRes = R.drawable.key_repeat;
                    break;
                case CTL_RANDOM:
                    iconRes = R.drawable.key_random;
                    break;
                case CTL_MOVE_OUT:
                    iconRes = R.drawable.key_moveout;
                    break;
                case CTL_MENU:
                    iconRes = R.drawable.key_menu;
                    break;
                case CTL_COLLECT:
                    iconRes = R.drawable.key_collection;
                    break;
                case CTL_SET:
                    iconRes = R.drawable.key_setting;
                    break;
                case CTL_DEL:
                    iconRes = R.drawable.key_delete;
                    break;

                case CTL_ROUND_BTN:
                    iconRes = R.drawable.key_roundbin;
                    break;


                case CTL_AUTO:
                    iconRes = R.drawable.key_auto;
                    break;
                case CTL_O2:
                    iconRes = R.drawable.key_oxygen;
                    break;
                case CTL_WIND_SPEED:
                    iconRes = R.drawable.key_wind_speed;
                    break;
                case CTL_WIND_DIR:
                    iconRes = R.drawable.key_wind_dir;
                    break;

                // Two constants fall through to one icon here, so the drawable alone does not show
                // which of the two keys it stands for.
                case CTL_WIND:
                case CTL_WIND_CLASS:
                    iconRes = R.drawable.key_wind_class;
                    break;

                case CTL_TIME:
                    iconRes = R.drawable.key_timing;
                    break;
                case CTL_COOL_WIND:
                    iconRes = R.drawable.key_cold_wind;
                    break;
                case CTL_DRY:
                    iconRes = R.drawable.key_dry;
                    break;

                // The hot-wind and heat keys likewise share key_heat; giving either its own icon
                // needs a separate case.
                case CTL_HOT_WIND:
                case CTL_HEAT:
                    iconRes = R.drawable.key_heat;
                    break;
                case CTL_COOL:
                    iconRes = R.drawable.key_cool;
                    break;
                case CTL_MODE:
                    iconRes = R.drawable.key_mode;
                    break;
                case CTL_SLEEP:
                    iconRes = R.drawable.key_sleep;
                    break;

                case CTL_OUTLET:
                    iconRes = R.drawable.key_outlet;
                    break;
                case CTL_PLUG:
                    iconRes = R.drawable.key_plug;
                    break;

                case CTL_LIGHT:
                    iconRes = R.drawable.key_light;
                    break;
                case CTL_CURTAIN_OPEN:
                    iconRes = R.drawable.key_curtain_open;
                    break;
                case CTL_CURTAIN_STOP:
                    iconRes = R.drawable.key_curtain_stop;
                    break;
                case CTL_CURTAIN_CLOSE:
                    iconRes = R.drawable.key_curtain_close;
                    break;
                // Navigation keys use the same drawables as the IPTV, STB and TV lookups below, so
                // arrows and OK look the same across remote types.
                case CTL_OK:
                    iconRes = R.drawable.key_ok;
                    break;
                case CTL_LEFT:
                    iconRes = R.drawable.key_left;
                    break;
                case CTL_RIGHT:
                    iconRes = R.drawable.key_right;
                    break;

                case CTL_UP:
                    iconRes = R.drawable.key_up;
                    break;
                case CTL_DOWN:
                    iconRes = R.drawable.key_down;
                    break;


                case CTL_LIGHT_ON:
                    iconRes = R.drawable.key_light_on;
                    break;
                case CTL_LIGHT_OFF:
                    iconRes = R.drawable.key_light_off;
                    break;

                // Digit keys map one to one onto the num drawables, as they do in the STB and TV
                // lookups; case order here has no effect because every case breaks.
                case CTL_1:
                    iconRes = R.drawable.key_num1;
                    break;
                case CTL_2:
                    iconRes = R.drawable.key_num2;
                    break;
                case CTL_3:
                    iconRes = R.drawable.key_num3;
                    break;
                case CTL_4:
                    iconRes = R.drawable.key_num4;
                    break;
                case CTL_5:
                    iconRes = R.drawable.key_num5;
                    break;
                case CTL_6:
                    iconRes = R.drawable.key_num6;
                    break;
                case CTL_7:
                    iconRes = R.drawable.key_num7;
                    break;
                case CTL_8:
                    iconRes = R.drawable.key_num8;
                    break;
                case CTL_9:
                    iconRes = R.drawable.key_num9;
                    break;
                case CTL_0:
                    iconRes = R.drawable.key_num0;
                    break;
                case CTL_FRESH:
                    iconRes = R.drawable.key_fresh;
                    break;
                case CTL_POWER_SAVE:
                    iconRes = R.drawable.key_power_save;
                    break;
                case CTL_DEODORATE:
                    iconRes = R.drawable.key_deodorate;
                    break;
                case CTL_LED:
                    iconRes = R.drawable.key_led;
                    break;
                case CTL_HOME:
                    iconRes = R.drawable.key_home;
                    break;
                case CTL_PURITY:
                    iconRes = R.drawable.key_purity;
                    break;
                // Any constant inside the range that is not named above gets key_custom. This
                // differs from the key_switch used for out-of-range values and by the other three
                // lookups.
                default:
                    iconRes = R.drawable.key_custom;
                    break;
            }

        } else {
            // Reached only when keyVal is at or past the number of KeyType constants.
            iconRes = R.drawable.key_switch;
        }
        return iconRes;
    }

    /**
     * keyType is an ordinal of DbIptvKeyType and has no bounds check: a negative value, or one at
     * or past the constant count, throws instead of falling back.
     */
    public static int getIptvKeyIcon(int keyType) {
        // Preset so that any constant without an assignment below, such as IPTV_POWER, returns
        // key_switch.
        int iconRes = R.drawable.key_switch;
        switch (DbIptvKeyType.values()[keyType]) {
            // An empty case keeps the preset; to give this key its own icon, assign iconRes here.
            case IPTV_POWER:
                break;
            case IPTV_OK:
                iconRes = R.drawable.key_ok;
                break;
            case IPTV_LEFT:
                iconRes = R.drawable.key_left;
                break;
            case IPTV_RIGHT:
                iconRes = R.drawable.key_right;
                break;
            case IPTV_UP:
                iconRes = R.drawable.key_up;
                break;
            case IPTV_DOWN:
                iconRes = R.drawable.key_down;
                break;
            case IPTV_HOME:
                iconRes = R.drawable.key_home;
                break;
            case IPTV_BACK:
                iconRes = R.drawable.key_return;
                break;
            // Shares the settings icon with STB_SET, TV_ZHISHI and CTL_SET.
            case IPTV_STEEING:
                iconRes = R.drawable.key_setting;
                break;
            case IPTV_MENU:
                iconRes = R.drawable.key_menu;
                break;
            case IPTV_VOLPLUSE:
                iconRes = R.drawable.key_vol_plus;
                break;
            case IPTV_VOLMINUS:
                iconRes = R.drawable.key_vol_minus;
                break;
        }
        return iconRes;
    }

    /**
     * Same ordinal rule as getIptvKeyIcon: keyType must be a valid index into
     * DbStbKeyType.values(), or the lookup throws.
     */
    public static int getStbKeyIcon(int keyType) {
        // Most STB constants keep this preset. Only navigation, digits, volume, channel, mute,
        // menu, setting, return, exit and STB_LOVE get a specific icon.
        int iconRes = R.drawable.key_switch;
        switch (DbStbKeyType.values()[keyType]) {
            case STB_MUTE:
                iconRes = R.drawable.key_mute;
                break;
            case STB_SET:
                iconRes = R.drawable.key_setting;
                break;
            case STB_SOUNDPLUS:
                iconRes = R.drawable.key_vol_plus;
                break;
            case STB_SOUNDMINUS:
                iconRes = R.drawable.key_vol_minus;
                break;
            // Cases that only break all share the fallback, so STB_MESSAGE, STB_GUIDES, STB_LAST
            // and STB_SOUND render with the same icon.
            case STB_MESSAGE:
                break;
            case STB_GUIDES:
                break;
            case STB_RETURN:
                iconRes = R.drawable.key_return;
                break;
            case STB_EXIT:
                iconRes = R.drawable.key_exit;
                break;
            case STB_CHPLUS:
                iconRes = R.drawable.key_ch_plus;
                break;
            case STB_CHMINUS:
                iconRes = R.drawable.key_ch_minus;
                break;
            case STB_LAST:
                break;
            case STB_OK:
                iconRes = R.drawable.key_ok;
                break;
            case STB_LEFT:
                iconRes = R.drawable.key_left;
                break;
            case STB_RIGHT:
                iconRes = R.drawable.key_right;
                break;
            case STB_UP:
                iconRes = R.drawable.key_up;
                break;
            case STB_DOWN:
                iconRes = R.drawable.key_down;
                break;
            case STB_MENU:
                iconRes = R.drawable.key_menu;
                break;
            // STB_LOVE uses the collection icon that getKeyIcon gives CTL_COLLECT.
            case STB_LOVE:
                iconRes = R.drawable.key_collection;
                break;
            case STB_SOUND:
                break;
            case STB_1:
                iconRes = R.drawable.key_num1;
                break;
            case STB_2:
                iconRes = R.drawable.key_num2;
                break;
            case STB_3:
                iconRes = R.drawable.key_num3;
                break;
            case STB_4:
                iconRes = R.drawable.key_num4;
                break;
            case STB_5:
                iconRes = R.drawable.key_num5;
                break;
            case STB_6:
                iconRes = R.drawable.key_num6;
                break;
            case STB_7:
                iconRes = R.drawable.key_num7;
                break;
            case STB_8:
                iconRes = R.drawable.key_num8;
                break;
            case STB_9:
                iconRes = R.drawable.key_num9;
                break;
            case STB_0:
                iconRes = R.drawable.key_num0;
                break;
            // From here to the end of the switch every case only breaks, so each of these keys
            // shows key_switch, the same result as leaving them out, because the switch has no
            // default.
            case STB_TV:
                break;
            case STB_BROADCAST:
                break;
            case STB_NEWS:
                break;
            case STB_STOCK:
                break;
            case STB_DEMAND:
                break;
            case STB_MAIL:
                break;
            case STB_LIST:
                break;
            case STB_UPPAGE:
                break;
            case STB_DOWNPAGE:
                break;
            case STB_WAIT:
                break;
            case STB_GAMES:
                break;
            case STB_LAST2:
                break;
            case STB_LIST2:
                break;
            case STB_RED:
                break;
            case STB_BLUE:
                break;
            case STB_YELLOW:
                break;
            case STB_GREEN:
                break;
            case STB_RECORD:
                break;
            case STB_MAINPAGE:
                break;
            case STB_STOPRECORD:
                break;
            case STB_REWIND:
                break;
            case STB_FAST:
                break;
            case STB_A:
                break;
            case STB_B:
                break;
            case STB_C:
                break;
            case STB_D:
                break;
            case STB_E:
                break;
            case STB_F:
                break;
            case STB_PLAY:
                break;
            case STB_KEEP1:
                break;
            case STB_KEEP2:
                break;
            case STB_KEEP3:
                break;
            case STB_KEEP4:
                break;
            case STB_KEEP5:
                break;
            case STB_KEEP6:
                break;
        }
        return iconRes;
    }

    /**
     * Same ordinal rule, on DbTvKeyType. TV_HOME and TV_BACK have labels in KeyTextMapper but no
     * case here, so they get key_switch, like the empty cases.
     */
    public static int getTvKeyIcon(int keyType) {
        int iconRes = R.drawable.key_switch;
        switch (DbTvKeyType.values()[keyType]) {
            case TV_POWER:
                break;
            case TV_LIYIN:
                break;
            // TV_ZHISHI shows the settings icon and TV_PINGXIAN below shows key_mode; neither maps
            // to a drawable sharing its name, so check both when changing icons.
            case TV_ZHISHI:
                iconRes = R.drawable.key_setting;
                break;
            case TV_SLEEP:
                iconRes = R.drawable.key_sleep;
                break;
            case TV_0:
                iconRes = R.drawable.key_num0;
                break;
            case TV_1:
                iconRes = R.drawable.key_num1;
                break;
            case TV_2:
                iconRes = R.drawable.key_num2;
                break;
            case TV_3:
                iconRes = R.drawable.key_num3;
                break;
            case TV_4:
                iconRes = R.drawable.key_num4;
                break;
            case TV_5:
                iconRes = R.drawable.key_num5;
                break;
            case TV_6:
                iconRes = R.drawable.key_num6;
                break;
            case TV_7:
                iconRes = R.drawable.key_num7;
                break;
            case TV_8:
                iconRes = R.drawable.key_num8;
                break;
            case TV_9:
                iconRes = R.drawable.key_num9;
                break;
            case TV_10:
                break;
            case TV_UP:
                iconRes = R.drawable.key_up;
                break;
            case TV_BANYIN:
                break;
            case TV_MENU:
                iconRes = R.drawable.key_menu;
                break;
            case TV_LEFT:
                iconRes = R.drawable.key_left;
                break;
            case TV_JIAOTI:
                break;
            case TV_DONE:
                iconRes = R.drawable.key_ok;
                break;
            case TV_RIGHT:
                iconRes = R.drawable.key_right;
                break;
            case TV_PINGXIAN:
                iconRes = R.drawable.key_mode;
                break;
            case TV_DOWN:
                iconRes = R.drawable.key_down;
                break;
            case TV_SOUNDMINES:
                iconRes = R.drawable.key_vol_minus;
                break;
            case TV_SOUNDPLUS:
                iconRes = R.drawable.key_vol_plus;
                break;
            // TV_AVTV shares key_avtv with CTL_AVTV in getKeyIcon.
            case TV_AVTV:
                iconRes = R.drawable.key_avtv;
                break;
            case TV_MUTE:
                iconRes = R.drawable.key_mute;
                break;
            // TV_JIAOHUAN, TV_PICTURE and TV_SOUND keep key_switch, as do TV_POWER, TV_LIYIN,
            // TV_10, TV_BANYIN and TV_JIAOTI above.
            case TV_JIAOHUAN:
                break;
            case TV_PICTURE:
                break;
            case TV_CHPLUS:
                iconRes = R.drawable.key_ch_plus;
                break;
            case TV_CHMINUS:
                iconRes = R.drawable.key_ch_minus;
                break;
            case TV_SOUND:
                break;
        }
        return iconRes;
    }
}
