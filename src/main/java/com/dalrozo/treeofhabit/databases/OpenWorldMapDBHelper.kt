/*
 * Database helper for open-world map rows. It reuses the base helper's table handling under its
 * own file and table name. It also adds two integer index columns to the create statement and to
 * the reading of rows.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.Cursor

class OpenWorldMapDBHelper(context: Context): BaseMapDBHelper(
    context,
    DATABASE_NAME
) {

    companion object{
        private const val DATABASE_NAME = "open_world_map.db"
        private const val TABLE_NAME = "open_world_map"
        private var instance: OpenWorldMapDBHelper? = null
        /**
         * The first context passed creates the shared helper; later calls return that same helper
         * and ignore their own context.
         */
        fun getInstance(context: Context): OpenWorldMapDBHelper{
            instance = instance?: OpenWorldMapDBHelper(context)
            return instance!!
        }
    }

    override fun getTableName(): String {
        return TABLE_NAME
    }

    override fun getCreateQuery(): String {
        // Every ")" of the base query is replaced by the extra columns plus the closing bracket
        val sb = StringBuilder().apply {
            append(", ")
            append(OpenWorldMapColumns.KEY_OPEN_WORLD_IDX).append(" integer, ")
            append(OpenWorldMapColumns.KEY_CATEGORY_IDX).append(" integer )")
        }
        // For example, a base query ending in "(a integer)" becomes "(a integer, open_world_idx
        // integer, category_idx integer )".
        return super.getCreateQuery().replace(")", sb.toString())
    }
    override fun createColumns(): OpenWorldMapColumns {
        return OpenWorldMapColumns()
    }

    override fun cursorToColumns(cursor: Cursor): OpenWorldMapColumns {
        // The cast succeeds only if the base returns an OpenWorldMapColumns, such as the object
        // that createColumns supplies.
        val columns = super.cursorToColumns(cursor) as OpenWorldMapColumns
        columns.openWorldIdx = cursor.getInt(cursor.getColumnIndex(OpenWorldMapColumns.KEY_OPEN_WORLD_IDX))
        columns.categoryIdx = cursor.getInt(cursor.getColumnIndex(OpenWorldMapColumns.KEY_CATEGORY_IDX))
        return columns
    }
}
