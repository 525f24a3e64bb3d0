// Stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric lacks. Tests and
// the start install it (never the app): AES keys are generated on request and kept in memory
// under their alias, so KeyStoreHelper's AES-GCM round trip runs as it does on a device.
package stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStub {
    private const val NAME = "AndroidKeyStore"
    internal val keys = ConcurrentHashMap<String, SecretKey>()

    /** Registers the provider (again), so it serves the current Robolectric sandbox. */
    fun install() {
        Security.removeProvider(NAME)
        Security.addProvider(object : Provider(NAME, "1.0", "in-memory stand-in of the Android keystore") {
            init {
                put("KeyStore.$NAME", StubKeyStore::class.java.name)
                put("KeyGenerator.AES", StubAesKeyGenerator::class.java.name)
            }
        })
    }
}

class StubKeyStore : KeyStoreSpi() {
    private val keys get() = AndroidKeyStoreStub.keys
    /**
     * Returns the key as a plain SecretKeySpec whose getEncoded() yields the raw key bytes, while
     * keys held by the device's AndroidKeyStore provider keep their material inside the keystore
     * and give null there.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as SecretKey
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    /**
     * Loading and storing do nothing here, so entries live only in AndroidKeyStoreStub.keys for
     * the life of the process, whereas the device keystore keeps its keys across app restarts.
     */
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
}

class StubAesKeyGenerator : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random = SecureRandom()

    override fun engineInit(random: SecureRandom) { this.random = random }
    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        spec = params as KeyGenParameterSpec
        random?.let { this.random = it }
    }
    override fun engineInit(keySize: Int, random: SecureRandom) = throw UnsupportedOperationException("init with a KeyGenParameterSpec")

    override fun engineGenerateKey(): SecretKey {
        val spec = spec ?: throw IllegalStateException("not initialised")
        val bytes = ByteArray(spec.keySize / 8).also { random.nextBytes(it) }
        return SecretKeySpec(bytes, "AES").also { AndroidKeyStoreStub.keys[spec.keystoreAlias] = it }
    }
}
