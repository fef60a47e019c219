/*
 * Shows the player's lands as a horizontal carousel in `mpForest`, where each land is a bitmap and
 * one extra "for sale" image sits at the end. Once the view has its size, `updateLandImages`
 * renders each stored map row through the tile layer with that map's theme. It then appends a
 * washed-out default map with the next price drawn on it. Drags move `mpForest.targetOrder`. On
 * release the view snaps, and a short tap opens the chosen map while a quick swipe flips one land.
 * Picking the for-sale slot asks to buy it; a purchase inserts a map row and a negative heart
 * point row, then rebuilds the images. The carousel and heart point threads run only between
 * `onResume` and `onPause`.
 */
package com.dalrozo.treeofhabit

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.dalrozo.editlibrary.MathPointUtil
import com.dalrozo.treeofhabit.controllers.HeartPointController
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.NON_STORE_ITEM
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HeartPointColumns
import com.dalrozo.treeofhabit.databases.MapColumns
import com.dalrozo.treeofhabit.databinding.ActivityNavigationWorldBinding
import com.dalrozo.treeofhabit.views.TileWorldMapData
import java.util.Calendar

class NavigationWorldActivity: BaseTileActivity() {

    lateinit var binding: ActivityNavigationWorldBinding

    /**
     * Rendered images of owned maps, in the same order as `mapColumnsList`. `updateLandImages`
     * reuses an entry by index instead of capturing again. The field stays null until the first
     * build, and that null marks the first build.
     */
    private var landImageList: Array<Bitmap?>? = null

    /**
     * `prevTouch` is the previous event's point and gives the drag delta. `downTouch` is where the
     * gesture began and is used to tell taps from flips.
     */
    var prevTouch: PointF? = null
    var downTouch: PointF? = null

    var tileWorldMapData = TileWorldMapData()
    var heartPointController = HeartPointController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNavigationWorldBinding.inflate(layoutInflater)
        setContentView(binding.root)
        heartPointController.initHeartPoint(this, findViewById<RelativeLayout>(R.id.rlHeart))

        tileWorldMapData.initTile()

        habitLayerController.initTileLayerView(tileWorldMapData)

        val activity = this

