/*
 * Holds one item row in mutable nullable fields, with the column names ItemDBHelper uses and a
 * factory that pre-fills the date.
 */
package com.dalrozo.treeofhabit.databases

import java.util.Calendar

class ItemColumns {
    var idx: Int? = -1
    var id: String? = ""
    var type: Int? = -1
    var date: String? = ""
    var price: Int? = 0

    /**
     * Maps the stored int through ItemType.find: 1 gives Sticker, while -1 or null gives null.
     */
    fun toType(): ItemDBHelper.ItemType? {
        return ItemDBHelper.ItemType.find(type)
    }

    companion object {
        fun default(): ItemColumns {
            return ItemColumns().apply {
                date = BaseDBHelper.calendarToString(Calendar.getInstance())
            }
        }

        val KEY_IDX = "idx"
        val KEY_ID = "item_id"
        var KEY_TYPE = "item_type"
        var KEY_DATE = "date"
        var KEY_PRICE = "price"
    }
}
