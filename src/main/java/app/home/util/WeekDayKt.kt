/*
 * Turns week days into display text, first as a resource id per day and then as a summary for a
 * list of days. The summary comes in two forms: one reads strings through a Context, and one reads
 * them through stringResource inside a composable. Both pick the same text. A full week, the
 * weekend pair and the Monday to Friday set each get one word. Any other set is spelled out day by
 * day in calendar order.
 */
package app.home.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gl.WeekDayType
import com.jiale.home.R

@androidx.annotation.StringRes
fun WeekDayType.getWeekDayRes(): Int {
    // There is no else branch, so this compiles only while the seven cases cover every
    // WeekDayType.
    return when(this) {
        WeekDayType.MON -> R.string.text_mon
        WeekDayType.TUE -> R.string.text_tues
        WeekDayType.WED -> R.string.text_wed
        WeekDayType.THU -> R.string.text_thur
        WeekDayType.FRI -> R.string.text_fri
        WeekDayType.SAT -> R.string.text_sat
        WeekDayType.SUN -> R.string.text_sun
    }
}

/**
 * The shortcuts test size first, so the list must hold distinct days. Seven entries with a repeat
 * still read as every day, and a second copy of SAT blocks the weekend text.
 */
fun ArrayList<WeekDayType>.getWeekDayString(context: Context): String {
    var weekText: String
    if (this.size == 7) {
        weekText = context.getString(R.string.text_every_day)
    } else if (this.size == 2 && this.containsAll(listOf(
            WeekDayType.SAT, WeekDayType.SUN))
    ){
        weekText = context.getString(R.string.text_weekend)
    } else if (this.size == 5 && this.containsAll(listOf(
                WeekDayType.MON, WeekDayType.TUE, WeekDayType.WED, WeekDayType.THU, WeekDayType.FRI))
    ) {
        weekText = context.getString(R.string.text_week_day)
    } else {
        // Days are appended in calendar order no matter how the list is ordered. For example,
        // [SUN, MON] gives the MON label, a space, then the SUN label. An empty list gives empty
        // text.
        val sb = StringBuffer()
        if (this.contains(WeekDayType.MON)) {
            sb.append(context.getString(R.string.text_dot_mon))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.TUE)) {
            sb.append(context.getString(R.string.text_dot_tues))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.WED)) {
            sb.append(context.getString(R.string.text_dot_wed))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.THU)) {
            sb.append(context.getString(R.string.text_dot_thur))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.FRI)) {
            sb.append(context.getString(R.string.text_dot_fri))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.SAT)) {
            sb.append(context.getString(R.string.text_dot_sat))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.SUN)) {
            // Sunday is last, so it gets no trailing space. A set without Sunday, such as [MON,
            // WED], ends with a space.
            sb.append(context.getString(R.string.text_dot_sun))
        }
        weekText = sb.toString()
    }
    return weekText
}

/**
 * This mirrors the Context version, but it must be called during composition because
 * stringResource reads the current configuration.
 */
@Composable
fun ArrayList<WeekDayType>.getWeekDayString(): String =
    if (this.size == 7) {
        stringResource(R.string.text_every_day)
    } else if (this.size == 2 && this.containsAll(listOf(
            WeekDayType.SAT, WeekDayType.SUN))
    ){
        stringResource(R.string.text_weekend)
    } else if (this.size == 5 && this.containsAll(listOf(
                WeekDayType.MON, WeekDayType.TUE, WeekDayType.WED, WeekDayType.THU, WeekDayType.FRI))
    ) {
        stringResource(R.string.text_week_day)
    } else {
        val sb = StringBuffer()
        if (this.contains(WeekDayType.MON)) {
            sb.append(stringResource(R.string.text_dot_mon))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.TUE)) {
            sb.append(stringResource(R.string.text_dot_tues))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.WED)) {
            sb.append(stringResource(R.string.text_dot_wed))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.THU)) {
            sb.append(stringResource(R.string.text_dot_thur))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.FRI)) {
            sb.append(stringResource(R.string.text_dot_fri))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.SAT)) {
            sb.append(stringResource(R.string.text_dot_sat))
            sb.append(" ")
        }
        if (this.contains(WeekDayType.SUN)) {
            sb.append(stringResource(R.string.text_dot_sun))
        }
        sb.toString()
    }
