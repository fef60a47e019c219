/*
 * Owns the cycle_day table in its own database at version 1 and maps its rows into
 * CycleDayColumns. One shared helper is created on the first getInstance call, whose context is
 * kept. No upgrade steps exist yet, so the base onUpgrade, which does nothing, applies.
 */
package com.dalrozo.treeofhabit.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class CycleDayDBHelper(context: Context?) : BaseDBHelper(context, CycleDayDBHelper.DATABASE_NAME, 1) {
    companion object {
        const val DATABASE_NAME = "cycle_day.db"
        private const val TABLE_NAME = "cycle_day"


        private var instance: CycleDayDBHelper? = null
        fun getInstance(context: Context?): CycleDayDBHelper {
            instance = instance ?: CycleDayDBHelper(context)
            return instance!!
        }
    }

    override fun getTableName(): String {
        return CycleDayDBHelper.TABLE_NAME
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE ${getTableName()}  (${CycleDayColumns.KEY_IDX} integer primary key AUTOINCREMENT, ${CycleDayColumns.KEY_TIME} text, ${CycleDayColumns.KEY_HABIT_IDX} integer )")
    }

    /**
     * Every column is read unconditionally, so the result must contain idx, time and habit_idx;
     * the base select uses *, which ensures that.
     */
    final fun select(where: String = ""):ArrayList<CycleDayColumns>
    {
        return select(where, "") {
            CycleDayColumns().apply {
                idx =  it.getInt(it.getColumnIndex(CycleDayColumns.KEY_IDX))
                time = it.getString(it.getColumnIndex(CycleDayColumns.KEY_TIME))
                habit_idx = it.getInt(it.getColumnIndex(CycleDayColumns.KEY_HABIT_IDX))
            }
        }
    }
}
