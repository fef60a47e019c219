/*
 * Gson model of one forum post in a list, holding its counts, author and registration time as the
 * server sends them.
 */
package com.dalrozo.treeofhabit.http.data

import com.google.gson.annotations.SerializedName

open class HabitForumBoardListData {
    var idx: Int? = null
    var message: String? = null
    @SerializedName("user_info_idx")
    var userInfoIdx: Int? = null
    var nickname: String? = null
    @SerializedName("good_count")
    var goodCount: Int? = null
    @SerializedName("comments_count")
    var commentsCount: Int? = null
    @SerializedName("registration_date")
    var registrationDate: String? = null
    @SerializedName("my_good")
    var myGood: Int? = null
    var my: Int? = null

    /**
     * Like isMy, this is true only for exactly 1, so null reads as false.
     */
    val isMyGood: Boolean
        get() = myGood == 1
    val isMy: Boolean
        get() = my == 1
}
