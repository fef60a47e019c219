/*
 * Sends the user to this app's store page and decides when to ask for a rating. checkRate keeps a
 * call counter in a private preferences file. showAppRateDialog shows a dialog whose OK button
 * runs the caller's callback and then opens the store through gotoPlayStore.
 */
package com.dalrozo.treeofhabit.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

import com.dalrozo.treeofhabit.R

class PlayStoreUtils {

    companion object {

        private var KEY_RATE_COUNT = "key_rate_count"


        /**
         * @param context : context
         * 플레이 스토어로 이동
         */
        fun gotoPlayStore(context: Context) {
            val packageName = context.packageName
            try {
                // The market scheme opens the store app, and where no activity handles it, the
                // catch falls back to the web page.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }


        /**
         * @return : 세 번째 호출이면 true 아니면 false
         */
        fun checkRate(context: Context): Boolean {
            // 카운트 하나 증가
            val count = getSharedPreferences(context).getInt(KEY_RATE_COUNT, 0) + 1
            // The count persists across launches, and every call raises it, even after 3.
            getSharedPreferences(context).edit().putInt(KEY_RATE_COUNT, count).apply()
            // Calls 1 and 2 return false, call 3 returns true, and call 4 onward returns false, so
            // the prompt fires once.
            return count == 3
        }

        /**
         * 앱평가 팝업 보여주기
         */
        fun showAppRateDialog(
            context: Context,
            callbackOk: (() -> Unit)? = null,
            callbackCancel: (() -> Unit)? = null
        ): Dialog {
            // 앱 평가 팝업 표시하기
            return AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.rate_title))
                .setMessage(context.getString(R.string.rate_message))
                .setIcon(R.mipmap.ic_launcher)
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    callbackCancel?.invoke()
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    callbackOk?.invoke()
                    // Runs after callbackOk, so the callback cannot stop the store from opening.
                    gotoPlayStore(context)
                }
                .show()
        }

        private fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("PlayStoreUtils", Context.MODE_PRIVATE)
        }
    }
}
