/*
 * Shows the heart point balance and two rewarded-ad gifts: one credits 200 hearts, the other is
 * handled by GiftDoubleHeartController for a time interval it reports. onCreate sets up views,
 * texts and click handlers. onResume starts a one-second loop that refreshes both countdowns and
 * disabled overlays on the UI thread, and onPause ends it. A reward from the get-heart ad is
 * stored in giveHeart and animated with a particle burst on the next onResume.
 */
package com.dalrozo.treeofhabit

import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dalrozo.treeofhabit.controllers.GiftDoubleHeartController
import com.dalrozo.treeofhabit.controllers.GiftGetHeartController
import com.dalrozo.treeofhabit.controllers.HeartPointController
import com.dalrozo.treeofhabit.controllers.ParticleController
import com.dalrozo.treeofhabit.databases.DB
import com.dalrozo.treeofhabit.databinding.ActivityHeartPointBinding

import java.util.Calendar

class HeartPointActivity : BaseActivity() {
    lateinit var binding: ActivityHeartPointBinding

    /**
     * The loop in startThread keeps running only while this field still points at its own thread,
     * so setting it to null or to a new thread stops the old loop after its current sleep.
     */
    var timerThread: Thread? = null
    var heartPointController = HeartPointController()

    var giftGetHeartController = GiftGetHeartController()
    var giftDoubleHeartController = GiftDoubleHeartController()
    lateinit var rlHeart: RelativeLayout
    lateinit var tvHeart: TextView

    // Start of the next day
    var tomorrow = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        // Computed once when the activity is created. For example, at 15:20 on one day it holds
        // 00:00:00 of the next day.
        add(Calendar.DATE, 1)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHeartPointBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tvHeart = findViewById(R.id.tvHeart)
        rlHeart = findViewById(R.id.rlHeart)

        var context = this@HeartPointActivity
        HeartPointController.displayHeartPoint(context, tvHeart, false)

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        loadTheme()
        loadRewardedAd()
        binding.particleView.visibility = View.VISIBLE

        // Disable all click
        binding.rlGetHeartDisable.setOnClickListener { }
        // Empty listeners make these overlays clickable, so they absorb taps while checkGetHeart
        // and checkDoubleHeart keep them visible.
        binding.rlDoubleHeartDisable.setOnClickListener { }

        initGetHeart()
        initDoubleHeart()

