/*
 * Application entry point that sets up Hilt and starts AdMob: it creates the manager, initializes
 * it and preloads interstitial and rewarded ads. The companion holds the chain and token
 * constants.
 */
package com.calsarex.node

import android.app.Application
import android.util.Log
import com.calsarex.node.ads.AdMobManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class PopNodeApplication : Application() {

    companion object {
        const val CHAIN_ID = 7070L
        const val TOKEN_SYMBOL = "DHR"
        const val TOKEN_NAME = "DHURI"
        const val TOKEN_DECIMALS = 18
        const val BLOCK_TIME_MS = 3_000L
        /**
         * At 3000 ms per block, a 1200-block epoch lasts 3,600,000 ms, which is one hour.
         */
        const val BLOCKS_PER_EPOCH = 1200L
    }

    lateinit var adMobManager: AdMobManager
        private set

    override fun onCreate() {
        super.onCreate()
        adMobManager = AdMobManager(this)
        
        // AdMob failures are logged so they never crash startup
        try {
            adMobManager.initialize()
            adMobManager.loadInterstitial()
            adMobManager.loadRewarded()
        } catch (e: Throwable) {
            Log.e("PopApp", "AdMob initialization failed gracefully: ${e.message}")
        }
    }
}
