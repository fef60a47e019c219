/*
 * Caches decoded asset bitmaps by path in a process-wide map that is never cleared. A failed
 * decode is not stored, so a later call for the same path tries again.
 */
package com.dalrozo.editlibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class ImageController {
    companion object {
        private val imageMap = HashMap<String,Bitmap>()
        fun getImage(context: Context,path:String):Bitmap? {
            var image = imageMap[path]
            if(image == null) {
                image = AndroidUtil.getAsset(context,path) {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply {
                        // 1 shl 2 is a sample size of 4, so a 1024x768 asset decodes as 256x192.
                        inSampleSize = 1 shl 2
                    })
                } as Bitmap?
            }
            // A cache hit is written back unchanged; only a fresh decode adds a new entry.
            image?.let {
                imageMap[path] = it
            }
            return image
        }
    }
}
