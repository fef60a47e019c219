/*
 * Gives static access to the app's database helpers: each getter returns the shared instance of
 * one helper for the given context, and fileNameList holds database file names, two of which
 * (habit.db and tree_grow_map.db) equal the DATABASE_NAME constants of the helpers shown.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context

class DB {
    companion object {
        /**
         * Holds nine file names; it is a var, so any caller can replace the whole array.
         */
        var fileNameList: Array<String> = arrayOf(
            "habit.db",
            "habit_progress.db",
            "tree_grow_map.db",
            "cycle_day.db",
            "collection_tree.db",
            "heart_point.db",
            "item.db",
            "sticker.db",
            "map.db",
        )

        /**
         * Each getter forwards to the helper's getInstance, so repeated calls return the same
         * object once it has been built.
         */
        fun getHabit(context: Context) = HabitDBHelper.getInstance(context)
        fun getHabitProgress(context: Context) = HabitProgressDBHelper.getInstance(context)
        fun getGrowTreeMap(context: Context) = GrowTreeMapDBHelper.getInstance(context)
        fun getCycleDay(context: Context) = CycleDayDBHelper.getInstance(context)
        fun getCollectionTree(context: Context) = CollectionTreeDBHelper.getInstance(context)
        fun getHeartPoint(context: Context) = HeartPointDBHelper.getInstance(context)
        fun getItem(context: Context) = ItemDBHelper.getInstance(context)
        fun getSticker(context: Context) = StickerDBHelper.getInstance(context)
        fun getMap(context: Context) = MapDBHelper.getInstance(context)
    }

}
