/*
 * Keeps a cache of theme definitions, built on first use from the themes.json asset, and records
 * which theme the current map uses. The current map index comes from MapSharedPreferences. The
 * chosen theme's key is written to that map's row through the map database helper and read back
 * from it. Reading resolves the stored id through the cached definitions and falls back to a
 * default ThemeData when the row, the id or the definition is missing.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import com.dalrozo.treeofhabit.MapSharedPreferences
import com.dalrozo.treeofhabit.ThemeData
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.MapColumns
import com.dalrozo.treeofhabit.databases.MapDBHelper
import com.dalrozo.treeofhabit.utils.FileUtils
import org.json.JSONArray
import org.json.JSONObject

class ThemeController {
    companion object {
        var KEY_THEME = "theme"
        /**
         * Filled on first access and then reused; keys are each theme's key field from the asset.
         */
        private var themeMap: HashMap<String, ThemeData>? = null

        fun getThemeDataMap(context: Context): HashMap<String, ThemeData> {
            if (themeMap == null) {
                themeMap = load(context, "themes.json")
            }
            return themeMap!!
        }

        private fun getSharedPreferences(context: Context): SharedPreferences = context.getSharedPreferences(KEY_THEME, Context.MODE_PRIVATE)

        fun setCurrentThemeData(context: Context, themeDataKey: String) {
            // An unknown key changes nothing, because the lookup returns null and the update is
            // skipped.
            findThemeDataByThemeId(context, themeDataKey)?.let {
                setCurrentThemeData(context, it)
            }
        }

        fun setCurrentThemeData(context: Context, themeData: ThemeData) {
            val mapIdx = MapSharedPreferences.getMapIdx(context)
            val mapDBHelper: MapDBHelper = DB.getMap(context)
            val values = ContentValues()
            values.put(MapColumns.KEY_THEME_ID, themeData.key)
            // Only the row whose index equals the current map index receives the new theme id.
            mapDBHelper.update(values, "${MapColumns.KEY_IDX}=$mapIdx")
        }

        fun getCurrentThemeData(context: Context): ThemeData {
            var result = ThemeData()
            val mapIdx = MapSharedPreferences.getMapIdx(context)
            val mapDBHelper: MapDBHelper = DB.getMap(context)
            val mapColumns = mapDBHelper.select("${MapColumns.KEY_IDX}=$mapIdx").firstOrNull()
            // A missing row or a null theme id yields a fresh default ThemeData rather than null.
            val themeId = mapColumns?.themeId ?: return result
            result = findThemeDataByThemeId(context, themeId) ?: return result
            return result
        }

        fun findThemeDataByThemeId(context: Context, themeId: String?): ThemeData? {
            themeId ?: return null
            val map = getThemeDataMap(context)
            for (key in map.keys) {
                if (themeId == key) return map[key]
            }
            return null
        }

        private fun load(context: Context, path: String): HashMap<String, ThemeData> {
            val map = HashMap<String, ThemeData>()
            val array = JSONArray(FileUtils.readAssetText(context, path))
            val length = array.length()
            for (idx in 0 until length) {
                val themeJson: JSONObject = array.getJSONObject(idx)
                val themeData = ThemeData()
                themeData.parse(themeJson)
                // A later asset entry with the same key replaces an earlier one.
                map[themeData.key] = themeData
            }
            return map
        }
    }
}
