/*
 * Horizontally scrolling strip whose single child is a horizontal LinearLayout. The LinearLayout
 * is created in every constructor and currently holds two sample labels built by createChildView.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

class DaySelectView : HorizontalScrollView
{
    // Every constructor calls initialize, which assigns this, so it is set before construction
    // returns.
    lateinit var content               : LinearLayout

    /*
    ============================================================================================
        OverrideView必須処理
    ============================================================================================
    */
    constructor(context: Context)                                           : super(context)
    {
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet?)                     : super(context, attrs)
    {
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr)
    {
        initialize()
    }

    private fun initialize()
    {

        // 子Viewの登録
        content         = LinearLayout(context)
        // A HorizontalScrollView accepts only one direct child. With WRAP_CONTENT width, the row
        // can grow wider than the viewport and scroll.
        addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))

        // 子Viewの追加
        content.orientation = LinearLayout.HORIZONTAL

        // Test
        content.addView(createChildView())
        content.addView(createChildView())

    }

    // Each call returns a new, unattached TextView labelled "1" with a red background and 20 px
    // padding. Its text size is 10 sp.
    fun createChildView() : View {
        val tv = TextView(context)
        tv.text         = "1"
        tv.textSize     = 10.0f
        tv.setBackgroundColor(Color.RED)
        tv.setPadding(20,20,20,20)

        return tv
    }



}
