/*
 * Renders the first KYC step as a form that follows the selected region: an Indian branch with an
 * upload card, full name, two ID type chips and an ID number, or a global branch that adds a
 * country field and offers three document type chips. Every value lives in a MutableState owned by
 * the caller. Each widget draws from its state's value and writes user edits straight back, which
 * triggers recomposition. Both branches share one picker launcher and the same uploaded name and
 * hash states, so a picked document stays in those states when the region changes.
 */
package com.calsarex.node.kyc

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsarex.node.AppColors

/**
 * Content of the identity card in the KYC screen: a document upload card, the
 * full name and ID fields and the ID type chips, depending on the selected region.
 */
@Composable
internal fun ColumnScope.KycScreenCardContent(
    selectedRegion: MutableState<KycRegion>,
    isDigiLockerDocUploaded: MutableState<Boolean>,
    documentPickerLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    uploadedDocName: MutableState<String>,
    uploadedDocHash: MutableState<String>,
    indiaFullName: MutableState<String>,
    indiaIdType: MutableState<KycIdType>,
    indiaIdNumber: MutableState<String>,
    globalFullName: MutableState<String>,
    globalCountry: MutableState<String>,
    globalIdType: MutableState<KycIdType>,
    globalIdNumber: MutableState<String>
) {
    // The inner Column adds 16 dp padding and 14 dp gaps between all children, so spacing between
    // fields is set here rather than on each field.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Only the branch matching the region is composed. Nothing here clears the other region's
        // states, so switching region and back shows the earlier entries again.
        if (selectedRegion.value == KycRegion.INDIA) {
            Text(
                text = "Step 1: Indian Identity Verification",
                color = AppColors.TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { documentPickerLauncher.launch(arrayOf("*/*")) },
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isDigiLockerDocUploaded.value) AppColors.SuccessContainer
                    else AppColors.Accent.copy(alpha = 0.08f)
                ),
                border = BorderStroke(
                    1.2.dp,
                    if (isDigiLockerDocUploaded.value) AppColors.SuccessBorder
                    else AppColors.Accent.copy(alpha = 0.5f)
                )
            ) {
                // Receives the state objects themselves rather than their values, so it reads
                // their current contents whenever it recomposes.
                DigiLockerUploadCard(
                    isDigiLockerDocUploaded,
                    uploadedDocName,
                    documentPickerLauncher,
                    uploadedDocHash
                )(this)
            }
            // Words capitalisation only asks the soft keyboard to capitalise each word.
            // onValueChange stores whatever text arrives, so the name is not trimmed or checked
            // here.
            OutlinedTextField(
                value = indiaFullName.value,
                onValueChange = { indiaFullName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { IndiaFullNameLabel() },
                placeholder = { IndiaFullNamePlaceholder() },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.TextPrimary,
                    unfocusedTextColor = AppColors.TextPrimary
                )
            )
            Text(
                text = "ID Proof Type",
                color = AppColors.TextPrimary.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
            // The two chips act as a single choice because they share one state. Tapping a chip
            // assigns its type, and tapping the chip that is already selected assigns the same
            // value again, so a chip can never be deselected. If indiaIdType holds any other
            // KycIdType, neither chip shows as selected.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The check icon is supplied only while this chip is selected; passing null
                // otherwise lets the chip lay out without an icon slot.
                FilterChip(
                    selected = indiaIdType.value == KycIdType.AADHAAR,
                    onClick = { indiaIdType.value = KycIdType.AADHAAR },
                    label = { AadhaarChipLabel() },
                    leadingIcon = if (indiaIdType.value == KycIdType.AADHAAR) {
                        { SelectedChipIcon() }
                    } else null
                )
                FilterChip(
                    selected = indiaIdType.value == KycIdType.PAN,
                    onClick = { indiaIdType.value = KycIdType.PAN },
                    label = { PanChipLabel() },
                    leadingIcon = if (indiaIdType.value == KycIdType.PAN) {
                        { SelectedChipIcon() }
                    } else null
                )
            }
            // Aadhaar numbers are numeric only, other IDs take letters too
            OutlinedTextField(
                value = indiaIdNumber.value,
                onValueChange = { indiaIdNumber.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { IndiaIdNumberLabel(indiaIdType)() },
                placeholder = { IdNumberPlaceholder(indiaIdType) },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = if (indiaIdType.value == KycIdType.AADHAAR) KeyboardType.Number
                    else KeyboardType.Text
                ),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.TextPrimary,
                    unfocusedTextColor = AppColors.TextPrimary
                )
            )
        } else {
            Text(
                text = "Step 1: Global Identity Details",
                color = AppColors.TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // Tapping this card behaves like the Indian card, but its colours depend on
            // uploadedDocHash instead of a flag. A blank hash keeps the accent fill and border,
            // and any non-blank text switches to the success styling.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { documentPickerLauncher.launch(arrayOf("*/*")) },
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (uploadedDocHash.value.isNotBlank()) AppColors.SuccessContainer
                    else AppColors.Accent.copy(alpha = 0.08f)
                ),
                border = BorderStroke(
                    1.2.dp,
                    if (uploadedDocHash.value.isNotBlank()) AppColors.SuccessBorder
                    else AppColors.Accent.copy(alpha = 0.5f)
                )
            ) {
                // The argument order here differs from the Indian card content: hash first, then
                // name, then launcher.
                DocumentUploadCard(uploadedDocHash, uploadedDocName, documentPickerLauncher)
            }
            // This field uses the same capitalisation hint and stores text unchecked, like the
            // Indian name field. It writes to globalFullName, so the two regions keep separate
            // names.
            OutlinedTextField(
                value = globalFullName.value,
                onValueChange = { globalFullName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { GlobalFullNameLabel() },
                placeholder = { GlobalFullNamePlaceholder() },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.TextPrimary,
                    unfocusedTextColor = AppColors.TextPrimary
                )
            )
            // Country has no keyboard options, so it uses the default keyboard without
            // capitalisation. It accepts any text rather than a choice from a fixed country list.
            OutlinedTextField(
                value = globalCountry.value,
                onValueChange = { globalCountry.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { CountryLabel() },
                placeholder = { CountryPlaceholder() },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.TextPrimary,
                    unfocusedTextColor = AppColors.TextPrimary
                )
            )
            Text(
                text = "Document Type",
                color = AppColors.TextPrimary.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
            // The three chips share globalIdType in the same way the Indian pair shares
            // indiaIdType, including never being deselected. None of them shows a leading icon
            // when selected.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FilterChip(
                    selected = globalIdType.value == KycIdType.PASSPORT,
                    onClick = { globalIdType.value = KycIdType.PASSPORT },
                    label = { PassportChipLabel() }
                )
                FilterChip(
                    selected = globalIdType.value == KycIdType.NATIONAL_ID,
                    onClick = { globalIdType.value = KycIdType.NATIONAL_ID },
                    label = { NationalIdChipLabel() }
                )
                FilterChip(
                    selected = globalIdType.value == KycIdType.DRIVING_LICENSE,
                    onClick = { globalIdType.value = KycIdType.DRIVING_LICENSE },
                    label = { DrivingLicenseChipLabel() }
                )
            }
            // The label is given the whole type state so it can change with the chosen document,
            // while the placeholder takes no argument and stays the same for all three types. The
            // keyboard type is left at its default, so letters and digits are both offered for
            // every document type.
            OutlinedTextField(
                value = globalIdNumber.value,
                onValueChange = { globalIdNumber.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { GlobalIdNumberLabel(globalIdType)() },
                placeholder = { GlobalIdNumberPlaceholder() },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.TextPrimary,
                    unfocusedTextColor = AppColors.TextPrimary
                )
            )
        }
    }
}
