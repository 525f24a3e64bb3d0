/*
 * Lays out three controls at the end of a top app bar, from left to right: a pill that shows the
 * current theme and runs ToggleThemeAction when tapped, a pill that runs ExplorerAction, and a
 * small status dot. Every color and icon choice reads AppTheme.isLightMode while composing. The
 * dot reads uiState.value, and because that is a MutableState, the dot follows later connection
 * updates.
 */
package com.calsarex.node

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Top app bar actions: theme toggle, explorer button and connection indicator.
 */
class TopAppBarActions(
    private val context: android.content.Context,
    private val uiState: androidx.compose.runtime.MutableState<PopNodeUiState>
) {
    /**
     * Declared on RowScope so the caller places it inside the app bar's actions row, where the
     * three children sit side by side.
     */
    @Composable
    operator fun RowScope.invoke() {
        // Modifier order matters here. The outer end padding stays outside the tap area. clip
        // comes before background and clickable, so both the fill and the ripple follow the
        // rounded shape. The last padding sits inside the clickable area, so the whole pill
        // responds to taps.
        Row(
            modifier = Modifier
                .padding(end = 6.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(darkCard)
                .border(1.dp, appBorder, RoundedCornerShape(20.dp))
                .clickable(onClick = ToggleThemeAction(context))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the LightMode icon in amber when light mode is on, and the DarkMode icon in
            // cyan otherwise.
            Icon(
                imageVector = if (AppTheme.isLightMode) Icons.Filled.LightMode else Icons.Filled.DarkMode,
                contentDescription = "Toggle Theme",
                modifier = Modifier.size(13.dp),
                tint = if (AppTheme.isLightMode) amber500 else cyan500
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = if (AppTheme.isLightMode) "Light" else "Dark",
                color = appText,
                fontSize = 10.5.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }
        // The same clip, background, clickable and inner padding order keeps this pill's fill and
        // tap area matching its rounded shape.
        Row(
            modifier = Modifier
                .padding(end = 8.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(if (AppTheme.isLightMode) geckoLime else green500)
                .clickable(onClick = ExplorerAction(context))
                .padding(horizontal = 9.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // White text on a pill that is geckoLime in light mode and green500 otherwise.
            Text(
                text = "Explorer",
                color = Color.White,
                fontSize = 10.5.sp,
                fontWeight = FontWeight.ExtraBold,
                softWrap = false,
                maxLines = 1
            )
        }
        // A 9 dp circle, green500 when uiState reports a connection and red500 otherwise; it has
        // no click handler and no content description.
        Box(
            modifier = Modifier
                .padding(end = 10.dp)
                .size(9.dp)
                .clip(CircleShape)
                .background(if (uiState.value.isConnected) green500 else red500)
        )
    }
}
