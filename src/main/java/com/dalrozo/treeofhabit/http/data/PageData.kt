/*
 * Paging info sent with board results.
 */
package com.dalrozo.treeofhabit.http.data

class PageData {
    var totalPages: Int? = null
    var requestPage: Int? = null
    var requestSize: Int? = null
    var isFirstPage:Boolean? = null;
    var isLastPage: Boolean? = null;
    var totalDataCnt: Int? = null;

    fun isNextPage(currentPage: Int): Boolean {
        // True while currentPage + 1 ≤ totalPages: page 2 of 3 gives true, 3 of 3 gives false, and
        // an unknown total gives false.
        return totalPages?.let { currentPage + 1 <= it } ?: false
    }
}
