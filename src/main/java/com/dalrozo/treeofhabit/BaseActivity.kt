/*
 * Shared base activity that starts ads, images and the notification channel in onCreate, and pads
 * any view given to setContentView(View) for the system bars and keyboard. It keeps at most one
 * loaded rewarded ad: showRewardedAd shows it or, if none is held, loads one and calls itself
 * again once loaded. loadTheme reads the current theme and calls the updateTheme hook only when it
 * differs from the last one applied. tintDrawable recolors backgrounds, caching a mutated copy per
 * GradientDrawable so the original resource state is left unchanged.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dalrozo.treeofhabit.components.ParticleView
import com.dalrozo.treeofhabit.controllers.ImageController
import com.dalrozo.treeofhabit.controllers.ThemeController
import kotlin.math.max

open class BaseActivity : AppCompatActivity() {

    /**
     * Set when a load succeeds and cleared when the ad is dismissed, so the next show loads a
     * fresh ad.
     */
    private var rewardedAd: RewardedAd? = null

    var themeData = ThemeData()
    /**
     * Last theme handed to updateTheme, compared in loadTheme to skip redundant updates.
     */
    var prevThemeData: ThemeData? = null


    /**
     * Maps each original GradientDrawable to its mutated copy so repeated tints recolor the same
     * copy.
     */
    var drawableMap = HashMap<Drawable, Drawable>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) {}

        ImageController.init(this, "images.json")
        NotificationHelper.createNotificationChannel(this)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setupEdgeToEdge(view)
    }



    fun setupEdgeToEdge(root: View?) {
        if (root == null) return
        // Bottom padding is the larger of keyboard and system bar insets, e.g. keyboard 800 and
        // nav bar 48 give 800; sides get 0. Returning CONSUMED stops the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 화면의 위쪽 패딩을 항상 적용합니다.
            view.setPadding(
                0,
                systemBarsInsets.top,
                0,
                max(imeInsets.bottom, systemBarsInsets.bottom)
            )

            WindowInsetsCompat.CONSUMED
        }
    }


    fun loadRewardedAd(callbackLoaded :(()->Unit)?=null ) {
        // With an ad already held this does nothing, and callbackLoaded is not called.
        if (rewardedAd==null){
            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    rewardedAd = null // 광고가 닫힐 때 null로 설정
                }
            }
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                this,
                getGoogleAdMobId(),
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        // 광고 로드 성공
                        rewardedAd = ad
                        rewardedAd?.fullScreenContentCallback = fullScreenContentCallback
                        callbackLoaded?.invoke()
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // 광고 로드 실패
                        callbackUserReward = null
                    }
                }
            )
        }


    }

    private fun getGoogleAdMobId(): String{
        val id = getString(R.string.google_admob_reward_id)

        return id
    }

    private var callbackUserReward: (()->Unit)?=null

    /**
     * True only while showRewardedAd is waiting for a load it started.
     */
    fun isLoadingForAd() = callbackUserReward!=null

    fun showRewardedAd(onUserReward: (()->Unit)?=null) {
        if (rewardedAd!=null){
            rewardedAd!!.show(this) { rewardItem ->
                onUserReward?.invoke()
            }
        }else{
            // With no ad ready, this loads one and retries the show; isLoadingForAd() holds until
            // the load ends. If loading fails, nothing is shown and onUserReward is never called.
            callbackUserReward = onUserReward
            loadRewardedAd {
                callbackUserReward = null
                // rewardedAd is now set, so this call takes the first branch and shows the ad.
                showRewardedAd(onUserReward)
            }
        }



    }


    fun loadTheme(){
        themeData = ThemeController.getCurrentThemeData(this)
        // Relies on ThemeData equality; the first call always updates because prevThemeData starts
        // null.
        if (prevThemeData==null || prevThemeData!=themeData) {
            updateTheme(themeData)
        }
        prevThemeData  = themeData
    }

    open fun updateTheme(themeData: ThemeData?){

    }

    open val particleView: ParticleView? get() = null


    /**
     * The background is tinted with landColor and the image with textColor; nothing changes if
     * either argument is null.
     */
    protected fun changeThemeImageView(imageView: ImageView?, themeData: ThemeData?){

        if (themeData!=null) {
            if (imageView != null) {
                imageView.background =
                    tintDrawable(imageView.background, themeData.landColor)
                imageView.setColorFilter(themeData.textColor)
            }
        }
    }


    /**
     * GradientDrawables get a cached mutable copy with its fill color set; BitmapDrawables get a
     * new drawable on each call with an SRC_ATOP filter, which paints the color over the bitmap's
     * opaque pixels; any other drawable is returned unchanged.
     */
    fun tintDrawable(drawable: Drawable, color: Int):Drawable {

        // GradientDrawable 인 경우 색상 설정
        val newDrawable = if (drawable is GradientDrawable) {
            // 캐시된 색상 변경 배경화면을 가져오거나 새로 생성합니다.
            val cachedDrawable = drawableMap[drawable] ?: drawable.mutate().constantState?.newDrawable() ?: drawable

            // 색상을 설정합니다. cachedDrawable이 GradientDrawable인지 확인하고 설정
            if (cachedDrawable is GradientDrawable) {



                cachedDrawable.setColor(color)
            }

            drawableMap[drawable] = cachedDrawable
            // 설정된 색상 변경 배경화면을 반환합니다.
            cachedDrawable
        } else {
            // GradientDrawable 이 아닌 경우 원래 배경화면을 유지합니다.
            drawable
        }

// BitmapDrawable 인 경우 색상 변경
        return (newDrawable as? BitmapDrawable)?.let { bitmapDrawable ->
            val finalDrawable = BitmapDrawable(resources, bitmapDrawable.bitmap)
            finalDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            finalDrawable
        } ?: newDrawable // BitmapDrawable 이 아닌 경우 원래 배경화면 반환

    }


    /**
     * A single private file named "baseActivity", so every subclass reads and writes the same
     * preferences.
     */
    fun getSharedPreferences(): SharedPreferences = getSharedPreferences("baseActivity", Context.MODE_PRIVATE)

    fun setStatusBarBackgroundColor(color: Int) {
        window.statusBarColor = color
    }



}
