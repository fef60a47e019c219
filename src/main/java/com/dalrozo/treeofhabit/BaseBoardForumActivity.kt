/*
 * Shared logic for forum screens built on the HTTP activity. initGood colors a like button by
 * whether the current user has liked the post, and on click sends a like or unlike request, copies
 * the server's result into the list item and calls updateGoodView. clickEtcButton shows edit and
 * delete for the user's own posts and report for others; delete asks for confirmation before the
 * request. The empty open methods are hooks for subclasses to refresh or navigate.
 */
package com.dalrozo.treeofhabit

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.HabitForumBoardListData
import com.dalrozo.treeofhabit.http.data.HabitForumDetailData
import retrofit2.Response

open class BaseBoardForumActivity : BaseHttpActivity() {



    open fun initGood(goodView: ViewGroup, data: HabitForumBoardListData){
        val ivGood = goodView.findViewById<ImageView>(R.id.ivGood)
        val tvGood = goodView.findViewById<TextView>(R.id.tvGood)

        tvGood.text = data.goodCount.toString()
        // Liked by the current user shows textColor; otherwise landColor.
        val color =
            if (data.isMyGood) themeData.textColor
            else themeData.landColor
        ivGood.setColorFilter(color)
        tvGood.setTextColor(color)
        goodView.setOnClickListener {
            // Posts with no idx ignore clicks.
            data.idx?.let { idx ->


                fun afterFunc(response: Response<HabitForumDetailData?>) {
                    // Only the data object is updated here; the icon and count on goodView are not
                    // repainted, so updateGoodView must refresh them.
                    response.body()?.let { detail ->
                        data.myGood = detail.myGood
                        data.goodCount = detail.goodCount
                        updateGoodView()
                    }

                }
                // Toggles: an already-liked post is unliked, otherwise liked.
                if (data.isMyGood) {
                    HRetrofit.enqueue(
                        service.unGoodHabitForum(idx),
                        baseContext
                    ) { response ->
                        afterFunc(response)
                    }
                } else {
                    HRetrofit.enqueue(
                        service.goodHabitForum(idx),
                        baseContext
                    ) { response ->
                        afterFunc(response)
                    }

                }
            }

        }
    }


    open fun updateGoodView(){

    }

    open fun clickEtcButton(data: HabitForumBoardListData) {
        // Item order fixes the which index below: own posts have 0 edit and 1 delete; others have
        // a single report item.
        val listInteraction = if (data.isMy) {
            arrayOf(
                getString(R.string.edit_post),
                getString(R.string.delete_post)
            )
        } else {
            arrayOf(
                getString(R.string.report_post)
            )
        }
        AlertDialog.Builder(this)
            .setItems(listInteraction) { _, which ->
                if (data.isMy) {
                    when (which) {
                        0 -> {
                            actionEdit(data)
                        }

                        1 -> {
                            AlertDialog.Builder(this)
                                .setMessage(R.string.dialog_delete)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    HRetrofit.enqueue(
                                        service.deleteBoardHabitForum(
                                            data.idx?: -1
                                        ), baseContext
                                    ) {
                                        onAfterDelete()
                                    }
                                }
                                .show()
                        }

                    }
                }


            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    open fun actionEdit(data: HabitForumBoardListData) {

    }

    open fun onAfterDelete(){

    }

    open fun reload() {

    }


}
