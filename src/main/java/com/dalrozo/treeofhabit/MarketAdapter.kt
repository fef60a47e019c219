/*
 * Supplies the market grid with purchasable items of one item type and performs the purchases.
 * MarketActivity sets themeData and then calls update(), which reloads the items from
 * ItemController. getView renders each item's price on containers tinted with the theme. The open
 * members give the layout, the item type and the category button id, and they default to the theme
 * category.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper

/**
 * The resource and text view ids passed to ArrayAdapter are 0 because getView is overridden and
 * inflates layoutResId itself.
 */
open class MarketAdapter(context: Context) :
    ArrayAdapter<ItemColumns?>(context, 0, 0) {

    open val layoutResId: Int
        get() = R.layout.market_item

    open val marketItemType: ItemDBHelper.ItemType
        get() = ItemDBHelper.ItemType.Theme

    var themeData = ThemeData()

    open val categoryIconResId: Int
        get() = R.id.ivTheme

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(layoutResId, parent, false)

        val rlContainer = view.findViewById<View>(R.id.rlItemContainer)
        val rlInfoContainer = view.findViewById<View>(R.id.rlItemInfoContainer)
        val tvPrice = view.findViewById<View>(R.id.tvPrice)
        getItem(position)?.let {
            (tvPrice as TextView).text = it.price.toString()
        }

        // Both container backgrounds are tinted with the theme's second color when they are
        // GradientDrawables; any other background is left as it is.
        var drawable = (rlContainer as RelativeLayout).background as? GradientDrawable
        drawable?.let {
            it.setColor(themeData.secondColor)
        }
        drawable = (rlInfoContainer as RelativeLayout).background as? GradientDrawable
        drawable?.let {
            it.setColor(themeData.secondColor)
        }

        return view
    }

    /**
     * Rebuilds the list from scratch. It clears the adapter, copies the list for marketItemType,
     * reverses it and keeps only items whose price is non-null and above 0. For example, prices
     * [0, 5, null, 3] give the items priced 3 and then 5. If the type has no list, the adapter
     * ends up empty.
     */
    fun update() {
        clear()
        val itemMap = ItemController.getItemMap(context)

        val items = itemMap[marketItemType]?.clone() as? ArrayList<ItemColumns>
        items?.let {
            val reversedList = items.reversed()
            for (item in reversedList) {
                item.price?.let {
                    if (it > 0) {
                        add(item)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns true only when the check passes and ItemController.buyItem reports success. When the
     * check fails, a short toast is shown and false is returned.
     */
    open fun buyItem(context: Context, itemColumns: ItemColumns): Boolean {
        if (ItemController.checkCanBuyItem(context, itemColumns)) {
            return ItemController.buyItem(context, itemColumns)
        } else {
            Toast.makeText(context, R.string.not_enough_point, Toast.LENGTH_SHORT).show()
        }
        return false
    }
}