        with (binding) {
            ivBack.setOnClickListener { activity.onBackPressed() }

            rlPrice.visibility = View.INVISIBLE

            // Width and height are zero before layout, so image building waits for the first
            // layout pass. The listener removes itself so it runs only once.
            mpForest.viewTreeObserver.addOnGlobalLayoutListener(
                object: ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mpForest.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        activity.initTileWorldViewPosition(
                            activity.tileWorldMapData,
                            mpForest.width,
                            mpForest.height
                        )
                    }
                }
            )

            ivLeft.setOnClickListener { activity.prevLand() }

            ivRight.setOnClickListener { activity.nextLand() }

            rlMapSelect.setOnClickListener { activity.clickMap() }
        }

        //#### Load theme
        loadTheme()
    }

    private fun prevLand() {
        binding.mpForest.targetOrder--
    }

    private fun nextLand() {
        binding.mpForest.targetOrder++
    }

    private fun clickMap() {
        // `targetOrder` is a float, and `toInt` truncates it. Indices below the map count are
        // owned maps. An index equal to the count is the appended for-sale image.
        val target = binding.mpForest.targetOrder.toInt()
        val context = this
        if (target < DB.getMap(context).select().size) {
            val map = mapColumnsList.getOrNull(target) ?: return
            map.idx?.let {
                MapSharedPreferences.setMapIdx(context, it)
                val intent = Intent(context, MainActivity::class.java)
                // With `CLEAR_TOP`, an existing `MainActivity` in the task is brought forward and
                // the activities above it are finished, so it reopens on the newly saved map
                // index.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            return
        }

        AlertDialog.Builder(context)
            .setMessage(R.string.dialog_buy_land)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                buyLand()
            }.show()
    }

    private fun buyLand() {
        // The price is read before the insert, so it reflects the count before buying. With 2 maps
        // this is 30000.
        val price = nextLandPrice
        val nowDateStr = BaseDBHelper.calendarToString(Calendar.getInstance())
        val activity = this
        // The purchase writes are the lambda handed to `checkAndBuyItem` together with the price.
        ItemController.checkAndBuyItem(context = this, price = price) {
            val context = activity
            DB.getMap(context).also {
                val values = ContentValues()
                values.put(MapColumns.KEY_THEME_ID, activity.emptyMapThemeId())
                values.put(MapColumns.KEY_REGISTRATION, nowDateStr)
                it.insert(values = values)
            }

            DB.getHeartPoint(context).also {
                val values = ContentValues()
                // Spending is stored as a negative point entry, so 30000 becomes -30000. Zero or
                // negative prices are stored unchanged.
                val negativePrice = if (price > 0) price * -1 else price
                values.put(HeartPointColumns.KEY_ITEM_IDX, NON_STORE_ITEM.LAND.itemIdx)
                values.put(HeartPointColumns.KEY_POINT, negativePrice)
                values.put(HeartPointColumns.KEY_DATE, nowDateStr)
                it.insert(values)
            }
            // Existing images are reused by index. Only the new map is captured, and the for-sale
            // image is redrawn with the now higher price.
            activity.updateLandImages(
                activity.binding.mpForest.width,
                activity.binding.mpForest.height
            )
            activity.heartPointController.displayHeartPoint(context, bAnimation = true)
        }
    }

    override fun onResume() {
        super.onResume()
        // These threads are started here and stopped in `onPause`, so they never run while the
        // screen is hidden.
        binding.mpForest.startThread()

        heartPointController.startThread()

        binding.mpForest.updateView()
    }

    override fun onPause() {
        super.onPause()
        binding.mpForest.stopThread()
        heartPointController.stopThread()
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // A null theme still gets the base update but changes no colours here.
        themeData ?: return

        initTiles(themeData.tileData)

        binding.mpForest.backgroundPaint.color = themeData.landColor
        binding.mpForest.updateView()

        binding.ivChk.setColorFilter(themeData.textColor)
        binding.ivChkShadow.setColorFilter(themeData.textColor)

        binding.rlMapSelect.background = tintDrawable(binding.rlMapSelect.background, themeData.skyColor)
        binding.ivMapSelectShadow.setColorFilter(themeData.skyColor)

        binding.ivBack.setColorFilter(themeData.skyColor)

        setStatusBarBackgroundColor(themeData.landColor)
    }

    override fun getDefaultMapIdx(): Int {
        return -1
    }

    /**
     * `initTiles` and `initTreeTileView` reconfigure the activity's shared tile layer before
     * drawing. The layer is left holding the last captured map's state. A null map draws with
     * index -1 and the default theme.
     */
    private fun captureMapImage(mapColumns: MapColumns?, viewWidth: Int, viewHeight: Int): Bitmap {
        val outputBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        // A missing theme, or no map at all, falls back to a default `ThemeData`.
        val themeId = mapColumns?.themeId ?: emptyMapThemeId()
        val themeData = ThemeController.findThemeDataByThemeId(
            context = this,
            themeId = themeId
        ) ?: ThemeData()
        initTiles(themeData)
        initTreeTileView(mapColumns?.idx ?: -1)
        habitLayerController.draw(canvas)
        return outputBitmap
    }

    private fun emptyMapThemeId(): String {
        return ThemeData().key
    }

    /**
     * The price view is invisible but still laid out. The listener waits for a layout pass so the
     * measured size is valid before the view is drawn into a bitmap. The price is pasted centred
     * horizontally and at 47% of the height, over the given image. This happens after the caller
     * has already returned that image, so `updateView` refreshes the carousel. The listener
     * removes itself so each image gets one overlay.
     */
    private fun applyPriceImageViewBitmap (outputBitmap: Bitmap, price: Int) {
        with(binding) {
            tvPrice.text = price.toString()
            rlPrice.requestLayout()
            rlPrice.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    val priceBitmap = Bitmap.createBitmap(
                        rlPrice.measuredWidth,
                        rlPrice.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    val priceBitmapCanvas = Canvas(priceBitmap)

                    rlPrice.draw(priceBitmapCanvas)

                    val outputCanvas = Canvas(outputBitmap)

                    outputCanvas.drawBitmap(
                        priceBitmap,
                        outputCanvas.width * 0.5f - priceBitmap.width * 0.5f,
                        outputCanvas.height * 0.47f - priceBitmap.height * 0.5f,
                        Paint()
                    )

                    rlPrice.removeOnLayoutChangeListener(this)

                    binding.mpForest.updateView()
                }
            })
        }
    }

    /**
     * Builds the for-sale slot: the default empty map, lightened with a half-transparent white
     * copy of its own shape, then given a price label.
     */
    private fun sellingMapImage(viewWidth: Int, viewHeight: Int, price: Int = nextLandPrice): Bitmap {
        val outputBitmap = captureMapImage(null, viewWidth, viewHeight)
        val outputCanvas = Canvas(outputBitmap)

        val maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val maskCanvas = Canvas(maskBitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        paint.color = Color.WHITE
        // The map is copied into the mask first, so the `SRC_IN` fill below paints white only
        // where the map has opaque pixels. This gives a white silhouette.
        maskCanvas.drawBitmap(outputBitmap, 0f, 0f, Paint())
        maskCanvas.drawPaint(paint)

        val alphaPaint = Paint()
        // 127 of 255 is about half opacity, so the map shows through the white wash.
        alphaPaint.alpha = 127
        outputCanvas.drawBitmap(maskBitmap, 0f, 0f, alphaPaint)

        applyPriceImageViewBitmap(outputBitmap, price)

        return outputBitmap
    }

    private val nextLandPrice: Int
        get() {
            // The price is 10000 plus 10000 per owned map. With 0 maps it is 10000, and with 3
            // maps it is 40000.
            return 10000 + 10000 * DB.getMap(this).select().size
        }

    override fun initTileWorldViewPosition(tileWorldMapData: TileWorldMapData, viewWidth: Int, viewHeight: Int) {
        super.initTileWorldViewPosition(tileWorldMapData, viewWidth, viewHeight)

        updateLandImages(viewWidth, viewHeight)
    }

    private val mapColumnsList: ArrayList<MapColumns>
        get() = DB.getMap(this).select()

    private fun updateLandImages(viewWidth: Int, viewHeight: Int) {
        val prevLandImageList = landImageList

        // This local list feeds the carousel and includes the for-sale image. The `landImageList`
        // field holds only owned maps.
        val landImageList = ArrayList<Bitmap>()
        val mapColumnsList = this.mapColumnsList
        this.landImageList = Array(mapColumnsList.size) { null }
        mapColumnsList.forEachIndexed { index, mapColumns ->
            val landImage = prevLandImageList?.getOrNull(index) ?: captureMapImage(mapColumns, viewWidth, viewHeight)
            this.landImageList?.set(index, landImage)
            landImageList.add(landImage)
        }

        landImageList.add(sellingMapImage(viewWidth, viewHeight))

        binding.mpForest.mapImageList = landImageList

        // On the first build only, the carousel is placed on the map saved in preferences. Setting
        // both orders to the same index starts it there. Later rebuilds keep the user's position.
        if (prevLandImageList == null) {
            this.mapColumnsList.forEachIndexed { index, mapColumns ->
                mapColumns.idx?.let {
                    if (MapSharedPreferences.getMapIdx(this) == it) {
                        binding.mpForest.targetOrder = index.toFloat()
                        binding.mpForest.positionOrder = index.toFloat()
                    }
                }
            }
        }

        Log.i("##", "mbs_target_order_next : " + binding.mpForest.positionOrder)
        binding.mpForest.updateView()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch marks the carousel as being dragged, and only `ACTION_UP` clears the flag.
        binding.mpForest.touchMoving = true
        event?.let {
            val nowTouch = PointF(it.x, it.y)
            when(it.action) {
                MotionEvent.ACTION_MOVE -> {
                    prevTouch?.let {
                        // The horizontal move is taken as a fraction of the view width. Going from
                        // x=300 to x=200 on a 1000-pixel view adds 0.1. Dragging left therefore
                        // moves toward later lands.
                        val diffX = (it.x - nowTouch.x) / binding.mpForest.width
                        binding.mpForest.targetOrder += diffX
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    downTouch = nowTouch
                }
                MotionEvent.ACTION_UP -> {
                    binding.mpForest.snap()
                    binding.mpForest.touchMoving = false
                }
            }
            prevTouch = nowTouch

            // The gesture is classified only after `snap` has run. `prevTouch` is cleared so the
            // next gesture's first move doesn't jump from this one's last point.
            if (event.action == MotionEvent.ACTION_UP) {
                downTouch?.let {
                    actionTouchUp(event, it, nowTouch)
                }

                prevTouch = null
            }
        }

        super.onTouchEvent(event)

        return true
    }

    private fun actionTouchUp(event: MotionEvent, downTouch: PointF, upTouch: PointF) {
        val durationTime = event.eventTime - event.downTime
        val distance = MathPointUtil.distance(downTouch, upTouch)
        // Times are in milliseconds and distances in pixels. Under 70 ms and 10 px counts as a
        // tap. Under 150 ms with 100 to 499 px counts as a flip, and anything else is left to the
        // snap.
        if (durationTime < 70 && distance < 10) {
            clickMap()
        } else if (durationTime < 150 && distance>=100 && distance<500) {
            actionFlip(downTouch, upTouch)
        }
    }

    private fun actionFlip(downTouch: PointF, upTouch: PointF) {
        // A finger moving right shows the previous land, and moving left or straight down shows
        // the next one.
        if (downTouch.x < upTouch.x) {
            prevLand()
        } else {
            nextLand()
        }
    }
}
