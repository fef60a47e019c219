/*
 * Schema, upgrades and row mapping shared by the grow-tree map tables, stored at database version
 * 5; subclasses supply the table name and may override getCreateQuery, createColumns or
 * cursorToColumns. Reads go through BaseDBHelper.select with cursorToColumns as the parser, so
 * each row becomes a GrowTreeMapColumns. Tile lookups filter on map index plus tile coordinates,
 * and take the map index from MapSharedPreferences when none is given.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.util.Log

import com.dalrozo.treeofhabit.MapSharedPreferences

abstract class BaseMapDBHelper(context: Context?, databaseName:String) : BaseDBHelper(context, databaseName, 5) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(getCreateQuery())
    }

    open fun getCreateQuery(): String
    {
        Log.i("##", "mbs_getCreateQuery")

        return (
            "CREATE TABLE "
                + getTableName()
                + " (idx integer primary key AUTOINCREMENT, tile_x integer, tile_y integer, grow_point integer, damage integer, date text, tree_id text, completedGrowth integer, heart_date text, map_idx integer default 1 )"
        )
    }

    /**
     * Each missed step runs in order: a version 1 database gains heart_date and map_idx, versions
     * 2 to 4 gain only map_idx, and rows that already exist get map_idx 1 from the default.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            db?.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN heart_date text")
        }
        if (oldVersion < 5) {
            db?.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN map_idx integer default 1")
        }

    }

    open fun createColumns(): GrowTreeMapColumns
    {
        return GrowTreeMapColumns()
    }

    /**
     * A column missing from the cursor (index -1) keeps the value that createColumns set, so a
     * narrow selector still parses.
     */
    open fun cursorToColumns(cursor: Cursor): GrowTreeMapColumns
    {
        val columns = createColumns()
        with (cursor) {
            getColumnIndex("idx").takeIf { it > -1 }?.also { columns.idx = getInt(it) }
            getColumnIndex("tile_x").takeIf { it > -1 }?.also { columns.tileX = getInt(it) }
            getColumnIndex("tile_y").takeIf { it > -1 }?.also { columns.tileY = getInt(it) }
            getColumnIndex("grow_point").takeIf { it > -1 }?.also { columns.growPoint = getInt(it) }
            getColumnIndex("damage").takeIf { it > -1 }?.also { columns.damage = getInt(it) }
            getColumnIndex("date").takeIf { it > -1 }?.also { columns.date = getString(it) }
            getColumnIndex("tree_id").takeIf { it > -1 }?.also { columns.treeId = getString(it) }
            getColumnIndex("completedGrowth").takeIf { it > -1 }?.also { columns.completedGrowth = getInt(it) }
            getColumnIndex("heart_date").takeIf { it > -1 }?.also { columns.heart_date = getString(it) }
            getColumnIndex("map_idx").takeIf { it > -1 }?.also { columns.mapIdx = getInt(it) }
        }
        return columns
    }

    final fun findGrowTreeMapColumnsByIdx(growTreeMapIdx: Int): GrowTreeMapColumns?
    {
        // idx is the primary key, so at most one row matches; null when none does.
        return select("idx=${growTreeMapIdx}").firstOrNull()
    }

    /**
     * With only a condition, rows come newest first by idx.
     */
    final fun select(where: String = ""):ArrayList<GrowTreeMapColumns>
    {
        return select(where, "ORDER BY idx DESC")
    }

    final fun select(where: String, etc: String = ""):ArrayList<GrowTreeMapColumns>
    {
        // The trailing lambda makes this call BaseDBHelper's generic select, which selects *.
        return select(where, etc) { cursorToColumns(it) }
    }

    final fun findTilePointByTree(context: Context, tilePoint: Point, mapIdx: Int):GrowTreeMapColumns?
    {
        // The query goes through DB.getGrowTreeMap(context) rather than this helper; the result is
        // the first matching row or null.
        return DB.getGrowTreeMap(context).select("map_idx=$mapIdx AND tile_x=${tilePoint.x} AND tile_y=${tilePoint.y}").firstOrNull()

    }

    final fun findTilePointByTree(context: Context, tilePoint: Point):GrowTreeMapColumns?
    {
        // The current map index is taken from MapSharedPreferences for the given context.
        val mapIdx = MapSharedPreferences.getMapIdx(context)
        return findTilePointByTree(context, tilePoint, mapIdx)
    }

    abstract override fun getTableName(): String

}
