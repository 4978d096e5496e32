package com.teldaren.app.ui.common

/** A country the keypad can prefix: its flag emoji and its dial code ("+1"). */
data class CountryCode(val name: String, val flag: String, val dialCode: String)

/** The keypad's countries; the first is its default. */
val countryCodes = listOf(
    CountryCode("United States", "🇺🇸", "+1"),
    CountryCode("United Kingdom", "🇬🇧", "+44"),
    CountryCode("Germany", "🇩🇪", "+49"),
    CountryCode("France", "🇫🇷", "+33"),
    CountryCode("Australia", "🇦🇺", "+61"),
    CountryCode("India", "🇮🇳", "+91"),
    CountryCode("Mexico", "🇲🇽", "+52"),
    CountryCode("Jamaica", "🇯🇲", "+1876"),
    CountryCode("South Korea", "🇰🇷", "+82"),
)
