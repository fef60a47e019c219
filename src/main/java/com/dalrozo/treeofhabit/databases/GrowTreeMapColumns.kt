/*
 * Row model for the tree_grow_map table: companion constants name its columns, and the nullable
 * fields carry one row's values.
 */
package com.dalrozo.treeofhabit.databases

open class GrowTreeMapColumns {
    companion object {
        const val KEY_IDX = "idx"
        const val KEY_TILE_X = "tile_x"
        const val KEY_TILE_Y = "tile_y"
        const val KEY_GROW_POINT = "grow_point"
        const val KEY_DAMAGE = "damage"
        const val KEY_TREE_ID = "tree_id"
        const val KEY_DATE = "date"
        /**
         * This column name is camelCase, unlike the others, so queries must use this exact
         * spelling.
         */
        const val KEY_COMPLETED_GROWTH = "completedGrowth"
        const val KEY_HEART_DATE = "heart_date"
        const val KEY_MAP_IDX = "map_idx"
    }

    /**
     * Indexes and tile coordinates start at -1, while counters start at 0 and text at an empty
     * string.
     */
    var idx: Int? = -1
    var tileX: Int? = -1
    var tileY: Int? = -1
    var growPoint: Int? = 0
    var damage: Int? = 0
    var date: String? = ""
    var treeId: String? = ""
    var completedGrowth: Int? = 0
    var heart_date: String? = ""
    var mapIdx: Int? = -1
}
