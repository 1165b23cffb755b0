/*
 * Lets the user view and edit up to three alarm time ranges for a camera and sends each changed
 * range to it. When the views are set up, it reads the setting and status JSON stored for the
 * device, parses the setting, and fills each row's start and stop fields and check box from the
 * parsed schedules. When the user picks a time or taps a row's check box, the whole row is read
 * back from its text fields and sent with setAlarmSch. setDevice supplies the id used for the
 * stored keys and the camera used for sending. initViews depends on the binding that
 * createContentView creates.
 */
package app.alarm

import android.app.TimePickerDialog
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import app.camera.DeviceConfigStore
import app.ui.binding.SetTimeHeyBinding
import app.log2.DebugLogger
import com.sylarex.smartPartner.BaseFragment
import com.zenlatix.heycamera.HHCamera
import com.zenlatix.heycamera.callback.HHDeviceRet.HHCmdRecvResultCB
import com.zenlatix.heycamera.datatype.HHDeviceConfig.HHAlarmSchedule
import com.zenlatix.heycamera.datatype.HHDeviceConfig.HHDeviceSetting
import com.zenlatix.heycamera.datatype.HHDeviceConfig.HHDeviceStatus
import com.jiale.home.R
import app.json.JsonUtils2
import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the click listener for its own views and routes every tap through onClick.
 */
class AlarmSettingFragment : BaseFragment() {
    /**
     * Shared by every setAlarmSch call; it only logs the result code, so the screen is not updated
     * from the camera's reply.
     */
    private val commandCallback = HHCmdRecvResultCB { uid, nEnum, args ->
        logger.log("setTimeResult :" + nEnum);
    }
    /**
     * Assigned in createContentView and read by every other method that touches a view, so none of
     * them may run before it.
     */
    private lateinit var binding: SetTimeHeyBinding
    /**
     * Built in onCreate with the 24-hour clock pattern and given its colour span in initViews.
     */
    private lateinit var timeSpan: SpannableString
    private lateinit var settingsClient: DeviceConfigStore
    private lateinit var logger: DebugLogger
    /**
     * Filled by loadSettings and read again by refreshAlarmList; it stays null when the parse
     * yields nothing, and then both methods leave the rows untouched.
     */
    private var hhDeviceSetting: HHDeviceSetting? = null

    /**
     * Used as the prefix of the stored keys, so a uid of "A1" reads "A1set" and "A1status".
     */
    private var deviceId: String? = null
    /**
     * Entries may be null; both loading loops skip null entries, so the matching row keeps its
     * current text.
     */
    private var alarmSchedules: MutableList<HHAlarmSchedule?> = ArrayList()
    /**
     * Assigned only by setDevice with a non-null camera, and used by saveAlarmSchedule for every
     * send.
     */
    private lateinit var ipCamDevice: HHCamera
    /**
     * Creates the helpers that need a Context; requireContext throws if the fragment is not
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Eight characters long, which is why the span in initViews ends at 8.
        timeSpan = SpannableString("HH:mm:ss")
        settingsClient = DeviceConfigStore(requireContext());
        logger = DebugLogger(requireContext(), this.javaClass.simpleName)
    }

    protected override fun initViews(view: View) {
        // The span runs from 0 to 8, which covers every character of "HH:mm:ss", so the whole
        // clock pattern takes the theme colour.
        timeSpan
            .setSpan(
                ForegroundColorSpan(resources.getColor(R.color.app_theme)),
                0,
                8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        // Uses the coloured pattern as the clock's 24-hour display format.
        binding.timeClock.setFormat24Hour(timeSpan)
        // The confirm button, the three check boxes and the six time fields all report to onClick.
        binding.confirmButton.setOnClickListener(this)
        binding.timeCheck1.setOnClickListener(this)
        binding.timeCheck2.setOnClickListener(this)
        binding.timeCheck3.setOnClickListener(this)
        binding.time1LeftTv.setOnClickListener(this)
        binding.time1RightTv.setOnClickListener(this)
        binding.time2LeftTv.setOnClickListener(this)
        binding.time2RightTv.setOnClickListener(this)
        binding.time3LeftTv.setOnClickListener(this)
        binding.time3RightTv.setOnClickListener(this)
        // Must run before refreshAlarmList, because loadSettings is what parses hhDeviceSetting,
        // and refreshAlarmList only reads it.
        loadSettings()
        refreshAlarmList()
    }

    /**
     * Keeps the inflated binding in a field so initViews and the click handlers can reach the
     * views.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        binding = SetTimeHeyBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Matches the tapped view by identity. The confirm button closes the screen, a time field
     * opens the picker for that field, and a check box sends its row (0, 1 or 2).
     */
    override fun onClick(v: View) {
        if (v === binding.confirmButton) {
            //点击确定 关闭自身
            parentFragmentManager.popBackStack()
        } else if (v === binding.time1LeftTv) {
            showTimePicker(binding.time1LeftTv)
        } else if (v === binding.time1RightTv) {
            showTimePicker(binding.time1RightTv)
        } else if (v === binding.time2LeftTv) {
            showTimePicker(binding.time2LeftTv)
        } else if (v === binding.time2RightTv) {
            showTimePicker(binding.time2RightTv)
        } else if (v === binding.time3LeftTv) {
            showTimePicker(binding.time3LeftTv)
        } else if (v === binding.time3RightTv) {
            showTimePicker(binding.time3RightTv)
        } else if (v === binding.timeCheck1) {
            // A check box has already flipped its checked state by the time the click reaches
            // here, so saveAlarmSchedule sends the new enable flag together with the row's current
            // times.
            saveAlarmSchedule(0)
        } else if (v === binding.timeCheck2) {
            saveAlarmSchedule(1)
        } else if (v === binding.timeCheck3) {
            saveAlarmSchedule(2)
        }
    }

