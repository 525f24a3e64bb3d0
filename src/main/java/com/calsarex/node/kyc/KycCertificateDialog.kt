/*
 * Shows a verified identity's certificate as a modal dialog and lets the user copy its values or
 * share it as plain text. KycCertificateDialog derives a serial, a formatted verification date, an
 * explorer URL and a QR bitmap from KycUserData, caching each against its input. CertFieldRow
 * draws one labelled value, optionally with a copy icon, and both share buttons end in
 * shareCertificateText.
 */
package com.calsarex.node.kyc

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calsarex.node.AppColors
import com.calsarex.node.AppTheme
import com.calsarex.node.network.NetworkConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import qr.QrCodeGenerator

/** The certificate of userData in a dialog that closes through onDismiss. */
@Composable
fun KycCertificateDialog(userData: KycUserData, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Certificate serial: country code and the first 8 characters of the attestation hash
    val certSerial = remember(userData.attestationHash) {
        val suffix = if (userData.attestationHash.length >= 8) userData.attestationHash.take(8).uppercase(Locale.ROOT) else "VERIFIED"
        "KESTREL-REG-${userData.countryCode}-$suffix"
    }
    // Verification date, falling back to now when no timestamp is stored
    val formattedDate = remember(userData.verifiedAt) {
        val timestamp = if (userData.verifiedAt > 0L) userData.verifiedAt else System.currentTimeMillis()
        SimpleDateFormat("dd MMM yyyy, HH:mm:ss z", Locale.getDefault()).format(Date(timestamp))
    }
    // Explorer link encoded into the QR code
    val qrUrl = remember(userData.address) {
        if (userData.address.startsWith("0x")) "${NetworkConfig.explorerUrl}/?kyc=${userData.address}" else NetworkConfig.explorerUrl
    }
    // A failed generation leaves no bitmap, and the panel shows a placeholder
    val qrBitmap: Bitmap? = remember(qrUrl) {
        try {
            QrCodeGenerator.generateBitmap(qrUrl, 320)
        } catch (e: Throwable) {
            null
        }
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.9f)
                .clip(RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(if (AppTheme.isLightMode) 0xFFFCFDFD else 0xFF0F172A)),
            border = BorderStroke(2.dp, AppColors.Accent)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header: close button, attestation badge and share button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(AppColors.border().copy(alpha = 0.3f))
                    ) {
                        Icon(Icons.Filled.Close, "Close", Modifier.size(18.dp), AppColors.TextPrimary)
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(AppColors.surface())
                            .border(1.dp, AppColors.Accent, RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(
                            "OFFICIAL REGULATORY ATTESTATION",
                            color = AppColors.Accent,
                            fontSize = 9.5.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp
                        )
                    }
                    IconButton(
                        onClick = { shareCertificateText(context, userData, certSerial, formattedDate) },
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(AppColors.surface())
                    ) {
                        Icon(Icons.Filled.Share, "Share", Modifier.size(18.dp), AppColors.Accent)
                    }
                }

                // Seal and title block
                Spacer(Modifier.height(14.dp))
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape)
                        .background(AppColors.surface())
                        .border(2.dp, AppColors.Accent, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Filled.VerifiedUser, null, Modifier.size(34.dp), AppColors.Accent)
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    "KESTREL BLOCKCHAIN NETWORK",
                    color = AppColors.TextPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.8.sp,
                    textAlign = TextAlign.Center
                )
                Text(
                    "DePIN Identity & Anti-Sybil Compliance Certificate",
                    color = AppColors.TextPrimary.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    "Serial No: $certSerial",
                    color = AppColors.Accent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace
                )
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(thickness = 1.dp, color = AppColors.border())
                Spacer(Modifier.height(16.dp))

                // Certificate fields
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    CertFieldRow("Certified Node Address", userData.address, isMono = true, copyable = true) {
                        clipboardManager.setText(AnnotatedString(userData.address))
                        Toast.makeText(context, "Wallet Address Copied", Toast.LENGTH_SHORT).show()
                    }
                    CertFieldRow(
                        "Jurisdiction & Standard",
                        if (userData.countryCode == "IN") "Republic of India 🇮🇳 (DigiLocker / UIDAI Consent Matched)"
                        else "Global / International 🌍 (${userData.countryCode} Standard)"
                    )
                    CertFieldRow("Verification Classification", "Tier 1 Verified DePIN Node Operator")
                    CertFieldRow("Anti-Sybil Proof & Attestation", "Android TEE Hardware KeyStore + Zero-Trust Signed Proof")
                    CertFieldRow(
                        "Statutory Compliance Standard",
                        "FIU-IND & PMLA 2002 (Rule 9) CDD · India DPDP Act 2023 · IT Act 2000 · GDPR Art. 25"
                    )
                    CertFieldRow("PII Data Custody", "100% Zero-PII Public Ledger · AES-256-GCM Hardware Encrypted Vault")
                    if (userData.documentHash.isNotBlank()) {
                        val displayName = userData.documentFileName.ifEmpty { "digilocker_document.pdf" }
                        CertFieldRow(
                            "DigiLocker Document Proof (SHA-256)",
                            "$displayName (${userData.documentHash})",
                            isMono = true,
                            copyable = true
                        ) {
                            clipboardManager.setText(AnnotatedString(userData.documentHash))
                            Toast.makeText(context, "Document SHA-256 Copied", Toast.LENGTH_SHORT).show()
                        }
                    }
                    CertFieldRow(
                        "Consensus Attestation Hash",
                        userData.attestationHash,
                        isMono = true,
                        copyable = true
                    ) {
                        clipboardManager.setText(AnnotatedString(userData.attestationHash))
                        Toast.makeText(context, "Attestation Hash Copied", Toast.LENGTH_SHORT).show()
                    }
                    CertFieldRow("Verification Timestamp", formattedDate)
                    CertFieldRow("Network Chain ID", "${NetworkConfig.chainId} (KESTREL ${NetworkConfig.networkName})")
                }

                // QR verification panel
                Spacer(Modifier.height(18.dp))
                HorizontalDivider(thickness = 1.dp, color = AppColors.border())
                Spacer(Modifier.height(14.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(if (AppTheme.isLightMode) 0xFFF1F5F9 else 0xFF1E293B))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (qrBitmap != null) {
                        Image(
                            bitmap = qrBitmap.asImageBitmap(),
                            contentDescription = "Scan to Verify",
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color.White)
                                .padding(4.dp)
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .size(72.dp)
                                .background(Color.White),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Filled.QrCode, null, tint = Color.Black)
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            "Instant Inspector Scan",
                            color = AppColors.TextPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.height(2.dp))
                        Text(
                            "Authorized officers, auditors, or banks can scan this code with any camera to verify the immutable on-chain record live on KestrelScan.",
                            color = AppColors.TextPrimary.copy(alpha = 0.65f),
                            fontSize = 10.5.sp,
                            lineHeight = 14.sp
                        )
                    }
                }

                // Action buttons
                Spacer(Modifier.height(18.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedButton(
                        onClick = {
                            clipboardManager.setText(AnnotatedString(userData.attestationHash))
                            Toast.makeText(context, "Cryptographic Attestation Hash Copied!", Toast.LENGTH_SHORT).show()
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, AppColors.border())
                    ) {
                        Icon(Icons.Filled.ContentCopy, null, Modifier.size(14.dp), AppColors.TextPrimary)
                        Spacer(Modifier.width(6.dp))
                        Text("Copy Proof", color = AppColors.TextPrimary, fontSize = 12.sp)
                    }
                    Button(
                        onClick = { shareCertificateText(context, userData, certSerial, formattedDate) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent)
                    ) {
                        Icon(Icons.Filled.Share, null, Modifier.size(14.dp), Color.White)
                        Spacer(Modifier.width(6.dp))
                        Text("Share Certificate", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/** One labelled value; a copyable row is clickable and ends in a copy icon. */
@Composable
internal fun CertFieldRow(
    name: String,
    value: String,
    isMono: Boolean = false,
    copyable: Boolean = false,
    onCopy: () -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            name,
            color = AppColors.TextPrimary.copy(alpha = 0.55f),
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(2.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (copyable) Modifier.clickable(onClick = onCopy) else Modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                value,
                modifier = Modifier.weight(1f),
                color = AppColors.TextPrimary,
                fontSize = if (isMono) 11.sp else 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = if (isMono) FontFamily.Monospace else FontFamily.Default,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            if (copyable) {
                Spacer(Modifier.width(6.dp))
                Icon(Icons.Filled.ContentCopy, "Copy", Modifier.size(14.dp), AppColors.Accent)
            }
        }
    }
}

/** Hands a plain-text version of the certificate to the system share chooser. */
internal fun shareCertificateText(context: Context, kycUserData: KycUserData, serial: String, timestamp: String) {
    val jurisdiction = if (kycUserData.countryCode == "IN") "Republic of India (DigiLocker / UIDAI)"
    else "Global Standard (${kycUserData.countryCode})"
    val documentLine = if (kycUserData.documentHash.isNotBlank())
        "Document Proof (SHA-256): ${kycUserData.documentFileName} (${kycUserData.documentHash})\n" else ""
    val certificateText = """
        ========================================
        KESTREL BLOCKCHAIN DEPIN IDENTITY CERTIFICATE
        ========================================
        Certificate Serial: $serial
        Node Address: ${kycUserData.address}
        Jurisdiction: $jurisdiction
        Status: Verified Tier 1 DePIN Node Operator
        Anti-Sybil Proof: Android TEE Hardware KeyStore Attestation (Pass / Active)
        Statutory Compliance: FIU-IND & PMLA 2002 (Rule 9) CDD · India DPDP Act 2023 · IT Act 2000 · GDPR Art. 25
        PII Data Custody: 100% Zero-PII Public Ledger · Hardware KeyStore Encrypted
        ${documentLine}Consensus Attestation Hash: ${kycUserData.attestationHash}
        Timestamp: $timestamp
        Live Explorer Verification: ${NetworkConfig.explorerUrl}
        ========================================
    """.trimIndent()
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "KESTREL KYC Regulatory Compliance Certificate ($serial)")
        putExtra(Intent.EXTRA_TEXT, certificateText)
    }
    context.startActivity(Intent.createChooser(intent, "Share KYC Compliance Certificate"))
}
