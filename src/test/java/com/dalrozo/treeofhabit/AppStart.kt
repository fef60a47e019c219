package com.dalrozo.treeofhabit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalrozo.stubs.board.BoardServer
import com.dalrozo.treeofhabit.views.BaseSurfaceView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the board server on 127.0.0.1, then MainActivity as the launcher starts it.
 * Prints the texts on the screen and leaves a picture of it in target/start.png. Not part of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val server = BoardServer()
        server.start(0)
        useBoardServer(server)
        println("Board server: ${System.getProperty("board.url")}")
        try {
            val main = start(MainActivity::class.java)
            val root = main.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            surfaces(root).sortedBy { it.isZOrderedOnTop }.forEach { drawSurface(it, canvas) }
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            printTexts(root)
        } finally {
            server.stop()
        }
    }

    private fun surfaces(view: View): List<BaseSurfaceView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is BaseSurfaceView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { surfaces(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * View.draw leaves a SurfaceView's own drawing out. As on a device, it shows through a hole in the window
     * (the views drawn after it stay on top), or on top of the window when it is ordered on top.
     */
    private fun drawSurface(view: BaseSurfaceView, canvas: Canvas) {
        val rect = location(view).let { Rect(it.x, it.y, it.x + view.width, it.y + view.height) }
        val surface = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.drawSurface(Canvas(surface))
        canvas.save()
        canvas.clipRect(rect)
        if (!view.isZOrderedOnTop) canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        canvas.drawBitmap(surface, rect.left.toFloat(), rect.top.toFloat(), null)
        canvas.restore()
        if (view.isZOrderedOnTop) return
        var child: View = view
        while (child.parent is ViewGroup) {
            val parent = child.parent as ViewGroup
            for (i in parent.indexOfChild(child) + 1 until parent.childCount) {
                val above = parent.getChildAt(i)
                if (above.visibility != View.VISIBLE || above is BaseSurfaceView) continue
                val at = location(above)
                canvas.save()
                canvas.clipRect(rect)
                canvas.translate(at.x.toFloat(), at.y.toFloat())
                above.draw(canvas)
                canvas.restore()
            }
            child = parent
        }
    }

    private fun location(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Point(it[0], it[1]) }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("${idName(view)}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun idName(view: View) = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "text"
}
