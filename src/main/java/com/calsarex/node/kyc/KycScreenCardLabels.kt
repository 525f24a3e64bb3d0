/*
 * The fixed labels, placeholders and chip contents of KycScreenCardContent's fields.
 */
package com.calsarex.node.kyc

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun IndiaFullNameLabel() = Text("Full Legal Name (as on ID)")

@Composable
internal fun IndiaFullNamePlaceholder() = Text("e.g. Ramesh Kumar")

@Composable
internal fun AadhaarChipLabel() = Text("Aadhaar Card (UIDAI)")

@Composable
internal fun PanChipLabel() = Text("PAN Card")

/** Check mark of the selected ID type chip. */
@Composable
internal fun SelectedChipIcon() = Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(14.dp))

@Composable
internal fun GlobalFullNameLabel() = Text("Full Legal Name (as on Passport/ID)")

@Composable
internal fun GlobalFullNamePlaceholder() = Text("e.g. Johnathan Doe")

@Composable
internal fun CountryLabel() = Text("Country of Residence")

@Composable
internal fun CountryPlaceholder() = Text("e.g. United Kingdom, Singapore, UAE")

@Composable
internal fun PassportChipLabel() = Text("Passport")

@Composable
internal fun NationalIdChipLabel() = Text("National ID")

@Composable
internal fun DrivingLicenseChipLabel() = Text("Driver's License")

@Composable
internal fun GlobalIdNumberPlaceholder() = Text("e.g. P12345678")
