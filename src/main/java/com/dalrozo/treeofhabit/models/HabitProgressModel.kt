/*
 * Loads one habit's progress rows from the local database a page at a time, newest date first,
 * appending them through the base model's list.
 */
package com.dalrozo.treeofhabit.models

import android.content.Context

import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitProgressColumns

class HabitProgressModel constructor(
    /**
     * 습관의 IDX
     */
    var habitIdx: Int
) : BaseBoardModel<HabitProgressColumns>() {
    override fun load(context: Context, page: Int) {
        // Row offset: page 2 with shownCount 10 skips 20 rows.
        val start: Int = page * shownCount
        val order = "ORDER BY ${HabitProgressColumns.KEY_DATE} DESC, ${HabitProgressColumns.KEY_IDX} DESC"
        DB.getHabitProgress(context)
            .select("""${HabitProgressColumns.KEY_HABIT_IDX}=$habitIdx""", order + "  LIMIT $start, $shownCount")
            .forEach {
                add(it)
            }
    }
}
