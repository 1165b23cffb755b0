/*
 * Posts a voice command's text, home id and language type as form fields to a cloud endpoint and
 * passes the outcome to the callback given at construction. Each call builds its own OkHttp client
 * and sends asynchronously, so postVoiceOrder returns at once.
 */
package com.sylarex.smartPartner.voice

import android.util.Log
import app.util5.DeviceConfig
import com.sylarex.smartPartner.global.been.VoiceControlOrderBean
import com.gl.CompanyType
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class VoiceControlTask(private val ctrlCallback: (result: String) -> Unit) {

    private val tag = "VoiceControlTask"

    fun postVoiceOrder(order: VoiceControlOrderBean) {
        // Connect, read and write each time out after 5 seconds, and a timeout ends in onFailure.
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .build()

        val reqBody = FormBody.Builder()
                .add("txt", order.txt)
                .add("home_id", order.home_id)
                .add("language_type", order.language_type)
                .build()

        // The host depends only on the company type (the system property cloud.server, when set,
        // stands for both); both hosts take the same form fields.
        val url: String = System.getProperty("cloud.server", if (DeviceConfig.getCompanyType() == CompanyType.JIALE)
            "https://voice.partner.example/"
        else
            "https://voice.vendor.example/") + "slb/voice/ctrl_slave.php"
        val request = Request.Builder()
                .url(url)
                .post(reqBody)
                .build()
        // enqueue runs the request and both callbacks on OkHttp's worker threads, so ctrlCallback
        // is not called on the main thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(tag, "onFailure: ${e.message}")
                ctrlCallback("Fail")
            }

            // This is called for any HTTP status, so the body of an error reply is also passed on.
            // string() reads the whole body and closes it.
            override fun onResponse(call: Call, response: Response) {
                val resp: String = if (response.body() != null) {
                    response.body()!!.string()
                } else {
                    ""
                }
                Log.e(tag, "onResponse: $resp")
                ctrlCallback(resp)
            }
        })
    }

}
