/*
 * Produces the display label for a remote key from a remote type and a key ordinal.
 * getRemoteKeyText picks one of three per-enum lookups by the LibRemoteType ordinal; each lookup
 * switches on its key enum and returns a fixed string. Fallbacks differ by method: unmatched
 * remote types and unlisted IPTV keys give "正常", the two STB cases that only break give an empty
 * string, and the TV case that only breaks gives "屏显". All ints are ordinals, so reordering any of
 * these enums changes the label a stored code resolves to.
 */
package app.command;

import com.sylarex.old.data.LibRemoteType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;

/**
 * Only static methods and no fields; nothing is cached between calls.
 */
public class KeyTextMapper {

    /**
     * remoteType indexes LibRemoteType.values() with no bounds check. Remote types other than TV,
     * STB and IPTV skip the lookup and return "正常" without reading keyType. For IRLIB_STB with
     * keyType equal to STB_OK's ordinal, the call returns getStbKeyText's label for STB_OK.
     */
    public static String getRemoteKeyText(int remoteType, int keyType) {
        String name = "正常";
        switch (LibRemoteType.values()[remoteType]) {
            case IRLIB_TV:
                name = getTvKeyText(keyType);
                break;
            case IRLIB_STB:
                name = getStbKeyText(keyType);
                break;
            case IRLIB_IPTV:
                name = getIptvKeyText(keyType);
                break;
        }
        return name;
    }

    /**
     * There is no default branch, so unlisted IPTV constants keep the initial "正常". Every case
     * shown assigns a label, so IPTV_POWER has text here although getIptvKeyIcon gives it only
     * key_switch.
     */
    public static String getIptvKeyText(int keyType) {
        String name = "正常";
        switch (DbIptvKeyType.values()[keyType]) {
            case IPTV_POWER:
                name = "电源";
                break;
            case IPTV_OK:
                name = "OK";
                break;
            case IPTV_LEFT:
                name = "左";
                break;
            case IPTV_RIGHT:
                name = "右";
                break;
            case IPTV_UP:
                name = "上";
                break;
            case IPTV_DOWN:
                name = "下";
                break;
            case IPTV_HOME:
                name = "首页";
                break;
            case IPTV_BACK:
                name = "返回";
                break;
            case IPTV_STEEING:
                name = "设置";
                break;
            case IPTV_MENU:
                name = "菜单";
                break;
            case IPTV_VOLPLUSE:
                name = "音量+";
                break;
            case IPTV_VOLMINUS:
                name = "音量-";
                break;
        }
        return name;
    }

    public static String getStbKeyText(int keyType) {
        // Starts empty, but the default branch replaces it with "正常" for unlisted constants. Only
        // STB_LIST2 and STB_LAST2, whose cases just break, return the empty string.
        String name = "";
        switch (DbStbKeyType.values()[keyType]) {
            case STB_MUTE:
                name = "静音";
                break;
            case STB_SET:
                name = "设置";
                break;
            case STB_SOUNDPLUS:
                name = "音量+";
                break;
            case STB_SOUNDMINUS:
                name = "音量-";
                break;
            case STB_MESSAGE:
                name = "信息";
                break;
            case STB_GUIDES:
                name = "导视";
                break;
            // Two pairs share a label, STB_RETURN with STB_EXIT and STB_LAST with STB_LIST, so a
            // label cannot be mapped back to one key.
            case STB_RETURN:
            case STB_EXIT:
                name = "返回";
                break;
            case STB_CHPLUS:
                name = "频道+";
                break;
            case STB_CHMINUS:
                name = "频道-";
                break;
            case STB_LAST:
            case STB_LIST:
                name = "应用";
                break;
            case STB_OK:
                name = "确认";
                break;
            case STB_LEFT:
                name = "左";
                break;
            case STB_RIGHT:
                name = "右";
                break;
            case STB_UP:
                name = "上";
                break;
            case STB_DOWN:
                name = "下";
                break;
            case STB_MENU:
                name = "菜单";
                break;
            case STB_LOVE:
                name = "喜爱";
                break;
            case STB_SOUND:
                name = "声音";
                break;
            case STB_1:
                name = "1";
                break;
            case STB_2:
                name = "2";
                break;
            case STB_3:
                name = "3";
                break;
            case STB_4:
                name = "4";
                break;
            case STB_5:
                name = "5";
                break;
            case STB_6:
                name = "6";
                break;
            case STB_7:
                name = "7";
                break;
            case STB_8:
                name = "8";
                break;
            case STB_9:
                name = "9";
                break;
            case STB_0:
                name = "0";
                break;
            case STB_TV:
                name = "电视";
                break;
            case STB_BROADCAST:
                name = "广播";
                break;
            case STB_NEWS:
                name = "资讯";
                break;
            case STB_STOCK:
                name = "股票";
                break;
            case STB_DEMAND:
                name = "点播";
                break;
            case STB_MAIL:
                name = "邮件";
                break;
            case STB_LIST2:
                break;
            case STB_UPPAGE:
                name = "上页";
                break;
            case STB_DOWNPAGE:
                name = "下页";
                break;
            // STB_WAIT gets the same label that IPTV_POWER and TV_POWER get.
            case STB_WAIT:
                name = "电源";
                break;
            case STB_GAMES:
                name = "游戏";
                break;
            case STB_LAST2:
                break;
            case STB_RED:
                name = "红";
                break;
            case STB_BLUE:
                name = "蓝";
                break;
            case STB_YELLOW:
                name = "黄";
                break;
            case STB_GREEN:
                name = "绿";
                break;
            case STB_RECORD:
                name = "录制";
                break;
            case STB_MAINPAGE:
                name = "主页";
                break;
            case STB_STOPRECORD:
                name = "停止";
                break;
            case STB_REWIND:
                name = "快退";
                break;
            case STB_FAST:
                name = "快进";
                break;
            case STB_A:
                name = "A";
                break;
            case STB_B:
                name = "B";
                break;
            case STB_C:
                name = "C";
                break;
            case STB_D:
                name = "D";
                break;
            case STB_E:
                name = "E";
                break;
            case STB_F:
                name = "F";
                break;
            case STB_PLAY:
                // The doubled backslash in the literal leaves one real backslash before the slash
                // in the returned string.
                name = "播放\\/暂停";
                break;
            case STB_KEEP1:
                name = "收藏1";
                break;
            case STB_KEEP2:
                name = "收藏2";
                break;
            case STB_KEEP3:
                name = "收藏3";
                break;
            case STB_KEEP4:
                name = "收藏4";
                break;
            case STB_KEEP5:
                name = "收藏5";
                break;
            case STB_KEEP6:
                name = "收藏6";
                break;
            default:
                name = "正常";
                break;
        }
        return name;
    }

