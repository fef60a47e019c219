/*
 * Row model that adds open-world and category indexes to the grow-tree map columns; categoryIdx
 * starts as a copy of openWorldIdx, so it starts at 0.
 */
package com.dalrozo.treeofhabit.databases

class OpenWorldMapColumns: GrowTreeMapColumns() {
    companion object{
        val KEY_OPEN_WORLD_IDX = "open_world_idx"
        val KEY_CATEGORY_IDX = "category_idx"
    }
    var openWorldIdx:Int? = 0
    var categoryIdx:Int? = openWorldIdx
}
