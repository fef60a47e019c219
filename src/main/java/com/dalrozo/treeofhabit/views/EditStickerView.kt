package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalrozo.editlibrary.display.DisplayObject
import com.dalrozo.editlibrary.display.InteractiveGroup

class EditStickerView : View {

    var interactionView = InteractiveGroup()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch redraws, whether or not the group consumed the event.
        val ret = interactionView.onTouch(this, event)
        invalidate()
        return ret
    }

    fun size(): Int {
        return interactionView.size()
    }

    fun getDisplay(index: Int): DisplayObject {
        return interactionView.getDisplay(index)
    }

    fun addDisplay(displayObject: DisplayObject) {
        interactionView.addDisplay(displayObject)
    }

    override fun draw(canvas: Canvas) {
        // The group paints first, so whatever super.draw paints, such as the view background,
        // lands on top of the stickers.
        interactionView.onDraw(canvas)
        super.draw(canvas)
    }

    override fun invalidate() {
        super.invalidate()
    }
}
