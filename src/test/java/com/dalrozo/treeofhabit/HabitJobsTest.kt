/*
 * Runs the habit features through their real screens under Robolectric. Each test seeds rows with
 * the `habit` and `success` helpers, starts activities, clicks views, and then reads the database,
 * toasts, dialogs, scheduled alarms, notifications and vibration from the shadows. Every test
 * shares the database reached through `DB.getX(context)` and the shadowed system services. A
 * confirmation dialog must be answered with `positive()`, which also idles the main looper so the
 * work it posts runs. Steps that the screens post with a delay only run after `idleFor`. `nextDue`
 * recomputes the expected alarm time on its own, so alarm tests compare the app's choice against
 * an independent calculation.
 */
package com.dalrozo.treeofhabit

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.dalrozo.treeofhabit.alarms.AlarmController
import com.dalrozo.treeofhabit.alarms.TreeBroadcastReceiver
import com.dalrozo.treeofhabit.alarms.WEEK
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.CycleDayColumns
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.HabitProgressColumns
import com.dalrozo.treeofhabit.databases.HabitType
import com.dalrozo.treeofhabit.databases.SystemMessage
import com.dalrozo.treeofhabit.views.layers.TileLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/** J10-J16, J40, J41: habits from creation to alarms, driven through their screens. */
class HabitJobsTest : AppTest() {

