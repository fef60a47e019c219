/*
 * Maps weekdays to separate bit flags, from 2 for Monday to 128 for Sunday, so a set of days fits
 * in one integer (Monday plus Friday is 34). calendarToWeek turns Calendar's DAY_OF_WEEK into the
 * matching flag.
 */
package com.dalrozo.treeofhabit.alarms

import java.util.Calendar

enum class WEEK(var value: Int) {
    Monday(2),
    Tuesday(4),
    Wednesday(8),
    Thursday(16),
    Friday(32),
    Saturday(64),
    Sunday(128);

    companion object {
        fun calendarToWeek(calendar: Calendar): WEEK {
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> WEEK.Sunday
                Calendar.MONDAY -> WEEK.Monday
                Calendar.TUESDAY -> WEEK.Tuesday
                Calendar.WEDNESDAY -> WEEK.Wednesday
                Calendar.THURSDAY -> WEEK.Thursday
                Calendar.FRIDAY -> WEEK.Friday
                Calendar.SATURDAY -> WEEK.Saturday
                else -> WEEK.Sunday
            }
        }
    }
}
