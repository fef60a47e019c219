/*
 * Lists one habit's successful progress entries for a single day as chat-style balloons. load runs
 * the query and returns the rows without adding them to the adapter, so the caller has to add
 * them. getView then draws each row with its time, its memo or a generated message, and the
 * colours held in themeData.
 */
package com.dalrozo.treeofhabit.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.ThemeData
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.HabitType

import java.text.DateFormat
import java.util.Calendar

/**
 * The resource ids passed to ArrayAdapter are 0 because getView inflates its own layout and never
 * uses a default text view.
 */
class DayAdapter(context: Context) : ArrayAdapter<HabitProgressColumns>(context, 0, 0) {

    /**
     * Read on every getView call, so a newly assigned theme shows on rows drawn after the
     * assignment.
     */
    var themeData = ThemeData()

    fun load(habitIdx: Int, calendar: Calendar): ArrayList<HabitProgressColumns> {
        val orderBy =
            "ORDER BY ${HabitProgressColumns.KEY_DATE} DESC, ${HabitProgressColumns.KEY_IDX} DESC"
        // Compares only year, month and day, so a calendar at 08:15 and one at 23:59 on the same
        // date select the same rows; the newest entries come first, with the larger idx first on
        // equal dates.
        val where =
            "${HabitProgressColumns.KEY_HABIT_IDX}=${habitIdx} AND strftime('%Y %m %d',${HabitProgressColumns.KEY_DATE})=strftime('%Y %m %d','${
                BaseDBHelper.calendarToString(calendar)
            }') AND ${HabitProgressColumns.KEY_HABIT_TYPE}=${HabitType.Success.value}"
        return DB.getHabitProgress(context).select(where, orderBy)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.adapter_history_balloon,
            parent, false
        )

        getItem(position)?.let { columns ->
            val calendar = columns.date?.let {
                BaseDBHelper.stringToCalendar(it)
            } ?: Calendar.getInstance()

            val tvTime = view.findViewById<TextView>(R.id.tvTime)
            val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
            val llBalloon = view.findViewById<LinearLayout>(R.id.llBalloon)

            tvTime.text =
                DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.time)

            tvTime.setTextColor(themeData.textColor)
            tvMessage.setTextColor(themeData.textColor)

            // Only a GradientDrawable background is tinted; any other background stays as it is.
            val gradientDrawable = llBalloon.background as? GradientDrawable
            gradientDrawable?.setColor(themeData.skyColor)

            var memo: String? = columns.memo
            // An empty or missing memo falls back to the row's own generated message.
            if (memo == null || memo == "")
                memo = columns.toMessage(context)
            tvMessage.text = memo
            tvMessage.requestLayout()
        }

        return view
    }
}
