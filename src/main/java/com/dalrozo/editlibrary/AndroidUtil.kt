/*
 * Loads app assets as a Bitmap or as text. Both typed helpers go through getAsset, which opens the
 * asset, passes the stream to a parse lambda and closes it. An IOException gives null, and the
 * safe cast also turns a result of the wrong type into null.
 */
package com.dalrozo.editlibrary

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class AndroidUtil {
    companion object {
        fun getBitmapFromAsset(
            context: Context,
            filePath: String
        ): Bitmap? {
            return getAsset(context, filePath) {
                // decodeStream returns null for data it cannot decode, and the safe cast passes
                // that null through.
                BitmapFactory.decodeStream(it)
            } as? Bitmap
        }
        fun getTextFromAsset(
            context: Context,
            filePath: String
        ): String? {
            return getAsset(context, filePath) {
                // The bytes are decoded with the platform default charset, not a charset given by
                // the caller.
                String(it.readBytes(),Charset.defaultCharset())
            } as? String
        }
        /**
         * Opens the asset and hands the stream to parse, closing it afterwards. Returns null when
         * opening or parsing throws IOException.
         */
        fun getAsset(
            context: Context,
            filePath: String,
            parse: (InputStream)-> Any? = { it },
        ): Any? {
            return try {
                context.assets.open(filePath).use(parse)
            } catch (e: IOException) {
                null
            }
        }
    }
}
