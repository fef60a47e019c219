package com.dalrozo.treeofhabit.databases

/**
 * Kind of a habit_progress row: a recorded check-off, or an information row (system message).
 */
enum class HabitType(var value: Int) {
    Information(0),
    Success(1)
}
