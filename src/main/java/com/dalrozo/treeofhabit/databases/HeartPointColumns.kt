/*
 * Holds one heart point row in mutable nullable fields, plus the column names HeartPointDBHelper
 * uses to build and read its table.
 */
package com.dalrozo.treeofhabit.databases

class HeartPointColumns {
    var idx: Int? = -1
    var date: String? = ""
    var point: Int? = 0
    var collection_tree_idx: Int? = 0
    var item_idx: Int? = 0

    companion object {
        val KEY_IDX = "idx"
        val KEY_DATE = "date"
        var KEY_POINT = "point"
        var KEY_COLLECTION_TREE_IDX = "collection_tree_idx"
        var KEY_ITEM_IDX = "item_idx"
    }
}
