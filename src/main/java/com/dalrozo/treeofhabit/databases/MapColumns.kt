/*
 * Holds one row of the map table, with companion keys naming its SQLite columns.
 */
package com.dalrozo.treeofhabit.databases

class MapColumns {
    var idx: Int? = -1
    var themeId: String? = null
    var registration: String? = null

    companion object {
        val KEY_IDX = "idx"
        val KEY_THEME_ID = "theme_id"
        val KEY_REGISTRATION = "registration"
    }
}
