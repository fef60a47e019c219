/*
 * Lays out adapter views as a paged grid in which the pages sit side by side horizontally. The
 * overridden invalidate does the real work: it reads the parent's size and works out how many
 * columns and rows of columnWidth × columnHeight fit. It then spreads the leftover space as gaps
 * and places each adapter view by its margins. onMeasure reports the resulting size of all pages.
 * columnWidth, columnHeight and adapter must be set and the parent laid out before invalidate, and
 * every invalidate call recreates all children.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListAdapter
import android.widget.RelativeLayout
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class HGridView : RelativeLayout {


    var columnWidth                         = 0.0f
    var columnHeight                        = 0.0f

    var columnWidthSpace                    = 0.0f
    var columnHeightSpace                   = 0.0f

    /**
     * Page width in pixels, derived from the counts and spacing set by the last rebuild in
     * invalidate.
     */
    var pageWidth                           : Float
        get()                               = (columnWidth  + columnWidthSpace)   * columnWidthCount
        private set(value)                  { }
    var pageCount                           : Int
        get(){
            // For example, 14 items at 3 × 2 per page give ceil(14 / 6) = 3 pages.
            return ceil((adapter?.count ?: 0).toFloat() / (columnWidthCount * columnHeightCount)).toInt()
        }
        private set(value) {  }

    /**
     * Called with this grid, the clicked view, its adapter position and the view's id.
     */
    private var mOnItemClickListener        : ((parent: View, view: View?, position: Int, id : Int) -> Unit)? = null

    private var columnWidthCount            = 0
    private var columnHeightCount           = 0

    var adapter                             : ListAdapter? = null


    /**
     * Index i holds the view for adapter position i from the latest rebuild.
     */
    private var shownViewList               : Array<View?> = arrayOfNulls(0)


    var displayWidth                        = 0
    var displayHeight                       = 0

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

    }


    override fun invalidate()
    {

        // Every rebuild removes all children and calls getView with a null convertView, so no view
        // is reused.
        removeAllViews()


        (parent as? View)?.also {
            // This view's own width spans every page (see onMeasure), so the page size is taken
            // from the parent. Without a parent View, the last known size is used.
            displayWidth    = it.width
            displayHeight   = it.height
        }

        adapter?.also { adapter ->

            // 幅合わせ処理
            columnWidthCount    = max ((displayWidth / columnWidth  ).toInt(), 1)
            columnHeightCount   = max ((displayHeight/ columnHeight ).toInt(), 1)


            // Leftover space is split per column. For example, width 1000 with columnWidth 300
            // gives 3 columns and a space of 33.3.
            columnWidthSpace    = (displayWidth - (columnWidth * columnWidthCount)) / columnWidthCount.toFloat()
            columnHeightSpace   = (displayHeight- (columnHeight * columnHeightCount)) / columnHeightCount.toFloat()


            // Viewの生成 Array初期化
            shownViewList       = arrayOfNulls(adapter.count)



            val appliedColumnWidth  = (  columnWidth + columnWidthSpace)
            val appliedColumnHeight = ( columnHeight + columnHeightSpace)

            for(i in 0 until adapter.count)
            {
                val view                = adapter.getView(i, null, this)

                // The adapter's views must carry RelativeLayout.LayoutParams, or this cast throws.
                val lp                  = view.layoutParams  as RelativeLayout.LayoutParams

                // Cells fill each page row by row. With 3 × 2 per page and a column pitch of
                // 333.3, item 7 is in column 7 % 3 = 1 on page 7 / 6 = 1, so baseLeftPageNum is 3.
                val baseLeft            = i % columnWidthCount                              * appliedColumnWidth
                val baseLeftPageNum     = columnWidthCount * (i / (columnHeightCount * columnWidthCount))


                // Half a gap before each cell plus half as the right margin gives full gaps
                // between cells and half gaps at page edges. Item 7's margin is 3 × 333.3 + 333.3
                // + 16.7, about 1350.
                lp.leftMargin           = ((baseLeftPageNum * appliedColumnWidth + baseLeft + (columnWidthSpace    / 2.0f)).toInt())
                // Row within the page: item 7 gives (7 / 3) % 2 = 0, the top row.
                lp.topMargin            = ((i / columnWidthCount) % columnHeightCount       * appliedColumnHeight + (columnHeightSpace  / 2.0f)).toInt()
                lp.rightMargin          = ((columnWidthSpace      / 2.0f).toInt())

                view.setOnClickListener {
                    mOnItemClickListener?.also{
                        // The captured i gives the listener the adapter position, not a child
                        // index.
                        it(this@HGridView, view, i, view.id)
                    }
                }

                addView(view)

                shownViewList[i]    = view
            }
        }


        // Schedules the redraw once the children have been rebuilt.
        super.invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The content width is all pages side by side, and the content height is one page's rows.
        val itemPageWidth       = (pageWidth * pageCount).toInt()
        // Uses the counts from the last invalidate, which are 0 before any rebuild.
        val itemPageHeight      = ((columnHeight + columnHeightSpace) * columnHeightCount).toInt()

        val widthMode           = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize           = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode          = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize          = MeasureSpec.getSize(heightMeasureSpec)

        // The content size is passed through checkMeasure, which decides per axis how much the
        // parent's limit applies.
        setMeasuredDimension(
            checkMeasure(widthMode,  widthSize,  itemPageWidth),
            checkMeasure(heightMode, heightSize, itemPageHeight)
        )
    }



    fun setOnItemClickListener(listener: (parent: View, view: View?, position: Int, id : Int) -> Unit) {
        mOnItemClickListener                = listener
    }




    /*
    ============================================================================================
        private
    ============================================================================================
    */
    private fun checkMeasure(mode : Int, defSize : Int, childSize : Int)  = when (mode) {
        // UNSPECIFIED takes the content size, and AT_MOST caps it, so content 3000 under AT_MOST
        // 1080 gives 1080. EXACTLY takes the parent's size whatever the content.
        MeasureSpec.UNSPECIFIED -> { childSize      }
        MeasureSpec.AT_MOST     -> { min(childSize, defSize)}
        MeasureSpec.EXACTLY     -> { defSize        }
        else                    -> { childSize      }
    }
}
