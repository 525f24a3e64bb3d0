package screen

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.calsarex.node.AppTheme

/** Run once when a screen starts: dark system-bar icons in light mode, light ones in dark mode. */
@Composable
fun ScreenSetup() {
    val view = LocalView.current
    LaunchedEffect(Unit) {
        val window = (view.context as? Activity)?.window ?: return@LaunchedEffect
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = AppTheme.isLightMode
            isAppearanceLightNavigationBars = AppTheme.isLightMode
        }
    }
}