        heartPointController.initHeartPoint(context, rlHeart)
        rlHeart.setOnClickListener {  }
    }

    /**
     * Particles start at the horizontal centre of particleView and at the on-screen y of
     * tvHeartTime.
     */
    fun playHeartEffect(heartCount: Int) {
        val location = IntArray(2)
        binding.tvHeartTime.getLocationOnScreen(location)
        val x = binding.particleView.width / 2f
        val y = location[1].toFloat()
        ParticleController.playHeartEffect(binding.particleView, heartCount, PointF(x, y))
        binding.particleView.updateView()
    }

    /**
     * Hearts granted but not yet animated. A value of 0 means there is nothing to play.
     */
    var giveHeart = 0
    private fun initGetHeart() {
        // The 200 shown here is the same literal credited in the ad callback below, so change them
        // together.
        binding.tvHeartTitle.text = String.format(getString(R.string.ad_get_heart_title), 200)
        binding.tvHeartDesc.text = String.format(getString(R.string.ad_get_heart_desc), 200)

        binding.rlGetHeart.setOnClickListener {
            if (isLoadingForAd()) {
                var msg = "${getString(R.string.preparing_ad)} ${getString(R.string.try_again)}"
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The same check decides whether the disabled overlay is shown.
            if (!giftGetHeartController.canShowAd(this@HeartPointActivity)) return@setOnClickListener
            // The callback records the ad view, writes 200 hearts to the database and leaves
            // giveHeart set for onResume to animate.
            showRewardedAd {
                giftGetHeartController.sendShowAd(this@HeartPointActivity)
                giveHeart = 200
                DB.getHeartPoint(this@HeartPointActivity).addHearts(giveHeart)
            }
        }

        checkGetHeart()
    }

    override fun onResume() {
        super.onResume()
        startThread()
        updateView()
        heartPointController.startThread()

        // The effect plays only when a reward is pending, and the reset to 0 makes it play once.
        if (giveHeart <= 0) return
        updateView()
        playHeartEffect(giveHeart)
        giveHeart = 0
    }

    private fun initDoubleHeart() {
        // Converts milliseconds to whole minutes with integer division. For example, 1800000 gives
        // 30 and 90000 gives 1.
        var timeMinute = (giftDoubleHeartController.getAdTimeInterval() / 60000).toInt()
        // If formatting throws, the error is swallowed and the layout's existing text stays.
        try {
            binding.tvDoubleHeartTitle.text = String.format(getString(R.string.ad_get_heart_double_title), timeMinute)
            binding.tvDoubleHeartDesc.text = String.format(getString(R.string.ad_get_heart_double_desc), timeMinute)
        } catch (_ex: Exception) { }

        binding.rlGetHeartDouble.setOnClickListener {
            if (isLoadingForAd()) {
                var msg = "${getString(R.string.preparing_ad)} ${getString(R.string.try_again)}"
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (!giftDoubleHeartController.canShowAd(this@HeartPointActivity)) return@setOnClickListener
            showRewardedAd {
                giftDoubleHeartController.sendShowAd(this)
                updateView()
            }
        }

        checkDoubleHeart()
    }

    /**
     * Refreshes once at once so the views are right before the first tick. The loop then posts
     * both checks every second.
     */
    private fun startThread() {
        checkGetHeart()
        checkDoubleHeart()
        timerThread = Thread {
            // Re-checked after each sleep. A quick pause and resume replaces the field, so the old
            // loop exits and only one loop stays active.
            while (timerThread == Thread.currentThread()) {
                runOnUiThread {
                    checkGetHeart()
                    checkDoubleHeart()
                }
                Thread.sleep(1000)
            }
        }
        timerThread!!.start()
    }

    override fun onPause() {
        super.onPause()
        timerThread = null
        heartPointController.stopThread()
    }

    private fun checkGetHeart() {
        binding.tvHeartTime.text = parseDisplayTime(giftGetHeartController.getNextAdTime(this@HeartPointActivity))
        binding.rlGetHeartDisable.visibility = if (giftGetHeartController.canShowAd(this@HeartPointActivity)) View.GONE else View.VISIBLE
        // When the daily ad count is used up, the countdown shows the time until tomorrow instead.
        // For example, at 22:30:15 it shows 01:29:45.
        if (!giftGetHeartController.canShowAdCount(this@HeartPointActivity)) {
            val time = tomorrow.timeInMillis - System.currentTimeMillis()
            binding.tvHeartTime.text = parseDisplayTime(time)
        }
        binding.tvGetHeartCount.text = "${giftGetHeartController.getAdCount(this)}/${giftGetHeartController.getAdCountLimit()}"
    }

    private fun checkDoubleHeart() {
        binding.tvDoubleHeartTime.text = parseDisplayTime(giftDoubleHeartController.getNextAdTime(this@HeartPointActivity))
        binding.rlDoubleHeartDisable.visibility = if (giftDoubleHeartController.canShowAd(this@HeartPointActivity)) View.GONE else View.VISIBLE
    }

    /**
     * Hours wrap at 24, and times under an hour drop the hour field. For example, 3725000 ms gives
     * "01:02:05" and 125000 ms gives "02:05".
     */
    private fun parseDisplayTime(time: Long): String {
        val hours = (time / 1000 / 60 / 60) % 24
        val minutes = (time / 1000 / 60) % 60
        val seconds = (time / 1000) % 60

        if (hours <= 0) return String.format("%02d:%02d", minutes, seconds)
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun updateView() {
        HeartPointController.displayHeartPoint(this@HeartPointActivity, tvHeart)
    }

    /**
     * A null theme leaves every colour unchanged. The button backgrounds are recoloured only when
     * they are GradientDrawables.
     */
    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        if (themeData != null) {
            binding.llContent.setBackgroundColor(themeData.landColor)
            setStatusBarBackgroundColor(themeData.landColor)

            binding.tvHeartTitle.setTextColor(themeData.textColor)
            binding.tvHeartDesc.setTextColor(themeData.textColor)
            binding.tvHeartTime.setTextColor(themeData.textColor)
            binding.ivGift.setColorFilter(themeData.secondColor)

            binding.tvDoubleHeartTitle.setTextColor(themeData.textColor)
            binding.tvDoubleHeartDesc.setTextColor(themeData.textColor)
            binding.tvDoubleHeartTime.setTextColor(themeData.textColor)
            binding.ivGiftDouble.setColorFilter(themeData.secondColor)

            binding.ivBack.setColorFilter(themeData.skyColor)

            var background = binding.rlGetHeart.background
            if (background is GradientDrawable) {
                background.setColor(themeData.skyColor)
            }

            background = binding.rlGetHeartDouble.background
            if (background is GradientDrawable) {
                background.setColor(themeData.skyColor)
            }

            binding.ivHeartDisable.setColorFilter(themeData.skyColor)
            binding.ivDoubleHeartDisable.setColorFilter(themeData.skyColor)
        }
    }
}
