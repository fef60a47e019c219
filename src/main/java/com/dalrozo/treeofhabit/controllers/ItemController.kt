/*
 * Looks up, grants and buys items in the item database, and records what each purchase costs in
 * the heart-point database. checkCanBuyItem compares a price with the current heart total, and
 * checkAndBuyItem uses that check to decide between running the caller's callback and showing a
 * toast. buyItem calls giveItem first, then writes a heart-point row that points at the new item
 * row. The catalog of sellable items is parsed from the items.json asset on the first getItemMap
 * call and kept in companion state for later calls.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.ContentValues
import android.content.Context
import android.widget.Toast
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HeartPointColumns
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper.ItemType
import com.dalrozo.treeofhabit.utils.FileUtils
import org.json.JSONObject
import java.util.Calendar

class ItemController {
    companion object {
        /**
         * Catalog cache: null until the first getItemMap call, then filled once and never
         * reloaded.
         */
        private var itemMap:HashMap<ItemType, ArrayList<ItemColumns>>? = null

        fun getBuyItemIdList(context: Context, itemType: ItemType): ArrayList<String> {
            val db = DB.getItem(context)
            return db.selectIdList(itemType)
        }

        /**
         * Counts rows matching both id and type, with single quotes doubled so an id like a'b
         * becomes 'a''b' in the condition; returns 0 if the query yields no row.
         */
        fun getCount(context: Context, itemId:String, itemType:ItemType): Int {
            val db = DB.getItem(context)
            return db.select("COUNT(*) as count",
                "${ItemColumns.KEY_ID}='${itemId.replace("'", "''")}' AND ${ItemColumns.KEY_TYPE}=${itemType.value}",
                "") {
                // Column 0 is the COUNT(*) result.
                it.getInt(0)
            }.firstOrNull() ?: 0
        }

        /**
         * Returns the first row whose id matches, or null; a null itemId turns into the text null
         * inside the quotes.
         */
        fun findItemById(context: Context, itemId:String?): ItemColumns? {
            val db = DB.getItem(context)
            return db.select("${ItemColumns.KEY_ID}='${itemId?.replace("'", "''")}'").firstOrNull()
        }

        fun findItemByIdx(context: Context, itemIdx:Int?): ItemColumns? {
            val db = DB.getItem(context)
            return db.select("${ItemColumns.KEY_IDX}='${itemIdx}'").firstOrNull()
        }

        /**
         * Deducts nothing itself: the callback runs only when the price fits the current hearts,
         * so the callback must do the actual purchase.
         */
        fun checkAndBuyItem(context:Context, price: Int, callbackCanBuy: ()->Unit) {
            if(checkCanBuyItem(context, price)) {
                callbackCanBuy()
            } else {
                Toast.makeText(context, R.string.not_enough_point, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * A missing price counts as 0.
         */
        fun checkCanBuyItem(context:Context, itemColumns: ItemColumns): Boolean {
            return checkCanBuyItem(context, itemColumns.price ?: 0)
        }

        /**
         * The price may equal the total, so a price of 30 against 30 hearts passes.
         */
        fun checkCanBuyItem(context:Context, price: Int=0): Boolean {
            val heart = DB.getHeartPoint(context)
            return price <= heart.getHeart()
        }

        /**
         * The item is inserted first because its new row index is stored in the heart-point row;
         * always returns true once both inserts have run.
         */
        fun buyItem(context:Context, itemColumns: ItemColumns):Boolean {
            val now = BaseDBHelper.calendarToString(Calendar.getInstance())
            val itemIdx = giveItem(context, itemColumns)

            val heartPointDB = DB.getHeartPoint(context)

            val values = ContentValues()
            val price = itemColumns.price ?: 0
            values.put(HeartPointColumns.KEY_ITEM_IDX, itemIdx)
            // Stores the price as a negative point change, so a price of 50 is saved as -50; a
            // price of zero or below is kept as it is, so -5 stays -5.
            values.put(HeartPointColumns.KEY_POINT,
                if(price > 0)
                    price * -1
                else
                    price
                )
            values.put(HeartPointColumns.KEY_DATE, now)
            heartPointDB.insert(values)
            return true
        }

        /**
         * Inserts the item row without checking or charging hearts and returns insert's Long
         * result cut to Int; a null or empty date is replaced with the current time.
         */
        fun giveItem(context: Context, itemColumns: ItemColumns): Int {
            val itemDate = itemColumns.date
            val itemDB = DB.getItem(context)

            val values = ContentValues()
            values.put(ItemColumns.KEY_ID, itemColumns.id)
            values.put(ItemColumns.KEY_PRICE, itemColumns.price)
            values.put(ItemColumns.KEY_TYPE, itemColumns.type)
            values.put(ItemColumns.KEY_DATE,
                if(itemDate == null || itemDate == "")
                    BaseDBHelper.calendarToString(Calendar.getInstance())
                else
                    itemDate
            )
            return itemDB.insert(values).toInt()
        }

        /**
         * The sticker gets no price, so giveItem writes a null price for it.
         */
        fun giveSticker(context: Context, stickerId:String): Int {
            val itemColumns = ItemColumns()
            itemColumns.id = stickerId
            itemColumns.type = ItemType.Sticker.value
            itemColumns.date = BaseDBHelper.calendarToString(Calendar.getInstance())
            return ItemController.giveItem(context, itemColumns)
        }

        fun getItemMap(context: Context): HashMap<ItemType, ArrayList<ItemColumns>> {
            if(itemMap == null) {
                itemMap = load(context)
            }
            return itemMap!!
        }

        /**
         * Expects a JSON object whose keys are type names, each holding an array of objects with
         * item_id and price; a missing field makes getString or getInt throw.
         */
        private fun load(context: Context): HashMap<ItemType, ArrayList<ItemColumns>> {
            val text = FileUtils.readAssetText(context, "items.json")
            val jsonObject = JSONObject(text)
            val map: HashMap<ItemType, ArrayList<ItemColumns>> = HashMap()
            for(key in jsonObject.keys()) {
                val list = ArrayList<ItemColumns>()
                val itemArray = jsonObject.getJSONArray(key)
                val itemCount = itemArray.length()
                for(index in 0 until itemCount) {
                    val itemObject = itemArray.getJSONObject(index)
                    val item = ItemColumns()
                    // Keys that ItemType.find does not recognise leave the item's type unset.
                    ItemType.find(key)?.let {
                        item.type = it.value
                    }
                    item.id = itemObject.getString("item_id")
                    item.price = itemObject.getInt("price")
                    list.add(item)
                }
                // Lists under unrecognised keys are parsed but never stored in the map.
                ItemType.find(key)?.run {
                    map[this] = list
                }
            }
            return map
        }
    }
}
