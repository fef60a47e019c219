/*
 * Offers a once-per-day reward of 1000 hearts for watching a rewarded ad, using a trigger image
 * that hides after today's reward is claimed. The preferences name is fixed, so every instance
 * shares one daily state.
 */
package com.dalrozo.treeofhabit.events

import android.app.AlertDialog
import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import com.dalrozo.treeofhabit.BaseActivity
import com.dalrozo.treeofhabit.R
import com.dalrozo.treeofhabit.controllers.ParticleController
import com.dalrozo.treeofhabit.databases.DB

class DailyRewardController(activity: BaseActivity) : BaseDailyRewardController(activity){

    override fun getSharedKey(): String {
        return "daily_reward"
    }

    /**
     * Kept so onCompleteAd, which runs later from the ad callback, can hide the trigger.
     */
    var imageView: ImageView? = null
    override fun setTriggerImageView(imageView: ImageView) {
        this.imageView = imageView
        imageView.visibility =
             if (checkTodayAd()) View.VISIBLE else View.GONE

        imageView.setOnClickListener {
            // Checked again on click because today may have been claimed since the view was set
            // up.
            if (checkTodayAd())
            {
                // The same 1000 fills both texts and matches the hearts added and animated below.
                val title = String.format(activity.getString(R.string.ad_get_heart_title),1000)
                val desc = String.format(activity.getString(R.string.ad_get_heart_desc),1000)
                AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(desc)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.watch_ad) { _, _ ->

                        activity.showRewardedAd {
                            val particleView = activity.particleView
                            // Runs only if showRewardedAd invokes this callback. The hearts are
                            // stored before any effect plays.
                            DB.getHeartPoint(activity).addHearts(1000)
                            // The effect plays only when a particle view exists. The hearts are
                            // given and today is recorded as done either way.
                            if (particleView != null) {
                                // The effect starts at the horizontal centre, 40% down the view. A
                                // 1080x1920 view gives (540, 768).
                                val pos = PointF(particleView.width * 0.5f, particleView.height * 0.4f)

                                ParticleController.playHeartEffect(
                                        particleView,
                                        1000,
                                        pos
                                    )

                                onCompleteAd()
                            }

                            onCompleteAd()
                        }
                    }
                    .show()
            }
        }
    }

    /**
     * Records today through the base class, then hides the trigger. The ?. skips hiding when no
     * trigger view was set.
     */
    override fun onCompleteAd() {
        super.onCompleteAd()
        imageView?.visibility = View.GONE
    }
}
