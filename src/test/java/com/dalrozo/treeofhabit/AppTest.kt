package com.dalrozo.treeofhabit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dalrozo.treeofhabit.databases.DB
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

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
}
