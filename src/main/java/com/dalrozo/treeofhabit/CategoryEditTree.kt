/*
 * Provides one category of the OpenWorldActivity list: a row per tree_id from the collection-tree
 * table, with a count, a level icon and a thumbnail. createAdapter builds a single ArrayAdapter
 * once, which updateView then refills from the database. getView reads each row's counts, tree
 * data and image at draw time. A click on a row passes its treeId to
 * openWorldActivity.checkPlantTree. updateView does nothing until createAdapter has been called.
 */
package com.dalrozo.treeofhabit

import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.CollectionTreeColumns
import com.dalrozo.treeofhabit.databases.DB

class CategoryEditTree(openWorldActivity: OpenWorldActivity) : BaseCategory(openWorldActivity) {
    var adapter: ArrayAdapter<CollectionTreeColumns>? = null

    override fun createAdapter(): ListAdapter {
        if (adapter == null) {
            // The layout resource is 0 because getView inflates its own row layout.
            adapter = object : ArrayAdapter<CollectionTreeColumns>(openWorldActivity, 0, 0) {

                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // A new row is inflated on every call, and convertView is not reused.
                    val view = openWorldActivity.layoutInflater.inflate(R.layout.adapter_collection_item, parent, false)
                    val ivThumb = view.findViewById<ImageView>(R.id.ivThumb)
                    val tvCount = view.findViewById<TextView>(R.id.tvCount)
                    val ivLevel = view.findViewById<ImageView>(R.id.ivLevel)

                    adapter?.getItem(position)?.let { collectionTreeColumns ->
                        val treeList = openWorldActivity.collectionTree.select("tree_id='${collectionTreeColumns.treeId}'")
                        var notPlantedCount = 0
                        val size = treeList.size
                        treeList.forEach { tree ->
                            if (tree.treeGrowIdx == null || tree.treeGrowIdx == 0) {
                                notPlantedCount++
                            }
                        }
                        openWorldActivity.themeData.run {
                            ivLevel.setColorFilter(textColor)
                        }
                        tvCount.text = "$notPlantedCount/$size"
                        // A null treeId is looked up as an empty string. If no tree data comes
                        // back, the level icon and thumbnail stay unset.
                        TreeDataController.getTreeData(context, collectionTreeColumns.treeId ?: "")?.run {
                            ivLevel.setImageDrawable(ContextCompat.getDrawable(context, TreeDataController.findImgResIdByLevel(level)))
                            lastImageDataName()?.run {
                                ImageController.getImageData(this)?.bitmap?.let {
                                    ivThumb.setImageBitmap(it)
                                    // Scale the thumbnail to half size, centred horizontally and aligned to the bottom
                                    ivThumb.viewTreeObserver.addOnGlobalLayoutListener(
                                        object : ViewTreeObserver.OnGlobalLayoutListener {
                                            override fun onGlobalLayout() {
                                                // Removing the listener applies the matrix once,
                                                // after the first layout, when the view's size is
                                                // known.
                                                ivThumb.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                                ivThumb.imageMatrix = Matrix().apply {
                                                    var scale = 0.5F
                                                    postScale(scale, scale)
                                                    // For a 200×200 view and a 100×120 bitmap, the
                                                    // scaled size is 50×60. The translation is then x =
                                                    // (200−50)×0.5 = 75 and y = 200−60 = 140.
                                                    postTranslate((ivThumb.width - it.width * scale) * .5F, (ivThumb.height - it.height * scale))
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }

                    return view
                }
            }
        }

        return this.adapter!!
    }

    override fun clickItem(position: Int) {
        // Positions without an item, and items without a treeId, are ignored.
        adapter?.getItem(position)?.run {
            treeId?.run {
                openWorldActivity.checkPlantTree(this)
            }
        }
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_nav_plant
    }

    override fun updateView() {
        // Groups by tree_id so each tree appears once, with newer idx values first.
        val cursor = DB.getCollectionTree(openWorldActivity).select("", "GROUP BY tree_id ORDER BY idx DESC")
        adapter?.run {
            // The adapter's contents are replaced rather than appended to.
            clear()
            cursor.forEach {
                add(it)
            }
            notifyDataSetChanged()
        }
    }
}
