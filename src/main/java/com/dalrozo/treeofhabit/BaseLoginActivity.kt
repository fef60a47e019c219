/*
 * Base activity that builds a FirebaseLoginAuth in onCreate and wraps its login, handing
 * subclasses the signed-in email and then calling the updateView hook.
 */
package com.dalrozo.treeofhabit

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.dalrozo.feelingdiary.firebase.FirebaseLoginAuth

open class BaseLoginActivity: BaseActivity() {
    lateinit var firebaseLoginAuth : FirebaseLoginAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // firebaseLogin needs onCreate to have run first, or the lateinit field throws.
        firebaseLoginAuth = FirebaseLoginAuth(this, getString(R.string.firebase_google_email_client_id))
    }

    fun firebaseLogin(callback : (String) -> Unit) {
        firebaseLogin(callback, { Log.i("##", "mbs_firebaseLogin_error")})
    }

    fun firebaseLogin(callback : (String) -> Unit, fail : (() -> Unit)? = null) {
        firebaseLoginAuth.login({
            val email = it?.email
            // A result with no user or no email goes to fail, and updateView is not called.
            if(it != null && email != null) {
                callback(email)
                updateView()
            } else
                fail?.invoke()
        }, {
            // On the error path the user sees a toast, the view refreshes, and fail runs last.
            postToast(this, R.string.failure_login, Toast.LENGTH_SHORT)
            updateView()
            fail?.invoke()
        })
    }

    open fun updateView() {

    }

    /**
     * runOnUiThread lets login callbacks on other threads show the toast.
     */
    fun postToast(context:Context, resId : Int, duration:Int) = runOnUiThread {
        Toast.makeText(context, resId, duration).show()
    }
}
