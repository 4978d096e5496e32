/*
 * Picks one of two fixed Material 3 color schemes from a dark-mode flag that defaults to the
 * system setting, makes the status bar transparent with icons matched to that choice, and wraps
 * the content in MaterialTheme.
 */
package com.teldaren.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColors = lightColorScheme(
    primary = BrandColors.Primary,
    onPrimary = Color.White,
    primaryContainer = BrandColors.PrimaryLight,
    onPrimaryContainer = BrandColors.PrimaryDark,
    secondary = BrandColors.Success,
    onSecondary = Color.White,
    secondaryContainer = BrandColors.SuccessLight,
    onSecondaryContainer = BrandColors.Success,
    tertiary = BrandColors.Warning,
    background = BrandColors.Background,
    onBackground = BrandColors.OnSurface,
    surface = BrandColors.Surface,
    onSurface = BrandColors.OnSurface,
    surfaceVariant = BrandColors.SurfaceVariant,
    onSurfaceVariant = BrandColors.OnSurfaceMuted,
    outline = BrandColors.Border,
    error = BrandColors.Danger,
    onError = Color.White,
    errorContainer = BrandColors.DangerLight,
    onErrorContainer = BrandColors.Danger
)

/**
 * Dark scheme sets no secondaryContainer or errorContainer, so those keep Material's dark
 * defaults; its primary container is a literal not found in BrandColors.
 */
private val DarkColors = darkColorScheme(
    primary = BrandColors.Primary,
    onPrimary = Color.White,
    primaryContainer = Color(0xFF0A2647),
    onPrimaryContainer = BrandColors.PrimaryTint,
    secondary = BrandColors.Success,
    onSecondary = Color.White,
    tertiary = BrandColors.Warning,
    background = BrandColors.BackgroundDark,
    onBackground = BrandColors.OnSurfaceDark,
    surface = BrandColors.SurfaceDark,
    onSurface = BrandColors.OnSurfaceDark,
    surfaceVariant = BrandColors.SurfaceVariantDark2,
    onSurfaceVariant = BrandColors.OnSurfaceMutedDark,
    outline = BrandColors.BorderDark,
    error = BrandColors.Danger,
    onError = Color.White
)

@Composable
fun CallingTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColors else LightColors
    val view = LocalView.current
    // isInEditMode is true in layout previews, where there is no real window to change.
    if (!view.isInEditMode) {
        // Transparent status bar with icons matching the theme
        SideEffect {
            // If the view's context is not an Activity, window is null and the status bar is left
            // alone.
            val window = (view.context as? android.app.Activity)?.window
            window?.statusBarColor = Color.Transparent.toArgb()
            window?.let {
                // Light status bar appearance draws dark icons, needed on the light background;
                // dark theme turns it off for light icons.
                WindowCompat.getInsetsController(it, view).isAppearanceLightStatusBars = !darkTheme
            }
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = callingShapes,
        typography = callingTypography,
        content = content
    )
}
