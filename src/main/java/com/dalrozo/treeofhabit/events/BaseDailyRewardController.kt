/*
 * Tracks whether today's rewarded ad has been completed by storing the device's local date in a
 * SharedPreferences file whose name each subclass supplies. Creating a controller asks the
 * activity to load a rewarded ad. checkTodayAd stays true until onCompleteAd writes today's date,
 * and it turns true again once the date changes.
 */
package com.dalrozo.treeofhabit.events

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageView
import com.dalrozo.treeofhabit.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class BaseDailyRewardController(var activity: BaseActivity) {

    fun checkTodayAd() : Boolean
    {
        return getSharedPreferences().getString(LAST_WATCH_AD, "") != getTodayAdDateStr()
    }

    open fun onCompleteAd()
    {
        getSharedPreferences().edit().putString(LAST_WATCH_AD, getTodayAdDateStr()).apply()
    }

    private fun getTodayAdDateStr() : String {
        // The string holds only the date, so every call on the same local calendar day returns an
        // equal string and the check changes only when the day rolls over.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Calendar.getInstance().time)
    }

    open fun setTriggerImageView(imageView: ImageView)
    {

    }

    fun getSharedPreferences() : SharedPreferences
    {
        return activity.getSharedPreferences(getSharedKey(), Context.MODE_PRIVATE)
    }

    abstract fun getSharedKey() : String

    companion object
    {
        private const val LAST_WATCH_AD = "last_watch_ad"
    }
    init {
        activity.loadRewardedAd(null)
    }
}
