/*
 * Sets up and drives a fixed 5×5 tile world: a ForestWorld view with layers from
 * HabitLayerController, a tree layer filled from stored grow-map rows, a tile layer built from the
 * theme, and an optional sticker canvas. initWorld wires the view, layers, theme colours and touch
 * callbacks, then calls updateView, which onResume also calls to rebuild trees and stickers from
 * storage and start a delayed animation. Touch callbacks share focusTilePoint: focus sets it,
 * dragging moves the focused tree to an empty tile and writes its new position to the database,
 * and unfocus clears it. Sticker edits are written back to the sticker table from their callbacks.
 */
package com.dalrozo.treeofhabit

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import com.dalrozo.editlibrary.display.DisplayObject
import com.dalrozo.editlibrary.display.InteractiveGroup
import com.dalrozo.editlibrary.display.InteractiveObject
import com.dalrozo.treeofhabit.components.HGridView
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ImageData
import com.dalrozo.treeofhabit.controllers.StickerController
import com.dalrozo.treeofhabit.controllers.StickerData
import com.dalrozo.treeofhabit.controllers.TreeData
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databases.GrowTreeMapDBHelper
import com.dalrozo.treeofhabit.views.AniSet
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.EditStickerView
import com.dalrozo.treeofhabit.views.ForestWorld
import com.dalrozo.treeofhabit.views.InteractionTileView
import com.dalrozo.treeofhabit.views.TileWorldMapData
import com.dalrozo.treeofhabit.views.layers.CaptureTileLayer
import com.dalrozo.treeofhabit.views.layers.TileLayer
import java.util.Calendar
import kotlin.math.min

open class BaseTileActivity: BaseActivity() {

    /**
     * Assigned only in initWorld and null until then, so before that call the theme update,
     * invalidation and start animation do nothing.
     */
    private var itvContent: ForestWorld? = null
    var treeAnimationController: TreeAnimationController? = null
    /**
     * Tree-layer tile that holds the focused item; set only when focus lands on an occupied tile,
     * moved along with a dragged tree, and cleared on unfocus.
     */
    private var focusTilePoint: Point? = null

    /**
     * Replaced by a fresh instance in initWorld, so layers are only available after that call.
     */
    var habitLayerController: HabitLayerController = HabitLayerController()

    /**
     * itvContent must be set and the layers created before initInteraction, because it reads the
     * TREE layer and dereferences itvContent with !!; updateView runs last so the grid and layers
     * already exist.
     */
    open fun initWorld(content: ForestWorld) {
        itvContent = content
        content.initTile(defaultWidthCount, defaultHeightCount)

        habitLayerController = HabitLayerController().apply {
            initTileLayerView(content)
        }

        themeData.let {

            content.skyColor = it.skyColor
            content.landColor = it.landColor

        }

        initInteraction(content)

        updateView()
        content.invalidate()
    }

    /**
     * statusNaviScale is 0, so the usable height is the full view height. Example: a 1080×1920
     * view, 5 tiles across of size 216 gives 1080 / 5 / 216 = 1.0. The start point is the view
     * centre, raised by the default tile image height times the scale (height 100 gives y = 960 −
     * 100 = 860), or left at the centre if that image is missing.
     */
    open fun initTileWorldViewPosition(tileWorldMapData: TileWorldMapData, viewWidth: Int, viewHeight: Int) {
        val statusNaviScale = 0.0f
        val statusNaviBarHeight = (viewHeight - statusNaviScale).toInt()
        val scaleSize = min(viewWidth, statusNaviBarHeight) / tileWorldMapData.tileWidthCount.toFloat() / tileWorldMapData.tileWidthSize
        tileWorldMapData.scale = scaleSize
        tileWorldMapData.startPosition = PointF(viewWidth/2.0f, viewHeight/2.0f).let {
            val imageData = ImageController.getImageData("tile_default.png")
            if(imageData != null) {
                val tileToPos = imageData.height * scaleSize
                PointF(it.x, it.y - tileToPos)
            }
            else {
                it
            }
        }
    }

