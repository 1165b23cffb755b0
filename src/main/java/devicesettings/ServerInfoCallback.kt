/*
 * Adapts an OkHttp callback into a plain function that receives the server parsed from the JSON
 * response body, or null when the request fails or the body cannot be parsed.
 */
package devicesettings

import com.gl.ServerInfo
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ServerInfoCallback(
    private val callback: (ServerInfo?) -> Unit
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback(null)
    }

    /**
     * A null body invokes no callback; a malformed body or missing key yields null.
     */
    override fun onResponse(call: Call, response: Response) {
        val resStr = response.body()?.string()
        if (resStr != null) {
            val info = try {
                val jsObject = JSONObject(resStr)
                val host = jsObject.getString("host")
                // Both ports are cut to Short, so a value above 32767 wraps around: 40000 becomes
                // -25536.
                val port = jsObject.getInt("port").toShort()
                val tcp_port = jsObject.getInt("tcp_port").toShort()
                ServerInfo(host, port, tcp_port)
            } catch (e: JSONException) {
                null
            }
            callback(info)
        }
    }
}
