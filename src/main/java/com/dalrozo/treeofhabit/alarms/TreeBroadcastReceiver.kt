/*
 * Handles the alarm broadcast that AlarmController registers for a habit. onReceive looks the
 * habit up by the index carried in the intent. Unless the habit's alarm field is 0, it vibrates
 * and posts a notification that opens HistoryActivity. It then has AlarmController compute and
 * register the next alarm, because each alarm-clock alarm fires only once.
 */
package com.dalrozo.treeofhabit.alarms

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.dalrozo.treeofhabit.HistoryActivity
import com.dalrozo.treeofhabit.NotificationHelper
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databases.HabitColumns

class TreeBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("##", "mbs_onReceive")
        // -1 is used when the intent or extra is missing. When no habit row matches, nothing
        // happens, and no rescheduling is done either.
        val idx: Int = intent?.getIntExtra(HabitColumns.KEY_IDX, -1) ?: -1

        context?.let {
            DB.getHabit(context).select("${HabitColumns.KEY_IDX}=$idx")
                .firstOrNull()?.let { habitColumns ->
                if (habitColumns.alarm == null || habitColumns.alarm!! != 0) {
                    val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Vibrates for 200 ms in normal and vibrate ringer modes; in silent mode the
                    // notification is still posted, only without vibration.
                    when (audioManager.ringerMode) {
                        AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL -> {
                            val vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                vibrator.vibrate(
                                    VibrationEffect.createOneShot(
                                        200,
                                        VibrationEffect.DEFAULT_AMPLITUDE
                                    )
                                )
                            } else {
                                //deprecated in API 26
                                vibrator.vibrate(200)
                            }
                        }
                    }

                    showNotificationHabit(it, habitColumns)
                }

                // Runs whenever the habit row exists, even when its alarm is 0, so the schedule
                // keeps moving forward.
                AlarmController.getInstance().checkNextAlarm(it)
            }
        }

    }

    private fun showNotificationHabit(context: Context, habitColumns: HabitColumns) {

        // habitIdx is both the PendingIntent request code and the notification id. A later
        // reminder for the same habit replaces its earlier notification, while different habits
        // keep separate ones.
        val habitIdx = habitColumns.idx ?: -1

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { notificationManager ->
            NotificationHelper.Builder(context).let { notificationBuilder ->
                val pendingIntent = Intent(context, HistoryActivity::class.java).let { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // NEW_TASK is required to start an activity from a receiver's context, and
                    // CLEAR_TASK makes HistoryActivity open in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    intent.putExtra(HabitColumns.KEY_IDX, habitIdx)
                    PendingIntent.getActivity(
                        context,
                        habitIdx,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }
                notificationBuilder.setContentIntent(pendingIntent)
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_plent)
                val bm = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_launcher
                )
                notificationBuilder.setLargeIcon(bm)
                notificationBuilder.setContentText(context.getString(R.string.alarm_message))
                notificationBuilder.setContentTitle(habitColumns.title)
                notificationBuilder.setTicker(habitColumns.title)
                // Auto-cancel removes the notification once the user taps it.
                notificationBuilder.setAutoCancel(true)
                notificationManager.notify(habitIdx, notificationBuilder.build())
            }
        }
    }
}
