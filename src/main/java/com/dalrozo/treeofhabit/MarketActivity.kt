/*
 * Shows the market screen, where the user picks a category, browses items for sale and buys them
 * with heart points. onCreate builds one adapter per category and wires each category button to
 * switch categoryIndex and call updateView. updateView binds the selected adapter to the grid,
 * reloads its items and recolors the buttons. A tapped item goes through clickItem for
 * confirmation, and a successful purchase leads to onBoughtItem, which shows a preview dialog of
 * what was bought. The heart point thread runs only between onResume and onPause.
 */
package com.dalrozo.treeofhabit

import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalrozo.treeofhabit.controllers.HeartPointController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper
import com.dalrozo.treeofhabit.databinding.ActivityMarketBinding
import com.dalrozo.treeofhabit.dialogs.BuyItemDialog

class MarketActivity : BaseActivity() {

    /**
     * Index 0 holds the sticker adapter and index 1 the theme adapter, as set in onCreate.
     * categoryIndex selects one of them, so it must stay within 0..1.
     */
    lateinit var adapterList: Array<MarketAdapter>
    lateinit var binding: ActivityMarketBinding
    var categoryIndex: Int = 0
    var heartPointController = HeartPointController()
    lateinit var tvHeart: TextView
    lateinit var rlHeart: RelativeLayout

    /**
     * Resolves the adapter for the selected category on every read, so the click handlers act on
     * whichever category is shown when they run.
     */
    val adapter: MarketAdapter?
        get() = adapterList[categoryIndex]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMarketBinding.inflate(layoutInflater)

        setContentView(binding.root)

        tvHeart = findViewById(R.id.tvHeart)
        rlHeart = findViewById(R.id.rlHeart)

        adapterList = arrayOf(StickerAdapter(this), ThemeAdapter(this))

        heartPointController.initHeartPoint(this, rlHeart)

        var index = 0
        for (adapter in adapterList) {
            val ivCategory = findViewById<ImageView>(adapter.categoryIconResId)
            var drawable = ivCategory.background
            // Only GradientDrawable backgrounds are copied here; any other background is left
            // alone, and updateView later skips it when coloring.
            drawable = drawable as? GradientDrawable
            if (drawable != null) {
                // Give each category button its own drawable so colors are not shared
                drawable = drawable.mutate().constantState?.newDrawable()
                ivCategory.background = drawable
            }
            // Copied into a val on each pass because a lambda capturing the var index would see
            // its final value, 2, in every listener.
            val buttonIndex = index
            ivCategory.setOnClickListener { v: View? ->
                categoryIndex = buttonIndex
                updateView()
            }
            index++
        }
        binding.ivBack.setOnClickListener { onBackPressed() }

        // The position is looked up in the adapter that is current when the tap happens.
        binding.glItems.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                adapter?.getItem(position)?.let {
                    clickItem(it)
                }
            }
        loadTheme()
        binding.glItems.invalidate()
    }

    /**
     * Asks for confirmation before buying. On OK the current adapter performs the purchase, and
     * only a successful purchase refreshes the heart count and shows the bought-item preview.
     * Cancel does nothing.
     */
    private fun clickItem(itemColumns: ItemColumns) {
        AlertDialog.Builder(this)
            .setMessage(R.string.dialog_buy_item)
            .setPositiveButton(android.R.string.ok) { dialogInterface, which ->
                adapter?.let {
                    if (it.buyItem(this, itemColumns)) {
                        updateDisplayHeartPoint()
                        onBoughtItem(itemColumns)
                    }
                }
            }.setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * Builds a preview view from the item's type: a sticker shows its stored bitmap, and a theme
     * shows a layout tinted with the theme's sky, land and second colors. If the type is unknown,
     * or the bitmap or theme data is missing, viewItem stays null and no dialog appears.
     */
    private fun onBoughtItem(itemColumns: ItemColumns) {
        val context = this

        var viewItem: View? = null
        val itemType = ItemDBHelper.ItemType.find(itemColumns.type)
        itemType?.let {
            when (itemType) {
                ItemDBHelper.ItemType.Sticker -> {
                    val imageData = ImageController.getImageData(itemColumns.id)

                    imageData?.bitmap?.let {
                        viewItem = BuyItemDialog.defaultImageLayout(this, it)
                    }
                }

                ItemDBHelper.ItemType.Theme -> {
                    val boughtTheme =
                        ThemeController.findThemeDataByThemeId(context, itemColumns.id)
                    if (boughtTheme != null) {
                        viewItem =
                            layoutInflater.inflate(R.layout.buy_item_bought_theme, null, false)

                        val ivTheme = viewItem?.findViewById<ImageView>(R.id.ivTheme)
                        val ivThemeSky = viewItem?.findViewById<ImageView>(R.id.ivThemeSky)
                        val ivThemeLand = viewItem?.findViewById<ImageView>(R.id.ivThemeLand)

                        ivThemeSky?.setColorFilter(boughtTheme.skyColor)
                        ivThemeLand?.setColorFilter(boughtTheme.landColor)

                        ivTheme?.setColorFilter(boughtTheme.secondColor)
                    }
                }
            }
        }
        if (null != viewItem) {
            val buyItemDialog = BuyItemDialog(context)
            buyItemDialog.itemLayout = viewItem!!
            // Requested before show(), since a window feature has to be set before the dialog's
            // content is added.
            buyItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            buyItemDialog.themeData = themeData
            buyItemDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list and the heart count each time the activity comes back to the
        // foreground.
        updateView()
        heartPointController.startThread()
    }

    override fun onPause() {
        super.onPause()
        // Stops what startThread began in onResume, keeping the two calls paired across the
        // lifecycle.
        heartPointController.stopThread()
    }

    private fun updateDisplayHeartPoint() {
        HeartPointController.displayHeartPoint(this, tvHeart)
    }

    /**
     * Binds the current category's adapter to the grid, hands it the current theme and reloads it,
     * then recolors every category button: the selected one gets landColor and the rest get
     * secondColor. For example, with categoryIndex 1, button 0 gets secondColor and button 1 gets
     * landColor.
     */
    fun updateView() {
        binding.glItems.adapter = adapter
        adapter?.run {
            themeData = this@MarketActivity.themeData
            update()
        }
        updateDisplayHeartPoint()
        var index = 0
        for (adapter in adapterList) {
            val ivCategory = findViewById<ImageView>(adapter.categoryIconResId)
            var buttonColor = themeData.secondColor
            if (index == categoryIndex) {
                buttonColor = themeData.landColor
            }
            var drawable = ivCategory.background
            drawable = drawable as? GradientDrawable
            if (drawable != null) {
                drawable.setColor(buttonColor)
            }
            index++
        }
    }

    /**
     * A null theme leaves every view's colors unchanged. The market background needs invalidate()
     * because its colors are plain fields that are read only in draw().
     */
    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)

        if (null != themeData) {
            setStatusBarBackgroundColor(themeData.skyColor)

            binding.ivTheme.setColorFilter(themeData.skyColor)
            binding.ivSticker.setColorFilter(themeData.skyColor)
            binding.rlSky.setBackgroundColor(themeData.skyColor)
            binding.rlLand.setBackgroundColor(themeData.landColor)
            binding.ivBack.setColorFilter(themeData.landColor)
            binding.mbMarket.skyColor = themeData.skyColor
            binding.mbMarket.landColor = themeData.landColor
            binding.mbMarket.invalidate()
        }
    }

    private fun setAdapter(adapter: MarketAdapter) {}
}
