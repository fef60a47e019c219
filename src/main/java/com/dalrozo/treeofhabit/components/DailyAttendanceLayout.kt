/*
 * Shows a daily reward board: day cells gathered from three rows are filled with reward images and
 * joined by lines drawn between their centres. The cell list is built once, on first need, from
 * llItemsA, llItemsB and llItemsC, with the third row read last child first. List index i is day
 * i+1 and matches entry i of the reward data list. rewardOrder is how many leading cells count as
 * reached, and changing it or themeData re-runs updateView. updateView recolours the cells and
 * invalidates, so dispatchDraw redraws the lines. The rows must already be inflated before
 * initRewardDataList or the first draw, because a list built while they are missing stays empty
 * and is never rebuilt.
 */
package com.dalrozo.treeofhabit.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalrozo.treeofhabit.EventChristmasActivity
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.ThemeData
import com.dalrozo.treeofhabit.controllers.ImageController

import org.json.JSONArray

class DailyAttendanceLayout :RelativeLayout
{
    // Number of reached cells, where index below this value counts as reached; the default 2 marks
    // DAY 1 and DAY 2. Assigning it recolours the cells at once.
    var rewardOrder                         : Int       = 2
        set(value)
        {
            field = value
            updateView()
        }
    // When null, updateView does nothing and the paints keep their previous colours.
    var themeData                           : ThemeData?= ThemeData()
        set(value)
        {
            field = value

            // The paints change before updateView, so the redraw it triggers already uses the new
            // line colours.
            themeData?.let {
                paint       .setColor(it.secondColor)
                paintDark   .setColor(it.landColor)
            }

            updateView()
        }

    // Stroke for segments that end at an unreached cell, 25 px wide. themeData is initialised
    // above it, so its secondColor applies here.
    val paint = Paint().apply {
        color       = themeData?.secondColor ?: Color.BLACK
        style       = Paint.Style.STROKE
        strokeWidth = 25.0f
    }
    // Stroke for segments that end at a reached cell.
    val paintDark = Paint().apply {
        color       = themeData?.landColor ?: Color.BLACK
        style       = Paint.Style.STROKE
        strokeWidth = 25.0f
    }

    // Cell views in path order; null until first built.
    var itemViewList                        : ArrayList<ViewGroup>? = null

