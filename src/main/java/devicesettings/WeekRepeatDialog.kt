/*
 * Shows a multi-choice dialog of week days for picking which days something repeats on. The
 * caller's list is both the starting selection and the output: each tick adds or removes a day in
 * that same list, and when the dialog is dismissed onDone receives the edited list.
 */
package devicesettings

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.home.util.getWeekDayRes
import com.gl.WeekDayType
import com.jiale.home.R

class WeekDialogHelper {
    companion object {
        fun show(context: Context, week : ArrayList<WeekDayType>, onDone : (ArrayList<WeekDayType>) -> Unit) {
            // Labels follow WeekDayType.values() order, and the toggle handler maps the clicked
            // index back through the same values() array.
            val weekDays = Array<CharSequence>(WeekDayType.values().size) {
                context.getString(WeekDayType.values()[it].getWeekDayRes())
            }

            // A day starts ticked when the caller's list already contains it.
            val checked = booleanArrayOf(
                    week.contains(WeekDayType.MON),
                    week.contains(WeekDayType.TUE),
                    week.contains(WeekDayType.WED),
                    week.contains(WeekDayType.THU),
                    week.contains(WeekDayType.FRI),
                    week.contains(WeekDayType.SUN),
                    week.contains(WeekDayType.SAT)
                    )
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.text_repeat)

            builder.setMultiChoiceItems(weekDays, checked) { _, which, isChecked -> onWeekDayToggled(week, which, isChecked) }
            // No separate confirm step exists: closing the dialog in any way delivers the list
            // with every change made so far.
            builder.setOnDismissListener { onDialogDismissed(onDone, week) }
            builder.show()
        }

        private fun onWeekDayToggled(week: ArrayList<WeekDayType>, which: Int, isChecked: Boolean) {
            val type = WeekDayType.values()[which]
            if (isChecked) {
                week.add(type)
            } else {
                week.remove(type)
            }
        }

        private fun onDialogDismissed(onDone: (ArrayList<WeekDayType>) -> Unit, week : ArrayList<WeekDayType>) {
            onDone.invoke(week)
        }
    }
}
