/*
 * Holds one cycle_day row; -1 and "" mark unset fields, and the KEY names are its columns.
 */
package com.dalrozo.treeofhabit.databases

class CycleDayColumns()
{
    var idx:Int? = -1
    var time:String? = ""
    var habit_idx:Int? = -1
    companion object
    {
        val KEY_IDX = "idx"
        val KEY_TIME = "time"
        var KEY_HABIT_IDX = "habit_idx"
    }
}
