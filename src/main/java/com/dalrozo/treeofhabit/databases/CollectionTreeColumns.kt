/*
 * Holds one collection_tree row; the KEY constants are the column names that
 * CollectionTreeDBHelper reads, and -1 or "" mean unset.
 */
package com.dalrozo.treeofhabit.databases

class CollectionTreeColumns()
{
    var idx:Int? = -1
    var treeId:String? = ""
    var date:String? = ""
    var treeGrowIdx:Int? = -1
    var lastDate: String? = ""

    companion object
    {
        const val KEY_IDX = "idx"
        const val KEY_TREE_ID = "tree_id"
        const val KEY_DATE = "date"
        const val KEY_TREE_GROW_IDX = "tree_grow_idx"
        const val KEY_LAST_DATE = "last_date"
    }
}
