/*
 * Stores and loads two server addresses, default and hotel, in app preferences, and asks a remote
 * endpoint which server this device should use. The getters build a ServerInfo from saved values
 * or fixed fallbacks, and the save methods write back the same keys the getters read.
 * requestServerInfo posts device details and passes the result through ServerInfoCallback, which
 * parses the JSON reply. The request runs asynchronously, so its result arrives later on an OkHttp
 * thread.
 */
package devicesettings

import android.content.Context
import app.util5.AccountFormatUtil.getAppVersion
import app.util5.SylaRexPrefs as AppPrefs
import app.util5.DeviceConfig
import com.gl.CompanyType
import com.gl.ServerInfo
import device.util.DeviceUuidFactory
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class ServerInfoHelper {
    companion object {
        fun getDefaultServer(context: Context): ServerInfo {
            val ip: String
            val udp: Short
            val tcp: Short
            // One company type uses fixed server values; every other reads saved values,
            // defaulting to an empty host and port 0. The system property server.host stands for
            // the fixed hosts here and below (tests point it at this machine).
            if (DeviceConfig.getCompanyType() == CompanyType.JIALE) {
                ip = System.getProperty("server.host", "203.0.113.10")
                udp = 8608
                tcp = 8618
            } else {
                ip = AppPrefs.getString(context, "ServerIP", "")
                udp = AppPrefs.getInt(context, "ServerPortUDP", 0).toShort()
                tcp = AppPrefs.getInt(context, "ServerPortTCP", 0).toShort()
            }
            return ServerInfo(ip, udp, tcp)
        }

        /**
         * Unlike the default server, each hotel value falls back to a fixed host or port when
         * nothing has been saved yet.
         */
        fun getHotelServer(context: Context): ServerInfo {
            val server = AppPrefs.getString(context, "HotelServerIP", System.getProperty("server.host", "203.0.113.20"))
            val udp = AppPrefs.getInt(context, "HotelServerPortUDP", 8608).toShort()
            val tcp = AppPrefs.getInt(context, "HotelServerPortTCP", 8618).toShort()
            return ServerInfo(server, udp, tcp)
        }

        /**
         * Ports are saved as Int and read back with toShort, so a saved Short comes back
         * unchanged.
         */
        fun saveDefaultServer(context: Context, serverInfo: ServerInfo) {
            AppPrefs.putString2(context, "ServerIP", serverInfo.ip)
            AppPrefs.putInt2(context, "ServerPortUDP", serverInfo.getUDPPort().toInt())
            AppPrefs.putInt2(context, "ServerPortTCP", serverInfo.getTCPPort().toInt())
        }

        fun saveHotelServer(context: Context, serverInfo: ServerInfo) {
            AppPrefs.putString2(context, "HotelServerIP", serverInfo.ip)
            AppPrefs.putInt2(context, "HotelServerPortUDP", serverInfo.getUDPPort().toInt())
            AppPrefs.putInt2(context, "HotelServerPortTCP", serverInfo.getTCPPort().toInt())
        }

        /**
         * Posts this device's info to [url]; [block] gets the returned server, or null if the request fails.
         */
        fun requestServerInfo(context: Context, url: String, block: (ServerInfo?) -> Unit) {
            // Posts five form fields: fixed corp, type and sys values, the device UUID as code,
            // and the app version.
            val formBody = FormBody.Builder()
            formBody.add("corp", "examplecorp")
            formBody.add("type", "1")
            formBody.add("code", DeviceUuidFactory(context).uuid)
            formBody.add("version", getAppVersion(context))
            formBody.add("sys", "1")
            // When server.host is set, only the URL's host is replaced, and its scheme, port and
            // path stay as given; a malformed url makes HttpUrl.get throw before anything is sent.
            val host = System.getProperty("server.host")
            val request = Request.Builder()
                    .url(if (host == null) HttpUrl.get(url) else HttpUrl.get(url).newBuilder().host(host).build())
                    .post(formBody.build())
                    .build()
            // A new client is built on every call, with a two-second connect timeout; enqueue
            // returns at once, and block runs later on OkHttp's callback thread, not on the
            // caller's thread.
            val okHttpClient = OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).build()
            okHttpClient.newCall(request).enqueue(ServerInfoCallback(block))
        }
    }
}
