/*
 * Ad limiter with its own preferences file and keys, no daily count limit and a 35-minute gap
 * between showings.
 */
package com.dalrozo.treeofhabit.controllers

import android.content.Context
import android.content.SharedPreferences

class GiftDoubleHeartController : GiftGetHeartController() {
    companion object {
        const val DOUBLE_POINT = 2
        fun doublePointTime(context: Context) : Boolean {
            // True while under 35 minutes have passed since the last recorded ad: shown 10 minutes
            // ago leaves 25, so true; never shown gives 0, so false.
            return !GiftDoubleHeartController().canShowAdTime(context)
        }
    }

    override fun canShowAdCount(context: Context): Boolean {
        return true
    }

    override fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("giftDouble", 0)
    }

    override fun getAdCount(context: Context): Int {
        // canShowAdCount ignores this value, and sendShowAd stores it plus one, so every count
        // written here is 0.
        return -1
    }

    override fun getAdTimeInterval(): Long {
        return 35 * 60 * 1000L// 35m * 60s * 1000ms
    }

    override fun getKeyShownAdTime(): String {
        return super.getKeyShownAdTime() + javaClass.name
    }

    override fun getKeyShownAdCount(): String {
        return super.getKeyShownAdCount() + javaClass.name
    }
}
