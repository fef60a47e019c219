/*
 * Owns the collection_tree table in its own database file at schema version 2. One helper is kept
 * in the companion, created on first request and reused after that. select maps each row into
 * CollectionTreeColumns and fills only the columns present in the result, so a narrow selector
 * leaves the other fields at their defaults.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class CollectionTreeDBHelper(context: Context?) : BaseDBHelper(context, CollectionTreeDBHelper.DATABASE_NAME, 2)
{
    companion object {
        const val DATABASE_NAME = "collection_tree.db"
        private const val TABLE_NAME = "collection_tree"

        private var instance: CollectionTreeDBHelper? = null
        /**
         * The context from the first call is the one kept; contexts passed later are ignored.
         */
        fun getInstance(context: Context?): CollectionTreeDBHelper {
            instance = instance ?: CollectionTreeDBHelper(context)
            return instance!!
        }
    }

    override fun getTableName(): String {
        return CollectionTreeDBHelper.TABLE_NAME
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE "
            + getTableName()
            + " (idx integer primary key AUTOINCREMENT, tree_id text, date text, tree_grow_idx integer, last_date text )"
        )
    }

    /**
     * A version 1 database gains tree_grow_idx and last_date, which stay null in rows that already
     * exist.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            db?.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN tree_grow_idx integer")
            db?.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN last_date text")
        }
    }

    /**
     * Fixes the selector to *, so a call with no arguments returns every row in table order.
     */
    final fun select(where: String = "", etc: String = ""):ArrayList<CollectionTreeColumns>
    {
        return select("*", where, etc)
    }

    final fun select(selector: String, where: String = "", etc: String = ""):ArrayList<CollectionTreeColumns>
    {
        // The trailing lambda makes this call BaseDBHelper's generic select; each column is read
        // only if the cursor has it.
        return select(selector, where, etc) { cursor ->
            CollectionTreeColumns().apply {
                cursor.getColumnIndex(CollectionTreeColumns.KEY_IDX).takeIf { it > -1 }?.let { idx = cursor.getInt(it) }
                cursor.getColumnIndex(CollectionTreeColumns.KEY_TREE_ID).takeIf { it > -1 }?.let { treeId = cursor.getString(it) }
                cursor.getColumnIndex(CollectionTreeColumns.KEY_DATE).takeIf { it > -1 }?.let { date = cursor.getString(it) }
                cursor.getColumnIndex(CollectionTreeColumns.KEY_TREE_GROW_IDX).takeIf { it > -1 }?.let { treeGrowIdx = cursor.getInt(it) }
                cursor.getColumnIndex(CollectionTreeColumns.KEY_LAST_DATE).takeIf { it > -1 }?.let { lastDate = cursor.getString(it) }
            }
        }
    }

}
