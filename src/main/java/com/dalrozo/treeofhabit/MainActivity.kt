/*
 * Runs the main screen: a tile world of grown trees, a list of the user's habits, and heart points
 * that fully grown trees produce over time. On creation it seeds the database with a map, starter
 * items and a first tree, and removes stickers and grown trees whose map row no longer exists.
 * While the screen is resumed, a background thread checks every grown tree once a second and
 * rebuilds the heart bubbles on the UI layer when the number of due hearts changes. Tapping or
 * dragging onto a tree with a due heart collects it: points are added, the next heart time is
 * reset, a particle effect plays and the bubble is removed. checkHeart is the shared test behind
 * all of this: a fully grown tree whose stored heart date is not after the current time.
 */
package com.dalrozo.treeofhabit

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.dalrozo.editlibrary.display.DisplayObject
import com.dalrozo.treeofhabit.alarms.AlarmController
import com.dalrozo.treeofhabit.components.ParticleView
import com.dalrozo.treeofhabit.controllers.GiftDoubleHeartController
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.HeartPointController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.ParticleController
import com.dalrozo.treeofhabit.controllers.StickerData
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.CycleDayColumns
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.HabitColumns
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper
import com.dalrozo.treeofhabit.databases.MapColumns
import com.dalrozo.treeofhabit.databinding.ActivityMainBinding
import com.dalrozo.treeofhabit.dialogs.HeartTimeDialog
import com.dalrozo.treeofhabit.events.DailyAttendanceController
import com.dalrozo.treeofhabit.events.DailyRewardController
import com.dalrozo.treeofhabit.views.AniSet
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.EditStickerView
import com.dalrozo.treeofhabit.views.layers.TileLayer

import java.text.DateFormat
import java.util.Calendar

/**
 * Adds heart collection, habit rows and database seeding on top of BaseTileActivity, supplying the
 * particle view and sticker view from the view binding.
 */
class MainActivity : BaseTileActivity() {
    /**
     * Backed by the binding, so it can only be read after onCreate has inflated the layout.
     */
    override val particleView: ParticleView
        get() = binding.particleView
    override fun getEditStickerView(): EditStickerView? = binding.svSticker

    /**
     * Assigned in onCreate; every view access in this class goes through it, so no member that
     * touches views may run before that.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var dailyRewardController: DailyRewardController
    lateinit var dailyAttendanceController: DailyAttendanceController

    /**
     * Runs in a fixed order: layout, heart views and controllers, database seeding, button wiring,
     * then the tile world; orphan cleanup runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        val context: Context = this@MainActivity
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(binding.root)

        // These must be set before initHeartPoint, which receives rlHeart.
        tvHeart = findViewById(R.id.tvHeart)
        rlHeart = findViewById(R.id.rlHeart)

        dailyRewardController = DailyRewardController(this)
        dailyRewardController.setTriggerImageView(binding.ivAd)

        dailyAttendanceController = DailyAttendanceController(this)
        dailyAttendanceController.setTriggerImageView(binding.ivEvent)

        // 하트 포인트 컨트롤러
        heartPointController.initHeartPoint(this, rlHeart)
        // When double heart mode changes, the UI tile layer is reinitialised and the bubbles
        // redrawn; the single or double heart image is chosen only when a bubble is created.
        heartPointController.callbackChangeDoubleHeartMode = {
            initUIView()
        }

        checkEmptyMap()
        checkFirst()

        //window setting
        setStatusBarBackgroundColor(ContextCompat.getColor(context, R.color.colorMainBg))

        binding.ivAdd.setOnClickListener {
            startActivity(Intent(this@MainActivity, WriteActivity::class.java))
        }

        binding.ivWorld.setOnClickListener {
            startActivity(Intent(this@MainActivity, OpenWorldActivity::class.java))
        }

        binding.ivSettings.setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
        }

        binding.ivBoard.setOnClickListener {
            startActivity(Intent(this@MainActivity, BoardHabitActivity::class.java))
        }

        binding.itvContent.let { itvContent ->
            //world
            initWorld(itvContent)
            loadTheme()

            // Both views stay hidden here; onResume makes them visible again.
            binding.particleView.setVisibility(View.GONE)
            binding.itvContent.setVisibility(View.GONE)

            updateHeartPointText()

            // The view's width and height are only known after layout, so positioning waits for
            // the first layout pass and the listener removes itself to run just once.
            itvContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    itvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    initTileWorldViewPosition(itvContent.tileWorldMapData, itvContent.width, itvContent.height)
                }
            })
        }
        checkTreeNotLand()
    }

    /**
     * Makes sure at least one map exists: when the map table is empty it inserts map idx 1 with
     * the current theme's key and the current time as its registration date.
     */
    private fun checkEmptyMap() {
        val context: Context = this@MainActivity
        val mapList = DB.getMap(context).select()
        if (mapList.isEmpty()) {
            val themeData = ThemeController.getCurrentThemeData(context)
            DB.getMap(context).insert(ContentValues().apply {
                put(MapColumns.KEY_IDX, 1)
                put(MapColumns.KEY_THEME_ID, themeData.key)
                put(MapColumns.KEY_REGISTRATION, BaseDBHelper.calendarToString(Calendar.getInstance()))
            })
        }
    }

