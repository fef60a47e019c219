/*
 * Shows one habit's successful progress for a single month as a list of days, each of which can be
 * opened to show that day's entries. onCreate restores the habit index and the current date from
 * saved state or the launching intent, and the month and date controls move `calendar` and redraw
 * through updateView. updateView and updateDayTime share two pieces of state. `calendar` chooses
 * the month and which day opens by itself. `habitProgressMap` records which days are open.
 * onSaveInstanceState writes both keys back so a recreated screen reopens on the same day.
 */
package com.dalrozo.treeofhabit

import android.app.DatePickerDialog
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.HabitType
import com.dalrozo.treeofhabit.databinding.ActivityCalendarListBinding

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class CalendarListActivity : BaseActivity() {

    lateinit var binding: ActivityCalendarListBinding
    var calendar = BaseDBHelper.zeroTimeCalendar()
    var habitIdx = -1
    var habitColumns: HabitColumns? = null
    /**
     * Keys are day strings in yyyy-MM-dd form, taken from the query. A key being present is what
     * marks a day as open. updateView replaces the map on every redraw.
     */
    var habitProgressMap = HashMap<String, ArrayList<HabitProgressColumns>>()

    companion object {
        // Used as the key both for the launching intent extra and for the saved instance state.
        val KEY_CALENDAR = "calendar"
    }

    /**
     * Matches the '%Y-%m-%d' text that toStrTimeStr produces in SQL, so query results parse and
     * compare directly.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalendarListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After a restore, the saved index wins. On a first launch, the intent extra is used, and
        // -1 if it is absent.
        habitIdx = savedInstanceState?.getInt(HabitColumns.KEY_IDX) ?: intent.getIntExtra(HabitColumns.KEY_IDX, -1)

        val calString = if (savedInstanceState == null) intent.getStringExtra(KEY_CALENDAR) else (savedInstanceState.getString(
                KEY_CALENDAR, "") ?: intent.getStringExtra(KEY_CALENDAR))
        // A missing or empty string leaves `calendar` at its BaseDBHelper.zeroTimeCalendar()
        // default.
        if (calString != null && calString != "") {
            calendar = BaseDBHelper.stringToCalendar(calString)
        }
        // If no habit is found, the title is simply left unset.
        habitColumns = DB.getHabit(this).findHabitByIdx(habitIdx)
        habitColumns?.run {
            binding.tvTitle.text = title
        }
        binding.prevDate.setOnClickListener {
            // Calendar.add keeps the day of month but clamps it to the target month's length. So
            // moving back from the 31st of a month lands on the last day of a shorter previous
            // month.
            calendar.add(Calendar.MONTH, -1)
            updateView()
        }
        binding.nextDate.setOnClickListener {
            calendar.add(Calendar.MONTH, 1)
            updateView()
        }
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvMainDate.setOnClickListener {
            // DatePickerDialog uses 0-based months like Calendar.MONTH, so the values pass through
            // unchanged.
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateView()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.ivCalendar.setOnClickListener {
            val intent = Intent(this, CalendarActivity::class.java)
            intent.putExtra(CalendarActivity.KEY_CALENDAR, BaseDBHelper.calendarToString(calendar))
            intent.putExtra(HabitColumns.KEY_IDX, habitIdx)
            startActivity(intent)
            // Finishing here makes CalendarActivity replace this screen instead of stacking on top
            // of it.
            finish()
        }
        loadTheme()
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // The sky colour tints text and icons, and the land colour fills the content and status
        // bar.
        themeData?.run {
            binding.tvTitle.setTextColor(skyColor)
            binding.tvMainDate.setTextColor(skyColor)
            binding.prevDate.setColorFilter(skyColor)
            binding.nextDate.setColorFilter(skyColor)
            binding.ivBack.setColorFilter(skyColor)
            binding.llContent.setBackgroundColor(landColor)
            setStatusBarBackgroundColor(landColor)
            binding.ivCalendar.setColorFilter(skyColor)
        }
    }

    fun updateView() {
        // FORMAT_NO_MONTH_DAY limits the header to month and year.
        binding.tvMainDate.text = DateUtils.formatDateTime(this, calendar.timeInMillis, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NO_MONTH_DAY)
        // Clearing the map collapses every day, so only the day matching `calendar` reopens below.
        habitProgressMap = HashMap()

        val startCalendar = (calendar.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // The range is half-open. For a calendar on the 17th, the start is the 1st and the end is
        // the 1st of the next month, which is excluded.
        val endCalendar = (startCalendar.clone() as Calendar).apply {
            add(Calendar.MONTH, 1)
        }
        // One entry per day of the month that has successful progress, newest first
        val dateStrList = DB.getHabitProgress(this).select(("${toStrTimeStr(HabitProgressColumns.KEY_DATE)} as date_header"), toWhereHabitProgress(toRangeDate(startCalendar, endCalendar)), "GROUP BY date_header ORDER BY date_header DESC") { cursor: Cursor ->
            val columnIndex = cursor.getColumnIndex("date_header")
            if (columnIndex > -1) {
                cursor.getString(columnIndex)
            } else ""
        }
        binding.llMonthContainer.removeAllViews()
        // The map was just cleared, so the first click on a header always opens that day.
        dateStrList.forEach { dateStr ->
            val view = layoutInflater.inflate(R.layout.adapter_calendar_map_day, binding.llMonthContainer, false)
            val llDayHeader = view.findViewById<LinearLayout>(R.id.llDayHeader)
            val ivDrop = view.findViewById<ImageView>(R.id.ivDrop)
            val tvDay = view.findViewById<TextView>(R.id.tvDay)
            themeData.run {
                tvDay.setTextColor(skyColor)
                ivDrop.setColorFilter(skyColor)
            }
            llDayHeader.setOnClickListener {
                updateDayTime(view, dateStr)
            }
            val date = dateFormat.parse(dateStr)
            // A row is added only if its day string parses.
            if (date != null) {
                tvDay.text = SimpleDateFormat("dd. EEEE").format(date)
                binding.llMonthContainer.addView(view)
            }
            // This opens the day that `calendar` points at. A day that was opened before, and so
            // stored into `calendar` by updateDayTime, opens again after a resume or a recreation.
            if (dateFormat.format(calendar.time) == dateStr) {
                updateDayTime(view, dateStr)
            }
        }
    }

    private fun toWhereHabitProgress(where: String): String {
        // Limits rows to this habit and to Success entries, then adds the caller's date condition.
        return "${HabitProgressColumns.KEY_HABIT_IDX}=${habitIdx} AND ${HabitProgressColumns.KEY_HABIT_TYPE}=${HabitType.Success.value} AND $where"
    }

    // Toggles the list of progress entries shown for the given day
    private fun updateDayTime(view: View, dateStr: String) {
        val llTimeContainer = view.findViewById<LinearLayout>(R.id.llTimeContainer)
        val ivDrop = view.findViewById<ImageView>(R.id.ivDrop)
        var drawableId = R.drawable.ic_dropdown_close
        // Both opening and closing start from an empty container, so closing needs no further view
        // work.
        llTimeContainer.removeAllViews()

        if (!habitProgressMap.containsKey(dateStr)) {
            drawableId = R.drawable.ic_dropdown_open
            val date = dateFormat.parse(dateStr)
            if (date != null) {
                // Remembering the opened day lets updateView and onSaveInstanceState reopen it
                // later.
                calendar.time = date
                val startCalendar = Calendar.getInstance().apply {
                    time = date
                }
                val endCalendar = (startCalendar.clone() as Calendar).apply {
                    add(Calendar.DAY_OF_MONTH, 1)
                }
                // Covers one whole day, [date, date + 1 day). Entries are newest first, with ties
                // broken by higher idx.
                val list = DB.getHabitProgress(this).select(toWhereHabitProgress(toRangeDate(startCalendar, endCalendar)), "ORDER BY ${HabitProgressColumns.KEY_DATE} DESC, ${HabitProgressColumns.KEY_IDX} DESC")
                list.forEach { habitProgressColumns ->
                    val itemView = layoutInflater.inflate(R.layout.adapter_history_balloon, llTimeContainer, false)
                    val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
                    val llBalloon = itemView.findViewById<LinearLayout>(R.id.llBalloon)
                    val tvMessage = itemView.findViewById<TextView>(R.id.tvMessage)
                    themeData.run {
                        habitProgressColumns.date?.run {
                            tvTime.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(BaseDBHelper.stringToCalendar(this).time)
                        }
                        // A null or empty memo falls back to the entry's toMessage text.
                        tvMessage.text = habitProgressColumns.memo?.run {
                            if (this == "") null else this
                        } ?: habitProgressColumns.toMessage(this@CalendarListActivity)
                        tvTime.setTextColor(textColor)
                        tvMessage.setTextColor(textColor)
                        (llBalloon.background as? GradientDrawable)?.run {
                            setColor(skyColor)
                        }
                    }
                    llTimeContainer.addView(itemView)
                }
                // Storing the list is what marks this day as open for the next click.
                habitProgressMap[dateStr] = list
            }
        } else {
            // Moving calendar to the 1st of the shown month means updateView no longer auto-opens
            // this day, unless it is the 1st.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            habitProgressMap.remove(dateStr)
        }
        ivDrop.setImageResource(drawableId)
    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreate and on every return to the screen, so the list reflects the current
        // database.
        updateView()
    }

    private fun toStrTimeStr(value: String): String {
        // SQLite's strftime reduces a stored timestamp, or a quoted literal, to yyyy-MM-dd text.
        // Day ranges can then be compared as strings.
        return "strftime('%Y-%m-%d',$value)"
    }

    private fun toRangeDate(startCalendar: Calendar, endCalendar: Calendar): String {
        val startDate = toStrTimeStr("'${BaseDBHelper.calendarToString(startCalendar)}'")
        val endDate = toStrTimeStr("'${BaseDBHelper.calendarToString(endCalendar)}'")
        // Both the column and the bounds are cut down to the day. For a month range, this yields
        // day >= the 1st and day < the 1st of the next month.
        return "${toStrTimeStr(HabitProgressColumns.KEY_DATE)}>=${startDate} AND ${toStrTimeStr(HabitProgressColumns.KEY_DATE)}<$endDate"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(HabitColumns.KEY_IDX, habitIdx)
        // onCreate reads these same keys back.
        outState.putString(KEY_CALENDAR, BaseDBHelper.calendarToString(calendar))
        super.onSaveInstanceState(outState)
    }
}
