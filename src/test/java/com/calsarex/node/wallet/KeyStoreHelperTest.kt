/*
 * Installs a fake Android keystore before each test so KeyStoreHelper can run under Robolectric.
 * The test checks that two encryptions of one secret differ yet both decrypt back, and that an
 * empty string decrypts to an empty string.
 */
package com.calsarex.node.wallet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStub

@RunWith(RobolectricTestRunner::class)
class KeyStoreHelperTest {
    @Before
    fun installKeystore() = AndroidKeyStoreStub.install()

    @Test
    fun encryptsAndDecryptsUnderOneKeystoreKey() {
        val secret = "abandon ability able about above absent absorb abstract absurd abuse access accident"
        val first = KeyStoreHelper.encrypt(secret)
        val second = KeyStoreHelper.encrypt(secret)
        assertNotEquals("a fresh IV each time", first, second)
        assertEquals(secret, KeyStoreHelper.decrypt(first))
        assertEquals(secret, KeyStoreHelper.decrypt(second))
        assertEquals("", KeyStoreHelper.decrypt(""))
    }
}
