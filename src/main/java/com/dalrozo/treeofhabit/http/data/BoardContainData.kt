/*
 * One page of board results: the paging info plus its list of items.
 */
package com.dalrozo.treeofhabit.http.data

class BoardContainData<T> {

    var page: PageData? = null
    var content: List<T>? = null
}
