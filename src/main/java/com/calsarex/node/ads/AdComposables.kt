/*
 * Jetpack Compose wrappers that host a Google AdMob AdView inside AndroidView and put it on
 * screen. Each banner composable builds, sizes and loads its AdView once inside the factory
 * lambda. If construction throws, it flips a remembered flag, and the next recomposition replaces
 * the view with a zero-height Spacer. AdSupportedLayout stacks caller content over an optional
 * adaptive banner.
 */
package com.calsarex.node.ads

import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * A reusable Composable wrapper for Google AdMob Standard Banner ads.
 */
@Composable
fun BannerAd(
    modifier: Modifier = Modifier,
    adUnitId: String = "ca-app-pub-3940256099942544/6300978111" // Google default test banner ID fallback
) {
    // Remembered across recompositions; it only turns true when the factory throws, so a banner
    // that builds but fails to load keeps its slot.
    var hasError by remember { mutableStateOf(false) }

    if (!hasError) {
        // AndroidView calls the factory once when it first enters composition, so a later change
        // to adUnitId does not reload the ad.
        AndroidView(
            factory = { ctx ->
                try {
                    val view = AdView(ctx)
                    // Size and unit id are set before loadAd is called.
                    view.setAdSize(AdSize.BANNER)
                    view.setAdUnitId(adUnitId)

                    // Attach error listener for safe background monitoring
                    view.adListener = object : AdListener() {
                        // This only logs; it does not set hasError, so the 50dp space stays
                        // reserved even when no ad fills it.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            Log.w("AdComposables", "BannerAd failed to load: ${error.message}")
                        }
                    }

                    val adRequest = AdRequest.Builder().build()
                    view.loadAd(adRequest)
                    view
                } catch (e: Throwable) {
                    Log.w("AdComposables", "BannerAd init error caught safely: ${e.message}")
                    // Setting state here schedules a recomposition that takes the else branch and
                    // drops this AndroidView.
                    hasError = true
                    // The factory must still return a View for this composition, so a blank
                    // placeholder stands in until the recomposition.
                    View(ctx) // Fallback empty dummy view
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .height(50.dp)
        )
    } else {
        // Silent collapse if initialization fails
        Spacer(modifier = modifier.height(0.dp))
    }
}

/**
 * An Adaptive Banner variant sized to the current screen width.
 */
@Composable
fun AdaptiveBannerAd(
    modifier: Modifier = Modifier,
    adUnitId: String = "ca-app-pub-3940256099942544/6300978111" // Google default test banner ID fallback
) {
    var hasError by remember { mutableStateOf(false) }

    if (!hasError) {
        AndroidView(
            factory = { ctx ->
                try {
                    val view = AdView(ctx)

                    // Screen width in dp, at least 320
                    val displayMetrics = ctx.resources.displayMetrics
                    // This is the full display width, not the width of the composable's parent.
                    val adWidthPixels = displayMetrics.widthPixels
                    val density = displayMetrics.density
                    // Converts pixels to dp and truncates. For example, 1080px at density 2.625
                    // gives 411.4, which becomes 411. A width of 720px at density 3.0 gives 240,
                    // which is raised to 320.
                    val adWidth = (adWidthPixels / density).toInt().coerceAtLeast(320)

                    // The SDK chooses the height for this width in the current orientation, which
                    // is why the modifier below sets no fixed height.
                    val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth)
                    view.setAdSize(adSize)
                    view.setAdUnitId(adUnitId)

                    view.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            Log.w("AdComposables", "AdaptiveBannerAd failed: ${error.message}")
                        }
                    }

                    val adRequest = AdRequest.Builder().build()
                    view.loadAd(adRequest)
                    view
                } catch (e: Throwable) {
                    Log.w("AdComposables", "AdaptiveBannerAd init error caught safely: ${e.message}")
                    hasError = true
                    View(ctx)
                }
            },
            modifier = modifier.fillMaxWidth()
        )
    } else {
        // Collapse securely to zero height
        Spacer(modifier = modifier.height(0.dp))
    }
}

/**
 * Layout that places the content above an optional adaptive banner at the bottom.
 */
@Composable
fun AdSupportedLayout(
    modifier: Modifier = Modifier,
    showAd: Boolean = false,
    content: @Composable () -> Unit
) {
    // fillMaxSize lets the weighted Box take whatever height is left after the banner, which keeps
    // the banner pinned at the bottom.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Core Content space
        Box(modifier = Modifier.weight(1f)) {
            content()
        }

        // Ad container at the bottom, shown only if requested
        if (showAd) {
            // No adUnitId is passed, so the default value from AdaptiveBannerAd is used.
            AdaptiveBannerAd(
                modifier = Modifier.padding(bottom = 0.dp)
            )
        }
    }
}
