package com.calsarex.node.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.calsarex.node.PopNodeApplication
import com.calsarex.node.R
import com.calsarex.node.core.PopEngine
import com.calsarex.node.network.RpcClient
import com.calsarex.node.wallet.EvmCrypto
import com.calsarex.node.wallet.WalletManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * Runs the node's Proof-of-Participation loop in the foreground while a wallet is saved: fetch
 * the epoch's challenge, skip it when expired, answer it with heartbeat evidence signed by the
 * wallet's key, submit the proof, wait a block, again. Started by the dashboard once a wallet
 * exists and by BootReceiver after a reboot; stopping the service ends the loop.
 */
class NodeForegroundService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var loopJob: Job? = null
    private val walletManager = WalletManager()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, buildNotification())
        if (loopJob?.isActive != true) {
            loopJob = scope.launch {
                val rpcClient = RpcClient()
                while (isActive && walletManager.hasSavedWallet(this@NodeForegroundService)) {
                    try {
                        runProofPass(rpcClient)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Log.w(TAG, "Proof pass failed: ${e.message}")
                    }
                    delay(PopNodeApplication.BLOCK_TIME_MS)
                }
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** One pass of the loop; returns whether a proof was submitted. */
    internal suspend fun runProofPass(rpcClient: RpcClient): Boolean {
        // exportPrivateKey already restores the wallet; the address comes from its key, so the
        // mnemonic is not derived twice a pass.
        val privateKey = walletManager.exportPrivateKey(this)
        val address = EvmCrypto.deriveEvmAddressFromHex(privateKey)
        val info = rpcClient.parseResult(rpcClient.sendRequest(rpcClient.buildGetEpochInfo()))?.jsonObject
            ?: return false
        val challenge = PopEngine.Challenge(
            epoch = info.getValue("epoch").jsonPrimitive.long,
            taskId = EvmCrypto.hexToBytes(info.getValue("taskId").jsonPrimitive.content),
            taskType = PopEngine.TaskType.valueOf(info.getValue("taskType").jsonPrimitive.content),
            challengeNonce = EvmCrypto.hexToBytes(info.getValue("challengeNonce").jsonPrimitive.content),
            issuedAt = info.getValue("issuedAt").jsonPrimitive.long,
            expiresAt = info.getValue("expiresAt").jsonPrimitive.long,
        )
        val engine = PopEngine(walletManager.deriveNodeId(EvmCrypto.hexToBytes(address)))
        if (!engine.isChallengeValid(challenge)) return false

        val evidence = engine.executeHeartbeat()
        // The 32-byte digest is signed as the personal message of its hex text.
        val proof = engine.generateProof(challenge, evidence) { digest ->
            EvmCrypto.hexToBytes(EvmCrypto.signMessage(privateKey, EvmCrypto.bytesToHex(digest)))
        }
        // epoch (8 bytes) ‖ nodeId ‖ taskId ‖ challengeNonce ‖ task type (1 byte) ‖ evidenceHash
        val proofBytes = java.nio.ByteBuffer.allocate(8).putLong(proof.epoch).array() +
            proof.nodeId + proof.taskId + proof.challengeNonce +
            byteArrayOf(proof.taskType.ordinal.toByte()) + proof.evidenceHash
        rpcClient.parseResult(rpcClient.sendRequest(rpcClient.buildSubmitProof(
            "0x" + EvmCrypto.bytesToHex(proofBytes),
            "0x" + EvmCrypto.bytesToHex(proof.signature),
            address,
        )))
        return true
    }

    private fun buildNotification(): android.app.Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "PoP Node", NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_node_notification)
            .setContentTitle("PoP Node running")
            .setContentText("Submitting Proof-of-Participation to the network")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val TAG = "PopNodeService"
        private const val CHANNEL_ID = "pop_node_service"
        private const val NOTIFICATION_ID = 1
    }
}
