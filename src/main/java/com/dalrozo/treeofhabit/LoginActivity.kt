/*
 * Signs the user in and keeps the resulting token in private "login" preferences. Tapping the
 * login image runs firebaseLogin, and its email result is wrapped in JSON, encrypted with the RSA
 * public key read from the habit_key.public asset, and sent to HabitService.login through
 * HRetrofit. A non-empty loginToken in the reply is saved, HRetrofit is reinitialized and the
 * screen finishes. The companion helpers read, write and remove that token with only a Context.
 * onCreate also makes the launcher image circular and tints the outline image, and updateTheme
 * recolors the background, status bar, back button and terms text.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.dalrozo.treeofhabit.databinding.ActivityLoginBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.service.HabitService
import com.dalrozo.treeofhabit.security.XRsa
import org.json.JSONObject

class LoginActivity: BaseLoginActivity() {
    companion object {
        /**
         * Key shared by the save, get and remove helpers below, all inside the same "login"
         * preferences file.
         */
        private const val KEY_LOGIN_TOKEN = "loginToken"
        fun saveLoginToken (context: Context, loginToken: String) {
            getSharedPreferences(context).edit().putString(KEY_LOGIN_TOKEN, loginToken).apply()
        }
        fun getLoginToken(context: Context): String {
            // An absent token and a null stored value both come back as the empty string.
            return getSharedPreferences(context).getString(KEY_LOGIN_TOKEN, "") ?: ""
        }
        fun removeLoginToken(context: Context) {
            getSharedPreferences(context).edit().remove(KEY_LOGIN_TOKEN).apply()
        }

        fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("login", Context.MODE_PRIVATE)
        }
    }

    /**
     * Stays null until onCreate inflates it, which is why every access uses safe calls.
     */
    var binding: ActivityLoginBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        loadTheme()

        binding?.ivLoginGoogle?.setOnClickListener {
            login()
        }
        binding?.tvTerms?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://appmaker.example/privacy_policy.php?app_name=HabitForest")
            startActivity(intent)

        }
        val drawable = binding?.ivLauncher?.drawable
        // Returns the original drawable when no bitmap can be made, so the image is then reapplied
        // unchanged.
        val roundedDrawable = drawableToRoundedBitmapDrawable(drawable)
        roundedDrawable?.let {
            binding?.ivLauncher?.setImageDrawable(it)
        }
        val outlineDrawable = binding?.ivOutline?.drawable
        outlineDrawable?.let {
            // The outline is drawn at 23% opacity and tinted with a fixed color.
            binding?.ivOutline?.alpha = 0.23f
            val tintedOutline = tintDrawable(it, Color.parseColor("#865F3E"))
            binding?.ivOutline?.setImageDrawable(tintedOutline)
        }
        binding?.ivBack?.setOnClickListener {
            onBackPressed()
        }
    }
    /**
     * The inner return exits the function with the circular drawable, so the elvis fallback is
     * reached only when bitmapFromDrawable returned null, that is when drawable was null.
     */
    private fun drawableToRoundedBitmapDrawable(drawable: Drawable?): Drawable? {
        val bitmap = bitmapFromDrawable(drawable)
        return bitmap?.let {
            // For a 200×100 bitmap the radius set below is 100.
            val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap).apply {
                isCircular = true // 원형으로 만들기
                setAntiAlias(true) // 부드러운 외곽선
                cornerRadius = Math.max(bitmap.width, bitmap.height) / 2.0f // 원형을 유지하기 위해 반지름 설정
            }
            return roundedBitmapDrawable
        } ?: drawable
    }

    /**
     * Rasterizes the drawable at its intrinsic size onto an ARGB_8888 bitmap. setBounds makes it
     * fill the whole canvas before drawing.
     */
    private fun bitmapFromDrawable(drawable: Drawable?): Bitmap? {
        drawable?.let {
            val bitmap = Bitmap.createBitmap(
                it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
            return bitmap
        }
        return null
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // The base class always runs first, and nothing in this screen changes for a null theme.
        if (themeData == null) return
        binding?.let {
            it.rlContainer.setBackgroundColor(themeData.skyColor)
            setStatusBarBackgroundColor(themeData.skyColor)
            changeThemeImageView(it.ivBack, themeData)
            it.tvTerms.setTextColor(themeData.textColor)
        }
    }

    fun login() {
        // The whole key text is read at once, and `use` closes the reader together with the
        // underlying asset stream.
        val publicKeyAssets = assets.open("habit_key.public")
        val publicKey = publicKeyAssets.bufferedReader().use { it.readText() }
        val rsa = XRsa(publicKey)

        // The block runs with an email supplied by firebaseLogin. Only its encrypted JSON form is
        // sent to the server.
        firebaseLogin { email ->
            val jsonObj = JSONObject()
            jsonObj.put("email", email)
            val enc = rsa.publicEncrypt(jsonObj.toString())
            val call = HRetrofit.create(HabitService::class.java).login(enc)

            HRetrofit.enqueue(call, this
            ) { response ->
                val body = response.body()
                body?.loginToken?.let {
                    // An empty token counts as a failed login: nothing is saved and the screen
                    // stays open.
                    if (it == "") return@let
                    saveLoginToken(this@LoginActivity, it)
                    // The token is saved first, so it is already in preferences when
                    // HRetrofit.initialize runs with this Context.
                    HRetrofit.initialize(this@LoginActivity)
                    finish()
                }
            }
        }
    }
}
