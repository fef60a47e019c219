package com.dalrozo.treeofhabit

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import com.dalrozo.stubs.board.BoardServer
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.views.TileView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/**
 * Base of the app's tests. Robolectric gives each test a fresh application but keeps static fields and
 * database files, so the database helpers' singletons and the databases are dropped before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val context: android.content.Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        for (name in listOf("Habit", "HabitProgress", "GrowTreeMap", "CycleDay", "CollectionTree", "HeartPoint",
            "Item", "Sticker", "Map", "OpenWorldMap")) {
            val field = Class.forName("com.dalrozo.treeofhabit.databases.${name}DBHelper").getDeclaredField("instance")
            field.isAccessible = true
            field.set(null, null)
        }
        context.databaseList().forEach { context.deleteDatabase(it) }
        // the first-run flag is set as a test needs it
        MainActivity.checkFirst(context)
    }

    private val started = ArrayList<ActivityController<*>>()
    private val threadsBefore = Thread.getAllStackTraces().keys

    fun <T : Activity> startController(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(context, cls)).setup()
        started.add(controller)
        idle()
        return controller
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T = startController(cls, intent).get()

    /** Screens, dialogs and their threads left running would go on (Main's heart checker, say) into the next test. */
    @After
    fun closeScreens() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // the screens' own threads end after their current sleep
        val deadline = System.currentTimeMillis() + 1500
        (Thread.getAllStackTraces().keys - threadsBefore).filter { it.name.startsWith("Thread-") }
            .forEach { it.join(maxOf(1, deadline - System.currentTimeMillis())) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun startedActivities(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun heartTotal() = DB.getHeartPoint(context).getHeart()

    /** Runs the main looper until the condition holds (servers and the app's threads answer on other threads). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** A habit due every day, with its tree planted as the app plants it. */
    fun addHabit(title: String = "Read", count: Int = 3): Int {
        val idx = DB.getHabit(context).insert(ContentValues().apply {
            put(HabitColumns.KEY_TITLE, title)
            put(HabitColumns.KEY_DATE, BaseDBHelper.calendarToString(Calendar.getInstance()))
            put(HabitColumns.KEY_HABIT_COUNT, count)
            put(HabitColumns.KEY_CYCLE_WEEK, 254)
        }).toInt()
        GrowMapController.instance.plantTree(context, idx)
        return idx
    }

    fun plantAt(treeId: String, mapIdx: Int, x: Int, y: Int, completed: Int = 1) =
        DB.getGrowTreeMap(context).insert(ContentValues().apply {
            put("tile_x", x); put("tile_y", y); put("tree_id", treeId); put("map_idx", mapIdx); put("completedGrowth", completed)
        })

    fun fillMap(mapIdx: Int) =
        GrowMapController.instance.getEmptyPositionList(context, mapIdx).forEach { plantAt("tree_3", mapIdx, it.x, it.y) }

    /** Where a tile's centre is drawn in a tile view, in view coordinates. */
    fun tileCenter(view: TileView, tile: Point) = view.tilePositionToPosition(tile).let {
        PointF(view.startPosition.x + it.x * view.scale, view.startPosition.y + it.y * view.scale)
    }

    /** Points the app at a board server; HRetrofit keeps its address for the process, so its instance is dropped. */
    fun useBoardServer(server: BoardServer) {
        System.setProperty("board.url", server.baseUrl())
        HRetrofit::class.java.getDeclaredField("retrofitInstance").apply { isAccessible = true }.set(null, null)
    }

    /** A Google ID token as the Firebase Auth stand-in reads it: JWT-shaped, the email in its payload. */
    fun idToken(email: String) = "x." + Base64.encodeToString(JSONObject().put("email", email).toString().toByteArray(),
        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".y"

    /** A Google sign-in account as play-services-auth builds it, with that ID token. */
    fun googleAccount(email: String): GoogleSignInAccount {
        val constructor = GoogleSignInAccount::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Uri::class.java, String::class.java,
            Long::class.java, String::class.java, List::class.java, String::class.java, String::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(3, "1", idToken(email), email, null, null, null,
            System.currentTimeMillis() / 1000 + 3600, "1", listOf<Scope>(), null, null)
    }
}
