/*
 * Drives BootReceiver directly with broadcast intents and inspects the services Robolectric
 * records as started. A start needs two things together: a boot-completed action and a wallet
 * saved by TestWallet. The package-replaced broadcast is ignored even after a wallet exists.
 */
package com.calsarex.node.service

import android.content.Intent
import com.calsarex.node.TestWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startsTheNodeServiceOnlyForBootCompletedWithASavedWallet() {
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull("no wallet yet", shadowOf(app).nextStartedService)

        TestWallet.save(app)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertNull("not a boot", shadowOf(app).nextStartedService)

        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The one queued start is aimed at NodeForegroundService and carries its start action.
        val started = shadowOf(app).nextStartedService
        assertEquals(NodeForegroundService::class.java.name, started.component?.className)
        assertEquals("com.calsarex.node.START", started.action)
    }
}
