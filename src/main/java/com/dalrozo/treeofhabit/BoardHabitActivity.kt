/*
 * Shows a paged, pull-to-refresh list of habit boards fetched from the service, where each row can
 * be bookmarked and tapping a row opens that board. onCreate wires one shared result launcher, the
 * click handlers and an ArrayAdapter bound to lvBoard, then applies the theme and calls reload.
 * reload empties the adapter and installs a fresh PagingScrollListener whose load callback fetches
 * each page through HRetrofit and appends the rows. Screens opened through the launcher cause
 * another reload when they return RESULT_RELOAD, and updateTheme recolours the screen's own views.
 */
package com.dalrozo.treeofhabit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dalrozo.treeofhabit.components.PagingScrollListener
import com.dalrozo.treeofhabit.databinding.ActivityBoardHabitBinding
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.HabitBoardListData
import java.io.Serializable

class BoardHabitActivity : BaseHttpActivity() {

    var binding: ActivityBoardHabitBinding? = null

    var adapter: ArrayAdapter<HabitBoardListData>? = null

    var launcher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this
        // Registered inside onCreate, before the activity is started, as the result API requires;
        // the write button and row taps both use this launcher, so either returning screen can
        // trigger a reload.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            // RESULT_RELOAD is returned by the launched screens when the board list has to be refreshed
            if (result.resultCode == BoardHabitWriteActivity.RESULT_RELOAD
            ) {
                reload()
            }
        }
        binding = ActivityBoardHabitBinding.inflate(
            layoutInflater
        )
        setContentView(binding!!.root)
        binding?.ivWrite?.setOnClickListener {
            val resultLauncher = launcher ?: return@setOnClickListener
            resultLauncher.launch(Intent(activity, BoardHabitWriteActivity::class.java))
        }
        binding?.ivBack?.setOnClickListener { onBackPressed() }
        binding?.ivUser?.setOnClickListener {
            startActivity(Intent(this, EditUserActivity::class.java))
        }
        binding?.swipeContainer?.setOnRefreshListener { reload() }

        // Layout and text view ids of 0 are passed because getView inflates adapter_board_habit
        // itself and never relies on the base class's row handling.
        adapter = object : ArrayAdapter<HabitBoardListData>(activity, 0, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var cv = convertView
                // Recycled rows arrive as convertView and are reused; new ones are inflated with
                // attachToRoot false because ListView attaches them itself.
                if (null == cv) cv = layoutInflater.inflate(R.layout.adapter_board_habit, parent, false)

                val rlContainer = cv!!.findViewById<RelativeLayout>(R.id.rlContainer)
                val tvTitle = cv.findViewById<TextView>(R.id.tvTitle)
                val tvMembers = cv.findViewById<TextView>(R.id.tvMembers)
                val rlBook = cv.findViewById<RelativeLayout>(R.id.rlBook)
                val ivBook = cv.findViewById<ImageView>(R.id.ivBook)
                val ivUser = cv.findViewById<ImageView>(R.id.ivUser)

                val item = getItem(position)
                if (null != item) {
                    tvTitle?.text = item.title ?: ""
                    tvMembers?.text = item.membersCount.toString()
                    // Bookmark state is shown only by tint: textColor when bookmarked, secondColor
                    // otherwise.
                    ivBook?.setColorFilter(if (item.isBookmark) themeData.textColor else themeData.secondColor)
                    ivBook?.background = tintDrawable(ivBook.background, themeData.landColor)
                    rlContainer?.background =
                        tintDrawable(rlContainer.background, themeData.secondColor)
                    tvTitle?.setTextColor(themeData.textColor)
                    ivUser?.setColorFilter(themeData.landColor)
                    tvMembers?.setTextColor(themeData.landColor)

                    // The listener is set again on every bind, so a recycled row acts on the item
                    // now at its position. Boards without an idx are ignored, and the current
                    // isBookmark picks unBookmark or bookmark.
                    rlBook?.setOnClickListener {
                        item.idx ?: return@setOnClickListener
                        asyncBookmark(
                            if (item.isBookmark) service.unBookmark(item.idx!!) else
                                service.bookmark(
                                    item.idx!!
                                ), item
                        )
                    }
                }

                return cv
            }
        }

        binding?.lvBoard?.adapter = adapter
        binding?.lvBoard?.setOnItemClickListener { adapterView, view, position, id ->
            val adapter = adapter ?: return@setOnItemClickListener
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val resultLauncher = launcher ?: return@setOnItemClickListener
            val intent = Intent(activity, BoardHabitForumActivity::class.java)
            // The forum screen gets the board's idx, which may be null, under the key
            // "board_habit_idx".
            intent.putExtra("board_habit_idx", item.idx as Serializable?)
            resultLauncher.launch(intent)
        }

        loadTheme()
        reload()
    }

    override fun updateView() {
        super.updateView()
        val adapter = adapter ?: return
        adapter.notifyDataSetChanged()
    }

    private fun reload() {
        adapter?.clear()
        // Replacing the listener drops the previous one's paging state, so paging starts over
        // along with the cleared adapter.
        binding?.lvBoard?.setOnScrollListener(object : PagingScrollListener(
            5, 1
        ) {
            override fun load(page: Int, callback: (requestPage: Int, totalPages: Int) -> Unit) {
                // The refresh spinner is shown only for the first page; later pages load quietly
                // while scrolling.
                if (page == 1) binding?.swipeContainer?.isRefreshing = true

                HRetrofit.enqueue(service.habitList(page), baseContext,
                    { response ->
                        binding?.swipeContainer?.isRefreshing = false
                        // A null body ends here without invoking callback, so the listener
                        // receives no page info for this request.
                        val data = response!!.body() ?: return@enqueue
                        if (null != data.content) adapter?.addAll(data.content)
                        // A missing requestPage falls back to the page asked for, and a missing
                        // totalPages falls back to 0; e.g. asking page 2 and getting {null, 4}
                        // reports (2, 4).
                        if (null != data.page) callback.invoke(
                            data.page!!.requestPage ?: page,
                            data.page!!.totalPages ?: 0
                        )
                    }, { _, _ ->
                        binding?.swipeContainer?.isRefreshing = false
                        // The spinner is also cleared on failure so it never keeps spinning after
                        // an error.
                        false
                    })
            }
        })
    }

    override fun updateTheme(themeData: ThemeData?) {
        super.updateTheme(themeData)
        // A null theme still runs the base class handling but leaves these views unchanged.
        if (null == themeData) return
        binding?.pvBoard?.setProgressBarColor(themeData.textColor)
        setStatusBarBackgroundColor(themeData.skyColor)
        binding?.llContainer?.setBackgroundColor(themeData.skyColor)
        changeThemeImageView(binding?.ivBack, themeData)
        changeThemeImageView(binding?.ivWrite, themeData)
        changeThemeImageView(binding?.ivUser, themeData)
        binding?.swipeContainer?.setColorSchemeColors(themeData.textColor)
    }
}
