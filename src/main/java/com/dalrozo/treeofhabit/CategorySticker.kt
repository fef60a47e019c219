/*
 * Shows each purchased sticker with a thumbnail and a count of uses left, and hands a tapped
 * sticker to the open world activity. createAdapter must run first, because updateView and
 * clickItem do nothing while adapter is null. Each createAdapter call builds a new adapter and
 * replaces the stored one. updateView then fills it with bought sticker ids, and clickItem reads
 * ids back by position from the same adapter.
 */
package com.dalrozo.treeofhabit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.StickerController
import com.dalrozo.treeofhabit.databases.ItemDBHelper

class CategorySticker(openWorldActivity: OpenWorldActivity) : BaseCategory(openWorldActivity) {
    var adapter: ArrayAdapter<String>? = null

    override fun getIconResId(): Int {
        return R.drawable.ic_nav_sticker
    }

    override fun createAdapter(): ListAdapter? {
        adapter = object : ArrayAdapter<String>(openWorldActivity, 0, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A new row view is inflated on every call, and convertView is not reused.
                val itemView = LayoutInflater.from(openWorldActivity).inflate(R.layout.adapter_collection_sticker_item, parent, false)
                val ivThumb = itemView.findViewById<ImageView>(R.id.ivThumb)
                val tvCount = itemView.findViewById<TextView>(R.id.tvCount)
                val stickerId = getItem(position)

                stickerId?.let {
                    val itemCount = ItemController.getCount(context, stickerId, ItemDBHelper.ItemType.Sticker)
                    // Shows uses left over the owned total: with 5 owned and 2 in use, the label
                    // reads "3/5".
                    val restItem = itemCount - StickerController.getUseStickerCount(context, it)
                    tvCount.text = "$restItem/$itemCount"
                    // The thumbnail is set only when both the image data and its bitmap exist;
                    // otherwise the ImageView keeps its layout default.
                    ImageController.getImageData(it)?.bitmap?.let { bitmap ->
                        ivThumb.setImageBitmap(bitmap)
                    }
                }
                return itemView
            }
        }
        return adapter
    }

    override fun clickItem(position: Int) {
        adapter?.let {
            // The position indexes the entries that updateView last added.
            val stickerId = it.getItem(position)
            stickerId?.let {
                openWorldActivity.addSticker(stickerId)
            }
        }
    }

    override fun updateView() {
        adapter?.let { adapter ->
            adapter.clear()
            val buyItemList = ItemController.getBuyItemIdList(openWorldActivity, ItemDBHelper.ItemType.Sticker)
            buyItemList.forEach {
                val imageData = ImageController.getImageData(it)
                // Ids without image data are skipped, so only stickers that can be drawn appear;
                // ArrayAdapter.add notifies the list by default.
                if (imageData != null)
                    adapter.add(it)
            }
        }
    }

}
