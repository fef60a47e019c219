package com.dalrozo.treeofhabit

import android.content.ContentValues
import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.dialogs.BuyItemDialog
import com.dalrozo.treeofhabit.dialogs.HeartTimeDialog
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.shadows.ShadowDialog
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The app reads the event window with Calendar.getInstance() from daily_event.json, whose one event is
 * December 2026. This stand-in serves that asset with the event's dates moved to yesterday..tomorrow
 * (the rewards as shipped), so J8/J9 run on any date. Other assets are served as they are.
 */
@Implements(AssetManager::class)
class EventNowAssets : ShadowArscAssetManager14() {
    @RealObject
    private lateinit var real: AssetManager

    @Implementation
    protected fun open(fileName: String): InputStream {
        val stream = real.open(fileName, AssetManager.ACCESS_STREAMING)
        if (fileName != "daily_event.json") return stream
        val events = JSONArray(stream.bufferedReader().use { it.readText() })
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        events.getJSONObject(0).put("start_date", sdf.format(Date(now - day))).put("end_date", sdf.format(Date(now + day)))
        return events.toString().byteInputStream()
    }
}

class HeartJobsTest : AppTest() {
    private fun ago(millis: Long) = BaseDBHelper.calendarToString(Calendar.getInstance().apply { timeInMillis -= millis })

    /** Gives a grown tree at the first free tile (as the app gives trees), moved to [tile], with a heart due. */
    private fun grownTree(treeId: String, tile: Point, heartDate: String? = ago(1000)): Int {
        TreeDataController.giveTree(context, treeId)
        val idx = DB.getGrowTreeMap(context).select().maxOf { it.idx ?: 0 }
        DB.getGrowTreeMap(context).update(ContentValues().apply {
            put("tile_x", tile.x); put("tile_y", tile.y); put("heart_date", heartDate)
        }, "idx=$idx")
        return idx
    }

