package app.ralvimex.settings

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker

import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.d_2

import app.home.util.describeWeekDays
import app.home.util.getAlarmIconRes
import app.home.util.getAlarmTextRes
import app.home.util.getWeekDayRes

import app.time.formatTime

import com.sylarex.old.data.Global
import com.gl.RalviMexInfo
import com.gl.SecurityModeType
import com.gl.WeekDayType
import com.jiale.home.R

import app.util.LoadingDialog

class RalviMexSettingsFragment : d_2(),
    Preference.e_2, Preference.d_2 {

    private lateinit var time: Preference
    private lateinit var week: MultiSelectListPreference
    private lateinit var mode: ListPreference
    private lateinit var deleteCategory: PreferenceCategory
    private lateinit var delete: Preference

    var newRule: Boolean = false
    var rules: ArrayList<RalviMexInfo> = ArrayList()
    var selectedIndex: Int = 0

    lateinit var info: RalviMexInfo

    /**
     * Called by the TimePickerDialog opened in [c]
     */
    private fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Minutes since midnight; 7:30 stores 450, and the picker in c splits it back with / 60
        // and % 60.
        info.mTime = (hourOfDay * 60) + minute
        refreshSummaries()
    }

    /**
     * Stores the chosen week days or security mode
     * @see r for adding the listener
     */
    override fun b(preference: Preference?, newValue: Any?): Boolean {
        when (preference?.o()) {
            "week" -> {
                if (newValue is Set<*>) {
                    // Replaced rather than cleared, so days unticked in the dialog drop out; a
                    // value that is not a Set leaves the old days in place.
                    info.mWeek = ArrayList()
                    newValue.forEach { e ->
                        WeekDayType.values().forEach { weekDayType ->
                            if (weekDayType.ordinal.toString() == e) {
                                info.mWeek.add(weekDayType)
                            }
                        }
                    }
                }
            }

            "mode" -> {
                SecurityModeType.values().forEach { mode ->
                    if (mode.ordinal.toString() == newValue) info.mMode = mode
                }
            }
        }
        refreshSummaries()
        // Returning true lets the preference persist the new value too.
        return true
    }

    /**
     * Opens the time picker or deletes the rule
     * @see r for adding the listener
     */
    override fun c(preference: Preference?): Boolean {
        when (preference?.o()) {
            "time" -> TimePickerDialog(
                context,
                { view, hourOfDay, minute ->
                    onTimeSet(
                        view, hourOfDay, minute
                    )
                }, info.mTime / 60, info.mTime % 60, true
            ).show()

            "delete" -> {
                // Assumes selectedIndex is within rules; an out-of-range index throws before any
                // request is sent.
                rules.removeAt(selectedIndex)
                // Sends the whole remaining list, so the home's rules become exactly what is left.
                Global.soLib.securityHandle.ralviMexSetRequest(Global.homeInfo.getHomeId(), rules)
                activity?.let { LoadingDialog.showIfNotFinishing(it) }
            }
        }
        return true    //返回true代表事件已处理
    }

    fun refreshSummaries() {
        // Does nothing while the fragment has no context.
        context?.let {
            time.w0(info.time.formatTime())
            week.w0(info.week.describeWeekDays(it))
            val set: MutableSet<String> = mutableSetOf()
            info.week.forEach { set.add(it.ordinal.toString()) }
            // Keeps the dialog's ticks in step with info.week, using the same ordinal strings as
            // the entry values.
            week.S0(set)
            mode.p0(it.getDrawable(info.mode.getAlarmIconRes()))
            mode.w0(getString(info.mode.getAlarmTextRes()))
            mode.V0(info.mode.ordinal.toString())

            // The delete section only appears when editing an existing rule.
            deleteCategory.A0(!newRule)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun r(bundle: Bundle?, rootKey: String?) {
        // Build the preference screen in code
        x(l().a(getContext()))

        var preferenceCategory: PreferenceCategory = PreferenceCategory(context)
        m().G0(preferenceCategory)

        time = Preference(context)
        time.q0("time")
        time.z0(getText(R.string.time))
        time.u0(this)
        preferenceCategory.G0(time)

        // Setup the MultiSelectListPreference for week
        week = MultiSelectListPreference(context).apply {
            q0("week")
            z0(getText(R.string.text_repeat_time))
            M0(getText(R.string.text_repeat_time))
            Q0(Array<CharSequence>(WeekDayType.values().size) { getString(WeekDayType.values()[it].getWeekDayRes()) })
            R0(Array<CharSequence>(WeekDayType.values().size) { WeekDayType.values()[it].ordinal.toString() })
            t0(this@RalviMexSettingsFragment)
        }
        preferenceCategory.G0(week)

        preferenceCategory = PreferenceCategory(context)
        preferenceCategory.z0(getString(R.string.text_security_set))
        m().G0(preferenceCategory)

        mode = ListPreference(context).apply {
            p0(context?.getDrawable(R.drawable.alarm_at_home_select))
            q0("mode")
            z0(getString(R.string.text_security_set))
            M0(getString(R.string.text_security_set))

            // Only the first four SecurityModeType values are offered; this throws if the enum has
            // fewer than four.
            T0(Array<CharSequence>(4) { getString(SecurityModeType.values()[it].getAlarmTextRes()) })
            U0(Array<CharSequence>(4) { SecurityModeType.values()[it].ordinal.toString() })

            t0(this@RalviMexSettingsFragment)
        }
        preferenceCategory.G0(mode)

        deleteCategory = PreferenceCategory(context)
        deleteCategory.q0("deleteCategory")
        deleteCategory.z0(getString(R.string.text_delete))
        // Hidden until refreshSummaries sees that this is not a new rule.
        deleteCategory.A0(false)
        m().G0(deleteCategory)

        delete = Preference(context)
        delete.q0("delete")
        delete.z0(getString(R.string.text_delete))
        delete.u0(this)
        deleteCategory.G0(delete)
    }

}
