/*
 * Shows a verified identity's certificate as a modal dialog and lets the user copy its values or
 * share it as plain text. KycCertificateDialog derives a serial, a formatted verification date, an
 * explorer URL and a QR bitmap from KycUserData, caching each against its input. It hands them to
 * CertificateDialogContent, which draws the outlined card and passes the same values to
 * CertificateCardContent for the scrollable body. CertFieldRow draws one labelled value,
 * optionally with a copy icon. Small action classes capture the clipboard, context and user data
 * for the copy and share clicks, and both share buttons end in shareCertificateText.
 */
package com.calsarex.node.kyc;

import a0.b_2;
import a0.d_2;
import a0.e0_2;
import a0.f0_2;
import a0.f_2;
import a0.h0_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.compose.foundation.layout.k_2;
import androidx.compose.foundation.layout.n_2;
import androidx.compose.ui.platform.k1_2;
import androidx.compose.ui.platform.x0_2;

import c1.c_2;
import c1.i_2;

import com.calsarex.node.AppColors;
import com.calsarex.node.AppThemeSettings;

import config.NetworkConfig;

import g7.m_2;

import i1.l0_2;
import i1.n1_2;
import i1.p1_2;

import i2.r_2;
import i2.z_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import l0.b1_2;
import l0.u_2;
import l0.y1_2;

import l6.g0_2;

import o0.n2_2;
import o0.t0_2;
import o0.u0_2;

import o2.j_2;

import p2.h_2;

import q0.a4_2;
import q0.e_2;
import q0.h2_2;
import q0.l_2;
import q0.o_2;
import q0.r2_2;
import q0.t2_2;
import q0.w_2;

import qr.QrCodeGenerator;

import v1.d0_2;
import v1.v_2;

import x.o0_2;

import x1.g_2;

import x6.a_2;
import x6.p_2;
import x6.q_2;

import y6.s_2;
import y6.t_2;

/**
 * Holds the composable entry points, the share helper, and the function objects that the dialog's
 * lambdas and restart callbacks are built from.
 */
