/*
 * Keeps a heart counter view in step with the stored heart points and with double-heart mode.
 * initHeartPoint binds the view, opens HeartPointActivity on click and shows the current value
 * without animation. updateView runs once there, then every second on the thread from startThread
 * until stopThread. It swaps the heart icon and fires callbackChangeDoubleHeartMode when the mode
 * flips. displayHeartPoint either sets the stored value at once or animates the text from its
 * shown number to it.
 */
package com.dalrozo.treeofhabit.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalrozo.treeofhabit.HeartPointActivity
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.databases.DB
import kotlin.math.abs

class HeartPointController{
    var context : Context? = null
    var tvHeart : TextView? = null
    var rlContent : RelativeLayout? = null
    public var callbackChangeDoubleHeartMode : ((Boolean) -> Unit)? = null
    var prevDoubleHeart = false
    public fun initHeartPoint(context : Context, rlHeart: RelativeLayout) {
        this.context = context
        this.tvHeart  = rlHeart.findViewById(R.id.tvHeart)
        this.rlContent = rlHeart
        rlHeart.setOnClickListener {
            // The cast requires context to be an Activity; any other Context type throws
            // ClassCastException on click.
            context.startActivity(Intent(context as Activity, HeartPointActivity::class.java))
        }

        updateView()

        this.tvHeart?.let {
            displayHeartPoint(context = context, textView = it, bAnimation = false)
        }
    }

    public fun updateView() {
        context?.let { context ->
            rlContent?.let { rlContent ->
                Handler(Looper.getMainLooper()).post {
                    val ivHeart = rlContent.findViewById<ImageView>(R.id.ivHeart)
                    val doubleHeart = GiftDoubleHeartController.doublePointTime(context)

                    // prevDoubleHeart starts false, so the first callback fires only if double
                    // mode is already on; the icon changes only when the mode changes.
                    if(doubleHeart != prevDoubleHeart) {
                        callbackChangeDoubleHeartMode?.invoke(doubleHeart)
                        ivHeart.setImageResource(if (doubleHeart) R.drawable.ic_double_heart_dialog else R.drawable.ic_heart_dialog)
                    }
                    prevDoubleHeart = doubleHeart
                }
            }
        }
    }


    @Volatile var checkThread : Thread? = null
    public fun startThread() {
        Thread {
            // The loop runs only while it is the thread held in checkThread, so stopThread, or a
            // later startThread that replaces the field, ends it after the current sleep.
            while(checkThread == Thread.currentThread()) {
                updateView()
                Thread.sleep(1000)
            }
        }.apply { checkThread = this; start() }
    }

    public fun stopThread() {
        checkThread = null
    }

    public fun displayHeartPoint(context: Context, bAnimation: Boolean = true) {
        this.tvHeart?.let { displayHeartPoint(context, it, bAnimation) }
    }


    companion object {
        /**
         * Shared by every instance, so starting an animation on any text view ends the one already
         * running.
         */
        private var thread: Thread? = null
        public fun displayHeartPoint(context: Context, textView: TextView, bAnimation: Boolean = true) {
            val toValue = DB.getHeartPoint(context).getHeart()
            // Text that is not a number counts as 0, and the animation then starts from zero.
            var currentValue = try { textView.text.toString().toFloat() } catch (e : Exception) { 0f }
            if(bAnimation) {
                thread = Thread {
                    while (thread == Thread.currentThread()) {
                        Handler(Looper.getMainLooper()).post {
                            // Each step closes 5% of the remaining gap, about every 10 ms; for
                            // example, 0 toward 100 goes 5, 9.75, 14.26.
                            currentValue += (toValue - currentValue) * 0.05f

                            // This compares magnitudes. Once they are within 1, the value snaps to
                            // the target, and clearing thread ends the loop.
                            if (abs(abs(toValue) - abs(currentValue)) <= 1f) {
                                currentValue = toValue.toFloat()
                                thread = null
                            }
                            textView.text = currentValue.toInt().toString()
                        }
                        Thread.sleep(10)
                    }
                }
                thread?.start()
            } else {
                textView.text = toValue.toString()
            }
        }
    }
}