    /**
     * On first launch only, opens the tutorial and grants a free sticker. The rest runs on every
     * creation: it gives "tree_1" when the collection is empty, and inserts each free catalog item
     * the item table does not yet hold.
     */
    private fun checkFirst() {
        val context: Context = this@MainActivity
        if (checkFirst(context)) {
            startActivity(Intent(context, TutorialActivity::class.java))

            // give sticker
            DB.getItem(context).insert(ContentValues().apply {
                put(ItemColumns.KEY_ID, "sticker_37.png")
                put(ItemColumns.KEY_PRICE, 0)
                put(ItemColumns.KEY_TYPE, ItemDBHelper.ItemType.Sticker.value)
                put(ItemColumns.KEY_DATE, BaseDBHelper.calendarToString(Calendar.getInstance()))
            })
        }

        if (DB.getCollectionTree(context).select().size == 0) {
            TreeDataController.giveTree(context, "tree_1")
        }

        //tree free, default itemdata insert
        val itemMap = ItemController.getItemMap(context)
        for (type in itemMap.keys) {
            itemMap[type]?.let { list ->
                for (itemData in list) {
                    // A missing price counts as 0, so items without a price are treated as free.
                    val price = itemData.price ?: 0
                    if (price <= 0) {
                        // Duplicates are detected by id alone; an id already in the table is
                        // skipped whatever its type.
                        val itemList = DB.getItem(context).select(ItemColumns.KEY_ID + "=" + "'${itemData.id}'")
                        if (itemList.isEmpty()) {
                            DB.getItem(context).insert(ContentValues().apply {
                                put(ItemColumns.KEY_TYPE, itemData.type)
                                put(ItemColumns.KEY_ID, itemData.id)
                                put(ItemColumns.KEY_PRICE, itemData.price)
                                put(ItemColumns.KEY_DATE, BaseDBHelper.calendarToString(Calendar.getInstance()))
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes stickers whose map row is gone. For a grown tree whose map is gone, collection trees
     * pointing at it get tree_grow_idx cleared first, so none keeps the idx of the row deleted
     * right after.
     */
    private fun checkTreeNotLand() {
        val context: Context = this@MainActivity
        val growTreeMapDB = DB.getGrowTreeMap(context)
        val mapDB = DB.getMap(context)
        val collectionTreeDB = DB.getCollectionTree(context)

        val stickerDB = DB.getSticker(context)
        val stickerList = stickerDB.select()
        stickerList.forEach sticker@ { stickerColumns ->
            val mapColumns = mapDB.select("${MapColumns.KEY_IDX}=${stickerColumns.mapIdx}").firstOrNull()
            if (mapColumns == null) {
                stickerDB.delete("idx=${stickerColumns.idx}")
            }
        }
        val growTreeMapList = growTreeMapDB.select()
        growTreeMapList.forEach growTree@ { growTreeMapColumns ->
            val mapColumns = mapDB.select("${MapColumns.KEY_IDX}=${growTreeMapColumns.mapIdx}").firstOrNull()
            if (mapColumns == null) {
                val contentValues = ContentValues().apply {
                    putNull("tree_grow_idx")
                }
                collectionTreeDB.update(contentValues,"tree_grow_idx=${growTreeMapColumns.idx}")
                growTreeMapDB.delete("idx=${growTreeMapColumns.idx}")
            }
        }
    }

    /**
     * With a null theme only the base update runs. Otherwise the buttons are tinted with the land
     * colour, the status bar gets the sky colour, and updateView rebuilds the habit rows in the
     * new colours.
     */
    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.let { it ->
            binding.ivSettings.setColorFilter(it.landColor)
            binding.ivAdd.setColorFilter(it.landColor)
            binding.ivWorld.setColorFilter(it.landColor)
            binding.ivBoard.setColorFilter(it.landColor)

            setStatusBarBackgroundColor(it.skyColor)
            updateView()
        }
    }

    private fun updateHeartPointText() {
        val context: Context = this@MainActivity
        HeartPointController.displayHeartPoint(context, findViewById(R.id.tvHeart))
    }

    /**
     * Volatile so the background loop sees the null written by onPause on the main thread. Each
     * loop compares itself to this field, so clearing or replacing it ends the old loop after its
     * current sleep.
     */
    @Volatile var heartCheckThread: Thread? = null
    private fun startHeartChecker() {
        val calendar = Calendar.getInstance()
        // -1 means no count yet: the first pass only records it. Counts 2 then 3 trigger a
        // refresh; 2 then 2 do not.
        var lastHeartCount = -1
        heartCheckThread = Thread {
            while (Thread.currentThread() == heartCheckThread) {
                calendar.timeInMillis = System.currentTimeMillis()
                val growTreeList = GrowMapController.instance.getTreeList(this@MainActivity)
                if (growTreeList != null) {
                    synchronized(growTreeList) {
                        var findHeartCount = 0
                        for (growTree in growTreeList) {
                            // checkHeart can also write a new heart time for a tree with no heart
                            // date, so this polling loop may update the database.
                            val isHeart = checkHeart(growTree)
                            if (isHeart) {
                                findHeartCount++
                            }
                        }
                        if (lastHeartCount > -1 && lastHeartCount != findHeartCount) {
                            // updateUIView and invalidate touch views, so they are posted to the
                            // main thread.
                            runOnUiThread {
                                updateUIView()
                                binding.itvContent.invalidate()
                            }
                        }
                        lastHeartCount = findHeartCount
                    }
                }
                Thread.sleep(1000)
            }
        }
        heartCheckThread?.start()
    }

    /**
     * Ends both background loops while the screen is not in front; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()
        heartCheckThread = null
        heartPointController.stopThread()
    }

    override fun onCallbackFocus(tilePoint: Point) {
    }

    /**
     * Returns true whenever checkHeart does, even if no points were given (heart value 0 or no
     * linked collection tree). When points are given, it adds them, reschedules the tree, plays
     * particles at the bubble, removes the bubble and redraws.
     */
    private fun haveHeart(growTree: GrowTreeMapColumns): Boolean {
        val check = checkHeart(growTree)
        if (check) {
            // 좌표를 계산하기 전에 TilePoint 와 포지션 절대 값을 계산한다.
            var growTilePoint = Point(growTree.tileX ?: -1, growTree.tileY ?: -1)
            val heartValue = findHeartPoint(growTree.treeId)

            val context: Context = this@MainActivity
            // Points belong to the collection tree linked through tree_grow_idx; with no linked
            // row the idx is -1 and nothing is awarded.
            val collectionTreeIdx = DB.getCollectionTree(context).select("tree_grow_idx=${growTree.idx}").firstOrNull()?.idx ?: -1

            if (heartValue > 0 && collectionTreeIdx > -1) {
                var heartPoint = heartValue
                // For example, a heart value of 3 becomes 6 while doublePointTime reports true.
                if (GiftDoubleHeartController.doublePointTime(context)) {
                    heartPoint *= 2
                }

                DB.getHeartPoint(context).addHearts(heartPoint, collectionTreeIdx)
                // sendSetNextTimeInTree re-runs checkHeart; the heart is still due at this moment,
                // so the next heart time is written and the bubbles refreshed.
                sendSetNextTimeInTree(growTree)
                // 하트가 있을 경우 파티클 생성
                val growPosition = binding.itvContent.tilePositionToPosition(growTilePoint)

                // 파티클을 생성한다.
                growPosition.x = binding.itvContent.startPosition.x + (growPosition.x * binding.itvContent.scale)
                // Tile position to screen position: world start plus scaled tile position, raised
                // by heartY to the bubble's height. With start y 100, tile y 400 and scale 0.5:
                // 100 + (400 - 172) * 0.5 = 214.
                growPosition.y = binding.itvContent.startPosition.y + ((growPosition.y + heartY) * binding.itvContent.scale)
                ParticleController.playHeartEffect(binding.particleView, heartPoint, growPosition)

                // 레이어에서 해당 타일을 지워준다.
                val uiLayer = habitLayerController.getLayer(HabitLayerController.LayerType.UI)
                if (uiLayer != null) {
                    uiLayer.setDisplayItem(growTilePoint.x, growTilePoint.y, null)
                }

                // 다시 그리기 한다.
                binding.particleView.updateView()
                binding.itvContent.invalidate()

                updateHeartPointText()
            }
            return true
        }
        return false
    }

    /**
     * Sticker positions are stored as fractions. Before the first draw they are multiplied by the
     * width and height passed to the callback, e.g. x 0.25 with width 800 gives 200. The callback
     * then clears itself, so later draws do not multiply again.
     */
    override fun buildStickerDisplayObject(bitmap: Bitmap, stickerData: StickerData): DisplayObject {
        val displayObject = DisplayObject(bitmap)
        displayObject.setDisplayData(stickerData)
        displayObject.callbackBeforeDraw = { displayData ->
            // draw 이전에 호출되기 때문에 스티커를 가져와서 좌표를 변환해준다.
            displayObject.x = displayData.width * displayObject.x
            displayObject.y  = displayData.height * displayObject.y

            // 한번 사용 했으면 콜백을 초기화 한다.
            displayObject.callbackBeforeDraw = null
        }

        return displayObject
    }

    /**
     * Collecting a due heart comes first; the heart time dialog opens only when there is no heart
     * and the tree is fully grown (completedGrowth 1). Trees still growing get nothing more.
     */
    override fun onCallbackClick(tilePoint: Point) {
        super.onCallbackClick(tilePoint)
        val context: Context = this@MainActivity
        DB.getGrowTreeMap(context).findTilePointByTree(context, tilePoint)?.let { growTreeMap ->
            if (!haveHeart(growTreeMap)) {
                val completedGrowth = growTreeMap.completedGrowth ?: 0
                if (completedGrowth == 1) {
                    //show dialog
                    showTreeDialog(growTreeMap.idx)
                }
            }
        }
    }

    /**
     * Opens the heart time dialog without a title, passing the current theme and the grown tree's
     * idx.
     */
    private fun showTreeDialog(growTreeIdx: Int?) {
        val dialog = HeartTimeDialog(this@MainActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.themeData = this.themeData
        dialog.growTreeIdx = growTreeIdx
        dialog.show()
    }

    /**
     * Last tile under the drag, so effects fire once per tile entered instead of on every move
     * event.
     */
    var prevTileMove: Point? = null
    /**
     * On entering a new tile, plays the select animation on the tree there and collects a due
     * heart. Base click handling is then called directly, so no dialog opens during a drag.
     */
    override fun onCallbackTileMove(tilePoint: Point) {
        if (tilePoint != prevTileMove) {
            // display view effect show
            habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.let { treeLayer ->
                treeLayer.getDisplayItem(tilePoint.x, tilePoint.y)?.let { displayItem ->
                    AniSet.playSelectAnimation(binding.itvContent, displayItem)
                }
            }

            val context: Context = this@MainActivity
            DB.getGrowTreeMap(context).findTilePointByTree(context, tilePoint)?.let { growTree ->
                if (haveHeart(growTree)) {
                    super.onCallbackClick(tilePoint)
                }
            }
        }
        prevTileMove = tilePoint
    }

    override fun onCallbackTouchTileMove(moveTilePoint: Point) {
        super.onCallbackTouchTileMove(moveTilePoint)
    }

    private fun sendSetNextTimeInTree(growTreeMap: GrowTreeMapColumns) {
        if (checkHeart(growTreeMap)) {
            val context: Context = this@MainActivity
            // A null tree id is looked up as ""; when no tree data is found nothing is
            // rescheduled.
            val treeId = growTreeMap.treeId ?: ""
            TreeDataController.getTreeData(context, treeId)?.let { treeData ->
                updateGrowTreeNextPointTime(growTreeMap, treeData)
                updateUIView()
            }
        }
    }

    /**
     * Returns 0 for an unknown tree or one with no heartPoint, in which case haveHeart awards
     * nothing.
     */
    private fun findHeartPoint(treeId: String?): Int {
        val context: Context = this@MainActivity
        return TreeDataController.getTreeData(context, treeId?:"")?.heartPoint ?: 0
    }

    /**
     * True only for a fully grown tree with known tree data whose heart_date is set and not after
     * now, e.g. heart_date 10:00 at 10:05. An empty or missing heart_date is first given a next
     * heart time and returns false, so the countdown starts on the first check.
     */
    private fun checkHeart(growTreeMap: GrowTreeMapColumns?): Boolean {
        growTreeMap?.let { tree ->
            val completedGrowth = tree.completedGrowth ?: 0
            if (completedGrowth == 1) {
                val context: Context = this@MainActivity
                val treeData = TreeDataController.getTreeData(context, tree.treeId?:"")
                if (treeData != null) {
                    val heartDateStr = tree.heart_date
                    if (heartDateStr == null || heartDateStr == "") {
                        updateGrowTreeNextPointTime(tree, treeData)
                    } else {
                        val heartTimeMillis = BaseDBHelper.stringToCalendar(heartDateStr).timeInMillis
                        val calendar = Calendar.getInstance()
                        val currentTime = calendar.timeInMillis
                        if (heartTimeMillis <= currentTime) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Vertical offset that lifts heart bubbles above the tree; the collect particles use it too,
     * so both appear at the same height.
     */
    var heartY = -172.0f
    /**
     * Tile counts used when initUIView sets up the UI layer.
     */
    var widthCount = 5
    var heightCount = 5
    /**
     * Created with the activity, initialised in onCreate, its thread started in onResume and
     * stopped in onPause.
     */
    var heartPointController = HeartPointController()
    private fun initUIView() {
        val uiLayer = habitLayerController.getLayer(HabitLayerController.LayerType.UI)
        if (uiLayer != null) {
            uiLayer.initTileLayer(this.widthCount, this.heightCount)
        }
        updateUIView()
    }

    /**
     * Reads the current map idx from preferences and makes sure every tree with a due heart has a
     * bubble, reusing existing ones. Any bubble outside that set, such as one already collected or
     * no longer due, is then cleared before redrawing.
     */
    private fun updateUIView() {
        val uiLayer = habitLayerController.getLayer(HabitLayerController.LayerType.UI)
        if (uiLayer != null) {
            val remainingDisplayItems = mutableListOf<DisplayItem>()
            val context: Context = this@MainActivity
            val mapIdx = MapSharedPreferences.getMapIdx(context)
            val growList = GrowMapController.instance.getTreeList(context, mapIdx)
            for (grow in growList) {
                if (checkHeart(grow)) {
                    val displayItem = createHeartUI(uiLayer, grow)
                    if (displayItem != null) {
                        remainingDisplayItems.add(displayItem)
                    }
                }
            }

            // Walks the layer's own tile counts, so every cell holding a stale bubble is reached.
            for (x in 0 until uiLayer.widthCount) {
                for (y in 0 until uiLayer.heightCount) {
                    val displayItem = uiLayer.getDisplayItem(x, y)
                    if (displayItem != null && !remainingDisplayItems.contains(displayItem)) {
                        uiLayer.setDisplayItem(x, y, null)
                    }
                }
            }
            binding.itvContent.invalidate()
        }
    }

    /**
     * Returns the existing item at the tree's tile if there is one. Otherwise it creates a bubble,
     * places it at heartY, starts it at scale 0 and grows it to 1 with a quad ease-in, redrawing
     * on each step. Returns null when the image data is missing.
     */
    private fun createHeartUI(uiLayer: TileLayer, columns: GrowTreeMapColumns): DisplayItem? {
        val growTilePointX = (columns.tileX ?: -1)
        val growTilePointY = (columns.tileY ?: -1)
        var displayItem = habitLayerController.getLayer(HabitLayerController.LayerType.UI)?.getDisplayItem(growTilePointX, growTilePointY)

        if (displayItem == null) {
            val imageKey = if (GiftDoubleHeartController.doublePointTime(this)) "double_heart_chat.png" else "heart_chat.png"
            val imageData = ImageController.getImageData(imageKey)

            if (imageData != null) {
                displayItem = DisplayItem(imageData)

                // Y 축 값을 줘서 머리 위로 올려준다.
                displayItem.y = this.heartY
                // The tag holds the grown tree's idx as text, "-1" when the idx is null.
                displayItem.tag = (columns.idx?:-1).toString()
                // scale 값을 0으로 줘서 애니메이션 효과를 줄 수 있게 한다.
                displayItem.scale = 0.0f
                uiLayer.setDisplayItem(growTilePointX, growTilePointY, displayItem)

                val tempDisplayItem = displayItem

                // glide
                val glide = Glider.glide(
                        Skill.QuadEaseIn, 500f, ValueAnimator.ofFloat(0f, 1.0f),
                        BaseEasingMethod.EasingListener { time, value, start, end, duration ->
                            tempDisplayItem?.scale = value
                            binding.itvContent.updateView()
                        }
                )
                glide.setDuration(500)
                glide.start()
                return displayItem
            }
        } else {
            return displayItem
        }

        return null
    }

    override fun onResume() {
        super.onResume()
        // Starts the heart checker, paired with clearing it in onPause, then refreshes the heart
        // text and views.
        AlarmController.instance.checkNextAlarm(this)
        startHeartChecker()
        updateHeartPointText()

        // The world views end up visible here; onCreate left them hidden.
        binding.particleView.setVisibility(View.GONE)
        binding.itvContent.setVisibility(View.GONE)
        binding.particleView.setVisibility(View.VISIBLE)
        binding.itvContent.setVisibility(View.VISIBLE)

        loadTheme()
        heartPointController.startThread()
    }

    lateinit var rlHeart: RelativeLayout
    lateinit var tvHeart: TextView
    /**
     * After the base class builds the tree layer for a map, the UI layer is reset so the bubbles
     * match that map.
     */
    override fun initTreeTileView(mapIdx: Int, layer: TileLayer?) {
        super.initTreeTileView(mapIdx, layer)
        initUIView()
    }

    /**
     * The base update runs first, then the habit rows are rebuilt.
     */
    override fun updateView() {
        super.updateView()
        updateItemList()
    }

    /**
     * Rebuilds the whole list on each call: all rows are removed and one is inflated per habit,
     * with title, count, short date, cycle text and a check icon that is on when isCycle holds for
     * today. Tapping a row opens HistoryActivity for that habit with request code 0.
     */
    private fun updateItemList() {
        binding.llContent.removeAllViews()
        val context: Context = this@MainActivity
        val habits = DB.getHabit(context).select()
        habits.forEach habit@ { habit ->
            val title = habit.title?:""
            val idx = habit.idx?:-1
            val view = layoutInflater.inflate(R.layout.adapter_main_item, binding.llContent, false)
            val rlContainer = view.findViewById<RelativeLayout>(R.id.rlContainer)
            val tvDate = view.findViewById<TextView>(R.id.tvDate)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val tvCount = view.findViewById<TextView>(R.id.tvCount)
            val ivCheck = view.findViewById<ImageView>(R.id.ivCheck)
            val tvCycle = view.findViewById<TextView>(R.id.tvCycle)
            val llCountContainer = view.findViewById<LinearLayout>(R.id.llCountContainer)

            val calendar = Calendar.getInstance()
            tvTitle.text = title
            tvCount.text = "${habit.habit_count?:0}"
            habit.date?.let { date ->
                val dateText = DateFormat.getDateInstance(DateFormat.SHORT).format(BaseDBHelper.stringToCalendar(date).time)
                tvDate.text = dateText
            }

            // A cycle text longer than 13 characters has each ", " turned into a line break; a
            // text such as "Mon, Wed, Fri" (13) stays on one line, while "Mon, Wed, Fri, Sun"
            // splits into four.
            val cycleCount = AlarmController.weekValueToCount(habit.cycle_week?:0)
            val dayCount = DB.getCycleDay(context).select(CycleDayColumns.KEY_HABIT_IDX + "=${idx}").size
            var cycleDisplayText = AlarmController.toDisplayCycleText(context, cycleCount, dayCount)
            if (cycleDisplayText.length > 13) {
                cycleDisplayText = cycleDisplayText.replace(", ", "\n")
            }
            tvCycle.text = cycleDisplayText

            ivCheck.setImageDrawable(
                    if (DB.getHabit(context).isCycle(context, idx, calendar)) {
                        ContextCompat.getDrawable(context, R.drawable.ic_check_sm_on)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.ic_check_sm_off)
                    }
            )

            view.setOnClickListener {
                val intent = Intent(this@MainActivity, HistoryActivity::class.java)
                intent.putExtra(HabitColumns.KEY_IDX, habit.idx)
                startActivityForResult(intent, 0)
            }

            // Row backgrounds are tinted only when they are GradientDrawables; other backgrounds
            // are left as they are.
            themeData?.let { it ->
                (rlContainer.background as? GradientDrawable)?.setColor(it.skyColor)
                (llCountContainer.background as? GradientDrawable)?.setColor(it.landColor)
                tvDate.setTextColor(it.textColor)
                tvTitle.setTextColor(it.textColor)
                tvCount.setTextColor(it.skyColor)
                tvCycle.setTextColor(it.textColor)
                ivCheck.setColorFilter(it.skyColor)
            }
            binding.llContent.addView(view)
        }
    }

    companion object {
        private const val KEY_FIRST = "first"
        /**
         * Reads the flag, then writes false on every call, so only the very first call ever
         * returns true and every later call returns false.
         */
        fun checkFirst(context: Context): Boolean {
            val isFirst = getSharedPreferences(context).getBoolean(KEY_FIRST, true)
            getSharedPreferences(context).edit().putBoolean(KEY_FIRST, false).apply()
            return isFirst
        }

        private fun getSharedPreferences(context: Context): SharedPreferences {
            // Private preferences file that holds only the first-launch flag.
            return context.getSharedPreferences("pref_first", MODE_PRIVATE)
        }
    }
}
