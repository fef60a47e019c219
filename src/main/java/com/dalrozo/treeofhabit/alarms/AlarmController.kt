/*
 * Schedules each habit's next reminder. checkNextAlarm walks all habits and asks findNextCalendar
 * for the earliest upcoming slot allowed by the habit's weekday bitmask, using the times stored in
 * the cycle-day table through findCycleTime. It then stores that time in the habit row and
 * registers an alarm-clock alarm that broadcasts to TreeBroadcastReceiver. One PendingIntent per
 * habit, keyed by the habit index, ties registerAlarm and cancelAlarm together. The companion
 * holds a shared instance and helpers that build the display text for a habit's cycle.
 */
package com.dalrozo.treeofhabit.alarms

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.CycleDayColumns
import com.dalrozo.treeofhabit.databases.CycleDayDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitDBHelper

import java.text.DateFormat
import java.util.Calendar

class AlarmController {
    fun checkNextAlarm(context: Context) {

        // Habits without an index are skipped, and a habit with no upcoming slot gets neither a
        // stored time nor a new alarm.
        getHabitDB(context).select().forEach { habitColumns ->
            habitColumns.idx?.let { habitIdx ->

                val cycle_week = habitColumns.cycle_week ?: 0

                findNextCalendar(context, habitIdx, cycle_week)?.let { calendar ->
                    ContentValues().let { values ->
                        values.put(HabitColumns.KEY_NEXT_ALARM, BaseDBHelper.calendarToString(calendar))
                        getHabitDB(context).update(values, "${HabitColumns.KEY_IDX}=$habitIdx")
                    }

                    registerAlarm(context, habitIdx, calendar)
                }
            }
        }
    }


