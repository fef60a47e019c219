// Stand-in for Firebase Auth's GoogleAuthProvider and AuthCredential: the credential holds the Google ID token.
package com.google.firebase.auth

object GoogleAuthProvider {
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class AuthCredential(val idToken: String?)
