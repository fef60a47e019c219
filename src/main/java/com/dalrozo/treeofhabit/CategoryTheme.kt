/*
 * Lists purchased themes as sky and land colour swatches and marks the one in use. After the user
 * confirms a choice, it stores that theme and relaunches MainActivity. The adapter is built once
 * and then reused. updateView rebuilds its contents from purchased theme ids, and clickItem reads
 * back the ThemeData at the tapped position.
 */
package com.dalrozo.treeofhabit

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListAdapter

import androidx.appcompat.app.AlertDialog

import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.ThemeController
import com.dalrozo.treeofhabit.databases.ItemDBHelper

class CategoryTheme(openWorldActivity: OpenWorldActivity) : BaseCategory(openWorldActivity) {
    var adapter: ArrayAdapter<ThemeData>? = null

    override fun getIconResId(): Int {
        return R.drawable.ic_nav_theme
    }

    override fun createAdapter(): ListAdapter? {
        // The guard keeps a single adapter instance, so the list view, updateView and clickItem
        // all work on the same entries.
        if (adapter == null) {
            adapter = object : ArrayAdapter<ThemeData>(openWorldActivity, 0, 0) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val itemView = LayoutInflater.from(openWorldActivity).inflate(R.layout.adapter_open_world_theme_item, parent, false)
                    val ivThemeSky = itemView.findViewById<ImageView>(R.id.ivThemeSky)
                    val ivThemeLand = itemView.findViewById<ImageView>(R.id.ivThemeLand)
                    val ivTheme = itemView.findViewById<ImageView>(R.id.ivTheme)
                    val themeData = getItem(position)

                    themeData?.let {
                        ivThemeSky.setColorFilter(it.skyColor)
                        ivThemeLand.setColorFilter(it.landColor)
                        // The marker starts hidden, so only a row that matches the current theme
                        // shows it.
                        ivTheme.visibility = View.GONE
                        // Rows are matched to the current theme by landColor alone. Any entry
                        // whose land colour equals rootThemeData's gets the marker, tinted with
                        // that entry's secondColor.
                        rootThemeData?.let { currentTheme ->
                            if (currentTheme.landColor == it.landColor) {
                                ivTheme.visibility = View.VISIBLE
                                ivTheme.setColorFilter(it.secondColor)
                            }
                        }
                    }
                    return itemView
                }
            }
        }
        return adapter
    }

    override fun clickItem(position: Int) {
        adapter?.let {
            val themeData = it.getItem(position)
            themeData?.let {
                // The theme changes only on OK; cancel just closes the dialog.
                AlertDialog.Builder(openWorldActivity)
                        .setMessage(R.string.dialog_change_theme)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            ThemeController.setCurrentThemeData(openWorldActivity, it)
                            // CLEAR_TOP finishes any activities above an existing MainActivity in
                            // the task before it is shown. NEW_TASK is set because the launch
                            // happens from the dialog callback.
                            val intent = Intent(openWorldActivity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            openWorldActivity.startActivity(intent)
                            // This screen is also closed after MainActivity is launched.
                            openWorldActivity.onBackPressed()
                        }
                        .show()
            }
        }
    }

    override fun updateView() {
        adapter?.let {
            var buyItemList = ItemController.getBuyItemIdList(openWorldActivity, ItemDBHelper.ItemType.Theme)
            it.clear()
            for (themeId in buyItemList) {
                // Purchased ids that ThemeController cannot resolve are left out of the list.
                val themeData = ThemeController.findThemeDataByThemeId(openWorldActivity, themeId)
                if (themeData != null)
                    it.add(themeData)
            }
            it.notifyDataSetChanged()
        }
    }

}
