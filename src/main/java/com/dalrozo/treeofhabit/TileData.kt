/*
 * Holds five tile image file names with defaults, which parse overwrites from a JSON object.
 */
package com.dalrozo.treeofhabit

import org.json.JSONObject

class TileData(
    var tileDefault: String = "tile_default.png",
    var tileRight: String = "tile_right.png",
    var tileBottom: String = "tile_bottom.png",
    var tileLeft: String = "tile_left.png",
    var tileTop: String = "tile_top.png"
) {
    /**
     * Keys are default, left, right, top and bottom; getString throws JSONException on a missing
     * key, leaving earlier fields already overwritten.
     */
    fun parse(json: JSONObject) {
        tileDefault = json.getString("default")
        tileLeft = json.getString("left")
        tileRight = json.getString("right")
        tileTop = json.getString("top")
        tileBottom = json.getString("bottom")
    }
}