    public static String getTvKeyText(int keyType) {
        // This preset survives only for TV_PINGXIAN, whose case breaks without assigning, and it
        // equals TV_PICTURE's label. Every other unlisted constant goes to the default "正常".
        String name = "屏显";
        switch (DbTvKeyType.values()[keyType]) {
            case TV_POWER:
                name = "电源";
                break;
            case TV_LIYIN:
                name = "丽音";
                break;
            case TV_ZHISHI:
                name = "制式";
                break;
            case TV_SLEEP:
                name = "睡眠";
                break;
            case TV_0:
                name = "0";
                break;
            case TV_1:
                name = "1";
                break;
            case TV_2:
                name = "2";
                break;
            case TV_3:
                name = "3";
                break;
            case TV_4:
                name = "4";
                break;
            case TV_5:
                name = "5";
                break;
            case TV_6:
                name = "6";
                break;
            case TV_7:
                name = "7";
                break;
            case TV_8:
                name = "8";
                break;
            case TV_9:
                name = "9";
                break;
            case TV_10:
                name = "#";
                break;
            case TV_UP:
                name = "上";
                break;
            // TV_BANYIN repeats TV_LIYIN's label, and TV_JIAOHUAN below repeats TV_JIAOTI's, so
            // these pairs show the same text.
            case TV_BANYIN:
                name = "丽音";
                break;
            case TV_MENU:
                name = "菜单";
                break;
            case TV_LEFT:
                name = "左";
                break;
            case TV_JIAOTI:
                name = "节目交替";
                break;
            case TV_DONE:
                name = "OK";
                break;
            case TV_RIGHT:
                name = "右";
                break;
            case TV_PINGXIAN:
                break;
            case TV_DOWN:
                name = "下";
                break;
            case TV_SOUNDMINES:
                name = "音量-";
                break;
            case TV_SOUNDPLUS:
                name = "音量+";
                break;
            case TV_AVTV:
                name = "信号源";
                break;
            case TV_MUTE:
                name = "静音";
                break;
            // TV_HOME and TV_BACK get labels here but have no case in KeyIcons.getTvKeyIcon.
            case TV_HOME:
                name = "首页";
                break;
            case TV_JIAOHUAN:
                name = "节目交替";
                break;
            case TV_PICTURE:
                name = "屏显";
                break;
            case TV_CHPLUS:
                name = "频道+";
                break;
            case TV_CHMINUS:
                name = "频道-";
                break;
            case TV_SOUND:
                name = "声音";
                break;
            case TV_BACK:
                name = "返回";
                break;
            default:
                name = "正常";
                break;
        }
        return name;
    }
}
