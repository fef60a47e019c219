/*
 * Forum post detail, which reuses every field of the list item model unchanged.
 */
package com.dalrozo.treeofhabit.http.data

class HabitForumDetailData : HabitForumBoardListData() {
}
