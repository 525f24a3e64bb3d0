/*
 * Sets up a local RPC node stub, the keystore stub and an optional saved wallet, launches
 * MainActivity, and lets it run before reporting what the screen shows. The run shares state
 * through JVM system properties: the runner sets the graphics mode before Robolectric starts,
 * start() sets the RPC URL before launch and clears it afterwards, and saveScreenshot reads the
 * graphics mode back.
 */
package com.calsarex.node

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calsarex.node.network.NetworkConfig
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.keystore.AndroidKeyStoreStub
import stubs.rpcnode.RpcNodeStub

/**
 * The start (README): runs the app under Robolectric as a phone would. It starts the RPC node
 * stand-in, points the app at it, launches MainActivity with the launcher's intent (or with the
 * link in -Dcalsarex.start.link, as a tapped referral link), lets it run, prints the texts on the
 * screen and saves target/start/screen.png where Robolectric's native graphics can draw.
 * -Dcalsarex.start.wallet=saved starts it on a phone that already holds a wallet. Excluded from
 * the plain test run (pom.xml).
 */
@RunWith(AppStart.Runner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    /** Robolectric's runner, with native graphics where its library exists for this machine. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(nativeGraphicsIfAvailable(testClass))

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val node = RpcNodeStub(genesis = mapOf(TestWallet.ADDRESS to 1000.0)).start()
        /**
         * The URL is set before launch and cleared in finally, so nothing later in the same JVM
         * inherits this node's address.
         */
        System.setProperty(NetworkConfig.RPC_URL_PROPERTY, node.url)
        AndroidKeyStoreStub.install()
        if (System.getProperty("calsarex.start.wallet") == "saved") TestWallet.save(app)
        val link = System.getProperty("calsarex.start.link")
        /**
         * A missing or blank link falls back to the launcher intent; any other value becomes an
         * ACTION_VIEW intent for that URI.
         */
        val intent = if (link.isNullOrBlank()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        println("start: RPC node stand-in at ${node.url}; intent $intent")
        try {
            // setClass keeps the action and data but makes MainActivity the explicit target; use
            // closes the scenario when the block ends.
            ActivityScenario.launch<MainActivity>(intent.setClass(app, MainActivity::class.java)).use { scenario ->
                repeat(60) {
                    // Sixty rounds of a 100 ms sleep plus waitForIdle give the app roughly six
                    // seconds for background work to reach the screen.
                    Thread.sleep(100)
                    compose.waitForIdle()
                }
                ShadowToast.getTextOfLatestToast()?.let { println("start: toast: $it") }
                println("start: on the screen:")
                // The matcher accepts every node in the unmerged tree, so texts inside merged
                // parents are printed on their own lines.
                compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
                    .fetchSemanticsNodes()
                    .forEach { n ->
                        val texts = (n.config.getOrNull(SemanticsProperties.Text).orEmpty() +
                            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText))).map { it.text } +
                            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" }
                        // Nodes with no text, editable text or description print nothing;
                        // descriptions appear in parentheses.
                        if (texts.isNotEmpty()) println("  " + texts.joinToString(" "))
                    }
                scenario.onActivity { activity -> saveScreenshot(activity.window.decorView) }
            }
        } catch (e: Throwable) {
            // Any failure, including during launch, is printed instead of failing the test, so the
            // run still reports what happened.
            println("start: the app stopped: $e")
            e.printStackTrace(System.out)
        } finally {
            System.clearProperty(NetworkConfig.RPC_URL_PROPERTY)
            node.stop()
        }
    }

    private fun saveScreenshot(view: android.view.View) {
        try {
            // Only nativeGraphicsIfAvailable sets this property; without it the check throws and
            // the catch below reports that there is no screenshot.
            check(System.getProperty("robolectric.graphicsMode") == "NATIVE") { "no Robolectric native graphics on this machine" }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File("target/start/screen.png")
            // The relative path resolves against the working directory, and mkdirs creates
            // target/start if it is missing.
            out.parentFile!!.mkdirs()
            // PNG is lossless, so the quality value of 100 has no effect.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: screenshot ${out.absolutePath}")
        } catch (e: Throwable) {
            println("start: no screenshot: $e")
        }
    }

    companion object {
        /**
         * Called while the runner is being constructed, before Robolectric reads the graphics
         * mode; it returns the class unchanged.
         */
        fun nativeGraphicsIfAvailable(testClass: Class<*>): Class<*> {
            // Any OS name not starting with linux or mac is treated as windows; for example,
            // FreeBSD maps to windows.
            val os = System.getProperty("os.name").lowercase().let {
                when {
                    it.startsWith("linux") -> "linux"
                    it.startsWith("mac") -> "mac"
                    else -> "windows"
                }
            }
            // amd64 and x86_64 both map to x86_64, and every other arch, such as arm64, is treated
            // as aarch64.
            val arch = System.getProperty("os.arch").let { if (it == "amd64" || it == "x86_64") "x86_64" else "aarch64" }
            // The search checks the test class path for any of the three file names, for example
            // native/linux/x86_64/librobolectric-nativeruntime.so.
            val found = listOf("librobolectric-nativeruntime.so", "librobolectric-nativeruntime.dylib", "robolectric-nativeruntime.dll")
                .any { testClass.classLoader!!.getResource("native/$os/$arch/$it") != null }
            if (found) System.setProperty("robolectric.graphicsMode", "NATIVE")
            return testClass
        }
    }
}
