/*
 * Stores habit progress entries in their own SQLite table, one row per entry, each tied to a habit
 * by habit index and to a tree by tree id. getInstance hands out a single cached helper. onCreate
 * builds the current schema, and onUpgrade brings version 1 files up to version 2 by adding a
 * registration date. Reads go through select, which maps each cursor row to a HabitProgressColumns
 * object, and findColumnsByIdx narrows that to one row. writeInformationMessage inserts a
 * system-message row stamped with the current time.
 */
package com.dalrozo.treeofhabit.databases

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import java.util.Calendar

class HabitProgressDBHelper(context: Context) : BaseDBHelper(context, DATABASE_NAME, 2) {
    companion object {
        private var instance: HabitProgressDBHelper? = null

        /**
         * The first call builds the helper from the given context and caches it in the companion.
         * Every later call returns that cached object and ignores its context argument.
         */
        fun getInstance(context: Context): HabitProgressDBHelper {
            val copiedInstance = instance
            instance = if (copiedInstance == null) {
                HabitProgressDBHelper(context)
            } else {
                copiedInstance
            }

            return instance!!
        }

        private const val TABLE_NAME: String = "habit_progress"
        const val DATABASE_NAME: String = "habit_progress.db"
    }

    override fun getTableName() = TABLE_NAME

    /**
     * This runs only when the database file is first made, so it must already include every
     * column, registration date among them. An existing version 1 file gets that column from
     * onUpgrade instead.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        val createTableString = StringBuilder()
        createTableString.append("CREATE TABLE ")
        createTableString.append("${getTableName()} (")
        createTableString.append(HabitProgressColumns.KEY_IDX)
        createTableString.append(" integer primary key AUTOINCREMENT, ")
        createTableString.append(HabitProgressColumns.KEY_HABIT_IDX)
        createTableString.append(" integer, ")
        createTableString.append(HabitProgressColumns.KEY_DATE)
        createTableString.append(" text, ")
        createTableString.append(HabitProgressColumns.KEY_MEMO)
        createTableString.append(" text, ")
        createTableString.append(HabitProgressColumns.KEY_HABIT_COUNT)
        createTableString.append(" integer, ")
        createTableString.append(HabitProgressColumns.KEY_HABIT_TYPE)
        createTableString.append(" integer, ")
        createTableString.append(HabitProgressColumns.KEY_SYSTEM_MESSAGE)
        createTableString.append(" integer, ")
        createTableString.append(HabitProgressColumns.KEY_TREE_ID)
        createTableString.append(" text, ")
        createTableString.append(HabitProgressColumns.KEY_TREE_GROW_POINT)
        createTableString.append(" integer, ")
        createTableString.append(HabitProgressColumns.KEY_REGISTRATION_DATE)
        createTableString.append(" text")
        createTableString.append(" )")

        db?.execSQL(createTableString.toString())
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Version 2 is the only step so far. A version 1 file lacks the column and gets it here.
        // Copying date into it means old rows read back with a registration date equal to their
        // date rather than null.
        if (oldVersion < 2) {
            // Add the registration date column and fill it from the existing date column
            db?.execSQL("ALTER TABLE ${getTableName()} ADD COLUMN ${HabitProgressColumns.KEY_REGISTRATION_DATE} text")
            db?.execSQL("UPDATE ${getTableName()} SET ${HabitProgressColumns.KEY_REGISTRATION_DATE}=${HabitProgressColumns.KEY_DATE}")
        }
    }

    /**
     * The default order puts the latest date first and, among rows sharing a date, the higher idx
     * first: rows idx 5 and 7 on the same date come back as 7 then 5.
     */
    fun select(where: String = "", etc: String = "ORDER BY ${HabitProgressColumns.KEY_DATE} DESC, ${HabitProgressColumns.KEY_IDX} DESC"): ArrayList<HabitProgressColumns> {
        return select(where, etc) { cursor ->
            val columns = HabitProgressColumns()

            var columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_IDX)
            // getColumnIndex gives -1 when the column is not in the cursor, so each field is
            // filled only when its column is present and otherwise keeps the default that
            // HabitProgressColumns gives it.
            if (columnIdx > -1) {
                columns.idx = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_HABIT_IDX)
            if (columnIdx > -1) {
                columns.habit_idx = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_DATE)
            if (columnIdx > -1) {
                columns.date = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_REGISTRATION_DATE)
            if (columnIdx > -1) {
                columns.registration_date = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_MEMO)
            if (columnIdx > -1) {
                columns.memo = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_HABIT_COUNT)
            if (columnIdx > -1) {
                columns.habit_count = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_HABIT_TYPE)
            if (columnIdx > -1) {
                columns.habit_type = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_SYSTEM_MESSAGE)
            if (columnIdx > -1) {
                columns.system_message = cursor.getInt(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_TREE_ID)
            if (columnIdx > -1) {
                columns.tree_id = cursor.getString(columnIdx)
            }

            columnIdx = cursor.getColumnIndex(HabitProgressColumns.KEY_TREE_GROW_POINT)
            if (columnIdx > -1) {
                columns.tree_grow_point = cursor.getInt(columnIdx)
            }

            columns
        }
    }

    /**
     * Inserts one row of type Information with count 0 and an empty memo. Its date and
     * registration date are the same current-time string, so ordering by either places it at the
     * moment of writing.
     */
    fun writeInformationMessage(habitIdx: Int, treeId: String, message: SystemMessage) {
        ContentValues().apply {
            val now = Calendar.getInstance()
            val dateString = BaseDBHelper.calendarToString(now)

            this.put(HabitProgressColumns.KEY_HABIT_IDX, habitIdx)
            this.put(HabitProgressColumns.KEY_DATE, dateString)
            this.put(HabitProgressColumns.KEY_REGISTRATION_DATE, dateString)
            this.put(HabitProgressColumns.KEY_HABIT_TYPE, HabitType.Information.value)
            this.put(HabitProgressColumns.KEY_SYSTEM_MESSAGE, message.value)
            this.put(HabitProgressColumns.KEY_MEMO, "")
            this.put(HabitProgressColumns.KEY_TREE_ID, treeId)
            this.put(HabitProgressColumns.KEY_HABIT_COUNT, 0)

            insert(this)
        }
    }

    fun findColumnsByIdx(idx: Int): HabitProgressColumns? {
        // The where clause becomes idx=N, and firstOrNull gives null when no row has that idx.
        return select("${HabitProgressColumns.KEY_IDX}=${idx}").firstOrNull()
    }
}
