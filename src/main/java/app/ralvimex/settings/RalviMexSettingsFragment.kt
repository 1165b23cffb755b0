/*
 * Builds a preference screen in code for editing one RalviMexInfo rule's time, repeat days and
 * security mode, and for deleting it. Clicks and dialog changes write straight into `info`, and
 * refreshSummaries then reads `info` back to redraw the summaries, icon and selected values.
 * Deleting removes the entry at selectedIndex from `rules`, sends the remaining list with the home
 * id through ralviMexSetRequest, and shows a loading dialog. The caller must assign `info` and set
 * rules, selectedIndex and newRule before any preference is used.
 */
package app.ralvimex.settings

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker

import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import app.home.util.getWeekDayString
import app.home.util.getAlarmIconRes
import app.home.util.getAlarmTextRes
import app.home.util.getWeekDayRes

import app.util5.TimeFormat

import com.sylarex.old.data.Global
import com.gl.RalviMexInfo
import com.gl.SecurityModeType
import com.gl.WeekDayType
import com.jiale.home.R

import app.util.LoadingDialog

class RalviMexSettingsFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * These are created in onCreatePreferences and read by refreshSummaries, so calling
     * refreshSummaries earlier throws for an uninitialized lateinit property.
     */
    private lateinit var time: Preference
    private lateinit var week: MultiSelectListPreference
    private lateinit var mode: ListPreference
    private lateinit var deleteCategory: PreferenceCategory
    private lateinit var delete: Preference

    /**
     * When true, refreshSummaries hides the delete section.
     */
    var newRule: Boolean = false
    var rules: ArrayList<RalviMexInfo> = ArrayList()
    /**
     * This is the position removed from rules on delete, so it must be within 0 until rules.size
     * or removeAt throws.
     */
    var selectedIndex: Int = 0

    /**
     * Written by onTimeSet and onPreferenceChange and read by refreshSummaries; as a lateinit
     * property it must be assigned before any of them runs.
     */
    lateinit var info: RalviMexInfo

    /**
     * Called by the TimePickerDialog opened in [onPreferenceClick]
     */
    private fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Minutes since midnight; 7:30 stores 450, and the picker in onPreferenceClick splits it back with / 60
        // and % 60.
        info.mTime = (hourOfDay * 60) + minute
        refreshSummaries()
    }

    /**
     * Stores the chosen week days or security mode
     * @see onCreatePreferences for adding the listener
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // Keys match those given in onCreatePreferences; any other key changes nothing but still
        // refreshes.
        when (preference?.key) {
            "week" -> {
                // Entry values are day ordinals as strings, so picking ordinals 1 and 3 arrives as
                // {"1", "3"} and yields those two WeekDayType values; a value that is not a Set
                // leaves mWeek unchanged.
                if (newValue is Set<*>) {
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
                // A value matching no ordinal leaves mMode as it was.
                SecurityModeType.values().forEach { mode ->
                    if (mode.ordinal.toString() == newValue) info.mMode = mode
                }
            }
        }
        refreshSummaries()
        return true
    }

    /**
     * Opens the time picker or deletes the rule
     * @see onCreatePreferences for adding the listener
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        // The picker opens at the stored time in 24-hour mode and reports back through onTimeSet.
        when (preference?.key) {
            "time" -> TimePickerDialog(
                context,
                { view, hourOfDay, minute ->
                    onTimeSet(
                        view, hourOfDay, minute
                    )
                }, info.mTime / 60, info.mTime % 60, true
            ).show()

            "delete" -> {
                rules.removeAt(selectedIndex)
                // Sends the full remaining list, not just the deleted rule, together with the
                // current home id.
                Global.soLib.securityHandle.ralviMexSetRequest(Global.homeInfo.getHomeId(), rules)
                // No dialog is shown when the fragment has no activity.
                activity?.let { LoadingDialog.showIfNotFinishing(it) }
            }
        }
        return true    //返回true代表事件已处理
    }

    fun refreshSummaries() {
        // Does nothing while the fragment has no context.
        context?.let {
            time.setSummary(TimeFormat.formatClock(info.time))
            week.setSummary(info.week.getWeekDayString(it))
            // Rebuilds the selected entry values from info.week so the days dialog opens with the
            // current days checked.
            val set: MutableSet<String> = mutableSetOf()
            info.week.forEach { set.add(it.ordinal.toString()) }
            week.setValues(set)
            mode.setIcon(it.getDrawable(info.mode.getAlarmIconRes()))
            mode.setSummary(getString(info.mode.getAlarmTextRes()))
            mode.setValue(info.mode.ordinal.toString())

            deleteCategory.setVisible(!newRule)
        }
    }

    /**
     * Covers the Context.getDrawable call that sets the mode icon below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // Build the preference screen in code
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()))

        var preferenceCategory: PreferenceCategory = PreferenceCategory(context)
        getPreferenceScreen().addPreference(preferenceCategory)

        time = Preference(context)
        time.setKey("time")
        time.setTitle(getText(R.string.time))
        time.setOnPreferenceClickListener(this)
        preferenceCategory.addPreference(time)

        // Setup the MultiSelectListPreference for week
        week = MultiSelectListPreference(context).apply {
            setKey("week")
            setTitle(getText(R.string.text_repeat_time))
            setDialogTitle(getText(R.string.text_repeat_time))
            setEntries(Array<CharSequence>(WeekDayType.values().size) { getString(WeekDayType.values()[it].getWeekDayRes()) })
            // Labels and values share index order; the values are ordinal strings parsed back in
            // onPreferenceChange.
            setEntryValues(Array<CharSequence>(WeekDayType.values().size) { WeekDayType.values()[it].ordinal.toString() })
            setOnPreferenceChangeListener(this@RalviMexSettingsFragment)
        }
        preferenceCategory.addPreference(week)

        preferenceCategory = PreferenceCategory(context)
        preferenceCategory.setTitle(getString(R.string.text_security_set))
        getPreferenceScreen().addPreference(preferenceCategory)

        mode = ListPreference(context).apply {
            setIcon(context?.getDrawable(R.drawable.alarm_at_home_select))
            setKey("mode")
            setTitle(getString(R.string.text_security_set))
            setDialogTitle(getString(R.string.text_security_set))

            // Only the first four SecurityModeType values are offered, in ordinal order.
            setEntries(Array<CharSequence>(4) { getString(SecurityModeType.values()[it].getAlarmTextRes()) })
            setEntryValues(Array<CharSequence>(4) { SecurityModeType.values()[it].ordinal.toString() })

            setOnPreferenceChangeListener(this@RalviMexSettingsFragment)
        }
        preferenceCategory.addPreference(mode)

        deleteCategory = PreferenceCategory(context)
        deleteCategory.setKey("deleteCategory")
        deleteCategory.setTitle(getString(R.string.text_delete))
        // Stays hidden until refreshSummaries shows it for a rule whose newRule is false.
        deleteCategory.setVisible(false)
        getPreferenceScreen().addPreference(deleteCategory)

        delete = Preference(context)
        delete.setKey("delete")
        delete.setTitle(getString(R.string.text_delete))
        delete.setOnPreferenceClickListener(this)
        deleteCategory.addPreference(delete)
    }

}
