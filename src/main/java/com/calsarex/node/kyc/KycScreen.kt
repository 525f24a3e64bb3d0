/*
 * Renders the KYC form and its success state as one Compose screen, keeping every input as local
 * remembered state. The user picks a region, fills that region's name and ID fields, and can
 * attach a document, which is turned into a filename and hash pair. Submitting passes the field
 * states to submitLightweightKyc in a coroutine, and that function writes back the states that
 * flip the screen into its success card. From the success card the user can
 * open a certificate dialog built from stored KYC data for the current address, or finish with
 * Done, which reports completion and goes back.
 */
package com.calsarex.node.kyc

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.AppColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import screen.ScreenSetup

/**
 * Stateless toward its caller: it takes only the address being verified and two navigation
 * callbacks, and signals completion solely by invoking onKycCompleted when the user presses
 * Done.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KycScreen(
    currentAddress: String,
    onBack: () -> Unit,
    onKycCompleted: () -> Unit
) {
    // The Context is needed by the document hashing call, the toasts, the submission and
    // loadKycData, so it is captured once here.
    val context = LocalContext.current
    // The scope is tied to this composable, so a submission coroutine started from it is cancelled
    // if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // True from the moment Submit is pressed until submitLightweightKyc clears it;
    // while true the Submit button is disabled and relabelled.
    val isSubmitting = remember { mutableStateOf(false) }
    // Decides which field set KycScreenCardContent shows and which region the success card prints;
    // switching regions keeps both sets of values.
    val selectedRegion = remember { mutableStateOf(KycRegion.INDIA) }

    // India Fields
    val indiaFullName = remember { mutableStateOf("") }
    // India and Global fields are held separately, so typing under one region never overwrites the
    // other's name or ID number.
    val indiaIdNumber = remember { mutableStateOf("") }
    // Starts as AADHAAR, but a successful document pick replaces it based on the filename.
    val indiaIdType = remember { mutableStateOf(KycIdType.AADHAAR) }

    // Global Fields
    val globalFullName = remember { mutableStateOf("") }
    // The country field starts with this value.
    val globalCountry = remember { mutableStateOf("United States") }
    val globalIdType = remember { mutableStateOf(KycIdType.PASSPORT) }
    // Default ID type for the Global region, changeable through the card's chips.
    val globalIdNumber = remember { mutableStateOf("") }

    // File document Data / hashes
    val uploadedDocName = remember { mutableStateOf("") }
    // Stays empty until a picked file is read successfully; it is sent with the submission as is,
    // empty or not.
    val uploadedDocHash = remember { mutableStateOf("") }

    // Set to true only in the picker callback, and then together with the document name and hash,
    // so a true value implies a hash is present.
    val isDigiLockerDocUploaded = remember { mutableStateOf(false) }
    val digiLockerConnected = remember { mutableStateOf(false) }

    // Completion state
    val verificationSuccess = remember { mutableStateOf(false) }
    // Filled by submitLightweightKyc and shown in the success card.
    val successReceipt = remember { mutableStateOf("") }

    // Certificate dialog
    val showCertDialog = remember { mutableStateOf(false) }

    ScreenSetup()

    // Document picker; the chosen file is hashed locally
    val documentPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let {
            // Returns null when the file can't be read; otherwise a pair that is destructured
            // below as filename then hash.
            val result = KycManager.computeUriSha256(context, it)
            if (result != null) {
                val (filename, hash) = result
                uploadedDocName.value = filename
                uploadedDocHash.value = hash
                // Both flags are set together and never reset here, so picking a second file only
                // replaces the name and hash.
                isDigiLockerDocUploaded.value = true
                digiLockerConnected.value = true
                // Auto-set ID type based on filename keywords
                val lowerName = filename.lowercase()
                // Lowercasing makes the match case-insensitive: "PAN_Card.pdf" becomes
                // "pan_card.pdf", contains "pan" and selects PAN, while "scan.jpg" also contains
                // "pan" and selects PAN, and "id.png" selects AADHAAR.
                indiaIdType.value = if (lowerName.contains("pan")) KycIdType.PAN else KycIdType.AADHAAR
                Toast.makeText(
                    context,
                    "Document loaded ($filename) — enter your Name & ID details below.",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Reached only when a file was chosen but not read; a cancelled picker gives a
                // null uri and shows nothing.
                Toast.makeText(context, "Failed to read document file", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // KYC Submission handler
    val onSubmit = {
        isSubmitting.value = true
        // On the main thread, where submitLightweightKyc's toasts and state writes belong after
        // the network call.
        coroutineScope.launch(Dispatchers.Main) {
            // isSubmitting was already set true above before launching.
            submitLightweightKyc(
                address = currentAddress,
                context = context,
                selectedRegion = selectedRegion,
                globalCountry = globalCountry,
                indiaFullName = indiaFullName,
                globalFullName = globalFullName,
                indiaIdType = indiaIdType,
                globalIdType = globalIdType,
                indiaIdNumber = indiaIdNumber,
                globalIdNumber = globalIdNumber,
                uploadedDocHash = uploadedDocHash,
                isSubmitting = isSubmitting,
                uploadedDocName = uploadedDocName,
                isDigiLockerDocUploaded = isDigiLockerDocUploaded,
                verificationSuccess = verificationSuccess,
                successReceipt = successReceipt
            )
        }
    }

    // The top bar's back button and the success card's Done button both call onBack, so the caller
    // decides what leaving means.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("KYC", color = AppColors.title(), fontWeight = FontWeight.Bold) },
                navigationIcon = { KycScreenTopBarContent(onBack)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background())
            )
        },
        containerColor = AppColors.background()
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColors.background()),
            contentAlignment = Alignment.TopCenter
        ) {
            // widthIn caps the form at 680 dp and the parent Box's TopCenter alignment centres it
            // on wide screens; the scroll state lets long forms scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 680.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Success message card
                if (verificationSuccess.value) {
                    // Replaces the whole form once verificationSuccess is true, so the inputs are
                    // no longer shown or editable.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = AppColors.activeSurface()),
                        border = BorderStroke(1.5.dp, AppColors.activeBorder())
                    ) {
                        // Its Share Certificate button only sets the flag; the dialog itself is
                        // composed below inside the same success branch.
                        KycSuccessCardContent(onKycCompleted, onBack, selectedRegion, successReceipt, showCertDialog)(this)
                    }

                    // Certificate dialog
                    if (showCertDialog.value) {
                        // Loaded during composition on every recomposition while the dialog is
                        // open, using the address this screen was given.
                        val kycData = KycManager.loadKycData(context, currentAddress)
                        // The dismiss lambda clears the flag, which removes the dialog on the next
                        // recomposition.
                        KycCertificateDialog(kycData, KycCloseCertDialog(showCertDialog))
                    }
                } else {
                    // Shown only before success, as the intro to the form.
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = CardDefaults.cardColors(containerColor = AppColors.surface()),
                        border = BorderStroke(1.dp, AppColors.border())
                    ) {
                        Text(
                            text = "Complete KYC verification by entering your details below.",
                            color = AppColors.title(),
                            modifier = Modifier.padding(16.dp)
                        )
                    }

                    // Step title
                    Text(
                        text = "Select Your Region",
                        color = AppColors.title(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // Region Selector Tabs
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Tapping a tab only changes selectedRegion; the card colour and a 1.5 dp
                        // versus 1 dp border mark the active one.
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .clickable(onClick = KycSelectIndia(selectedRegion)),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (selectedRegion.value == KycRegion.INDIA) AppColors.activeSurface() else AppColors.surface()
                            ),
                            border = BorderStroke(
                                if (selectedRegion.value == KycRegion.INDIA) 1.5.dp else 1.dp,
                                if (selectedRegion.value == KycRegion.INDIA) AppColors.activeBorder() else AppColors.border()
                            )
                        ) {
                            Text(
                                text = "India",
                                color = AppColors.title(),
                                modifier = Modifier.padding(12.dp)
                            )
                        }
                        // Same pattern as the India tab, keyed on KycRegion.GLOBAL.
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .clickable(onClick = KycSelectGlobal(selectedRegion)),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (selectedRegion.value == KycRegion.GLOBAL) AppColors.activeSurface() else AppColors.surface()
                            ),
                            border = BorderStroke(
                                if (selectedRegion.value == KycRegion.GLOBAL) 1.5.dp else 1.dp,
                                if (selectedRegion.value == KycRegion.GLOBAL) AppColors.activeBorder() else AppColors.border()
                            )
                        ) {
                            Text(
                                text = "Global",
                                color = AppColors.title(),
                                modifier = Modifier.padding(12.dp)
                            )
                        }
                    }

                    // Region Fields
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = AppColors.surface()),
                        border = BorderStroke(1.dp, AppColors.border())
                    ) {
                        // Receives the state objects, so all state stays in this screen and
                        // survives region switches.
                        KycScreenCardContent(
                            selectedRegion = selectedRegion,
                            isDigiLockerDocUploaded = isDigiLockerDocUploaded,
                            documentPickerLauncher = documentPickerLauncher,
                            uploadedDocName = uploadedDocName,
                            uploadedDocHash = uploadedDocHash,
                            indiaFullName = indiaFullName,
                            indiaIdType = indiaIdType,
                            indiaIdNumber = indiaIdNumber,
                            globalFullName = globalFullName,
                            globalCountry = globalCountry,
                            globalIdType = globalIdType,
                            globalIdNumber = globalIdNumber
                        )
                    }

                    // Action button submit
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = AppColors.surface()),
                        border = BorderStroke(1.dp, AppColors.border())
                    ) {
                        // Disabling while isSubmitting blocks a second tap from launching a
                        // parallel submission before the first reports back.
                        Button(
                            onClick = { onSubmit() },
                            enabled = !isSubmitting.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            // The label mirrors the same flag that disables the button.
                            Text(if (isSubmitting.value) "Submitting..." else "Submit")
                        }
                    }
                }
            }
        }
    }
}
