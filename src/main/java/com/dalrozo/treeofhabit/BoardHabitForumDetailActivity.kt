/*
 * Shows one habit-forum post with its replies, and lets the user like the post or a reply, write
 * or delete replies, and open the post's edit screen. onCreate builds a list whose header view
 * holds the post and whose adapter rows hold the replies, then starts loadForumDetail for the post
 * and reload for the paged replies. Post responses go to bind, which stores forumDetailData and
 * fills the header. Each reply page overwrites that stored data's commentsCount with the server's
 * total and binds again, so the header count follows the list. A finished edit or delete is
 * reported to the caller with RESULT_CODE_RELOAD.
 */
package com.dalrozo.treeofhabit

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import com.dalrozo.treeofhabit.components.PagingScrollListener
import com.dalrozo.treeofhabit.databinding.ActivityBoardHabitForumDetailBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.DateUtil
import com.dalrozo.treeofhabit.http.data.HabitForumBoardListData
import com.dalrozo.treeofhabit.http.data.HabitForumDetailData
import com.dalrozo.treeofhabit.http.data.ReplyListData
import java.text.DateFormat

class BoardHabitForumDetailActivity : BaseBoardForumActivity() {

    /**
     * Nullable, so view access goes through binding?; bind returns early while it is still null.
     */
    var binding: ActivityBoardHabitForumDetailBinding? = null
    lateinit var tvNickname: TextView
    lateinit var tvDate: TextView
    lateinit var tvGood: TextView
    lateinit var tvContent: TextView
    lateinit var tvCommentCount: TextView
    lateinit var ivGood: ImageView
    lateinit var rlGood: RelativeLayout
    /**
     * -1 is the fallback when neither the saved state nor the intent carries an index.
     */
    var boardForumIdx: Int = -1
    lateinit var headerView: View
    lateinit var adapter: ArrayAdapter<ReplyListData>
    /**
     * Stays null until a post response is bound, so a reply page that arrives first leaves the
     * header alone.
     */
    var forumDetailData: HabitForumDetailData? = null
    /**
     * Holds the text of the reply being sent: it is set before the request and reset to empty in
     * the request's callback.
     */
    var prevText: String = ""
    var launcher: ActivityResultLauncher<Intent>? = null

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity reaches the STARTED state.
     */
    init {
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // RESULT_CODE_RELOAD: the post was edited, so refresh it and report the change to the caller
            if (result.resultCode == BoardHabitForumActivity.RESULT_CODE_RELOAD) {
                loadForumDetail()
                setResult(BoardHabitForumActivity.RESULT_CODE_RELOAD)
            }
        }
    }

    companion object {
        /**
         * The same key is read from the caller's intent and from saved state, so a recreated
         * screen reopens the same post.
         */
        const val KEY_BOARD_FORUM_IDX = "boardForumIdx"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoardHabitForumDetailBinding.inflate(
            layoutInflater
        )
        setContentView(binding?.root)
        // Saved state takes priority. Because getInt with a default never returns null, the intent
        // is read only when savedInstanceState itself is null.
        boardForumIdx = savedInstanceState?.run {
            getInt(KEY_BOARD_FORUM_IDX, -1)
        } ?: intent.getIntExtra(KEY_BOARD_FORUM_IDX, -1)
        // Passing lvReply with attachToRoot false gives the header the list's layout params
        // without adding it. addHeaderView below adds it, and the lateinit fields are filled
        // before bind or updateTheme use them.
        headerView = layoutInflater.inflate(
            R.layout.header_reply,
            binding?.lvReply,
            false
        )
        tvContent = headerView.findViewById(R.id.tvContent)
        tvNickname = headerView.findViewById(R.id.tvNickname)
        ivGood = headerView.findViewById(R.id.ivGood)
        tvGood = headerView.findViewById(R.id.tvGood)
        tvCommentCount = headerView.findViewById(R.id.tvCommentCount)
        tvDate = headerView.findViewById(R.id.tvDate)
        rlGood = headerView.findViewById(R.id.rlGood)
        binding?.pvReply?.setShowContentInProgress(true)
        binding?.lvReply?.addHeaderView(headerView)
        binding?.ivBack?.setOnClickListener {
            onBackPressed()
        }
        binding?.swipeContainer?.setOnRefreshListener {
            reload()
        }
        // The resource id is 0 because getView inflates adapter_reply itself. Rows are recycled
        // through convertView, so each call first resets the delete area to invisible and the like
        // colors to landColor. Otherwise a reused row would keep another reply's delete button or
        // highlight.
        adapter = object : ArrayAdapter<ReplyListData>(this, 0, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: layoutInflater.inflate(
                    R.layout.adapter_reply,
                    parent,
                    false
                )
                val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                val tvDate = view.findViewById<TextView>(R.id.tvDate)
                val ivReport = view.findViewById<ImageView>(R.id.ivReport)
                val ivGood = view.findViewById<ImageView>(R.id.ivGood)
                val tvGood = view.findViewById<TextView>(R.id.tvGood)
                val ivEtc = view.findViewById<ImageView>(R.id.ivEtc)
                val flEtc = view.findViewById<FrameLayout>(R.id.flEtc)
                val llGood = view.findViewById<LinearLayout>(R.id.llGood)
                tvGood.setTextColor(themeData.landColor)
                ivGood.setColorFilter(themeData.landColor)
                flEtc.visibility = View.INVISIBLE
                getItem(position)
                    ?.run {
                        // Tags are stripped non-greedily from the message, so only the nickname is
                        // bold; "<i>hi</i>" becomes "hi". Entities such as &amp; are still
                        // decoded.
                        tvTitle.text = HtmlCompat.fromHtml(
                            "<b>${nickname}</b>" + "&nbsp;&nbsp;" + (message ?: "").replace(
                                Regex("<.*?>"),
                                ""
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                        // Replies use a MEDIUM date with a SHORT time, while the header in bind
                        // uses SHORT for both.
                        tvDate.text =
                            DateUtil.sqlTimeSourceParse(
                                registrationDate,
                                DateFormat.getDateTimeInstance(
                                    DateFormat.MEDIUM,
                                    DateFormat.SHORT
                                )
                            )
                        tvGood.text = goodCount.toString()
                        // Only the user's own replies show the delete area. A confirmed delete
                        // with a null idx sends nothing. A successful one calls reload, which
                        // clears the list and pages from the start.
                        if (isMy) {
                            flEtc.visibility = View.VISIBLE
                            flEtc.setOnClickListener {
                                AlertDialog.Builder(context)
                                    .setMessage(R.string.dialog_delete)
                                    .setNegativeButton(
                                        android.R.string.cancel,
                                        null
                                    )
                                    .setPositiveButton(
                                        android.R.string.ok
                                    ) { _, _ ->
                                        idx?.run {
                                            HRetrofit.enqueue(service.deleteReply(this), context) {
                                                reload()
                                            }
                                        }
                                    }
                                    .show()
                            }
                        }
                        // A reply the user liked is drawn in textColor instead of the landColor
                        // set above.
                        if (isMyGood) {
                            tvGood.setTextColor(themeData.textColor)
                            ivGood.setColorFilter(themeData.textColor)
                        }
                        // The call is chosen by isMyGood at click time, and a null idx is sent as
                        // -1. The response writes goodCount and myGood into the item itself, and
                        // notifyDataSetChanged then redraws the rows from the updated items.
                        llGood.setOnClickListener {
                            HRetrofit.enqueue(
                                if (isMyGood) {
                                    service.unGoodReply(idx ?: -1)
                                } else {
                                    service.goodReply(idx ?: -1)
                                }, context
                            ) { response ->
                                response.body()?.let { data ->
                                    goodCount = data.goodCount
                                    myGood = data.myGood
                                }
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                // Applied outside the item block so every row gets theme colors, even one whose
                // getItem returned null.
                tvTitle.setTextColor(themeData.textColor)
                tvDate.setTextColor(themeData.landColor)
                ivReport.setColorFilter(themeData.landColor)
                ivEtc.setColorFilter(themeData.landColor)
                ivEtc.setBackground(
                    tintDrawable(
                        drawable = ivEtc.background,
                        color = themeData.skyColor
                    )
                )
                return view
            }
        }
        // The adapter must be assigned before reload runs below, because reload clears it and a
        // lateinit field that was never set would throw.
        binding?.lvReply?.adapter = adapter
        // The post and the first reply page are requested independently, and their responses can
        // arrive in either order.
        loadForumDetail()
        binding?.etMessage?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key. BACK leaves the screen and ENTER sends, instead
                // of reaching the EditText; each acts once, on the key's release.
                when (keyCode){
                    KeyEvent.KEYCODE_BACK -> {
                        if (event?.action == KeyEvent.ACTION_UP) onBackPressed()
                        return true
                    }
                    KeyEvent.KEYCODE_ENTER -> {
                        if (event?.action == KeyEvent.ACTION_UP) writeMessage()
                        return true;
                    }
                }
                return false
            }
        })
        reload()
        binding?.ivWrite?.setOnClickListener {
            writeMessage()
        }
        // Theming comes last, once the header fields and the adapter exist.
        loadTheme()
    }

    /**
     * The body goes to bind even when it is null; bind then stores null and leaves the header as
     * it was.
     */
    private fun loadForumDetail() {
        HRetrofit.enqueue(
            service.habitForumDetail(
                boardForumIdx
            ), this
        ) { response ->
            bind(response.body())
        }
    }

    /**
     * An empty field sends nothing, but a message of only spaces is still sent. The callback hides
     * the progress, reloads the replies, clears the field and hides the keyboard.
     */
    fun writeMessage() {
        val message = binding?.etMessage?.text.toString()
        if (message == "") return
        prevText = message
        binding?.pbWrite?.showProgress()
        HRetrofit.enqueue(
            service.writeReply(
                boardForumIdx,
                message
            ), this
        ) {
            binding?.pbWrite?.hideProgress()
            reload()
            prevText = ""
            binding?.etMessage?.setText("")
            hideKeyboard()
        }
    }

    /**
     * RESULT_CODE_RELOAD tells the caller the post changed. This screen closes because the post no longer exists.
     */
    override fun onAfterDelete() {
        setResult(BoardHabitForumActivity.RESULT_CODE_RELOAD)
        finish()
    }

    /**
     * Each call clears the replies and installs a new PagingScrollListener, replacing the old one,
     * so paging starts again from startPage 1. It passes 5, startPage = 1 and true.
     */
    override fun reload() {
        adapter.clear()
        binding?.lvReply?.setOnScrollListener(object : PagingScrollListener(5, startPage = 1, true) {
            override fun load(page: Int, callback: (currentPage: Int, totalPage: Int) -> Unit) {
                // Only the first page shows the pull-to-refresh spinner; any response or failure
                // turns it off.
                if (page == 1) {
                    binding?.swipeContainer?.isRefreshing = true
                }
                HRetrofit.enqueue(
                    service.replyList(
                        boardForumIdx,
                        page = page
                    ), baseContext, { response ->
                    binding?.swipeContainer?.isRefreshing = false
                    response.body()?.run {
                        content?.run {
                            adapter.addAll(this)
                        }
                        // The callback gets requestPage, or the requested page if that is missing,
                        // and totalPages, or 0 if missing. For example, requestPage 2 with
                        // totalPages 4 reports (2, 4).
                        this.page?.run {
                            callback(
                                requestPage ?: page,
                                totalPages ?: 0
                            )
                        }
                        // For example, a totalDataCnt of 12 sets the stored post's commentsCount
                        // to 12 and redraws the whole header. Nothing happens if no post has been
                        // bound yet.
                        this.page?.totalDataCnt?.let { totalDataCnt ->
                            forumDetailData?.run {
                                commentsCount = totalDataCnt
                                bind(this)
                            }
                        }
                    }
                }, { _, _ ->
                    binding?.swipeContainer?.isRefreshing = false
                    // The failure handler only stops the spinner before returning false.
                    false
                })
            }
        })
    }

    /**
     * The keyboard is hidden using the message field's window token, with no extra flags.
     */
    private fun hideKeyboard() {
        binding?.etMessage?.apply {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                windowToken,
                0
            )
        }
    }

    /**
     * super runs first. A null themeData changes nothing in this override.
     */
    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        themeData?.run {
            binding?.run {
                etMessage.setTextColor(themeData.textColor)
                llReplyWriteBg.setBackground(
                    tintDrawable(
                        drawable = llReplyWriteBg.background,
                        color = themeData.landColor
                    )
                )
                setStatusBarBackgroundColor(themeData.skyColor)
                llTitleContainer.setBackgroundColor(themeData.skyColor)
                // Qualified so these point to the header fields rather than to any view of the
                // same name on the binding, which is the inner receiver here.
                this@BoardHabitForumDetailActivity.tvNickname.setTextColor(themeData.textColor)
                tvTitle.setTextColor(themeData.textColor)
                lvReply.setBackgroundColor(themeData.secondColor)
                pvReply.setProgressBarColor(themeData.textColor)
                this@BoardHabitForumDetailActivity.tvDate.setTextColor(themeData.landColor)
                this@BoardHabitForumDetailActivity.tvContent.setTextColor(themeData.textColor)
                // These are looked up by the same ids as the header fields, so they are the same
                // views. bind later recolors ivGood and tvGood by like state, so whichever of the
                // two runs last decides their color.
                headerView.run {
                    val llHeaderContainer = findViewById<LinearLayout>(R.id.llHeaderContainer)
                    val ivEtc = findViewById<ImageView>(R.id.ivEtc)
                    val ivGood = findViewById<ImageView>(R.id.ivGood)
                    val tvGood = findViewById<TextView>(R.id.tvGood)
                    val ivCommentCount = findViewById<ImageView>(R.id.ivCommentCount)
                    val tvCommentCount = findViewById<TextView>(R.id.tvCommentCount)
                    ivGood.setColorFilter(themeData.textColor)
                    tvGood.setTextColor(themeData.textColor)
                    ivCommentCount.setColorFilter(themeData.textColor)
                    tvCommentCount.setTextColor(themeData.textColor)
                    llHeaderContainer.setBackgroundColor(themeData.skyColor)
                    changeThemeImageView(ivEtc, themeData)
                    ivEtc.setBackground(
                        tintDrawable(
                            drawable = ivEtc.background,
                            color = themeData.secondColor
                        )
                    )
                }
                changeThemeImageView(ivWrite, themeData)
                ivWrite.setBackground(
                    tintDrawable(
                        drawable = ivWrite.background,
                        color = themeData.skyColor
                    )
                )
                etMessage.setHintTextColor(themeData.secondColor)
                flWrite.setBackgroundColor(themeData.secondColor)
                ivWrite.setColorFilter(themeData.textColor)
                changeThemeImageView(ivBack, themeData)
            }
            binding?.swipeContainer?.setColorSchemeColors(themeData.textColor)
            binding?.pbWrite?.setProgressBarColor(themeData.textColor)
        }
    }

    /**
     * The data is stored even when binding is null or the data is null. A null value clears
     * forumDetailData but leaves the header views unchanged.
     */
    fun bind(forumDetailData: HabitForumDetailData?) {
        this@BoardHabitForumDetailActivity.forumDetailData = forumDetailData
        binding ?: return
        forumDetailData?.run {
            tvContent.text = message
            tvNickname.text = nickname
            tvGood.text = goodCount.toString()
            tvCommentCount.text = commentsCount.toString()
            // A liked post is shown in textColor and an unliked one in landColor. For example,
            // with isMyGood false, both the icon and the count use landColor.
            val color = if (isMyGood)
                themeData.textColor
            else
                themeData.landColor
            ivGood.setColorFilter(color)
            tvGood.setTextColor(color)
            // setOnClickListener replaces the previous listener, so repeated binds do not stack
            // handlers. The branch uses isMyGood from the data bound at that time, and the
            // returned detail is bound in full, replacing forumDetailData.
            rlGood.setOnClickListener {
                if (isMyGood) {
                    HRetrofit.enqueue(
                        service.unGoodHabitForum(
                            this@BoardHabitForumDetailActivity.boardForumIdx
                        ), baseContext
                    ) { response ->
                        response.body()?.run {
                            bind(this)
                        }
                    }
                } else {
                    HRetrofit.enqueue(
                        service.goodHabitForum(
                            this@BoardHabitForumDetailActivity.boardForumIdx
                        ), baseContext
                    ) { response ->
                        response.body()?.run {
                            bind(this)
                        }
                    }
                }
            }
            tvDate.text =
                DateUtil.sqlTimeSourceParse(
                    registrationDate,
                    DateFormat.getDateTimeInstance(
                        DateFormat.SHORT,
                        DateFormat.SHORT
                    )
                )
            // The button hands the bound data to clickEtcButton, so it always acts on the most
            // recent bind.
            headerView.findViewById<ImageView>(R.id.ivEtc).setOnClickListener {
                clickEtcButton(this)
            }
        }
    }

    /**
     * Started through the launcher, so a RESULT_CODE_RELOAD result from the edit screen reloads this post.
     */
    override fun actionEdit(data: HabitForumBoardListData) {
        // Nothing opens if the launcher is null. The edit screen receives the post's idx under
        // "habitForumIdx".
        launcher?.run {
            launch(
                Intent(
                    this@BoardHabitForumDetailActivity,
                    BoardHabitForumEditActivity::class.java
                ).apply {
                    putExtra("habitForumIdx", data.idx)
                }
            )
        }
    }

    /**
     * Saves the index so onCreate can read it back before falling back to the intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(KEY_BOARD_FORUM_IDX, boardForumIdx)
        }
    }
}
