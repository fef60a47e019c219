/*
 * Drives the app's community board screens against a local BoardServer stub: board lists, a
 * board's forum, post detail with replies, nickname editing, and what happens when the saved login
 * token is refused. One server serves the whole class, and before each test the app is pointed at
 * it and any Firebase user is signed out. signIn gets a token through the same RSA-encrypted login
 * call the app makes and saves it where LoginActivity keeps it. Tests seed boards, posts and
 * replies through direct HabitService calls, start a screen, and act on it with clicks, scrolls
 * and pulls. Server answers arrive on other threads, so waitFor turns the main looper until the
 * screen shows them, and results are then checked against the server's own records.
 */
package com.dalrozo.treeofhabit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalrozo.stubs.board.BoardServer
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.HabitBoardListData
import com.dalrozo.treeofhabit.http.data.HabitForumBoardListData
import com.dalrozo.treeofhabit.http.data.ReplyListData
import com.dalrozo.treeofhabit.http.service.HabitService
import com.dalrozo.treeofhabit.security.XRsa
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.Call

/**
 * The server is started once and is not reset between tests. Each test signs in with emails that
 * no other test uses, and no test expects a list to hold only its own rows.
 */
class BoardJobsTest : AppTest() {
    companion object {
        /**
         * Assigned in startServer before any test runs, so it is never read before it is set.
         */
        lateinit var server: BoardServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = BoardServer()
            // The app is never given a fixed address: useBoardServer reads it from baseUrl() after
            // start.
            server.start(0)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Before
    fun signedOut() {
        // Repeated before every test, not once, because j38_changeNickname leaves the app pointed
        // at a stopped server, and the cached HRetrofit instance must be dropped again.
        useBoardServer(server)
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Written as a getter, so each use calls HRetrofit.create again instead of holding a service
     * built before a signIn or a server switch.
     */
    private val api get() = HRetrofit.create(HabitService::class.java)

    /**
     * Runs the call on the test thread. Retrofit's body() is null for an error status, so an error
     * response fails here with a NullPointerException.
     */
    private fun <T> body(call: Call<T>): T = call.execute().body()!!

    /** Logs in at the server as the app does (XRsa certificate), keeps the token as LoginActivity does. */
    private fun signIn(email: String) {
        val key = context.assets.open("habit_key.public").bufferedReader().use { it.readText() }
        // The request carries the JSON {"email": ...} encrypted with that public key, and the
        // answer must contain a loginToken.
        val token = body(api.login(XRsa(key).publicEncrypt(JSONObject().put("email", email).toString()))).loginToken!!
        LoginActivity.saveLoginToken(context, token)
        // Called after the new token is saved, and again on every signIn, because tests switch
        // users partway through.
        HRetrofit.initialize(context)
    }

    /**
     * Creates a board as the signed-in user and returns its server idx. It fails if the answer has
     * no body or no idx.
     */
    private fun board(title: String) = body(api.writeBoardHabit(title))!!.idx!!

    /**
     * Posts the message to exactly one board.
     */
    private fun post(board: Int, message: String) = body(api.writeBoardHabitForum(message, listOf(board)))!!.idx!!

    private fun reply(post: Int, message: String) = body(api.writeReply(post, message))!!.idx!!

    /**
     * "board_habit_idx" is the extra that j32_boardList also expects on the intent a tapped board
     * opens.
     */
    private fun forumIntent(board: Int) =
        Intent(context, BoardHabitForumActivity::class.java).putExtra("board_habit_idx", board)

    /** The rows a list holds, header rows left out. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> items(list: ListView) = (list.headerViewsCount until list.count).map { list.getItemAtPosition(it) as T }

    /** The view showing the list's row at [position] (header rows not counted). */
    private fun row(list: ListView, position: Int): View =
        list.getChildAt(position + list.headerViewsCount - list.firstVisiblePosition)

    /**
     * Throws if the row has no view with that id.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Scrolls a list to its end, as far as the rows it already has. */
    private fun scrollToEnd(list: ListView) {
        // count includes header rows, so this selects the last row there is. No row beyond the
        // ones already loaded can be reached.
        list.setSelection(list.count - 1)
        // Runs the layout and scroll callbacks that the selection posts, so paging code sees the
        // new position.
        idle()
    }

    /** Builds the screen an activity launched for a result. */
    private fun <T : Activity> launched(from: Activity, cls: Class<T>): T {
        // Robolectric removes the intent from the queue as it is read, so each launched screen can
        // be taken only once.
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent)
    }

    /** Hands a finished screen's result back to the screen that launched it. */
    private fun returnResult(from: Activity, launched: Activity) {
        // The screen finishes only after its server call answers on another thread, which is why
        // this waits.
        waitFor { launched.isFinishing }
        // launched.intent is the intent start() built the screen with, which lets Robolectric
        // match the result to the pending request.
        shadowOf(from).receiveResult(launched.intent, shadowOf(launched).resultCode, shadowOf(launched).resultIntent)
        idle()
    }

    /**
     * A pull-down gesture on a refresh layout. The layout calls its listener at the end of its release
     * animation, a view animation that does not run to its end under Robolectric, so that last step is
     * done for it.
     */
    private fun pull(swipe: SwipeRefreshLayout) {
        // Every event shares one timestamp, so the gesture has no real duration.
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Int) =
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, action, swipe.width / 2f, y.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, 10)
        // After the press at y = 10, fifteen moves follow (y = 40, 80 … 600) and end 590 px below
        // the press. The check after the release shows this is far enough to start a refresh.
        for (y in 40..600 step 40) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 600)
        // Proves the layout took the gesture as a refresh before its listener is called by hand.
        assertTrue(swipe.isRefreshing)
        // mListener is a private field of the library class, read by reflection. getDeclaredField
        // throws if the field is absent.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Labels of the newest alert dialog's list, in order. This fails when no alert dialog has been
     * shown.
     */
    private fun dialogItems() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }

    @Test
    fun j30_serverLogin() {
        val login = start(LoginActivity::class.java)
        // The Google button starts a sign-in screen for a result. The test answers in its place
        // with a made-up account whose ID token carries the email.
        click(login.binding!!.ivLoginGoogle)
        val signIn = shadowOf(login).nextStartedActivityForResult.intent
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", googleAccount("ann@example.com")))
        // The login screen finishes only after the server has handed out its token.
        waitFor { login.isFinishing }

        // the saved token is the one the server gives that email
        val token = LoginActivity.getLoginToken(context)
        signIn("ann@example.com")
        // Expects the server to give one email the same token each time.
        assertEquals(token, LoginActivity.getLoginToken(context))
    }

    @Test
    fun j39_unauthorizedOpensLogin() {
        // The server does not accept this token, so the screen's first call is refused.
        LoginActivity.saveLoginToken(context, "expired")
        // the board list's first page is asked for with the application's context
        val board = start(BoardHabitActivity::class.java)
        waitFor { shadowOf(board).peekNextStartedActivity() != null }
        // startedActivities takes every started screen, so this also proves the login screen
        // opened exactly once.
        assertEquals(listOf(LoginActivity::class.java.name), startedActivities(board))
    }

    @Test
    fun j32_boardList() {
        signIn("bea@example.com")
        // Ten boards are made after this one, so it is the 11th newest and the first row of page
        // 2.
        val oldest = board("Board 0")
        for (i in 1..10) board("Board $i")
        val screen = start(BoardHabitActivity::class.java)
        val list = screen.binding!!.lvBoard
        // page 1 holds the ten newest; page 2 comes as the list nears its end
        waitFor { list.count >= 10 }
        // Rows are newest first.
        assertEquals("Board 10", text(row(list, 0), R.id.tvTitle))
        scrollToEnd(list)
        // Reaching page 2 is enough to show oldest; older boards from other tests may follow it.
        waitFor { items<HabitBoardListData>(list).any { it.idx == oldest } }

        // bookmark on, then off
        list.setSelection(0)
        idle()
        val newest = items<HabitBoardListData>(list)[0].idx!!
        click(row(list, 0).findViewById(R.id.rlBook))
        // tvMembers counts the users who bookmarked the board. Only this user has, so the count
        // reads 1.
        waitFor { text(row(list, 0), R.id.tvMembers) == "1" }
        // While a board is bookmarked, its icon is tinted with the theme's text color.
        assertEquals(PorterDuffColorFilter(screen.themeData.textColor, PorterDuff.Mode.SRC_ATOP),
            row(list, 0).findViewById<ImageView>(R.id.ivBook).colorFilter)
        // The server's detail must agree with the screen.
        assertEquals(1, body(api.habitDetail(newest))!!.bookmark)
        click(row(list, 0).findViewById(R.id.rlBook))
        waitFor { text(row(list, 0), R.id.tvMembers) == "0" }
        assertEquals(0, body(api.habitDetail(newest))!!.bookmark)

        // pull to refresh: paging starts over and shows a board made meanwhile
        val made = board("Board 11")
        pull(screen.binding!!.swipeContainer)
        waitFor { list.count > 0 && text(row(list, 0), R.id.tvTitle) == "Board 11" }
        // After the refresh the list holds exactly one page of 10 again, not the 20 or more loaded
        // before.
        waitFor { list.count == 10 }

        // a tap opens the board
        list.performItemClick(row(list, 0), 0, 0)
        // Boards open for a result.
        val opened = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(BoardHabitForumActivity::class.java.name, opened.component!!.className)
        // The tapped row is the board made just before the pull.
        assertEquals(made, opened.getIntExtra("board_habit_idx", -1))
    }

    @Test
    fun j33_createBoard() {
        signIn("cy@example.com")
        val screen = start(BoardHabitActivity::class.java)
        // the first page answers before write is tapped, so none of its older rows come after the reload
        waitFor { !screen.binding!!.swipeContainer.isRefreshing }
        click(screen.binding!!.ivWrite)
        val write = launched(screen, BoardHabitWriteActivity::class.java)
        val form = write.binding!!
        // With the field empty, tapping write only shows the empty_content toast, and the screen
        // stays open.
        click(form.ivWrite)
        assertEquals(context.getString(R.string.empty_content), lastToast())
        // the title stops at 50 characters
        form.etText.setText("Early risers club ".repeat(3))
        assertEquals("50/50", form.tvTextCount.text.toString())
        click(form.ivWrite)
        returnResult(screen, write)

        // The 50 characters that were kept are what the list and the server should show.
        val title = "Early risers club ".repeat(3).take(50)
        val list = screen.binding!!.lvBoard
        waitFor { list.count > 0 && text(row(list, 0), R.id.tvTitle) == title }
        // Page 1 of the server's list starts with the newest board of any user.
        assertEquals(title, body(api.habitList(1)).content!![0].title)
    }

    @Test
    fun j34_boardForum() {
        signIn("dan@example.com")
        val idx = board("Runners")
        // dan's post is the oldest of the 12 and the only one not written by eve.
        post(idx, "Someone else's post")
        signIn("eve@example.com")
        for (i in 1..11) post(idx, "Post $i")
        val forum = start(BoardHabitForumActivity::class.java, forumIntent(idx))
        val b = forum.binding!!
        val list = b.lvContent
        // The first page shows 10 of the 12 posts.
        waitFor { items<HabitForumBoardListData>(list).size == 10 }
        assertEquals("Runners", b.tvTitle.text.toString())
        // No one has bookmarked the board yet.
        assertEquals("0", b.tvMembers.text.toString())
        assertEquals("Post 11", text(row(list, 0), R.id.tvContent))
        scrollToEnd(list)
        // Scrolling brings page 2, which holds the last 2 posts.
        waitFor { items<HabitForumBoardListData>(list).size == 12 }

        // bookmark on and off
        click(b.flBook)
        waitFor { b.tvMembers.text.toString() == "1" }
        click(b.flBook)
        waitFor { b.tvMembers.text.toString() == "0" }

        // like and unlike the newest post
        list.setSelection(0)
        idle()
        click(row(list, 0).findViewById(R.id.rlGood))
        waitFor { text(row(list, 0), R.id.tvGood) == "1" }
        click(row(list, 0).findViewById(R.id.rlGood))
        waitFor { text(row(list, 0), R.id.tvGood) == "0" }

        // own post: edit or delete; delete asks first
        click(row(list, 0).findViewById(R.id.flEtc))
        assertEquals(listOf(forum.getString(R.string.edit_post), forum.getString(R.string.delete_post)), dialogItems())
        // Item 1 is delete. The positive button of the dialog that follows confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { items<HabitForumBoardListData>(list).firstOrNull()?.message == "Post 10" }
        // One of the 12 posts is gone on the server too.
        assertEquals(11, body(api.habitForumList(idx, 1)).page!!.totalDataCnt)

        // a tap on a post opens it
        list.performItemClick(row(list, 0), list.headerViewsCount, 0)
        val opened = shadowOf(forum).nextStartedActivityForResult.intent
        assertEquals(BoardHabitForumDetailActivity::class.java.name, opened.component!!.className)
        // The post opens by its idx under the extra "boardForumIdx".
        assertEquals(items<HabitForumBoardListData>(list)[0].idx, opened.getIntExtra("boardForumIdx", -1))

        // someone else's post: report only
        scrollToEnd(list)
        // After the delete the list holds page 1 only, so one scroll brings back the 11th and last
        // post, dan's.
        waitFor { items<HabitForumBoardListData>(list).size == 11 }
        // The second scroll puts row 10 on screen for row().
        scrollToEnd(list)
        click(row(list, 10).findViewById(R.id.flEtc))
        assertEquals(listOf(forum.getString(R.string.report_post)), dialogItems())
    }

    @Test
    fun j35_writePost() {
        signIn("fay@example.com")
        val idx = board("Readers")
        val forum = start(BoardHabitForumActivity::class.java, forumIntent(idx))
        val list = forum.binding!!.lvContent
        // Waits for the title and for the end of the first load, so the new post's reload does not
        // cross it.
        waitFor { forum.binding!!.tvTitle.text.toString() == "Readers" && !forum.binding!!.swipeContainer.isRefreshing }
        // the header row opens the writing screen
        list.performItemClick(list.getChildAt(0), 0, 0)
        val write = launched(forum, BoardHabitForumWriteActivity::class.java)
        write.binding!!.etText.setText("Ten pages a day")
        click(write.binding!!.ivWrite)
        returnResult(forum, write)

        // The board was empty, so the list holds only the new post.
        waitFor { items<HabitForumBoardListData>(list).map { it.message } == listOf("Ten pages a day") }
        assertEquals(listOf("Ten pages a day"), body(api.habitForumList(idx, 1)).content!!.map { it.message })
    }

    @Test
    fun j36_editPost() {
        signIn("gus@example.com")
        val idx = board("Cooks")
        val postIdx = post(idx, "Soup on Sunday")
        val forum = start(BoardHabitForumActivity::class.java, forumIntent(idx))
        val list = forum.binding!!.lvContent
        waitFor { items<HabitForumBoardListData>(list).size == 1 }
        click(row(list, 0).findViewById(R.id.flEtc))
        // Item 0 is edit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        val edit = launched(forum, BoardHabitForumEditActivity::class.java)
        val field = edit.binding!!.etText
        // The edit screen fills the field from the server, after it opens.
        waitFor { field.text.toString() == "Soup on Sunday" }
        field.setText("Soup on Saturday")
        click(edit.binding!!.ivWrite)
        returnResult(forum, edit)

        assertEquals("Soup on Saturday", body(api.habitForumDetail(postIdx))!!.message)
        // The forum reloads on the result and shows the edited text.
        waitFor { items<HabitForumBoardListData>(list).firstOrNull()?.message == "Soup on Saturday" }
        assertEquals("Soup on Saturday", text(row(list, 0), R.id.tvContent))
    }

    @Test
    fun j37_postDetail() {
        signIn("hal@example.com")
        val postIdx = post(board("Walkers"), "Morning walk")
        // hal writes the post and 11 replies, and ivy reads them, so the replies are not ivy's
        // own.
        for (i in 1..11) reply(postIdx, "Reply $i")
        signIn("ivy@example.com")
        val detail = start(BoardHabitForumDetailActivity::class.java,
            Intent(context, BoardHabitForumDetailActivity::class.java).putExtra("boardForumIdx", postIdx))
        val b = detail.binding!!
        val list = b.lvReply
        // The first page shows 10 replies while the count shows all 11.
        waitFor { items<ReplyListData>(list).size == 10 && detail.tvCommentCount.text.toString() == "11" }
        assertEquals("Morning walk", detail.tvContent.text.toString())
        scrollToEnd(list)
        waitFor { items<ReplyListData>(list).size == 11 }

        // a reply: the list starts over with it on top
        b.etMessage.setText("Nice one")
        click(b.ivWrite)
        // The list starts over with the new reply as its first row.
        waitFor { items<ReplyListData>(list).firstOrNull()?.message == "Nice one" }
        waitFor { detail.tvCommentCount.text.toString() == "12" }
        // The field is cleared after sending.
        assertEquals("", b.etMessage.text.toString())

        // like the post and a reply
        list.setSelection(0)
        idle()
        click(detail.rlGood)
        waitFor { detail.tvGood.text.toString() == "1" }
        click(row(list, 0).findViewById(R.id.llGood))
        waitFor { text(row(list, 0), R.id.tvGood) == "1" }

        // only the own reply can be deleted; it asks first
        list.setSelection(list.headerViewsCount + 1)
        idle()
        // Its menu is hidden because the reply is someone else's.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById<View>(R.id.flEtc).visibility)
        list.setSelection(0)
        idle()
        click(row(list, 0).findViewById(R.id.flEtc))
        // Confirms deleting ivy's own reply in row 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { items<ReplyListData>(list).firstOrNull()?.message == "Reply 11" }
        waitFor { detail.tvCommentCount.text.toString() == "11" }
        // The server also holds 11 replies again.
        assertEquals(11, body(api.replyList(postIdx, 1)).page!!.totalDataCnt)

        // Enter sends a reply once, for its press and its release together
        b.etMessage.setText("See you there")
        b.etMessage.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        b.etMessage.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        waitFor { b.etMessage.text.toString() == "" }
        // Exactly one copy of the reply exists, even though both the press and the release of
        // Enter reached the field.
        assertEquals(1, body(api.replyList(postIdx, 1)).content!!.count { it.message == "See you there" })
    }

    @Test
    fun j38_changeNickname() {
        signIn("jo@example.com")
        val boards = start(BoardHabitActivity::class.java)
        // The user button opens the editor with a plain start, not for a result.
        click(boards.binding!!.ivUser)
        val opened = shadowOf(boards).nextStartedActivity
        assertEquals(EditUserActivity::class.java.name, opened.component!!.className)
        val screen = start(EditUserActivity::class.java, opened)
        val name = body(api.myInfo())!!.nickname
        // The field is filled from the server's current nickname.
        waitFor { screen.binding.etText.text.toString() == name }
        screen.binding.etText.setText("Joanna")
        click(screen.binding.ivWrite)
        waitFor { body(api.myInfo())!!.nickname == "Joanna" }
        // No error is shown after a successful change.
        assertEquals("", screen.binding.tvError.text.toString())

        // a server that gives no answer at all: the wait still ends
        val gone = BoardServer().apply { start(0) }
        useBoardServer(gone)
        // The app still points at this server's address, but nothing is listening there any more.
        gone.stop()
        val offline = start(EditUserActivity::class.java)
        offline.binding.etText.setText("Jo")
        click(offline.binding.ivWrite)
        // The failed call must still hide the progress indicator.
        waitFor { offline.binding.pbWrite.isShownProgress() == false }
    }

    @Test
    fun takenNicknameSaysSameNickname() {
        signIn("kim@example.com")
        // kim takes "Kim" before lee tries to take it.
        body(api.changeNickname("Kim"))
        signIn("lee@example.com")
        val screen = start(EditUserActivity::class.java)
        screen.binding.etText.setText("Kim")
        click(screen.binding.ivWrite)
        waitFor { screen.binding.tvError.text.toString() == screen.getString(R.string.same_nickname) }
        // lee's nickname on the server stays unchanged.
        assertFalse(body(api.myInfo())!!.nickname == "Kim")
    }

    @Test
    fun boardListPagesToTheEndOnce() {
        signIn("ned@example.com")
        for (i in 1..21) board("Page board $i")
        // total counts every board on the server, including those from other tests.
        val total = body(api.habitList(1)).page!!.totalDataCnt!!
        val screen = start(BoardHabitActivity::class.java)
        val list = screen.binding!!.lvBoard
        waitFor { list.count == 10 }
        // Each scroll must add rows, or waitFor times out after 10 s. For example, a total of 21
        // means pages of 10, 10 and 1.
        while (list.count < total) {
            val count = list.count
            scrollToEnd(list)
            waitFor { list.count > count }
        }
        // past the last page nothing more comes, and no board shows twice
        scrollToEnd(list)
        // Gives a stray request for a page past the last one time to answer before the count is
        // checked.
        Thread.sleep(300)
        idle()
        assertEquals(total, list.count)
        // A set of distinct idx values as large as total means no page was added twice.
        assertEquals(total, items<HabitBoardListData>(list).map { it.idx }.toSet().size)
    }

    @Test
    fun bookmarkAndLikeCountsCountEveryone() {
        signIn("oli@example.com")
        val idx = board("Painters")
        // oli bookmarks the board and likes both the post and the reply, so pat sees each count
        // start at 1.
        body(api.bookmark(idx))
        val postIdx = post(idx, "Blue")
        body(api.goodHabitForum(postIdx))
        body(api.goodReply(reply(postIdx, "Green")))
        signIn("pat@example.com")

        val screen = start(BoardHabitActivity::class.java)
        val boards = screen.binding!!.lvBoard
        waitFor { boards.count > 0 && text(row(boards, 0), R.id.tvMembers) == "1" }
        click(row(boards, 0).findViewById(R.id.rlBook))
        // pat's bookmark adds to oli's.
        waitFor { text(row(boards, 0), R.id.tvMembers) == "2" }

        val detail = start(BoardHabitForumDetailActivity::class.java,
            Intent(context, BoardHabitForumDetailActivity::class.java).putExtra("boardForumIdx", postIdx))
        val replies = detail.binding!!.lvReply
        waitFor { detail.tvGood.text.toString() == "1" && items<ReplyListData>(replies).size == 1 }
        // Each round toggles pat's like, on and then off. Both counts go 2 then 1, so they include
        // oli's like each time.
        for (count in listOf("2", "1")) {
            click(detail.rlGood)
            waitFor { detail.tvGood.text.toString() == count }
            click(row(replies, 0).findViewById(R.id.llGood))
            waitFor { text(row(replies, 0), R.id.tvGood) == count }
        }
    }

    @Test
    fun unauthorizedCallsOpenLogin() {
        signIn("quin@example.com")
        val idx = board("Swimmers")
        // Invalidated after the board is made, so only the screens' own calls are refused.
        LoginActivity.saveLoginToken(context, "expired")
        // writing a board: the screen asks to log in again and the login screen opens
        val write = start(BoardHabitWriteActivity::class.java)
        write.binding!!.etText.setText("Divers")
        click(write.binding!!.ivWrite)
        waitFor { write.binding!!.tvError.text.toString() == write.getString(R.string.again_login) }
        assertEquals(listOf(LoginActivity::class.java.name), startedActivities(write))
        // a board that can't be read closes, and the login screen opens
        val forum = start(BoardHabitForumActivity::class.java, forumIntent(idx))
        // The forum screen closes itself once its reads are refused.
        waitFor { forum.isFinishing }
        assertEquals(listOf(LoginActivity::class.java.name), startedActivities(forum))
    }
}
