/*
 * Shows one habit's check history as a month calendar, with a day header, cycle text and a
 * day-history list for the selected date. The selected day lives in the shared calendar field: the
 * arrows, date picker and day taps change it, then updateView pushes it to the calendar view,
 * labels and list. initialize fixes, once, the habit's start day, weekday mask and per-day limit,
 * which the day-cell callback reads to place and colour check marks.
 */
package com.dalrozo.treeofhabit

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.dalrozo.treeofhabit.adapters.DayAdapter
import com.dalrozo.treeofhabit.alarms.AlarmController
import com.dalrozo.treeofhabit.alarms.WEEK
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databinding.ActivityCalendarBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarActivity : BaseActivity(){

    lateinit var binding: ActivityCalendarBinding
    var habitIdx = -1
    var habitColumns : HabitColumns? = null
    var calendar = BaseDBHelper.zeroTimeCalendar()
    lateinit var historyAdapter: DayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalendarBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Saved state wins over the launching intent, so a recreated screen keeps its habit; -1 is
        // used when neither has one.
        habitIdx = savedInstanceState?.getInt(HabitColumns.KEY_IDX) ?: intent.getIntExtra(
            HabitColumns.KEY_IDX, -1)

        val calendarText = savedInstanceState?.getString(CalendarListActivity.KEY_CALENDAR,"") ?: intent.getStringExtra(
            CalendarListActivity.KEY_CALENDAR)

        // A null or empty text keeps the midnight-of-today calendar from the field initializer.
        if (calendarText != null && calendarText != "" ) calendar =
            BaseDBHelper.stringToCalendar(calendarText)

        habitColumns = DB.getHabit(this).findHabitByIdx(habitIdx)
        habitColumns?.let { binding.tvCheck.text = it.title }

        historyAdapter  = DayAdapter(this)
        binding.lvHistory.adapter = historyAdapter

        loadTheme()
        initialize()
    }

    private fun initialize(){
        binding.prevDate.setOnClickListener{
            // Calendar.add clamps the day, so March 31 minus one month becomes the last day of
            // February.
            calendar.add(Calendar.MONTH, -1)
            updateView()
        }
        binding.nextDate.setOnClickListener{
            calendar.add(Calendar.MONTH, 1)
            updateView()
        }
        binding.ivBack.setOnClickListener { onBackPressed() }

        binding.tvMainDate.setOnClickListener {
            // DatePickerDialog and Calendar both count months from zero, so the picked month is
            // stored as given.
            DatePickerDialog(this, { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                updateView()
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
                Calendar.DAY_OF_MONTH)
            ).show()
        }

        binding.ivCalendarList.setOnClickListener{
            // Passes the current date and habit index to the list screen and finishes this one, so
            // the list screen replaces it on the back stack.
            val intent = Intent(this, CalendarListActivity::class.java)
            intent.putExtra(CalendarListActivity.KEY_CALENDAR,BaseDBHelper.calendarToString(calendar))
            intent.putExtra(HabitColumns.KEY_IDX,habitIdx)
            startActivity(intent)
            finish()
        }

        // A tapped day becomes the selected date and is pushed back to the view before the
        // refresh.
        binding.habitCalendarView.callbackClickDay = {
            calendar = it

            binding.habitCalendarView.calendar = calendar
            updateView()
        }
        // Start day of the habit: its stored date if present, otherwise now, cut to midnight
        // below.
        var mbs_start = Calendar.getInstance()

        habitColumns?.date?.let {
            mbs_start = BaseDBHelper.stringToCalendar(it)
            Log.i("##","mbs_start : ${DateFormat.getDateInstance().format(mbs_start.time)}")
        }
        mbs_start.set(Calendar.HOUR_OF_DAY,0)
        mbs_start.set(Calendar.MINUTE,0)
        mbs_start.set(Calendar.SECOND,0)
        mbs_start.set(Calendar.MILLISECOND,0)

        // Weekday bit mask; a habit with no mask gives 0, which hides every mark.
        val mbs_cycle_week = habitColumns?.cycle_week ?: 0

        // Midnight of tomorrow, so today is the last day that passes the date-range test.
        val mbs_end = BaseDBHelper.zeroTimeCalendar()
        mbs_end.add(Calendar.DAY_OF_MONTH,1)

        // Read once here, while each cell below queries its own count on every render.
        val cycle_limit = DB.getHabit(this).getDayCycleLimit(this,habitIdx )
        // Each cell starts hidden, and only days of the displayed month can show a mark.
        binding.habitCalendarView.callbackUpdateDayView = {
            view, dayCal ->
            val ivCheck = view.findViewById<ImageView>(R.id.ivCheck)
            ivCheck.visibility = View.INVISIBLE

            val week = WEEK.calendarToWeek(dayCal)
            ivCheck.setColorFilter(themeData.secondColor)

            val count = DB.getHabit(this).getDayCycleCount(this, habitIdx, dayCal)

            if(calendar[Calendar.MONTH] == dayCal[Calendar.MONTH] ){
                // A mark needs the day's weekday bit in the mask, and either a date strictly after
                // start and before tomorrow or a recorded count; e.g. mask 0b0101 with bit 0b0100
                // gives 0b0100, so it shows.
                if( ((mbs_start.timeInMillis < dayCal.timeInMillis && dayCal.timeInMillis< mbs_end.timeInMillis) || count>0 ) &&
                    ( week.value and mbs_cycle_week) == week.value ){
                    ivCheck.visibility = View.VISIBLE
                    // Reaching the exact limit uses the land colour, while fewer checks keep the
                    // second colour.
                    if(count == cycle_limit)
                        ivCheck.setColorFilter(themeData.landColor)
                    else
                        ivCheck.setColorFilter(themeData.secondColor)
                }
            }
        }

    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // The base class is still told first, and these views are only recoloured for real theme
        // data.
        if(themeData== null) return

        setStatusBarBackgroundColor(themeData.skyColor)
        binding.llContent.setBackgroundColor(themeData.skyColor)
        binding.llBottom.setBackgroundColor(themeData.landColor)
        binding.habitCalendarView.themeData = themeData
        historyAdapter.themeData = themeData

        binding.tvDayWeek.setTextColor(themeData.skyColor)
        binding.tvCheck.setTextColor(themeData.textColor)
        binding.tvCycle.setTextColor(themeData.secondColor)
        binding.tvCycleCount.setTextColor(themeData.secondColor)
        binding.prevDate.setColorFilter(themeData.landColor)
        binding.nextDate.setColorFilter(themeData.landColor)
        binding.tvMainDate.setTextColor(themeData.textColor)
        binding.ivSuccess.setColorFilter(themeData.landColor)
        binding.ivFail.setColorFilter(themeData.secondColor)
        binding.ivBack.setColorFilter(themeData.landColor)
        binding.ivCalendarList.setColorFilter(themeData.landColor)
        binding.tvSuccess.setTextColor(themeData.textColor)
        binding.tvFail.setTextColor(themeData.textColor)
    }

    /**
     * Refreshing on every resume shows checks made while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        updateView()
    }

    /**
     * Order matters: the view gets the new date before it redraws.
     */
    fun updateView(){
        binding.habitCalendarView.calendar = calendar
        binding.habitCalendarView.updateView()

        binding.tvDayWeek.text = SimpleDateFormat("dd. EEEE").format(calendar.time)
        binding.tvCycle.text = AlarmController.toDisplayCycleText(this,habitColumns)
        binding.tvCycleCount.text = AlarmController.toDisplayCycleCount(this,habitIdx,calendar)
        binding.tvMainDate.text = DateUtils.formatDateTime(this, calendar.timeInMillis, DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_YEAR)

        // Clearing first stops the list from gaining duplicate rows on each refresh.
        historyAdapter.clear()
        historyAdapter.addAll(historyAdapter.load(habitIdx,calendar))
    }

    /**
     * Stores the habit and selected date so that onCreate can restore them before reading the
     * intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(HabitColumns.KEY_IDX, habitIdx)

        val calendarText = BaseDBHelper.calendarToString(calendar)
        outState.putString(KEY_CALENDAR, calendarText)
        super.onSaveInstanceState(outState)
    }

    companion object {
        val KEY_CALENDAR = "calendar"
    }
}
