/*
 * Creates and migrates the sticker table in sticker.db at schema version 4 and reads its rows into
 * StickerColumns objects. getInstance hands out one shared helper. onCreate builds the full
 * current schema for a new database, and onUpgrade adds the columns an older database lacks.
 * select passes a where clause, a fixed ordering and a row mapper to the inherited select.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class StickerDBHelper(context: Context) : BaseDBHelper(context, DATABASE_NAME, 4) {
    companion object {
        private const val TABLE_NAME = "sticker"
        private var instance: StickerDBHelper? = null
        const val DATABASE_NAME = "sticker.db"

        /**
         * Builds the helper once and returns it on every later call, so contexts passed on later
         * calls are ignored.
         */
        fun getInstance(context: Context): StickerDBHelper {
            instance = if (instance == null) {
                StickerDBHelper(context)
            } else {
                instance
            }
            return instance!!
        }
    }

    /**
     * A new database gets every column at once here, with map_idx defaulting to 1, the same
     * default the upgrade path gives.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.run {
            execSQL(
                "CREATE TABLE " + getTableName() + "  ("
                        + StickerColumns.KEY_IDX + " integer primary key AUTOINCREMENT, "
                        + StickerColumns.KEY_ITEM_ID + " text, "

                        + StickerColumns.KEY_RATE_X + " REAL, "

                        + StickerColumns.KEY_RATE_Y + " REAL, "

                        + StickerColumns.KEY_ROTATION + " REAL, "

                        + StickerColumns.KEY_SCALE + " REAL, "

                        + StickerColumns.KEY_ORDER + " integer, "

                        + StickerColumns.KEY_FLIP + " integer, "

                        + StickerColumns.KEY_MAP_IDX + " integer default 1 "
                        + ")"
            )
        }
    }

    /**
     * The checks are independent rather than else-if, so an old database gains every missing
     * column in turn: from version 2 both flip and map_idx are added, and from version 3 only
     * map_idx is added.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 3) {
            db?.execSQL("ALTER TABLE ${getTableName()} ADD COLUMN ${StickerColumns.KEY_FLIP} integer")
        }
        if (oldVersion < 4) {
            // Rows that existed before this column read map_idx 1 through the default.
            db?.execSQL("ALTER TABLE ${getTableName()} ADD COLUMN ${StickerColumns.KEY_MAP_IDX} integer default 1")
        }
    }

    override fun getTableName() = TABLE_NAME

    fun select(where: String = ""): ArrayList<StickerColumns> {
        // The highest item_order comes first, and among rows with equal order the larger,
        // later-inserted idx comes first.
        return select(where, "ORDER BY ${StickerColumns.KEY_ORDER} DESC, ${StickerColumns.KEY_IDX} DESC") { cursor ->
            val columns = StickerColumns()
            var columnIndex: Int = cursor.getColumnIndex(StickerColumns.KEY_IDX)
            if (columnIndex > -1) {
                columns.idx = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_ITEM_ID)
            if (columnIndex > -1) {
                columns.item_id = cursor.getString(columnIndex)
            }

            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_RATE_X)
            if (columnIndex > -1) {
                columns.rateX = cursor.getFloat(columnIndex)
            }

            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_RATE_Y)
            if (columnIndex > -1) {
                columns.rateY = cursor.getFloat(columnIndex)
            }

            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_ROTATION)
            if (columnIndex > -1) {
                columns.rotation = cursor.getFloat(columnIndex)
            }

            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_SCALE)
            if (columnIndex > -1) {
                columns.scale = cursor.getFloat(columnIndex)
            }
            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_ORDER)
            if (columnIndex > -1) {
                columns.order = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_FLIP)
            if (columnIndex > -1) {
                // Only a stored 1 reads as true, and 0 or any other integer gives false.
                columns.flip = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex(StickerColumns.KEY_MAP_IDX)
            if (columnIndex > -1) {
                columns.mapIdx = cursor.getInt(columnIndex)
            }
            columns
        }
    }
}
