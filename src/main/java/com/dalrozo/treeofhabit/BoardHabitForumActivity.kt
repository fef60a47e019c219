/*
 * Shows one habit board's details and a paged, themed list of its forum posts, and opens the
 * write, detail and edit screens through one shared result launcher. onCreate reads the board
 * index from saved state or the intent and fetches the board detail; the post list loads only
 * after that call succeeds. reload() empties the adapter and installs a fresh paging scroll
 * listener that appends each page it gets. Any child screen that returns RESULT_CODE_RELOAD runs
 * the same reload. Row 0 of the list is an "add" header, so post rows are shifted by one.
 */
package com.dalrozo.treeofhabit

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dalrozo.treeofhabit.components.PagingScrollListener
import com.dalrozo.treeofhabit.databinding.ActivityBoardHabitForumBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.DateUtil
import com.dalrozo.treeofhabit.http.data.HabitBoardDetailData
import com.dalrozo.treeofhabit.http.data.HabitForumBoardListData
import java.text.DateFormat
import java.util.Calendar

class BoardHabitForumActivity : BaseBoardForumActivity() {
    companion object {
        /**
         * The same key names the intent extra and the saved-state entry, so a recreated activity
         * reopens the same board.
         */
        const val KEY_BOARD_HABIT_IDX = "board_habit_idx"
        /**
         * Child screens launched through launcher return this code to ask for the post list to be
         * rebuilt.
         */
        const val RESULT_CODE_RELOAD = 205
    }

    var binding: ActivityBoardHabitForumBinding? = null
    var headerView: View? = null
    /**
     * Stays -1 when neither saved state nor the intent supplies an index, and onCreate then
     * finishes because the value is not positive.
     */
    var boardHabitIdx = -1
    /**
     * Kept so updateView can bind the header again without another request; it is stored even when
     * the response body is null.
     */
    private var habitBoardDetailData: HabitBoardDetailData? = null

    var launcher: ActivityResultLauncher<Intent>? = null
    var adapter: ArrayAdapter<HabitForumBoardListData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoardHabitForumBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // A restored bundle takes priority over the intent, and onSaveInstanceState always writes
        // this key for it.
        boardHabitIdx = savedInstanceState?.getInt(KEY_BOARD_HABIT_IDX) ?: intent.getIntExtra(KEY_BOARD_HABIT_IDX, -1)

        binding?.ivBack?.setOnClickListener { onBackPressed() }

