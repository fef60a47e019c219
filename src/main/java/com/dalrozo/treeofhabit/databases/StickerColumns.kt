/*
 * Holds one placed sticker row: position rates, rotation, scale, stacking order, flip flag and
 * owning map index, with companion keys naming its SQLite columns.
 */
package com.dalrozo.treeofhabit.databases

class StickerColumns {
    var idx: Int? = -1
    var item_id: String? = ""
    var rateX: Float? = 0f
    var rateY: Float? = 0f
    var rotation: Float? = 0f
    var scale: Float? = 0f
    var order: Int? = 0
    var flip: Boolean? = false  // default false
    var mapIdx: Int? = -1


    companion object {
        const val KEY_IDX = "idx"
        const val KEY_ITEM_ID = "item_id"
        const val KEY_RATE_X = "rate_x"
        const val KEY_RATE_Y = "rate_y"
        const val KEY_ROTATION = "rotation"
        const val KEY_SCALE = "scale"
        /**
         * A bare order column name would clash with the SQL ORDER keyword.
         */
        const val KEY_ORDER = "item_order"
        const val KEY_FLIP = "flip"
        const val KEY_MAP_IDX = "map_idx"
    }
}
