/*
 * Builds, restores and draws the home-screen widget's device data. Cloud device JSON is filtered
 * by main_type and sub_type into WidgetDevInfo entries, each paired with a list of WidgetKeyInfo
 * keys. buildWidgetDevs and parseWidgetDevs also store host devices under WIDGET_HOST_LIST, which
 * isSubDevOnline and getDevOnlineState later read back. Saved widget lists live in SylaRexPrefs
 * under keys ending in a home id. getDevIcon, getKeyIcon and the set*Views methods map the same
 * main_type/sub_type pairs to drawables and switch slots, so a device type added in one switch
 * must be added to the others too.
 */
package app.widget2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.old.data.Global;
import com.sylarex.old.enumdata.BulbModeType;
import com.sylarex.smartPartner.more.appWidget.bean.CloudDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.CloundSceneInfo;
import com.sylarex.smartPartner.more.appWidget.bean.GetDeviceResult;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetDevInfo;
import com.sylarex.smartPartner.more.appWidget.bean.WidgetKeyInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiale.home.R;

import app.command.KeyIcons;
import app.devicestate.CustomNameMapper;
import app.devicestate.DeviceIconHelper;
import app.util5.SylaRexPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers. All persistent state is in SylaRexPrefs and the shared
 * Global object, so results depend on what earlier calls wrote there.
 */
public class WidgetUtil {
   /**
    * Finds the launcher activity of packageName. It asks PackageManager for every activity that
    * answers ACTION_MAIN with CATEGORY_LAUNCHER and keeps the first whose package matches. Returns
    * null when the package has no such activity; otherwise it returns the same query intent with
    * its component pinned to that class. FLAG_ACTIVITY_NEW_TASK is set because Android needs it
    * when startActivity is called from a Context that is not an Activity.
    */
   public static Intent getLaunchIntent(Context context, String packageName) {
      PackageManager pm = context.getPackageManager();
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // The query matches launcher activities of every installed package, not just the one asked
      // for, so the loop below does the package filtering.
      List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

      String className = null;
      // Scans in the order PackageManager returns. The break keeps the first match when a package
      // exposes more than one launcher activity.
      for(int i = 0; i < list.size(); ++i) {
         ResolveInfo info = list.get(i);
         if (info.activityInfo.packageName.equals(packageName)) {
            className = info.activityInfo.name;
            break;
         }
      }

      // className stays null when nothing matched, so this one test covers both a missing package
      // and a package with no launcher activity.
      if (TextUtils.isEmpty(className)) {
         return null;
      } else {
         // The component is set on the intent that was used for the query, so the returned intent
         // keeps ACTION_MAIN, the launcher category and both flags.
         intent.setComponent(new ComponentName(packageName, className));
         return intent;
      }
   }

   /**
    * Reads the scene list cached for one home from the key WIDGET_SCENE_LIST followed by homeId;
    * for example, homeId "42" reads WIDGET_SCENE_LIST42. When nothing is stored, the "" default
    * fails the isEmpty test and the new empty list is returned, so callers always get a list they
    * can size.
    */
   public static List<CloundSceneInfo> loadSceneList(Context context, String homeId) {
      List<CloundSceneInfo> list = new ArrayList<>();
      String infoJson = SylaRexPrefs.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
      if (!TextUtils.isEmpty(infoJson)) {
         Gson gson = new Gson();
         // Gson needs the TypeToken subclass to keep the List<CloundSceneInfo> element type.
         // Passing a raw List class would give generic maps instead of scene objects.
         list = gson.fromJson(infoJson, new TypeToken<List<CloundSceneInfo>>() {
         }.getType());
      }

      Log.e("getCtrlSceneList", "list.size() =  " + list.size());
      return list;
   }

   /**
    * Picks the device-list drawable from main_type and sub_type, starting from add_icon. That
    * default is kept for any main_type or slave sub_type not listed below. custom, sylarex and
    * database sub_types are turned into enum constants by ordinal and passed to the mapper
    * helpers. Slave sub_types are matched directly against fixed numbers, with several numbers
    * sharing one drawable.
    */
   public static int getDevIcon(CloudDevInfo devInfo) {
      int icon = R.drawable.add_icon;
      switch(devInfo.main_type) {
         case "custom":
            // sub_type is used as a CustomType ordinal. Values at or past the enum's length fall
            // back to CustomType.CUSTOM instead of indexing past the end. For example, with an
            // enum of four constants, sub_type 7 maps to CUSTOM.
            icon = CustomNameMapper.getCustomIcon(devInfo.sub_type < CustomType.values().length ? CustomType.values()[devInfo.sub_type] : CustomType.CUSTOM);
            break;
         case "slave":
            // Slave numbers are grouped by shared drawable: 17, 49 and 65 share fb1; 50 and 66
            // share fb2; 51 and 67 share fb3; 52, 58 and 68 share dev_slave_io_module_online. Any
            // slave value not listed keeps add_icon.
            switch(devInfo.sub_type) {
               case 17:
               case 49:
               case 65:
                  icon = R.drawable.dev_slave_fb1_online;
                  break;
               case 24:
                  icon = R.drawable.dev_slave_connect_module_online;
                  break;
               case 97:
                  icon = R.drawable.dev_slave_curtain_online;
                  break;
               case 145:
                  icon = R.drawable.dev_slave_ac_panel_online;
                  break;
               case 48:
                  icon = R.drawable.dev_slave_manipulator_online;
                  break;
               case 50:
               case 66:
                  icon = R.drawable.dev_slave_fb2_online;
                  break;
               case 51:
               case 67:
                  icon = R.drawable.dev_slave_fb3_online;
                  break;
               case 52:
               case 58:
               case 68:
                  icon = R.drawable.dev_slave_io_module_online;
                  break;
               case 55:
                  icon = R.drawable.dev_slave_fb_switch_with_scenario1_online;
                  break;
               case 56:
                  icon = R.drawable.dev_slave_fb_switch_with_scenario2_online;
                  break;
               case 57:
                  icon = R.drawable.dev_slave_fb_switch_with_scenario3_online;
                  break;
               default:
                  break;
            }
            break;
         case "sylarex": {
            // RESERVE is the fallback when sub_type lies past the end of SylarexType, so an
            // unlisted sub type still gets an icon instead of an array index exception.
            SylarexType type = SylarexType.RESERVE;
            if (devInfo.sub_type < SylarexType.values().length) {
               type = SylarexType.values()[devInfo.sub_type];
            }

            // The second argument is true only when this device's md5 equals
            // Global.homeInfo.mCtrlCenter, so DeviceIconHelper learns whether this device is the
            // home's control center. Global.homeInfo must be non-null here.
            icon = DeviceIconHelper.getDeviceIcon(type, TextUtils.equals(devInfo.md5, Global.homeInfo.mCtrlCenter));
            break;
         }
         case "database":
            // Follows the same ordinal-with-fallback rule as the custom branch, using DatabaseType
            // and its RESERVE constant.
            icon = CustomNameMapper.getDatabaseIcon(devInfo.sub_type < DatabaseType.values().length ? DatabaseType.values()[devInfo.sub_type] : DatabaseType.RESERVE);
            break;
         default:
            break;
      }

      return icon;
   }

