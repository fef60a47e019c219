/*
 * Keeps the selected map index in the private "map_controller" SharedPreferences and lists every
 * row of the map database.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.Context
import android.content.SharedPreferences
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.MapColumns

class MapListController {
    companion object {
        private fun getSharedPreferences(context:Context): SharedPreferences {
            return context.getSharedPreferences(
                "map_controller",
                Context.MODE_PRIVATE
            )
        }

        private const val KEY_CURRENT_MAP_IDX = "current_map_idx"
        /**
         * Falls back to map index 1 when nothing has been saved yet.
         */
        fun getCurrentMapIdx(context:Context): Int {
            return getSharedPreferences(context).getInt(
                KEY_CURRENT_MAP_IDX,
                1
            )
        }

        fun setCurrentMapIdx(context:Context, mapIdx:Int) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            getSharedPreferences(context).edit()
                .putInt(KEY_CURRENT_MAP_IDX, mapIdx)
                .apply()
        }

        fun getMapList(context:Context): ArrayList<MapColumns> {
            // Plain select with no condition returns all map rows.
            val db = DB.getMap(context)
            return db.select()
        }
    }
}