    @Test
    fun j10_createHabit() {
        val main = start(MainActivity::class.java)
        // The result is discarded. The call only matters for its effect on main's record of
        // started activities before ivAdd is clicked, so that nextStartedActivity below is the one
        // that opens WriteActivity.
        startedActivities(main)
        click(main.binding.ivAdd)
        val write = start(WriteActivity::class.java, shadowOf(main).nextStartedActivity)
        val b = write.binding
        val treesBefore = DB.getGrowTreeMap(context).select()

        // Saving with an empty title must only show the hint toast and write no habit row.
        click(b.ivCheck)
        assertEquals(write.getString(R.string.hint_add_habit), lastToast())
        assertTrue(DB.getHabit(context).select().isEmpty())

        b.etHabitTitle.setText("Run")
        weekSlots(write).filter { !it.isOn() }.forEach { click(it) }
        // rlAdd opens a TimePickerDialog. Setting 7:30 and pressing its positive button adds one
        // time row. The two rows counted next are one row present before the add plus 07:30.
        click(b.rlAdd)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(7, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        click(b.rlAlarmOff)
        assertEquals(2, b.llTimes.childCount)
        assertTrue((b.rlAlarmOff as ViewGroup).isOn() && !(b.rlAlarmOn as ViewGroup).isOn())
        click(b.ivCheck)

        val habit = DB.getHabit(context).select().single()
        assertEquals("Run", habit.title)
        assertEquals(254, habit.cycle_week)
        assertEquals(0, habit.alarm)
        assertEquals(0, habit.habit_count)
        val tree = DB.getGrowTreeMap(context).select().first { t -> treesBefore.none { it.idx == t.idx } }
        assertEquals(tree.idx, habit.tree_grow_idx)
        assertTrue(treesBefore.none { it.tileX == tree.tileX && it.tileY == tree.tileY })
        // The stored times have the form "yyyy-MM-dd HH:mm:ss", so characters 11–16 are HH:mm. For
        // example, "2020-01-01 07:30:00" becomes "07:30".
        val times = DB.getCycleDay(context).select("habit_idx=${habit.idx}").map { it.time!!.substring(11, 16) }
        assertEquals(2, times.size)
        assertTrue("07:30" in times)
        // Creating a habit writes exactly one progress row, a Start information message tied to
        // the new tree's treeId.
        val start = DB.getHabitProgress(context).select("habit_idx=${habit.idx}").single()
        assertEquals(SystemMessage.Start.value, start.system_message)
        assertEquals(tree.treeId, start.tree_id)
        assertTrue(habit.next_alarm!!.isNotEmpty())
        assertEquals(1, shadowOf(alarmManager()).scheduledAlarms.size)
        assertTrue(write.isFinishing)

        // a full map: toast, nothing saved, the screen stays
        fillMap(1)
        // A second habit is attempted after fillMap(1). It must be rejected with the full_tree
        // toast while the screen stays open.
        val again = start(WriteActivity::class.java)
        again.binding.etHabitTitle.setText("Swim")
        click(again.binding.ivCheck)
        assertEquals(write.getString(R.string.full_tree), lastToast())
        assertEquals(1, DB.getHabit(context).select().size)
        // Only one habit owns cycle_day rows, so the rejected save left no time rows behind.
        assertEquals(1, DB.getCycleDay(context).select().map { it.habit_idx }.distinct().size)
        assertFalse(again.isFinishing)
    }

    @Test
    fun j11_editHabit() {
        val idx = habit()
        DB.getHabitProgress(context).writeInformationMessage(idx, "tree_1", SystemMessage.Start)
        val history = start(HistoryActivity::class.java, historyIntent(idx))
        click(history.binding.ivEdit)
        val write = start(WriteActivity::class.java, shadowOf(history).nextStartedActivity)
        val b = write.binding
        assertEquals("Read", b.etHabitTitle.text.toString())
        assertEquals(2, b.llTimes.childCount)
        // The seeded mask 254 shows as all seven slots on, and the two seeded times show as two
        // rows.
        assertTrue(weekSlots(write).all { it.isOn() })

        b.etHabitTitle.setText("Read more")
        // Turns the first weekday off, which leaves 6 days in the mask.
        click(weekSlots(write)[0])
        click(b.llTimes.getChildAt(0).findViewById(R.id.ivDelete))
        assertEquals(View.INVISIBLE, b.llTimes.getChildAt(0).findViewById<View>(R.id.ivDelete).visibility)
        click(b.rlAlarmOff)
        b.etMemo.setText("chapter a day")
        click(b.ivCheck)

        val habit = DB.getHabit(context).findHabitByIdx(idx)!!
        assertEquals("Read more", habit.title)
        assertEquals(6, AlarmController.weekValueToCount(habit.cycle_week!!))
        assertEquals(0, habit.alarm)
        assertEquals(listOf("20:00"), DB.getCycleDay(context).select("habit_idx=$idx").map { it.time!!.substring(11, 16) })
        assertEquals("chapter a day", DB.getHabitProgress(context).select("habit_idx=$idx").single().memo)
        assertTrue(write.isFinishing)
    }

    @Test
    fun j12_habitDetail() {
        val idx = habit(growPoint = 2)
        success(idx, daysAgo(0), "today's run")
        success(idx, daysAgo(1), "yesterday's run")
        val history = start(HistoryActivity::class.java, historyIntent(idx))
        val b = history.binding
        assertEquals("Read", b.tvTitle.text.toString())
        // The cycle text is built for 7 weekdays and 2 daily times, matching the seeded mask and
        // times.
        assertEquals(AlarmController.toDisplayCycleText(history, 7, 2), b.tvCycle.text.toString())
        // Only today's success counts against the 2 daily times, so the counter reads 1/2.
        assertEquals("1/2", b.tvCycleCount.text.toString())
        assertEquals(View.GONE, b.ivSeed.visibility)
        assertEquals("tree_1_2.png", shownTree(history))
        assertEquals(listOf("today's run"), entries(history))
        // the strip: three days back and the selected day; a tap selects a day
        val strip = listOf(R.id.tvDayA, R.id.tvDayB, R.id.tvDayC, R.id.tvDayMain)
            .map { history.findViewById<TextView>(it).text.toString() }
        // The strip shows dates for 3, 2, 1 and 0 days ago, in that order. tvDayC holds yesterday,
        // and clicking it moves yesterday into tvDayMain and lists only yesterday's entry.
        assertEquals((3 downTo 0).map { daysAgo(it).get(Calendar.DATE).toString() }, strip)
        click(history.findViewById(R.id.tvDayC))
        assertEquals(daysAgo(1).get(Calendar.DATE).toString(), b.tvDayMain.text.toString())
        assertEquals(listOf("yesterday's run"), entries(history))

        click(b.ivDelete)
        positive()
        assertNull(DB.getHabit(context).findHabitByIdx(idx))
        assertTrue(DB.getHabitProgress(context).select("habit_idx=$idx").isEmpty())
        assertTrue(DB.getGrowTreeMap(context).select().isEmpty())
        assertTrue(history.isFinishing)

        // a habit whose tree has completed offers a seed that plants a new tree
        val grown = habit(growPoint = 5, completed = 1)
        val oldTree = DB.getHabit(context).findHabitByIdx(grown)!!.tree_grow_idx
        val second = start(HistoryActivity::class.java, historyIntent(grown))
        assertEquals(View.VISIBLE, second.binding.ivSeed.visibility)
        click(second.binding.ivSeed)
        positive()
        val newTree = DB.getHabit(context).findHabitByIdx(grown)!!.tree_grow_idx
        assertNotEquals(oldTree, newTree)
        // The newly planted tree starts at growth point 0, and its first image key ends with
        // "_1.png".
        assertEquals(0, DB.getGrowTreeMap(context).findGrowTreeMapColumnsByIdx(newTree!!)!!.growPoint)
        assertEquals(second.getString(R.string.planted_tree), lastToast())
        assertEquals(View.GONE, second.binding.ivSeed.visibility)
        assertTrue(shownTree(second).endsWith("_1.png"))
    }

    @Test
    fun j13_checkOffToday() {
        // Starting at point 1, one check-off moves the tree to point 2 and raises habit_count from
        // 0 to 1.
        val idx = habit(growPoint = 1)
        val history = start(HistoryActivity::class.java, historyIntent(idx))
        click(history.binding.ivCheck)
        val intent = shadowOf(history).nextStartedActivity
        assertEquals(HabitSuccessActivity::class.java.name, intent.component!!.className)
        val screen = start(HabitSuccessActivity::class.java, intent)
        screen.binding.etMemo.setText("ran 5k")
        click(screen.binding.ivCheck)

        assertEquals(1, DB.getHabit(context).findHabitByIdx(idx)!!.habit_count)
        val tree = tree(idx)
        assertEquals(2, tree.growPoint)
        val rows = DB.getHabitProgress(context).select("habit_idx=$idx")
        // The Success row records the habit_count after this check-off (1), the memo and the
        // tree's id.
        val done = rows.single { it.habit_type == HabitType.Success.value }
        assertEquals("ran 5k", done.memo)
        assertEquals(1, done.habit_count)
        assertEquals("tree_1", done.tree_id)
        // point 2 starts the second image of tree_1
        assertEquals(listOf(SystemMessage.Growth.value), rows.filter { it.habit_type == HabitType.Information.value }.map { it.system_message })
        // The success screen finishes only after a posted delay. Idling one second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)

        // the point that completes the tree puts it into the collection
        val last = habit(growPoint = 4)
        // Starts at point 4, so this check-off reaches 5. That completes the tree, which adds a
        // collection row with tree_1 and a CompletedGrowth message.
        val finish = start(HabitSuccessActivity::class.java, Intent(context, HabitSuccessActivity::class.java).putExtra("habit_idx", last))
        click(finish.binding.ivCheck)
        val grown = tree(last)
        assertEquals(1, grown.completedGrowth)
        assertEquals(listOf("tree_1"), DB.getCollectionTree(context).select("tree_grow_idx=${grown.idx}").map { it.treeId })
        assertTrue(DB.getHabitProgress(context).select("habit_idx=$last").any { it.system_message == SystemMessage.CompletedGrowth.value })
        // After a delay of up to two seconds the screen shows a dialog offering a new seed.
        // Accepting it gives the habit a different tree row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        positive() // plant a new seed
        assertNotEquals(grown.idx, DB.getHabit(context).findHabitByIdx(last)!!.tree_grow_idx)

        // a habit without a tree: the new tree gets the success
        val bare = habit(treeId = null)
        // With no tree, checking off shows a dialog first. Accepting it plants a tree, and the
        // success is then credited to that tree: point 1, and the Success row carries its treeId.
        val plant = start(HabitSuccessActivity::class.java, Intent(context, HabitSuccessActivity::class.java).putExtra("habit_idx", bare))
        click(plant.binding.ivCheck)
        positive()
        val planted = tree(bare)
        assertEquals(1, planted.growPoint)
        assertEquals(planted.treeId, DB.getHabitProgress(context).select("habit_idx=$bare AND habit_type=${HabitType.Success.value}").single().tree_id)

        // a screen left before its delayed step: the step doesn't run after it
        val left = startController(HabitSuccessActivity::class.java, Intent(context, HabitSuccessActivity::class.java).putExtra("habit_idx", habit(growPoint = 4)))
        click(left.get().binding.ivCheck)
        val shown = ShadowDialog.getLatestDialog()
        // The screen is torn down before the delay runs out.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // No newer dialog appeared, so the delayed step did not run once the screen was gone.
        assertSame(shown, ShadowDialog.getLatestDialog())
    }

    @Test
    fun j14_recordEditDeletePastEntry() {
        val idx = habit(growPoint = 0)
        val history = start(HistoryActivity::class.java, historyIntent(idx))
        // Selects yesterday. rlCheck then opens the entry form as a fragment inside History rather
        // than as a separate screen.
        click(history.findViewById(R.id.tvDayC))
        click(history.binding.rlCheck)
        var fragment = history.habitSuccessFragment!!
        fragment.etMemo.setText("late entry")
        click(fragment.ivCheck)

        val row = DB.getHabitProgress(context).select("habit_idx=$idx AND habit_type=${HabitType.Success.value}").single()
        // The entry is dated on the selected day (yesterday), not today. Only the yyyy-MM-dd
        // prefix is compared because the time part is not fixed.
        assertEquals(day(daysAgo(1)), row.date!!.substring(0, 10))
        assertEquals(1, DB.getHabit(context).findHabitByIdx(idx)!!.habit_count)
        assertEquals(1, tree(idx).growPoint)
        // The row stores the tree's growth point after this entry, here 1.
        assertEquals(1, row.tree_grow_point)
        // Saving closes the fragment, and the list for the selected day then shows the new memo.
        assertNull(history.habitSuccessFragment)
        assertEquals(listOf("late entry"), entries(history))

        // edit the entry, which shows the time it was kept at
        val kept = day(daysAgo(1)) + " 03:07:00"
        // Writes a known time of 03:07 straight into the row, so the fragment's tvTime can be
        // compared with the locale's short time format for that moment.
        DB.getHabitProgress(context).update(ContentValues().apply { put(HabitProgressColumns.KEY_DATE, kept) }, "idx=${row.idx}")
        openEntry(history)
        fragment = history.habitSuccessFragment!!
        assertEquals("late entry", fragment.etMemo.text.toString())
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(BaseDBHelper.stringToCalendar(kept).time),
            fragment.requireView().findViewById<TextView>(R.id.tvTime).text.toString())
        fragment.etMemo.setText("late, but done")
        click(fragment.ivCheck)
        assertEquals("late, but done", DB.getHabitProgress(context).findColumnsByIdx(row.idx!!)!!.memo)
        // Editing the memo does not count the entry again, so habit_count stays 1.
        assertEquals(1, DB.getHabit(context).findHabitByIdx(idx)!!.habit_count)

        // delete it: count and grow point go back
        openEntry(history)
        // Deleting after confirming removes the row and rolls back both habit_count and the tree's
        // growth point from 1 to 0.
        click(history.habitSuccessFragment!!.ivDelete)
        positive()
        assertNull(DB.getHabitProgress(context).findColumnsByIdx(row.idx!!))
        assertEquals(0, DB.getHabit(context).findHabitByIdx(idx)!!.habit_count)
        assertEquals(0, tree(idx).growPoint)
        assertTrue(entries(history).isEmpty())
    }

