/*
 * Runs a dated daily attendance event described in the bundled daily_event.json. At construction
 * it finds the event whose start and end times enclose the current time. On the first construction
 * for each event-and-year preferences key, it opens that event's activity. A stored reward order
 * counts the days already claimed, and the event's event_list blocks give the total days, the
 * per-day reward slots and one image per block. setTriggerImageView shows an entry icon only while
 * days remain to be claimed.
 */
package com.dalrozo.treeofhabit.events

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dalrozo.treeofhabit.BaseActivity
import com.dalrozo.treeofhabit.EventChristmasActivity
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.controllers.TreeDataController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DailyAttendanceController(activity: BaseActivity) : BaseDailyRewardController(activity){

    /**
     * Holds the event that is running now, or null when none is. Every method below then returns
     * empty, zero or GONE.
     */
    var eventJson : JSONObject? = null
    private var calendar : Calendar = Calendar.getInstance()
    var startDay : Date? = null
    var endDay : Date? = null

    override fun getSharedKey(): String {
        // Keys progress by event name and year, so each event in each year starts from order 0.
        // The year is read from the calendar captured at construction. With no event the key is
        // "daily_" plus the year.
        return (if (eventJson != null) "daily_${eventJson!!.getString("event_name")}_" else "daily_" ) + calendar.get(Calendar.YEAR)
    }

    fun getRewardOrder() : Int
    {
        return getSharedPreferences().getInt(REWARD_ORDER, 0)
    }

    /**
     * Reads, increments and stores the order, so a stored 2 becomes 3 and 3 is returned. apply
     * writes to disk later, but reads in this process see the new value at once.
     */
    fun nextRewardOrder() : Int
    {
        val order = getRewardOrder()
        val next = order + 1
        getSharedPreferences().edit().putInt(REWARD_ORDER, next).apply()
        return next
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun prepareEvents() : JSONObject?
    {
        val eventsJsonStr = activity.assets.open("daily_event.json").bufferedReader().use { it.readText() }
        val eventsJson = JSONArray(eventsJsonStr)

        var event : JSONObject? = null

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val today = Calendar.getInstance()
        for (i in 0 until eventsJson.length())
        {
            val json = eventsJson.getJSONObject(i)
            val startDate = sdf.parse(json.getString("start_date"))
            val endDate = sdf.parse(json.getString("end_date"))

            // These are overwritten on every pass. After the loop they hold the matched event's
            // dates, or the last entry's dates when nothing matched.
            startDay = startDate
            endDay = endDate

            // The comparisons are strict, so a moment equal to the start or end time does not
            // count as inside. The first matching entry in file order wins.
            if (startDate != null && startDate.before(today.time) && endDate != null && endDate.after(today.time))
            {
                event = json
                break
            }
        }

        return event
    }

    /**
     * Sums each block's "days", so blocks of 3 and 4 days give 7.
     */
    fun getTotalDays() : Int
    {
        var totalDays = 0
        if (eventJson != null)
        {
            val dayList = eventJson!!.getJSONArray("event_list")
            if (dayList != null)
            {
                for (i in 0 until dayList.length())
                {
                    val dayJson = dayList.getJSONObject(i)
                    totalDays += dayJson.getInt("days")
                }
            }
        }

        return totalDays
    }

    fun getRewardJsonList() :  ArrayList<JSONArray?>
    {
        val rewardJsonList = ArrayList<JSONArray?>()

        if (eventJson != null)
        {
            val dayList = eventJson!!.getJSONArray("event_list")
            for (i in 0 until dayList.length())
            {
                val dayJson = dayList.getJSONObject(i)
                var days = dayJson.getInt("days")
                val rewardList = dayJson.getJSONArray("reward")

                // Pre-decrement adds days-1 nulls before the block's reward, so the reward falls
                // on the block's last day. For example, blocks of 2 and 3 days give [null, r0,
                // null, null, r1], whose size 5 matches getTotalDays. A block with days 1 or less
                // adds only its reward.
                while (--days > 0){
                    rewardJsonList.add(null)
                }

                rewardJsonList.add(rewardList)
            }
        }

        return rewardJsonList
    }

    fun getRewardJson(order:Int) : JSONArray? {
        // order is a zero-based day index. An order at or past the list size throws. The list is
        // rebuilt from the JSON on every call.
        return getRewardJsonList()[order]
    }

    /**
     * Gives one image per event_list block, not per day, taken from that block's first reward. A
     * tree reward becomes the tree's last image name, or an empty string when no tree data is
     * found.
     */
    @Throws(JSONException::class)
    fun getItemImageList(context:Context) : ArrayList<String>
    {
        val imageList = ArrayList<String>()

        if (eventJson != null)
        {
            val dayList = eventJson!!.getJSONArray("event_list")
            for (i in 0 until dayList.length())
            {
                val dayJson = dayList.getJSONObject(i)
                val rewardList = dayJson.getJSONArray("reward")
                val reward = rewardList.getJSONObject(0)
                val type = reward.getString("type")

                var imageName = reward.getString("id")
                if (type == "tree"){
                    val treeData = TreeDataController.getTreeData(context,imageName)
                    imageName = treeData?.lastImageDataName() ?: ""
                }
                imageList.add(imageName)
            }
        }

        return imageList
    }

    fun toEventName(eventJson: JSONObject): String = eventJson.getString("event_name")

    /**
     * Runs after the base init, so the rewarded-ad load has already been requested. The "first"
     * flag is set after the launch, so the event activity opens automatically only once per key.
     */
    init {
        eventJson = prepareEvents()

        // go activity if detected event
        if (eventJson != null){
            val first = getSharedPreferences().getBoolean("first", false)
            if (!first){
                gotoActivity(toEventName(eventJson!!))

                // setup done
                getSharedPreferences().edit().putBoolean("first", true).apply()
            }
        }
    }

    private fun gotoActivity(eventName: String)
    {
        var activityClass : Class<*>? = null
        // Only "christmas" maps to an activity. Any other event name leaves activityClass null,
        // and nothing starts.
        if (eventName == "christmas"){
            activityClass = EventChristmasActivity::class.java
        }

        if (activityClass != null){
            // check not equals last activity type
            if (activity.javaClass.name != activityClass.name){
                activity.startActivity(Intent(activity, activityClass))
            }
        }
    }

    override fun setTriggerImageView(imageView: ImageView) {

        val event = eventJson
        var visibility = View.GONE
        if (event!=null){
            // Once the claimed count reaches the event's total days, the icon hides.
            visibility = if (getRewardOrder() < getTotalDays()) View.VISIBLE else View.GONE

            val eventName = event.getString("event_name")
            val resId = if (eventName == "christmas") R.drawable.ic_christmas else R.drawable.ic_christmas
            imageView.setImageResource(resId)

            imageView.setOnClickListener {
                gotoActivity(toEventName(event))
            }

        }

        imageView.visibility = visibility
    }

    companion object
    {
        private const val REWARD_ORDER = "reward_order"
    }
}
