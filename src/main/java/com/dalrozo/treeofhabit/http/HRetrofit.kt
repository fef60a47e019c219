/*
 * Application-wide singleton around BaseRetrofitController, aimed at the board server. initialize
 * copies the stored login token and the device locale into the headers the interceptor sends, so
 * it must run before calls that need them. The static enqueue chains the caller's error callback
 * with handleHttpError, which sends a 401 to the login screen.
 */
package com.dalrozo.treeofhabit.http

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalrozo.treeofhabit.LoginActivity
import retrofit2.Call
import retrofit2.Response
import java.util.Locale

class HRetrofit : BaseRetrofitController() {

    companion object {

        private var retrofitInstance: HRetrofit? = null

        fun getInstance(): HRetrofit {
            if (retrofitInstance == null) {
                retrofitInstance = HRetrofit()
            }
            return retrofitInstance!!
        }

        fun <T> create(service: Class<T>): T {
            return getInstance().create(service)
        }

        fun initialize(context: Context, callback: (() -> Unit)? = null) {
            getInstance().initialize(context)
            callback?.invoke()
        }

        fun <T> enqueue(service: Call<T>?, context: Context, callback: (response: Response<T>) -> Unit) {
            // Returning false sends every error on to handleHttpError as well.
            enqueue(service, context, callback) { _, _ -> false }
        }

        fun <T> enqueue(
            service: Call<T>?,
            context: Context,
            callback: (response: Response<T>) -> Unit,
            errorCallback: (Int, String?) -> Boolean
        ) {
            // Errors not handled by the caller fall back to the default handling
            getInstance().enqueue(service, callback) { code: Int, errorMsg: String? ->
                errorCallback(code, errorMsg) || getInstance().handleHttpError(context, code, errorMsg)
            }
        }
    }

    // the board server; the "board.url" setting points it at another one
    override val baseUrl = System.getProperty("board.url") ?: "http://203.0.113.10/api/habitforest/v1/"
    
    fun initialize(context: Context) {
        // Removing the header first means an empty stored token leaves no stale token header
        // behind.
        headers.remove("login_token")
        var token = LoginActivity.getLoginToken(context)
        if (token != "") {
            headers["login_token"] = token
        }
        // The locale string, such as en_US, is refreshed on each initialize.
        headers["language_code"] = Locale.getDefault().toString()
    }

    fun handleHttpError(context: Context, code: Int, errorMsg: String?): Boolean {
        if (code == 401) {
            // several calls pass the application's context, which needs a new task to start a screen
            context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Always returns true, so every error that reaches this point counts as handled, including
        // codes other than 401, which get no action.
        return true
    }

}
