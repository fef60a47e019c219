package com.dalrozo.treeofhabit.models

import android.content.Context

/**
 * 페이지 단위로 데이터를 불러와 쌓아두는 베이스 모델.
 */
abstract class BaseBoardModel<T> {
    /**
     * Zero-based, so page 0 is the first.
     */
    var page = 0

    /**
     * 보드가 보이는 갯수
     */
    var shownCount = 10
    var dataList = ArrayList<T>()


    /**
     * 불러오기
     */
    abstract fun load(context: Context, page: Int)


    fun add(data: T) {
        dataList.add(data)
    }


    /**
     * 모두 새로 불러오기 때문에 기존 데이터를 초기화함.
     */
    fun load(context: Context) {
        // Reset first so that page 0 replaces earlier rows instead of appending to them.
        page = 0
        dataList.clear()
        load(context, page)
    }

    /**
     * 다음 페이지 가져오기
     */
    fun next(context: Context) {
        page++
        load(context, page)
    }
}
