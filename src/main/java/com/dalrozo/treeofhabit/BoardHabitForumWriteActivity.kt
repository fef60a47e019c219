/*
 * Lets the user write a new post in one habit's forum. onCreate inflates the layout, reads
 * habitIdx, wires the back and save buttons, and applies the theme. Saving sends the message and
 * finishes with a reload result. write is open so a subclass can send a different request and keep
 * the screen.
 */
package com.dalrozo.treeofhabit

import android.os.Bundle
import com.dalrozo.treeofhabit.databinding.ActivityBoardHabitForumWriteBinding
import com.dalrozo.treeofhabit.http.HRetrofit

open class BoardHabitForumWriteActivity : BaseHttpActivity() {
    companion object {
        const val KEY_HABIT_IDX = "habitIdx"
    }
    var binding : ActivityBoardHabitForumWriteBinding? = null
    var habitIdx = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoardHabitForumWriteBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // If a saved bundle exists, it is used alone, with -1 as the default. Otherwise the value
        // comes from the launching intent.
        habitIdx = savedInstanceState?.getInt(KEY_HABIT_IDX, -1) ?: intent.getIntExtra(KEY_HABIT_IDX, -1)

        //뒤로 가기 화살표 클릭
        binding?.ivBack?.setOnClickListener {
            onBackPressed()
        }

        //테마 적용
        loadTheme()

        //글 저장
        binding?.ivWrite?.setOnClickListener {
            val message = binding?.etText?.text.toString()
            // Empty text is ignored, so no request is sent and nothing is shown.
            if (message.isNotEmpty()) {
                write(message)
            }
        }
    }

    open fun write(message: String) {
        // The request takes a list of habit indices. Here the list always holds exactly the one
        // habit.
        val habitIdxList = arrayListOf( habitIdx)
        binding?.pbWrite?.showProgress()
        HRetrofit.enqueue(service.writeBoardHabitForum(message, habitIdxList), this, {
            // Progress is hidden only in this success callback.
            binding?.pbWrite?.hideProgress()
            // RESULT_CODE_RELOAD asks the caller to reload its data.
            setResult(BoardHabitForumActivity.RESULT_CODE_RELOAD)
            finish()
        })
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.let {
            setStatusBarBackgroundColor(it.skyColor)
            binding?.let {
                // The container uses skyColor so it matches the status bar set above.
                it.llContainer.setBackgroundColor(themeData.skyColor)
                it.tvTitle.setTextColor(themeData.textColor)
                changeThemeImageView(it.ivBack, themeData)
                changeThemeImageView(it.ivWrite, themeData)
                it.etText.setTextColor(themeData.textColor)
                // The hint uses landColor, which sets it apart from typed text in textColor.
                it.etText.setHintTextColor(themeData.landColor)
                it.pbWrite.setProgressBarColor(themeData.textColor)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that the restore in onCreate finds it.
        outState.putInt(KEY_HABIT_IDX, habitIdx)
    }
}
