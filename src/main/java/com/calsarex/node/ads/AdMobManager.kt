/*
 * Wraps the Google Mobile Ads SDK so that banner, interstitial and rewarded ads can be loaded and
 * shown without SDK exceptions reaching callers. Loaded full-screen ads are held in two nullable
 * fields. Load calls fill them asynchronously, and show calls consume them, clear them on
 * dismissal or a failed show, and start the next load. Interstitials are also held to a four-hour
 * interval, measured from a last-shown timestamp kept in private SharedPreferences. Callers call
 * initialize, then loadInterstitial or loadRewarded, and check readiness before showing.
 */
package com.calsarex.node.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * 광고(배너/전면/보상형) 로드 및 표시를 담당합니다.
 */
class AdMobManager(private val context: Context) {

    /**
     * Holds the next interstitial to show. It is set only by a successful load callback and
     * cleared on load failure, dismissal or a failed show, so null means nothing is ready.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Follows the same lifecycle as interstitialAd, but for the rewarded ad.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * Becomes true only inside the SDK's completion callback, after the adapter map is logged. If
     * that logging throws, it stays false, so isReady can report false even though the SDK
     * started.
     */
    private var isInitialized = false

    companion object {
        private const val TAG = "PopAdMob"
        const val BANNER_AD_UNIT = "ca-app-pub-3940256099942544/6300978111"
        const val INTERSTITIAL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"
        const val REWARDED_AD_UNIT = "ca-app-pub-3940256099942544/5224354917"
        private const val PREFS_NAME = "pop_admob_prefs"
        private const val KEY_LAST_INTERSTITIAL = "last_interstitial_show_time"
        /**
         * Equals 14,400,000 ms. canShowInterstitial compares the time elapsed since the stored
         * timestamp against this value.
         */
        const val MIN_INTERSTITIAL_INTERVAL_MS = 4 * 60 * 60 * 1000L // 전면 광고 최소 간격: 4시간
    }

    fun initialize() {
        // 모든 AdMob 초기화 예외를 안전하게 격리
        try {
            // The callback runs asynchronously, so initialize returns before isInitialized
            // changes. The outer catch covers only failures thrown synchronously by this call.
            MobileAds.initialize(context) { initStatus ->
                // 어댑터 상태 확인도 isolated
                try {
                    val statusMap = initStatus.adapterStatusMap
                    for ((adapter, status) in statusMap) {
                        Log.d(TAG, "Adapter: $adapter → ${status.initializationState}")
                    }
                    isInitialized = true
                    Log.i(TAG, "AdMob initialized. Revenue funds POP reward pool.")
                } catch (sub: Throwable) {
                    Log.w(TAG, "AdMob init map error: ${sub.message}")
                }
            }
        } catch (t: Throwable) {
            Log.w(TAG, "MobileAds initialization skipped: ${t.message}")
        }
    }

