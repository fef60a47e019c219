/*
 * Contract for a category: icon, theme, list adapter, item clicks and view refresh.
 */
package com.dalrozo.treeofhabit

import android.widget.ListAdapter

interface ICategory {
    fun getIconResId(): Int
    fun setThemeData(themeData: ThemeData?)
    fun createAdapter(): ListAdapter?
    fun clickItem(position: Int)
    fun updateView()
}
