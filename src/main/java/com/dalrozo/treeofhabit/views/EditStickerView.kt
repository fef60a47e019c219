/*
 * A plain View that hosts an InteractiveGroup of display objects. It forwards every touch event to
 * the group, invalidates after each one, and draws the group over its own background. The size,
 * getDisplay and addDisplay methods pass straight through to the group.
 */
package com.dalrozo.treeofhabit.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dalrozo.editlibrary.display.DisplayObject
import com.dalrozo.editlibrary.display.InteractiveGroup

class EditStickerView : View {

    var interactiveGroup = InteractiveGroup()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Invalidating after every event, whatever the group returns, keeps the drawn objects in
        // step with the gesture.
        val ret = interactiveGroup.onTouch(this, event)
        invalidate()
        return ret
    }

    fun size(): Int {
        return interactiveGroup.size()
    }

    fun getDisplay(index: Int): DisplayObject {
        return interactiveGroup.getDisplay(index)
    }

    fun addDisplay(displayObject: DisplayObject) {
        interactiveGroup.addDisplay(displayObject)
    }

    override fun draw(canvas: Canvas) {
        // The view, with its background, paints first, so the stickers land on top of it.
        super.draw(canvas)
        interactiveGroup.onDraw(canvas)
    }

    override fun invalidate() {
        super.invalidate()
    }
}
