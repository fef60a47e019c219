/*
 * Supplies the tree_grow_map.db file name and the tree_grow_map table name to BaseMapDBHelper, and
 * keeps one shared helper instance.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context

class GrowTreeMapDBHelper(context: Context) : BaseMapDBHelper(context, DATABASE_NAME) {

    companion object {
        const val DATABASE_NAME = "tree_grow_map.db"
        private const val TABLE_NAME = "tree_grow_map"

        private var instance : GrowTreeMapDBHelper? = null

        /**
         * The first context passed creates the instance; later calls return that same object and
         * ignore their context.
         */
        fun getInstance(context: Context) : GrowTreeMapDBHelper {
            instance = instance ?: GrowTreeMapDBHelper(context)
            return instance!!
        }
    }

    override fun getTableName() = TABLE_NAME
}
