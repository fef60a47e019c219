/*
 * Creates the map table in map.db and reads its rows into MapColumns objects. Callers get a shared
 * helper through getInstance. select hands a where clause, a fixed idx-ascending order and a row
 * mapper to the inherited select.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class MapDBHelper(context: Context) : BaseDBHelper(context, DATABASE_NAME, 1) {
    companion object {
        private const val TABLE_NAME = "map"
        private var instance: MapDBHelper? = null
        const val DATABASE_NAME = "map.db"

        /**
         * Builds the helper on the first call and returns that same object afterwards, so the
         * context given on later calls is not used.
         */
        fun getInstance(context: Context): MapDBHelper {
            instance = if (instance == null) {
                MapDBHelper(context)
            } else {
                instance
            }
            return instance!!
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            execSQL(
                "CREATE TABLE " + getTableName() + " ("
                        + MapColumns.KEY_IDX + " integer primary key AUTOINCREMENT, "
                        + MapColumns.KEY_THEME_ID + " text, "
                        + MapColumns.KEY_REGISTRATION + " text )"
            )
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    override fun getTableName() = TABLE_NAME

    fun select(where: String = ""): ArrayList<MapColumns> {
        return select(where, "ORDER BY ${MapColumns.KEY_IDX} ASC") { cursor: Cursor ->
            val columns: MapColumns = MapColumns()
            var columnIndex: Int = cursor.getColumnIndex(MapColumns.KEY_IDX)
            // getColumnIndex returns -1 when the result lacks the column, and the field then keeps
            // its default, such as idx -1 or a null themeId.
            if (columnIndex > -1) {
                columns.idx = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex(MapColumns.KEY_THEME_ID)
            if (columnIndex > -1) {
                columns.themeId = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex(MapColumns.KEY_REGISTRATION)
            if (columnIndex > -1) {
                columns.registration = cursor.getString(columnIndex)
            }
            columns
        }
    }
}
