/*
 * Maps a remote's kind to a string or drawable resource id. Learnt remotes are keyed by CustomType
 * and database remotes by DatabaseType. Null and unlisted kinds fall back to a generic entry: the
 * custom one for learnt remotes and the air conditioner one for database remotes. The
 * getCustomIcon and getDatabaseIcon methods simply delegate to their ...Res counterparts.
 */
package app.devicestate;

import com.gl.CustomType;
import com.gl.DatabaseType;
import com.jiale.home.R;

/**
 * Name and icon of each kind of learnt (custom) and database IR remote.
 */
public final class CustomNameMapper {

    private CustomNameMapper() {
    }

    public static int nameRes(CustomType type) {
        // A switch on a null enum throws, so null is handled before the switch.
        if (type == null) {
            return R.string.text_custom;
        }
        switch (type) {
            case AC:
                return R.string.text_ac;
            case AC_FAN:
                return R.string.text_ac_fan;
            case AIR_PURIFIER:
                return R.string.text_air_purifire;
            case CURTAIN:
                return R.string.text_curtain;
            case FAN:
                return R.string.text_fan;
            case IPTV:
                return R.string.text_iptv;
            case ONE_KEY:
                return R.string.text_one_key;
            case PROJECTOR:
                return R.string.text_projector;
            case RC_LIGHT:
                return R.string.text_rc_light;
            case SOUNDBOX:
                return R.string.text_sound_box;
            case STB:
                return R.string.text_stb;
            case TV:
                return R.string.text_tv;
            default:
                return R.string.text_custom;
        }
    }

    public static int getCustomIconRes(CustomType type) {
        if (type == null) {
            return R.drawable.dev_custom_online;
        }
        switch (type) {
            case AC:
                return R.drawable.dev_remote_ac_online;
            case AC_FAN:
            // Fans and AC fans share one icon but keep separate names.
            case FAN:
                return R.drawable.dev_remote_fan_online;
            case AIR_PURIFIER:
                return R.drawable.dev_remote_air_purifier_online;
            case CURTAIN:
                return R.drawable.dev_slave_curtain_online;
            case IPTV:
            // IPTV and set-top box remotes share the set-top box icon.
            case STB:
                return R.drawable.dev_remote_stb_online;
            case ONE_KEY:
                // The one-key remote uses a scene drawable rather than a device one.
                return R.drawable.scene_one_key_remote;
            case PROJECTOR:
                return R.drawable.dev_remote_projector_online;
            case RC_LIGHT:
                return R.drawable.dev_remote_light_online;
            case SOUNDBOX:
                return R.drawable.dev_remote_sound_box_online;
            case TV:
                return R.drawable.dev_remote_tv_online;
            default:
                return R.drawable.dev_custom_online;
        }
    }

    public static int getCustomIcon(CustomType type) {
        return getCustomIconRes(type);
    }

    public static int getDatabaseIconRes(DatabaseType type) {
        if (type == null) {
            // Database remotes default to the air conditioner icon. AC, null and any unlisted
            // database type all show it.
            return R.drawable.dev_remote_ac_online;
        }
        switch (type) {
            case TV:
                return R.drawable.dev_remote_tv_online;
            case STB:
            case IPTV:
                return R.drawable.dev_remote_stb_online;
            case DEHUMIDIFIER:
                // The dehumidifier uses its scene drawable.
                return R.drawable.scene_dehumidifier;
            default:
                return R.drawable.dev_remote_ac_online;
        }
    }

    public static int getDatabaseIcon(DatabaseType type) {
        return getDatabaseIconRes(type);
    }
}
