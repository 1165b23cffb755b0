package device.util;

import java.util.Locale;

public class BuildFlags {

    public static String getLocaleTag() {
        Locale currentLocale = Locale.getDefault();
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();
        // Joins language and country, e.g. "zh-CN"; a locale without a country yields "zh-", which
        // matches none of the checks below.
        return language + "-" + country;
    }

    /**
     * zh-CN（中国大陆）简体中文
     * zh-TW（中国台湾）繁体中文
     * zh-HK（中国香港）繁体中文
     */
    public static boolean isChineseLocale() {
        String tag = getLocaleTag();
        // Exact, case-sensitive match; zh-SG and plain zh return false.
        switch (tag) {
            case "zh-CN":
            case "zh-TW":
            case "zh-HK":
                return true;

            default:
                return false;
        }
    }

    public static boolean isSimplifiedChinese() {
        return "zh-CN".equals(getLocaleTag());
    }

    public static boolean isTraditionalChinese() {
        String tag = getLocaleTag();
        return "zh-TW".equals(tag) || "zh-HK".equals(tag);
    }

    /**
     * Umeng push serves phones set to Chinese, where Google's push service can't be reached.
     */
    public static boolean isUmengPushEnabled() {
        return isChineseLocale();
    }

    /**
     * Texts that come in Simplified Chinese are converted for Traditional Chinese readers.
     */
    public static boolean isTextConversionEnabled() {
        return isTraditionalChinese();
    }

    /**
     * The devices sold in the Chinese market (air switches, hotel music panels, the second door
     * lock) are offered to phones set to Chinese.
     */
    public static boolean isAdvancedDeviceEnabled() {
        return isChineseLocale();
    }

    /**
     * The IR code database of set-top boxes covers the Chinese market's boxes, so it is offered to
     * phones set to Chinese; elsewhere a set-top box is learned key by key.
     */
    public static boolean isStbDatabaseEnabled() {
        return isChineseLocale();
    }

    /**
     * Registering with a phone number, besides e-mail, is offered to phones set to Chinese.
     */
    public static boolean isExtraFeatureEnabled() {
        return isChineseLocale();
    }

    /**
     * The login screen asks for consent to the user agreement and privacy policy before it signs
     * in (its agreement box must be ticked).
     */
    public static final boolean isProtocolRequired = true;
}