    @Test
    fun j15_calendarMonth() {
        // Created on the 1st two months ago with one daily time, so every day of last month falls
        // after creation. The only success is on the 15th of last month.
        val idx = habit(times = listOf("08:00:00"), date = monthDay(-2, 1))
        success(idx, monthDay(-1, 15), "mid-month")
        val history = start(HistoryActivity::class.java, historyIntent(idx))
        click(history.binding.ivCalendar)
        val calendar = start(CalendarActivity::class.java, shadowOf(history).nextStartedActivity)
        val theme = ThemeController.getCurrentThemeData(context)

        // The calendar opens on the current month. prevDate moves to last month.
        click(calendar.binding.prevDate)
        // Day 15 has a success and is marked in landColor. Day 16 has none and is marked in
        // secondColor.
        assertEquals(PorterDuffColorFilter(theme.landColor, PorterDuff.Mode.SRC_ATOP), mark(calendar, "15")!!.colorFilter)
        assertEquals(PorterDuffColorFilter(theme.secondColor, PorterDuff.Mode.SRC_ATOP), mark(calendar, "16")!!.colorFilter)
        // Two steps forward land one month past the current month, where day 15 shows no mark.
        click(calendar.binding.nextDate)
        click(calendar.binding.nextDate)
        assertNull(mark(calendar, "15"))

        // the date picker, then a tap on a day lists its entries
        click(calendar.binding.tvMainDate)
        val month = monthDay(-1, 1)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Picks the 1st of last month. idle() lets the calendar apply the chosen date before
            // the month is checked.
            updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals(month.get(Calendar.MONTH), calendar.calendar.get(Calendar.MONTH))
        // No day is selected yet after the jump, so the entry list is empty until a cell is
        // tapped.
        assertEquals(0, calendar.historyAdapter.count)
        click(cell(calendar, "15"))
        assertEquals(listOf("mid-month"), (0 until calendar.historyAdapter.count).map { calendar.historyAdapter.getItem(it)!!.memo })

        // The list button opens CalendarListActivity and finishes the calendar screen.
        click(calendar.binding.ivCalendarList)
        assertEquals(listOf(CalendarListActivity::class.java.name), startedActivities(calendar))
        assertTrue(calendar.isFinishing)

        // where weeks start on Monday, the days stand under the header's weekdays too
        val locale = Locale.getDefault()
        // Changes the JVM-wide default locale. The finally block restores it so that later tests
        // keep their own week start and formats.
        Locale.setDefault(Locale.GERMANY)
        try {
            val monday = start(CalendarActivity::class.java, Intent(context, CalendarActivity::class.java).putExtra(HabitColumns.KEY_IDX, idx))
            // The first grid cell is expected to be the Monday on or before the 1st of the current
            // month. For example, if the 1st is a Thursday, the walk goes back three days.
            val first = BaseDBHelper.zeroTimeCalendar().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DATE, -1)
            }
            // Uses the default locale, now German, for the weekday name, so it is compared in the
            // same language as the header.
            assertEquals(SimpleDateFormat("E").format(first.time), (monday.findViewById<ViewGroup>(R.id.llHeader).getChildAt(0) as TextView).text.toString())
            assertEquals(first.get(Calendar.DATE).toString(), (monday.findViewById<ViewGroup>(R.id.tlDays).getChildAt(0) as ViewGroup)
                .getChildAt(0).findViewById<TextView>(R.id.tvDay).text.toString())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun j16_calendarList() {
        val idx = habit()
        // Two entries on the 3rd and one on the 5th of this month, plus one last month, so this
        // month lists two days and last month lists one.
        success(idx, monthDay(0, 3), "third a")
        success(idx, monthDay(0, 3), "third b")
        success(idx, monthDay(0, 5), "fifth")
        success(idx, monthDay(-1, 5), "last month")
        val screen = startController(CalendarListActivity::class.java, Intent(context, CalendarListActivity::class.java)
            .putExtra(HabitColumns.KEY_IDX, idx).putExtra(CalendarListActivity.KEY_CALENDAR, BaseDBHelper.calendarToString(monthDay(0, 20))))
        val list = screen.get()
        val days = list.binding.llMonthContainer.children.toList()
        assertEquals(2, days.size)
        // Days are listed newest first, so the 5th comes before the 3rd.
        assertTrue(days[0].findViewById<TextView>(R.id.tvDay).text.startsWith("05."))
        val third = days[1]
        val times = third.findViewById<ViewGroup>(R.id.llTimeContainer)
        // A day starts collapsed. The first click on its header fills llTimeContainer with its
        // entries, and a second click empties it.
        assertEquals(0, times.childCount)
        click(third.findViewById(R.id.llDayHeader))
        assertEquals(setOf("third a", "third b"), times.children.map { it.findViewById<TextView>(R.id.tvMessage).text.toString() }.toSet())
        click(third.findViewById(R.id.llDayHeader))
        assertEquals(0, times.childCount)

        click(list.binding.prevDate)
        // Last month shows only the day holding its single entry.
        assertEquals(1, list.binding.llMonthContainer.childCount)

        // a day of that month opened and closed again: next goes back to this month
        val header = list.binding.llMonthContainer.getChildAt(0).findViewById<View>(R.id.llDayHeader)
        // Opens and then closes the day, so that next is checked to return to this month after an
        // expanded day was toggled.
        click(header)
        click(header)
        click(list.binding.nextDate)
        assertEquals(2, list.binding.llMonthContainer.childCount)

        // the month and its open day stay when the screen is made again
        click(list.binding.prevDate)
        click(list.binding.llMonthContainer.getChildAt(0).findViewById(R.id.llDayHeader))
        // The shown month and the expanded day must survive recreation. Last month's one day is
        // still open with its single entry.
        screen.recreate()
        val again = screen.get().binding.llMonthContainer
        assertEquals(1, again.childCount)
        assertEquals(1, again.getChildAt(0).findViewById<ViewGroup>(R.id.llTimeContainer).childCount)
    }