    fun cancelAlarm(context: Context, habitIdx: Int) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
            getBroadcast(
                context,
                habitIdx
            )
        )
    }

    /**
     * The habit index is the request code, so each habit gets its own PendingIntent, and
     * cancelAlarm's rebuilt intent matches the one registerAlarm set. FLAG_UPDATE_CURRENT
     * refreshes the extra on an existing intent, and from Android 12 on a mutability flag must be
     * given.
     */
    private fun getBroadcast(context: Context, idx: Int): PendingIntent {
        val intent = Intent(context, TreeBroadcastReceiver::class.java)
        intent.putExtra(HabitColumns.KEY_IDX, idx)
        return PendingIntent.getBroadcast(
            context,
            idx,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun registerAlarm(context: Context, habitIdx: Int, calendar: Calendar) {
        Log.i("##", "mbs_registerAlarm : " + DateFormat.getDateTimeInstance().format(calendar.time))
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).let { alarmManager ->
            val broadcast = getBroadcast(context, habitIdx)
            // The same broadcast serves both as the alarm's operation and as the show intent of
            // the alarm-clock info; the alarm fires once, exactly at calendar's time.
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    calendar.timeInMillis,
                    broadcast
                ), broadcast
            )
        }
    }


    /**
     * Checks today and the next seven days, eight in all, starting from now and then from midnight
     * of each following day. Example: cycleWeek 40 (Wednesday 8 plus Friday 32), now Wednesday
     * 15:00, stored times 09:00 and 18:00. Wednesday matches and 18:00 today is returned. At 19:00
     * nothing is later, so Thursday is skipped (16 and 40 gives 0) and Friday 09:00 is returned. A
     * cycleWeek of 0 matches no day and yields null.
     */
    private fun findNextCalendar(context: Context, idx: Int, cycleWeek: Int): Calendar? {
        var calendar: Calendar? = null
        var calendarChanged: Calendar = Calendar.getInstance()
        for (i in 7 downTo 0) {
            // A day counts only when its own bit is set in cycleWeek.
            if ((dayOfWeekToWeek(calendarChanged.get(Calendar.DAY_OF_WEEK)).value and cycleWeek) == dayOfWeekToWeek(calendarChanged.get(Calendar.DAY_OF_WEEK)).value) {
                findCycleTime(context, idx, calendarChanged)?.let {
                    calendar = it
                    return@let
                }
                if (calendar != null)
                    break
            }
            // Move on to the start of the next day
            calendarChanged.set(Calendar.HOUR_OF_DAY, 0)
            calendarChanged.set(Calendar.MINUTE, 0)
            calendarChanged.set(Calendar.SECOND, 0)
            calendarChanged.set(Calendar.MILLISECOND, 0)
            calendarChanged.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar
    }

    /**
     * Loads the habit's stored times and sorts them by their stored timestamps. It moves each one
     * onto currCalendar's date and returns the first that is strictly later than currCalendar.
     * Returns null when the habit has no times or all of them are earlier.
     */
    private fun findCycleTime(context: Context, idx: Int, currCalendar: Calendar): Calendar? {
        val calendar: Calendar = currCalendar.clone() as Calendar

        ArrayList<Calendar>().let { calendarList ->
            getCycleDayDB(context).select("${CycleDayColumns.KEY_HABIT_IDX}=$idx").forEach {
                if (it.time != null)
                    calendarList.add(BaseDBHelper.stringToCalendar(it.time!!))
            }
            if (calendarList.size > 1)
                calendarList.sortBy { calendar -> calendar.timeInMillis }

            for (calendarOne in calendarList) {
                calendarOne.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
                calendarOne.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
                calendarOne.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))

                if (calendar.timeInMillis < calendarOne.timeInMillis)
                    return calendarOne
            }
        }
        return null
    }

    fun dayOfWeekToWeek(dayOfWeek: Int): WEEK {
        return when (dayOfWeek) {
            Calendar.SUNDAY -> WEEK.Sunday
            Calendar.MONDAY -> WEEK.Monday
            Calendar.TUESDAY -> WEEK.Tuesday
            Calendar.WEDNESDAY -> WEEK.Wednesday
            Calendar.THURSDAY -> WEEK.Thursday
            Calendar.FRIDAY -> WEEK.Friday
            else -> WEEK.Saturday
        }
    }
    private fun getHabitDB(context: Context): HabitDBHelper {
        return HabitDBHelper.getInstance(context)
    }

    private fun getCycleDayDB(context: Context): CycleDayDBHelper {
        return CycleDayDBHelper.getInstance(context)
    }

    companion object {

        @JvmField val instance = AlarmController()

        fun getInstance() = instance

        /**
         * Counts the weekday bits set in weekValue, for example 40 (Wednesday plus Friday) gives
         * 2.
         */
        fun weekValueToCount(weekValue: Int): Int {
            var count = 0
            WEEK.values().forEach {
                if ((it.value and weekValue) == it.value) count++
            }
            return count
        }

        fun toDisplayCycleText(context: Context, habitColumns: HabitColumns?): String {
            val cycle_week = habitColumns?.cycle_week ?: 0
            // A null habit falls back to index 0 for the daily limit lookup.
            val dayCycleLimit = DB.getHabit(context).getDayCycleLimit(context,habitColumns?.idx?:0)

            return toDisplayCycleText(
                context,
                weekValueToCount(cycle_week),
                dayCycleLimit
            )
        }

        fun toDisplayCycleText(context: Context, timeWeeks: Int, timeDays: Int): String {
            // If a string resource lookup or a format call throws, the English fallback text is
            // returned instead.
            return try {
                String.format(
                    "%s, %s",
                    String.format(context.getString(R.string.cycle_week_text), timeWeeks),
                    String.format(context.getString(R.string.cycle_day_text), timeDays)
                )
            } catch (e: Exception) {
                String.format("%d times a week, %d times a day", timeWeeks, timeDays)
            }
        }

        /**
         * Builds "count/limit" for the given day, for example "2/3".
         */
        fun toDisplayCycleCount(context: Context, habitIdx: Int, calendar: Calendar): String {
            return "${
                DB.getHabit(context).getDayCycleCount(context, habitIdx, calendar)
            }/${DB.getHabit(context).getDayCycleLimit(context, habitIdx)}"
        }
    }
}
