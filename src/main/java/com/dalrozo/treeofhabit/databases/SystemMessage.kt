/*
 * Maps each habit-process system event to its localized display text through toMessage, which
 * looks up an Android string resource with the given context.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import com.dalrozo.treeofhabit.R

enum class SystemMessage(var value: Int) {
    Start(0),
    Success(1),
    Failure(2),
    PlantTree(3),
    CompletedGrowth(4),
    Growth(5);

    fun toMessage(context: Context): String {
        // The match is on the numeric value, so it follows value even after reassignment, and a
        // value equal to no entry's yields an empty string.
        return when (this.value) {
            Start.value -> {
                context.getString(R.string.habit_process_system_start)
            }
            Success.value -> {
                context.getString(R.string.habit_process_system_success)
            }
            Failure.value -> {
                context.getString(R.string.habit_process_system_failure)
            }
            PlantTree.value -> {
                context.getString(R.string.habit_process_plant_tree)
            }
            CompletedGrowth.value -> {
                context.getString(R.string.complete_grow_tree)
            }
            Growth.value -> {
                context.getString(R.string.growth_tree)
            }
            else -> {
                ""
            }
        }
    }
}