    @Test
    fun j40_alarmScheduling() {
        val now = Calendar.getInstance()
        // Two minutes from now. If that crosses midnight, the time lands on the next day, and
        // nextDue, which searches forward day by day, still agrees.
        val later = (now.clone() as Calendar).apply { add(Calendar.MINUTE, 2) }
        val idx = habit(times = listOf(time(later)))
        AlarmController.instance.checkNextAlarm(context)

        // 254 is the seeded default mask. The expected moment is recomputed by nextDue, not taken
        // from the app.
        val expected = nextDue(254, listOf(time(later)))!!
        assertEquals(BaseDBHelper.calendarToString(expected), DB.getHabit(context).findHabitByIdx(idx)!!.next_alarm)
        val alarm = shadowOf(alarmManager()).scheduledAlarms.single()
        assertEquals(expected.timeInMillis, alarm.triggerAtTime)
        // The alarm's PendingIntent targets TreeBroadcastReceiver and carries the habit's idx
        // under KEY_IDX.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(TreeBroadcastReceiver::class.java.name, fired.component!!.className)
        assertEquals(idx, fired.getIntExtra(HabitColumns.KEY_IDX, -1))
    }

    @Test
    fun j41_alarmDelivery() {
        val idx = habit(times = listOf("08:00:00"))
        AlarmController.instance.checkNextAlarm(context)
        val manager = alarmManager()
        val alarm = shadowOf(manager).scheduledAlarms.single()
        // the system drops a one-shot alarm when it fires
        manager.cancel(alarm.operation)
        alarm.operation!!.send()
        idle()

        // Delivery vibrates for 200 ms.
        assertEquals(200L, shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds)
        // The notification id is the habit's idx. Title and text come from the habit title and
        // alarm_message.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(idx)
        assertEquals("Read", notification.extras.getCharSequence("android.title").toString())
        assertEquals(context.getString(R.string.alarm_message), notification.extras.getCharSequence("android.text").toString())
        // Tapping the notification opens HistoryActivity for the same habit.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HistoryActivity::class.java.name, open.component!!.className)
        assertEquals(idx, open.getIntExtra(HabitColumns.KEY_IDX, -1))
        assertEquals(1, shadowOf(manager).scheduledAlarms.size)
    }

