/*
 * Fetches a camera's settings and status and shows them in a settings fragment. loadDevice looks
 * up the camera by "hid" and sends two requests. On success, each reply is turned into JSON and
 * stored in DeviceConfigStore under the device id followed by "set" or "status". Only a successful
 * status reply attaches CameraSettingsFragment and hands it the camera and id. loadDevice runs
 * from onCreate and again from every onResumeFragments, so the requests repeat on each resume,
 * including right after creation.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.alarm.CameraSettingsFragment
import app.camera.DeviceConfigStore
import app.ui.binding.HeyCameraSetBinding
import app.log2.DebugLogger
import com.sylarex.smartPartner.BaseActivity
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet
import com.zenlatix.heycamera.datatype.HHDeviceConfig
import com.zenlatix.heycamera.service.HHDeviceManage
import com.jiale.home.R
import app.json.JsonUtils2

class HeyCameraSetActivity : BaseActivity() {
    /**
     * Null when the extra is missing; string concatenation then gives keys such as "nullset".
     */
    private var deviceId:String? = null
    /**
     * One instance is reused for every replace.
     */
    private val settingFragment = CameraSettingsFragment()
    private lateinit var camera: HHCamera
    /**
     * Assigned in onCreate before loadDevice first sends a request, which the !! in both callbacks
     * depends on.
     */
    private var settingCache: DeviceConfigStore? = null
    private val logger = DebugLogger(this, this.javaClass.simpleName)
    private var fragmentManager: FragmentManager? = null
    private lateinit var binding: HeyCameraSetBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeyCameraSetBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        deviceId = intent.getStringExtra("hid")
        logger.log("onCreate$deviceId")
        fragmentManager = supportFragmentManager
        settingCache = DeviceConfigStore(this)
        loadDevice()
    }

    private val settingCallback =
        HHDeviceRet.HHGetSettingCB { _, config: HHDeviceConfig.HHDeviceSetting ->
            if (config.resultType == 0) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u914d\u7f6e\u6210\u529f")
                val json = JsonUtils2.toJson(config)
                logger.log(json)
                // For an id "abc" the key is "abcset".
                settingCache!!.putString(deviceId + "set", json)

            } else if (config.resultType == 2) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u914d\u7f6e\u8d85\u65f6")
            } else if (config.resultType == 1) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u914d\u7f6e\u5931\u8d25")
            }
        }

    /**
     * This deviceId parameter shadows the field, so the status key is built from the id the reply
     * carries.
     */
    private val statusCallback = HHDeviceRet.HHGetStatusCB { deviceId, status: HHDeviceConfig.HHDeviceStatus ->
            if (status.resultType == 0) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u72b6\u6001\u6210\u529f")
                val json = JsonUtils2.toJson(status)
                settingCache!!.putString("$deviceId" + "status", json)
                logger.log("getDeviceInfoCB: json=$json")
                // Only the status reply opens the fragment; the settings reply may arrive before
                // or after it.
                showSettingFragment()

            } else if (status.resultType == 2) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u72b6\u6001\u8d85\u65f6")
            } else if (status.resultType == 1) {
                logger.log(" \u83b7\u53d6\u8bbe\u5907\u72b6\u6001\u5931\u8d25")
            }
        }

    /**
     * The fragment is attached through the single-letter transaction calls below each time the
     * status reply succeeds while the state is not saved; a resume queries the status again.
     */
    private fun showSettingFragment() {
        // Committing after the state is saved throws IllegalStateException, so the reply is
        // dropped until the next resume queries again.
        if (fragmentManager!!.isStateSaved) return
        val transaction: FragmentTransaction = fragmentManager!!.beginTransaction()
        settingFragment.setDeviceInfo(camera, deviceId)
        transaction.replace(R.id.setting_main_fragment, settingFragment)
        transaction.commit()
    }

    private fun loadDevice() {
        camera = HHDeviceManage.getDevice(deviceId)
        camera.send.getDeviceSetting(settingCallback)
        camera.send.getDeviceStatus(statusCallback)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs after onCreate as well, so the first start sends each request twice.
        loadDevice()
    }
}
