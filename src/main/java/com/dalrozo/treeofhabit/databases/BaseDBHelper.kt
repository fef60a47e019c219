/*
 * SQLite plumbing shared by the app's table helpers: each subclass names one table, and insert,
 * update, delete and select all run against it on the writable database. select builds raw SQL
 * from a column list, an optional WHERE condition and trailing clauses, then query walks the
 * cursor and calls a caller-supplied parser once per row to build a list. The companion converts
 * between Calendar values and the text kept in date columns, and can also give today at midnight.
 */
package com.dalrozo.treeofhabit.databases

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class BaseDBHelper(context: Context?, databaseName:String, version:Int) : SQLiteOpenHelper(context, databaseName, null, version)
{
    companion object {
        /**
         * Pattern used for text in date columns; stringToCalendar tries it first.
         */
        var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        /**
         * Older pattern without seconds, tried only when dateFormat throws while parsing.
         */
        private val prevDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        /**
         * Today at midnight in the default time zone, e.g. 14:35:12.250 becomes 00:00:00.000 on
         * the same day.
         */
        fun zeroTimeCalendar(): Calendar
        {
            val c  =  Calendar.getInstance()
            c.set(Calendar.HOUR_OF_DAY, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            return c
        }

        /**
         * A null calendar formats the current moment, so a missing value is stored as now.
         */
        fun calendarToString(calendar: Calendar?): String
        {
            return dateFormat.format((calendar ?: Calendar.getInstance()).time)
        }

        /**
         * Starts from the current time and replaces it only when a pattern parses; e.g.
         * "2020-01-02 03:04" fails dateFormat and is read by prevDateFormat with seconds 0, and a
         * null parse result leaves the current time.
         */
        fun stringToCalendar(dateStr: String): Calendar
        {
            val calendar = Calendar.getInstance()

            try {
                val date = dateFormat.parse(dateStr)
                if (date != null)
                {
                    calendar.time = date
                }
            }
            catch (e:Exception)
            {
                // Fall back to the older format without seconds
                val date = prevDateFormat.parse(dateStr)
                if (date != null)
                {
                    calendar.time = date
                }
            }

            return calendar
        }
    }

    /**
     * Table that every insert, update, delete and select below targets.
     */
    abstract fun getTableName(): String

    /**
     * Empty defaults; subclasses that own a schema override these.
     */
    override fun onCreate(db: SQLiteDatabase?) { }
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    fun insert(values: ContentValues):Long
    {
        return this.writableDatabase.insert(getTableName(), null, values)
    }

    /**
     * where is raw SQL with no bound arguments; the result is the number of rows changed.
     */
    fun update(values: ContentValues, where: String): Int
    {
        return this.writableDatabase.update(getTableName(), values, where, null)
    }

    fun delete(where: String): Int?
    {
        return this.writableDatabase.delete(getTableName(), where, null)
    }

    fun <T> select(where: String = "", etc: String = "", parser: (Cursor) -> T):ArrayList<T>
    {
        return select("*", where, etc, parser)
    }

    /**
     * e.g. selector "*", where "idx=3", etc "ORDER BY idx DESC" gives "select * from T  WHERE
     * idx=3 ORDER BY idx DESC"; an empty where leaves out WHERE.
     */
    fun <T> select(selector: String = "", where: String = "", etc: String = "", parser: (Cursor) -> T):ArrayList<T>
    {
        val whereQuery = if (where != "") { " WHERE " + where } else "" + where
        val query = "select ${selector} from ${getTableName()} ${whereQuery} ${etc}"
        return query(query, null, parser)
    }

    fun execSQL(queryStr: String)
    {
        this.writableDatabase.execSQL(queryStr)
    }

    /**
     * The parser must read only the current row and not move the cursor, because the loop advances
     * it; an empty result gives an empty list since the cursor is already after last.
     */
    fun <T> query(queryStr: String, selectionArgs: Array<String>?, parser: (Cursor) -> T): ArrayList<T>
    {
        val cursor = this.writableDatabase.rawQuery(queryStr, selectionArgs)
        val results = ArrayList<T>()
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            results.add(parser(cursor))
            cursor.moveToNext()
        }
        // Closed only after every row has been parsed, so parsed objects must not keep the cursor.
        cursor.close()
        return results
    }
}
