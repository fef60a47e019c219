package com.dalrozo.treeofhabit.components

import android.widget.AbsListView
import android.widget.ListView

/**
 * Asks for startPage on the first scroll event, then for the next page whenever the list comes
 * within visibleThreshold rows of its end after the last page arrived. With useHeader the list's
 * header rows are not counted.
 */
abstract class EndlessScrollListener(
    private val visibleThreshold: Int = 5,
    val startingPageIndex: Int = 0,
    private var useHeader: Boolean = false
) : AbsListView.OnScrollListener {
    private var currentPage = startingPageIndex - 1
    private var previousTotalItemCount = 0
    private var loading = false

    fun setUseHeader(useHeader: Boolean) {
        this.useHeader = useHeader
    }

    /**
     * Returns true when a load for page was started.
     */
    abstract fun onLoadMore(page: Int, totalItemsCount: Int): Boolean

    open fun reset() {
        currentPage = startingPageIndex - 1
        previousTotalItemCount = 0
        loading = false
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val count = totalItemCount - if (useHeader) (view as? ListView)?.headerViewsCount ?: 0 else 0
        // The page asked for has arrived once the row count grows.
        if (loading && count > previousTotalItemCount) loading = false
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount &&
            onLoadMore(currentPage + 1, count)) {
            currentPage++
            previousTotalItemCount = count
            loading = true
        }
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }
}