    /*
    ============================================================================================
        constructor
    ============================================================================================
    */
    constructor(context: Context)                                           : super(context)
    constructor(context: Context, attrs: AttributeSet?)                     : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)  : super(context, attrs, defStyleAttr)

    /*
    ============================================================================================
        初期化処理
    ============================================================================================
    */
    fun initRewardDataList(context: Context, rewardDataList: ArrayList<JSONArray?>)
    {
        // Builds the cell list on first use, so index i below lines up with the cells.
        checkInitItemView()

        // 背景カスタマイズ
        for((i,rewardArray) in rewardDataList.withIndex())
        {
            // Only the first object of each array is read; a null array leaves that day's cell
            // untouched.
            val data = rewardArray?.getJSONObject(0)                            ?: continue
            val view = itemViewList?.get(i)                                     ?: continue

            val viewImage = view.findViewById<ImageView>(R.id.ivImage)
            // Labels are 1-based: index 0 shows "DAY 1".
            view.findViewById<TextView>(R.id.tvDay).text = "DAY ${i + 1}"

            // 画像の拡大
            var padding                     = context.resources.getDimension(R.dimen.event_item_padding).toInt()
            // ivWhy starts hidden, and only tree rewards show it.
            view.findViewById<ImageView>(R.id.ivWhy).visibility = View.GONE

            // Tree rewards get half padding so the image fills more of the cell, a landColor tint
            // and a visible ivWhy.
            if(data.getString("type") == "tree") {
                padding = (padding * 0.5f).toInt()
                themeData?.let{ viewImage.setColorFilter(it.landColor) }
                view.findViewById<ImageView>(R.id.ivWhy).visibility = View.VISIBLE
            }
            // The type goes on the tag so that updateView can find tree cells later without the
            // reward data.
            viewImage.tag = data.getString("type")
            viewImage.setPadding(padding, padding, padding, padding)

            // 画像セット
            val key         = EventChristmasActivity.getRewardDataToImageKey(context, data)
            // If the lookup yields no bitmap, the image view keeps whatever it showed before.
            val imageData   = ImageController.getImageData(key)

            imageData?.bitmap?.let { viewImage.setImageBitmap(it) }
        }

        // 頂点カラー指定
        updateView()
    }

    private fun checkInitItemView()
    {
        if(itemViewList == null) {
            initItemViewList()
        }
    }

    private fun initItemViewList()
    {
        itemViewList = ArrayList()

        // Row order A, B, C sets the path order, and therefore the day numbers and the line
        // sequence.
        for(rowId in arrayOf(R.id.llItemsA, R.id.llItemsB, R.id.llItemsC))
        {
            // A row missing from the layout is skipped.
            val row = findViewById<LinearLayout>(rowId) ?: continue

            for(i in 0 until row.childCount)
            {
                // llItemsC は逆順に並べる
                val item        = if(rowId == R.id.llItemsC) {
                    // With 4 children, i = 0 maps to index 3, so this row is walked from last to
                    // first.
                    val index   = row.childCount - (i + 1)
                    row.getChildAt(index) as ViewGroup
                } else {
                    row.getChildAt(i) as ViewGroup
                }
                // Cells that are not visible get no index, so the day numbers and lines pass over
                // them.
                if(item.visibility != View.VISIBLE) {
                    continue
                }

                // The inner rlItem of each cell is what gets stored and styled.
                itemViewList?.add(item.findViewById(R.id.rlItem))
            }
        }
    }

    fun drawItemLines(canvas: Canvas?)
    {
        checkInitItemView()

        // The first cell has no predecessor, so n cells give n − 1 lines.
        var prevRect                        : Rect? = null

        itemViewList?.also {
            for((i,item) in it.withIndex())
            {
                // The canvas uses this layout's coordinates, so the cell's screen rectangle is
                // shifted into them.
                val rect                    = globalToLocalRect(item)

                prevRect?.also {
                    // A segment is dark when the cell it ends at is reached. With rewardOrder 2,
                    // the segment 0→1 is dark and 1→2 is light.
                    val linePaint       = if(i < rewardOrder) paintDark else paint

                    canvas?.drawLine(it.centerX().toFloat(), it.centerY().toFloat(), rect.centerX().toFloat(), rect.centerY().toFloat(), linePaint)
                }

                prevRect = rect
            }
        }
    }

    fun updateView()
    {
        themeData?.also { themeData ->
            itemViewList?.also {
                for((i,item) in it.withIndex())
                {
                    val viewImage           = item.findViewById<ImageView>(R.id.ivImage)
                    // Defaults for an unreached cell: secondColor and a hidden ivOk.
                    var color               = themeData.secondColor
                    var visibility          = View.GONE

                    if(i < rewardOrder) {
                        color               = themeData.landColor
                        visibility          = View.VISIBLE
                    }


                    // Tree cells invert their initial look once reached: the tint is cleared and
                    // ivWhy is hidden.
                    if(viewImage.tag == "tree") {
                        val viewWhy         = item.findViewById<ImageView>(R.id.ivWhy)
                        if(i < rewardOrder) {
                            viewImage.colorFilter = null
                            viewWhy.visibility  = View.GONE
                        } else {
                            viewImage.setColorFilter(themeData.landColor)
                            viewWhy.visibility  = View.VISIBLE
                        }
                    }

                    // These colours depend only on the theme, not on whether the cell is reached.
                    item.findViewById<ImageView>(R.id.ivOk          ).setColorFilter(themeData.skyColor)
                    item.findViewById<TextView> (R.id.tvDay         ).setTextColor  (themeData.textColor)
                    item.findViewById<ImageView>(R.id.ivWhy         ).setColorFilter(themeData.skyColor)

                    // Both backgrounds take the state colour. SRC_IN keeps the drawable's shape
                    // and alpha and replaces its colour.
                    changeDrawableColor(item.findViewById<ImageView>(R.id.ivImage).background,  color)
                    changeDrawableColor(item.findViewById<TextView> (R.id.tvDay  ).background,  color)

                    item.findViewById<ImageView>(R.id.ivOk      ).visibility    = visibility
                }
            }

            // Triggers dispatchDraw, so the connecting lines pick up the new rewardOrder and
            // paints.
            invalidate()
        }
    }

    fun changeDrawableColor(gradientDrawable: Drawable, color : Int)
    {
        // The filter is set on the drawable object itself, so any later change to it replaces this
        // one.
        gradientDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /*
    ============================================================================================
        共通
    ============================================================================================
    */
    fun globalToLocalRect(view: View) : Rect
    {
        val rect    = Rect()
        // The rectangle covers only the on-screen part of the view, so a partly clipped cell has a
        // shifted centre.
        view.getGlobalVisibleRect(rect)
        return globalToLocalRect(rect)
    }

    fun globalToLocalRect(rect: Rect)   : Rect {
        val rectBase    = Rect()
        // Subtracting this layout's screen origin gives local coordinates. For example, a cell at
        // screen (300,500)-(400,600) inside a layout at (100,200) becomes (200,300)-(300,400).
        getGlobalVisibleRect(rectBase)

        return Rect(rect.left - rectBase.left, rect.top - rectBase.top, rect.right - rectBase.left, rect.bottom - rectBase.top)
    }

    /*
    ============================================================================================
        オーバーライド用
    ============================================================================================
    */
    override fun dispatchDraw(canvas: Canvas)
    {
        // The lines are drawn before the children, so the cells paint over the ends of each line.
        drawItemLines(canvas)

        super.dispatchDraw(canvas)
    }
}
