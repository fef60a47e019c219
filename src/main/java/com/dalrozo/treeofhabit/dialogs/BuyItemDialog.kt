/*
 * Shows a themed notice about a bought item. Callers set itemLayout, themeData and, if needed,
 * message before the dialog is first shown, because onCreate reads them only once. onCreate
 * inflates the layout and adds the item view to the content container. It then tints the panel and
 * the close button and sets the message text and its color.
 */
package com.dalrozo.treeofhabit.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalrozo.treeofhabit.R

class BuyItemDialog: BaseDialog{

    /**
     * Added to rlContent only in onCreate; a view that already has a parent would make addView
     * throw.
     */
    var itemLayout: View? = null
    var bitmap: Bitmap? = null
    /**
     * An empty string keeps whatever text the layout already gives tvBoughtItem.
     */
    var message = ""

    constructor(context: Context): super(context){
        message = ""
    }
    constructor(context: Context, message: String): super(context){
        this.message = message
    }

    companion object {
        /**
         * Builds an ImageView that scales the bitmap to fit inside its bounds with its aspect
         * ratio kept, ready to pass as itemLayout.
         */
        fun defaultImageLayout(context: Context, bitmap: Bitmap): ImageView {
            val layout = ImageView(context)
            layout.scaleType = ImageView.ScaleType.FIT_CENTER
            layout.setImageBitmap(bitmap)
            return layout
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_buy_item)

        val rlDialogTime = this.findViewById<View>(R.id.rlDialogTime)
        val ivOk = this.findViewById<View>(R.id.ivOk)
        val rlContent = this.findViewById<View>(R.id.rlContent)
        val tvBoughtItem = this.findViewById<View>(R.id.tvBoughtItem)

        // The ok icon acts as the close button: tapping it dismisses the dialog.
        val ivClose = ivOk as ImageView
        ivClose.setOnClickListener{
            this.dismiss()
        }

        itemLayout?.let { il->
            val content = rlContent as RelativeLayout
            content.addView(il)
        }

        val themeData = this.themeData
        val rl = rlDialogTime as RelativeLayout
        // The safe cast skips tinting when the panel background is not a GradientDrawable.
        val rlBackDrawable = rl.background as? GradientDrawable
        rlBackDrawable?.setColor(themeData.skyColor)

        val ivCloseDrawable = ivClose.background as? GradientDrawable
        ivCloseDrawable?.setColor(themeData.landColor)

        // The icon gets the sky color on a land-colored background, which reverses the panel's
        // colors.
        ivClose.setColorFilter(themeData.skyColor)

        if(message != ""){
            val tv = tvBoughtItem as TextView
            tv.text = message
        }
        // The text color is applied whether or not a message replaced the text.
        val tv = tvBoughtItem as TextView
        tv.setTextColor(themeData.textColor)

    }
}
