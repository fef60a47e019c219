/*
 * User information that holds only a nickname, null until assigned.
 */
package com.dalrozo.treeofhabit.http.data

class UserInfoData {
    var nickname: String? = null
}
