/*
 * Runs a daily attendance event: a reward list built from DailyAttendanceController's data, an
 * end-date label, and a button that can be used once per day. A click checks checkTodayAd, plays a
 * rewarded ad, and in the ad callback picks the current day's reward set, grants one random entry
 * as a sticker or a tree, and shows it in a BuyItemDialog. After that the reward list is refreshed
 * and onCompleteAd records the attendance.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ItemController
import com.dalrozo.treeofhabit.controllers.TreeDataController
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import com.dalrozo.treeofhabit.databases.ItemColumns
import com.dalrozo.treeofhabit.databases.ItemDBHelper
import com.dalrozo.treeofhabit.databinding.ActivityEventChristmasBinding
import com.dalrozo.treeofhabit.dialogs.BuyItemDialog
import com.dalrozo.treeofhabit.events.DailyAttendanceController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

class EventChristmasActivity : BaseActivity() {

    companion object {
        /**
         * A sticker's image key is its own id, and a tree's key is the last image name of its tree
         * data. Any other type, an unknown tree, or a null image name falls through to the final
         * return. getString throws JSONException if "type" or "id" is missing.
         */
        fun getRewardDataToImageKey(context : Context, rewardJson : JSONObject) : String {
            val type = rewardJson.getString("type")
            val id = rewardJson.getString("id")
            if(type == "sticker") {
                return id
            } else if (type == "tree") {
                val treeData = TreeDataController.getTreeData(context, id)
                if (treeData != null) {
                    treeData.lastImageDataName()?.apply {
                        return this
                    }
                }
            }
            return ""
        }
    }

    lateinit var binding : ActivityEventChristmasBinding
    lateinit var dailyAttendanceController: DailyAttendanceController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventChristmasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dailyAttendanceController = DailyAttendanceController(this)
        binding.ivClose.setOnClickListener { finish() }

        binding.rlReward.initRewardDataList(this, dailyAttendanceController.getRewardJsonList())

        // With no endDay, the date label is left as laid out.
        dailyAttendanceController.endDay?.apply {
            // The skeleton "MM-dd" is turned into the locale's preferred month-day pattern, so the
            // day and month order follows the device locale.
            val format = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM-dd")
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            val endDayText = sdf.format(this)
            binding.tvDailyDay.text = " ~ $endDayText"
        }

        binding.rlReward.rewardOrder = dailyAttendanceController.getRewardOrder()

        binding.tvDailyEvent.setOnClickListener {
            // A false result stops here with a toast, before any ad is shown.
            if(!dailyAttendanceController.checkTodayAd()) {
                Toast.makeText(this, R.string.only_participate_once_day, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // 최종적으로 광고
            showRewardedAd {
                // nextRewardOrder is converted to an index by subtracting one; a return of 3
                // selects getRewardJson(2). Once the index reaches getTotalDays, no reward is
                // granted, but the list refresh and onCompleteAd below still run.
                val order = dailyAttendanceController.nextRewardOrder() - 1
                if(order < dailyAttendanceController.getTotalDays()) {
                    reward(dailyAttendanceController.getRewardJson(order))
                }
                binding.rlReward.rewardOrder = dailyAttendanceController.getRewardOrder()
                binding.rlReward.updateView()
                dailyAttendanceController.onCompleteAd()
            }
        }

        loadTheme()
    }

    fun reward(rewardJsonArr : JSONArray?) {
        rewardJsonArr?.apply {
            val length = rewardJsonArr.length()
            // Math.random is in [0, 1), so truncating its product with length gives an index from
            // 0 to length-1; for example, length 3 and 0.7 give 2.1, which truncates to 2.
            val randomIndex = (Math.random() * length).toInt()

            val rewardJson = rewardJsonArr.getJSONObject(randomIndex)
            val type = rewardJson.getString("type")
            val id = rewardJson.getString("id")
            val imageKey = getRewardDataToImageKey(this@EventChristmasActivity, rewardJson)
            // The title defaults to the sticker text and changes only for trees. Any other type
            // grants nothing but still shows the dialog with the sticker title.
            var title = this@EventChristmasActivity.getString(R.string.new_sticker_acquired)

            if(type == "sticker") {
                giveSticker(id)
            } else if (type == "tree") {
                TreeDataController.giveTree(this@EventChristmasActivity, id)
                title = this@EventChristmasActivity.getString(R.string.new_tree_acquired)
            }

            val dialog = BuyItemDialog(this@EventChristmasActivity, title)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog gets an item image only when both the image data and its bitmap exist for
            // the key.
            ImageController.getImageData(imageKey)?.apply {
                bitmap?.apply {
                    dialog.itemLayout = BuyItemDialog.defaultImageLayout(this@EventChristmasActivity, this)
                }
            }
            // Inside apply the receiver is the JSONArray, so themeData resolves to the activity's
            // own property.
            dialog.themeData = themeData
            dialog.show()
        }
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.apply {
            binding.rlReward.themeData = this
            binding.tvTitle.setTextColor(textColor)

            // SRC_IN keeps each background's shape and replaces its colour with the theme colour.
            binding.tvDailyEvent.background.setColorFilter(PorterDuffColorFilter(landColor, PorterDuff.Mode.SRC_IN))
            binding.tvDailyEvent.setTextColor(skyColor)
            binding.ivClose.setColorFilter(skyColor)

            binding.rlContainer.background.setColorFilter(PorterDuffColorFilter(skyColor, PorterDuff.Mode.SRC_IN))

            binding.tvDailyDay.background.setColorFilter(PorterDuffColorFilter(secondColor, PorterDuff.Mode.SRC_IN))
            binding.tvDailyDay.setTextColor(textColor)
        }
    }

    /**
     * Builds a Sticker-type item row dated with the current time as formatted by BaseDBHelper,
     * then hands it to ItemController with the base context.
     */
    fun giveSticker(id: String) {
        val columns = ItemColumns()
        columns.id = id
        columns.type = ItemDBHelper.ItemType.Sticker.value
        columns.date = BaseDBHelper.calendarToString(Calendar.getInstance())

        ItemController.giveItem(baseContext, columns)
    }
}
