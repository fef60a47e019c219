/*
 * Builds one tutorial page from its arguments bundle: an image, a caption placed at the top or
 * bottom, and a start label shown only on the last page. Tapping that label triggers back
 * navigation, which closes the screen. Without arguments, the layout's own defaults stay in place.
 */
package com.dalrozo.treeofhabit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalrozo.treeofhabit.R

class TutorialFragment : Fragment() {

    companion object {
        const val KEY_IMAGE = "image"
        const val KEY_TEXT = "text"
        const val KEY_LAST = "last"
        const val KEY_TOP = "top"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = layoutInflater.inflate(R.layout.adapter_tutorial, container, false)
        var ivImage = view.findViewById<ImageView>(R.id.ivImage)
        var tvText = view.findViewById<TextView>(R.id.tvText)
        var tvStart = view.findViewById<TextView>(R.id.tvStart)

        // A key missing from the bundle falls back to the Bundle defaults: 0 for the image, null
        // for the text and false for both flags, so the caption then goes to the bottom.
        var args = arguments
        if (args != null) {
            ivImage.setImageResource(args.getInt(KEY_IMAGE))
            tvText.text = args.getString(KEY_TEXT)
            tvStart.visibility = View.GONE
            if (args.getBoolean(KEY_LAST)) {
                tvStart.visibility = View.VISIBLE
            }
            // The cast assumes the caption sits directly inside a RelativeLayout. Assigning the
            // params back afterwards is what makes the rule change take effect.
            var params = tvText.layoutParams as RelativeLayout.LayoutParams
            if (args.getBoolean(KEY_TOP)) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            tvText.layoutParams = params
        }

        tvStart.setOnClickListener {
            activity?.onBackPressed()
        }


        return view
    }
}
