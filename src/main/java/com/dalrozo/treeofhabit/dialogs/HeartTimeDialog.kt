/*
 * Shows a countdown to the heart time of a fully grown tree, together with the tree's image and
 * its heart points, with the bonus added when the double-heart gift is active. Assigning
 * growTreeIdx loads the grow-tree row from the database and fills the views, and onCreate calls
 * the same load again once the views exist. onStart starts a worker thread that recomputes the
 * remaining time every second and posts the text to the main thread. onStop clears the thread
 * field, which ends that loop. When the target time passes, the dialog dismisses itself.
 */
package com.dalrozo.treeofhabit.dialogs

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.controllers.GiftDoubleHeartController
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.DB
import java.util.Calendar

class HeartTimeDialog(context: Context) : BaseDialog(context) {
    var tvTime: TextView? = null
    var tvHeart: TextView? = null
    /**
     * Volatile so that the worker sees the null written by onStop. The loop runs only while this
     * field still refers to the worker itself, so clearing or replacing the field stops the old
     * worker.
     */
    @Volatile var thread: Thread? = null
    /**
     * The time when the heart becomes available. It stays null until a row with a non-empty
     * heart_date is loaded, and while it is null the countdown does nothing.
     */
    var targetCalendar: Calendar? = null
    /**
     * Read once in onCreate. It picks the heart icon and adds the bonus shown after the heart
     * points.
     */
    var doubleHeart = false
    /**
     * Every assignment reloads the views from the database, even when the same index is assigned
     * again.
     */
    var growTreeIdx: Int? = null
        set(value) {
            field = value
            updateView()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_heart_time)
        doubleHeart = GiftDoubleHeartController.doublePointTime(context)
        val rlDialogTime = this.findViewById<View>(R.id.rlDialogTime)
        val ivHeart = this.findViewById<View>(R.id.ivHeart) as ImageView
        if(doubleHeart){
            ivHeart.setImageResource(R.drawable.ic_double_heart_dialog)
        }else{
            ivHeart.setImageResource(R.drawable.ic_heart_dialog)
        }

        var ivClose    = this.findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener{ this.dismiss() }

        val themeData = this.themeData
        val rl = rlDialogTime as RelativeLayout
        val rlBackDrawable = rl.background as? GradientDrawable
        rlBackDrawable?.setColor(themeData.skyColor)
        ivClose.setColorFilter(themeData.landColor)

        tvTime = findViewById<TextView>(R.id.tvTime)
        tvHeart = findViewById<TextView>(R.id.tvHeart)

        updateView()
    }

    override fun onStart() {
        super.onStart()

        thread = Thread{
            while (thread == Thread.currentThread()) {
                updateDisplayTime()
                Thread.sleep(1000)
            }
        }
        thread!!.start()
    }
    override fun onStop() {
        super.onStop()
        // No interrupt is sent: the worker finishes its current sleep, sees that the field no
        // longer matches, and exits.
        thread = null
    }

    fun updateView(){
        growTreeIdx?.let { idx ->
            val growTreeMap = DB.getGrowTreeMap(context).select("idx=$idx").firstOrNull()
            // Only rows whose completedGrowth equals 1 update the views.
            growTreeMap?.let { gTreeMap ->
                if(gTreeMap.completedGrowth!=null && gTreeMap.completedGrowth == 1){
                    //Update Tree image
                    val view = findViewById<View>(R.id.ivTree)
                    gTreeMap.treeId?.let { treeId ->
                        TreeDataController.getTreeData(context, treeId)?.let{ treeData ->
                            var heart = treeData.heartPoint.toString()
                            if(doubleHeart){
                                // The bonus works out to heartPoint itself: with 5 points, add is
                                // 10 − 5 = 5, so the text reads "5 (+5)".
                                var add = treeData.heartPoint * 2 - treeData.heartPoint
                                heart = heart + " (+${add})"
                            }
                            tvHeart?.text = heart
                        }
                    }

                    // Shows the bitmap of the tree's last image in ivTree. If the tree data, the
                    // image name or the image data is missing, the view keeps its current image.
                    TreeDataController.getTreeData(context, gTreeMap.treeId ?: "")?.let{ td ->
                        td.lastImageDataName()?.let{ imageName ->
                            ImageController.loadImageData(context, imageName, 1)?.let { imageData ->
                                (view as ImageView?)?.setImageBitmap(imageData.bitmap)
                            }
                        }
                    }

                    // A null or empty heart_date keeps any earlier targetCalendar.
                    if(gTreeMap.heart_date != null && gTreeMap.heart_date!="")
                        targetCalendar = BaseDBHelper.stringToCalendar(gTreeMap.heart_date!!)

                    // Refreshes the text at once instead of waiting up to a second for the worker.
                    updateDisplayTime()
                }
            }
        }
    }

    /**
     * Called from both the main thread and the worker, which is why only the text write is posted
     * to the main looper.
     */
    private fun updateDisplayTime(){
        val current = Calendar.getInstance()

        targetCalendar?.let { calendar->
            var remainingMillis = calendar.timeInMillis - current.timeInMillis
            // Once the target passes, the dialog dismisses itself, and clamping to 0 keeps the
            // shown time from going negative.
            if (remainingMillis<=0)  {
                this.dismiss()
                remainingMillis=0
            }

            // For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, which shows as
            // "01:01:01:01".
            val second = remainingMillis / 1000 % 60
            val minute = remainingMillis / (60000) % 60
            val hour   = remainingMillis / (3600000) % 24
            val day    = remainingMillis / (86400000)

            var timeStr = String.format("%02d:%02d:%02d:%02d",day, hour, minute, second)
            // Under a day the day field is dropped, so 3723000 ms shows as "01:02:03".
            if(day<=0){ timeStr = String.format("%02d:%02d:%02d", hour, minute, second) }

            //Avoid :Only the original thread that created a view hierarchy can touch its views. Expected: main Calling: NativeThread
            Handler(Looper.getMainLooper()).post {
                tvTime?.text = timeStr
            }
        }

    }
}
