/*
 * Adds a HabitService to BaseActivity and initializes HRetrofit in onCreate. asyncBookmark
 * enqueues a call, copies bookmark and membersCount from the reply into the given object, then
 * calls the updateView hook.
 */
package com.dalrozo.treeofhabit

import android.os.Bundle
import com.dalrozo.treeofhabit.http.HRetrofit
import com.dalrozo.treeofhabit.http.data.HabitBoardListData
import com.dalrozo.treeofhabit.http.service.HabitService
import retrofit2.Call

open class BaseHttpActivity : BaseActivity() {




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HRetrofit.initialize(this)

    }

    /**
     * Created during construction, which runs before onCreate calls HRetrofit.initialize.
     */
    var service: HabitService = HRetrofit.create(HabitService::class.java)

    fun asyncBookmark(
        call: Call<HabitBoardListData?>?, outputData: HabitBoardListData) {
        HRetrofit.enqueue(
            call,this) {
            // A reply with no body leaves outputData unchanged and skips updateView.
            it.body()?.let { body ->
                outputData.bookmark = body.bookmark
                outputData.membersCount = body.membersCount
                updateView()
            }
        }
    }

    open fun updateView(){

    }

}
