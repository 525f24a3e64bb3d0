// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), compiled with the app.
// No ad service is reachable here: initialization completes with an empty adapter map, every
// load reports a failure, and nothing is ever shown. Only the members the app calls exist.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus(emptyMap()))
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads")

class LoadAdError(code: Int, message: String) : AdError(code, message) {
    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
        @JvmStatic fun unavailable() = LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad service is reachable (stand-in)")
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)

        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}
