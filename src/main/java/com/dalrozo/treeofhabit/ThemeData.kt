/*
 * Holds the mutable color set of one theme, with built-in default colors and the key default.
 * parse overwrites these fields in place from JSON.
 */
package com.dalrozo.treeofhabit

import android.graphics.Color
import org.json.JSONException
import org.json.JSONObject

class ThemeData(landColor: Int = Color.parseColor("#B18E68"),
                skyColor: Int = Color.parseColor("#E3D1B9"),
                textColor: Int = Color.parseColor("#865F3E"),
                secondColor: Int = Color.parseColor("#D0B391"),
                tileData: TileData = TileData()) {

    var landColor = landColor
    var skyColor = skyColor
    var textColor = textColor
    var secondColor = secondColor
    var key = "default"

    var tileData = tileData

    /**
     * Reads key and the four colors from the nested data object, then replaces tileData with a
     * fresh TileData parsed from data.tiles. Fields are set one at a time, so a missing field or
     * an unparseable color (Color.parseColor throws IllegalArgumentException) leaves the fields
     * set before it already changed.
     */
    @Throws(JSONException::class)
    fun parse(json: JSONObject) {
        this.key = json.getString("key")
        val data = json.getJSONObject("data")
        this.skyColor = Color.parseColor(data.getString("skyColor"))
        this.landColor = Color.parseColor(data.getString("landColor"))
        this.textColor = Color.parseColor(data.getString("textColor"))
        this.secondColor = Color.parseColor(data.getString("secondColor"))

        this.tileData = TileData()
        this.tileData.parse(data.getJSONObject("tiles"))
    }
}
