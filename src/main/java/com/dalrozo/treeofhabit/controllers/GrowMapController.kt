/*
 * Keeps the trees planted on a 5 by 5 tile map, one set of rows per map index, in the grow tree
 * map table. Planting takes a random tree id, gathers the empty tiles by querying each tile, picks
 * one at random, inserts a row with the current time and logs a PlantTree message for the habit.
 * collectTree copies a planted tree into the collection table with tree_grow_idx pointing back at
 * it, and takeCollectTree clears that link and deletes the map row, which frees the tile.
 * Overloads without a map index use the one from MapSharedPreferences, and callers share the
 * single instance.
 */
package com.dalrozo.treeofhabit.controllers

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.graphics.Point
import android.widget.Toast
import com.dalrozo.treeofhabit.MapSharedPreferences
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.GrowTreeMapDBHelper
import com.dalrozo.treeofhabit.databases.SystemMessage
import java.util.Calendar

class GrowMapController {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField val instance = GrowMapController()

        const val WIDTH_COUNT = 5
        const val HEIGHT_COUNT = 5

        fun getInstance() : GrowMapController {
            // One instance, made when the class loads.
            return instance
        }
    }

    /**
     * Runs one query per tile, 25 in all, and returns the tiles with no row; mapIdx defaults to 1,
     * not the current map.
     */
    fun getEmptyPositionList(context: Context, mapIdx: Int = 1) : ArrayList<Point> {
        val result = ArrayList<Point>()
        for (x in 0 until WIDTH_COUNT) {
            for (y in 0 until HEIGHT_COUNT) {
                val treeMap = getGrowTreeMapDBHelper(context).select("tile_x=" + x + " AND tile_y=" + y + " AND map_idx=" + mapIdx)

                if (treeMap.isEmpty()) {
                    result.add(Point(x, y))
                }
            }
        }

        return result
    }

    private fun plantTree(context: Context, habitIdx: Int?, tileX: Int, tileY: Int, treeId: String, mapIdx: Int = 1) : Long{
        // Returns -1 when TreeDataController has no data for treeId; nothing is inserted then.
        TreeDataController.getTreeData(context, treeId) ?: return -1L

        val growTreeMapDBHelper = getGrowTreeMapDBHelper(context)
        val values = ContentValues()
        values.put("tile_x", tileX)
        values.put("tile_y", tileY)
        values.put("tree_id", treeId)
        values.put("date", BaseDBHelper.calendarToString(Calendar.getInstance()))
        values.put("map_idx", mapIdx)

        // The message is written after insert whatever it returned; a null habitIdx is logged as
        // -1.
        return growTreeMapDBHelper.insert(values).also {
            //write message
            DB.getHabitProgress(context).writeInformationMessage(
                habitIdx ?: -1,
                treeId,
                SystemMessage.PlantTree
            )
        }
    }

    fun plantTree(context: Context, habitIdx: Int?) : Long {
        return plantTree(context, habitIdx, MapSharedPreferences.getMapIdx(context))
    }

    fun plantTree(context: Context, habitIdx : Int?, mapIdx: Int) : Long {
        // -1 means either no tree id or a full map; callers cannot tell which from the value,
        // though a full map also shows a toast.
        val treeId = TreeDataController.getRandomTreeId(context) ?: return -1L

        //get empty tile position
        val emptyTiles = getEmptyPositionList(context, mapIdx)
        if(emptyTiles.isEmpty()) {
            Toast.makeText(context, R.string.full_tree, Toast.LENGTH_SHORT).show()
            return -1L
        }

        // random() would throw on an empty list, which the check above rules out.
        val targetPosition = emptyTiles.random()
        return plantTree(context, habitIdx, targetPosition.x, targetPosition.y, treeId, mapIdx)
    }

    /**
     * Leaves the map row in place, so the tile stays taken until takeCollectTree; an unknown index
     * returns without writing.
     */
    fun collectTree(context: Context, growTreeIdx : Int) {
        //find collect candidate
        val growTreeMapColumns = DB.getGrowTreeMap(context).findGrowTreeMapColumnsByIdx(growTreeIdx) ?: return

        //send to collectionDBHelper
        val values = ContentValues()
        values.put("tree_id", growTreeMapColumns.treeId)
        values.put("date", BaseDBHelper.calendarToString(Calendar.getInstance()))
        values.put("tree_grow_idx", growTreeIdx)
        DB.getCollectionTree(context).insert(values)
    }

    fun takeCollectTree(context: Context, growTreeIdx: Int) {
        //find collect candidate
        val growTreeMapColumns = DB.getGrowTreeMap(context).findGrowTreeMapColumnsByIdx(growTreeIdx) ?: return

        DB.getCollectionTree(context).apply {
            val values = ContentValues()
            // Unlinks every collection row pointing at this map row before the row itself is
            // deleted.
            values.putNull("tree_grow_idx")
            update(values, "tree_grow_idx=" + growTreeMapColumns.idx)
        }

        //free grow map space
        DB.getGrowTreeMap(context).delete("idx=" + growTreeMapColumns.idx)
    }

    fun findTree(context: Context, treeIdx : Int) : GrowTreeMapColumns? = getGrowTreeMapDBHelper(context).select("idx=" + treeIdx).firstOrNull()

    fun getTreeList(context: Context): ArrayList<GrowTreeMapColumns> = getTreeList(context, MapSharedPreferences.getMapIdx(context))

    fun getTreeList(context: Context, mapIdx : Int): ArrayList<GrowTreeMapColumns> = getGrowTreeMapDBHelper(context).select("map_idx=" + mapIdx)

    private fun getGrowTreeMapDBHelper(context: Context): GrowTreeMapDBHelper {
        return GrowTreeMapDBHelper.getInstance(context)
    }
}
