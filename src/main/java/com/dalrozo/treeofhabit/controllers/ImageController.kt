/*
 * Loads bitmaps from app assets as described by a JSON index and caches them by key, through a
 * lazily created shared instance in the companion object. init reads the index once. Each
 * top-level key names an image file under an optional path prefix, with a frame that gives size
 * and offset and an optional inSampleSize. loadImageData decodes one entry and returns it without
 * caching, so an image can be reloaded at another sample size. getImageData returns only what init
 * cached.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.Context
import android.graphics.BitmapFactory
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

class ImageController {
    private var initJson: JSONObject? = null
    private val imageMap : HashMap<String, ImageData> = HashMap()

    public fun init(context: Context, initFile : String) {
        // A second init call is ignored, even when it names a different file.
        if(initJson == null) {
            initJson = JSONObject(readFileText(context, initFile))
            // Every key needs a frame object, otherwise getJSONObject throws and loading stops.
            initJson?.keys()?.forEach {
                loadImageData(context, it)?.let { imageData ->
                    imageMap[it] = imageData
                }
            }
        }
    }

    public fun loadImageData(context: Context, key: String, sampleSize : Int? = null): ImageData? {
        initJson?.let {
            val item = it.getJSONObject(key)
            val frame = item.getJSONObject("frame")
            var imageData = ImageData()

            var path = if (item.has("path")) item.getString("path") else ""
            // A sampleSize argument overrides the entry's inSampleSize, which falls back to 1 when
            // it is missing or null.
            val inSampleSize = if (sampleSize != null) sampleSize else run {
                if (!item.isNull("inSampleSize")) item.getInt("inSampleSize") else 1
            }

            // The key is appended directly to path, so any separator must already be part of path.
            val inputStream = context.assets.open(path + key)
            var options = BitmapFactory.Options()
            options.inSampleSize = inSampleSize
            imageData.bitmap = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
            imageData.key = key
            imageData.width = frame.getInt("width")
            imageData.height = frame.getInt("height")
            imageData.x = frame.getLong("x").toFloat()
            imageData.y = frame.getLong("y").toFloat()
            // Frame values stay unscaled; sampleSize is kept so offsetMatrix can scale x and y to
            // match the decoded bitmap.
            imageData.sampleSize = inSampleSize

            return imageData
        }

        // Returns null when init has not loaded an index.
        return null
    }

    public fun getImageData(name : String?): ImageData? {
        return imageMap[name]
    }

    // Reads a whole asset file as UTF-8 text
    private fun readFileText(context: Context, fileName: String): String {
        return BufferedReader(InputStreamReader(context.assets.open(fileName), Charsets.UTF_8), 8192).use {
            it.readText()
        }
    }

    companion object {
        private var instance : ImageController? = null

        /**
         * Creates the instance on first use; every later companion call reaches the same object.
         */
        private fun getInstance() : ImageController? {
            instance = instance ?: ImageController()

            return instance
        }

        private fun setInstance(controller: ImageController?) {

        }

        public fun init(context: Context, initFile: String) {
            getInstance()?.init(context, initFile)
        }

        public fun getImageData(name: String?) = getInstance()?.getImageData(name)
        public fun loadImageData(context: Context, key : String, sampleSize: Int? = null) = getInstance()?.loadImageData(context, key, sampleSize)
    }
}
