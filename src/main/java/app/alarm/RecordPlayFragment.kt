/*
 * Plays back a camera recording from the time passed as "fileTime", with a sound toggle, and
 * pauses and resumes with the fragment's visibility. onCreateView reads the time, inflates the
 * binding and calls initView, which attaches the video view to the camera, sizes it for the
 * orientation, wires the buttons and starts playback. onStop stops playback and audio and sets
 * isPlaybackStopped, and onStart uses that flag to restart playback, and audio if isSoundOn is
 * true. The start and stop results come back to callbacks that only log them. setCamera must be
 * called before the view is created, because every camera call uses !!.
 */
package app.alarm

import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.ui.binding.RecordPlayBinding
import com.zenlatix.common.HHLog
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet
import com.jiale.home.R

class RecordPlayFragment : Fragment()  {

    companion object {

    }
    private var camera: HHCamera? = null// 视频控制设备
    private lateinit var binding: RecordPlayBinding
    /**
     * This is kept across stop and start, so onStart turns audio back on only if the user left it
     * on.
     */
    private var isSoundOn = false // 音频开关
    private var screenWidth = 0
    private var screenHeight = 0
    private var playTime: Long = 0
    /**
     * Only onStop sets this, so the first onStart does not start a second playback after initView
     * has already started one.
     */
    private var isPlaybackStopped = false


    private val buttonListener: View.OnClickListener =
        View.OnClickListener { v -> buttonClick(v) }

    private fun initView(view: View) {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        camera!!.setVideoDisplay(binding.videoView)

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Landscape uses the metrics as reported, which already describe the landscape
                // screen.
                binding.videoView?.holder?.setFixedSize(screenWidth, screenHeight)
                binding.videoView.layoutParams =
                    FrameLayout.LayoutParams(screenWidth, screenHeight)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait keeps the full width and two fifths of the height, dividing first in
                // integers; a height of 1921 gives 1921 / 5 = 384, then 384 * 2 = 768.
                binding.videoView?.holder?.setFixedSize(screenWidth, screenHeight / 5 * 2)
                binding.videoView.layoutParams = FrameLayout.LayoutParams(
                    screenWidth, screenHeight / 5 * 2
                )
            }
        }

        binding.soundButton.setOnClickListener(buttonListener)
        binding.playButton.setOnClickListener(buttonListener)

        //打开回放：调用startPlayback
        Log.e("RecordPlayFragment", "initView: ===================》》》》》》》》 playTime = $playTime")
        camera!!.startPlayback(playTime, startCallback)
    }

    /**
     * Code 0 means a reply arrived, and its "result" entry holds the device status, where 0 is
     * success. Code 1 is a failure and code 2 a timeout. The cast throws if "result" is not an
     * Int.
     */
    private val stopCallback = HHDeviceRet.HHCmdRecvResultCB { cmd, code, info ->
        if (code == 0) {
            val result = info["result"]
            if (result != null) {
                val ret = result as Int
                if (ret == 0) {
                    HHLog.i(" 停止回放成功")
                } else {
                    HHLog.i(" 停止回放失败，错误码" + ret)
                }
            }
        } else if (code == 1) {
            HHLog.i(" 停止回放失败")
        } else if (code == 2) {
            HHLog.i(" 停止回放超时")
        }
    }

    private fun buttonClick(view: View) {
        if (view === binding.soundButton) { // 音频按钮
            // The flag is flipped first, so the icon and the audio call below always match the
            // state just chosen.
            isSoundOn = !isSoundOn
            if (!isSoundOn) {
                HHLog.i("关闭声音")
                (view as ImageButton).setImageResource(R.drawable.camera_speaker_off_normal)
                camera!!.stopAudio()
            } else {
                HHLog.i("开启声音")
                (view as ImageButton).setImageResource(R.drawable.camera_speaker_on_normal)
                camera!!.startAudio()
            }
        }
        if (view === binding.playButton) {
        }
    }

    /** 开启回放的结果回调 */
    private val startCallback = HHDeviceRet.HHCmdRecvResultCB { cmd, code, info ->
        Log.e("RecordPlayFragment", "completion: ")
        // The codes mean the same as in stopCallback: 0 is a reply whose "result" 0 means success,
        // 1 is a failure and 2 a timeout.
        when (code) {
            0 -> {
                val result = info["result"]
                if (result != null) {
                    val ret = result as Int
                    if (ret == 0) {
                        HHLog.i(" 开始回放成功")
                    } else {
                        HHLog.i(" 开始回放失败，错误码$ret")
                    }
                }
            }
            1 -> {
                HHLog.i(" 开始回放失败")
            }
            2 -> {
                HHLog.i(" 开始回放超时")
            }
        }
    }

    fun setCamera(camera: HHCamera?) {
        this.camera = camera
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i("RecordPlayFragment", "onCreateView: ")
        var view = inflater.inflate(R.layout.fragment_record_play, container, false)
        // The time must be read before initView, which passes it to startPlayback; Bundle.getLong
        // returns 0 when the key is absent.
        playTime = arguments!!.getLong("fileTime")
        binding = RecordPlayBinding.inflate(layoutInflater)
        view = binding.root
        initView(view)
        Log.i("RecordPlayFragment", "onCreateView: end")
        return binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.i("RecordPlayFragment", "onDestroy: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("RecordPlayFragment", "onDestroyView: ")
    }

    override fun onPause() {
        super.onPause()
        Log.i("RecordPlayFragment", "onPause: ")
    }

    override fun onResume() {
        super.onResume()
        Log.i("RecordPlayFragment", "onResume: ")
    }

    override fun onStart() {
        super.onStart()
        Log.i("RecordPlayFragment", "onStart: ")
        // The flag is cleared before restarting, so a later onStart without an onStop in between
        // does not start playback again.
        if (isPlaybackStopped) {
            isPlaybackStopped = false
            camera!!.startPlayback(playTime, startCallback)
            if (isSoundOn) {
                camera!!.startAudio()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback and audio are stopped on every onStop, including when the app goes to the
        // background, and onStart restarts them when the fragment returns.
        camera!!.stopPlayback(stopCallback)
        camera!!.stopAudio()
        // Set after the stop calls so the next onStart knows to restart playback.
        isPlaybackStopped = true
        Log.i("RecordPlayFragment", "onStop: ")
    }
}
