/*
 * Stores items in their own SQLite table, each with an id string, an integer type, a date and a
 * price, behind a cached helper from getInstance. ItemType ties the stored integers to Theme and
 * Sticker and can be looked up by string key or by integer. select maps whole rows to ItemColumns,
 * newest idx first. selectIdList returns only the distinct item ids, optionally for one type.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class ItemDBHelper(context: Context) : BaseDBHelper(context, DATABASE_NAME, 1) {
    companion object {
        private var instance: ItemDBHelper? = null

        /**
         * Builds the helper on the first call and returns the cached one afterwards, ignoring
         * later context arguments.
         */
        fun getInstance(context: Context): ItemDBHelper {
            val copiedInstance = instance
            instance = if (copiedInstance == null) {
                ItemDBHelper(context)
            } else {
                copiedInstance
            }

            return instance!!
        }

        private const val TABLE_NAME: String = "item"
        const val DATABASE_NAME: String = "item.db"

        /**
         * These match the values of ItemType.Theme and ItemType.Sticker.
         */
        const val ITEM_TYPE_THEME: Int = 0
        const val ITEM_TYPE_STICKER: Int = 1

    }

    enum class ItemType(var value: Int) {
        Theme(0), Sticker(1);

        companion object {
            /**
             * Matches only the exact lowercase strings theme and sticker. Anything else, including
             * null, gives null.
             */
            fun find(key: String?): ItemType? {
                return if (key == "theme") {
                    Theme
                } else if (key == "sticker") {
                    Sticker
                } else {
                    null
                }
            }

            /**
             * Scans every ItemType for a matching value. A null or unmatched value, such as 2,
             * gives null.
             */
            fun find(value: Int?): ItemType? {
                for (itemType in values()) {
                    if (value != null && itemType.value == value) {
                        return itemType
                    }
                }

                return null
            }
        }
    }

    override fun getTableName() = TABLE_NAME

    override fun onCreate(db: SQLiteDatabase?) {
        val createTableString = StringBuilder()
        createTableString.append("CREATE TABLE ")
        createTableString.append("${getTableName()} (")
        createTableString.append(ItemColumns.KEY_IDX)
        createTableString.append(" integer primary key AUTOINCREMENT, ")
        createTableString.append(ItemColumns.KEY_ID)
        createTableString.append(" text, ")
        createTableString.append(ItemColumns.KEY_TYPE)
        createTableString.append(" integer, ")
        createTableString.append(ItemColumns.KEY_DATE)
        createTableString.append(" text, ")
        createTableString.append(ItemColumns.KEY_PRICE)
        createTableString.append(" integer")
        createTableString.append(" )")

        db?.execSQL(createTableString.toString())
    }

    fun select(where: String = ""): ArrayList<ItemColumns> {
        return select(where, "ORDER BY ${ItemColumns.KEY_IDX} DESC") { cursor ->
            val columns = ItemColumns()

            // Each field is filled only when its column is in the cursor; otherwise it keeps the
            // ItemColumns default, such as idx -1.
            var columnIdx = cursor.getColumnIndex(ItemColumns.KEY_IDX)
            if (columnIdx > -1) {
                columns.idx = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(ItemColumns.KEY_ID)
            if (columnIdx > -1) {
                columns.id = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(ItemColumns.KEY_TYPE)
            if (columnIdx > -1) {
                columns.type = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(ItemColumns.KEY_DATE)
            if (columnIdx > -1) {
                columns.date = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(ItemColumns.KEY_PRICE)
            if (columnIdx > -1) {
                columns.price = cursor.getInt(columnIdx)
            }

            columns
        }
    }

    /**
     * Passing Sticker builds the where clause item_type=1, while null leaves it empty so all types
     * are returned. DISTINCT on item_id collapses repeated ids to one entry each.
     */
    fun selectIdList(itemType: ItemType? = null): ArrayList<String> {
        val where = if (itemType != null) {
            "${ItemColumns.KEY_TYPE}=${itemType.value}"
        } else {
            ""
        }

        return select("distinct ${ItemColumns.KEY_ID}", where, "ORDER BY ${ItemColumns.KEY_IDX} DESC", { cursor->
            val columnIdx = cursor.getColumnIndex(ItemColumns.KEY_ID)

            // A cursor without the item_id column yields an empty string for that row.
            if(columnIdx > -1) {
                cursor.getString(columnIdx)
            } else {
                ""
            }
        })
    }

}
