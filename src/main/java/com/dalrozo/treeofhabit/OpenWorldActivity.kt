/*
 * Runs an editor screen for the tile world: it pairs the world view with a sticker editing view
 * and a paged grid whose items come from one of three categories picked in a nav bar. Choosing a
 * category rebuilds the grid adapter and recolors the nav icons, and a theme change reapplies
 * colors by running that same selection setter again. Planting a tree adds a grow-map row at the
 * first empty tile, links the collection row to it, and grows the new tree's display item from
 * scale 0 to 1. Tapping a fully grown tree offers to move it back to the collection.
 */
package com.dalrozo.treeofhabit

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.daimajia.easing.BaseEasingMethod
import com.daimajia.easing.Glider
import com.daimajia.easing.Skill
import com.dalrozo.treeofhabit.controllers.GrowMapController
import com.dalrozo.treeofhabit.controllers.HabitLayerController
import com.dalrozo.treeofhabit.controllers.ImageData
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.CollectionTreeDBHelper
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.GrowTreeMapColumns
import com.dalrozo.treeofhabit.databinding.ActivityOpenWorldBinding
import com.dalrozo.treeofhabit.views.DisplayItem
import com.dalrozo.treeofhabit.views.EditStickerView

import java.util.Calendar

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class OpenWorldActivity : BaseTileActivity() {
  var categoryItem: ICategory? = null
  lateinit var categoryList: Array<ICategory>
  lateinit var binding: ActivityOpenWorldBinding
  private var adapter: ListAdapter? = null
  private var itemPage = 0
  /**
   * Every assignment runs this setter, even one that repeats the current value. It recolors each
   * nav icon and replaces the grid adapter. It needs categoryList and binding to be set, and the
   * nav bar must hold one child per category in the same order, because getChildAt(index) uses the
   * category index.
   */
  var selectCategoryIndex: Int = 0
    get() = field
    set(value) {
      field = value
      categoryList.forEachIndexed { index, _ ->
        val view = binding.llCategoryNav.getChildAt(index).findViewById<View>(R.id.ivImage)
        val td = themeData
        // With no theme data loaded, the nav colors are left as they are.
        if (td != null) {
          val imageView = view as ImageView
          imageView.setColorFilter(td.landColor)
          val bg = imageView.background
          // Only a GradientDrawable background gets recolored; any other background type gives
          // null, and the setColor call below is skipped.
          val bgDrawable: GradientDrawable? = when (bg) {
            is GradientDrawable -> bg
            else -> null
          }
          var secondColor = td.secondColor
          // The selected icon takes the sky color and the rest take the second color. With index 1
          // selected, icons 0 and 2 get secondColor.
          if (index == selectCategoryIndex) {
            secondColor = td.skyColor
          }
          bgDrawable?.setColor(secondColor)
        }
      }

      categoryItem = categoryList[selectCategoryIndex]
      categoryItem?.let {
        adapter = it.createAdapter()
        binding.gvItems.adapter = adapter

        it.updateView()
        binding.gvItems.invalidate()
      }
    }
  var widthCount = 5
  var heightCount = 5
  /**
   * Grow-map idx of a tree that was just planted. createDisplayItem reads it once to start that
   * item at scale 0, then clears it.
   */
  private var bornTreeIdx: Int? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityOpenWorldBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Clearing first makes nav child positions match categoryList indices, which the selection
    // setter relies on.
    binding.llCategoryNav.removeAllViews()

    // The array order sets each category's index, so index 0, chosen below, is CategoryEditTree.
    categoryList = arrayOf(CategoryEditTree(this), CategorySticker(this), CategoryTheme(this))
    categoryList.forEachIndexed { index, category ->
      val view = layoutInflater.inflate(
        R.layout.adapter_nav,
        binding.llCategoryNav,
        false
      )

      val iv = view.findViewById<ImageView>(R.id.ivImage)
      iv.setImageDrawable(ContextCompat.getDrawable(this, category.getIconResId()))
      view.setOnClickListener {
        selectCategoryIndex = index
      }

      binding.llCategoryNav.addView(view)
    }

    setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.colorMainBg))

    binding.ivNavigationWorld.setOnClickListener {
      startActivity(Intent(this, NavigationWorldActivity::class.java))
    }

    binding.ivBack.setOnClickListener {
      onBackPressed()
    }

    binding.ivMarket.setOnClickListener {
      startActivity(Intent(this, MarketActivity::class.java))
    }

    binding.ivClean.setOnClickListener {
      AlertDialog.Builder(this)
        .setMessage(R.string.reset_sticker)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok) { _, _ ->
          removeAllSticker()
        }.show()
    }

    binding.ivGotoCollection.setOnClickListener {
      startActivity(Intent(this, CollectionActivity::class.java))
    }

    initWorld(binding.itvContent)
    loadTheme()

    // Width and height are zero before the first layout pass. This listener waits for that pass,
    // removes itself so it runs only once, and then places the tile map using the real size.
    binding.itvContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        binding.itvContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
        binding.itvContent.apply {
          initTileWorldViewPosition(tileWorldMapData, width, height)
        }
      }
    })

    // This must come after the nav views are added, because the setter looks them up by index.
    selectCategoryIndex = 0
    binding.gvItems.columnWidth = resources.getDimension(R.dimen.collection_adapter_width)
    binding.gvItems.columnHeight = resources.getDimension(R.dimen.collection_adapter_height)
    binding.gvItems.setOnItemClickListener { _, _, position, _ ->
      categoryItem?.clickItem(position)
    }

    updateView()
    binding.gvItems.invalidate()

    // The grid starts invisible and fades in over 500 ms as the eased value goes from 0 to 1.
    binding.gvItems.alpha = 0F
    Glider.glide(
      Skill.QuadEaseIn, 500f, ValueAnimator.ofFloat(0f, 1f),
      BaseEasingMethod.EasingListener { time, value, _, _, _ ->
        binding.gvItems.alpha = value
        binding.gvItems.invalidate()
      }
    ).apply {
      duration = 500L
      start()
    }

    // Accumulate the horizontal drag and snap to a page in that direction on release.
    var last: PointF? = null
    var totalDelta = 0F
    // Each event adds its x change to totalDelta. On ACTION_UP the sign picks the page: a drag
    // from x=300 to x=200 gives -100, so the grid moves to the next page, and a drag to the right
    // moves to the previous one. The listener returns false, so the scroll view still handles the
    // touch itself.
    binding.hScrollView.setOnTouchListener { view, motionEvent ->
      val current = PointF(motionEvent.x, motionEvent.y)
      val lastPos = last ?: current
      totalDelta += current.x - lastPos.x
      last = current

      when (motionEvent.action) {
        MotionEvent.ACTION_UP -> {
          when {
            // A drag of 1 px or less counts as no swipe, and the grid snaps back to the current
            // page.
            abs(totalDelta) <= 1f -> {
              setItemPage(itemPage)
            }
            totalDelta > 0f -> {
              setItemPage(itemPage - 1)
            }
            totalDelta < 0f -> {
              setItemPage(itemPage + 1)
            }
          }

          // Resetting here keeps the next gesture from adding to this one's delta.
          last = null
          totalDelta = 0F

          view.performClick()
          return@setOnTouchListener false
        }
      }
      return@setOnTouchListener false
    }

    // The as? cast gives null for a drawable that is not a bitmap, and the sticker icon then stays
    // unset.
    val closeDrawable: BitmapDrawable? = ContextCompat.getDrawable(this, R.drawable.ic_close) as? BitmapDrawable
    closeDrawable?.let {
      binding.svSticker.interactiveGroup.iconClose = it.bitmap
    }

    val rotationDrawable: BitmapDrawable? = ContextCompat.getDrawable(this, R.drawable.ic_rotation) as? BitmapDrawable
    rotationDrawable?.let {
      binding.svSticker.interactiveGroup.iconRotation = it.bitmap
    }

    val flipDrawable: BitmapDrawable? = ContextCompat.getDrawable(this, R.drawable.ic_flip) as? BitmapDrawable
    flipDrawable?.let {
      binding.svSticker.interactiveGroup.iconFlip = it.bitmap
    }
  }

  private fun setItemPage(itemPage: Int) {
    this.itemPage = itemPage
    // The page is clamped to the range 0 to pageCount-1. With 3 pages, a request for 5 becomes 2
    // and a request for -1 becomes 0.
    this.itemPage = max(this.itemPage, 0)
    this.itemPage = min(this.itemPage, binding.gvItems.pageCount - 1)

    smoothPage(this.itemPage)
  }

  private fun smoothPage(page: Int) {
    // post runs the scroll after pending layout. The target x is pageWidth × page, so page 2 with
    // a 720 px page width scrolls to 1440.
    binding.hScrollView.post {
      binding.hScrollView.smoothScrollTo((binding.gvItems.pageWidth * page).toInt(), 0)
    }
  }

  override fun updateTheme(themeData: ThemeData?) {
    super.updateTheme(themeData)

    themeData?.let { td ->
      findViewById<HorizontalScrollView>(R.id.hScrollView)?.apply {
        setBackgroundColor(td.skyColor)
      }
      binding.ivBack.setColorFilter(td.landColor)
      setStatusBarBackgroundColor(td.skyColor)

      binding.ivClean.setColorFilter(td.landColor)

      binding.ivMarket.setColorFilter(td.landColor)
      binding.ivNavigationWorld.setColorFilter(td.landColor)
      binding.ivGotoCollection.setColorFilter(td.landColor)

      // Each category gets the theme before it refreshes, so its view is drawn with the new
      // colors.
      categoryList.forEach {
        it.setThemeData(td)
        it.updateView()
      }
      // This self-assignment is needed: it runs the setter again to recolor the nav and rebuild
      // the adapter with the new theme.
      selectCategoryIndex = selectCategoryIndex
      binding.gvItems.invalidate()
    }
  }

  fun checkPlantTree(treeId: String) {
    // The query matches collection rows for this tree that are not yet on the map (grow idx 0 or
    // NULL). Only the first match is planted.
    collectionTree.select("tree_id='$treeId' AND ( tree_grow_idx=0 OR tree_grow_idx IS NULL)")
      .firstOrNull()?.let {
        it.idx?.let {
          plantTree(treeId, it)
        }
      }
  }

  private fun plantTree(treeId: String, collectionTreeIdx: Int) {
    // Without tree data the method returns quietly and shows no toast.
    val treeData = TreeDataController.getTreeData(this, treeId) ?: return
    val mapIdx = MapSharedPreferences.getMapIdx(this@OpenWorldActivity)
    val emptyTileList = GrowMapController.getInstance().getEmptyPositionList(this@OpenWorldActivity, mapIdx)
    // The full_tree toast shows when no tile is empty or when the collection row is missing.
    emptyTileList.firstOrNull()?.let { point ->
      DB.getCollectionTree(this@OpenWorldActivity).select("idx=$collectionTreeIdx")
        .firstOrNull()?.let {

          // The tree is stored as fully grown, with completedGrowth 1 and the last grow point. The
          // row id that insert returns is converted to Int.
          val growTreeIdx = DB.getGrowTreeMap(this@OpenWorldActivity).insert(ContentValues().apply {
            put("tile_x", point.x)
            put("tile_y", point.y)
            put("tree_id", treeId)
            put("completedGrowth", 1)
            put("grow_point", treeData.lastGrowPoint())
            put("map_idx", mapIdx)

            put("date", BaseDBHelper.calendarToString(Calendar.getInstance()))
          }).toInt()

          // Linking the grow idx back means checkPlantTree will not match this collection row
          // again.
          DB.getCollectionTree(this@OpenWorldActivity).update(ContentValues().apply {
            put("tree_grow_idx", growTreeIdx)
          }, "idx=$collectionTreeIdx")

          // This is set before updateView, so createDisplayItem builds the new tree at scale 0 and
          // it never appears at full size before the animation starts.
          bornTreeIdx = growTreeIdx
          DB.getGrowTreeMap(this@OpenWorldActivity).select("idx=$growTreeIdx").firstOrNull()?.let {
            updateGrowTreeNextPointTime(it)
          }

          updateView()
          playBornAnimation(growTreeIdx)

          // Returning here skips the full-map toast at the end.
          return
        }
    }

    Toast.makeText(this@OpenWorldActivity, R.string.full_tree, Toast.LENGTH_SHORT).show()
  }

  private fun playBornAnimation(growIdx: Int) {
    // The tree layer item is matched by converting its tag to an int and comparing it with the
    // grow-map idx. BackEaseInOut lets the scale pass 1 briefly before it settles.
    habitLayerController.getLayer(HabitLayerController.LayerType.TREE)?.getDisplayItemList()?.forEach { displayItem ->
      if (displayItem.tag.toInt() == growIdx) {
        displayItem.scale = 0f
        binding.itvContent.updateView()

        Glider.glide(
          Skill.BackEaseInOut, 500f, ValueAnimator.ofFloat(0f, 1f),
          BaseEasingMethod.EasingListener { time, value, _, _, _ ->
            displayItem.scale = value
            binding.itvContent.updateView()
          }
        ).apply {
          duration = 500L
          start()
        }
      }
    }
  }

  override fun createDisplayItem(
    imageData: ImageData,
    growTreeMapColumns: GrowTreeMapColumns,
    tileX: Int,
    tileY: Int
  ): DisplayItem {
    return super.createDisplayItem(imageData, growTreeMapColumns, tileX, tileY).apply {
      // When the idx matches the newly planted tree, the item starts at scale 0. The marker is
      // then cleared, so later rebuilds draw the tree at normal size.
      if (bornTreeIdx == growTreeMapColumns.idx) {
        scale = 0f
        bornTreeIdx = null
      }
    }
  }

  override fun updateView() {
    super.updateView()

    // The active category, world view, grid and sticker view are all refreshed, so a database
    // change shows up in every panel.
    categoryItem?.updateView()
    binding.itvContent.updateView()
    binding.gvItems.invalidate()
    binding.svSticker.invalidate()
  }

  override fun getEditStickerView(): EditStickerView {
    return binding.svSticker
  }

  val collectionTree: CollectionTreeDBHelper get() = DB.getCollectionTree(this)

  override fun onCallbackClick(point: Point) {
    super.onCallbackClick(point)

    // A display item's tag holds its grow-map idx. Only a tree with completedGrowth equal to 1
    // offers the move to the collection, and a null idx is passed as 0.
    getDisplayItem(point)?.apply {
      val growIdx = tag.toInt()
      DB.getGrowTreeMap(this@OpenWorldActivity).findGrowTreeMapColumnsByIdx(growIdx)?.apply {
        if (completedGrowth == 1) {
          AlertDialog.Builder(this@OpenWorldActivity)
            .setMessage(R.string.dialog_message_move_collection)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
              GrowMapController.getInstance().takeCollectTree(this@OpenWorldActivity, idx ?: 0)
              this@OpenWorldActivity.updateView()
            }
            .show()
        }
      }
    }
  }

  /**
   * This override is empty, so the activity plays no start animation.
   */
  override fun playStartAnimation() {

  }
}
