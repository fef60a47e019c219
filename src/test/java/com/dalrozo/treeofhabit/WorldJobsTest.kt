/*
 * Robolectric tests of the world screen and the screens reached from it: tree and sticker
 * placement, sticker editing, themes, maps, the market, the collection book and the tutorial. Most
 * tests start Main, run a setup lambda that writes rows straight into the databases, then open
 * OpenWorldActivity with the intent Main started from its world icon. Touches are MotionEvents
 * aimed at tile centres from tileCenter. The main looper is idled for set durations so long-press
 * timeouts and smooth scrolls run. Checks read back the grow-map, collection, sticker, map and
 * heart-point tables, and the left/owned counts in the paged item grid.
 */
package com.dalrozo.treeofhabit

import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.dalrozo.editlibrary.display.InteractiveObject
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.StickerController
import com.dalrozo.treeofhabit.controllers.TreeData
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper
import com.dalrozo.treeofhabit.databases.MapColumns
import com.dalrozo.treeofhabit.dialogs.BuyItemDialog
import com.dalrozo.treeofhabit.views.ForestWorld
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

class WorldJobsTest : AppTest() {
    /** Starts Main (map 1, tree_1, free items), runs [setup], and opens the world screen from Main's ivWorld. */
    private fun openWorld(setup: () -> Unit = {}): OpenWorldActivity {
        val main = start(MainActivity::class.java)
        startedActivities(main)
        // Setup runs after Main's start, so Main's own data (map 1, tree_1) already exists when
        // setup adds rows, and the world screen opened next sees both.
        setup()
        click(main.binding.ivWorld)
        return start(OpenWorldActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    private fun confirm(dialog: Dialog = ShadowDialog.getLatestDialog()) {
        // Handles both the AppCompat and the platform AlertDialog classes; any other dialog type
        // makes the cast throw.
        when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            else -> (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        }.performClick()
        idle()
    }

    private fun counts(world: OpenWorldActivity): List<String> = world.binding.gvItems.let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvCount).text.toString() }
    }

    private fun tab(world: OpenWorldActivity, index: Int) = click(world.binding.llCategoryNav.getChildAt(index))

    /** A touch on the centre of a tile of the world view, in view coordinates. */
    private fun touch(view: ForestWorld, action: Int, tile: Point, downTime: Long) {
        val p = tileCenter(view, tile)
        // downTime stays that of the gesture's first event while the event time moves on, so the
        // view can tell how long the press has been held.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x, p.y, 0))
    }

    /**
     * Trees on every map, as sorted treeId@x,y strings, so checks do not depend on row order.
     */
    private fun trees() = DB.getGrowTreeMap(context).select().map { "${it.treeId}@${it.tileX},${it.tileY}" }.sorted()

    @Test
    fun j17_openWorldScreen() {
        val world = openWorld {
            ItemController.giveSticker(context, "sticker_37.png")
            ItemController.giveSticker(context, "sticker_37.png")
            StickerController.addSticker(context, "sticker_37.png", addMap())
            StickerController.addSticker(context, "sticker_1.png", 1)
        }
        // Three category tabs, at index 0 trees, 1 stickers and 2 themes, as the CategoryTheme
        // cast in the theme test shows.
        assertEquals(3, world.binding.llCategoryNav.childCount)
        // tree tab: tree_1, planted (none left of one)
        assertEquals(listOf("0/1"), counts(world))
        assertEquals(1, world.binding.gvItems.pageCount)
        // sticker tab: left/owned of each owned sticker (sticker_1.png placed here, one sticker_37.png on map 2)
        tab(world, 1)
        // Sorted, because the grid order of the two stickers is not what this checks.
        assertEquals(listOf("0/1", "1/2"), counts(world).sorted())
        tab(world, 2)
        assertEquals(1, world.binding.gvItems.childCount)
        assertEquals(1, world.binding.svSticker.size())

        // paged grid: five stickers take two pages; a swipe to the left shows the second
        listOf("sticker_2.png", "sticker_3.png", "sticker_38.png").forEach { ItemController.giveSticker(context, it) }
        tab(world, 1)
        val grid = world.binding.gvItems
        // Five owned stickers (sticker_1, sticker_37 and the three just given) need a second page
        // of the grid.
        assertEquals(2, grid.pageCount)
        val down = SystemClock.uptimeMillis()
        // A 200 px swipe to the left, from x 250 to 50 at a fixed y, all with the same time, which
        // should snap the scroll view one page on.
        listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 230f, MotionEvent.ACTION_MOVE to 150f,
            MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f).forEach { (action, x) ->
            world.binding.hScrollView.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, 50f, 0))
        }
        // the snap is a smooth scroll: let it run out, then a frame computes the scroll position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        world.binding.hScrollView.computeScroll()
        // scrollX equal to one pageWidth means the view rests at the start of page two.
        assertEquals(grid.pageWidth.toInt(), world.binding.hScrollView.scrollX)

        click(world.binding.ivClean)
        // Clean asks first; after confirming, every sticker of map 1 is gone, and the only
        // sticker_37 row left is on map 2.
        confirm()
        assertEquals(0, world.binding.svSticker.size())
        assertEquals(listOf(2), DB.getSticker(context).select().map { it.mapIdx })
    }

    /** A long press on a tile, then a drag over the other tiles, then the release. */
    private fun longPressDrag(view: ForestWorld, from: Point, vararg over: Point) {
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, from, down)
        // Holds the press past the long-press timeout, plus 100 ms, so the view picks the tree up
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        over.forEach { touch(view, MotionEvent.ACTION_MOVE, it, down) }
        touch(view, MotionEvent.ACTION_UP, over.last(), down)
        idle()
    }

    @Test
    fun j18_moveTree() {
        val world = openWorld()
        assertEquals(listOf("tree_1@0,0"), trees())
        longPressDrag(world.binding.itvContent, Point(0, 0), Point(1, 0), Point(2, 3))
        assertEquals(listOf("tree_1@2,3"), trees())

        // a press that a parent takes over (cancel) leaves no long press behind to pick the tree up
        val view = world.binding.itvContent
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, Point(2, 3), down)
        // CANCEL right after DOWN; the timeout then passes with no press held, so the drag that
        // follows must not find a pending long press.
        touch(view, MotionEvent.ACTION_CANCEL, Point(2, 3), down)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        val drag = SystemClock.uptimeMillis()
        // A quick down, move and up on (4,4), with no hold, is no long press, so tree_1 stays on
        // (2,3).
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach { touch(view, it, Point(4, 4), drag) }
        idle()
        assertEquals(listOf("tree_1@2,3"), trees())
    }

    /** A tap (down and up at once) on a tile of the world view. */
    private fun tapTile(view: ForestWorld, tile: Point) {
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, tile, down)
        touch(view, MotionEvent.ACTION_UP, tile, down)
        idle()
    }

    /** A collected tree that stands on no map, as one sent back to the collection. */
    private fun collected(treeId: String) = DB.getCollectionTree(context).insert(ContentValues().apply {
        // No tree_grow_idx is set, so the row counts as a collected tree that is not planted.
        put("tree_id", treeId); put("date", BaseDBHelper.calendarToString(Calendar.getInstance()))
    })

    @Test
    fun j19_plantCollectedTree() {
        val world = openWorld { collected("tree_2") }
        // tree tab, newest first: tree_2 (one left of one), tree_1 (planted)
        assertEquals(listOf("1/1", "0/1"), counts(world))
        click(world.binding.gvItems.getChildAt(0))
        // Planted at the first free tile of map 1, (0,1), next to tree_1 on (0,0).
        assertEquals(listOf("tree_1@0,0", "tree_2@0,1"), trees())
        val planted = DB.getGrowTreeMap(context).select("tree_id='tree_2'").single()
        assertEquals(1, planted.completedGrowth)
        assertEquals(listOf("0/1", "0/1"), counts(world))
        // The collection row now points to the new grow-map row through treeGrowIdx.
        assertEquals(planted.idx, DB.getCollectionTree(context).select("tree_id='tree_2'").single().treeGrowIdx)

        // full map: a toast, nothing planted
        collected("tree_2")
        // fillMap brings map 1 to 25 trees, so no tile is left for the second tree_2.
        fillMap(1)
        click(world.binding.gvItems.getChildAt(0))
        assertEquals(context.getString(R.string.full_tree), lastToast())
        assertEquals(25, DB.getGrowTreeMap(context).select().size)
        // The refused tree_2 stays in the collection with no grow index.
        assertEquals(1, DB.getCollectionTree(context).select("tree_grow_idx IS NULL").size)
    }

    @Test
    fun j20_sendTreeBackToCollection() {
        // completed = 0 makes tree_2 a growing tree; tree_1 on (0,0) is grown.
        val world = openWorld { plantAt("tree_2", 1, 1, 1, completed = 0) }
        // a growing tree stays: no dialog
        tapTile(world.binding.itvContent, Point(1, 1))
        assertEquals(null, ShadowDialog.getLatestDialog())
        tapTile(world.binding.itvContent, Point(0, 0))
        // Confirming removes tree_1's grow-map row and leaves its collection row with no grow
        // index, so the tree grid shows it as 1/1.
        confirm()
        assertEquals(listOf("tree_2@1,1"), trees())
        assertEquals(1, DB.getCollectionTree(context).select("tree_grow_idx IS NULL").size)
        assertEquals(listOf("1/1"), counts(world))
    }

    /** A tap or drag on the sticker view, in its coordinates. */
    private fun stickerTouch(view: View, from: PointF, to: PointF = from) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.x, from.y, 0))
        // With no move, the sequence is a plain tap at from.
        if (to != from) view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, to.x, to.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, to.x, to.y, 0))
        idle()
    }

    /**
     * Draws one frame onto an offscreen bitmap; sticker positions and handles are only read after
     * such a frame.
     */
    private fun drawFrame(view: View) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

    @Test
    fun j21_stickers() {
        val world = openWorld()
        val view = world.binding.svSticker
        tab(world, 1)
        click(world.binding.gvItems.getChildAt(0))
        // one owned, so a second tap places nothing
        click(world.binding.gvItems.getChildAt(0))
        assertEquals(1, view.size())
        drawFrame(view)
        val sticker = view.getDisplay(0) as InteractiveObject
        // Placed at half the view width, within 1 px.
        assertEquals(view.width * 0.5f, sticker.x, 1f)

        // drag
        stickerTouch(view, PointF(sticker.x, sticker.y), PointF(sticker.x + 30f, sticker.y + 40f))
        var row = DB.getSticker(context).select().single()
        // The stored x is a fraction of the view width: after a 30 px drag from the middle it is
        // (0.5w + 30) / w, for example 0.6 on a 300 px wide view.
        assertEquals((view.width * 0.5f + 30f) / view.width, row.rateX!!, 0.001f)
        assertEquals(1, row.mapIdx)
        // a long diagonal drag is no tap: the sticker keeps its focus
        stickerTouch(view, PointF(sticker.x, sticker.y), PointF(sticker.x + 40f, sticker.y + 40f))
        assertSame(sticker, view.interactiveGroup.focus)
        // rotate and scale from the corner handle
        val corner = sticker.touchAreaPointList[1]
        // Dragging handle 1 out by (40, 60) both grows and turns the sticker, so the saved scale
        // exceeds 0.5 and the rotation is not zero.
        stickerTouch(view, corner, PointF(corner.x + 40f, corner.y + 60f))
        row = DB.getSticker(context).select().single()
        assertTrue(row.scale!! > 0.5f && row.rotation!! != 0f)
        // flip: a tap on the focused sticker's flip handle
        stickerTouch(view, sticker.touchAreaPointList[3])
        assertEquals(true, DB.getSticker(context).select().single().flip)

        // saved: the world shows it again where it was left
        val again = start(OpenWorldActivity::class.java)
        assertEquals(1, again.binding.svSticker.size())
        assertEquals(true, (again.binding.svSticker.getDisplay(0) as InteractiveObject).flipX)

        // close: focus, then tap the close handle
        stickerTouch(view, sticker.touchAreaPointList[0])
        // The first tap on handle 0 gives focus and the second closes the sticker, which deletes
        // its database row as well.
        stickerTouch(view, sticker.touchAreaPointList[0])
        assertEquals(0, view.size())
        assertEquals(0, DB.getSticker(context).select().size)
    }

    @Test
    fun j22_changeTheme() {
        // The snow theme is owned before the world opens, so it is listed in the theme tab.
        ItemController.giveItem(context, ItemColumns().apply { id = "snow"; type = ItemDBHelper.ItemType.Theme.value })
        val world = openWorld()
        tab(world, 2)
        val adapter = (world.categoryList[2] as CategoryTheme).adapter!!
        val snow = (0 until adapter.count).single { adapter.getItem(it)!!.key == "snow" }
        click(world.binding.gvItems.getChildAt(snow))
        confirm()
        // Confirming stores snow as map 1's theme; the world then finishes and starts Main with
        // CLEAR_TOP, and that Main loads snow.
        assertEquals("snow", DB.getMap(context).select("idx=1").single().themeId)
        assertTrue(world.isFinishing)
        val intent = shadowOf(world).nextStartedActivity
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val main = start(MainActivity::class.java, intent)
        assertEquals("snow", main.themeData.key)
    }

    private fun navigationWorld(setup: () -> Unit = {}): NavigationWorldActivity {
        val world = openWorld(setup)
        click(world.binding.ivNavigationWorld)
        return start(NavigationWorldActivity::class.java, shadowOf(world).nextStartedActivity)
    }

    /**
     * Inserts a map with the default theme and returns the new idx.
     */
    private fun addMap() = DB.getMap(context).insert(ContentValues().apply { put(MapColumns.KEY_THEME_ID, "default") }).toInt()

    @Test
    fun j23_maps() {
        var second = 0
        val nav = navigationWorld { second = addMap() }
        // ivRight moves to the next map, the one added in setup, and selecting it stores its idx
        // and starts Main.
        click(nav.binding.ivRight)
        click(nav.binding.rlMapSelect)
        assertEquals(second, MapSharedPreferences.getMapIdx(context))
        assertEquals(listOf(MainActivity::class.java.name), startedActivities(nav))
        // the one for sale: 10000 + 10000 x 2 maps
        assertEquals("30000", nav.binding.tvPrice.text.toString())
        // Moving right again shows the map for sale; 29999 hearts are one short of 30000, so the
        // buy is refused and the map count stays at 2.
        click(nav.binding.ivRight)
        DB.getHeartPoint(context).addHearts(29999)
        click(nav.binding.rlMapSelect)
        confirm()
        assertEquals(context.getString(R.string.not_enough_point), lastToast())
        assertEquals(2, DB.getMap(context).select().size)
        DB.getHeartPoint(context).addHearts(1)
        click(nav.binding.rlMapSelect)
        confirm()
        assertEquals(3, DB.getMap(context).select().size)
        // The buy spends all 30000, and with three maps the next price is 10000 + 10000 × 3 =
        // 40000.
        assertEquals(0, heartTotal())
        assertEquals("40000", nav.binding.tvPrice.text.toString())
    }

    private fun market(): MarketActivity {
        val world = openWorld()
        click(world.binding.ivMarket)
        return start(MarketActivity::class.java, shadowOf(world).nextStartedActivity)
    }

    private fun buy(market: MarketActivity, itemId: String) {
        val grid = market.binding.glItems
        // Finds the grid position by item id; single throws if the item is missing or listed
        // twice.
        val position = (0 until grid.adapter.count).single { (grid.adapter.getItem(it) as ItemColumns).id == itemId }
        // performItemClick with a null view runs the grid's item listener, and confirm then
        // accepts the buy dialog.
        grid.performItemClick(null, position, 0)
        idle()
        confirm()
    }

    @Test
    fun j24_market() {
        // 3150 hearts: sticker_2 costs 100 (3150 to 3050), snow 3000 (3050 to 50), and 50 is too
        // few for sticker_3.
        DB.getHeartPoint(context).addHearts(3150)
        val market = market()
        val grid = market.binding.glItems
        // The sticker tab lists sticker_3 then sticker_2, and the owned free stickers are not
        // offered.
        assertEquals(listOf("sticker_3.png", "sticker_2.png"), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as ItemColumns).id })
        buy(market, "sticker_2.png")
        assertEquals(1, ItemController.getCount(context, "sticker_2.png", ItemDBHelper.ItemType.Sticker))
        assertEquals(3050, heartTotal())
        assertTrue(ShadowDialog.getLatestDialog() is BuyItemDialog)
        ShadowDialog.getLatestDialog().dismiss()

        click(market.binding.ivTheme)
        assertEquals(listOf("snow"), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as ItemColumns).id })
        buy(market, "snow")
        assertEquals(50, heartTotal())
        // a theme only once
        buy(market, "snow")
        assertEquals(context.getString(R.string.msg_theme_only_one), lastToast())
        // too few hearts
        click(market.binding.ivSticker)
        buy(market, "sticker_3.png")
        assertEquals(context.getString(R.string.not_enough_point), lastToast())
        assertEquals(50, heartTotal())
        assertEquals(0, ItemController.getCount(context, "sticker_3.png", ItemDBHelper.ItemType.Sticker))
    }

    @Test
    fun j25_collectionBook() {
        val world = openWorld()
        click(world.binding.ivGotoCollection)
        val book = start(CollectionActivity::class.java, shadowOf(world).nextStartedActivity)
        val grid = book.binding.gvTree
        // Maps each tree id to its shown count, or to ? when the question mark view is visible,
        // meaning the tree is not collected yet.
        fun cells() = (0 until grid.adapter.count).associate {
            val cell = grid.adapter.getView(it, null, grid)
            (grid.adapter.getItem(it) as TreeData).id to
                if (cell.findViewById<View>(R.id.ivQuestion).visibility == View.VISIBLE) "?"
                else cell.findViewById<TextView>(R.id.tvCount).text.toString()
        }
        // Only tree_1 is collected, so every other tree shows ?.
        assertEquals(mapOf("tree_1" to "1", "tree_2" to "?", "tree_3" to "?", "tree_snow" to "?"), cells())
        // The level A filter is the child tagged A. A first tap keeps only level A trees, and a
        // second tap shows all four again.
        val levelA = (0 until book.binding.llLevel.childCount).map { book.binding.llLevel.getChildAt(it) }.single { it.tag == "A" }
        click(levelA)
        assertEquals(setOf("tree_1", "tree_2"), cells().keys)
        click(levelA)
        assertEquals(4, cells().size)
    }

    @Test
    fun j31_tutorial() {
        val tutorial = start(TutorialActivity::class.java)
        val pager = tutorial.binding.vpTutorial
        assertEquals(8, pager.adapter!!.count)
        assertEquals(8, tutorial.binding.indicator.childCount)
        click(tutorial.binding.tvSkip)
        assertTrue(tutorial.isFinishing)

        val again = start(TutorialActivity::class.java)
        // Moves to the last of eight pages, and idle lets the pager lay that page out before its
        // start buttons are read.
        again.binding.vpTutorial.currentItem = 7
        idle()
        val startButtons = (0 until again.binding.vpTutorial.childCount)
            .map { again.binding.vpTutorial.getChildAt(it).findViewById<View>(R.id.tvStart) }
            .filter { it.visibility == View.VISIBLE }
        // Exactly one visible start button among the pager's laid-out pages.
        assertEquals(1, startButtons.size)
        click(startButtons[0])
        assertTrue(again.isFinishing)
    }

    // Rules the world jobs rest on.

    @Test
    fun priceAndBalanceChecks() {
        // a price equal to the balance buys, leaving 0; the spend is recorded against the new item
        DB.getHeartPoint(context).addHearts(100)
        val market = market()
        buy(market, "sticker_2.png")
        val item = DB.getItem(context).select("item_id='sticker_2.png'").single()
        assertEquals(0, heartTotal())
        // The spend is stored as one heart-point row of -100 that points to the new item's idx.
        assertEquals(listOf(-100), DB.getHeartPoint(context).select("item_idx=${item.idx}").map { it.point })
    }

    @Test
    fun tileOccupancy() {
        var second = 0
        val world = openWorld {
            second = addMap()
            // The arguments are tree, map idx, x and y, so tree_3 takes (1,0) on map 1, a tile on
            // tree_1's drag path.
            plantAt("tree_3", 1, 1, 0)
            // the first tree of another map, on the same tile as tree_1
            plantAt("tree_2", second, 0, 0)
        }
        // tree_1 passes over the occupied tile (1,0) and lands on (2,2); the other map's tree stays
        longPressDrag(world.binding.itvContent, Point(0, 0), Point(1, 0), Point(2, 2))
        assertEquals(listOf("tree_1@2,2", "tree_3@1,0"), DB.getGrowTreeMap(context).select("map_idx=1").map { "${it.treeId}@${it.tileX},${it.tileY}" }.sorted())
        assertEquals(listOf("tree_2@0,0"), DB.getGrowTreeMap(context).select("map_idx=$second").map { "${it.treeId}@${it.tileX},${it.tileY}" })
        // a full map leaves another map's tiles free
        fillMap(second)
        // Filling the second map takes none of map 1's tiles: 25 less map 1's two trees leaves 23
        // empty.
        assertEquals(23, GrowMapController.instance.getEmptyPositionList(context, 1).size)
    }

    @Test
    fun stickersPerMap() {
        var second = 0
        val world = openWorld {
            second = addMap()
            ItemController.giveSticker(context, "sticker_37.png")
            StickerController.addSticker(context, "sticker_37.png", second)
        }
        // The world opens on map 1, so the sticker placed on the second map is not shown.
        assertEquals(0, world.binding.svSticker.size())
        // the only sticker_37.png stands on the other map, so it can't be placed here too
        tab(world, 1)
        val adapter = (world.categoryList[1] as CategorySticker).adapter!!
        click(world.binding.gvItems.getChildAt((0 until adapter.count).single { adapter.getItem(it) == "sticker_37.png" }))
        assertEquals(0, world.binding.svSticker.size())

        // on the other map the world shows it, and a drag keeps it there
        MapSharedPreferences.setMapIdx(context, second)
        val other = start(OpenWorldActivity::class.java)
        val view = other.binding.svSticker
        assertEquals(1, view.size())
        drawFrame(view)
        val sticker = view.getDisplay(0)
        stickerTouch(view, PointF(sticker.x, sticker.y), PointF(sticker.x + 20f, sticker.y))
        // After the drag, the sticker row still belongs to the second map.
        assertEquals(listOf(second), DB.getSticker(context).select().map { it.mapIdx })
    }
}
