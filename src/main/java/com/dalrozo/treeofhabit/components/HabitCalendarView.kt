/*
 * Shows one month as a weekday header and a table of day cells, inflated from component_calendar
 * into this layout. Callers set calendar, themeData and the two callbacks, then call updateView,
 * which rewrites the header and every cell; construction already calls it once with the current
 * date and the default theme. The grid starts on the locale's first weekday on or before the 1st
 * and runs on one day per cell, so days of the previous and next month fill the edges.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.ThemeData
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class HabitCalendarView : RelativeLayout{

    var contentView : ViewGroup? = null

    var callbackClickDay : ((Calendar) -> Unit)? = null

    var callbackUpdateDayView : ((View, Calendar)->Unit)? = null

    /**
     * Month to show and the day that gets the ring marker; changing it redraws nothing until
     * updateView runs.
     */
    var calendar = Calendar.getInstance()

    var themeData: ThemeData = ThemeData()

    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        // Inflated with attachToRoot false, so the addView below is what puts it into this layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.component_calendar, this, false) as ViewGroup

        addView(contentView)

        updateView()
    }

    fun updateView() {
        contentView?.let {
            updateWeekText()
            updateDayText()
        }
    }

    private fun updateWeekText() {
        contentView?.let {
            val llHeader = it.findViewById<LinearLayout>(R.id.llHeader)

            val cal = calendar.clone() as Calendar
            // Works on a copy so calendar is not moved; setting DAY_OF_WEEK lands on the locale's
            // first weekday within calendar's own week.
            cal.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)

            val sdf = SimpleDateFormat("E")

            // Labels go to header children in order, one day each, so seven children show a full
            // week.
            for (child in llHeader.children) {
                val tvWeekday = child as TextView?

                tvWeekday?.let { tv ->
                    tv.text = sdf.format(cal.time)
                    tv.setTextColor(themeData.textColor)
                }

                cal.add(Calendar.DAY_OF_WEEK, 1)
            }
        }
    }

    private fun updateDayText() {
        val cal = calendar.clone() as Calendar
        // Moves back from the 1st to the locale's first day of the week, as the header starts. For
        // example, if the 1st is a Wednesday (4) and weeks start on Sunday (1), it goes back 3 days.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) - cal.firstDayOfWeek + 7) % 7))

        // A date-only format, so the today check below compares dates and ignores the time of day.
        val sdf = DateFormat.getDateInstance()

        contentView?.let {
            val tableView = it.findViewById<TableLayout>(R.id.tlDays)

            for (trChild in tableView.children) {
                val tableRow = trChild as ViewGroup
                for (child in tableRow.children) {
                    val tvDay = child.findViewById<View>(R.id.tvDay)
                    val ivToday = child.findViewById<View>(R.id.ivToday)

                    // cal keeps moving after this cell, so the click listener gets its own copy
                    // fixed to this cell's date.
                    val calClone = cal.clone() as Calendar

                    (tvDay as TextView).text = cal.get(Calendar.DATE).toString()

                    child.setOnClickListener {
                        callbackClickDay?.invoke(calClone)
                    }

                    //set theme
                    tvDay.setTextColor(themeData.secondColor)
                    // Days outside calendar's month keep secondColor; only the month field is
                    // compared, not the year.
                    if(cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                        tvDay.setTextColor(themeData.textColor)
                    }

                    (ivToday as ImageView).drawable?.let { img ->
                        val drawable = img as GradientDrawable?
                        drawable?.setStroke(3, themeData.textColor)
                    }

                    //set visible today
                    ivToday.visibility = View.INVISIBLE
                    // The marker appears on the cell equal to calendar's date, which is the
                    // current day only when calendar was left at now.
                    if(sdf.format(calendar.time) == sdf.format(cal.time)) {
                        ivToday.visibility = View.VISIBLE
                    }

                    // Gets cal itself, which moves on a day right after, so a callback that keeps
                    // the date must copy it.
                    callbackUpdateDayView?.invoke(child, cal)
                    cal.add(Calendar.DATE, 1)
                }
            }
        }
    }
}
