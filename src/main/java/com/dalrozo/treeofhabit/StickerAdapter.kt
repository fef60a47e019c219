/*
 * Market list adapter for sticker items. It tells MarketAdapter which item type, row layout and
 * icon view to use, then decorates each row the base class builds.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.databases.ItemDBHelper

class StickerAdapter(context: Context): MarketAdapter(context) {

    override val marketItemType: ItemDBHelper.ItemType get() {
        return ItemDBHelper.ItemType.Sticker
    }

    override val layoutResId: Int get() {
        return R.layout.adapter_market_sticker_item
    }

    override val categoryIconResId: Int get() {
        return R.id.ivSticker
    }

    /**
     * Tints the row container with the current theme's sky color when its background is a
     * GradientDrawable. It then shows the cached bitmap that ImageController holds for the item
     * id. With no item, no image data or no bitmap, the image view keeps whatever the base class
     * set.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewComponent = super.getView(position, convertView, parent)
        val itemContainer = viewComponent.findViewById<RelativeLayout>(R.id.rlItemContainer)
        val ivImage = viewComponent.findViewById<View>(R.id.ivImage)
        val bg = itemContainer.background as? GradientDrawable
        if(bg != null) {
            bg.setColor(themeData.skyColor)
        }

        val item = getItem(position)
        if(item != null) {
            val imageData = ImageController.getImageData(item.id)
            if(imageData != null){
                if(imageData.bitmap != null) {
                    (ivImage as ImageView).setImageBitmap(imageData.bitmap)
                }
            }
        }
        return viewComponent
    }
}