   /**
    * Builds the default key list for one device, chosen by main_type and then sub_type. Unlisted
    * combinations return an empty list. Each WidgetKeyInfo gets a label, a drawable or icon index,
    * two small numbers and false. The third number is 0 for infrared keys and counts up from 1 for
    * switch ways. The fourth is the code that getKeyIcon later reads as keyType, so the codes used
    * here and the lookups there must agree for every device type.
    */
   private static List<WidgetKeyInfo> buildKeyInfos(Context context, CloudDevInfo devInfo) {
      List<WidgetKeyInfo> list = new ArrayList<>();
      switch(devInfo.main_type) {
         case "custom":
            switch(devInfo.sub_type) {
               case 0:
                  // keys of a user-defined remote are read from the native library
                  Global.soLib.rcHandle.thinkerKeyGetReq(Global.homeInfo.mHomeId, devInfo.device_id);
                  // The list is read right after the request above. Each native KeyInfo becomes
                  // one key: its name, the ordinal of its mIcon as the icon, 0, and its own mKeyId
                  // as the code. getKeyIcon resolves that icon ordinal through KeyIcons.getKeyIcon
                  // for this sub type.
                  for (KeyInfo keyInfo : Global.soLib.rcHandle.getKeyList(Global.homeInfo.mHomeId, devInfo.device_id)) {
                     list.add(new WidgetKeyInfo(keyInfo.mName, keyInfo.mIcon.ordinal(), 0, keyInfo.mKeyId, false));
                  }
                  break;
               case 2:
                  // Every key of this infrared remote stores KeyType ordinal + 1 as its code.
                  // getKeyIcon subtracts one for custom sub types other than 0, so the offset must
                  // change in both places together. For example, if CTL_SWITCH has ordinal 0, the
                  // key stores 1 and getKeyIcon asks KeyIcons for icon 0.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.key_avtv, 0, KeyType.CTL_AVTV.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_up, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_screen), R.drawable.key_mode, 0, KeyType.CTL_MODE.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.key_sleep, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                  // The digit keys use the literal digit as their label instead of a string
                  // resource, and they are appended after the control keys. The list keeps
                  // insertion order.
                  list.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, KeyType.CTL_1.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, KeyType.CTL_2.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, KeyType.CTL_3.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, KeyType.CTL_4.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, KeyType.CTL_5.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, KeyType.CTL_6.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, KeyType.CTL_7.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, KeyType.CTL_8.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, KeyType.CTL_9.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, KeyType.CTL_0.ordinal() + 1, false));
                  break;
               case 3:
                  // Shares most labels with sub type 2, but starts with the standby key and adds
                  // favourite, return and exit. Each code is again KeyType ordinal + 1.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.key_collection, 14, KeyType.CTL_COLLECT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.key_exit, 0, KeyType.CTL_EXIT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, KeyType.CTL_1.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, KeyType.CTL_2.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, KeyType.CTL_3.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, KeyType.CTL_4.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, KeyType.CTL_5.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, KeyType.CTL_6.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, KeyType.CTL_7.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, KeyType.CTL_8.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, KeyType.CTL_9.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, KeyType.CTL_0.ordinal() + 1, false));
                  break;
               case 4:
                  // Three curtain keys, in the order open, stop, close, each coded as KeyType
                  // ordinal + 1.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 0, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 0, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 0, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, false));
                  break;
               case 5:
                  // Sub types 5 and 9 both start with switch, wind speed, wind direction and wind
                  // class. Sub type 5 then ends with timing. Sub type 9 adds O2, timing, cool
                  // wind, mute, LED and heat.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_class), R.drawable.key_wind_class, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                  break;
               case 6:
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_move_out), R.drawable.key_moveout, 0, KeyType.CTL_MOVE_OUT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_repeat), R.drawable.key_repeat, 0, KeyType.CTL_REPEAT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_random), R.drawable.key_random, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                  break;
               case 7:
                  // Separate on and off keys, both coded as KeyType ordinal + 1.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_light_on), R.drawable.key_light_on, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_light_off), R.drawable.key_light_off, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));
                  break;
               case 8:
               // Sub types 8 and 10 fall through to one shared list of power, setting, navigation,
               // home, back, menu and volume keys.
               case 10:
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, KeyType.CTL_SET.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, KeyType.CTL_OK.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.key_exit, 0, KeyType.CTL_HOME.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                  break;
               case 9:
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_class), R.drawable.key_wind_class, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_o2), R.drawable.key_oxygen, 0, KeyType.CTL_O2.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_cool_wind), R.drawable.key_cold_wind, 0, KeyType.CTL_COOL_WIND.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.key_led, 0, KeyType.CTL_LED.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_heat), R.drawable.key_heat, 0, KeyType.CTL_HOT_WIND.ordinal() + 1, false));
                  break;
               case 11:
                  // Sub type 11's keys cover switch, auto, up and down, sleep, timing, wind speed
                  // and a set of mode toggles, all coded as KeyType ordinal + 1.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ac_mode_auto), R.drawable.key_auto, 0, KeyType.CTL_AUTO.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, KeyType.CTL_UP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_sleep), R.drawable.key_sleep, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_timing), R.drawable.key_timing, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_o2), R.drawable.key_oxygen, 0, KeyType.CTL_O2.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_light), R.drawable.key_led, 0, KeyType.CTL_LED.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_fresh), R.drawable.key_fresh, 0, KeyType.CTL_FRESH.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_power_save), R.drawable.key_power_save, 0, KeyType.CTL_POWER_SAVE.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_purity), R.drawable.key_purity, 0, KeyType.CTL_PURITY.ordinal() + 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ctl_deodorate), R.drawable.key_deodorate, 0, KeyType.CTL_DEODORATE.ordinal() + 1, false));
                  break;
               case 12:
                  // Sub type 12 gets a single switch key.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                  break;
               default:
                  break;
            }
            break;
         case "slave":
            // Slave switch panels take key names from devInfo.fbs only when fbs has exactly as
            // many entries as the panel has ways. Any other size, null included, gives the default
            // switch label for every way. The third and fourth arguments both run from 1 to n.
            // setFb2SwitchViews turns the first into sw1 to sw4, and getKeyIcon turns the second
            // into key_a to key_d.
            switch(devInfo.sub_type) {
               case 17:
               case 49:
               case 55:
               case 65: {
                  List<CloudDevInfo.FbsCategory> fbs1 = devInfo.fbs;
                  if (fbs1 != null && fbs1.size() == 1) {
                     // Even within a matching fbs, an entry whose name is null or empty falls back
                     // to the default switch label. For example, an fbs of size 1 named "Hall"
                     // gives "Hall", and one with no name gives text_default_switch.
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                  }
                  break;
               }
               case 50:
               case 56:
               case 66: {
                  List<CloudDevInfo.FbsCategory> fbs2 = devInfo.fbs;
                  // Exactly two entries are required. For example, a sub type 50 device whose fbs
                  // holds three entries gets two default-labelled keys, not the first two names.
                  if (fbs2 != null && fbs2.size() == 2) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                  }
                  break;
               }
               case 51:
               case 57:
               case 67: {
                  List<CloudDevInfo.FbsCategory> fbs3 = devInfo.fbs;
                  // Three-way panels need exactly three fbs entries and use the a, b and c
                  // drawables for ways 1 to 3.
                  if (fbs3 != null && fbs3.size() == 3) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                  }
                  break;
               }
               case 58:
               case 68: {
                  List<CloudDevInfo.FbsCategory> fbs4 = devInfo.fbs;
                  // Sub types 58 and 68 build four ways with the same fb2 drawables as the other
                  // panels. getDevIcon still shows them with the io module icon, as it does for
                  // 52.
                  if (fbs4 != null && fbs4.size() == 4) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(3).name, R.drawable.homequick_fb2_d_off, 4, 4, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                  }
                  break;
               }
               // Sub type 52 builds four ways like 58 and 68, but with the homequick_io drawables.
               // setUpSwitchView sends it to setIoSwitchViews rather than setFb2SwitchViews.
               case 52: {
                  Log.e("WidgetUtil", "getDevKey: 4路IO模块");
                  List<CloudDevInfo.FbsCategory> fbsIo = devInfo.fbs;
                  if (fbsIo != null && fbsIo.size() == 4) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_io1_normal, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_io2_normal, 2, 2, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(2).name, R.drawable.homequick_io3_normal, 3, 3, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(3).name, R.drawable.homequick_io4_normal, 4, 4, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io2_normal, 2, 2, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io3_normal, 3, 3, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_io4_normal, 4, 4, false));
                  }
                  break;
               }
               case 48:
                  Log.e("WidgetUtil", "getDevKey: 机械手分机");
                  // Sub type 48 gets one key with 1 and code 0. setUpSwitchView draws it from
                  // property.sw directly, so neither number affects how it is shown there.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch_off, 1, 0, false));
                  break;
               case 97:
                  // Curtain keys here are numbered 1, 2 and 3 rather than KeyType codes. That
                  // matches getKeyIcon for slave 97, which maps 1 to open, 2 to stop and any other
                  // code to close.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 1, 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 2, 2, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 3, 3, false));
                  break;
               case 145:
                  // Five keys numbered 1 to 5. getKeyIcon for slave 145 maps them back to switch,
                  // mode, wind_dir, up and down, which agrees with the key_wind_dir drawable given
                  // here to the wind-speed label.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 1, 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_model), R.drawable.key_mode, 2, 2, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_dir, 3, 3, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.key_up, 4, 4, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.key_down, 5, 5, false));
                  break;
               default:
                  break;
            }
            break;
         case "sylarex":
            switch(devInfo.sub_type) {
               case 3:
               case 7:
                  // Sylarex sub types 3 and 7 get one key with code 0. setUpSwitchView draws them
                  // from property.sw and always labels the slot with the default switch text.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 1, 0, false));
                  break;
               case 12:
                  // Curtain keys for sylarex 12 use codes 1 to 3, which getKeyIcon maps to open,
                  // stop and close.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_open), R.drawable.key_curtain_open, 1, 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_stop), R.drawable.key_curtain_stop, 2, 2, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_curtain_close), R.drawable.key_curtain_close, 3, 3, false));
                  break;
               case 14:
               case 16:
                  // Bulb sub types 14 and 16 number their keys 1 to 11 and use
                  // BulbModeType.getMode() as the code. getKeyIcon gives key_switch only to the
                  // code equal to SWITCH.getMode(); every mode key gets key_collection.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.key_switch, 1, BulbModeType.SWITCH.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_dinner_mode), R.drawable.key_collection, 2, BulbModeType.DINNER.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sunlight_mode), R.drawable.key_collection, 3, BulbModeType.SUNLIGHT.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_reading_mode), R.drawable.key_collection, 4, BulbModeType.READING.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_movie_mode), R.drawable.key_collection, 5, BulbModeType.MOVIE.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_sleep_mode), R.drawable.key_collection, 6, BulbModeType.SLEEP.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_chang_mode), R.drawable.key_collection, 7, BulbModeType.THREE_CHANGE.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_3_flash_mode), R.drawable.key_collection, 8, BulbModeType.THREE_FLASH.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_chang_mode), R.drawable.key_collection, 9, BulbModeType.SEVEN_CHANGE.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_flash_mode), R.drawable.key_collection, 10, BulbModeType.SEVEN_FLASH.getMode(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_bulb_7_gradient_mode), R.drawable.key_collection, 11, BulbModeType.SEVEN_GRADIENT.getMode(), false));
                  break;
               case 17: {
                  // Sylarex 17 to 20 repeat the slave panel rule for one to four ways, including
                  // the exact-size requirement on fbs and the name fallback.
                  List<CloudDevInfo.FbsCategory> fbs1 = devInfo.fbs;
                  if (fbs1 != null && fbs1.size() == 1) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                  }
                  break;
               }
               case 18: {
                  List<CloudDevInfo.FbsCategory> fbs2 = devInfo.fbs;
                  if (fbs2 != null && fbs2.size() == 2) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                  }
                  break;
               }
               case 19: {
                  List<CloudDevInfo.FbsCategory> fbs3 = devInfo.fbs;
                  if (fbs3 != null && fbs3.size() == 3) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                  }
                  break;
               }
               case 20: {
                  List<CloudDevInfo.FbsCategory> fbs4 = devInfo.fbs;
                  if (fbs4 != null && fbs4.size() == 4) {
                     WidgetKeyInfo info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(0).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(0).name, R.drawable.homequick_fb2_a_off, 1, 1, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(1).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(1).name, R.drawable.homequick_fb2_b_off, 2, 2, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(2).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(2).name, R.drawable.homequick_fb2_c_off, 3, 3, false);
                     list.add(info1);
                     info1 = new WidgetKeyInfo(TextUtils.isEmpty(devInfo.fbs.get(3).name) ? context.getString(R.string.text_default_switch) : devInfo.fbs.get(3).name, R.drawable.homequick_fb2_d_off, 4, 4, false);
                     list.add(info1);
                  } else {
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                     list.add(new WidgetKeyInfo(context.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                  }
                  break;
               }
               default:
                  break;
            }
            break;
         case "database":
            // Database devices code their keys differently per sub type. Sub type 1 uses the fixed
            // codes 1 to 6, 2 uses DbTvKeyType ordinals, 3 uses DbStbKeyType ordinals and 7 uses
            // DbIptvKeyType ordinals, none with the +1 used for custom devices. getKeyIcon mirrors
            // this, sending 2, 3 and 7 to getTvKeyIcon, getStbKeyIcon and getIptvKeyIcon.
            switch(devInfo.sub_type) {
               case 1:
                  // Codes 1 to 6 in this order match getKeyIcon's chain for database sub type 1: 1
                  // switch, 2 mode, 3 wind_dir, 4 wind_speed, 5 up and anything else down.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, 1, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_model), R.drawable.key_mode, 0, 2, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_dir), R.drawable.key_wind_dir, 0, 3, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_manual_wind_speed), R.drawable.key_wind_speed, 0, 4, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tem_up), R.drawable.key_up, 0, 5, false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tem_down), R.drawable.key_down, 0, 6, false));
                  break;
               case 2:
                  // The ordinal is passed unchanged, so the value stored for, say, TV_MUTE is
                  // exactly the value getTvKeyIcon receives later.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, DbTvKeyType.TV_POWER.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, DbTvKeyType.TV_MUTE.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_tv_avtv), R.drawable.key_avtv, 0, DbTvKeyType.TV_AVTV.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbTvKeyType.TV_SOUNDPLUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbTvKeyType.TV_SOUNDMINES.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, DbTvKeyType.TV_CHPLUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, DbTvKeyType.TV_CHMINUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbTvKeyType.TV_DONE.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbTvKeyType.TV_LEFT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbTvKeyType.TV_RIGHT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbTvKeyType.TV_UP.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbTvKeyType.TV_DOWN.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbTvKeyType.TV_BACK.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbTvKeyType.TV_MENU.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_mode), R.drawable.key_setting, 0, DbTvKeyType.TV_ZHISHI.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_home), R.drawable.key_home, 0, DbTvKeyType.TV_HOME.ordinal(), false));
                  list.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, DbTvKeyType.TV_1.ordinal(), false));
                  list.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, DbTvKeyType.TV_2.ordinal(), false));
                  list.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, DbTvKeyType.TV_3.ordinal(), false));
                  list.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, DbTvKeyType.TV_4.ordinal(), false));
                  list.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, DbTvKeyType.TV_5.ordinal(), false));
                  list.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, DbTvKeyType.TV_6.ordinal(), false));
                  list.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, DbTvKeyType.TV_7.ordinal(), false));
                  list.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, DbTvKeyType.TV_8.ordinal(), false));
                  list.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, DbTvKeyType.TV_9.ordinal(), false));
                  list.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, DbTvKeyType.TV_0.ordinal(), false));
                  break;
               case 3:
                  // Set-top keys use DbStbKeyType ordinals with no offset. The labels follow the
                  // custom sub type 3 list, including the favourite key.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_stb_wait), R.drawable.key_switch, 0, DbStbKeyType.STB_WAIT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_mute), R.drawable.key_mute, 0, DbStbKeyType.STB_MUTE.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, DbStbKeyType.STB_SET.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbStbKeyType.STB_SOUNDPLUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbStbKeyType.STB_SOUNDMINUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_plus), R.drawable.key_ch_plus, 0, DbStbKeyType.STB_CHPLUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_ch_minus), R.drawable.key_ch_minus, 0, DbStbKeyType.STB_CHMINUS.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbStbKeyType.STB_OK.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbStbKeyType.STB_LEFT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbStbKeyType.STB_RIGHT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbStbKeyType.STB_UP.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbStbKeyType.STB_DOWN.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbStbKeyType.STB_MENU.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_favourite), R.drawable.key_collection, 14, DbStbKeyType.STB_LOVE.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbStbKeyType.STB_RETURN.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_exit), R.drawable.key_exit, 0, DbStbKeyType.STB_EXIT.ordinal(), false));
                  list.add(new WidgetKeyInfo("1", R.drawable.key_num1, 0, DbStbKeyType.STB_1.ordinal(), false));
                  list.add(new WidgetKeyInfo("2", R.drawable.key_num2, 0, DbStbKeyType.STB_2.ordinal(), false));
                  list.add(new WidgetKeyInfo("3", R.drawable.key_num3, 0, DbStbKeyType.STB_3.ordinal(), false));
                  list.add(new WidgetKeyInfo("4", R.drawable.key_num4, 0, DbStbKeyType.STB_4.ordinal(), false));
                  list.add(new WidgetKeyInfo("5", R.drawable.key_num5, 0, DbStbKeyType.STB_5.ordinal(), false));
                  list.add(new WidgetKeyInfo("6", R.drawable.key_num6, 0, DbStbKeyType.STB_6.ordinal(), false));
                  list.add(new WidgetKeyInfo("7", R.drawable.key_num7, 0, DbStbKeyType.STB_7.ordinal(), false));
                  list.add(new WidgetKeyInfo("8", R.drawable.key_num8, 0, DbStbKeyType.STB_8.ordinal(), false));
                  list.add(new WidgetKeyInfo("9", R.drawable.key_num9, 0, DbStbKeyType.STB_9.ordinal(), false));
                  list.add(new WidgetKeyInfo("0", R.drawable.key_num0, 0, DbStbKeyType.STB_0.ordinal(), false));
                  break;
               case 7:
                  // IPTV keys use DbIptvKeyType ordinals with no offset. The labels follow the
                  // custom 8 and 10 list.
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_ir_lib_label_switch), R.drawable.key_switch, 0, DbIptvKeyType.IPTV_POWER.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_setting), R.drawable.key_setting, 0, DbIptvKeyType.IPTV_STEEING.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_ok), R.drawable.key_ok, 0, DbIptvKeyType.IPTV_OK.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_left), R.drawable.key_left, 0, DbIptvKeyType.IPTV_LEFT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_right), R.drawable.key_right, 0, DbIptvKeyType.IPTV_RIGHT.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_up), R.drawable.key_up, 0, DbIptvKeyType.IPTV_UP.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.default_tv_down), R.drawable.key_down, 0, DbIptvKeyType.IPTV_DOWN.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_app_home), R.drawable.key_exit, 0, DbIptvKeyType.IPTV_HOME.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_back), R.drawable.key_return, 0, DbIptvKeyType.IPTV_BACK.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_menu), R.drawable.key_menu, 0, DbIptvKeyType.IPTV_MENU.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_plus), R.drawable.key_vol_plus, 0, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(), false));
                  list.add(new WidgetKeyInfo(context.getString(R.string.text_default_tv_vol_minus), R.drawable.key_vol_minus, 0, DbIptvKeyType.IPTV_VOLMINUS.ordinal(), false));
                  break;
               default:
                  break;
            }
            break;
         default:
            break;
      }

      // Any unlisted main_type or sub_type reaches here with the list still empty.
      return list;
   }

   /**
    * Returns 1 for online and 0 otherwise. custom and database devices are judged through their
    * host with isSubDevOnline, which reads the stored host list. slave and sylarex devices use
    * their own property. Any other main_type gives 0.
    */
   public static int getDevOnlineState(Context context, CloudDevInfo devInfo) {
      int online = 0;
      switch(devInfo.main_type) {
         case "custom":
         case "database":
            if (isSubDevOnline(context, devInfo)) {
               online = 1;
            }
            break;
         case "slave":
         case "sylarex":
            // Slave and sylarex devices carry their own status; a missing property counts as
            // offline.
            if (devInfo.property != null && devInfo.property.status == 1) {
               // Only a status of exactly 1 counts; 0 or any other value leaves online at 0.
               online = 1;
            }
            break;
         default:
            break;
      }

      return online;
   }

   /**
    * Reads the host list written by saveHostList. Both a key that was never written and the ""
    * that saveHostList stores for no hosts pass the isEmpty check and give a new empty list.
    */
   private static List<CloudDevInfo> loadHostDevList(Context context) {
      List<CloudDevInfo> list = new ArrayList<>();
      String infoJson = SylaRexPrefs.getString(context, "WIDGET_HOST_LIST", "");
      if (!TextUtils.isEmpty(infoJson)) {
         Gson gson = new Gson();
         list = gson.fromJson(infoJson, new TypeToken<List<CloudDevInfo>>() {
         }.getType());
      }

      return list;
   }

   /**
    * Maps a saved key back to a drawable from the device type and the key's keyType, the code that
    * buildKeyInfos stored. Every branch returns, and unlisted main types and sub types get
    * key_switch. The nested ternaries treat their last value as a catch-all. For example, for
    * slave 51, keyType 1 gives key_a, 2 gives key_b and any other value, 3 included, gives key_c.
    */
   public static int getKeyIcon(CloudDevInfo devInfo, WidgetKeyInfo keyInfo) {
      int keyType = keyInfo.keyType;
      switch(devInfo.main_type) {
         case "custom":
            // Keys of custom sub type 0 carry the native icon ordinal in icon and are looked up by
            // it. Other custom keys stored KeyType ordinal + 1, so subtracting one recovers the
            // ordinal; a stored keyType of 1 asks KeyIcons for 0.
            return devInfo.sub_type == 0 ? KeyIcons.getKeyIcon(keyInfo.icon) : KeyIcons.getKeyIcon(keyType - 1);
         case "slave":
            switch(devInfo.sub_type) {
               case 17:
               case 49:
               case 55:
               case 65:
                  // One-way panels always show key_a, whatever keyType holds.
                  return R.drawable.key_a;
               case 48:
                  return R.drawable.key_switch;
               case 50:
               case 56:
               case 66:
                  return keyType == 1 ? R.drawable.key_a : R.drawable.key_b;
               case 51:
               case 57:
               case 67:
                  return keyType == 1 ? R.drawable.key_a : (keyType == 2 ? R.drawable.key_b : R.drawable.key_c);
               case 52:
               case 58:
               case 68:
                  return keyType == 1 ? R.drawable.key_a : (keyType == 2 ? R.drawable.key_b : (keyType == 3 ? R.drawable.key_c : R.drawable.key_d));
               case 97:
                  return keyType == 1 ? R.drawable.key_curtain_open : (keyType == 2 ? R.drawable.key_curtain_stop : R.drawable.key_curtain_close);
               case 145:
                  // keyType 1 to 4 give switch, mode, wind_dir and up; 5 and any other value give
                  // down.
                  return keyType == 1 ? R.drawable.key_switch : (keyType == 2 ? R.drawable.key_mode : (keyType == 3 ? R.drawable.key_wind_dir : (keyType == 4 ? R.drawable.key_up : R.drawable.key_down)));
               default:
                  return R.drawable.key_switch;
            }
         case "sylarex":
            switch(devInfo.sub_type) {
               case 3:
               case 7:
                  return R.drawable.key_switch;
               case 12:
                  return keyType == 1 ? R.drawable.key_curtain_open : (keyType == 2 ? R.drawable.key_curtain_stop : R.drawable.key_curtain_close);
               case 14:
               case 16:
                  // Only the SWITCH mode code gets key_switch; every other bulb mode code falls to
                  // key_collection.
                  return keyType == BulbModeType.SWITCH.getMode() ? R.drawable.key_switch : R.drawable.key_collection;
               case 17:
                  return R.drawable.key_a;
               case 18:
                  return keyType == 1 ? R.drawable.key_a : R.drawable.key_b;
               case 19:
                  return keyType == 1 ? R.drawable.key_a : (keyType == 2 ? R.drawable.key_b : R.drawable.key_c);
               case 20:
                  return keyType == 1 ? R.drawable.key_a : (keyType == 2 ? R.drawable.key_b : (keyType == 3 ? R.drawable.key_c : R.drawable.key_d));
               default:
                  return R.drawable.key_switch;
            }
         case "database":
            switch(devInfo.sub_type) {
               case 1:
                  // This chain matches the codes 1 to 6 that buildKeyInfos stores for database sub
                  // type 1. A code of 6, or any unlisted value, gives key_down.
                  return keyType == 1 ? R.drawable.key_switch : (keyType == 2 ? R.drawable.key_mode : (keyType == 3 ? R.drawable.key_wind_dir : (keyType == 4 ? R.drawable.key_wind_speed : (keyType == 5 ? R.drawable.key_up : R.drawable.key_down))));
               case 2:
                  // TV, set-top and IPTV codes are raw enum ordinals, so each is resolved by its
                  // matching KeyIcons helper.
                  return KeyIcons.getTvKeyIcon(keyType);
               case 3:
                  return KeyIcons.getStbKeyIcon(keyType);
               case 7:
                  return KeyIcons.getIptvKeyIcon(keyType);
               default:
                  return R.drawable.key_switch;
            }
         default:
            return R.drawable.key_switch;
      }
   }

   /**
    * Loads the saved widget devices of the chosen home. The key is WIDGET_DEV_LIST followed by the
    * stored CHOOSE_HOME_ID, the same key parseWidgetDevs rewrites. With no chosen home stored, the
    * suffix is empty and the key is just WIDGET_DEV_LIST. Nothing stored gives a new empty list.
    */
   public static List<WidgetDevInfo> loadQuickCtrlDevs(Context context) {
      Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: ");
      List<WidgetDevInfo> list = new ArrayList<>();
      String infoJson = SylaRexPrefs.getString(context, "WIDGET_DEV_LIST" + SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", ""), "");
      if (!TextUtils.isEmpty(infoJson)) {
         Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: 111");
         Gson gson = new Gson();
         list = gson.fromJson(infoJson, new TypeToken<List<WidgetDevInfo>>() {
         }.getType());
      }

      return list;
   }

   /**
    * Chooses between four drawables on two flags: isWhite picks the white set, and auto picks the
    * automatic scene icon within that set. For example, isWhite false with auto true gives
    * icon_auto_scene.
    */
   public static int getSceneIcon(CloundSceneInfo sceneInfo, boolean isWhite) {
      return isWhite ? (sceneInfo.auto ? R.drawable.icon_auto_scene_white : R.drawable.icon_non_auto_scene_white) : (sceneInfo.auto ? R.drawable.icon_auto_scene : R.drawable.icon_non_auto_scene);
   }

   /**
    * A custom or database device counts as online when the host in WIDGET_HOST_LIST with the same
    * md5 has property.status 1. The first host with a matching md5 decides. A host with no
    * property, or no matching host, means offline. The host list is parsed from preferences on
    * every call, so it reflects whichever of buildWidgetDevs or parseWidgetDevs saved last.
    */
   public static boolean isSubDevOnline(Context context, CloudDevInfo devInfo) {
      boolean online = false;
      for (CloudDevInfo hostDev : loadHostDevList(context)) {
         if (TextUtils.equals(hostDev.md5, devInfo.md5)) {
            online = hostDev.property != null && hostDev.property.status == 1;
            break;
         }
      }

      Log.e("WidgetUtil", "getSubDevStatus: " + devInfo.name + (online ? "在线" : "离线"));
      return online;
   }

   /**
    * Turns a cloud device list into widget devices. It keeps only the main_type/sub_type pairs
    * listed below, builds each one's default keys with buildKeyInfos, and drops every other
    * device; the result keeps input order. It also replaces WIDGET_HOST_LIST with the sylarex
    * hosts found in this call. A list with no hosts therefore clears the stored hosts, and later
    * online checks for custom and database devices return offline.
    */
   public static List<WidgetDevInfo> buildWidgetDevs(Context context, List<CloudDevInfo> cloudDevInfos) {
      List<CloudDevInfo> hostList = new ArrayList<>();
      List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();

      for (CloudDevInfo devInfo : cloudDevInfos) {
         // A fresh WidgetDevInfo is made for each device but added only in a supported branch; the
         // rest are discarded.
         WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
         switch(devInfo.main_type) {
            case "custom":
               switch(devInfo.sub_type) {
                  // Custom sub type 1 is not in this list, so such devices never become widget
                  // devices here.
                  case 0:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                     widgetDevInfo.devInfo = devInfo;
                     // For custom sub type 0, this calls into Global.soLib for the key list once
                     // per device.
                     widgetDevInfo.keyInfos = buildKeyInfos(context, devInfo);
                     widgetDevInfos.add(widgetDevInfo);
                     break;
                  default:
                     break;
               }
               break;
            case "slave":
               switch(devInfo.sub_type) {
                  // These slave numbers match the ones buildKeyInfos gives keys to. A number added
                  // here without a branch there would produce a device with an empty key list.
                  case 17:
                  case 48:
                  case 49:
                  case 50:
                  case 51:
                  case 52:
                  case 55:
                  case 56:
                  case 57:
                  case 58:
                  case 65:
                  case 66:
                  case 67:
                  case 68:
                  case 97:
                  case 145:
                     widgetDevInfo.devInfo = devInfo;
                     widgetDevInfo.keyInfos = buildKeyInfos(context, devInfo);
                     widgetDevInfos.add(widgetDevInfo);
                     break;
                  default:
                     break;
               }
               break;
            case "sylarex":
               switch(devInfo.sub_type) {
                  // These "sylarex" sub_types are kept only as hosts for online checks and never
                  // become widget devices.
                  case 1:
                  case 2:
                  case 10:
                  case 11:
                     // Hosts are only collected here; saveHostList stores them once after the
                     // loop.
                     hostList.add(devInfo);
                     break;
                  case 3:
                  case 7:
                  case 12:
                  case 14:
                  case 16:
                  case 17:
                  case 18:
                  case 19:
                  case 20:
                     widgetDevInfo.devInfo = devInfo;
                     widgetDevInfo.keyInfos = buildKeyInfos(context, devInfo);
                     widgetDevInfos.add(widgetDevInfo);
                     break;
                  default:
                     break;
               }
               break;
            case "database":
               // Only database sub types 1, 2, 3 and 7 have key lists, and only those are kept.
               switch(devInfo.sub_type) {
                  case 1:
                  case 2:
                  case 3:
                  case 7:
                     widgetDevInfo.devInfo = devInfo;
                     widgetDevInfo.keyInfos = buildKeyInfos(context, devInfo);
                     widgetDevInfos.add(widgetDevInfo);
                     break;
                  default:
                     break;
               }
               break;
            default:
               break;
         }
      }

      // Runs even when hostList is empty, writing "" and so removing hosts saved by an earlier
      // call.
      saveHostList(context, hostList);
      return widgetDevInfos;
   }

   /**
    * Refreshes the chosen home's saved widget devices from a device-list response. An empty result
    * or the text Fail returns a new empty list and writes nothing. Otherwise it saves the
    * response's hosts and rebuilds each saved device from the response entry with the same
    * device_id, keeping the saved keys. The rebuilt list is written back under WIDGET_DEV_LIST
    * plus the home id. Saved devices missing from the response are dropped, and response devices
    * that were never saved are not added.
    */
   public static List<WidgetDevInfo> parseWidgetDevs(Context context, String result) {
      if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
         Log.e("WidgetUtil", "getWidgetDevsData: result = " + result);
         List<CloudDevInfo> hostList = new ArrayList<>();
         List<WidgetDevInfo> saveInfos = new ArrayList<>();
         List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();
         // The home id is read once and used for both the read key here and the write key below.
         String chooseHomeId = SylaRexPrefs.getString(context, "CHOOSE_HOME_ID", "");
         String ctrlDevInfo = SylaRexPrefs.getString(context, "WIDGET_DEV_LIST" + chooseHomeId, "");
         if (!TextUtils.isEmpty(ctrlDevInfo)) {
            Gson saveGson = new Gson();
            saveInfos = saveGson.fromJson(ctrlDevInfo, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
         }

         Gson gson = new Gson();
         // Gson maps the whole response onto GetDeviceResult; only its devices list is used.
         GetDeviceResult getDeviceResult = gson.fromJson(result, GetDeviceResult.class);
         // With no devices, the stored host list is left as it was, widgetDevInfos stays empty,
         // and the saved device list is cleared below.
         if (getDeviceResult != null && getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
            for (CloudDevInfo devInfo : getDeviceResult.devices) {
               // sylarex hosts with sub type 1, 2, 10 or 11
               if (devInfo.main_type.equals("sylarex") && (devInfo.sub_type == 1 || devInfo.sub_type == 2
                     || devInfo.sub_type == 10 || devInfo.sub_type == 11)) {
                  hostList.add(devInfo);
               }
            }

            // Unlike buildWidgetDevs, the host list here comes from the full response, whichever
            // devices are saved.
            saveHostList(context, hostList);

            // refresh the saved widget devices with the latest cloud data, keeping their chosen keys
            for (WidgetDevInfo info : saveInfos) {
               // The outer loop over saved entries keeps the saved order, and the inner break
               // takes the first response device with an equal device_id. For example, saved [A,
               // B] and response [B, C] give [B], carrying B's new cloud state and its old keys.
               for (CloudDevInfo devInfo : getDeviceResult.devices) {
                  if (devInfo.device_id == info.devInfo.device_id) {
                     WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                     widgetDevInfo.devInfo = devInfo;
                     widgetDevInfo.keyInfos = info.keyInfos;
                     widgetDevInfos.add(widgetDevInfo);
                     break;
                  }
               }
            }
         }

         // An empty result is stored as "" rather than serialised, and loadQuickCtrlDevs reads
         // that back as an empty list.
         if (widgetDevInfos.size() > 0) {
            Gson widgetGson = new Gson();
            String devListStr = widgetGson.toJson(widgetDevInfos);
            Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = " + devListStr);
            SylaRexPrefs.putString2(context, "WIDGET_DEV_LIST" + chooseHomeId, devListStr);
         } else {
            Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = ");
            SylaRexPrefs.putString2(context, "WIDGET_DEV_LIST" + chooseHomeId, "");
         }

         return widgetDevInfos;
      } else {
         return new ArrayList<>();
      }
   }

   /**
    * Starts this app's own launcher activity, found by getLaunchIntent from the app's package
    * name. The NEW_TASK flag set there lets a plain Context start it.
    */
   public static void launchSelf(Context context) {
      context.startActivity(getLaunchIntent(context, context.getPackageName()));
   }

   /**
    * Replaces WIDGET_HOST_LIST in full. An empty list is stored as "" so loadHostDevList returns
    * an empty list for it.
    */
   private static void saveHostList(Context context, List<CloudDevInfo> hostList) {
      if (hostList.size() == 0) {
         SylaRexPrefs.putString2(context, "WIDGET_HOST_LIST", "");
      } else {
         Gson gson = new Gson();
         SylaRexPrefs.putString2(context, "WIDGET_HOST_LIST", gson.toJson(hostList));
      }

   }

   /**
    * Fills one of the four widget switch slots for a multi-way panel. index picks the slot: 0 is
    * switch1, 1 is switch2, 2 is switch3 and anything else is switch4. road picks the state field
    * and fbs entry: 1 is sw1 and fbs[0], 2 is sw2 and fbs[1], 3 is sw3 and fbs[2], and anything
    * else is sw4 and fbs[3]. A state of 1 selects the on selector. For example, index 1, road 3
    * and sw3 == 1 put homequick_fb2_c_on_selector in switch2_img.
    */
   private static void setFb2SwitchViews(Context context, RemoteViews views, CloudDevInfo devInfo, int index, int road) {
      if (index == 0) {
         if (road == 1) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
            // Way names come from fbs by road-1 when fbs holds that entry; otherwise the default
            // switch text is shown.
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
            // Each name lookup checks the fbs size before indexing, so a shorter fbs shows the
            // default label instead of throwing.
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (index == 1) {
         // Slots 1 and 2 repeat the slot-0 road mapping against the switch2 and switch3 views;
         // devInfo.property must be non-null in every branch.
         if (road == 1) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (index == 2) {
         if (road == 1) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (road == 1) {
         // Every index other than 0, 1 or 2 lands in switch4, so the caller's index range decides
         // which slots get written.
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
      } else if (road == 2) {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
      } else if (road == 3) {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
      } else {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
      }

   }

   /**
    * Uses the same slot and road rules as setFb2SwitchViews, but with the homequick_io1 to io4
    * selectors, so each road keeps its own io drawable whichever slot shows it. For example, index
    * 0, road 4 and sw4 == 0 give homequick_io4_off_selector in switch1_img. The label is fbs[3]'s
    * name, or the default label when fbs has fewer than four entries.
    */
   private static void setIoSwitchViews(Context context, RemoteViews views, CloudDevInfo devInfo, int index, int road) {
      if (index == 0) {
         if (road == 1) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch1_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
            views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (index == 1) {
         if (road == 1) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch2_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
            views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (index == 2) {
         if (road == 1) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
         } else if (road == 2) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
         } else if (road == 3) {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
         } else {
            views.setImageViewResource(R.id.switch3_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
            views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
         }
      } else if (road == 1) {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_io1_on_selector : R.drawable.homequick_io1_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
      } else if (road == 2) {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_io2_on_selector : R.drawable.homequick_io2_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 1 ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
      } else if (road == 3) {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 2 ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
      } else {
         views.setImageViewResource(R.id.switch4_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : R.drawable.homequick_io4_off_selector);
         views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && devInfo.fbs.size() > 3 ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
      }

   }

   /**
    * Writes an icon and label for each key of a device into the switch slots, in key-list order.
    * showFb3Panel takes precedence over showIoPanel. Both panel paths draw live on/off state from
    * property by the key's road. The plain path uses getKeyIcon and the stored key_name and shows
    * no on/off state.
    */
   public static void setKeyViews(Context context, RemoteViews views, WidgetDevInfo widgetDevInfo, boolean showFb3Panel, boolean showIoPanel) {
      CloudDevInfo devInfo = widgetDevInfo.devInfo;
      if (showFb3Panel) {
         // i is the 0-based slot, and the key's road chooses which way is shown there.
         for(int i = 0; i < widgetDevInfo.keyInfos.size(); ++i) {
            setFb2SwitchViews(context, views, devInfo, i, widgetDevInfo.keyInfos.get(i).road);
         }
      } else if (showIoPanel) {
         for(int i = 0; i < widgetDevInfo.keyInfos.size(); ++i) {
            setIoSwitchViews(context, views, devInfo, i, widgetDevInfo.keyInfos.get(i).road);
         }
      } else {
         // index counts from 1 up to the key count. The else branch covers 4 and every higher
         // index and always reads the fourth key, so only the first four keys appear.
         for(int index = 1; index <= widgetDevInfo.keyInfos.size(); ++index) {
            if (index == 1) {
               views.setImageViewResource(R.id.switch1_img, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(0)));
               views.setTextViewText(R.id.switch1_tv, widgetDevInfo.keyInfos.get(0).key_name);
            } else if (index == 2) {
               views.setImageViewResource(R.id.switch2_img, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(1)));
               views.setTextViewText(R.id.switch2_tv, widgetDevInfo.keyInfos.get(1).key_name);
            } else if (index == 3) {
               views.setImageViewResource(R.id.switch3_img, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(2)));
               views.setTextViewText(R.id.switch3_tv, widgetDevInfo.keyInfos.get(2).key_name);
            } else {
               views.setImageViewResource(R.id.switch4_img, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(3)));
               views.setTextViewText(R.id.switch4_tv, widgetDevInfo.keyInfos.get(3).key_name);
            }
         }
      }

   }

   /**
    * Prepares one device's switch row. It first shows as many of the four slots as there are keys,
    * then fills them by device type. It does nothing if widgetDevInfo or its devInfo is null. A
    * key count of 0 or above 4 leaves visibility as the RemoteViews already had it.
    */
   public static void setUpSwitchView(Context context, WidgetDevInfo widgetDevInfo, RemoteViews currentViews) {
      if (widgetDevInfo != null) {
         CloudDevInfo devInfo = widgetDevInfo.devInfo;
         if (devInfo != null) {
            // For example, three keys show switch1 to switch3 and hide switch4. GONE, unlike
            // INVISIBLE, also removes the hidden slots from the layout.
            switch(widgetDevInfo.keyInfos.size()) {
               case 1:
                  currentViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch2, View.GONE);
                  currentViews.setViewVisibility(R.id.switch3, View.GONE);
                  currentViews.setViewVisibility(R.id.switch4, View.GONE);
                  break;
               case 2:
                  currentViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch3, View.GONE);
                  currentViews.setViewVisibility(R.id.switch4, View.GONE);
                  break;
               case 3:
                  currentViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch4, View.GONE);
                  break;
               case 4:
                  currentViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                  currentViews.setViewVisibility(R.id.switch4, View.VISIBLE);
                  break;
               default:
                  break;
            }

            // This second pass follows buildKeyInfos. Slave panel sub types use setFb2SwitchViews
            // through setKeyViews, slave 52 uses the io variant, and the remaining listed types
            // use the plain path.
            switch(devInfo.main_type) {
               case "custom":
               case "database":
                  setKeyViews(context, currentViews, widgetDevInfo, false, false);
                  break;
               case "slave":
                  switch(devInfo.sub_type) {
                     case 17:
                     case 49:
                     case 50:
                     case 51:
                     case 55:
                     case 56:
                     case 57:
                     case 58:
                     case 65:
                     case 66:
                     case 67:
                     case 68:
                        // These sub types built their keys with the numbers 1 to n, which
                        // setFb2SwitchViews turns into sw1 to sw4 state.
                        setKeyViews(context, currentViews, widgetDevInfo, true, false);
                        break;
                     case 97:
                     case 145:
                        setKeyViews(context, currentViews, widgetDevInfo, false, false);
                        break;
                     case 48:
                        // Slave 48 shows live on/off from property.sw in slot 1 only and skips
                        // setKeyViews; property must be non-null.
                        currentViews.setImageViewResource(R.id.switch1_img, devInfo.property.sw == 1 ? R.drawable.key_switch_on : R.drawable.key_switch_off);
                        currentViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                        break;
                     case 52:
                        setKeyViews(context, currentViews, widgetDevInfo, false, true);
                        break;
                     default:
                        break;
                  }
                  break;
               case "sylarex":
                  switch(devInfo.sub_type) {
                     case 3:
                     case 7:
                        Log.e("WidgetUtil", "setUpSwitchView: devInfo.property.sw = " + devInfo.property.sw);
                        // Single-switch sylarex devices also read property.sw directly.
                        currentViews.setImageViewResource(R.id.switch1_img, devInfo.property.sw == 1 ? R.drawable.key_switch_on : R.drawable.key_switch_off);
                        // The label is always the default switch text here, not the stored
                        // key_name.
                        currentViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                        break;
                     case 12:
                     case 14:
                     case 16:
                     case 17:
                     case 18:
                     case 19:
                     case 20:
                        // Sylarex curtain, bulb and panel types all go through the plain path, so
                        // their icons come from getKeyIcon and they show no live on/off state.
                        setKeyViews(context, currentViews, widgetDevInfo, false, false);
                        break;
                     default:
                        break;
                  }
                  break;
               default:
                  break;
            }
         }
      }

   }
}
