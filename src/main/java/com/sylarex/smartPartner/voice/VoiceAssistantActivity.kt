/*
 * Runs a voice-assistant chat screen: speech becomes text through either the platform
 * speech-recognizer activity or BaiduRecognizer. The text is shown as a user row and posted as a
 * voice order for the current home, and the server's reply is added as a row and read aloud.
 * Recognizer callbacks and onActivityResult all write into one messages list, and each write is
 * followed by notifyDataSetChanged and a scroll to the last row. The voiceRippleView drives each
 * turn: a click toggles recording, and its listener starts recognition and arms
 * awaitingUserMessage. onCreate must build the binding, adapter, record view and engines before
 * onStart starts listening or asks for permissions, and finish releases both engines.
 */
package com.sylarex.smartPartner.voice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.TtsMode
import com.sylarex.old.data.Global
import com.sylarex.old.enumdata.Rate
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.global.been.VoiceControlMessageBean
import com.sylarex.smartPartner.global.been.VoiceControlOrderBean
import com.sylarex.smartPartner.voice.speak.BaiduSyntherizer
import com.sylarex.smartPartner.voice.speak.InitConfig
import com.sylarex.smartPartner.voice.speak.NonBlockSyntherizer
import com.sylarex.smartPartner.voice.speak.UiMessageListener
import com.gl.LanguageType
import com.jiale.home.R
import app.adapter.AutoPollAdapter
import app.devicestate.DeviceDisplayHelper
import app.ui.binding.VoiceAssistantBinding
import app.widget.RecordingListener
import app.language.LanguageUtil
import assistant.VoiceMessageAdapter
import recognition.BaiduRecognizer
import recognition.RecogResult
import recognition.RecognizerCallbacks
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Implements RecognizerListener so the in-app recognizer's callbacks land here; initVoiceEngines
 * wires them through RecognizerCallbacks together with the activity's handler.
 */
class VoiceAssistantActivity : BaseActivity(), RecognizerCallbacks.RecognizerListener {
    private lateinit var binding: VoiceAssistantBinding
    private lateinit var adapter: VoiceMessageAdapter
    /**
     * Chat history handed to VoiceMessageAdapter; type 1 holds the user's quoted speech and type 2
     * holds assistant replies. onPartialResult and onResult overwrite the last entry in place
     * rather than adding one.
     */
    private val messages: MutableList<VoiceControlMessageBean> = mutableListOf()
    /**
     * Set once in onCreate; when true, recognition runs in the platform recognizer activity and
     * results arrive in onActivityResult, otherwise they come from baiduRecognizer through the
     * listener callbacks.
     */
    private var useSystemRecognizer = false
    /**
     * Set by the record view's onRecordingStart and cleared when a user row is appended, so one
     * recording opens one row and later partial results edit that row.
     */
    private var awaitingUserMessage = false
    /**
     * Default until initVoiceEngines and onResume read LanguageUtil.currentLanguage(); it selects
     * error strings, traditional conversion, the recognizer locale, the order language code and
     * whether replies are spoken.
     */
    private var language = LanguageType.SIMPLIFIED_CHINESE
    /**
     * True from speakText until stopSpeaking; startSpeechRecognition checks it to stop playback
     * before listening.
     */
    private var speaking = false
    private lateinit var baiduRecognizer: BaiduRecognizer
    /**
     * Null until initSynthesizer runs from onCreate; speakText and stopSpeaking dereference it
     * with !!.
     */
    private var speaker: BaiduSyntherizer? = null

    /**
     * Rereads the language and builds the recognizer and synthesizer, both given the activity's
     * handler. It runs last in onCreate, after the binding and adapter exist, because the
     * callbacks use both.
     */
    fun initVoiceEngines() {
        language = LanguageUtil.currentLanguage()
        val callbacks = RecognizerCallbacks(handler, this)
        baiduRecognizer = BaiduRecognizer(this, callbacks)
        initSynthesizer()
    }

