/*
 * Keeps a ledger of heart points in its own SQLite table, one row per change, behind a cached
 * helper from getInstance. addHearts appends a dated row, and getHeart sums the point column
 * across all rows to give the balance. select returns the rows newest idx first.
 */
package com.dalrozo.treeofhabit.databases

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import java.util.Calendar

class HeartPointDBHelper(context: Context) : BaseDBHelper(context, DATABASE_NAME, 1) {
    companion object {
        private var instance: HeartPointDBHelper? = null

        fun getInstance(context: Context): HeartPointDBHelper {
            val copiedInstance = instance
            instance = if (copiedInstance == null) {
                HeartPointDBHelper(context)
            } else {
                copiedInstance
            }

            return instance!!
        }

        private const val TABLE_NAME: String = "heart_point"
        const val DATABASE_NAME: String = "heart_point.db"
    }

    override fun getTableName() = TABLE_NAME

    override fun onCreate(db: SQLiteDatabase?) {
        val createTableString = StringBuilder()
        createTableString.append("CREATE TABLE ")
        createTableString.append("${getTableName()} (")
        createTableString.append(HeartPointColumns.KEY_IDX)
        createTableString.append(" integer primary key AUTOINCREMENT, ")
        createTableString.append(HeartPointColumns.KEY_DATE)
        createTableString.append(" text, ")
        createTableString.append(HeartPointColumns.KEY_POINT)
        createTableString.append(" integer, ")
        createTableString.append(HeartPointColumns.KEY_COLLECTION_TREE_IDX)
        createTableString.append(" integer, ")
        createTableString.append(HeartPointColumns.KEY_ITEM_IDX)
        createTableString.append(" integer")
        createTableString.append(" )")

        db?.execSQL(createTableString.toString())
    }

    /**
     * Passes SUM(point) as the column list with no where or ordering, so the query yields one
     * aggregate row and the lambda stores its first column. point starts at 0, so the result is 0
     * if no row is delivered. Rows added with a negative heartPoint lower the sum.
     */
    fun getHeart(): Int {
        var point: Int = 0

        select("SUM(${HeartPointColumns.KEY_POINT})", "", "") { cursor ->
            point = cursor.getInt(0)
        }

        return point
    }

    fun select(where: String = ""): ArrayList<HeartPointColumns> {
        return select(where, "ORDER BY ${HeartPointColumns.KEY_IDX} DESC") { cursor ->
            HeartPointColumns().apply {
                // Each column is read without checking for -1, so every column must be present in
                // the cursor.
                idx = cursor.getInt(cursor.getColumnIndex(HeartPointColumns.KEY_IDX))
                date = cursor.getString(cursor.getColumnIndex(HeartPointColumns.KEY_DATE))
                point = cursor.getInt(cursor.getColumnIndex(HeartPointColumns.KEY_POINT))
                collection_tree_idx = cursor.getInt(cursor.getColumnIndex(HeartPointColumns.KEY_COLLECTION_TREE_IDX))
                item_idx = cursor.getInt(cursor.getColumnIndex(HeartPointColumns.KEY_ITEM_IDX))
            }
        }
    }

    /**
     * collection_tree_idx is written only when treeIdx is given, and item_idx is never set here,
     * so those columns stay NULL. The date falls back to the current time. Example: addHearts(10)
     * inserts a row dated now with point 10 and no tree.
     */
    fun addHearts(heartPoint: Int, treeIdx: Int? = null, date: Calendar? = null) {
        val columns = ContentValues()
        if (treeIdx != null) {
            columns.put(HeartPointColumns.KEY_COLLECTION_TREE_IDX, treeIdx)
        }

        val usedDate = date ?: Calendar.getInstance()

        columns.put(HeartPointColumns.KEY_DATE, BaseDBHelper.calendarToString(usedDate))
        columns.put(HeartPointColumns.KEY_POINT, heartPoint)
        insert(columns)
    }

}
