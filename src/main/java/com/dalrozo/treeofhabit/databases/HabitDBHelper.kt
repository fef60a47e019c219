/*
 * Manages the habit table in habit.db through one shared helper. onCreate builds the table from
 * the HabitColumns keys, and select maps each cursor row into a HabitColumns object, newest idx
 * first. isCycle decides whether a habit is due on a given day. It combines the weekday bitmask in
 * cycle_week with a daily cap: the count of successful HabitProgress rows on that date must stay
 * below the number of CycleDay rows for the habit.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.dalrozo.treeofhabit.alarms.AlarmController

import java.util.Calendar

class HabitDBHelper (context: Context) : BaseDBHelper(context, DATABASE_NAME, 1) {

    companion object {

        const val DATABASE_NAME = "habit.db"

        private const val TABLE_NAME = "habit"

        private var instance : HabitDBHelper? = null

        /**
         * The first context passed creates the instance; later calls return it and ignore their
         * context.
         */
        fun getInstance(context: Context) : HabitDBHelper {
            instance = instance ?: HabitDBHelper(context)
            return instance!!
        }
    }

    override fun getTableName() = TABLE_NAME

    override fun onCreate(db: SQLiteDatabase?) {
        // idx is AUTOINCREMENT, so rows get increasing ids that are not reused after deletion.
        db?.execSQL("CREATE TABLE " + getTableName() + " (" +
                HabitColumns.KEY_IDX + " integer primary key AUTOINCREMENT, " +
                HabitColumns.KEY_TITLE + " text, " +
                HabitColumns.KEY_DATE + " text, " +
                HabitColumns.KEY_NEXT_ALARM + " text, " +
                HabitColumns.KEY_HABIT_COUNT + " integer, " +
                HabitColumns.KEY_TREE_GROW_IDX + " integer, " +
                HabitColumns.KEY_CYCLE_WEEK + " integer, " +
                HabitColumns.KEY_ALARM + " integer )")
    }

    fun findHabitByIdx(habitIdx: Int) : HabitColumns? {
        // Builds "idx=N"; firstOrNull returns null when no row matches.
        return select(where = HabitColumns.KEY_IDX + "=" + habitIdx).firstOrNull()
    }

    fun select(where: String = "") : ArrayList<HabitColumns> {
        // With the default empty where, every row is returned; the order puts the highest idx
        // first.
        return select(where, "ORDER BY " + HabitColumns.KEY_IDX + " DESC") {
            val columns = HabitColumns()

            // getColumnIndex returns -1 when a column is absent, and in that case the field keeps
            // its default.
            val idxIdx = it.getColumnIndex(HabitColumns.KEY_IDX)
            if (idxIdx > -1) {
                columns.idx = it.getInt(idxIdx)
            }

            val titleIdx = it.getColumnIndex(HabitColumns.KEY_TITLE)
            if (titleIdx > -1) {
                columns.title = it.getString(titleIdx)
            }

            val dateIdx = it.getColumnIndex(HabitColumns.KEY_DATE)
            if (dateIdx > -1) {
                columns.date = it.getString(dateIdx)
            }

            val nextAlarmIdx = it.getColumnIndex(HabitColumns.KEY_NEXT_ALARM)
            if (nextAlarmIdx > -1) {
                columns.next_alarm = it.getString(nextAlarmIdx)
            }

            val habitCountIdx = it.getColumnIndex(HabitColumns.KEY_HABIT_COUNT)
            if (habitCountIdx > -1) {
                columns.habit_count = it.getInt(habitCountIdx)
            }

            val treeGrowIdx = it.getColumnIndex(HabitColumns.KEY_TREE_GROW_IDX)
            if (treeGrowIdx > -1) {
                columns.tree_grow_idx = it.getInt(treeGrowIdx)
            }

            val cycleWeekIdx = it.getColumnIndex(HabitColumns.KEY_CYCLE_WEEK)
            if (cycleWeekIdx > -1) {
                columns.cycle_week = it.getInt(cycleWeekIdx)
            }

            val alarmIdx = it.getColumnIndex(HabitColumns.KEY_ALARM)
            if (alarmIdx > -1) {
                columns.alarm = it.getInt(alarmIdx)
            }

            return@select columns
        }
    }

    fun isCycle(context: Context, habitIdx: Int, calendar: Calendar) : Boolean {
        // Both checks must hold, and the day check runs only when the week check passes.
        return isWeekCycle(context, habitIdx, calendar) && isDayCycle(context, habitIdx, calendar)
    }

    fun isWeekCycle(context: Context, habitIdx: Int, calendar: Calendar) : Boolean {
        // A habit that does not exist yields false.
        val habit = DB.getHabit(context).findHabitByIdx(habitIdx)
        if (habit != null) {
            val week = AlarmController.getInstance().dayOfWeekToWeek(calendar.get(Calendar.DAY_OF_WEEK))
            // The day is due when its bit is set: with cycle_week 5 and week.value 4, 5 and 4 is
            // 4, so true; with week.value 2, 5 and 2 is 0, so false.
            return ((habit.cycle_week ?: 0) and week.value) == week.value
        }
        return false
    }

    fun isDayCycle(context: Context, habitIdx: Int, calendar: Calendar) : Boolean {
        val dayCount = getDayCycleCount(context, habitIdx, calendar)
        val dayLimit = getDayCycleLimit(context, habitIdx)

        // With limit 2 and 1 success it returns true; with 2 successes, or with no CycleDay rows
        // (limit 0), it returns false.
        return dayLimit > 0 && dayCount < dayLimit
    }

    /**
     * 성공 했던 습관
     */
    fun getDayCycleCount(context: Context, habitIdx: Int, calendar: Calendar) : Int {
        // Compares only the year, month and day of the stored date with the calendar's date,
        // ignoring time, and counts Success rows for this habit.
        return DB.getHabitProgress(context).select(
        "strftime('%Y %m %d'," + HabitProgressColumns.KEY_DATE + ")=strftime('%Y %m %d','${BaseDBHelper.calendarToString(calendar)}') AND " +
            HabitProgressColumns.KEY_HABIT_TYPE + "=" + HabitType.Success.value + " AND " +
            HabitProgressColumns.KEY_HABIT_IDX + "=" + habitIdx).size
    }

    /**
     * 가능 습관 횟수 에서 성공 했던 습관 횟수를 빼주면 가능성을 알 수 있습니다
     */
    fun getDayCycleLimit(context: Context, habitIdx: Int) : Int {
        // The limit is the number of CycleDay rows for the habit, not a stored value.
        return DB.getCycleDay(context).select(CycleDayColumns.KEY_HABIT_IDX + "=" + habitIdx).size
    }
}
