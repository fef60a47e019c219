/*
 * Saves and loads stickers placed on maps in the sticker database. Positions are stored as rates
 * of the view's width and height, and updateSticker converts pixel positions into those rates.
 * item_order sets the stacking order, and addSticker puts each new sticker at order 0 after moving
 * every existing row up by one. checkSticker lets a sticker be placed only while the owned count
 * from ItemController is higher than the number of rows already using it.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.ContentValues
import android.content.Context
import com.dalrozo.editlibrary.display.DisplayObject
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.ItemDBHelper

class StickerController {
    companion object {
        fun getStickerList(context: Context, mapIdx:Int=-1): ArrayList<StickerData> {
            val stickerDb = DB.getSticker(context)
            // Only rows of the given map are read; the default -1 is passed as is.
            val rows = stickerDb.select("map_idx=${mapIdx}")

            val result = ArrayList<StickerData>()

            for(row in rows) {
                val objectId = row.idx
                // Missing columns become an empty id, position 0, scale 0, rotation 0 and no flip.
                val itemId = row.item_id ?: ""
                val x = row.rateX ?: 0f
                val y = row.rateY ?: 0f
                val scale = row.scale ?: 0f
                val rotate = row.rotation ?: 0f
                val flip = row.flip ?: false
                result.add(StickerData(
                    objectId,
                    itemId,
                    x,
                    y,
                    rotate,
                    0.5f,
                    0.5f,
                    scale,
                    flip
                ))
            }

            return result
        }

        fun addSticker(context: Context, itemId:String, mapIdx: Int=1) {
            val stickerDb = DB.getSticker(context)
            val stickerTable = stickerDb.getTableName()

            // WHERE 1 matches every row in the table, on every map; this runs before the insert so
            // the new row keeps order 0.
            val itemOrderUpdateQuery = "UPDATE ${stickerTable} SET item_order=item_order+1 WHERE 1"
            stickerDb.execSQL(itemOrderUpdateQuery)

            val values = ContentValues()
            values.put("item_id", itemId)
            // Default placement: half scale, centred horizontally, 20 percent down from the top,
            // unrotated and unflipped.
            values.put("scale", 0.5f)
            values.put("rotation", 0)
            values.put("rate_x", 0.5f)
            values.put("rate_y", 0.2f)
            values.put("item_order", 0)
            values.put("flip", 0)
            values.put("map_idx", mapIdx)
            stickerDb.insert(values)
        }

        fun updateSticker(context: Context, displayObject: DisplayObject, order:Int=0, width:Int, height:Int, mapIdx: Int=1) {
            val stickerDb = DB.getSticker(context)
            val values = ContentValues()
            // Pixel position becomes a rate, so x 540 in a width of 1080 is stored as 0.5.
            values.put("rate_x", displayObject.x/width)
            values.put("rate_y", displayObject.y/height)
            values.put("rotation", displayObject.rotation)
            values.put("scale", displayObject.scale)
            values.put("item_order", order)
            values.put("flip", if(displayObject.flipX) 1 else 0)
            values.put("map_idx", mapIdx)
            // The row is chosen by the object's tag, which is written into the condition as the
            // sticker's idx.
            stickerDb.update(values, "idx=${displayObject.tag}")
        }
        
        fun checkSticker(context: Context, itemId:String): Boolean {
            val itemCount =
                ItemController.getCount(
                    context,
                    itemId,
                    ItemDBHelper.ItemType.Sticker
                )
            val useCount =
                getUseStickerCount(
                    context,
                    itemId
                )
            // True only while some owned copy is still unplaced: 3 owned and 2 placed gives true,
            // 2 and 2 gives false.
            return itemCount > useCount
        }

        fun getUseStickerCount(context: Context, itemId:String): Int {
            val stickerDb = DB.getSticker(context)
            // Counts placed rows for the item across all maps, since no map_idx condition is
            // applied.
            val rows = stickerDb.select("item_id='${itemId.replace("'", "''")}'")
            return rows.size
        }
    }
}
