/*
 * Checks that the application's ad manager reports ready but cannot show an interstitial when no
 * ad is loaded. In that case showInterstitial returns false and calls its dismiss callback exactly
 * once straight away. showRewarded likewise returns false.
 */
package com.calsarex.node.ads

import android.app.Activity
import com.calsarex.node.PopNodeApplication
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdMobManagerTest {
    @Test
    fun interstitialGateDismissesAtOnceWhenNoAdCanBeShown() {
        val manager = ApplicationProvider.getApplicationContext<PopNodeApplication>().adMobManager
        assertTrue("initialization completes", manager.isReady())
        assertFalse(manager.isInterstitialReady())
        assertFalse(manager.canShowInterstitial())

        var dismissed = 0
        // A fully set-up activity is built because both show calls take one.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(manager.showInterstitial(activity) { dismissed++ })
        assertEquals(1, dismissed)
        assertFalse(manager.showRewarded(activity) { _, _ -> })
    }
}
