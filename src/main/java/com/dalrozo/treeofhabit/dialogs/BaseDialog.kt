/*
 * Base dialog that the user can cancel and whose window background is transparent, so only the
 * layout's own panel shows; the shown subclasses take their colors from themeData.
 */
package com.dalrozo.treeofhabit.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.dalrozo.treeofhabit.ThemeData

open class BaseDialog(context: Context) : Dialog(context) {
    var themeData = ThemeData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
