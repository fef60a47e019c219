/*
 * Gson model of a board list item; SerializedName maps the server's snake_case keys onto these
 * properties.
 */
package com.dalrozo.treeofhabit.http.data

import com.google.gson.annotations.SerializedName

open class HabitBoardListData {
    var idx: Int? = null
    var title: String? = null
    @SerializedName("language_idx")
    var languageIdx: Int? = null
    @SerializedName("user_info_idx")
    var userInfoIdx: Int? = null
    @SerializedName("members_count")
    var membersCount: Int? = null
    var bookmark: Int? = null
    @SerializedName("registration_date")
    var registrationDate: String? = null

    /**
     * Only a bookmark value of exactly 1 counts; null or 0 gives false.
     */
    val isBookmark: Boolean
        get() = bookmark == 1
}
