/*
 * Lets the user edit an existing habit forum post on the same screen used for writing one. After
 * the parent screen is built, the post named by habitForumIdx is fetched and its message is placed
 * in the text field. The inherited save button then sends an edit request.
 */
package com.dalrozo.treeofhabit

import android.os.Bundle
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.HabitForumDetailData

class BoardHabitForumEditActivity : BoardHabitForumWriteActivity() {
    companion object {
        const val KEY_HABIT_FORUM_IDX = "habitForumIdx"
    }

    private var habitForumIdx = -1
    var habitForumDetailData: HabitForumDetailData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The parent sets up the binding and the listeners first, so etText exists when the
        // fetched message arrives.
        super.onCreate(savedInstanceState)
        // A recreated activity reads only the saved bundle and gives -1 if the key is missing. A
        // new one reads the intent.
        habitForumIdx = savedInstanceState?.getInt(KEY_HABIT_FORUM_IDX, -1) ?: intent.getIntExtra(KEY_HABIT_FORUM_IDX, -1)

        //기존 글 조회하기
        HRetrofit.enqueue(service.habitForumDetail(habitForumIdx), this, { response ->
            response.body()?.let { data ->
                habitForumDetailData = data
                // This runs only when the response has a body.
                binding?.etText?.setText(data.message)
            }
        })
    }

    override fun write(message: String) {
        // Edits the post at habitForumIdx instead of creating a new one. RESULT_CODE_RELOAD tells the
        // caller to reload.
        HRetrofit.enqueue(service.editBoardHabitForum(habitForumIdx, message), this, {
            setResult(BoardHabitForumActivity.RESULT_CODE_RELOAD)
            finish()
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the index lets a recreated screen fetch the same post again.
        outState.putInt(KEY_HABIT_FORUM_IDX, habitForumIdx)
    }
}