    /**
     * Nothing to load here; the data is read in initViews through loadSettings.
     */
    override fun initData() {}
    private fun loadSettings() {
        // The setting and status strings are stored under the device id followed by "set" or
        // "status".
        val settingJson = settingsClient.getString("${deviceId}" + "set");
        val statusJson = settingsClient.getString("${deviceId}" + "status");
        logger.log("settingJson:" + settingJson);
        logger.log("settingJson:" + statusJson);
        // The status JSON is read and logged, but only the setting object decides what the rows
        // show.
        hhDeviceSetting = JsonUtils2.fromJson(settingJson, HHDeviceSetting::class.java);
        val deviceStatus = JsonUtils2.fromJson(statusJson, HHDeviceStatus::class.java);
        // Without a stored setting JSON that parses to a non-null object, the rows keep their
        // default text.
        alarmSchedules = hhDeviceSetting?.alarmSchList ?: return
        if (alarmSchedules != null) {
            // An empty list gives the range 0..-1, so the loop body never runs.
            for (i in 0..alarmSchedules!!.size - 1) {
                val alarmSchedule = alarmSchedules!![i]
                if (alarmSchedule != null) {
                    // Index 0 fills row 1 and index 1 fills row 2. The else branch sends every
                    // higher index to row 3, so with more than three entries the last non-null
                    // entry from index 2 onward is the one that stays in row 3.
                    when (i) {
                        0 -> {
                            // Zero-padded to two digits, so a schedule with startHour 7 and
                            // startMin 5 shows "07:05". That is the fixed "HH:mm" shape that
                            // saveAlarmSchedule later cuts apart.
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.startHour,
                                    alarmSchedule.startMin
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.stopHour,
                                    alarmSchedule.stopMin
                                );
                            binding.time1LeftTv.text = timeLeft
                            binding.time1RightTv.text = timeRight
                        }

                        1 -> {
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.startHour,
                                    alarmSchedule.startMin
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.stopHour,
                                    alarmSchedule.stopMin
                                );
                            binding.time2LeftTv.text = timeLeft
                            binding.time2RightTv.text = timeRight
                        }

                        else -> {
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.startHour,
                                    alarmSchedule.startMin
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.stopHour,
                                    alarmSchedule.stopMin
                                );
                            binding.time3LeftTv.text = timeLeft
                            binding.time3RightTv.text = timeRight
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats the time fill from loadSettings and also sets each row's check box from the
     * schedule's enable flag. Only indices 0 to 2 are used; the else branch ignores any further
     * entries.
     */
    private fun refreshAlarmList() {
        if (hhDeviceSetting?.alarmSchList != null) {
            // Reads hhDeviceSetting directly rather than alarmSchedules. With both set from the
            // same parse, they hold the same list.
            for (i in 0..hhDeviceSetting!!.alarmSchList.size - 1) {
                val alarmSchedule = hhDeviceSetting!!.alarmSchList[i]
                if (alarmSchedule != null) {
                    when (i) {
                        0 -> {
                            // Calling setChecked directly does not pass through the click
                            // listener, so loading the state does not send anything to the camera.
                            binding.timeCheck1.setChecked(alarmSchedule.isEnable())
                            logger.log("alarmSchList----------" + alarmSchedule.isEnable())
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStartHour(),
                                    alarmSchedule.getStartMin()
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStopHour(),
                                    alarmSchedule.getStopMin()
                                );
                            binding.time1LeftTv.text = timeLeft
                            binding.time1RightTv.text = timeRight
                        }

                        1 -> {
                            binding.timeCheck2.setChecked(alarmSchedule.isEnable())
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStartHour(),
                                    alarmSchedule.getStartMin()
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStopHour(),
                                    alarmSchedule.getStopMin()
                                );
                            binding.time2LeftTv.text = timeLeft
                            binding.time2RightTv.text = timeRight
                        }

                        2 -> {
                            binding.timeCheck3.setChecked(alarmSchedule.isEnable())
                            val timeLeft =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStartHour(),
                                    alarmSchedule.getStartMin()
                                );
                            val timeRight =
                                String.format(
                                    Locale.CHINA,
                                    "%02d:%02d",
                                    alarmSchedule.getStopHour(),
                                    alarmSchedule.getStopMin()
                                );
                            binding.time3LeftTv.text = timeLeft
                            binding.time3RightTv.text = timeRight
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * A null device keeps any camera already held, while the uid is always replaced, even by null.
     */
    fun setDevice(device: HHCamera?, uid: String?) {
        if (device != null) {
            ipCamDevice = device!!
        }
        deviceId = uid
    }


    /**
     * @param id 0,1,2 对应报警设置的区间
     */
    private fun saveAlarmSchedule(id: Int) {
        // Each branch reads its row's two fields as "HH:mm" text. Characters 0–1 give the hour and
        // 3–4 give the minute, so "08:30" yields 8 and 30. Text shorter than five characters
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. An
        // id outside 0 to 2 sends nothing.
        when (id) {
            0 -> {
                // The default row text and the text that showTimePicker writes both follow the
                // "HH:mm" shape these offsets expect.
                val startHourText = binding.time1LeftTv.getText().toString().substring(0, 2)
                var startHour = startHourText.toInt()
                val startMinuteText = binding.time1LeftTv.getText().toString().substring(3, 5)
                var startMinute = startMinuteText.toInt()
                val stopHourText = binding.time1RightTv.getText().toString().substring(0, 2)
                var stopHour = stopHourText.toInt()
                val stopMinuteText = binding.time1RightTv.getText().toString().substring(3, 5)
                var stopMinute = stopMinuteText.toInt()
                // A new schedule is built on every save, so only the fields set here are taken
                // from the screen. Its index equals the row id, and the enable flag is 1 or 0
                // depending on the check box.
                val alarmSchedule = HHAlarmSchedule()
                alarmSchedule.setIndex(id)
                alarmSchedule.setStartHour(startHour)
                alarmSchedule.setStartMin(startMinute)
                alarmSchedule.setStopHour(stopHour)
                alarmSchedule.setStopMin(stopMinute)
                alarmSchedule.setEnable(if (binding.timeCheck1.isChecked()) 1 else 0)
                logger.log("setDeviceWarnTime 0:" + startHour + "" + startMinute + "" + stopHour + "" + stopMinute)
                logger.log("setDeviceWarnTime :1-------" + binding.timeCheck1.isChecked() + "-------" + alarmSchedule)
                // Sent without waiting, and the outcome only reaches the log through
                // commandCallback.
                ipCamDevice.send.setAlarmSch(alarmSchedule, commandCallback);
                logger.log("setDeviceWarnTime :0")
            }

            // Same steps as row 0, using row 2's fields and check box and sending index 1.
            1 -> {
                val startHourText = binding.time2LeftTv.getText().toString().substring(0, 2)
                var startHour = startHourText.toInt()
                val startMinuteText = binding.time2LeftTv.getText().toString().substring(3, 5)
                var startMinute = startMinuteText.toInt()
                val stopHourText = binding.time2RightTv.getText().toString().substring(0, 2)
                var stopHour = stopHourText.toInt()
                val stopMinuteText = binding.time2RightTv.getText().toString().substring(3, 5)
                var stopMinute = stopMinuteText.toInt()
                val alarmSchedule = HHAlarmSchedule()
                alarmSchedule.setIndex(id)
                alarmSchedule.setStartHour(startHour)
                alarmSchedule.setStartMin(startMinute)
                alarmSchedule.setStopHour(stopHour)
                alarmSchedule.setStopMin(stopMinute)
                alarmSchedule.setEnable(if (binding.timeCheck2.isChecked()) 1 else 0)
                logger.log("setDeviceWarnTime :1-------" + alarmSchedule)
                ipCamDevice.send.setAlarmSch(alarmSchedule, commandCallback);
                logger.log("setDeviceWarnTime :1")
            }

            // Same steps as row 0, using row 3's fields and check box and sending index 2.
            2 -> {
                val startHourText = binding.time3LeftTv.getText().toString().substring(0, 2)
                var startHour = startHourText.toInt()
                val startMinuteText = binding.time3LeftTv.getText().toString().substring(3, 5)
                var startMinute = startMinuteText.toInt()
                val stopHourText = binding.time3RightTv.getText().toString().substring(0, 2)
                var stopHour = stopHourText.toInt()
                val stopMinuteText = binding.time3RightTv.getText().toString().substring(3, 5)
                var stopMinute = stopMinuteText.toInt()
                val alarmSchedule = HHAlarmSchedule()
                alarmSchedule.setIndex(id)
                alarmSchedule.setStartHour(startHour)
                alarmSchedule.setStartMin(startMinute)
                alarmSchedule.setStopHour(stopHour)
                alarmSchedule.setStopMin(stopMinute)
                alarmSchedule.setEnable(if (binding.timeCheck3.isChecked()) 1 else 0)
                logger.log("setDeviceWarnTime :1-------" + alarmSchedule)
                ipCamDevice.send.setAlarmSch(alarmSchedule, commandCallback);
                logger.log("setDeviceWarnTime :2")
            }

            else -> {}
        }
    }

    // Shows a time picker for the given field and saves the schedule slot it belongs to
    private fun showTimePicker(timeView: TextView) {
        // The picker is shown only on Android 7.0 (API 24) and newer; on older versions, tapping a
        // time field changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Opens at 11:12 in 24-hour mode whatever the field currently shows.
            TimePickerDialog(
                context,
                TimePickerDialog.OnTimeSetListener { timePicker: TimePicker?, hourOfDay: Int, minute: Int ->
                    val time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute)
                    logger.log("showTimeSelectedTool onTimeSet:" + hourOfDay + "" + minute)
                    // The text has to be written before saving, because saveAlarmSchedule reads
                    // the row's times back from these fields rather than from the picker values.
                    timeView.text = time
                    // Either field of a row selects that row's index, so picking a start or a stop
                    // time resends both times of the same range.
                    when (timeView) {
                        binding.time1LeftTv, binding.time1RightTv -> {
                            saveAlarmSchedule(0)
                        }

                        binding.time2LeftTv, binding.time2RightTv -> {
                            saveAlarmSchedule(1)
                        }

                        binding.time3LeftTv, binding.time3RightTv -> {
                            saveAlarmSchedule(2)
                        }

                        else -> {}
                    }
                }, 11, 12, true
            ).show()
        }
    }
}