    /**
     * Nothing happens unless a theme is given and the world view exists; the tile layer is then
     * rebuilt from the theme's tile data and the view redrawn.
     */
    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)

        themeData?.let {
            itvContent?.let {
                it.landColor = themeData.landColor
                it.skyColor = themeData.skyColor
                initTiles(themeData.tileData)
                it.doDrawView()
                it.updateView()
            }
        }
    }

    open fun initTiles(themeData: ThemeData) {
        initTiles(themeData.tileData)
    }

    /**
     * Uses the given layer, or the controller's TILE layer when none is passed; a CaptureTileLayer
     * gets its captured bitmap passed through applyShadow.
     */
    open fun initTiles(tileData: TileData, layer: TileLayer? = null) {
        val imageLayer = layer ?: habitLayerController.getLayer(HabitLayerController.LayerType.TILE)
        imageLayer?.let {

            TreeDataController.initTiles(it, defaultWidthCount, defaultHeightCount, tileData)

            (it as? CaptureTileLayer)?.let {
                it.lockCapture {
                    applyShadow(it)
                }
            }
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size: the source's alpha mask is drawn first with
     * an outer blur in translucent black, then the source on top, so a soft shadow rings the
     * opaque pixels while they stay unchanged.
     */
    private fun applyShadow(bm: Bitmap): Bitmap {
        var shadowSize = 20.0f
        val blurMaskFilter = BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.OUTER)
        val resultBitmap = Bitmap.createBitmap(bm.width, bm.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        val shadowPaint = Paint()

        shadowPaint.reset()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = Color.parseColor("#22000000")
        shadowPaint.maskFilter = blurMaskFilter
        shadowPaint.isFilterBitmap = true

        canvas.drawBitmap(bm.extractAlpha(), Matrix(), shadowPaint)
        canvas.drawBitmap(bm, Matrix(), Paint())

        return resultBitmap
    }

    /**
     * Rebuilds trees and stickers from storage on every resume, so changes made while the screen
     * was hidden show up.
     */
    override fun onResume() {
        super.onResume()

        updateView()
    }

    /**
     * Trees first, then stickers, then the start animation after 400 ms so the freshly placed
     * items exist when it runs.
     */
    open fun updateView() {
        initTreeTileView(getDefaultMapIdx())
        initSticker()
        playStartAnimation(400L)
    }

    open fun getDefaultMapIdx(): Int = MapSharedPreferences.getMapIdx(this)

    open fun initTreeTileView(mapIdx: Int = 1) {
        initTreeTileView(mapIdx, habitLayerController.getLayer(HabitLayerController.LayerType.TREE))
    }

    /**
     * Resets the layer to the 5×5 grid, then places one item per stored row of the map; a row with
     * a null tile coordinate goes to 0, and a row with no tree id, no tree data or no image is
     * skipped.
     */
    open fun initTreeTileView(mapIdx: Int = 1, layer: TileLayer?) {
        val imageLayer = layer ?: habitLayerController.getLayer(HabitLayerController.LayerType.TREE)
        imageLayer?.initTileLayer(defaultWidthCount, defaultHeightCount)

        // 트리맵 목록 가져오기
        GrowMapController.instance.getTreeList(this, mapIdx).forEach {

            val tileX = it.tileX ?: 0
            val tileY = it.tileY ?: 0

            val treeData = it.treeId?.let { treeId -> TreeDataController.getTreeData(this, treeId) }
            if(treeData != null) {
                val treeImageKey = TreeDataController.findTreeDataImageKey(treeData, it)
                val imageData = ImageController.getImageData(treeImageKey)

                if(imageData != null) {
                    val displayItem = createDisplayItem(imageData, it, tileX, tileY)
                    imageLayer?.setDisplayItem(tileX, tileY, displayItem)
                }
            }
        }

        itvContent?.invalidate()
    }

    /**
     * The tag holds the grow-map row idx as a string, which ties the item back to its database
     * row.
     */
    open fun createDisplayItem(imageData: ImageData, growTreeMapColumns: GrowTreeMapColumns, tileX: Int, tileY: Int): DisplayItem {

        return DisplayItem(imageData).apply {
            tag = growTreeMapColumns.idx.toString()
        }
    }

    /**
     * A missing row gives an empty tree id; the update only runs when tree data is found for that
     * id.
     */
    open fun updateGrowTreeNextPointTime(growTreeMapColumns: GrowTreeMapColumns?) {
        val treeId = growTreeMapColumns?.treeId ?: ""
        val treeData = TreeDataController.getTreeData(this, treeId)
        if(treeData != null) {
            updateGrowTreeNextPointTime(growTreeMapColumns, treeData)
        }
    }

    /**
     * Sets heart_date to now plus treeData.time seconds on the row with this idx; for example a
     * time of 3600 stores a moment one hour ahead.
     */
    open fun updateGrowTreeNextPointTime(growTreeMapColumns: GrowTreeMapColumns?, treeData: TreeData) {

        growTreeMapColumns?.let {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.SECOND, treeData.time)

            val growTreeMapDBHelper = DB.getGrowTreeMap(this)

            val values = ContentValues()
            values.put("heart_date", BaseDBHelper.calendarToString(calendar))

            val whereString = "idx=${growTreeMapColumns.idx}"
            growTreeMapDBHelper.update(values, whereString)
        }
    }

    /**
     * Posted to the main looper, so the animation runs on the UI thread after the delay.
     */
    open fun playStartAnimation(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            playStartAnimation()
        }, delay)
    }

    /**
     * Plays the select animation on every occupied tile of the tree layer.
     */
    open fun playStartAnimation() {
        habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.let { layer ->
            itvContent?.let { content ->
                for(w in 0 until layer.widthCount) {
                    for(h in 0 until layer.heightCount) {
                        layer.getDisplayItem(w, h)?.let {
                            AniSet.playSelectAnimation(content, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties every tile of the BACK_UI layer, removing the guide markers drawn by
     * updateTakeGuide.
     */
    fun clearTakeGuide() {
        habitLayerController.getLayer(HabitLayerController.LayerType.BACK_UI)?.let {
            for(w in 0 until it.widthCount) {
                for(h in 0 until it.heightCount) {
                    it.setDisplayItem(w, h, null)
                }
            }
        }
    }

    /**
     * Marks each tree-layer tile on the BACK_UI layer: an empty tile gets the take_ok image, an
     * occupied one take_no. A tile whose image is missing keeps whatever it held before.
     */
    fun updateTakeGuide() {
        val takeNoItem = ImageController.getImageData("take_no.png")
        val takeOkItem = ImageController.getImageData("take_ok.png")

        habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.let {
            for(w in 0 until it.widthCount) {
                for(h in 0 until it.heightCount) {
                    val display = if(it.getDisplayItem(w, h) == null) takeOkItem else takeNoItem

                    display?.let {
                        habitLayerController.setTileItem(HabitLayerController.LayerType.BACK_UI, w, h, DisplayItem(it))
                    }
                }
            }
        }

        itvContent?.updateView()
    }

    /**
     * Clears the sticker group and re-adds each sticker of the current map whose image and bitmap
     * are loaded; stickers without them are left out.
     */
    open fun initSticker() {
        (getEditStickerView())?.let { editStickerView ->
            editStickerView.interactiveGroup?.removeAllDisplay()

            StickerController.getStickerList(this, getDefaultMapIdx()).forEach {
                // TODO: Shop 에서 로딩이 아직 안된상태라면, 문제 될 수 있음.
                ImageController.getImageData(it.itemId)?.let { imageData ->
                    imageData.bitmap?.let { bitmap ->
                        editStickerView.addDisplay(buildStickerDisplayObject(bitmap, it))
                        editStickerView.invalidate()
                    }
                }
            }
        }
    }

    // 스티커 인터레디브 객체를 가져 옴
    open fun getInteractiveGroup(): InteractiveGroup? {
        return getEditStickerView()?.interactiveGroup
    }

    // 스티커이미지, 스티커 아이디 값 이용해 인터레디브 객체 엮어주기
    open fun buildStickerDisplayObject(bitmap: Bitmap, stickerData: StickerData): DisplayObject {

        // callbackBeforeDraw runs once: it treats the stored x and y as fractions of the canvas
        // size (x 0.5 on an 800-pixel width becomes 400), then clears itself so later draws do not
        // scale again.
        return InteractiveObject(bitmap).apply {
            setDisplayData(stickerData)
            callbackBeforeDraw = {
                x *= it.width
                y *= it.height

                callbackBeforeDraw = null
            }
            tag = stickerData.idx.toString()
            // Each finished touch saves every sticker's state; removal deletes the row and reloads
            // the view; property changes redraw the item grid and save.
            callbackTouchUp = { _, _ ->
                writeStickerDataList()
            }
            callbackRemoveDisplay = {
                removeSticker(it)
                updateView()
            }
            callbackUpdateProperties = {
                findViewById<HGridView>(R.id.gvItems)?.invalidate()
                writeStickerDataList()
            }
        }
    }

    /**
     * Deletes the sticker row whose idx equals the object's tag, then drops the object from the
     * group.
     */
    open fun removeSticker(sticker: DisplayObject) {
        DB.getSticker(this).delete("idx=${sticker.tag}")
        getInteractiveGroup()?.removeDisplay(sticker)
    }

    fun removeAllSticker() {
        getInteractiveGroup()?.let {
            // Always removes index 0, so the loop ends only because each removeSticker call
            // shrinks the group.
            while(it.size() > 0) {
                removeSticker(it.getDisplay(0))
            }
        }

        getInteractiveGroup()?.focus = null
        updateView()
    }

    // 스티커 데이터베이스에 씀
    private fun writeStickerDataList() {
        (getEditStickerView())?.let {
            (it.interactiveGroup)?.let { interactiveGroup ->
                getEditStickerView()?.let { editStickerView ->

                    val mapIdx = MapSharedPreferences.getMapIdx(this)
                    // Writes each sticker with its current index, the canvas width and height, and
                    // the current map index.
                    for (i in 0 until editStickerView.size()) {
                        StickerController.updateSticker(this, editStickerView.getDisplay(i), i,
                            interactiveGroup.canvasWidth, interactiveGroup.canvasHeight,
                            mapIdx
                        )
                    }
                }
            }
        }
    }

    // 스티커 추가
    fun addSticker(stickerId: String) {
        val mapIdx = MapSharedPreferences.getMapIdx(this)

        // The sticker is stored and the view reloaded only when checkSticker accepts the id.
        if(StickerController.checkSticker(this, stickerId)) {
            StickerController.addSticker(this, stickerId, mapIdx)
            updateView()
        }
    }

    /**
     * Returns null here, so every sticker method is a no-op unless a subclass supplies the view.
     */
    open fun getEditStickerView(): EditStickerView? {
        return null
    }

    open fun onCallbackTileMove(tilePoint: Point) {

    }

    open fun onCallbackClick(point: Point) {
        treeAnimationController?.playClick(point)
    }

    /**
     * Focus is taken only on a tile that holds a tree; it plays the focus animation and shows
     * where the tree can be moved.
     */
    open fun onCallbackFocus(tilePoint: Point) {
        if(getDisplayItem(tilePoint) != null) {
            focusTilePoint = tilePoint
            treeAnimationController?.playFocus(tilePoint)

            updateTakeGuide()
        }
    }

    fun getDisplayItem(tilePoint: Point): DisplayItem? {
        return habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.getDisplayItem(tilePoint.x, tilePoint.y)
    }

    /**
     * Always clears the focus and the move guide, whatever tile is reported.
     */
    open fun onCallbackUnFocus(point: Point) {
        treeAnimationController?.playUnFocus(point)
        focusTilePoint = null

        clearTakeGuide()
    }

    /**
     * Moves only when something is focused, the target tile is empty and differs from the focused
     * one. Example: focus (1,2), drag to empty (3,2): the item moves, the row at (1,2) is
     * rewritten to (3,2), and focus follows to (3,2). changeDisplayPosition must run before
     * focusTilePoint changes, since it looks the row up by the old tile.
     */
    open fun onCallbackTouchTileMove(moveTilePoint: Point) {
        habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.let {
            if(focusTilePoint != null &&
                it.getDisplayItem(moveTilePoint.x, moveTilePoint.y) == null &&
                (moveTilePoint.x != focusTilePoint!!.x || moveTilePoint.y != focusTilePoint!!.y)) {

                val fromItem = it.getDisplayItem(focusTilePoint!!.x, focusTilePoint!!.y)
                if(fromItem != null) {
                    it.setDisplayItem(moveTilePoint.x, moveTilePoint.y, fromItem)
                    it.setDisplayItem(focusTilePoint!!.x, focusTilePoint!!.y, null)

                    changeDisplayPosition(focusTilePoint!!, moveTilePoint)
                    focusTilePoint = moveTilePoint

                    itvContent?.updateView()
                }
            }
        }
    }

    /**
     * Callbacks are set only if the TREE layer exists; each forwards to an open method that
     * subclasses can override.
     */
    private fun initInteraction(content: InteractionTileView) {
        habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.let {
            treeAnimationController = TreeAnimationController(itvContent!!, it)

            content.callbackClick = {
                onCallbackClick(it)
            }

            content.callbackFocus = {

                onCallbackFocus(it)
            }

            content.callbackUnFocus = {
                onCallbackUnFocus(it)
            }

            content.callbackFocusTileMove = {
                onCallbackTouchTileMove(it)
            }

            content.callbackTileMove = {
                onCallbackTileMove(it)
            }
        }

    }

    private fun changeDisplayPosition(start: Point, end: Point) {
        // The row is found by its old tile position on the shown map, so this must run before
        // anything else writes the new position for this tree. Only the first matching row is moved.
        val columns = getDB().select("tile_x=${start.x} AND tile_y=${start.y} AND map_idx=${getDefaultMapIdx()}").firstOrNull()

        if(columns != null) {
            // Only tile_x and tile_y change; the other columns are written back with the values
            // just read, and the row is targeted by its idx.
            val values: ContentValues = ContentValues().apply {
                put("damage", columns.damage)
                put("date", columns.date)
                put("grow_point", columns.growPoint)
                put("tile_x", end.x)
                put("tile_y", end.y)
                put("tree_id", columns.treeId)
            }

            DB.getGrowTreeMap(this).update(values, "idx=${columns.idx}")
        }
    }

    fun getDB(): GrowTreeMapDBHelper {
        return DB.getGrowTreeMap(this)
    }

    /**
     * The grid size is fixed at 5×5 and is used for the tile, tree and guide layers alike.
     */
    val defaultWidthCount: Int
        get() = 5

    val defaultHeightCount: Int
        get() = 5
}
