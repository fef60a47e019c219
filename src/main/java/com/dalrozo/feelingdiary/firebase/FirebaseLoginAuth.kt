/*
 * Signs a user into Firebase with a Google account for one activity. The constructor builds a
 * Google sign-in client and registers the result launcher, so it has to be created before the
 * activity is started, as the Activity Result API requires. login keeps the given callbacks and
 * reports an already signed-in Firebase user at once; otherwise it launches Google's sign-in
 * screen. The returned account's ID token is exchanged for a Firebase credential, and the outcome
 * goes to the success or failure callback.
 */
package com.dalrozo.feelingdiary.firebase

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

class FirebaseLoginAuth(
    private val activity: AppCompatActivity,
    idToken: String
) {
    companion object {
        private const val RC_SIGN_IN = 9001
    }

    private val auth = FirebaseAuth.getInstance()
    val user: FirebaseUser?
        get() = auth.currentUser

    private fun setUser(user: FirebaseUser) {

    }

    private val googleSignInClient: GoogleSignInClient
    private val resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Replaced on every login call, so only the latest caller is notified.
     */
    private var onLoginFun: ((user: FirebaseUser?) -> Unit)? = null
    private var onLoginFailFun: (() -> Unit)? = null

    init {
        // requestIdToken makes the returned account carry an ID token, which
        // firebaseAuthWithGoogle needs to build the credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(idToken)
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(activity, gso)
        resultLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(it.data)
                // ApiException covers a cancelled or failed Google sign-in, and it is reported as
                // a login failure.
                try {
                    val account = task.getResult(ApiException::class.java)
                    firebaseAuthWithGoogle(account!!)
                } catch (e: ApiException) {
                    onLoginFail()
                }
            }
    }

    fun login(onLoginFun: ((user: FirebaseUser?) -> Unit)?, onLoginFailFun: (() -> Unit)? = null) {
        this.onLoginFun = onLoginFun
        this.onLoginFailFun = onLoginFailFun
        val currentUser = auth.currentUser
        if (currentUser != null) {
            onLogin(currentUser)
        } else {
            resultLauncher.launch(googleSignInClient.signInIntent)
        }
    }

    private fun onLogin(user: FirebaseUser?) {
        onLoginFun?.invoke(user)
    }

    private fun onLoginFail() {
        onLoginFailFun?.invoke()
    }

    // 이 메서드 대신 - 콜백 리스너 방식으로 결과값 리턴
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is reported as a failure too.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account!!)
            } catch (e: ApiException) {
                // 로그인 실패
                onLoginFail()
            }
        } else {
            onLoginFail()
        }
    }

    fun logout() {
        // Both sessions are cleared, so currentUser becomes null and the next login goes through
        // the sign-in screen again.
        auth.signOut()
        googleSignInClient.signOut()
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity) {
                if (it.isSuccessful) {
                    onLogin(auth.currentUser)
                } else {
                    onLoginFail()
                }

            }
    }
}
