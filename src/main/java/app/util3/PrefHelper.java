/*
 * Writes a boolean into one private SharedPreferences file. The file is opened on the first call,
 * and that handle is reused for later writes.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    private static SharedPreferences prefs;

    public static void saveBoolean(Context c, String key, boolean value) {
        // 初始化 SharedPreferences（懒加载）
        if (prefs == null)
            prefs = c.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        // 写入 boolean 数据并提交
        prefs.edit().putBoolean(key, value).commit();
    }
}
