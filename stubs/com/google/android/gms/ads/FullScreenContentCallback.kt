// Stand-in for Google Mobile Ads' FullScreenContentCallback and LoadAdError.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

class LoadAdError
