/*
 * Base for categories bound to an OpenWorldActivity; it keeps the theme passed to setThemeData in
 * rootThemeData.
 */
package com.dalrozo.treeofhabit

abstract class BaseCategory(var openWorldActivity: OpenWorldActivity): ICategory {

    var rootThemeData: ThemeData? = null
    override fun setThemeData(themeData: ThemeData?) {
        rootThemeData = themeData
    }

}
