/*
 * Shows every tree type in a grid. Each cell shows the tree's most grown image and how many have
 * been collected, or a question-mark placeholder if none have. A row of level stars, built from
 * the keys of the tree_level.json asset, filters the grid. Tapping a star toggles selectLevel, and
 * its setter runs updateView, which re-tints the stars and refills the grid. onCreate loads tree
 * data, attaches the adapter, builds the level row, then applies the theme. onResume refreshes the
 * grid so collection counts stay current.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.TreeData
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databinding.ActivityCollectionBinding
import com.dalrozo.treeofhabit.utils.FileUtils

import org.json.JSONObject

class CollectionActivity : BaseActivity() {
    lateinit var binding: ActivityCollectionBinding
    var categoryAdapter: ArrayAdapter<TreeData>? = null
    /**
     * Parsed in initLevel; only its keys are read, to build the level row.
     */
    var levelDataJson: JSONObject? = null
    /**
     * Every assignment calls updateView, even when the value is unchanged. An empty string means
     * no level filter, and the initial value does not run the setter.
     */
    var selectLevel: String = ""
        set(value) {
            field = value
            updateView()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { onBackPressed() }

        // Runs before the adapter and level row are built, since both read tree data through
        // TreeDataController.
        TreeDataController.checkLoad(this)
        categoryAdapter = object : ArrayAdapter<TreeData>(this, 0, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val itemView = layoutInflater.inflate(R.layout.adapter_category, parent, false)
                val ivItem = itemView.findViewById<ImageView>(R.id.ivItem)
                val ivTree = itemView.findViewById<ImageView>(R.id.ivTree)
                val tvCount = itemView.findViewById<TextView>(R.id.tvCount)
                val ivLevel = itemView.findViewById<ImageView>(R.id.ivLevel)
                val ivQuestion = itemView.findViewById<ImageView>(R.id.ivQuestion)
                var treeData = categoryAdapter?.getItem(position)
                treeData?.let { treeData ->
                    val db = DB.getCollectionTree(context)
                    // Each collection record for this tree id counts as one collected tree, so the
                    // list size is the number shown in the cell.
                    val treeList = db.select("tree_id='${treeData.id}'")
                    ivQuestion.visibility = View.GONE
                    // Uses the image of the growth stage with the highest point: with stages at 0,
                    // 10 and 30 points, the 30-point image is shown.
                    val imageData = ImageController.getImageData(treeData.growList.maxByOrNull { it.point }?.imageDataName)
                    imageData?.let {
                        ivTree.setImageBitmap(it.bitmap)
                    }
                    themeData.let {
                        ivItem.setColorFilter(it.skyColor)
                        val resId = TreeDataController.findImgResIdByLevel(treeData.level)
                        ivLevel.setImageDrawable(ContextCompat.getDrawable(context, resId))
                        ivLevel.setColorFilter(it.textColor)
                        tvCount.setTextColor(it.textColor)
                        // A tree with no collection records is drawn as a tinted silhouette with
                        // the question icon and an empty count.
                        if (treeList.isEmpty()) {
                            ivQuestion.visibility = View.VISIBLE
                            ivItem.setColorFilter(it.secondColor)
                            ivTree.setColorFilter(it.landColor)
                            ivQuestion.setColorFilter(it.textColor)
                            tvCount.text = ""
                        }
                    }
                    // The count is written only when the first record has a date. Records that
                    // exist without one leave the layout's default text.
                    if (treeList.firstOrNull()?.date != null) {
                        tvCount.text = "${treeList.size}"
                    }
                }
                return itemView
            }
        }
        binding.gvTree.adapter = categoryAdapter
        initLevel()
        loadTheme()
        updateLevel()
    }

    private fun initLevel() {
        binding.llLevel.removeAllViews()

        val context: Context = this
        // The asset is read and parsed each time initLevel runs, which is once from onCreate.
        levelDataJson = JSONObject(FileUtils.readAssetText(context, "tree_level.json"))

        var levels = mutableListOf<String>()
        levelDataJson!!.keys().forEach {
            levels.add(it)
        }

        // Sorting and reversing gives descending string order, and inserting each view at index 0
        // flips it back. For keys "a", "b", "c", the order c, b, a becomes a, b, c on screen.
        levels.sort()
        levels.reverse()
        levels.forEach { key ->
            val itemView = layoutInflater.inflate(R.layout.adapter_level, binding.llLevel, false)
            val ivStar = itemView.findViewById<ImageView>(R.id.ivStar)
            // updateLevel compares this tag with selectLevel to find the highlighted star.
            itemView.tag = key
            itemView.setOnClickListener {
                // Tapping the selected star again clears the filter.
                if (selectLevel != key)
                    selectLevel = key
                else selectLevel = ""
            }
            val resId = TreeDataController.findImgResIdByLevel(key)
            ivStar.setImageDrawable(ContextCompat.getDrawable(context, resId))
            // Wrapping the bitmap in a new BitmapDrawable gives this row its own drawable. The
            // colour filter set in updateLevel then stays on this view and does not reach other
            // views loaded from the same resource.
            val ivStarDrawable = ivStar.background as? BitmapDrawable
            ivStarDrawable?.let {
                val bitmapDrawable = BitmapDrawable(resources, it.bitmap)
                ivStar.background = bitmapDrawable
            }
            binding.llLevel.addView(itemView, 0)
        }
        updateLevel()
    }

    /**
     * The selected star uses textColor with a colorStar background. The others use landColor with
     * the theme's secondColor background.
     */
    private fun updateLevel() {
        themeData.let {
            for (i in 0 until binding.llLevel.childCount) {
                var view = binding.llLevel.getChildAt(i)
                val ivStar = view.findViewById<ImageView>(R.id.ivStar)
                var color = it.landColor
                var secondColor = it.secondColor
                if (view.tag == selectLevel) {
                    color = it.textColor
                    secondColor = ContextCompat.getColor(this, R.color.colorStar)
                }
                ivStar.setColorFilter(color)
                val ivStarDrawable = ivStar.background as? BitmapDrawable
                ivStarDrawable?.let {
                    it.setColorFilter(PorterDuffColorFilter(secondColor, PorterDuff.Mode.SRC_ATOP))
                }
            }
        }
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.let {
            binding.llContainer.setBackgroundColor(it.landColor)
            binding.ivBack.setColorFilter(it.skyColor)

            setStatusBarBackgroundColor(it.landColor)
        }
    }

    /**
     * Refreshes on every return to the screen, so collections made elsewhere show up in the
     * counts.
     */
    override fun onResume() {
        super.onResume()
        updateView()
    }

    private fun updateView() {
        updateLevel()
        categoryAdapter?.clear()
        val treeDataList = mutableListOf<TreeData>()
        // No keys (nothing loaded) leave the grid empty.
        val keyIterator = TreeDataController.getTreeDataKeyIterator()
        keyIterator?.apply {
            while (hasNext()) {
                val key = next()
                TreeDataController.getTreeData(this@CollectionActivity, key)?.let {
                    // The level comparison ignores case, so a selected "A" matches a tree level
                    // "a".
                    if (selectLevel != "" && selectLevel.lowercase() != it.level.lowercase()) {
                        // Returning from let skips this tree and moves to the next key, like a
                        // continue.
                        return@let
                    }
                    treeDataList.add(it)
                }
            }
        }
        // The adapter was cleared above, so the grid ends up holding only the trees that passed
        // the filter.
        treeDataList.forEach {
            categoryAdapter?.add(it)
        }
    }

}
