/*
 * Lets the user steer a camera's pan-tilt head with an on-screen rocker while watching its live
 * video, then save the current position as a named preset. onCreate builds the views, looks up the
 * camera by the "hid" extra, attaches the video surface and starts the live stream if the camera
 * is already connected. Rocker directions become setPtz commands. The toolbar's right action sends
 * addPtzPreset, and presetCallback either closes the screen on success or shows a toast. finish
 * detaches the display and stops the stream.
 */
package com.sylarex.smartPartner.device.thirdDevice.heyCamera

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import app.util.TextInputUtil
import app.ui.binding.PlayHeyCameraBinding
import app.util.ToastUtil
import com.sylarex.old.data.Global
import com.sylarex.old.view.RockerView
import com.sylarex.smartPartner.BaseActivity
import com.zenlatix.common.HHLog
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet
import com.zenlatix.heycamera.service.HHDeviceManage
import com.jiale.home.R

class HeyCameraPtzSetActivity : BaseActivity() {

    private lateinit var binding: PlayHeyCameraBinding
    private lateinit var camera: HHCamera
    /**
     * Shorter side of the real screen, so the preview fits in either orientation.
     */
    private var screenSize = 0
    /**
     * A 16:9 height derived from screenSize; for a 1080 by 2340 screen it is 1080 * 9 / 16 = 607
     * after integer division.
     */
    private var previewHeight = 0
    private var deviceId = ""
    private val logTag = "HeyCameraPtzSetActivity"
    /**
     * Uses camera, so it relies on onCreate having assigned it; calling it earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun finish() {
        super.finish()
        camera.setVideoDisplay(null)
        camera.stopLive()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayHeyCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before camera is assigned, which works because its listeners only touch camera
        // later, when the user acts.
        initViews()
        // A missing extra becomes the text "null" here through toString, and that text is what
        // getDevice receives.
        deviceId = this.intent.getStringExtra("hid").toString()
        camera = HHDeviceManage.getDevice(deviceId)
        camera.setVideoDisplay(binding.showPlayCamera)
        camera.setStatusCallback(statusCallback)
        // Streaming starts here only if the camera is connected at this moment; statusCallback
        // returns 0 without acting on any status change.
        if (camera.isConnected) {
            camera.startLive(1)
        }
    }

    private val presetCallback =
        HHDeviceRet.HHCmdRecvResultCB { deviceId, resultStatus, resultMap ->
            // resultStatus: 0 finished, 1 failed, 2 timed out
            when (resultStatus) {
                0 -> {
                    // The reply map must hold an Int under "result"; a value of 0 means the preset
                    // was stored, and the screen then closes.
                    val result = resultMap["result"] as Int
                    Log.e(logTag, "result: $result")
                    when (result) {
                        0 -> {
                            finish()
                        }

                        // presets are full
                        -300 -> {
                            // Toasts are posted through runOnUiThread so they run on the main
                            // thread whatever thread delivers the reply.
                            runOnUiThread {
                                showMultiControlFull()
                            }
                        }

                        else -> {
                            runOnUiThread {
                                showOperateFail()
                            }
                        }
                    }
                }

                1 -> {
                    HHLog.i("\u6dfb\u52a0\u4e91\u53f0\u9884\u7f6e\u4f4d\u5931\u8d25")
                }

                2 -> {
                    HHLog.i("\u6dfb\u52a0\u4e91\u53f0\u9884\u7f6e\u4f4d\u8d85\u65f6")
                }
            }

        }

    private fun showMultiControlFull() {
        ToastUtil.showToastRes(this, R.string.text_multi_control_fulled)
    }

    private fun showOperateFail() {
        ToastUtil.showToastRes(this, R.string.text_operate_fail)
    }

    /**
     * Ignores both the device id and the status and always returns 0.
     */
    private val statusCallback = HHDeviceRet.HHStatusCB { deviceId, status ->
            0
        }

    private val shakeListener = object : RockerView.OnShakeListener {
        override fun onBegin() {

        }

        override fun onFinish() {

        }

        // PTZ codes: 1 left, 2 right, 3 up, 4 down
        override fun direction(direction: RockerView.Direction) {
            // Any other Direction value falls into the empty else branch, so nothing is sent for
            // it.
            when (direction) {
                RockerView.Direction.DIRECTION_UP -> {
                    camera.send.setPtz(3, resultCallback)
                }

                RockerView.Direction.DIRECTION_RIGHT -> {
                    camera.send.setPtz(2, resultCallback)
                }

                RockerView.Direction.DIRECTION_LEFT -> {
                    camera.send.setPtz(1, resultCallback)
                }

                RockerView.Direction.DIRECTION_DOWN -> {
                    camera.send.setPtz(4, resultCallback)
                }
                else -> {}
            }
        }

    }

    /**
     * Shared by all four rocker moves; on status 0 it reads the result but takes no further
     * action.
     */
    private val resultCallback = HHDeviceRet.HHCmdRecvResultCB { deviceId, resultStatus, resultMap ->
            when (resultStatus) {
                0 -> {
                    // 获取执行命令的结果
                    val result = resultMap["result"] as Int?
                }
            }
        }

    private fun initViews() {
        // Four directions with a 45 degree rotation are requested, matching the four branches in
        // direction().
        binding.rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE)
        binding.rockerView.setOnShakeListener(
            RockerView.DirectionMode.DIRECTION_4_ROTATE_45,
            shakeListener
        )
        binding.toolbar.setRightClick {
            savePreset()
        }
        // Keeps emoji out of the preset name sent to the camera.
        binding.nameEdt.filters = TextInputUtil.createEmojiFilters()
        screenSize = Math.min(Global.REAL_SCREEN_WIDTH, Global.REAL_SCREEN_HEIGHT)
        previewHeight = screenSize * 9 / 16
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, previewHeight)
        binding.videoLayout.layoutParams = layoutParams
    }

    private fun savePreset() {
        val name = binding.nameEdt.text.toString()
        // isEmpty only checks the length, so a name made of spaces still passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToastRes(this, R.string.text_name_no_empty)
            return
        }
        // The outcome arrives later in presetCallback, which decides between closing the screen
        // and showing a toast.
        camera.send.addPtzPreset(name, presetCallback)
    }
}