    // ---- rules ----

    @Test
    fun writeKeepsOneWeekdayAndAtMostTenTimes() {
        val idx = habit(times = (10..19).map { "$it:00:00" })
        val write = start(WriteActivity::class.java, Intent(context, WriteActivity::class.java).putExtra(HabitColumns.KEY_IDX, idx))
        val b = write.binding
        // Tries to switch every weekday off. One slot stays on, so a habit always keeps at least
        // one weekday.
        weekSlots(write).filter { it.isOn() }.forEach { click(it) }
        assertEquals(1, weekSlots(write).count { it.isOn() })
        // With ten times already present, adding shows limit_add and no time picker opens.
        click(b.rlAdd)
        assertEquals(write.getString(R.string.limit_add), lastToast())
        assertNull(ShadowDialog.getLatestDialog())
        click(b.ivCheck)
        assertEquals(1, AlarmController.weekValueToCount(DB.getHabit(context).findHabitByIdx(idx)!!.cycle_week!!))
        assertEquals(10, DB.getHabit(context).getDayCycleLimit(context, idx))
    }

    @Test
    fun dueDaysAndDailyLimits() {
        // The week value of today's weekday. Masking it out of 254 gives a habit that is due on
        // every day except today.
        val today = WEEK.calendarToWeek(Calendar.getInstance()).value
        val offDay = start(HistoryActivity::class.java, historyIntent(habit(mask = 254 and today.inv())))
        // On a day outside the mask, ivCheck shows not_cycle_day_of_week, and rlCheck opens
        // neither the fragment nor a new screen.
        click(offDay.binding.ivCheck)
        assertEquals(context.getString(R.string.not_cycle_day_of_week), lastToast())
        click(offDay.binding.rlCheck)
        assertNull(offDay.habitSuccessFragment)
        assertNull(shadowOf(offDay).nextStartedActivity)

        // one time a day: entries of other days and information rows leave today open
        val once = habit(mask = today, times = listOf("08:00:00"))
        success(once, daysAgo(1), "yesterday")
        DB.getHabitProgress(context).writeInformationMessage(once, "tree_1", SystemMessage.Growth)
        val history = start(HistoryActivity::class.java, historyIntent(once))
        // Yesterday's success and today's information row do not count toward today's single time,
        // so the counter is 0/1 and checking off is allowed.
        assertEquals("0/1", history.binding.tvCycleCount.text.toString())
        click(history.binding.ivCheck)
        assertEquals(HabitSuccessActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
        // Once today's one time is used, ivCheck shows not_cycle_day and starts nothing.
        success(once, daysAgo(0), "today")
        click(history.binding.ivCheck)
        assertEquals(context.getString(R.string.not_cycle_day), lastToast())
        assertNull(shadowOf(history).nextStartedActivity)

        // no times: never due
        val noTimes = start(HistoryActivity::class.java, historyIntent(habit(times = emptyList())))
        // A habit with no times gets the same not_cycle_day toast, even though the mask includes
        // today.
        click(noTimes.binding.ivCheck)
        assertEquals(context.getString(R.string.not_cycle_day), lastToast())
    }

    @Test
    fun growthStagesAndCompletion() {
        // Opens the success screen for a habit and saves at once, with an empty memo.
        fun checkOff(idx: Int) = click(start(HabitSuccessActivity::class.java,
            Intent(context, HabitSuccessActivity::class.java).putExtra("habit_idx", idx)).binding.ivCheck)
        // within a stage: a point, no growth message
        val sameStage = habit(growPoint = 2)
        checkOff(sameStage)
        // Going from 2 to 3 stays within a stage, so no information row is written.
        assertEquals(3, tree(sameStage).growPoint)
        assertTrue(DB.getHabitProgress(context).select("habit_idx=$sameStage AND habit_type=${HabitType.Information.value}").isEmpty())

        // a completed tree keeps growing but is collected once
        val grown = habit(growPoint = 5, completed = 1)
        checkOff(grown)
        // An already completed tree keeps gaining points, 5 to 6. No collection row is added,
        // because completedGrowth was already 1.
        assertEquals(6, tree(grown).growPoint)
        assertTrue(DB.getCollectionTree(context).select("tree_grow_idx=${tree(grown).idx}").isEmpty())

        // a past entry that completes the tree collects it, and History then offers a new tree
        val past = habit(growPoint = 4)
        val history = start(HistoryActivity::class.java, historyIntent(past))
        // Yesterday is selected, so this completion comes through a past entry in the fragment
        // rather than through the success screen.
        click(history.findViewById(R.id.tvDayC))
        click(history.binding.rlCheck)
        click(history.habitSuccessFragment!!.ivCheck)
        val done = tree(past)
        assertEquals(5, done.growPoint)
        // Reaching point 5 sets completedGrowth to 1, adds one collection row and writes a
        // CompletedGrowth message.
        assertEquals(1, done.completedGrowth)
        assertEquals(1, DB.getCollectionTree(context).select("tree_grow_idx=${done.idx}").size)
        assertTrue(DB.getHabitProgress(context).select("habit_idx=$past").any { it.system_message == SystemMessage.CompletedGrowth.value })
        // History offers the new tree only after a posted delay. Idling one second runs it, and
        // positive() accepts it, which gives the habit a new tree row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        positive()
        assertNotEquals(done.idx, tree(past).idx)
    }

    @Test
    fun nextAlarmChoice() {
        val now = Calendar.getInstance()
        // One minute ago. Today's run of this time is already over, so the next one falls on the
        // same weekday a week later.
        val passed = time((now.clone() as Calendar).apply { add(Calendar.MINUTE, -1) })
        val cases = listOf(
            WEEK.calendarToWeek(daysAgo(-3)).value to listOf("20:00:00", "08:00:00"), // a later day, its first time
            WEEK.calendarToWeek(now).value to listOf(passed),                          // today's time passed: next week
            254 to listOf("00:00:01"),                                                 // just after midnight, next day
        ).map { (mask, times) -> Triple(habit(mask = mask, times = times), mask, times) }
        val never = habit(mask = 0)
        val noTimes = habit(times = emptyList())
        // Called once, after all habits exist, so it decides alarms for every habit in one pass.
        AlarmController.instance.checkNextAlarm(context)

        val expected = cases.map { (_, mask, times) -> nextDue(mask, times)!! }
        assertEquals(expected.map { BaseDBHelper.calendarToString(it) },
            cases.map { DB.getHabit(context).findHabitByIdx(it.first)!!.next_alarm })
        assertNull(DB.getHabit(context).findHabitByIdx(never)!!.next_alarm)
        assertNull(DB.getHabit(context).findHabitByIdx(noTimes)!!.next_alarm)
        // Both lists are sorted, because the order in which the alarms were scheduled is not
        // checked. The two habits with no due moment add no alarm.
        assertEquals(expected.map { it.timeInMillis }.sorted(),
            shadowOf(alarmManager()).scheduledAlarms.map { it.triggerAtTime }.sorted())

        // alarms off: the alarm neither vibrates nor notifies, but the next one is set
        val quiet = habit(times = listOf("08:00:00"))
        // Alarms off is stored as 0 in KEY_ALARM.
        DB.getHabit(context).update(ContentValues().apply { put(HabitColumns.KEY_ALARM, 0) }, "idx=$quiet")
        // The broadcast is sent straight to the receiver, as a delivered alarm would be.
        context.sendBroadcast(Intent(context, TreeBroadcastReceiver::class.java).putExtra(HabitColumns.KEY_IDX, quiet))
        idle()
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        assertEquals(0L, shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds)
        // The three alarms from the earlier pass remain, and the receiver added one for the quiet
        // habit, even though it neither notified nor vibrated.
        assertEquals(4, shadowOf(alarmManager()).scheduledAlarms.size)
    }

    // ---- helpers ----

    /** A habit as WriteActivity stores it, with its tree (tree_1: stages at 0, 2 and 5 points) and times. */
    private fun habit(mask: Int = 254, times: List<String> = listOf("08:00:00", "20:00:00"), treeId: String? = "tree_1",
                      growPoint: Int = 0, completed: Int = 0, date: Calendar = daysAgo(30)): Int {
        // A null treeId skips the tree row, and the habit is then stored without
        // KEY_TREE_GROW_IDX.
        val treeIdx = treeId?.let {
            DB.getGrowTreeMap(context).insert(ContentValues().apply {
                // Tiles are handed out row by row on a 5-wide grid from the current tree count.
                // With 2 trees present the new one goes to (2, 0), and with 5 present it goes to
                // (0, 1).
                put("tile_x", DB.getGrowTreeMap(context).select().size % 5); put("tile_y", DB.getGrowTreeMap(context).select().size / 5)
                put("tree_id", it); put("grow_point", growPoint); put("completedGrowth", completed); put("map_idx", 1)
            }).toInt()
        }
        val idx = DB.getHabit(context).insert(ContentValues().apply {
            put(HabitColumns.KEY_TITLE, "Read")
            put(HabitColumns.KEY_DATE, BaseDBHelper.calendarToString(date))
            put(HabitColumns.KEY_HABIT_COUNT, 0)
            treeIdx?.let { put(HabitColumns.KEY_TREE_GROW_IDX, it) }
            put(HabitColumns.KEY_CYCLE_WEEK, mask)
            // Alarms are on (1) by default. nextAlarmChoice turns them off afterwards with a
            // direct update.
            put(HabitColumns.KEY_ALARM, 1)
        }).toInt()
        times.forEach {
            DB.getCycleDay(context).insert(ContentValues().apply {
                // Each time is stored after the fixed date 2020-01-01. Tests read back only
                // characters 11–16 of these values.
                put(CycleDayColumns.KEY_HABIT_IDX, idx); put(CycleDayColumns.KEY_TIME, "2020-01-01 $it")
            })
        }
        return idx
    }

    /** A Success entry as HabitSuccessActivity writes it. */
    private fun success(habitIdx: Int, date: Calendar, memo: String) {
        // Touches only the progress table. The habit's habit_count and its tree's growth point
        // stay as seeded, and the tests rely on that when they count entries.
        DB.getHabitProgress(context).insert(ContentValues().apply {
            put(HabitProgressColumns.KEY_HABIT_IDX, habitIdx)
            put(HabitProgressColumns.KEY_DATE, BaseDBHelper.calendarToString(date))
            put(HabitProgressColumns.KEY_MEMO, memo)
            put(HabitProgressColumns.KEY_HABIT_TYPE, HabitType.Success.value)
            put(HabitProgressColumns.KEY_SYSTEM_MESSAGE, SystemMessage.Success.value)
        })
    }


    private fun alarmManager() = context.getSystemService(AlarmManager::class.java)

    private fun historyIntent(idx: Int) = Intent(context, HistoryActivity::class.java).putExtra(HabitColumns.KEY_IDX, idx)

    /**
     * Assumes the latest dialog is an AlertDialog. idle() afterwards lets the work posted by the
     * button handler run before the caller asserts.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * A slot counts as on when every ImageView child is visible. A slot with no ImageView children
     * also counts as on, because `all` is true on an empty sequence.
     */
    private fun ViewGroup.isOn() = children.filterIsInstance<ImageView>().all { it.visibility == View.VISIBLE }

    /**
     * The seven weekday slots in layout order. Each one is the inner rlWeekItem, which holds the
     * ImageViews read by isOn.
     */
    private fun weekSlots(write: WriteActivity) = listOf(R.id.rlWeekA, R.id.rlWeekB, R.id.rlWeekC, R.id.rlWeekD,
        R.id.rlWeekE, R.id.rlWeekF, R.id.rlWeekG).map { write.findViewById<View>(it).findViewById<ViewGroup>(R.id.rlWeekItem) }

    /**
     * The memos of the entries listed for the selected day, in adapter order.
     */
    private fun entries(history: HistoryActivity) =
        (0 until history.historyAdapter.count).map { history.historyAdapter.getItem(it)!!.memo }

    /**
     * The image key of the TREE layer's item at tile (0, 0), for example "tree_1_2.png".
     */
    private fun shownTree(history: HistoryActivity) =
        (history.binding.ivTileContent.findLayerByKey(HabitLayerController.LayerType.TREE.tag) as TileLayer).getDisplayItem(0, 0)!!.imageData!!.key

    private fun openEntry(history: HistoryActivity) {
        // Clicks the first list row with a null view, which opens that entry in the fragment.
        // idle() lets the fragment attach before it is read.
        history.binding.lvHistory.performItemClick(null, 0, 0)
        idle()
    }

    /**
     * The habit's current tree row. It throws if the habit has no tree.
     */
    private fun tree(habitIdx: Int) =
        DB.getGrowTreeMap(context).findGrowTreeMapColumnsByIdx(DB.getHabit(context).findHabitByIdx(habitIdx)!!.tree_grow_idx!!)!!

    /**
     * Flattens the rows of tlDays into cells and returns the first one whose day text equals
     * `date`. It throws if no cell matches.
     */
    private fun cell(calendar: CalendarActivity, date: String): View =
        calendar.findViewById<ViewGroup>(R.id.tlDays).children.flatMap { (it as ViewGroup).children }
            .first { it.findViewById<TextView>(R.id.tvDay).text.toString() == date }

    /**
     * Null when the cell's ivCheck is not visible, meaning the day carries no mark.
     */
    private fun mark(calendar: CalendarActivity, date: String): ImageView? =
        cell(calendar, date).findViewById<ImageView>(R.id.ivCheck).takeIf { it.visibility == View.VISIBLE }
}

/**
 * A negative count moves forward, so daysAgo(-3) is three days ahead. The current time of day is
 * kept.
 */
private fun daysAgo(days: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DATE, -days) }

