// Stand-in for Firebase Auth (FirebaseAuth, FirebaseUser, AuthResult): signs in, in memory for the
// process, the user whose email the Google ID token carries (JWT payload "email" claim; the
// signature is not checked). The user stays signed in until signOut.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val email = runCatching {
            val payload = credential.idToken!!.split(".")[1]
            JSONObject(String(Base64.decode(payload, Base64.URL_SAFE))).optString("email")
        }.getOrNull()
        if (email.isNullOrEmpty()) return Tasks.forException(Exception("The ID token carries no email"))
        val user = FirebaseUser(email)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser(val email: String?)

class AuthResult(val user: FirebaseUser?)
