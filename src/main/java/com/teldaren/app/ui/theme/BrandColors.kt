/*
 * Fixed palette of opaque ARGB colors shared by the light and dark Material color schemes in
 * Theme.kt.
 */
package com.teldaren.app.ui.theme

import androidx.compose.ui.graphics.Color

// Central brand palette.
object BrandColors {
    // Primary brand
    val Primary = Color(0xFF0066FF)
    val PrimaryDark = Color(0xFF0055DD)
    val PrimaryLight = Color(0xFFE6F0FF)
    /**
     * The dark scheme in Theme.kt uses this as the text color on its primary container.
     */
    val PrimaryTint = Color(0xFFCCE0FF)

    // Accent (success)
    val Success = Color(0xFF0D9668)
    val SuccessLight = Color(0xFFE8F5EE)

    // Danger
    val Danger = Color(0xFFFF3B30)
    val DangerLight = Color(0xFFFFEBEA)

    // Warning
    val Warning = Color(0xFFFF9500)

    // Surfaces — light
    val Background = Color(0xFFFFFFFF)
    val Surface = Color(0xFFFFFFFF)
    val SurfaceVariant = Color(0xFFF3F4F6)
    /**
     * Same value as Border and grouped with the light surfaces; the dark scheme's surface variant
     * is SurfaceVariantDark2.
     */
    val SurfaceVariantDark = Color(0xFFE5E7EB)
    val OnSurface = Color(0xFF0F172A)
    val OnSurfaceMuted = Color(0xFF64748B)
    val Border = Color(0xFFE5E7EB)

    // Surfaces — dark
    val BackgroundDark = Color(0xFF0A0A0F)
    val SurfaceDark = Color(0xFF111115)
    val SurfaceVariantDark2 = Color(0xFF1C1C22)
    val OnSurfaceDark = Color(0xFFF1F5F9)
    val OnSurfaceMutedDark = Color(0xFF94A3B8)
    val BorderDark = Color(0xFF27272F)
}
