/*
 * Stores string settings in a private SharedPreferences file, committing each write synchronously
 * so the value is saved when putString returns.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("CommitPrefEdits")
class DeviceConfigStore(context: Context) {

    /**
     * These live in the companion, so every instance shares one prefs and editor, and each new
     * instance reassigns both.
     */
    companion object{
        private lateinit var  prefs: SharedPreferences
        private lateinit var  editor: SharedPreferences.Editor
    }

    init {
        prefs = context.getSharedPreferences("HeyCameraDeviceConfig", Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

    fun getString(key: String?): String? {
        return prefs.getString(key, "")
    }

    fun putString(key: String?, value: String?) {
        editor.putString(key, value)
        editor.commit()
    }
}
