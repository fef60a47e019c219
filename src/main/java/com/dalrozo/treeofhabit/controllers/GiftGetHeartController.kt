/*
 * Limits how often an ad may be shown by keeping two values in SharedPreferences: when the last
 * one was shown and how many were shown that day. canShowAd first clears the count if the saved
 * time falls on an earlier calendar day, then needs the count under the limit and the interval
 * passed since the last showing. sendShowAd records the current time and the count plus one, and
 * subclasses change the file, keys, limit and interval through the open methods.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.Context
import android.content.SharedPreferences
import com.dalrozo.treeofhabit.databases.BaseDBHelper
import java.text.SimpleDateFormat
import java.util.Calendar

open class GiftGetHeartController {
    companion object {
        const val GIFT_HEART_POINT = 200
        const val KEY_SHOWN_AD_TIME = "shownAdTime"
        const val KEY_SHOWN_AD_COUNT = "shownAdCount"
    }

    //광고 한도 설정( 시간, 횟수 )
    fun canShowAd(context: Context): Boolean {
        //check reset day
        checkToday(context)
        // Evaluated after checkToday, so a count left from an earlier day no longer blocks
        // showing.
        return canShowAdCount(context) && canShowAdTime(context)
    }
    open fun canShowAdCount(context: Context): Boolean {
        return getAdCount(context) < getAdCountLimit()
    }

    fun canShowAdTime(context: Context): Boolean {
        // Does not reset the daily count; only the time gap is checked.
        return getNextAdTime(context) <= 0L
    }

    fun getNextAdTime(context: Context): Long {
        //return right now when there is no cache
        val shownTime = getShownCalendar(context) ?: return 0L
        // Milliseconds left: with a 10-minute interval and an ad shown 4 minutes ago, 600000 -
        // 240000 = 360000, so showing waits; it turns zero or negative once the gap has passed.
        return getAdTimeInterval() - (System.currentTimeMillis() - shownTime.timeInMillis)
    }

    fun sendShowAd(context: Context) {
        val strCal = BaseDBHelper.calendarToString(Calendar.getInstance())
        val cnt = getAdCount(context)
        checkToday(context)
        getSharedPreferences(context).edit().putString(getKeyShownAdTime(), strCal).putInt(getKeyShownAdCount(), cnt + 1).apply()
    }

    //reset when next day
    private fun checkToday(context: Context) {
        // Only year, month and day are compared, so any two times on the same calendar day count
        // as one day.
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        val savedCal = getShownCalendar(context)

        if(savedCal != null) {
            val now = dateFormat.format(Calendar.getInstance().time)
            val saved = dateFormat.format(savedCal.time)
            // Only the count is reset; the saved time stays, so the gap still applies across
            // midnight.
            if(now != saved) {
                val edit = getSharedPreferences(context).edit()
                edit.putInt(getKeyShownAdCount(), 0)
                edit.apply()
            }
        }
    }

    open fun getShownCalendar(context: Context): Calendar? {
        val strCal = getSharedPreferences(context).getString(getKeyShownAdTime(), "") ?: ""

        if(strCal != "") {
            return BaseDBHelper.stringToCalendar(strCal)
        }
        return null
    }

    open fun getAdCount(context: Context): Int {
        return getSharedPreferences(context).getInt(getKeyShownAdCount(), 0)
    }

    open fun getAdCountLimit(): Int {
        return 10
    }

    open fun getAdTimeInterval(): Long {
        return 10 * 60 * 1000L// 10m * 60s * 1000ms
    }

    open fun getKeyShownAdTime(): String {
        return KEY_SHOWN_AD_TIME
    }

    open fun getKeyShownAdCount(): String {
        return KEY_SHOWN_AD_COUNT
    }

    open fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("giftHeart", 0)
    }
}
