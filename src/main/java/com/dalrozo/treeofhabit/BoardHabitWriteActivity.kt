/*
 * Lets the user write a short habit board post while a live counter shows the length against
 * textLimit. Save checks that the text is not empty, shows progress and sends the message. On
 * success it returns RESULT_RELOAD and finishes. On failure it shows a message in tvError for
 * status 401 or 429. textLimit and write are open, so a subclass can change the limit or the
 * request.
 */
package com.dalrozo.treeofhabit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Toast
import com.dalrozo.treeofhabit.databinding.ActivityBoardHabitWriteBinding
import com.dalrozo.treeofhabit.http.HRetrofit

open class BoardHabitWriteActivity : BaseHttpActivity() {
    companion object {
        /**
         * Result code given to the caller so that it reloads its data.
         */
        const val RESULT_RELOAD = 205
    }

    var binding: ActivityBoardHabitWriteBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoardHabitWriteBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        //글 저장
        binding?.ivWrite?.setOnClickListener {
            write()
        }

        //뒤로 가기 화살표 클릭
        binding?.ivBack?.setOnClickListener {
            onBackPressed()
        }

        // The filter stops input beyond textLimit, so the counter never goes past it, for example
        // 50/50.
        binding?.etText?.filters = arrayOf(InputFilter.LengthFilter(textLimit))
        binding?.etText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateTextLength()
            }
        })
        // This first call shows "0/50" before anything is typed.
        updateTextLength()

        loadTheme()
    }

    private fun updateTextLength() {
        val length = binding?.etText?.text.toString().length
        binding?.tvTextCount?.let {
            // For example, 12 characters with the default limit gives "12/50".
            it.text = String.format("%d/%d", length, textLimit)
        }
    }

    open fun write() {
        val message = binding?.etText?.text.toString()
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.empty_content, Toast.LENGTH_SHORT).show()
        } else {
            binding?.pbWrite?.showProgress()
            HRetrofit.enqueue(service.writeBoardHabit(message),  this, {
                binding?.pbWrite?.hideProgress()
                //데이터 리로드 해야 함
                setResult(RESULT_RELOAD)
                finish()
            }, {code, _ ->
                binding?.pbWrite?.hideProgress()
                // The callback returns true only for 429, after setting its message. A 401 also
                // sets a message but returns false, like every other code.
                when(code) {
                    401 -> {
                        binding?.tvError?.let {
                            it.text = getString(R.string.again_login)
                        }
                    }
                    429 -> {
                        binding?.tvError?.let {
                            it.text = getString(R.string.too_many_posts)
                        }
                        return@enqueue true
                    }
                }
                false
            })
        }
    }

    /**
     * Defaults to 50. Both the filter and the counter read this value, but the filter is set only
     * once in onCreate.
     */
    open val textLimit: Int
        get() = 50

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.let {
            // secondColor colors both the status bar and the container background.
            setStatusBarBackgroundColor(it.secondColor)
            binding?.let {

                changeThemeImageView(it.ivBack, themeData)
                changeThemeImageView(it.ivWrite, themeData)
                it.etText.setTextColor(themeData.textColor)
                it.tvTextCount.setTextColor(themeData.landColor)
                it.llContainer.setBackgroundColor(themeData.secondColor)
                it.ivLine.setBackgroundColor(themeData.landColor)
                it.tvError.setTextColor(themeData.landColor)
                binding?.pbWrite?.setProgressBarColor(themeData.textColor)
            }
        }
    }
}