    fun canShowInterstitial(): Boolean {
        return try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Defaults to 0 when nothing is stored, so on first run elapsed equals the current
            // epoch time and the interval check passes.
            val lastShowTime = prefs.getLong(KEY_LAST_INTERSTITIAL, 0)
            val elapsed = System.currentTimeMillis() - lastShowTime
            val ready = isInterstitialReady()
            Log.d(TAG, "canShowInterstitial check: elapsed=${elapsed / 1000}s, min=${MIN_INTERSTITIAL_INTERVAL_MS / 1000}s, ready=$ready")
            // Both conditions must hold. For example, a last show 3 hours ago gives elapsed
            // 10,800,000 < 14,400,000, so this returns false even if an ad is loaded. Any
            // exception, such as a prefs failure, also yields false.
            elapsed >= MIN_INTERSTITIAL_INTERVAL_MS && ready
        } catch (t: Throwable) {
            false
        }
    }

    fun recordInterstitialShown() {
        try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so a following canShowInterstitial sees the new timestamp.
            prefs.edit().putLong(KEY_LAST_INTERSTITIAL, System.currentTimeMillis()).apply()
            Log.d(TAG, "Recorded interstitial impression timestamp. Next ad eligible in 4 hours.")
        } catch (t: Throwable) {
            Log.w(TAG, "recordInterstitialShown failed: ${t.message}")
        }
    }

    /**
     * Create a banner ad view.
     * 호환성 에러가 발생해도 null을 반환하여 크래시를 방지합니다.
     */
    fun createBannerAdView(): AdView? {
        return try {
            // The view starts loading its ad immediately. The caller still has to add the returned
            // view to a layout for it to appear, and must handle a null result.
            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = BANNER_AD_UNIT
            adView.loadAd(AdRequest.Builder().build())
            adView
        } catch (t: Throwable) {
            Log.w(TAG, "createBannerAdView failed safely: ${t.message}")
            null
        }
    }

    /**
     * Load an interstitial ad.
     */
    fun loadInterstitial() {
        try {
            val adRequest = AdRequest.Builder().build()
            // Loading is asynchronous and the field is set only when onAdLoaded fires, so a
            // showInterstitial call made right after this still finds null.
            InterstitialAd.load(context, INTERSTITIAL_AD_UNIT, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        Log.d(TAG, "Interstitial loaded successfully")
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        interstitialAd = null
                        Log.w(TAG, "Interstitial failed to load: ${error.message}")
                    }
                })
        } catch (t: Throwable) {
            Log.w(TAG, "loadInterstitial failed safely: ${t.message}")
        }
    }

    /**
     * Show interstitial if the minimum interval has passed and an ad is loaded.
     * onDismissed is invoked whenever no ad ends up being shown, or after the ad closes.
     */
    fun showInterstitial(activity: Activity, onDismissed: (() -> Unit)? = null): Boolean {
        return try {
            // Returns early when the interval has not elapsed or no ad is loaded. onDismissed is
            // still invoked so the caller's flow continues either way, and the return exits
            // showInterstitial from inside the try.
            if (!canShowInterstitial()) {
                onDismissed?.invoke()
                return false
            }
            val ad = interstitialAd
            if (ad != null) {
                // The callback is attached before show so that both dismissal and a failed show
                // are handled. Each clears the consumed ad and starts loading a replacement.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Record impression time so we never show again within 4 hours
                        recordInterstitialShown()
                        // The timestamp is recorded only on dismissal, not on a failed show, so a
                        // failed show does not start the four-hour wait.
                        interstitialAd = null
                        loadInterstitial()
                        onDismissed?.invoke()
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        Log.w(TAG, "Interstitial failed to show: ${error.message}")
                        interstitialAd = null
                        loadInterstitial()
                        onDismissed?.invoke()
                    }
                }
                // Returns true as soon as show is called. Closing the ad and the onDismissed call
                // arrive later through the callback.
                ad.show(activity)
                true
            } else {
                onDismissed?.invoke()
                false
            }
        } catch (t: Throwable) {
            Log.w(TAG, "showInterstitial failed safely: ${t.message}")
            onDismissed?.invoke()
            false
        }
    }

    /**
     * Load a rewarded ad.
     */
    fun loadRewarded() {
        try {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(context, REWARDED_AD_UNIT, adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad
                        Log.d(TAG, "Rewarded ad loaded")
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        rewardedAd = null
                        Log.w(TAG, "Rewarded ad failed: ${error.message}")
                    }
                })
        } catch (t: Throwable) {
            Log.w(TAG, "loadRewarded failed safely: ${t.message}")
        }
    }

    /**
     * Show rewarded ad; onReward receives the reward item's type and amount.
     */
    fun showRewarded(
        activity: Activity,
        onReward: (rewardType: String, amount: Int) -> Unit
    ): Boolean {
        return try {
            // Unlike interstitials, rewarded ads have no interval limit and no completion
            // callback. The caller learns only of earned rewards through onReward.
            val ad = rewardedAd
            if (ad != null) {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // The ad is cleared and reloaded on dismissal or a failed show.
                        rewardedAd = null
                        loadRewarded()
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        Log.w(TAG, "Rewarded ad failed to show: ${error.message}")
                        rewardedAd = null
                        loadRewarded()
                    }
                }
                // onReward runs only when the SDK invokes this earned-reward listener, and it
                // receives the reward item's type and amount unchanged.
                ad.show(activity) { rewardItem ->
                    onReward(rewardItem.type, rewardItem.amount)
                    Log.i(TAG, "User earned in-app reward: ${rewardItem.amount} ${rewardItem.type}")
                }
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            Log.w(TAG, "showRewarded failed safely: ${t.message}")
            false
        }
    }

    fun isInterstitialReady(): Boolean = interstitialAd != null
    fun isRewardedReady(): Boolean = rewardedAd != null
    /**
     * Reflects only the SDK init callback, not whether any ad is loaded.
     */
    fun isReady(): Boolean = isInitialized
}
