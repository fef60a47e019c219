/*
 * Row model for the habit table: companion keys name the columns that HabitDBHelper creates and
 * reads, and the fields hold one row.
 */
package com.dalrozo.treeofhabit.databases

class HabitColumns {
    companion object {
        val KEY_IDX = "idx"
        val KEY_TITLE = "title"
        val KEY_DATE = "date"
        val KEY_NEXT_ALARM = "next_alarm"
        val KEY_HABIT_COUNT = "habit_count"
        /**
         * These three keys are var, so reassigning one changes the column name used both in table
         * creation and in reading.
         */
        var KEY_TREE_GROW_IDX = "tree_grow_idx"
        var KEY_CYCLE_WEEK = "cycle_week"
        var KEY_ALARM = "alarm"
    }

    var idx: Int? = -1
    var title: String? = ""
    var date: String? = ""
    var next_alarm: String? = ""
    var habit_count: Int? = -1
    var tree_grow_idx: Int? = -1
    /**
     * Weekday bitmask tested by HabitDBHelper.isWeekCycle.
     */
    var cycle_week : Int? = 0
    var alarm : Int? = 0
}