/** Noon of the given day of the month `months` away from now. */
private fun monthDay(months: Int, day: Int): Calendar = BaseDBHelper.zeroTimeCalendar().apply {
    set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, months); set(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, 12)
}

/**
 * The yyyy-MM-dd prefix of the stored date string.
 */
private fun day(calendar: Calendar): String = BaseDBHelper.calendarToString(calendar).substring(0, 10)

/**
 * The HH:mm:ss part of the stored date string, in the same shape as the times that `habit` stores
 * and `nextDue` splits.
 */
private fun time(calendar: Calendar): String = BaseDBHelper.calendarToString(calendar).substring(11)

/** The first moment after now, within today and the next 7 days, on a day of `mask` at one of `times`. */
private fun nextDue(mask: Int, times: List<String>): Calendar? {
    // Every candidate is a copy of `now`, moved d days ahead and set to the given time.
    val now = Calendar.getInstance()
    // Days 0 through 7 include the same weekday one week later. That is needed when today's only
    // time has already passed: for a mask of just today and a time one minute ago, the day-0
    // candidate fails `after(now)` and the day-7 candidate is kept. With an empty `times` or a
    // mask of 0, nothing remains and the result is null.
    return (0..7).flatMap { d ->
        times.map { t ->
            val (h, m, s) = t.split(":").map { it.toInt() }
            (now.clone() as Calendar).apply {
                add(Calendar.DATE, d); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m); set(Calendar.SECOND, s); set(Calendar.MILLISECOND, 0)
            }
        }
    }.filter { it.after(now) && (WEEK.calendarToWeek(it).value and mask) != 0 }.minByOrNull { it.timeInMillis }
}
