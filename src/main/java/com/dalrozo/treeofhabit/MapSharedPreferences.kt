/*
 * Persists the selected map index in private preferences, returning 1 when nothing has been saved
 * yet.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.content.SharedPreferences

class MapSharedPreferences {
    companion object {
        private const val KEY_MAP_IDX = "map_idx"
        fun getMapIdx(context: Context): Int {
            return getSharedPreferences(context).getInt(KEY_MAP_IDX, 1)
        }

        fun setMapIdx(context: Context, mapIdx: Int) {
            getSharedPreferences(context).edit().putInt(KEY_MAP_IDX, mapIdx).apply()
        }

        private fun getSharedPreferences(context: Context): SharedPreferences {
            // javaClass is evaluated inside the companion object, so the preferences file is named
            // after the companion's class.
            return context.getSharedPreferences(javaClass.name, Context.MODE_PRIVATE)
        }
    }
}
