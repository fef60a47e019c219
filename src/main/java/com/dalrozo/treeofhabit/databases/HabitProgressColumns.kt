/*
 * Row model for the habit_progress data: companion keys name the columns, and the fields hold one
 * row. toMessage turns the numeric system_message into text by matching it against SystemMessage
 * values.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context

class HabitProgressColumns {
    companion object {
        val KEY_IDX = "idx"
        val KEY_HABIT_IDX = "habit_idx"
        val KEY_DATE = "date"
        val KEY_REGISTRATION_DATE = "registration_date"
        val KEY_MEMO = "memo"
        val KEY_HABIT_COUNT = "habit_count"
        val KEY_HABIT_TYPE = "habit_type"
        val KEY_SYSTEM_MESSAGE = "system_message"
        val KEY_TREE_ID = "tree_id"
        val KEY_TREE_GROW_POINT = "tree_grow_point"
    }

    var idx: Int? = -1
    var habit_idx: Int? = -1
    var date: String? = ""
    var registration_date: String? = ""
    var memo: String? = ""
    var habit_count: Int? = -1
    var habit_type: Int? = -1
    /**
     * -1 stays until a row supplies a code; a code that no SystemMessage value matches gives an
     * empty message.
     */
    var system_message: Int? = -1
    var tree_id: String? = ""
    var tree_grow_point: Int? = -1

    fun toMessage(context: Context) : String {
        return messageValueToMessage(context, system_message)
    }

    private fun messageValueToMessage(context: Context, messageValue: Int?) : String {
        var msg = ""
        // Scans every SystemMessage without stopping early, so if two entries share a value, the
        // later one wins; a null messageValue yields an empty string.
        for (systemMessage in SystemMessage.values()) {
            if (messageValue != null &&  messageValue == systemMessage.value) {
                msg = systemMessage.toMessage(context)
            }
        }
        return msg
    }
}