    /**
     * Stops the ripple and appends one localized reply chosen by errorCode. Code 3 with sub-code
     * 3101 or 3102 uses the error3101 strings, other sub-codes of 3 use the error3 strings, code 7
     * uses error7 and any other code uses the generic error strings. For example, errorCode 3 with
     * subCode 3102 in English adds text_voice_tip_error3101_EN. Only the three listed languages
     * have strings.
     */
    override fun onError(
        errorCode: Int,
        subCode: Int,
        errorMessage: String,
        descMessage: String,
        recogResult: RecogResult
    ) {
        // Guarded by isRecording, as in onResult, onSpeechEnd and handleRecognizedText, so an idle
        // button is left alone.
        if (binding.voiceRippleView.isRecording) {
            binding.voiceRippleView.stopRecording()
        }
        when (errorCode) {
            3 -> {
                val sizeBefore = messages.size
                when (subCode) {
                    3101, 3102 -> {
                        when (language) {
                            LanguageType.TRADITIONAL_CHINESE -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3101_zh_HK)
                                    )
                                )
                            }

                            LanguageType.SIMPLIFIED_CHINESE -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3101_zh_CN)
                                    )
                                )
                            }

                            LanguageType.ENGLISH -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3101_EN)
                                    )
                                )
                            }

                            else -> {}
                        }
                    }

                    else -> {
                        when (language) {
                            LanguageType.TRADITIONAL_CHINESE -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3_zh_HK)
                                    )
                                )
                            }

                            LanguageType.SIMPLIFIED_CHINESE -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3_zh_CN)
                                    )
                                )
                            }

                            LanguageType.ENGLISH -> {
                                messages.add(
                                    VoiceControlMessageBean(
                                        2,
                                        getString(R.string.text_voice_tip_error3_EN)
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
                }
                // Each language branch above adds one message, so this reads the reply just added.
                // For any other language nothing is added, and nothing is spoken.
                if (messages.size > sizeBefore) {
                    val message = messages[messages.size - 1].message
                    speakText(message)
                }
                // The whole list is redrawn even when no row was added; scrolling to itemCount - 1
                // keeps the newest row in view.
                adapter.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }

            7 -> {
                val sizeBefore = messages.size
                when (language) {
                    LanguageType.TRADITIONAL_CHINESE -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error7_zh_HK)
                            )
                        )
                    }

                    LanguageType.SIMPLIFIED_CHINESE -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error7_zh_CN)
                            )
                        )
                    }

                    LanguageType.ENGLISH -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error7_EN)
                            )
                        )
                    }

                    else -> {}
                }
                // Same check as in the error-3 branch: the newest message is spoken only if one
                // was added above.
                if (messages.size > sizeBefore) {
                    val message = messages[messages.size - 1].message
                    speakText(message)
                }
                adapter.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }

            else -> {
                val sizeBefore = messages.size
                when (language) {
                    LanguageType.TRADITIONAL_CHINESE -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error_zh_HK)
                            )
                        )
                    }

                    LanguageType.SIMPLIFIED_CHINESE -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error_zh_CN)
                            )
                        )
                    }

                    LanguageType.ENGLISH -> {
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                getString(R.string.text_voice_tip_error_EN)
                            )
                        )
                    }

                    else -> {}
                }
                // Same check as the other branches: the newest message is spoken only if one was
                // added above.
                if (messages.size > sizeBefore) {
                    val message = messages[messages.size - 1].message
                    speakText(message)
                }
                adapter.notifyDataSetChanged()
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    /**
     * Streams interim text into the chat. When awaitingUserMessage is set, the first partial
     * result appends a quoted type-1 row and clears the flag; each later partial replaces that
     * row's text. For example, partials "turn" then "turn on" leave one row reading "turn on" in
     * quotes. Traditional Chinese users see the text after LanguageUtil.toTraditional.
     */
    override fun onPartialResult(result: String) {
        var result = result
        if (language == LanguageType.TRADITIONAL_CHINESE) {
            result = LanguageUtil.toTraditional(result)
        }
        if (awaitingUserMessage) {
            messages.add(
                VoiceControlMessageBean(
                    1,
                    "\"$result\""
                )
            )
            awaitingUserMessage = false
        } else {
            // This path relies on the row opened by the first partial result still being the last
            // entry, and on the list not being empty.
            messages[messages.size - 1].message = "\"$result\""
        }
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Handles the final recognizer text: it ends the recording animation, posts the order, then
     * overwrites the last row with the final text.
     */
    override fun onResult(result: String) {
        var result = result
        if (binding.voiceRippleView.isRecording) {
            binding.voiceRippleView.stopRecording()
        }
        // Called before the traditional conversion, so the order carries the recognizer's text
        // unchanged while the shown row may be converted.
        sendVoiceOrder(result)
        if (language == LanguageType.TRADITIONAL_CHINESE) {
            result = LanguageUtil.toTraditional(result)
        }
        // With no rows there is nothing to overwrite, but the order has already been sent above.
        if (messages.size == 0) {
            return
        }
        messages[messages.size - 1].message = "\"$result\""
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Passes the recognizer's volume to the ripple only while recording; total is not used.
     */
    override fun onVolumeChanged(total: Int, volume: Int) {
        if (binding.voiceRippleView.isRecording) {
            binding.voiceRippleView.setVolume(volume)
        }
    }

    /**
     * Only resets the button; no message is changed here.
     */
    override fun onSpeechEnd() {
        if (binding.voiceRippleView.isRecording) {
            binding.voiceRippleView.stopRecording()
        }
    }

    /**
     * 初始化语音合成
     */
    protected fun initSynthesizer() {
        LoggerProxy.printable(true)
        // UiMessageListener receives the synthesizer's events and is given the activity's handler.
        val listener = UiMessageListener(handler)
        val params: MutableMap<String, String> = HashMap()
        // The library takes every parameter as a string; this sets speaker, volume, speed and
        // pitch.
        params[SpeechSynthesizer.PARAM_SPEAKER] = "0"
        params[SpeechSynthesizer.PARAM_VOLUME] = "5"
        params[SpeechSynthesizer.PARAM_SPEED] = "5"
        params[SpeechSynthesizer.PARAM_PITCH] = "5"
        // Bundles the three identifiers, TtsMode.ONLINE, the params and the listener into the
        // config that NonBlockSyntherizer is built from.
        val initConfig = InitConfig(
            "YOUR_APP_ID", "YOUR_APP_KEY",
            "YOUR_SECRET_KEY", TtsMode.ONLINE, params, listener
        )
        // Kept as the single instance that speakText, stopSpeaking and finish all use.
        speaker = NonBlockSyntherizer(this, initConfig, handler)
    }


    /**
     * Sets up two lists: the vertical chat list backed by messages, and a horizontal auto-polling
     * list of suggested commands from DeviceDisplayHelper.
     */
    private fun initRecyclerViews() {
        adapter = VoiceMessageAdapter(messages)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Tells the RecyclerView that adapter changes do not change its own size, so frequent
        // notifyDataSetChanged calls do not re-measure it.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter

         val recommendedVoiceList = DeviceDisplayHelper.getVoiceCommands(this)
        val autoPollAdapter = AutoPollAdapter(this, recommendedVoiceList)

        binding.autoPollRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.autoPollRecyclerView.adapter = autoPollAdapter
        // Auto-polling starts before visibility is decided; an empty suggestion list is then
        // hidden with GONE, which also frees its layout space.
        binding.autoPollRecyclerView.start()

        if (recommendedVoiceList.isEmpty()) {
            binding.autoPollRecyclerView.visibility = View.GONE
        } else {
            binding.autoPollRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the ripple button. Its listener opens a recognition turn on start and cancels
     * recognition on stop, a click toggles between the two, and the renderer comes from
     * LanguageUtil according to the recognizer choice.
     */
    private fun initRecordView() {
        binding.voiceRippleView.setRecordingListener(object : RecordingListener {
            override fun onRecordingStart() {
                // Set before recognition starts so that the first result of this turn opens a new
                // user row.
                awaitingUserMessage = true
                startSpeechRecognition()
            }


            override fun onRecordingStop() {
                // The platform recognizer runs in its own activity, so only the in-app recognizer
                // is stopped here.
                if (!useSystemRecognizer) {
                    cancelRecognition()
                }
            }

        })
        binding.voiceRippleView.setRippleSampleRate(Rate.LOW)
        binding.voiceRippleView.setRippleDecayRate(Rate.HIGH)
        binding.voiceRippleView.setBackgroundRippleRatio(1.4)
        binding.voiceRippleView.setRecordDrawable(
            ContextCompat.getDrawable(this, R.drawable.icon_voice_record),
            ContextCompat.getDrawable(this, R.drawable.icon_voice_recording)
        )
        binding.voiceRippleView.setIconSize(20)
        binding.voiceRippleView.setBackgroundRippleRatio(1.2)
        // A click toggles on isRecording; stopRecording also cancels the in-app recognizer when it
        // is in use.
        binding.voiceRippleView.setOnClickListener {
            if (binding.voiceRippleView.isRecording) {
                stopRecording()
            } else {
                startRecording()
            }
        }

        val renderer = LanguageUtil.createRenderer(this, useSystemRecognizer)
        renderer.setStrokeWidth(20)
        binding.voiceRippleView.setRenderer(renderer)
    }

    /**
     * Order matters here: the binding is inflated before views are wired, and initRecyclerViews
     * creates the adapter before initVoiceEngines registers callbacks that use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VoiceAssistantBinding.inflate(layoutInflater)

        setContentView(binding.rootView)

        if (LanguageUtil.isUseSystemRecognizer(this)) {
            useSystemRecognizer = true
        }
        binding.closeButton.setOnClickListener { this.finish() }
        // Chooses the greeting by hour: 1–12 gives text_morning, 13–18 gives text_good_afternoon,
        // and 19–23 or 0 gives text_good_night. For example, 18:30 gives afternoon and 00:15 gives
        // good night. The current username is appended directly after the greeting.
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val text = if (hour in 1..12) {
            getString(R.string.text_morning)
        } else if (hour > 12 && hour <= 18) {
            getString(R.string.text_good_afternoon)
        } else {
            getString(R.string.text_good_night)
        }
        binding.welcomeText.text = text + Global.soLib.mApi.curUsername
        initRecyclerViews()
        initRecordView()
        initVoiceEngines()
    }

    /**
     * Runs each time the screen becomes visible. The platform recognizer is launched at once. On
     * API 23 and later, missing permissions are requested and recording starts from
     * onRequestPermissionsResult. On older versions, recording starts 200 ms later through the
     * handler.
     */
    override fun onStart() {
        super.onStart()
        if (useSystemRecognizer) {
            startSpeechRecognition()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRecordPermissions()
        } else {
            handler.postDelayed({ startRecording() }, 200)
        }
    }

    /**
     * Picks up a language change made while the screen was hidden, so later strings, locales and
     * order codes follow it.
     */
    override fun onResume() {
        super.onResume()
        language = LanguageUtil.currentLanguage()
    }

    /**
     * Ignores requestCode and the grant array and checks RECORD_AUDIO directly. If it is granted,
     * recording starts 200 ms later; the other requested permissions do not affect this.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 用户同意权限
            handler.postDelayed({
                startRecording()
            }, 200)
        }
    }

    /**
     * Requests only the listed permissions that are not yet granted, under request code 123. When
     * none is denied no request is made, so this check does not lead to
     * onRequestPermissionsResult.
     */
    private fun requestRecordPermissions() {
        val permissionList = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
        )


        // 被拒绝的权限
        val denied: MutableList<String> = ArrayList()
        for (permission in permissionList) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                denied.add(permission)
            }
        }
        if (denied.isNotEmpty()) {// 存在被拒绝的权限
            ActivityCompat.requestPermissions(
                this,
                denied.toTypedArray(),
                123
            )
        }
    }

    /**
     * Posts the sentence with the current home id through VoiceControlTask and handles the
     * callback's result on the UI thread via runOnUiThread. English sends the code "EN"; every
     * other language, including traditional Chinese, sends "CN".
     */
    private fun sendVoiceOrder(sentence: String) {
        val task = VoiceControlTask { result: String ->
            runOnUiThread(Runnable {
                // Any result other than "Fail" is parsed as JSON and its "txt" field becomes the
                // reply; the reply is spoken first and then appended as a type-2 row.
                if (result != "Fail") {
                    try {
                        val jsonObject = JSONObject(result)
                        var reply = jsonObject.getString("txt")
                        if (language == LanguageType.TRADITIONAL_CHINESE) {
                            reply = LanguageUtil.toTraditional(reply)
                        }
                        speakText(reply)
                        messages.add(
                            VoiceControlMessageBean(
                                2,
                                reply
                            )
                        )
                        adapter.notifyDataSetChanged()
                        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // On "Fail", a localized failure string is spoken and appended instead,
                    // converted with toTraditional when that language is active.
                    var text = getString(R.string.text_voice_control_faild)
                    if (language == LanguageType.TRADITIONAL_CHINESE) {
                        text = LanguageUtil.toTraditional(text)
                    }
                    speakText(text)
                    messages.add(
                        VoiceControlMessageBean(
                            2,
                            text
                        )
                    )
                    adapter.notifyDataSetChanged()
                    binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                }
            })
        }
        if (language == LanguageType.ENGLISH) {
            task.postVoiceOrder(
                VoiceControlOrderBean(
                    sentence,
                    Global.homeInfo.mHomeId,
                    "EN"
                )
            )
        } else {
            task.postVoiceOrder(
                VoiceControlOrderBean(
                    sentence,
                    Global.homeInfo.mHomeId,
                    "CN"
                )
            )
        }
    }

    /**
     * Logs only non-zero return codes from the synthesizer calls; zero is treated as success and
     * produces no log.
     */
    private fun logSpeakError(result: Int, method: String) {
        if (result != 0) {
            Log.e("checkResult: ", "error code :" + result + " method:" + method
                    + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ")
        }
    }



    /**
     * Receives the platform recognizer's result list and uses only its first entry, of up to five
     * requested. The request code is not checked, and a cancelled or empty result changes nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) { //当听写完毕，得到听写结果
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (results != null && results.size > 0) {
                handleRecognizedText(results[0])
            }
        }
    }



    /**
     * Releases the in-app recognizer and the synthesizer whenever the screen closes through
     * finish(), including via the close button.
     */
    override fun finish() {
        super.finish()
        baiduRecognizer.release()
        speaker?.release()
    }

    /**
     * Mirrors onResult for platform-recognizer text: the order is sent with the raw text, and the
     * shown row may be converted to traditional Chinese. A new type-1 row is added only if
     * awaitingUserMessage was armed by onRecordingStart. When recognition was launched straight
     * from onStart the flag is still false, so only the reply row appears.
     */
    private fun handleRecognizedText(text: String) {
        var message = text
        if (binding.voiceRippleView.isRecording) {
            binding.voiceRippleView.stopRecording()
        }
        sendVoiceOrder(message)
        if (language == LanguageType.TRADITIONAL_CHINESE) {
            message = LanguageUtil.toTraditional(message)
        }
        if (awaitingUserMessage) {
            messages.add(
                VoiceControlMessageBean(
                    1,
                    "\"$message\""
                )
            )
            awaitingUserMessage = false
        }
        adapter.notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Reads a reply aloud through the synthesizer. English returns before speaking, so English
     * users only see replies. Setting speaking lets the next recognition turn stop playback first.
     */
    private fun speakText(message: String) {
        if (language == LanguageType.ENGLISH) {
            return
        }
        speaking = true
        val result = speaker!!.speak(message)
        logSpeakError(result, "speak")
    }

    private fun startRecording() {
        binding.voiceRippleView.startRecording()
    }

    private fun stopRecording() {
        binding.voiceRippleView.stopRecording()
        if (!useSystemRecognizer) {
            cancelRecognition()
        }
    }

    private fun cancelRecognition() {
        baiduRecognizer.stopRecognition()
    }

    /**
     * Stops any playback, then starts listening. With the platform recognizer it launches a
     * free-form recognition activity for up to five results, and the answer returns in
     * onActivityResult. Otherwise BaiduRecognizer starts with the code from
     * LanguageUtil.baiduLanguage.
     */
    private fun startSpeechRecognition() {
        if (speaking) {
            stopSpeaking()
        }
        if (useSystemRecognizer) {
            val prompt = getString(R.string.text_voice_prompt)
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5)
            // Traditional Chinese maps to Locale.TAIWAN and simplified Chinese to
            // Locale.SIMPLIFIED_CHINESE; English and any other language fall back to
            // Locale.ENGLISH.
            when (language) {
                LanguageType.TRADITIONAL_CHINESE -> {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.TAIWAN.toString())
                }

                LanguageType.SIMPLIFIED_CHINESE -> {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.SIMPLIFIED_CHINESE.toString())
                }

                else -> {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString())
                }
            }
            startActivityForResult(intent, 1)
        } else {
            baiduRecognizer.startRecognition(LanguageUtil.baiduLanguage(language))
        }
    }

    /**
     * Clears speaking before asking the synthesizer to stop, and passes the stop call's return
     * code to logSpeakError.
     */
    private fun stopSpeaking() {
        speaking = false
        logSpeakError(speaker!!.stop(), "stopSpeak")
    }


}
