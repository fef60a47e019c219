/*
 * Gson model holding the login_token value of a server response.
 */
package com.dalrozo.treeofhabit.http.data

import com.google.gson.annotations.SerializedName

class LoginTokenData {
    @SerializedName("login_token")
    var loginToken: String? = null;
}