public final class KycCertificateDialogKt {
    /**
     * Builds the derived certificate values, then opens a dialog that dismisses through onDismiss.
     * The changed mask carries two bits per parameter, userData in bits 1–2 and onDismiss in bits
     * 4–5. It is widened into dirty before deciding whether the whole body can be skipped.
     */
    public static final void KycCertificateDialog(KycUserData userData, a_2 onDismiss, l_2 parentComposer, int changed) {
        l_2 composer = parentComposer.s(-1967250022);
        int dirty;
        if ((changed & 14) == 0) {
            dirty = (composer.R(userData) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composer.l(onDismiss) ? 32 : 16;
        }
        // Mask 91 keeps bits 0, 1, 3, 4 and 6, so dirty matches 18 only when both parameters are
        // reported unchanged (2 + 16). In that case the previous output is kept, provided the
        // composer allows skipping.
        if ((dirty & 91) == 18 && composer.v()) {
            composer.B();
        } else {
            if (o_2.G()) {
                o_2.S(-1967250022, dirty, -1, "com.calsarex.node.kyc.KycCertificateDialog (KycCertificateDialog.kt:45)");
            }
            // The context and clipboard are read once here and then captured by the content
            // lambdas, because the click actions run outside composition.
            Context context = (Context) composer.C(x0_2.g());
            k1_2 clipboardManager = (k1_2) composer.C(androidx.compose.ui.platform.n1_2.c());

            // Certificate serial, remembered per attestation hash
            String attestationKey = userData.getAttestationHash();
            composer.e(1786154142);
            boolean attestationChanged = composer.R(attestationKey);
            Object cachedSerial = composer.g();
            // The serial is rebuilt when the attestation key comparison reports a change or when
            // the slot still holds the empty sentinel, which happens on first composition.
            if (attestationChanged || cachedSerial == l_2.a.a()) {
                String serialSuffix;
                // Hashes shorter than 8 characters get a fixed word as suffix, so the serial never
                // depends on a partial hash. Longer hashes get a suffix derived from them and
                // upper-cased with Locale.ROOT, which keeps the letters stable whatever the device
                // language.
                if (userData.getAttestationHash().length() >= 8) {
                    serialSuffix = m_2.P0(userData.getAttestationHash(), 8).toUpperCase(Locale.ROOT);
                } else {
                    serialSuffix = "VERIFIED";
                }
                // The serial is the fixed prefix, the country code and the suffix joined by
                // hyphens. With country code "IN" and a hash shorter than 8 characters it becomes
                // the prefix followed by "IN-VERIFIED".
                cachedSerial = "KESTREL-REG-" + userData.getCountryCode() + "-" + serialSuffix;
                composer.J(cachedSerial);
            }
            String certSerial = (String) cachedSerial;
            composer.O();

            // Verification date, falling back to now when no timestamp is stored
            long verifiedAt = userData.getVerifiedAt();
            // The date string is cached against the raw verifiedAt value, so formatting runs again
            // only when that number changes.
            composer.e(1786154394);
            boolean verifiedAtChanged = composer.j(verifiedAt);
            Object cachedDate = composer.g();
            if (verifiedAtChanged || cachedDate == l_2.a.a()) {
                // A verifiedAt of zero or below falls back to the current clock. Because the cache
                // key stays the same, the fallback time is taken once and then shown unchanged on
                // later recompositions.
                long timestamp = userData.getVerifiedAt() > 0L ? userData.getVerifiedAt() : System.currentTimeMillis();
                // The pattern gives a two-digit day, short month name, four-digit year, 24-hour
                // time with seconds and a time-zone name, in the device's default locale.
                cachedDate = new SimpleDateFormat("dd MMM yyyy, HH:mm:ss z", Locale.getDefault()).format(new Date(timestamp));
                composer.J(cachedDate);
            }
            String formattedDate = (String) cachedDate;
            composer.O();

            // Explorer link encoded into the QR code
            String address = userData.getAddress();
            composer.e(1786154669);
            boolean addressChanged = composer.R(address);
            Object cachedUrl = composer.g();
            Bitmap qrBitmap = null;
            if (addressChanged || cachedUrl == l_2.a.a()) {
                // The URL depends on a check of the address against the "0x" literal: one branch
                // appends the address as a kyc query parameter to the explorer URL, the other uses
                // the bare explorer URL. The QR code therefore only identifies the holder in the
                // first case.
                cachedUrl = m_2.z(userData.getAddress(), "0x", false, 2, null)
                        ? NetworkConfig.INSTANCE.getExplorerUrl() + "/?kyc=" + userData.getAddress()
                        : NetworkConfig.INSTANCE.getExplorerUrl();
                composer.J(cachedUrl);
            }
            String qrUrl = (String) cachedUrl;
            composer.O();
            // The bitmap is cached against the URL string, not the address, so a change of address
            // that yields the same URL does not generate the image again.
            composer.e(1786154979);
            boolean qrUrlChanged = composer.R(qrUrl);
            Object cachedBitmap = composer.g();
            if (qrUrlChanged || cachedBitmap == l_2.a.a()) {
                // Any failure in generating the 320-pixel QR image is swallowed and leaves
                // qrBitmap null. The null is stored as the remembered value, so generation is not
                // tried again until the URL changes, and the card shows its placeholder box.
                try {
                    qrBitmap = QrCodeGenerator.INSTANCE.generateBitmap(qrUrl, 320);
                } catch (Throwable ignored) {
                }
                composer.J(qrBitmap);
                cachedBitmap = qrBitmap;
            }
            Bitmap rememberedBitmap = (Bitmap) cachedBitmap;
            composer.O();
            // The dialog content is built as a remembered lambda that captures every derived
            // value. The expression dirty >> 3 & 14 moves onDismiss's bits into the first
            // parameter slot, because onDismiss is passed first here.
            androidx.compose.ui.window.a_2.a(onDismiss,
                    new androidx.compose.ui.window.g_2(false, false, null, false, false, 23, null),
                    y0.c_2.b(composer, -1742364573, true,
                            new CertificateDialogContent(certSerial, onDismiss, context, userData, formattedDate,
                                    clipboardManager, rememberedBitmap)),
                    composer, dirty >> 3 & 14 | 432, 0);
            if (o_2.G()) {
                o_2.R();
            }
        }
        // When the body has been read inside a restart scope, a KycCertificateDialogRestart is
        // registered so the scope can call this function again with the same arguments.
        r2_2 scope = composer.y();
        if (scope != null) {
            scope.a(new KycCertificateDialogRestart(userData, onDismiss, changed));
        }
    }

    /**
     * Draws a full-width column with a small dimmed label above a value row. When copyable is true
     * the whole value row becomes clickable and a copy icon is appended. The defaults mask marks
     * which trailing parameters were omitted: bit 4 for isMono, 8 for copyable and 16 for onCopy.
     * Callers pass 28 to omit all three.
     */
    static final void CertFieldRow(String name, String value, boolean isMono, boolean copyable, a_2 onCopy,
            l_2 parentComposer, int changed, int defaults) {
        l_2 composer = parentComposer.s(-1599678642);
        int dirty;
        // An omitted parameter gets the "static" pattern (6, 48, 384, 3072 or 24576) in its slot,
        // so it never forces recomposition. Parameters that were supplied are compared only when
        // the caller left their slot empty.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composer.R(name) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composer.R(value) ? 32 : 16;
        }
        int monoDefault = defaults & 4;
        if (monoDefault != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= composer.c(isMono) ? 256 : 128;
        }
        int copyableDefault = defaults & 8;
        if (copyableDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= composer.c(copyable) ? 2048 : 1024;
        }
        int onCopyDefault = defaults & 16;
        a_2 restartOnCopy = onCopy;
        if (onCopyDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= composer.l(onCopy) ? 16384 : 8192;
        }
        // Mask 46811 keeps the low two bits of each of the five slots plus bit 0. The target 9362
        // is 2 + 16 + 128 + 1024 + 8192, meaning every parameter is unchanged. Only then, and only
        // if skipping is allowed, is the previous output kept.
        if ((46811 & dirty) == 9362 && composer.v()) {
            composer.B();
        } else {
            // Omitted parameters are replaced after the skip check: isMono and copyable become
            // false, and onCopy becomes the shared no-op action. This keeps the restart callback
            // built from the resolved values.
            if (monoDefault != 0) {
                isMono = false;
            }
            if (copyableDefault != 0) {
                copyable = false;
            }
            a_2 copyAction = onCopyDefault != 0 ? NoOpCopyAction.INSTANCE : restartOnCopy;
            if (o_2.G()) {
                o_2.S(-1599678642, dirty, -1, "com.calsarex.node.kyc.CertFieldRow (KycCertificateDialog.kt:350)");
            }
            i_2.a_2 modifier = i_2.a_5;
            i_2 columnModifier = n_2.h(modifier, 0.0f, 1, null);
            composer.e(-483455358);
            b_2 arrangement = b_2.a;
            b_2.l_2 verticalArrangement = arrangement.h();
            c_2.a_2 alignment = c_2.a;
            d0_2 columnPolicy = d_2.a(verticalArrangement, alignment.h(), composer, 0);
            composer.e(-1323940314);
            int columnKeyHash = q0.i_2.a(composer, 0);
            w_2 columnLocals = composer.G();
            g_2.a_2 uiNode = g_2.l4;
            a_2 columnFactory = uiNode.a();
            q_2 columnContent = v_2.a(columnModifier);
            if (!(composer.w() instanceof e_2)) {
                q0.i_2.c();
            }
            composer.u();
            if (composer.o()) {
                composer.D(columnFactory);
            } else {
                composer.I();
            }
            l_2 columnUpdater = a4_2.a(composer);
            a4_2.b(columnUpdater, columnPolicy, uiNode.c());
            a4_2.b(columnUpdater, columnLocals, uiNode.e());
            p_2 columnSetKeyHash = uiNode.b();
            if (columnUpdater.o() || !s_2.b(columnUpdater.g(), columnKeyHash)) {
                columnUpdater.J(columnKeyHash);
                columnUpdater.S(columnKeyHash, columnSetKeyHash);
            }
            columnContent.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            f_2 columnScope = f_2.a;
            // The label uses the primary text colour at 55% alpha and a 10.5 size unit, so it
            // reads as secondary to the value below it.
            long labelColor = n1_2.o(AppColors.getTextPrimary(), 0.55f, 0.0f, 0.0f, 0.0f, 14, null);
            long labelSize = p2.w_2.d(10.5);
            i2.p_2.a_2 fontWeights = i2.p_2.d;
            // dirty & 14 forwards the name's change bits to the text call, because the text call
            // also takes the string as its first parameter.
            n2_2.b(name, null, labelColor, labelSize, null, fontWeights.f(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, dirty & 14 | 199680, 0, 131026);
            h0_2.a(n_2.i(modifier, h_2.f(2)), composer, 6);
            i_2 rowBase = n_2.h(modifier, 0.0f, 1, null);
            composer.e(1786562684);
            i_2 clickModifier;
            // The click wrapper exists only for copyable rows. Non-copyable rows get the plain
            // modifier and so cannot be tapped.
            if (copyable) {
                composer.e(1786562717);
                // The cached click action is rebuilt only when onCopy's slot reports "different"
                // (16384). A caller that passes a fresh callback every time therefore also gets a
                // fresh wrapper each time.
                boolean onCopyChanged = (dirty & 57344) == 16384;
                Object cachedClick = composer.g();
                if (onCopyChanged || cachedClick == l_2.a.a()) {
                    cachedClick = new CopyClickAction(copyAction);
                    composer.J(cachedClick);
                }
                a_2 clickAction = (a_2) cachedClick;
                composer.O();
                clickModifier = androidx.compose.foundation.e_2.e(modifier, false, null, null, clickAction, 7, null);
            } else {
                clickModifier = modifier;
            }
            composer.O();
            i_2 rowModifier = rowBase.l(clickModifier);
            c_2.c_3 verticalAlignment = alignment.f();
            b_2.e_2 horizontalArrangement = arrangement.e();
            composer.e(693286680);
            d0_2 rowPolicy = a0.d0_2.a(horizontalArrangement, verticalAlignment, composer, 54);
            composer.e(-1323940314);
            int rowKeyHash = q0.i_2.a(composer, 0);
            w_2 rowLocals = composer.G();
            a_2 rowFactory = uiNode.a();
            q_2 rowContent = v_2.a(rowModifier);
            if (!(composer.w() instanceof e_2)) {
                q0.i_2.c();
            }
            composer.u();
            if (composer.o()) {
                composer.D(rowFactory);
            } else {
                composer.I();
            }
            l_2 rowUpdater = a4_2.a(composer);
            a4_2.b(rowUpdater, rowPolicy, uiNode.c());
            a4_2.b(rowUpdater, rowLocals, uiNode.e());
            p_2 rowSetKeyHash = uiNode.b();
            if (rowUpdater.o() || !s_2.b(rowUpdater.g(), rowKeyHash)) {
                rowUpdater.J(rowKeyHash);
                rowUpdater.S(rowKeyHash, rowSetKeyHash);
            }
            rowContent.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
            composer.e(2058660585);
            e0_2 rowScope = f0_2.a;
            long valueColor = AppColors.getTextPrimary();
            // Monospaced values use size 11 and the other font family; proportional values use
            // size 12. The smaller size lets long hashes and addresses fit the two-line limit.
            long valueSize = p2.w_2.f(isMono ? 11 : 12);
            i2.p_2 valueWeight = fontWeights.b();
            i2.h_2.a_2 fontFamilies = i2.h_2.b;
            z_2 valueFamily = isMono ? fontFamilies.b() : fontFamilies.a();
            int ellipsis = o2.t_2.a.b();
            // The value takes the remaining row width with weight 1 and is cut to at most two
            // lines with an ellipsis. The row therefore keeps a fixed height even for very long
            // hashes.
            n2_2.b(value, rowScope.a(modifier, 1.0f, false), valueColor, valueSize, null, valueWeight, valueFamily, 0L,
                    null, null, 0L, ellipsis, false, 2, 0, null, null, composer, dirty >> 3 & 14 | 196608, 3120, 120720);
            composer.e(1786563317);
            // A 6-unit gap and a 14-unit accent-tinted icon labelled "Copy" follow the value only
            // for copyable rows, which matches the clickable modifier above.
            if (copyable) {
                h0_2.a(n_2.r(modifier, h_2.f(6)), composer, 6);
                m1.d_2 copyIcon = u_2.a(k0.a_2.a);
                long iconTint = AppColors.getAccent();
                u0_2.b(copyIcon, "Copy", n_2.n(modifier, h_2.f(14)), iconTint, composer, 432, 0);
            }
            // These closing calls unwind the row, the clickable group and the outer column in
            // reverse order of opening. Adding or removing a container above means changing this
            // sequence to match.
            composer.O();
            composer.O();
            composer.P();
            composer.O();
            composer.O();
            composer.O();
            composer.P();
            composer.O();
            composer.O();
            if (o_2.G()) {
                o_2.R();
            }
            // The resolved action, which may be the no-op, is stored back so that the restart
            // callback passes an explicit onCopy while still carrying the original defaults mask.
            restartOnCopy = copyAction;
        }
        r2_2 scope = composer.y();
        if (scope != null) {
            scope.a(new CertFieldRowRestart(name, value, isMono, copyable, restartOnCopy, changed, defaults));
        }
    }

    /**
     * Builds a plain-text version of the certificate and hands it to the system share chooser. It
     * uses the same serial and formatted date strings the card displays, so the shared text
     * matches what is on screen.
     */
    static final void shareCertificateText(Context context, KycUserData kycUserData, String serial, String timestamp) {
        // The jurisdiction line has two fixed texts chosen by comparing the country code with
        // "IN". The document line is included or left out by the same check on the document hash
        // that gates the document row in the card.
        String certificateText = m_2.e("\n        ========================================\n        KESTREL BLOCKCHAIN DEPIN IDENTITY CERTIFICATE\n        ========================================\n        Certificate Serial: "
                + serial + "\n        Node Address: " + kycUserData.getAddress() + "\n        Jurisdiction: "
                + (s_2.b(kycUserData.getCountryCode(), "IN") ? "Republic of India (DigiLocker / UIDAI)"
                        : "Global Standard (" + kycUserData.getCountryCode() + ")")
                + "\n        Status: Verified Tier 1 DePIN Node Operator\n        Anti-Sybil Proof: Android TEE Hardware KeyStore Attestation (Pass / Active)\n        Statutory Compliance: FIU-IND & PMLA 2002 (Rule 9) CDD \u00b7 India DPDP Act 2023 \u00b7 IT Act 2000 \u00b7 GDPR Art. 25\n        PII Data Custody: 100% Zero-PII Public Ledger \u00b7 Hardware KeyStore Encrypted\n        "
                + (!m_2.r(kycUserData.getDocumentHash())
                        ? "Document Proof (SHA-256): " + kycUserData.getDocumentFileName() + " ("
                                + kycUserData.getDocumentHash() + ")\n"
                        : "")
                + "Consensus Attestation Hash: " + kycUserData.getAttestationHash() + "\n        Timestamp: " + timestamp
                + "\n        Live Explorer Verification: " + NetworkConfig.INSTANCE.getExplorerUrl()
                + "\n        ========================================\n    ");
        // ACTION_SEND with type text/plain lets any text-accepting app receive the certificate.
        // The subject repeats the serial so it can be found in the receiving app.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "KESTREL KYC Regulatory Compliance Certificate (" + serial + ")");
        intent.putExtra("android.intent.extra.TEXT", certificateText);
        // startActivity is called with the given Context. When that context is not an Activity,
        // Android requires FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
        context.startActivity(Intent.createChooser(intent, "Share KYC Compliance Certificate"));
    }

    /** Default copy handler for rows that are not copyable. */
    private static final class NoOpCopyAction extends t_2 implements a_2 {
        /**
         * A single shared instance is used, so every row that omits onCopy receives the same
         * object and the comparison on onCopy reports no change.
         */
        static final NoOpCopyAction INSTANCE = new NoOpCopyAction();

        NoOpCopyAction() {
            super(0);
        }

        public final void invoke_2() {
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }
    }

    /** Click handler that forwards to a row's copy callback. */
    private static final class CopyClickAction extends t_2 implements a_2 {
        /**
         * The callback is captured when the row is composed. A click calls whatever callback the
         * row was last composed with.
         */
        final a_2 $onCopy;

        CopyClickAction(a_2 onCopy) {
            super(0);
            $onCopy = onCopy;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        public final void invoke_2() {
            $onCopy.invoke();
        }
    }

    /**
     * Restart callback for CertFieldRow. It keeps the resolved arguments together with the
     * original changed and defaults masks, so the restarted call resolves defaults the same way.
     */
    private static final class CertFieldRowRestart extends t_2 implements p_2 {
        final String $label;
        final String $value;
        final boolean $isMono;
        final boolean $copyable;
        final a_2 $onCopy;
        final int $$changed;
        final int $$default;

        CertFieldRowRestart(String label, String value, boolean isMono, boolean copyable, a_2 onCopy, int changed,
                int defaults) {
            super(2);
            $label = label;
            $value = value;
            $isMono = isMono;
            $copyable = copyable;
            $onCopy = onCopy;
            $$changed = changed;
            $$default = defaults;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((l_2) composer, ((Number) changed).intValue());
            return g0_2.a;
        }

        /**
         * Setting bit 0 of the stored changed mask marks the call as a forced recomposition from
         * its own scope rather than from a parent.
         */
        public final void invoke(l_2 composer, int changed) {
            KycCertificateDialogKt.CertFieldRow($label, $value, $isMono, $copyable, $onCopy, composer,
                    h2_2.a($$changed | 1), $$default);
        }
    }

    /**
     * Restart callback for KycCertificateDialog, keeping the user data, the dismiss callback and
     * the original changed mask.
     */
    private static final class KycCertificateDialogRestart extends t_2 implements p_2 {
        final KycUserData $userData;
        final a_2 $onDismiss;
        final int $$changed;

        KycCertificateDialogRestart(KycUserData userData, a_2 onDismiss, int changed) {
            super(2);
            $userData = userData;
            $onDismiss = onDismiss;
            $$changed = changed;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((l_2) composer, ((Number) changed).intValue());
            return g0_2.a;
        }

        public final void invoke(l_2 composer, int changed) {
            KycCertificateDialogKt.KycCertificateDialog($userData, $onDismiss, composer, h2_2.a($$changed | 1));
        }
    }

    /** Dialog body: the outlined card that hosts the certificate. */
    private static final class CertificateDialogContent extends t_2 implements p_2 {
        final String $certSerial;
        final a_2 $onDismiss;
        final Context $context;
        final KycUserData $userData;
        final String $formattedDate;
        final k1_2 $clipboardManager;
        final Bitmap $qrBitmap;

        CertificateDialogContent(String certSerial, a_2 onDismiss, Context context, KycUserData userData,
                String formattedDate, k1_2 clipboardManager, Bitmap qrBitmap) {
            super(2);
            $certSerial = certSerial;
            $onDismiss = onDismiss;
            $context = context;
            $userData = userData;
            $formattedDate = formattedDate;
            $clipboardManager = clipboardManager;
            $qrBitmap = qrBitmap;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            invoke((l_2) composer, ((Number) changed).intValue());
            return g0_2.a;
        }

        /**
         * Mask 11 keeps bits 0, 1 and 3. A value of 2 means nothing the lambda depends on changed,
         * so it can be skipped when the composer allows.
         */
        public final void invoke(l_2 composer, int changed) {
            if ((changed & 11) == 2 && composer.v()) {
                composer.B();
            } else {
                if (o_2.G()) {
                    o_2.S(-1742364573, changed, -1,
                            "com.calsarex.node.kyc.KycCertificateDialog.<anonymous> (KycCertificateDialog.kt:80)");
                }
                // The card is sized from the fractions 0.95 and 0.9, so it leaves a margin around
                // its edges inside the dialog window.
                i_2 cardModifier = n_2.c(n_2.g(i_2.a_5, 0.95f), 0.9f);
                float cornerRadius = 20;
                // The corner radius of 20 is used for both the clip and the surface shape so the
                // 2-unit accent border follows the rounded edge. The background is a fixed colour
                // picked by the light-mode flag.
                o0.s_2.a(f1.e_2.a(cardModifier, f0.g_2.c(h_2.f(cornerRadius))), f0.g_2.c(h_2.f(cornerRadius)),
                        o0.q_2.a.b(p1_2.d(AppThemeSettings.INSTANCE.isLightMode() ? 4294770173L : 4279179050L), 0L, 0L,
                                0L, composer, o0.q_2.b << 12, 14),
                        null, x.h_2.a(h_2.f(2), AppColors.getAccent()),
                        y0.c_2.b(composer, 1438972209, true,
                                new CertificateCardContent($certSerial, $onDismiss, $context, $userData,
                                        $formattedDate, $clipboardManager, $qrBitmap)),
                        composer, 196608, 8);
                if (o_2.G()) {
                    o_2.R();
                }
            }
        }
    }

    /** Scrollable certificate card content. */
    private static final class CertificateCardContent extends t_2 implements q_2 {
        final String $certSerial;
        final a_2 $onDismiss;
        final Context $context;
        final KycUserData $userData;
        final String $formattedDate;
        final k1_2 $clipboardManager;
        final Bitmap $qrBitmap;

        CertificateCardContent(String certSerial, a_2 onDismiss, Context context, KycUserData userData,
                String formattedDate, k1_2 clipboardManager, Bitmap qrBitmap) {
            super(3);
            $certSerial = certSerial;
            $onDismiss = onDismiss;
            $context = context;
            $userData = userData;
            $formattedDate = formattedDate;
            $clipboardManager = clipboardManager;
            $qrBitmap = qrBitmap;
        }

        @Override
        public Object invoke(Object cardScope, Object composer, Object changed) {
            invoke((a0.e_2) cardScope, (l_2) composer, ((Number) changed).intValue());
            return g0_2.a;
        }

        /**
         * Lays out the scrollable certificate body in this order: header row, seal and titles,
         * field rows, QR panel, action buttons. All the captured values come from
         * KycCertificateDialog's cached computations.
         */
        public final void invoke(a0.e_2 cardScope, l_2 composer, int changed) {
            // Mask 81 keeps bits 0, 4 and 6. A value of 16 means the unchanged case for this
            // lambda's slots, so only that allows skipping.
            if ((changed & 81) == 16 && composer.v()) {
                composer.B();
            } else {
                if (o_2.G()) {
                    o_2.S(1438972209, changed, -1,
                            "com.calsarex.node.kyc.KycCertificateDialog.<anonymous>.<anonymous> (KycCertificateDialog.kt:89)");
                }
                i_2.a_2 modifier = i_2.a_5;
                // The column fills the card, scrolls vertically with a scroll state remembered
                // here and has padding of 20. On a small screen every section below stays
                // reachable by scrolling.
                i_2 contentModifier = k_2.i(o0_2.f(n_2.f(modifier, 0.0f, 1, null), o0_2.c(0, composer, 0, 1), false,
                        null, false, 14, null), h_2.f(20));
                c_2.a_2 alignment = c_2.a;
                c_2.b_2 centerHorizontally = alignment.d();
                composer.e(-483455358);
                b_2 arrangement = b_2.a;
                d0_2 contentPolicy = d_2.a(arrangement.h(), centerHorizontally, composer, 48);
                composer.e(-1323940314);
                int contentKeyHash = q0.i_2.a(composer, 0);
                w_2 contentLocals = composer.G();
                g_2.a_2 uiNode = g_2.l4;
                a_2 contentFactory = uiNode.a();
                q_2 contentBody = v_2.a(contentModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(contentFactory);
                } else {
                    composer.I();
                }
                l_2 contentUpdater = a4_2.a(composer);
                a4_2.b(contentUpdater, contentPolicy, uiNode.c());
                a4_2.b(contentUpdater, contentLocals, uiNode.e());
                p_2 contentSetKeyHash = uiNode.b();
                if (contentUpdater.o() || !s_2.b(contentUpdater.g(), contentKeyHash)) {
                    contentUpdater.J(contentKeyHash);
                    contentUpdater.S(contentKeyHash, contentSetKeyHash);
                }
                contentBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                f_2 columnScope = f_2.a;

                // Header: close button, attestation badge and share button
                i_2 headerModifier = n_2.h(modifier, 0.0f, 1, null);
                b_2.e_2 spaceBetween = arrangement.e();
                c_2.c_3 centerVertically = alignment.f();
                composer.e(693286680);
                d0_2 headerPolicy = a0.d0_2.a(spaceBetween, centerVertically, composer, 54);
                composer.e(-1323940314);
                int headerKeyHash = q0.i_2.a(composer, 0);
                w_2 headerLocals = composer.G();
                a_2 headerFactory = uiNode.a();
                q_2 headerBody = v_2.a(headerModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(headerFactory);
                } else {
                    composer.I();
                }
                l_2 headerUpdater = a4_2.a(composer);
                a4_2.b(headerUpdater, headerPolicy, uiNode.c());
                a4_2.b(headerUpdater, headerLocals, uiNode.e());
                p_2 headerSetKeyHash = uiNode.b();
                if (headerUpdater.o() || !s_2.b(headerUpdater.g(), headerKeyHash)) {
                    headerUpdater.J(headerKeyHash);
                    headerUpdater.S(headerKeyHash, headerSetKeyHash);
                }
                headerBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                f0_2 rowScope = f0_2.a;
                // Both round header buttons are 36 units. The close button sits on a translucent
                // border colour at 30% alpha; the share button uses the surface colour.
                float headerButtonSize = 36;
                i_2 closeModifier = androidx.compose.foundation.c_2.d(
                        f1.e_2.a(n_2.n(modifier, h_2.f(headerButtonSize)), f0.g_2.e()),
                        n1_2.o(AppColors.getBorder(), 0.3f, 0.0f, 0.0f, 0.0f, 14, null), null, 2, null);
                ComposableSingletons$KycCertificateDialogKt singletons = ComposableSingletons$KycCertificateDialogKt.INSTANCE;
                // The close button calls onDismiss directly, the same callback the dialog uses for
                // outside taps and back presses.
                t0_2.a($onDismiss, closeModifier, false, null, null, singletons.getLambda_1$app_directRelease(), composer,
                        196608, 28);
                c_2.c_3 badgeRowAlignment = alignment.f();
                composer.e(693286680);
                d0_2 badgeRowPolicy = a0.d0_2.a(arrangement.g(), badgeRowAlignment, composer, 48);
                composer.e(-1323940314);
                int badgeRowKeyHash = q0.i_2.a(composer, 0);
                w_2 badgeRowLocals = composer.G();
                a_2 badgeRowFactory = uiNode.a();
                q_2 badgeRowBody = v_2.a(modifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(badgeRowFactory);
                } else {
                    composer.I();
                }
                l_2 badgeRowUpdater = a4_2.a(composer);
                a4_2.b(badgeRowUpdater, badgeRowPolicy, uiNode.c());
                a4_2.b(badgeRowUpdater, badgeRowLocals, uiNode.e());
                p_2 badgeRowSetKeyHash = uiNode.b();
                if (badgeRowUpdater.o() || !s_2.b(badgeRowUpdater.g(), badgeRowKeyHash)) {
                    badgeRowUpdater.J(badgeRowKeyHash);
                    badgeRowUpdater.S(badgeRowKeyHash, badgeRowSetKeyHash);
                }
                badgeRowBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                float radius = 12;
                i_2 badgeBackground = androidx.compose.foundation.c_2.d(f1.e_2.a(modifier, f0.g_2.c(h_2.f(radius))),
                        AppColors.getSurface(), null, 2, null);
                float thin = 1;
                i_2 badgeBorder = x.e_2.f(badgeBackground, h_2.f(thin), AppColors.getAccent(), f0.g_2.c(h_2.f(radius)));
                float medium = 10;
                float badgeHorizontalPadding = h_2.f(medium);
                float small = 4;
                i_2 badgeModifier = k_2.j(badgeBorder, badgeHorizontalPadding, h_2.f(small));
                composer.e(733328855);
                d0_2 badgePolicy = androidx.compose.foundation.layout.b_2.g(alignment.k(), false, composer, 0);
                composer.e(-1323940314);
                int badgeKeyHash = q0.i_2.a(composer, 0);
                w_2 badgeLocals = composer.G();
                a_2 badgeFactory = uiNode.a();
                q_2 badgeBody = v_2.a(badgeModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(badgeFactory);
                } else {
                    composer.I();
                }
                l_2 badgeUpdater = a4_2.a(composer);
                a4_2.b(badgeUpdater, badgePolicy, uiNode.c());
                a4_2.b(badgeUpdater, badgeLocals, uiNode.e());
                p_2 badgeSetKeyHash = uiNode.b();
                if (badgeUpdater.o() || !s_2.b(badgeUpdater.g(), badgeKeyHash)) {
                    badgeUpdater.J(badgeKeyHash);
                    badgeUpdater.S(badgeKeyHash, badgeSetKeyHash);
                }
                badgeBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                androidx.compose.foundation.layout.d_2 boxScope = androidx.compose.foundation.layout.d_2.a;
                long badgeColor = AppColors.getAccent();
                i2.p_2.a_2 fontWeights = i2.p_2.d;
                i2.p_2 badgeWeight = fontWeights.c();
                n2_2.b("OFFICIAL REGULATORY ATTESTATION", null, badgeColor, p2.w_2.d(9.5), null, badgeWeight, null,
                        p2.w_2.d(0.5), null, null, 0L, 0, false, 0, 0, null, null, composer, 12782598, 0, 130898);
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                // The header share button and the bottom share button run the same share helper
                // with the same captured values. A new action object is made on every composition
                // because it is not remembered.
                t0_2.a(new ShareFromHeaderAction($context, $userData, $certSerial, $formattedDate),
                        androidx.compose.foundation.c_2.d(f1.e_2.a(n_2.n(modifier, h_2.f(headerButtonSize)), f0.g_2.e()),
                                AppColors.getSurface(), null, 2, null),
                        false, null, null, singletons.getLambda_2$app_directRelease(), composer, 196608, 28);
                composer.O();
                composer.P();
                composer.O();
                composer.O();

                // Seal and title block
                float sectionGap = 14;
                // sectionGap of 14 is used again above the QR panel, so the vertical spacing of
                // the card is consistent.
                h0_2.a(n_2.i(modifier, h_2.f(sectionGap)), composer, 6);
                i_2 sealBackground = androidx.compose.foundation.c_2.d(f1.e_2.a(n_2.n(modifier, h_2.f(60)), f0.g_2.e()),
                        AppColors.getSurface(), null, 2, null);
                float sealBorderWidth = 2;
                i_2 sealModifier = x.e_2.f(sealBackground, h_2.f(sealBorderWidth), AppColors.getAccent(), f0.g_2.e());
                c_2 center = alignment.c();
                composer.e(733328855);
                d0_2 sealPolicy = androidx.compose.foundation.layout.b_2.g(center, false, composer, 6);
                composer.e(-1323940314);
                int sealKeyHash = q0.i_2.a(composer, 0);
                w_2 sealLocals = composer.G();
                a_2 sealFactory = uiNode.a();
                q_2 sealBody = v_2.a(sealModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(sealFactory);
                } else {
                    composer.I();
                }
                l_2 sealUpdater = a4_2.a(composer);
                a4_2.b(sealUpdater, sealPolicy, uiNode.c());
                a4_2.b(sealUpdater, sealLocals, uiNode.e());
                p_2 sealSetKeyHash = uiNode.b();
                if (sealUpdater.o() || !s_2.b(sealUpdater.g(), sealKeyHash)) {
                    sealUpdater.J(sealKeyHash);
                    sealUpdater.S(sealKeyHash, sealSetKeyHash);
                }
                sealBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                k0.a_2 icons = k0.a_2.a;
                m1.d_2 sealIcon = y1_2.a(icons);
                long sealTint = AppColors.getAccent();
                // The seal is a 60-unit circle with a 2-unit accent border, and the icon is drawn
                // at 34 units so it sits inside it with room to spare.
                u0_2.b(sealIcon, null, n_2.n(modifier, h_2.f(34)), sealTint, composer, 432, 0);
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                h0_2.a(n_2.i(modifier, h_2.f(medium)), composer, 6);
                long titleColor = AppColors.getTextPrimary();
                i2.p_2 titleWeight = fontWeights.c();
                long titleSize = p2.w_2.f(17);
                long titleSpacing = p2.w_2.d(0.8);
                j_2.a_2 textAligns = j_2.b;
                // The title and subtitle are centered, in line with the column's horizontal
                // centering. The subtitle is dimmed to 60% alpha.
                n2_2.b("KESTREL BLOCKCHAIN NETWORK", null, titleColor, titleSize, null, titleWeight, null, titleSpacing,
                        null, j_2.h(textAligns.a()), 0L, 0, false, 0, 0, null, null, composer, 12782598, 0, 130386);
                n2_2.b("DePIN Identity & Anti-Sybil Compliance Certificate", null,
                        n1_2.o(AppColors.getTextPrimary(), 0.6f, 0.0f, 0.0f, 0.0f, 14, null), p2.w_2.f(12), null,
                        fontWeights.d(), null, 0L, null, j_2.h(textAligns.a()), 0L, 0, false, 0, 0, null, null, composer,
                        199686, 0, 130514);
                h0_2.a(n_2.i(modifier, h_2.f(6)), composer, 6);
                // The same serial string is used in the subject and body of the shared text, so a
                // certificate shared from this card can be matched to it.
                String serialText = "Serial No: " + $certSerial;
                long serialColor = AppColors.getAccent();
                r_2 monoFamily = i2.h_2.b.b();
                n2_2.b(serialText, null, serialColor, p2.w_2.f(11), null, fontWeights.b(), monoFamily, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130962);
                float dividerGap = 16;
                h0_2.a(n_2.i(modifier, h_2.f(dividerGap)), composer, 6);
                long dividerColor = AppColors.getBorder();
                o0.f0_2.b(null, h_2.f(thin), dividerColor, composer, 48, 1);
                h0_2.a(n_2.i(modifier, h_2.f(dividerGap)), composer, 6);

                // Certificate fields
                i_2 fieldsModifier = n_2.h(modifier, 0.0f, 1, null);
                // The field rows are separated by the 10-unit medium gap, set through the column's
                // arrangement rather than by adding spacers.
                b_2.e_2 fieldsSpacing = arrangement.o(h_2.f(medium));
                composer.e(-483455358);
                d0_2 fieldsPolicy = d_2.a(fieldsSpacing, alignment.h(), composer, 6);
                composer.e(-1323940314);
                int fieldsKeyHash = q0.i_2.a(composer, 0);
                w_2 fieldsLocals = composer.G();
                a_2 fieldsFactory = uiNode.a();
                q_2 fieldsBody = v_2.a(fieldsModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(fieldsFactory);
                } else {
                    composer.I();
                }
                l_2 fieldsUpdater = a4_2.a(composer);
                a4_2.b(fieldsUpdater, fieldsPolicy, uiNode.c());
                a4_2.b(fieldsUpdater, fieldsLocals, uiNode.e());
                p_2 fieldsSetKeyHash = uiNode.b();
                if (fieldsUpdater.o() || !s_2.b(fieldsUpdater.g(), fieldsKeyHash)) {
                    fieldsUpdater.J(fieldsKeyHash);
                    fieldsUpdater.S(fieldsKeyHash, fieldsSetKeyHash);
                }
                fieldsBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                // 3462 is 6 + 384 + 3072: the label, isMono and copyable slots are static, the
                // address slot is compared, and the onCopy slot is left for CertFieldRow to check.
                // The copy action is a new object on every composition.
                KycCertificateDialogKt.CertFieldRow("Certified Node Address", $userData.getAddress(), true, true,
                        new CopyAddressAction($clipboardManager, $userData, $context), composer, 3462, 0);
                // The calls with 6 and defaults mask 28 mark only the label as static and omit the
                // last three parameters, so these rows become non-copyable, proportional-font
                // text.
                KycCertificateDialogKt.CertFieldRow("Jurisdiction & Standard",
                        s_2.b($userData.getCountryCode(), "IN")
                                ? "Republic of India \ud83c\uddee\ud83c\uddf3 (DigiLocker / UIDAI Consent Matched)"
                                : "Global / International \ud83c\udf0d (" + $userData.getCountryCode() + " Standard)",
                        false, false, null, composer, 6, 28);
                // 54 is 6 + 48, marking both label and value as static because both are literals.
                // Mask 28 again gives the defaults for isMono, copyable and onCopy.
                KycCertificateDialogKt.CertFieldRow("Verification Classification", "Tier 1 Verified DePIN Node Operator",
                        false, false, null, composer, 54, 28);
                KycCertificateDialogKt.CertFieldRow("Anti-Sybil Proof & Attestation",
                        "Android TEE Hardware KeyStore + Zero-Trust Signed Proof", false, false, null, composer, 54, 28);
                KycCertificateDialogKt.CertFieldRow("Statutory Compliance Standard",
                        "FIU-IND & PMLA 2002 (Rule 9) CDD \u00b7 India DPDP Act 2023 \u00b7 IT Act 2000 \u00b7 GDPR Art. 25",
                        false, false, null, composer, 54, 28);
                KycCertificateDialogKt.CertFieldRow("PII Data Custody",
                        "100% Zero-PII Public Ledger \u00b7 AES-256-GCM Hardware Encrypted Vault", false, false, null,
                        composer, 54, 28);
                composer.e(1125100971);
                // The document row is added or left out by a check of the document hash, inside
                // its own group so the slots of the rows after it keep their positions.
                if (!m_2.r($userData.getDocumentHash())) {
                    CharSequence documentFileName = $userData.getDocumentFileName();
                    // An empty file name is shown as a fixed default name. Copying from this row
                    // puts only the hash on the clipboard, not the name.
                    CharSequence displayName = documentFileName.length() == 0 ? "digilocker_document.pdf" : documentFileName;
                    String documentHash = $userData.getDocumentHash();
                    KycCertificateDialogKt.CertFieldRow("DigiLocker Document Proof (SHA-256)",
                            displayName + " (" + documentHash + ")", true, true,
                            new CopyDocumentHashAction($clipboardManager, $userData, $context), composer, 3462, 0);
                }
                composer.O();
                // The row shows the stored hash, the one its copy action and the bottom copy button
                // copy.
                String attestationHash = $userData.getAttestationHash();
                KycCertificateDialogKt.CertFieldRow("Consensus Attestation Hash",
                        attestationHash,
                        true, true, new CopyAttestationHashAction($clipboardManager, $userData, $context), composer, 3462,
                        0);
                // The timestamp row shows the string cached in KycCertificateDialog, so it matches
                // the timestamp written into the shared text.
                KycCertificateDialogKt.CertFieldRow("Verification Timestamp", $formattedDate, false, false, null, composer,
                        6, 28);
                NetworkConfig networkConfig = NetworkConfig.INSTANCE;
                // Chain ID and network name are read from NetworkConfig on every composition and
                // are not cached, unlike the explorer URL.
                KycCertificateDialogKt.CertFieldRow("Network Chain ID",
                        networkConfig.getChainId() + " (KESTREL " + networkConfig.getNetworkName() + ")", false, false,
                        null, composer, 6, 28);
                composer.O();
                composer.P();
                composer.O();
                composer.O();

                // QR verification panel
                float footerGap = 18;
                h0_2.a(n_2.i(modifier, h_2.f(footerGap)), composer, 6);
                long footerDividerColor = AppColors.getBorder();
                o0.f0_2.b(null, h_2.f(thin), footerDividerColor, composer, 48, 1);
                h0_2.a(n_2.i(modifier, h_2.f(sectionGap)), composer, 6);
                // The panel is rounded with the 12-unit radius, padded by the same amount, and
                // filled with a fixed colour picked by the light-mode flag.
                i_2 scanPanelModifier = k_2.i(androidx.compose.foundation.c_2.d(
                        f1.e_2.a(n_2.h(modifier, 0.0f, 1, null), f0.g_2.c(h_2.f(radius))),
                        p1_2.d(AppThemeSettings.INSTANCE.isLightMode() ? 4294047225L : 4280166715L), null, 2, null),
                        h_2.f(radius));
                c_2.c_3 scanAlignment = alignment.f();
                composer.e(693286680);
                d0_2 scanPolicy = a0.d0_2.a(arrangement.g(), scanAlignment, composer, 48);
                composer.e(-1323940314);
                int scanKeyHash = q0.i_2.a(composer, 0);
                w_2 scanLocals = composer.G();
                a_2 scanFactory = uiNode.a();
                q_2 scanBody = v_2.a(scanPanelModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(scanFactory);
                } else {
                    composer.I();
                }
                l_2 scanUpdater = a4_2.a(composer);
                a4_2.b(scanUpdater, scanPolicy, uiNode.c());
                a4_2.b(scanUpdater, scanLocals, uiNode.e());
                p_2 scanSetKeyHash = uiNode.b();
                if (scanUpdater.o() || !s_2.b(scanUpdater.g(), scanKeyHash)) {
                    scanUpdater.J(scanKeyHash);
                    scanUpdater.S(scanKeyHash, scanSetKeyHash);
                }
                scanBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                // Whether the QR image or the placeholder is drawn depends only on whether
                // generation produced a bitmap. Each branch has its own group key so the two can
                // swap without mixing their slots.
                if ($qrBitmap != null) {
                    composer.e(1125102986);
                    // The QR image is shown in a 72-unit rounded square with padding of 4,
                    // matching the placeholder's size so the text next to it does not shift.
                    x.t_2.b(l0_2.c($qrBitmap), "Scan to Verify",
                            k_2.i(androidx.compose.foundation.c_2.d(
                                    f1.e_2.a(n_2.n(modifier, h_2.f(72)), f0.g_2.c(h_2.f(8))), n1_2.b.f(), null, 2, null),
                                    h_2.f(small)),
                            null, null, 0.0f, null, 0, composer, 56, 248);
                    composer.O();
                } else {
                    composer.e(1125103463);
                    i_2 placeholderSize = n_2.n(modifier, h_2.f(72));
                    n1_2.a_2 colors = n1_2.b;
                    i_2 placeholderModifier = androidx.compose.foundation.c_2.d(placeholderSize, colors.f(), null, 2, null);
                    c_2 placeholderAlignment = alignment.c();
                    composer.e(733328855);
                    d0_2 placeholderPolicy = androidx.compose.foundation.layout.b_2.g(placeholderAlignment, false,
                            composer, 6);
                    composer.e(-1323940314);
                    int placeholderKeyHash = q0.i_2.a(composer, 0);
                    w_2 placeholderLocals = composer.G();
                    a_2 placeholderFactory = uiNode.a();
                    q_2 placeholderBody = v_2.a(placeholderModifier);
                    if (!(composer.w() instanceof e_2)) {
                        q0.i_2.c();
                    }
                    composer.u();
                    if (composer.o()) {
                        composer.D(placeholderFactory);
                    } else {
                        composer.I();
                    }
                    l_2 placeholderUpdater = a4_2.a(composer);
                    a4_2.b(placeholderUpdater, placeholderPolicy, uiNode.c());
                    a4_2.b(placeholderUpdater, placeholderLocals, uiNode.e());
                    p_2 placeholderSetKeyHash = uiNode.b();
                    if (placeholderUpdater.o() || !s_2.b(placeholderUpdater.g(), placeholderKeyHash)) {
                        placeholderUpdater.J(placeholderKeyHash);
                        placeholderUpdater.S(placeholderKeyHash, placeholderSetKeyHash);
                    }
                    placeholderBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                    composer.e(2058660585);
                    // With no bitmap, a centered icon is drawn in the 72-unit box instead of the
                    // code.
                    u0_2.b(b1_2.a(icons), null, null, colors.a(), composer, 3120, 4);
                    composer.O();
                    composer.P();
                    composer.O();
                    composer.O();
                    composer.O();
                }
                h0_2.a(n_2.r(modifier, h_2.f(radius)), composer, 6);
                // The text column takes the remaining row width with weight 1, so the long
                // explanation wraps beside the QR square instead of pushing it off the panel.
                i_2 scanTextModifier = e0_2.b(rowScope, modifier, 1.0f, false, 2, null);
                composer.e(-483455358);
                d0_2 scanTextPolicy = d_2.a(arrangement.h(), alignment.h(), composer, 0);
                composer.e(-1323940314);
                int scanTextKeyHash = q0.i_2.a(composer, 0);
                w_2 scanTextLocals = composer.G();
                a_2 scanTextFactory = uiNode.a();
                q_2 scanTextBody = v_2.a(scanTextModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(scanTextFactory);
                } else {
                    composer.I();
                }
                l_2 scanTextUpdater = a4_2.a(composer);
                a4_2.b(scanTextUpdater, scanTextPolicy, uiNode.c());
                a4_2.b(scanTextUpdater, scanTextLocals, uiNode.e());
                p_2 scanTextSetKeyHash = uiNode.b();
                if (scanTextUpdater.o() || !s_2.b(scanTextUpdater.g(), scanTextKeyHash)) {
                    scanTextUpdater.J(scanTextKeyHash);
                    scanTextUpdater.S(scanTextKeyHash, scanTextSetKeyHash);
                }
                scanTextBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                long scanTitleColor = AppColors.getTextPrimary();
                i2.p_2 scanTitleWeight = fontWeights.b();
                n2_2.b("Instant Inspector Scan", null, scanTitleColor, p2.w_2.f(13), null, scanTitleWeight, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
                h0_2.a(n_2.i(modifier, h_2.f(sealBorderWidth)), composer, 6);
                // The explanation uses an explicit line height of 14 with a 10.5 font size, which
                // keeps the wrapped lines evenly spaced.
                n2_2.b("Authorized officers, auditors, or banks can scan this code with any camera to verify the immutable on-chain record live on KestrelScan.",
                        null, n1_2.o(AppColors.getTextPrimary(), 0.65f, 0.0f, 0.0f, 0.0f, 14, null), p2.w_2.d(10.5),
                        null, null, null, 0L, null, null, p2.w_2.f(14), 0, false, 0, 0, null, null, composer, 3078, 6,
                        130034);
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                composer.O();
                composer.P();
                composer.O();
                composer.O();

                // Action buttons
                h0_2.a(n_2.i(modifier, h_2.f(footerGap)), composer, 6);
                i_2 buttonRowModifier = n_2.h(modifier, 0.0f, 1, null);
                b_2.e_2 buttonSpacing = arrangement.o(h_2.f(medium));
                composer.e(693286680);
                // The two buttons each get weight 1 in a row with a 10-unit gap, so they split the
                // width equally.
                d0_2 buttonRowPolicy = a0.d0_2.a(buttonSpacing, alignment.i(), composer, 6);
                composer.e(-1323940314);
                int buttonRowKeyHash = q0.i_2.a(composer, 0);
                w_2 buttonRowLocals = composer.G();
                a_2 buttonRowFactory = uiNode.a();
                q_2 buttonRowBody = v_2.a(buttonRowModifier);
                if (!(composer.w() instanceof e_2)) {
                    q0.i_2.c();
                }
                composer.u();
                if (composer.o()) {
                    composer.D(buttonRowFactory);
                } else {
                    composer.I();
                }
                l_2 buttonRowUpdater = a4_2.a(composer);
                a4_2.b(buttonRowUpdater, buttonRowPolicy, uiNode.c());
                a4_2.b(buttonRowUpdater, buttonRowLocals, uiNode.e());
                p_2 buttonRowSetKeyHash = uiNode.b();
                if (buttonRowUpdater.o() || !s_2.b(buttonRowUpdater.g(), buttonRowKeyHash)) {
                    buttonRowUpdater.J(buttonRowKeyHash);
                    buttonRowUpdater.S(buttonRowKeyHash, buttonRowSetKeyHash);
                }
                buttonRowBody.invoke(t2_2.a(t2_2.b(composer)), composer, 0);
                composer.e(2058660585);
                // The outlined copy button copies the attestation hash, the same value as the
                // attestation row's copy icon, but shows its own toast text.
                o0.o_2.b(new CopyAttestationFromButtonAction($clipboardManager, $userData, $context),
                        e0_2.b(rowScope, modifier, 1.0f, false, 2, null), false, f0.g_2.c(h_2.f(medium)), null, null,
                        x.h_2.a(h_2.f(thin), AppColors.getBorder()), null, null, singletons.getLambda_3$app_directRelease(),
                        composer, 805306368, 436);
                i_2 shareButtonModifier = e0_2.b(rowScope, modifier, 1.0f, false, 2, null);
                o0.l_2 shareButtonColors = o0.m_2.a.b(AppColors.getAccent(), 0L, 0L, 0L, composer, o0.m_2.o << 12, 14);
                f0.f_2 shareButtonShape = f0.g_2.c(h_2.f(medium));
                // The filled share button uses the accent colour for its container and calls the
                // same share helper as the header button.
                o0.o_2.a(new ShareFromButtonAction($context, $userData, $certSerial, $formattedDate), shareButtonModifier,
                        false, shareButtonShape, shareButtonColors, null, null, null, null,
                        singletons.getLambda_4$app_directRelease(), composer, 805306368, 484);
                // Unwinds the button row and then the outer content column. This must be the last
                // structural close before the trace end.
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                composer.O();
                composer.P();
                composer.O();
                composer.O();
                if (o_2.G()) {
                    o_2.R();
                }
            }
        }
    }

    /**
     * Click action for the header share button; it forwards its captured values to
     * shareCertificateText.
     */
    private static final class ShareFromHeaderAction extends t_2 implements a_2 {
        final Context $context;
        final KycUserData $userData;
        final String $certSerial;
        final String $formattedDate;

        ShareFromHeaderAction(Context context, KycUserData userData, String certSerial, String formattedDate) {
            super(0);
            $context = context;
            $userData = userData;
            $certSerial = certSerial;
            $formattedDate = formattedDate;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        /**
         * The captured serial and date are the strings passed in when the card was composed, so a
         * share reflects what the card was showing at that time.
         */
        public final void invoke_2() {
            KycCertificateDialogKt.shareCertificateText($context, $userData, $certSerial, $formattedDate);
        }
    }

    /**
     * Copy action for the address row. The address is read from userData when the click happens,
     * not when the row is composed.
     */
    private static final class CopyAddressAction extends t_2 implements a_2 {
        final k1_2 $clipboardManager;
        final KycUserData $userData;
        final Context $context;

        CopyAddressAction(k1_2 clipboardManager, KycUserData userData, Context context) {
            super(0);
            $clipboardManager = clipboardManager;
            $userData = userData;
            $context = context;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        /**
         * Puts the address on the clipboard as text and shows a short toast confirming it.
         */
        public final void invoke_2() {
            $clipboardManager.b(new d2.d_2($userData.getAddress(), null, null, 6, null));
            Toast.makeText($context, "Wallet Address Copied", 0).show();
        }
    }

    /**
     * Copy action for the document row; it copies only the document hash, without the file name
     * shown beside it.
     */
    private static final class CopyDocumentHashAction extends t_2 implements a_2 {
        final k1_2 $clipboardManager;
        final KycUserData $userData;
        final Context $context;

        CopyDocumentHashAction(k1_2 clipboardManager, KycUserData userData, Context context) {
            super(0);
            $clipboardManager = clipboardManager;
            $userData = userData;
            $context = context;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        /**
         * Reads the document hash when the click happens and confirms with a short toast.
         */
        public final void invoke_2() {
            $clipboardManager.b(new d2.d_2($userData.getDocumentHash(), null, null, 6, null));
            Toast.makeText($context, "Document SHA-256 Copied", 0).show();
        }
    }

    /**
     * Copy action for the attestation row's icon and row click.
     */
    private static final class CopyAttestationHashAction extends t_2 implements a_2 {
        final k1_2 $clipboardManager;
        final KycUserData $userData;
        final Context $context;

        CopyAttestationHashAction(k1_2 clipboardManager, KycUserData userData, Context context) {
            super(0);
            $clipboardManager = clipboardManager;
            $userData = userData;
            $context = context;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        public final void invoke_2() {
            $clipboardManager.b(new d2.d_2($userData.getAttestationHash(), null, null, 6, null));
            Toast.makeText($context, "Attestation Hash Copied", 0).show();
        }
    }

    /**
     * Copy action for the bottom outlined button. It copies the same attestation hash as
     * CopyAttestationHashAction but shows a different message.
     */
    private static final class CopyAttestationFromButtonAction extends t_2 implements a_2 {
        final k1_2 $clipboardManager;
        final KycUserData $userData;
        final Context $context;

        CopyAttestationFromButtonAction(k1_2 clipboardManager, KycUserData userData, Context context) {
            super(0);
            $clipboardManager = clipboardManager;
            $userData = userData;
            $context = context;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        /**
         * Copies the stored attestation hash even when the card displays the fixed fallback string
         * for an empty hash.
         */
        public final void invoke_2() {
            $clipboardManager.b(new d2.d_2($userData.getAttestationHash(), null, null, 6, null));
            Toast.makeText($context, "Cryptographic Attestation Hash Copied!", 0).show();
        }
    }

    /**
     * Click action for the bottom share button, with the same behaviour as ShareFromHeaderAction.
     */
    private static final class ShareFromButtonAction extends t_2 implements a_2 {
        final Context $context;
        final KycUserData $userData;
        final String $certSerial;
        final String $formattedDate;

        ShareFromButtonAction(Context context, KycUserData userData, String certSerial, String formattedDate) {
            super(0);
            $context = context;
            $userData = userData;
            $certSerial = certSerial;
            $formattedDate = formattedDate;
        }

        @Override
        public Object invoke() {
            invoke_2();
            return g0_2.a;
        }

        /**
         * Delegates to the shared helper, which opens the system chooser with the certificate
         * text.
         */
        public final void invoke_2() {
            KycCertificateDialogKt.shareCertificateText($context, $userData, $certSerial, $formattedDate);
        }
    }
}
