/*
 * Runs the screen for creating or editing a habit: its title, memo, weekday cycle, alarm switch
 * and list of reminder times. onCreate builds seven weekday toggles and reads the habit index from
 * saved state or the intent; for an existing habit, reloadHabit fills the fields from the
 * database. Click handlers change the shared state (weekViewList, timeList, alarm) and then call
 * updateView, which redraws the whole form from that state. The check icon validates the title,
 * then inserts or updates the habit, rewrites its cycle-day times, asks AlarmController to
 * recompute the next alarm, and closes the screen.
 */
package com.dalrozo.treeofhabit

import android.app.TimePickerDialog
import android.content.ContentValues
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.dalrozo.treeofhabit.alarms.AlarmController
import com.dalrozo.treeofhabit.alarms.WEEK
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.CycleDayColumns
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.SystemMessage
import com.dalrozo.treeofhabit.databinding.ActivityWriteBinding

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WriteActivity : BaseActivity() {
    /**
     * Index of the earliest progress row of an edited habit; it stays null for a new habit, and
     * then no memo is written on save.
     */
    var habitProgressIdx: Int? = null

    private fun getDefaultTime() = Calendar.getInstance()

    private var calendar = Calendar.getInstance()
    /**
     * Reminder times, seeded with one entry at the current time; reloadHabit replaces them, and
     * the add button caps them at 10.
     */
    var timeList: ArrayList<Calendar> = arrayListOf(getDefaultTime())
    /**
     * -1 marks a new habit, so save() inserts; any other value makes save() update that row.
     */
    var habitIdx = -1
    /**
     * 1 means the alarm is on and 0 means off; the value is stored in the habit row unchanged.
     */
    var alarm = 1

    lateinit var binding: ActivityWriteBinding

    /**
     * Seven weekday toggles in display order, starting from the locale's first day of the week.
     */
    private val weekViewList: ArrayList<WeekItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWriteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initWeekItems()
        setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.colorInfoBg))

        // Saved state wins over the intent extra, so the index survives recreation; if neither has
        // it, the value is -1.
        habitIdx = savedInstanceState?.getInt(
            HabitColumns.KEY_IDX,
            -1
        ) ?: intent.getIntExtra(
            HabitColumns.KEY_IDX,
            -1
        )

        // A new habit keeps the defaults from initWeekItems and the single current-time entry.
        if (habitIdx > -1)
            reloadHabit(habitIdx)

        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        // Shows today's date from the same calendar that insertHabit stores as the habit date.
        val strDate: String = dateFormat.format(calendar.time)
        binding.apply {
            tvDate.text = strDate
            ivBack.setOnClickListener { onBackPressed() }
            ivCheck.setOnClickListener { checkSave() }
        }

        weekViewList.forEach { item ->
            item.view.setOnClickListener {
                // Example: if only Monday is active and it is tapped, the count drops to 0, so
                // Monday is switched back on.
                item.active = !item.active
                // At least one weekday must stay selected
                if (weekViewList.count { weekItem -> weekItem.active } == 0) {
                    item.active = true
                }
                updateView()
            }
        }

        binding.rlAdd.setOnClickListener {
            // Example: with 10 times the toast appears, while with 9 the picker opens.
            if (timeList.size >= 10) {
                Toast.makeText(
                    this@WriteActivity,
                    R.string.limit_add,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val cal = Calendar.getInstance()
                val listener: TimePickerDialog.OnTimeSetListener =
                    TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val cal = getDefaultTime().clone() as Calendar
                        cal.set(Calendar.HOUR_OF_DAY, hour)
                        cal.set(Calendar.MINUTE, minute)
                        timeList.add(cal)
                        updateView()
                    }
                // The final true puts the picker in 24-hour mode.
                TimePickerDialog(
                    this,
                    listener, cal[Calendar.HOUR_OF_DAY], cal[Calendar.MINUTE],
                    true
                ).show()
            }
        }

        binding.apply {
            rlAlarmOn.setOnClickListener {
                alarm = 1
                updateView()
            }
            rlAlarmOff.setOnClickListener {
                alarm = 0
                updateView()
            }
        }
        updateView()
    }

    /**
     * Wraps one weekday cell; weekValue is that day's bit from WEEK, used both to build and to
     * decode the habit's cycle mask.
     */
    private class WeekItem(view: ViewGroup, isActive: Boolean, calendar: Calendar) {
        var view: ViewGroup
        var active: Boolean = isActive
        var weekValue: Int = WEEK.calendarToWeek(calendar).value

        init {
            // Clicks and colors apply to the inner rlWeekItem, not to the container passed in.
            this.view = view.findViewById(R.id.rlWeekItem)
            val tvWeek: TextView = view.findViewById(R.id.tvWeek)
            // "E" formats the short day name in the default locale.
            val formatter = SimpleDateFormat("E")
            tvWeek.text = formatter.format(calendar.time)
        }
    }

    private fun initWeekItems() {
        weekViewList.clear()
        val cal: Calendar = Calendar.getInstance(Locale.getDefault())
        // Moves the calendar to the locale's first day of the current week.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)

        val weekIds: Array<Int> =
            arrayOf(
                R.id.rlWeekA, R.id.rlWeekB, R.id.rlWeekC, R.id.rlWeekD,
                R.id.rlWeekE, R.id.rlWeekF, R.id.rlWeekG
            )

        for (i in 0 until 7) {
            val id = weekIds[i]
            val day = cal.get(Calendar.DAY_OF_WEEK)
            // Weekdays are active by default, weekends are not
            val item = WeekItem(
                findViewById(id), day != Calendar.SUNDAY && day != Calendar.SATURDAY,
                cal.clone() as Calendar
            )
            weekViewList.add(item)
            // Adding one to DAY_OF_WEEK moves a full day forward, rolling into the next week when
            // needed.
            cal.add(Calendar.DAY_OF_WEEK, 1)
        }
    }

    /**
     * Restores the title, alarm and weekday toggles from the habit row, the memo from its earliest
     * progress row, and the times from its cycle-day rows.
     */
    private fun reloadHabit(habitIdx: Int) {
        DB.getHabit(this).findHabitByIdx(habitIdx)?.let { habit ->
            habit.title?.let { binding.etHabitTitle.setText(it) }
            this.alarm = habit.alarm ?: 1
            val cycleWeek = habit.cycle_week ?: 0
            weekViewList.forEach { weekItem ->
                weekItem.active = (weekItem.weekValue and cycleWeek) == weekItem.weekValue
            }
        }


        // Ordering by idx with LIMIT 1 picks the earliest progress row of this habit, and its idx
        // is kept so save() can update the memo.
        val habitProgress = DB.getHabitProgress(this).select(
            HabitProgressColumns.KEY_HABIT_IDX + "=" + habitIdx,
            "ORDER BY ${HabitProgressColumns.KEY_IDX} LIMIT 1"
        ).firstOrNull()

        habitProgress?.let {
            habitProgressIdx = it.idx
            it.memo?.let { memo ->
                binding.etMemo.setText(memo)
            }

        }

        // Because the list is cleared first, a habit with no cycle-day rows ends up with no times.
        timeList.clear()
        val result = DB.getCycleDay(this).select(
            CycleDayColumns.KEY_HABIT_IDX + "=" + habitIdx
        )
        result.forEach {
            it.time?.let { time ->
                timeList.add(BaseDBHelper.stringToCalendar(time))
            }
        }
        updateView()
    }

    // Combines the selected weekdays into a bitmask
    private fun getWeekNum(): Int {
        // Example: active items with bit values 2 and 8 give 2 or 8 = 10.
        var sum = 0
        weekViewList.forEach { weekItem ->
            if (weekItem.active) {
                sum = sum or weekItem.weekValue
            }
        }
        return sum
    }

    private fun checkSave() {
        // Only an exactly empty title is rejected, so a title of spaces passes.
        if (binding.etHabitTitle.text.toString() == "") {
            Toast.makeText(this, R.string.hint_add_habit, Toast.LENGTH_SHORT).show()
        } else save()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the form when the screen returns to the foreground.
        updateView()
    }

    private fun insertHabit() {
        // Nothing is saved and the screen stays open when plantTree returns a negative index or no
        // grow-map row matches it.
        val treeGrowIdx: Long = GrowMapController.instance.plantTree(this, habitIdx)
        if (treeGrowIdx > -1) {
            val growTreeMapColumns: GrowTreeMapColumns? = DB.getGrowTreeMap(this).select(
                GrowTreeMapColumns.KEY_IDX + "=" + treeGrowIdx
            ).firstOrNull()
            if (growTreeMapColumns != null) {
                val treeGrowIdx = growTreeMapColumns.idx
                val treeId = growTreeMapColumns.treeId

                DB.getHabit(this).apply {
                    val entity = ContentValues()
                    entity.put(HabitColumns.KEY_TITLE, binding.etHabitTitle.text.toString())
                    entity.put(HabitColumns.KEY_DATE, BaseDBHelper.calendarToString(calendar))
                    entity.put(HabitColumns.KEY_HABIT_COUNT, 0)
                    entity.put(HabitColumns.KEY_TREE_GROW_IDX, treeGrowIdx)
                    entity.put(HabitColumns.KEY_CYCLE_WEEK, getWeekNum())
                    entity.put(HabitColumns.KEY_ALARM, alarm)
                    // The new row id replaces habitIdx, so the start message and saveAlarm use the
                    // new habit.
                    habitIdx = insert(entity).toInt()
                    // The start message is written only when the grow-map row has a treeId.
                    treeId?.let {
                        DB.getHabitProgress(this@WriteActivity)
                            .writeInformationMessage(habitIdx, it, SystemMessage.Start)
                    }
                }
                saveAlarm(habitIdx)
                onBackPressed()
            }
        }
    }

    private fun save() {
        if (habitIdx == -1) {
            insertHabit()
        } else {
            // The update writes only the title, cycle mask and alarm; the date, count and tree
            // link are left as they are.
            DB.getHabit(this).apply {
                val entity = ContentValues()
                entity.put(HabitColumns.KEY_TITLE, binding.etHabitTitle.text.toString())
                entity.put(HabitColumns.KEY_CYCLE_WEEK, getWeekNum())
                entity.put(HabitColumns.KEY_ALARM, alarm)
                update(entity, HabitColumns.KEY_IDX + "=" + habitIdx)
            }

            // The memo is saved only when reloadHabit found a progress row.
            habitProgressIdx?.let { progressIdx ->
                DB.getHabitProgress(this).apply {
                    val entity = ContentValues()
                    entity.put(HabitProgressColumns.KEY_MEMO, binding.etMemo.text.toString())
                    update(entity, HabitProgressColumns.KEY_IDX + "=" + progressIdx)
                }
            }
            saveAlarm(habitIdx)
            onBackPressed()
        }
    }

    private fun saveAlarm(habitIdx: Int) {
        // Deleting first and then inserting one row per entry replaces every stored time of this
        // habit with timeList.
        DB.getCycleDay(this).delete(
            CycleDayColumns.KEY_HABIT_IDX + "=" + habitIdx
        )

        timeList.forEach {
            DB.getCycleDay(this).apply {
                val entity = ContentValues()
                entity.put(CycleDayColumns.KEY_HABIT_IDX, habitIdx)
                entity.put(CycleDayColumns.KEY_TIME, BaseDBHelper.calendarToString(it))
                insert(entity)
            }
        }


        // Runs after the rows are written, so the next alarm is computed from the new times.
        AlarmController.instance.checkNextAlarm(this)
    }

    private fun updateView() {
        updateTimeView()
        updateWeekView()
        // The cycle text combines the number of active days with the number of times.
        val cycleSum = weekViewList.count { it.active }

        binding.tvCycle.text = AlarmController.toDisplayCycleText(
            this@WriteActivity, cycleSum,
            timeList.size
        )

        updateText(binding.rlAlarmOn, alarm != 0)
        updateText(binding.rlAlarmOff, alarm == 0)
    }

    private fun updateWeekView() {
        weekViewList.forEach { item ->
            updateText(
                item.view,
                item.active
            )
        }
    }

    private fun updateText(target: ViewGroup, active: Boolean) {
        // Active cells get the active color with their ImageView children visible; inactive cells
        // get the inactive color with those children INVISIBLE, which keeps their layout space.
        // Only direct children are touched.
        var color = ContextCompat.getColor(this, R.color.colorDeactivateText)
        val visible: Int
        if (active) {
            color = ContextCompat.getColor(this, R.color.colorActivateText)
            visible = View.VISIBLE
        } else
            visible = View.INVISIBLE

        target.children.forEach { child ->
            if (child is TextView)
                child.setTextColor(color)
            if (child is ImageView)
                child.visibility = visible
        }
    }


    private fun updateTimeView() {
        // The list is rebuilt from scratch on every call, sorted ascending by Calendar's instant.
        binding.llTimes.removeAllViews()
        timeList.sort()
        timeList.forEach {
            val view: View = layoutInflater.inflate(
                R.layout.adapter_add_time,
                binding.llTimes, false
            )

            val ivDelete: ImageView = view.findViewById(R.id.ivDelete)

            val textClock: TextView = view.findViewById(R.id.tvClock)
            val simpleDateFormat = SimpleDateFormat("HH : mm")
            val time: String = simpleDateFormat.format(it.time)
            textClock.text = time
            // The last remaining time cannot be deleted
            ivDelete.visibility = if (timeList.size == 1) View.INVISIBLE else View.VISIBLE
            ivDelete.setOnClickListener { deleteView ->
                if (deleteView.visibility == View.VISIBLE) {
                    for (index in 0 until timeList.size) {
                        // The match uses Calendar equality; only the first match is removed, then
                        // the loop stops.
                        if (timeList[index] == it) {
                            timeList.removeAt(index)
                            break
                        }
                    }
                    updateView()
                }
            }
            view.setOnClickListener { _ ->
                val listener: TimePickerDialog.OnTimeSetListener =
                    TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        it.set(Calendar.HOUR_OF_DAY, hour)
                        it.set(Calendar.MINUTE, minute)
                        updateView()
                    }
                TimePickerDialog(
                    this@WriteActivity,
                    listener, it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], true
                ).show()
            }
            binding.llTimes.addView(view)
        }
    }

    private fun setDefaultTime(calendar: Calendar) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only habitIdx is stored here; onCreate reads it back ahead of the intent extra.
        outState.putInt(
            HabitColumns.KEY_IDX, this.habitIdx
        )
    }
}
