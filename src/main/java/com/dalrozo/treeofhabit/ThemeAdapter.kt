/*
 * Market list adapter for theme items. Each row previews a theme by coloring its background, sky
 * and land views from that theme's data, and a theme can be bought only once.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper

class ThemeAdapter(context: Context): MarketAdapter(context) {

    override val marketItemType: ItemDBHelper.ItemType get() {
        return ItemDBHelper.ItemType.Theme
    }

    override val layoutResId: Int get() {
        return R.layout.adapter_market_theme_item
    }

    /**
     * Looks the theme up by item id. When found, the container's GradientDrawable gets the second
     * color, and the sky and land images get color filters. Without a match the row keeps the base
     * class's look.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val itemContainer = view.findViewById<View>(R.id.rlItemContainer)
        val ivSky = view.findViewById<View>(R.id.ivThemeSky)
        val ivLand = view.findViewById<View>(R.id.ivThemeLand)

        val item = getItem(position)
        if(item != null) {
            val themeData = ThemeController.findThemeDataByThemeId(context, item.id)
            if(themeData != null) {
                val bg = (itemContainer as RelativeLayout).background as? GradientDrawable
                if(bg != null)
                    bg.setColor(themeData.secondColor)

                (ivSky as ImageView).setColorFilter(themeData.skyColor)
                (ivLand as ImageView).setColorFilter(themeData.landColor)
            }
        }

        return view
    }

    /**
     * If ItemController already finds an owned item with this id, the purchase is refused with a
     * toast and returns false. Otherwise the result comes from MarketAdapter's buyItem.
     */
    override fun buyItem(context: Context, itemColumns: ItemColumns): Boolean {
        val currentOwnItem = ItemController.findItemById(context, itemColumns.id)
        return if(currentOwnItem == null) {
            super.buyItem(context, itemColumns)
        }else {
            Toast.makeText(context, R.string.msg_theme_only_one, Toast.LENGTH_SHORT).show()
            false
        }
    }
}