    /** A finger path over Main's map: down at the first tile, through the others, up at the last. */
    private fun touch(main: MainActivity, vararg tiles: Point) {
        val view = main.binding.itvContent
        assertTrue(view.scale > 0f)
        val t = SystemClock.uptimeMillis()
        tiles.forEachIndexed { i, tile ->
            val p = tileCenter(view, tile)
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x, p.y, 0))
            if (i == tiles.size - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0))
        }
        idle()
    }

    private fun bubble(main: MainActivity, tile: Point) =
        main.habitLayerController.getLayer(HabitLayerController.LayerType.UI)!!.getDisplayItem(tile.x, tile.y)

    private fun heartDate(idx: Int) = DB.getGrowTreeMap(context).select("idx=$idx").first().heart_date!!

    private fun eventPrefs() = context.getSharedPreferences("daily_christmas_${Calendar.getInstance().get(Calendar.YEAR)}", 0)

    @Test
    fun j3_collectHearts() {
        val a = Point(0, 0); val b = Point(2, 2); val c = Point(4, 4)
        val treeA = grownTree("tree_1", a)
        val treeB = grownTree("tree_1", b)
        val treeC = grownTree("tree_3", c)
        val main = start(MainActivity::class.java)
        assertEquals("heart_chat.png", bubble(main, a)!!.imageData!!.key)

        // a tap on tree A: +10 (level A), its bubble goes, next heart in an hour (tree_level time 3600 s)
        touch(main, a, a)
        assertEquals(10, heartTotal())
        val row = DB.getHeartPoint(context).select().first()
        assertEquals(DB.getCollectionTree(context).select("tree_grow_idx=$treeA").first().idx, row.collection_tree_idx)
        assertNull(bubble(main, a))
        val next = BaseDBHelper.stringToCalendar(heartDate(treeA)).timeInMillis - System.currentTimeMillis()
        assertTrue(next in 3500_000..3600_000)

        // a drag from A across B to C collects B (+10) and C (+25, level B) once each; A is not due
        touch(main, a, b, b, c)
        assertEquals(45, heartTotal())
        assertEquals(3, DB.getHeartPoint(context).select().size)
        assertNull(bubble(main, b))
        assertNull(bubble(main, c))
        assertTrue(BaseDBHelper.stringToCalendar(heartDate(treeC)).timeInMillis > System.currentTimeMillis() + 7000_000)
        assertTrue(BaseDBHelper.stringToCalendar(heartDate(treeB)).timeInMillis > System.currentTimeMillis())
    }

    @Test
    fun j4_heartTimerDialog() {
        val tile = Point(1, 1)
        grownTree("tree_3", tile, ago(-1800_000))
        val main = start(MainActivity::class.java)
        assertNull(bubble(main, tile))

        touch(main, tile, tile)
        val dialog = ShadowDialog.getLatestDialog() as HeartTimeDialog
        assertTrue(dialog.isShowing)
        assertEquals("25", dialog.findViewById<TextView>(R.id.tvHeart).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tvTime).text.toString().matches(Regex("00:(2\\d:\\d\\d|30:00)")))
        assertEquals(0, heartTotal())
    }

    @Test
    fun j5_freeHearts() {
        val ctl = startController(HeartPointActivity::class.java)
        val screen = ctl.get()
        click(screen.binding.rlGetHeart)
        assertEquals(200, heartTotal())
        assertEquals(1, context.getSharedPreferences("giftHeart", 0).getInt("shownAdCount", -1))

        // a second tap within 10 minutes gives nothing; the offer shows as used up
        click(screen.binding.rlGetHeart)
        assertEquals(200, heartTotal())
        ctl.pause().resume()
        assertEquals("1/10", screen.binding.tvGetHeartCount.text.toString())
        assertEquals(View.VISIBLE, screen.binding.rlGetHeartDisable.visibility)
    }

    @Test
    fun j6_doubleHearts() {
        val tile = Point(3, 1)
        grownTree("tree_1", tile)
        val ctl = startController(HeartPointActivity::class.java)
        val screen = ctl.get()
        click(screen.binding.rlGetHeartDouble)
        ctl.pause().resume()
        assertEquals(View.VISIBLE, screen.binding.rlDoubleHeartDisable.visibility)

        val main = start(MainActivity::class.java)
        assertEquals("double_heart_chat.png", bubble(main, tile)!!.imageData!!.key)
        touch(main, tile, tile)
        assertEquals(20, heartTotal())
    }

    @Test
    fun j7_dailyThousandHearts() {
        val main = start(MainActivity::class.java)
        assertEquals(View.VISIBLE, main.binding.ivAd.visibility)
        click(main.binding.ivAd)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1000, heartTotal())
        assertEquals(View.GONE, main.binding.ivAd.visibility)

        // once a day: another start the same day offers nothing
        val again = start(MainActivity::class.java)
        assertEquals(View.GONE, again.binding.ivAd.visibility)
    }

    @Test
    @Config(shadows = [EventNowAssets::class])
    fun j8_eventDetection() {
        val main = start(MainActivity::class.java)
        assertTrue(EventChristmasActivity::class.java.name in startedActivities(main))
        assertEquals(View.VISIBLE, main.binding.ivEvent.visibility)

        // once per event and year; the icon still opens it
        val again = start(MainActivity::class.java)
        assertTrue(EventChristmasActivity::class.java.name !in startedActivities(again))
        click(again.binding.ivEvent)
        assertEquals(listOf(EventChristmasActivity::class.java.name), startedActivities(again))

        // every reward taken: the icon goes
        eventPrefs().edit().putInt("reward_order", 5).commit()
        assertEquals(View.GONE, start(MainActivity::class.java).binding.ivEvent.visibility)
    }

    @Test
    @Config(shadows = [EventNowAssets::class])
    fun j9_eventAttendance() {
        val event = start(EventChristmasActivity::class.java)
        click(event.binding.tvDailyEvent)
        assertEquals(1, eventPrefs().getInt("reward_order", 0))
        assertTrue("sticker_38.png" in DB.getItem(context).select().map { it.id })
        val dialog = ShadowDialog.getLatestDialog() as BuyItemDialog
        assertEquals(context.getString(R.string.new_sticker_acquired), dialog.findViewById<TextView>(R.id.tvBoughtItem).text.toString())
        assertEquals(1, event.binding.rlReward.rewardOrder)

        // a second try the same day
        click(event.binding.tvDailyEvent)
        assertEquals(context.getString(R.string.only_participate_once_day), lastToast())
        assertEquals(1, eventPrefs().getInt("reward_order", 0))

        // the fifth day's reward is a grown tree
        eventPrefs().edit().putInt("reward_order", 4).putString("last_watch_ad", "").commit()
        click(event.binding.tvDailyEvent)
        val snow = DB.getCollectionTree(context).select().single { it.treeId == "tree_snow" }
        assertEquals(1, DB.getGrowTreeMap(context).select("idx=${snow.treeGrowIdx}").single().completedGrowth)
        assertEquals(context.getString(R.string.new_tree_acquired),
            (ShadowDialog.getLatestDialog() as BuyItemDialog).findViewById<TextView>(R.id.tvBoughtItem).text.toString())
    }

    // ---- rules the jobs rest on ----

    private val doubleKey = "shownAdTimecom.dalrozo.treeofhabit.controllers.GiftDoubleHeartController"

    @Test
    fun heartTimingAndDoubleMode() {
        // double hearts were watched 34 minutes ago: still on
        context.getSharedPreferences("giftDouble", 0).edit().putString(doubleKey, ago(34 * 60_000)).commit()
        val due = Point(0, 0); val unset = Point(2, 2); val young = Point(4, 4)
        val dueIdx = grownTree("tree_1", due)
        val unsetIdx = grownTree("tree_1", unset, null)
        val youngIdx = grownTree("tree_1", young)
        DB.getGrowTreeMap(context).update(ContentValues().apply { put("completedGrowth", 0) }, "idx=$youngIdx")
        val main = start(MainActivity::class.java)

        // a grown tree without a heart time gets one (an hour on) and no bubble; a growing tree gives nothing
        assertNull(bubble(main, unset))
        assertNull(bubble(main, young))
        val next = BaseDBHelper.stringToCalendar(heartDate(unsetIdx)).timeInMillis - System.currentTimeMillis()
        assertTrue(next in 3500_000..3600_000)
        touch(main, young, young)
        assertEquals(0, heartTotal())
        assertNull(ShadowDialog.getLatestDialog())

        touch(main, due, due)
        assertEquals(20, heartTotal())
        touch(main, unset, unset)
        assertEquals("10 (+10)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHeart).text.toString())

        // 35 minutes after the ad, hearts are single again
        context.getSharedPreferences("giftDouble", 0).edit().putString(doubleKey, ago(36 * 60_000)).commit()
        DB.getGrowTreeMap(context).update(ContentValues().apply { put("heart_date", ago(1000)) }, "idx=$dueIdx")
        touch(main, due, due)
        assertEquals(30, heartTotal())
    }

    @Test
    fun adLimitsDailyAndGap() {
        val gift = context.getSharedPreferences("giftHeart", 0)
        val screen = start(HeartPointActivity::class.java)
        // ten a day: the gap has passed (not testable in a day's first 11 minutes, when 11 minutes ago is yesterday)
        val elevenAgo = ago(11 * 60_000)
        if (elevenAgo.take(10) == BaseDBHelper.calendarToString(Calendar.getInstance()).take(10)) {
            gift.edit().putString("shownAdTime", elevenAgo).putInt("shownAdCount", 9).commit()
            click(screen.binding.rlGetHeart)
            assertEquals(200, heartTotal())
            gift.edit().putString("shownAdTime", elevenAgo).commit()
            click(screen.binding.rlGetHeart)
            assertEquals(200, heartTotal())
            assertEquals(10, gift.getInt("shownAdCount", 0))
        }
        // a new day starts a new count
        gift.edit().putString("shownAdTime", ago(24 * 3600_000)).putInt("shownAdCount", 10).commit()
        click(screen.binding.rlGetHeart)
        assertEquals(1, gift.getInt("shownAdCount", 0))

        // the daily 1000 hearts come back the next day
        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() - 24 * 3600_000))
        context.getSharedPreferences("daily_reward", 0).edit().putString("last_watch_ad", yesterday).commit()
        assertEquals(View.VISIBLE, start(MainActivity::class.java).binding.ivAd.visibility)
    }

    @Test
    @Config(shadows = [EventNowAssets::class])
    fun eventRewardOrder() {
        // rewards as shipped: day 1 sticker_38, day 3 sticker_39 or sticker_2, day 5 tree_snow; the days between
        // and those past the last give nothing
        val event = start(EventChristmasActivity::class.java)
        val stickers = { DB.getItem(context).select().map { it.id } }
        val before = stickers()
        for ((day, gives) in listOf(2 to false, 3 to true, 6 to false)) {
            eventPrefs().edit().putInt("reward_order", day - 1).putString("last_watch_ad", "").commit()
            val dialogs = ShadowDialog.getShownDialogs().size
            click(event.binding.tvDailyEvent)
            assertEquals(day, eventPrefs().getInt("reward_order", 0))
            assertEquals(if (gives) dialogs + 1 else dialogs, ShadowDialog.getShownDialogs().size)
        }
        val got = stickers() - before.toSet()
        assertTrue(got == listOf("sticker_39.png") || got == listOf("sticker_2.png"))
        assertEquals(0, DB.getCollectionTree(context).select().count { it.treeId == "tree_snow" })
    }
}
