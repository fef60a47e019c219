/*
 * Loads the signed-in user's nickname from the server into an editable field and sends an edited
 * nickname back. onCreate inflates the binding first, because every later step reads it, then
 * applies the theme, wires the back and write buttons, shows the load spinner and enqueues the
 * myInfo request. Both the myInfo response and a successful changeNickname response pass their
 * body to updateUserInfoView, which fills the field and resets its focus. updateTheme recolours
 * the views from ThemeData.
 */
package com.dalrozo.treeofhabit

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dalrozo.treeofhabit.databinding.ActivityEditUserBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.UserInfoData

class EditUserActivity : BaseHttpActivity() {

    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEditUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadTheme()

        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.ivWrite.setOnClickListener { write() }

        // The spinner stays visible until updateUserInfoView hides it when the response arrives.
        binding.pbLoad.visibility = View.VISIBLE
        val call = service.myInfo()
        HRetrofit.enqueue(call, this) { updateUserInfoView(it.body()) }
    }

    private fun updateUserInfoView(userInfoData: UserInfoData?) {
        // UI 업데이트
        binding.pbLoad.visibility = View.GONE
        // A null body leaves whatever text the field already holds unchanged.
        userInfoData?.apply {
            binding.etText.setText(nickname)
        }
        val et = binding.etText
        hideKeyboard(et)
        // Turning focusability off drops the field's current focus, and turning it back on lets
        // the user tap it again, so the field ends up unfocused with the keyboard hidden.
        et.isFocusableInTouchMode = false
        et.isFocusable = false
        et.isFocusableInTouchMode = true
        et.isFocusable = true
    }

    private fun hideKeyboard(et : EditText) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun write() {
        val nickname = binding.etText.text.toString()
        // An empty nickname sends nothing and shows no message.
        if(nickname.isNotEmpty()) {
            // 닉네임 변경
            binding.pbWrite.showProgress()
            HRetrofit.enqueue(service.changeNickname(nickname), this, {
                // 성공
                binding.pbWrite.hideProgress()
                updateUserInfoView(it.body())
            }, { code, _ ->
                // 실패
                binding.pbWrite.hideProgress()
                // Only HTTP 409 shows the duplicate-nickname text; every other failure just hides
                // the progress indicator.
                if(code == 409)
                    binding.tvError.text = getString(R.string.same_nickname)
                false
            })
        }
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.apply {
            setStatusBarBackgroundColor(skyColor)
            changeThemeImageView(binding.ivBack, this)
            changeThemeImageView(binding.ivWrite, this)
            binding.ivUser.setColorFilter(textColor)

            binding.llContainer.setBackgroundColor(skyColor)
            binding.llBottom.setBackgroundColor(landColor)

            binding.etText.setTextColor(textColor)
            binding.etText.setHintTextColor(textColor)

            binding.pbWrite.setProgressBarColor(textColor)
            // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
            // overload of setColorFilter with the same SRC_IN effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.pbLoad.indeterminateDrawable.run {
                    colorFilter = BlendModeColorFilter(textColor, BlendMode.SRC_IN)
                }
            } else {
                binding.pbLoad.indeterminateDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            }
            binding.rlNickname.background = tintDrawable(binding.rlNickname.background, secondColor)
        }
    }
}
