/*
 * Board detail response: every list field plus one more integer, my.
 */
package com.dalrozo.treeofhabit.http.data

class HabitBoardDetailData : HabitBoardListData() {
    var my: Int? = null
}