        // Registered in onCreate, before the activity starts, as the Activity Result API requires;
        // write, detail and edit all report back here.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if(it.resultCode == RESULT_CODE_RELOAD) {
                reload()
            }
        }

        // reload() is called only inside the success callback, so no post pages are requested
        // until the board detail has arrived, and an error closes the screen.
        if(boardHabitIdx > 0) {
            HRetrofit.enqueue(service.habitDetail(boardHabitIdx), this, callback =
            {
                bindHabitDetailData(it.body())
                reload()
            }, errorCallback = { code, message ->
                finish()
                false
            }
            )
        } else {
            finish()
        }

        val activity = this
        // Resource ids are 0 because getView inflates and fills its own row layout, not the
        // default TextView binding.
        adapter = object: ArrayAdapter<HabitForumBoardListData> (activity,0,0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is reused as-is, and its child views are looked up again on every
                // bind.
                val v = convertView ?: layoutInflater.inflate(R.layout.adapter_board_habit_forum, parent, false)

                val llContainer = v.findViewById<LinearLayout>(R.id.llContainer)
                val tvNickname = v.findViewById<TextView>(R.id.tvNickname)
                val tvDate = v.findViewById<TextView>(R.id.tvDate)
                val tvContent = v.findViewById<TextView>(R.id.tvContent)
                val ivEtc = v.findViewById<ImageView>(R.id.ivEtc)
                val llBottom = v.findViewById<LinearLayout>(R.id.llBottom)
                val ivCommentCount = v.findViewById<ImageView>(R.id.ivCommentCount)
                val tvCommentCount = v.findViewById<TextView>(R.id.tvCommentCount)
                val ivSplit = v.findViewById<ImageView>(R.id.ivSplit)
                val rlGood = v.findViewById<RelativeLayout>(R.id.rlGood)
                val flEtc = v.findViewById<FrameLayout>(R.id.flEtc)

                getItem(position)?.apply {
                    initGood(rlGood, this)

                    tvNickname.text = nickname ?: ""
                    tvContent.text = message

                    // Each bind attaches a one-shot layout listener that replaces the text after
                    // it is measured, so the suffix shows only when the message overflows
                    // maxLines.
                    tvContent.setEllipsizedSuffix(tvContent.maxLines, "..." + this@BoardHabitForumActivity.getString(R.string.see_more))

                    DateUtil.sqlTimeSourceParse(registrationDate)?.apply {
                        val now = Calendar.getInstance()
                        // A post counts as today when its year, month and day of month match now;
                        // it then shows only the time, otherwise only the date.
                        tvDate.text = (if (get(Calendar.YEAR) == now.get(Calendar.YEAR) && get(Calendar.MONTH) == now.get(Calendar.MONTH) && get(Calendar.DATE) == now.get(Calendar.DATE)) {
                            DateFormat.getTimeInstance(DateFormat.SHORT)
                        } else {
                            DateFormat.getDateInstance(DateFormat.SHORT)
                        }).format(time)
                    }

                    tvCommentCount.text = commentsCount.toString()
                    flEtc.setOnClickListener {
                        clickEtcButton(this)
                    }
                }


                // Theme colours are applied even when getItem returns null, because this code sits
                // outside the item block.
                activity.changeThemeImageView(ivEtc, themeData)
                ivEtc.background = tintDrawable(ivEtc.background, themeData.secondColor)
                tvDate.setTextColor(themeData.secondColor)
                llBottom.background = tintDrawable(llBottom.background, themeData.secondColor)
                ivCommentCount.setColorFilter(themeData.textColor)
                tvCommentCount.setTextColor(themeData.textColor)
                ivSplit.setBackgroundColor(themeData.textColor)
                tvNickname.setTextColor(themeData.textColor)
                tvContent.setTextColor(themeData.textColor)
                llContainer.background = tintDrawable(llContainer.background, themeData.skyColor)

                return v
            }

        }

        binding?.lvContent?.adapter = adapter

        // Inflated with the list as parent so it gets layout params, but not attached;
        // addHeaderView places it at position 0.
        headerView = layoutInflater.inflate(R.layout.adapter_board_habit_forum_add, binding?.lvContent, false)

        binding?.lvContent?.addHeaderView(headerView)

        binding?.swipeContainer?.setOnRefreshListener {
            reload()
        }

        binding?.lvContent?.setOnItemClickListener { adapterView, view, position, id ->
            if(position == 0) {
                launcher?.launch(Intent(activity, BoardHabitForumWriteActivity::class.java).apply {
                    putExtra("habitIdx", boardHabitIdx)
                })
                return@setOnItemClickListener
            }
            // Position 0 is the header view, so list items are shifted by one
            adapter?.getItem(position - 1)?.idx?.let { boardForumIdx ->
                launcher?.launch(Intent(activity, BoardHabitForumDetailActivity::class.java).apply {
                    putExtra("boardForumIdx", boardForumIdx)
                })
            }
        }

        // Keeps the list content visible while the progress view is showing.
        binding?.pvContent?.setShowContentInProgress(true)

        loadTheme()
    }

    /**
     * After a post is deleted, the whole list is rebuilt from page 1.
     */
    override fun onAfterDelete() {
        reload()
    }

    fun TextView.setEllipsizedSuffix(maxLines: Int, suffix: String) {
        val textView = this
        val activity = this@BoardHabitForumActivity
        textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                var text = textView.text.toString()
                val width = textView.width
                val textSize = textView.textSize
                val hasEllipsized = activity.textHasEllipsized(text, width, textSize, maxLines)
                if (hasEllipsized) {
                    var textWidth = activity.measureText(text, textSize)
                    var suffixWidth = activity.measureText(suffix, textSize)
                    // For long text the reserved suffix space grows fivefold: with a suffix of
                    // 40px and text of 300px, 300 > 200, so 200px is reserved.
                    if (textWidth > suffixWidth * 5) {
                        suffixWidth *= 5
                    }
                    // Drop trailing characters until the text plus suffix fits in the allowed lines
                    while (activity.textHasEllipsized("$text $suffix", width, textSize, maxLines) ||
                        (textWidth / width).toInt() != ((textWidth + suffixWidth) / width).toInt()
                    ) {
                        // Stops once the text is empty, so the loop cannot spin forever when even
                        // the suffix alone overflows.
                        if (text.isNotEmpty()) {
                            text = text.substring(0, text.length - 1).trim()
                            textWidth = activity.measureText(text, textSize)
                        } else {
                            break
                        }
                    }
                    textView.text = "$text $suffix"
                }
                // One check per bind: the listener is removed whether or not the text fits.
                textView.removeOnLayoutChangeListener(this)
            }
        })
    }

    // Each line break is counted as one full line of width
    fun textHasEllipsized(text: String, tvWidth: Int, textSize: Float, maxLines: Int): Boolean {
        // Example: width 400 and maxLines 3 allow 1200; text measuring 900 with one newline gives
        // 900 + 400 = 1300, which is more than 1200, so the result is true.
        return measureText(text, textSize).toInt() + countChar(text, "\n") * tvWidth > tvWidth * maxLines
    }

    fun measureText(text: String, textSize: Float): Float {
        // A new Paint is built with only the text size set, so the TextView's typeface is not part
        // of the measurement.
        val paint = Paint()
        paint.textSize = textSize
        return paint.measureText(text)
    }

    fun countChar(text: String, searchText: String): Int {
        // The search restarts one character after each match, so overlapping matches count: "aa"
        // is found 2 times in "aaa".
        var index = text.indexOf(searchText, 0, false)
        var count = 0
        while (index != -1) {
            index = text.indexOf(searchText, index + 1, false)
            count += 1
        }
        return count
    }

    override fun updateGoodView() {
        super.updateGoodView()
        // Redraws every visible row so the good state shown by each post follows the base class
        // update.
        adapter?.notifyDataSetChanged()
    }

    private fun bindHabitDetailData(data: HabitBoardDetailData?) {
        habitBoardDetailData = data
        if(data == null) {
            return
        }
        binding?.apply {
            data.apply {
                tvTitle.text = title
                DateUtil.sqlTimeSourceParse(registrationDate)?.apply {
                    tvDate.text = DateFormat.getDateTimeInstance().format(time)
                }

                tvMembers.text = membersCount?.toString() ?: "0"

                // The bookmark icon takes the text colour when bookmarked and the second colour
                // otherwise.
                val defaultColor = themeData.secondColor
                val newColor = if (isBookmark) {
                    themeData.textColor
                } else {
                    defaultColor
                }
                ivBook.setColorFilter(newColor)
                flBook.setOnClickListener {
                    // The current isBookmark flag picks the call, so a tap toggles the state;
                    // nothing is sent when idx is null.
                    data.idx?.let { boardIdx ->
                        asyncBookmark(
                            if (data.isBookmark) {
                                service.unBookmark(boardIdx)
                            } else {
                                service.bookmark(boardIdx)
                            }, data)
                    }
                }
            }


        }
    }

    override fun reload() {
        // Clearing first and replacing the scroll listener restarts paging at page 1 with no rows
        // from the previous load.
        adapter?.clear()
        binding?.lvContent?.setOnScrollListener(object : PagingScrollListener(5, startPage = 1) {
            override fun load(page: Int, callback: (loadedPage: Int, totalPageCount: Int) -> Unit) {
                // Only the first page shows the swipe spinner, and both the success and error
                // callbacks hide it.
                if(page == 1) {
                    binding?.swipeContainer?.isRefreshing = true
                }
                HRetrofit.enqueue(service.habitForumList(boardHabitIdx, page), baseContext, callback = {
                    binding?.swipeContainer?.isRefreshing = false
                    if (it.body() != null) {
                        it.body()?.apply {
                            content?.apply {
                                adapter?.addAll(this)
                            }
                            this.page?.apply {
                                // The server's requestPage is reported, or the requested page when
                                // it is missing, and totalPages defaults to 0; when page is null
                                // the listener is not called back at all.
                                callback(requestPage ?: page, totalPages ?: 0)
                            }
                        }
                    }
                }, errorCallback = { _, _ ->
                    binding?.swipeContainer?.isRefreshing = false
                    false
                })
            }
        })
    }

    override fun actionEdit(data: HabitForumBoardListData) {
        // Uses the same launcher, so an edit that returns RESULT_CODE_RELOAD refreshes the list.
        launcher?.launch(Intent(this, BoardHabitForumEditActivity::class.java).apply {
            putExtra("habitForumIdx", data.idx)
        })
    }

    override fun updateView() {
        super.updateView()
        // Redraws the header from the stored detail; with no detail stored, bindHabitDetailData
        // returns without changes.
        bindHabitDetailData(habitBoardDetailData)
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // The theme@ label lets changeThemeImageView receive the ThemeData, not the binding that
        // is the inner receiver.
        themeData?.apply theme@{
            binding?.apply {
                setStatusBarBackgroundColor(secondColor)
                rlContainer.setBackgroundColor(secondColor)

                lvContent.setBackgroundColor(landColor)
                pvContent.setBackgroundColor(landColor)
                pvContent.setProgressBarColor(textColor)

                changeThemeImageView(ivBack, this@theme)

                ivBook.background = tintDrawable(ivBook.background, themeData.landColor)
                ivUser.setColorFilter(landColor)
                tvTitle.setTextColor(textColor)
                tvDate.setTextColor(textColor)

                tvMembers.setTextColor(landColor)
                ivBook.setColorFilter(textColor)

                if (headerView != null) {
                    // These are the activity's findViewById, so the header's views are found
                    // through the window once the header is in the list.
                    val rlHeaderContainer = findViewById<RelativeLayout>(R.id.rlHeaderContainer)
                    val ivPen = findViewById<ImageView>(R.id.ivPen)

                    rlHeaderContainer.background = tintDrawable(rlHeaderContainer.background, skyColor)
                    changeThemeImageView(ivPen, this@theme)
                }
                swipeContainer.setColorSchemeColors(textColor)
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written so the assignment in onCreate can restore the board after recreation.
        outState.putInt(KEY_BOARD_HABIT_IDX, boardHabitIdx)
    }
}
