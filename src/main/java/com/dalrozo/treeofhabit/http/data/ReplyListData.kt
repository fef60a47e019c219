/*
 * Gson model of one reply with snake_case key mapping; isMyGood and isMy are true only when the
 * value is exactly 1, so null counts as false.
 */
package com.dalrozo.treeofhabit.http.data

import com.google.gson.annotations.SerializedName

class ReplyListData {
    var idx: Int? = null
    var nickname: String? = null
    var message: String? = null
    @SerializedName("good_count")
    var goodCount: Int? = null
    var my: Int? = null
    @SerializedName("my_good")
    var myGood: Int? = null
    @SerializedName("registration_date")
    var registrationDate: String? = null

    val isMyGood: Boolean
        get() = myGood == 1
    val isMy: Boolean
        get() = my == 1
}
