/*
 * Looks up the code text for one remote key of an IR key file on a background thread and hands it
 * to a callback on the main thread. doInBackground turns the device type and remote id into a key
 * name, then checks a cache: an in-memory list for TEST tasks, or a preferences entry for CTRL
 * tasks. On a miss it asks the cloud for the file's whole key list, caches it only when it holds
 * the wanted key, and returns that key's value. The result is the key value, NO_THIS_KEY when a
 * cached list lacks the key, or Fail for network and JSON errors or a key the cloud list lacks.
 */
package app.quadavan

import android.os.AsyncTask
import app.command.KeyTextMapper
import app.network.HttpRequests
import app.util5.SylaRexPrefs
import com.sylarex.MyApplication
import com.sylarex.old.data.Global
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Request
import java.io.IOException

/**
 * taskType chooses which cache is read and written; fileID is padded once here and used for both
 * the cache key and the cloud query.
 */
class KeyListTask(
    private val taskType: Source,
    private val deviceType: Int,
    private val remoteId: Int,
    fileID: String,
    private val callback: ResultCallback
) : AsyncTask<String, Int, String>() {

    // Ids shorter than six characters get leading zeros up to six
    private val fileIdPadded: String = if (fileID.length < 6) fileID.padStart(6, '0') else fileID

    override fun doInBackground(vararg params: String): String {
        return try {
            val remoteKeyText = KeyTextMapper.getRemoteKeyText(deviceType, remoteId)

            // A cached key list answers first; the cloud is asked only when none is found
            val dbTestKeyList = Global.dbTestKeyList
            if (taskType == Source.TEST) {
                val iter = dbTestKeyList.iterator()
                while (iter.hasNext()) {
                    val keyItem = iter.next()
                    // The match ignores case, and the first matching entry decides the result.
                    if (keyItem.key.equals(fileIdPadded, ignoreCase = true)) {
                        val json = keyItem.value
                        val obj = JSONObject(json)
                        if (obj.has(remoteKeyText)) {
                            return obj.getString(remoteKeyText)
                        }
                        // A cached list without this key ends the lookup here, so the cloud is not
                        // asked again for it.
                        return NO_THIS_KEY
                    }
                }
            } else {
                // The empty default means no cached file; for id 123 the preference key is
                // DB_IR_2019_FILE_DATA_000123.
                val keyFileData = SylaRexPrefs.getString(
                    MyApplication.instance.applicationContext,
                    "$PREFIX_DB_IR_KEY_FILE_DATA$fileIdPadded",
                    ""
                )
                if (keyFileData.isNotEmpty()) {
                    val obj = JSONObject(keyFileData)
                    if (obj.has(remoteKeyText)) {
                        return obj.getString(remoteKeyText)
                    }
                    return NO_THIS_KEY
                }
            }

            // The query carries the controller mac and the padded file id.
            val url = (Global.CLOUD_IR_2019_BASE_URL
                    + "getkeylistandevent.php?mac" + "="
                    + Global.CLOUD_IR_2019_CTRL_MAC + "&kfid"
                    + "=" + fileIdPadded)
            val request = Request.Builder().url(url).build()
            val response = HttpRequests.getHttpClient().newCall(request).execute()
            val body = response.body()?.string()
            val obj = JSONObject(body)
            // A null or absent keylist, or one without the wanted key, falls through to FAIL and
            // nothing is cached.
            if (!obj.isNull("keylist")) {
                val keyList = obj.getJSONObject("keylist")
                if (keyList.has(remoteKeyText)) {
                    // Keep the whole key list for later lookups
                    if (taskType == Source.TEST) {
                        val entry = KeyEntry()
                        entry.key = fileIdPadded
                        entry.value = obj.getString("keylist")
                        Global.dbTestKeyList.add(entry)
                    } else {
                        SylaRexPrefs.putString2(
                            MyApplication.instance.applicationContext,
                            "$PREFIX_DB_IR_KEY_FILE_DATA$fileIdPadded",
                            obj.getString("keylist")
                        )
                    }
                    return keyList.getString(remoteKeyText)
                }
            }
            FAIL
        } catch (e: IOException) {
            e.printStackTrace()
            FAIL
        } catch (e: JSONException) {
            e.printStackTrace()
            FAIL
        }
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        // AsyncTask runs this on the main thread, so the callback may update views.
        callback.onResult(result)
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    interface ResultCallback {
        fun onResult(value: String)
    }

    /**
     * One cached key list: key holds the padded file id and value the keylist JSON text.
     */
    inner class KeyEntry {
        var key: String? = null
        var value: String? = null
    }

    enum class Source {
        TEST, CTRL
    }

    companion object {
        private const val PREFIX_DB_IR_KEY_FILE_DATA = "DB_IR_2019_FILE_DATA_"
        private const val FAIL = "Fail"
        private const val NO_THIS_KEY = "NO_THIS_KEY"
    }
}
