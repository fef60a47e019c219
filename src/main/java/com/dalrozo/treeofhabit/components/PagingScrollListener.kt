/*
 * Pages a list through EndlessScrollListener one page at a time: onLoadMore calls the subclass's
 * load only when asked for nextLoadPage, and nextLoadPage moves on only when load's callback
 * reports page <= nextPage; reset returns it to startingPageIndex.
 */
package com.dalrozo.treeofhabit.components

abstract class PagingScrollListener : EndlessScrollListener {
    var nextLoadPage = 0

    constructor() {
        setUseHeader(true)
    }

    constructor(visibleThreshold: Int) : super(visibleThreshold) {
        setUseHeader(true)
    }
    constructor(visibleThreshold: Int, startPage: Int) : super(visibleThreshold, startPage) {
        setUseHeader(true)
        nextLoadPage = startPage
    }

    constructor(visibleThreshold: Int, startPage: Int, isUseHeader: Boolean) : super(
        visibleThreshold,
        startPage,
        isUseHeader
    ) {
        setUseHeader(isUseHeader)
        nextLoadPage = startPage
    }

    abstract fun load(page:Int, callback: (page:Int, nextPage:Int) -> Unit)

    private fun load() {
        load(nextLoadPage) { page, nextPage ->
            if(page <= nextPage) {
                // For example load(3) answered with (3, 4) sets nextLoadPage to 4, while (3, 2)
                // leaves it at 3 so page 3 can be asked for again.
                nextLoadPage = page + 1
            }
        }
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) :Boolean{
        val ret = nextLoadPage == page
        if (ret)
            load()
        return ret
    }

    override fun reset() {
        super.reset()
        nextLoadPage = startingPageIndex
    }
}
