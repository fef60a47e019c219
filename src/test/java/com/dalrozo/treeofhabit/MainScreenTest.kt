/*
 * Robolectric tests of Main's first start and its home screen. Each test starts MainActivity
 * through the shared AppTest helpers, then checks the database rows and the views that result. The
 * first-run test clears the pref_first preferences before starting, so Main takes its first-run
 * path, then starts Main again to show that path runs once. The list test seeds habits, a
 * cycle-day time and hearts before the start, then taps each entry point and expects exactly the
 * matching screen to start.
 */
package com.dalrozo.treeofhabit

import android.content.ContentValues
import android.widget.ImageView
import android.widget.TextView
import com.dalrozo.treeofhabit.databases.CycleDayColumns
import com.dalrozo.treeofhabit.databases.DB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Test
    fun j1_appStartFirstRun() {
        // Cleared before the first start, so Main finds no record of an earlier run and gives the
        // tutorial, map and tree_1.
        context.getSharedPreferences("pref_first", 0).edit().clear().commit()
        val main = start(MainActivity::class.java)

        assertTrue(startedActivities(main).contains(TutorialActivity::class.java.name))
        // First run creates exactly one map row, with idx 1.
        assertEquals(listOf(1), DB.getMap(context).select().map { it.idx })
        val items = DB.getItem(context).select().map { it.id }
        // sticker_37.png is given, and every free entry of items.json is owned
        assertTrue(items.containsAll(listOf("sticker_37.png", "default", "sticker_1.png")))
        assertTrue("sticker_2.png" !in items)
        assertEquals(listOf("tree_1"), DB.getCollectionTree(context).select().map { it.treeId })
        assertEquals(listOf("tree_1"), DB.getGrowTreeMap(context).select().map { it.treeId })

        // the tutorial opens once
        val again = start(MainActivity::class.java)
        assertTrue(TutorialActivity::class.java.name !in startedActivities(again))
        // Still one collection row after the second start, so tree_1 is not given twice.
        assertEquals(1, DB.getCollectionTree(context).select().size)
    }

    @Test
    fun j2_forestAndHabitList() {
        addHabit("Walk")
        val due = addHabit()
        // Only the second habit gets a cycle-day time, and it is the row the check-mark test
        // expects as due.
        DB.getCycleDay(context).insert(ContentValues().apply {
            put(CycleDayColumns.KEY_HABIT_IDX, due); put(CycleDayColumns.KEY_TIME, "2020-01-01 09:00:00")
        })
        DB.getHeartPoint(context).addHearts(250)

        val main = start(MainActivity::class.java)
        val binding = main.binding
        assertEquals(2, binding.llContent.childCount)
        val row = binding.llContent.getChildAt(0)
        assertEquals("Read", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("3", row.findViewById<TextView>(R.id.tvCount).text.toString())
        // the check mark tells the habit due today (a time set for today) from one with no time due
        assertEquals(listOf(R.drawable.ic_check_sm_on, R.drawable.ic_check_sm_off), (0..1).map {
            shadowOf(binding.llContent.getChildAt(it).findViewById<ImageView>(R.id.ivCheck).drawable).createdFromResId
        })
        assertEquals("250", main.findViewById<TextView>(R.id.tvHeart).text.toString())
        // tree_1 (given) and the habits' trees stand on the map
        assertEquals(3, DB.getGrowTreeMap(context).select().size)

        val taps = listOf(row to HistoryActivity::class.java, binding.ivAdd to WriteActivity::class.java,
            binding.ivWorld to OpenWorldActivity::class.java, binding.ivSettings to SettingsActivity::class.java,
            binding.ivBoard to BoardHabitActivity::class.java, main.rlHeart to HeartPointActivity::class.java)
        // The result is dropped here because the loop then expects each tap to yield exactly one
        // started screen, its own.
        startedActivities(main)
        for ((view, screen) in taps) {
            click(view)
            assertEquals(listOf(screen.name), startedActivities(main))
        }
    }
}
