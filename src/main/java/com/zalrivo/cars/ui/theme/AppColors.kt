/*
 * Supplies the app's colors: main, additional and accent are read from the app data in
 * LocalAppDataState each time they are accessed, while the rest are fixed constants.
 */
package com.zalrivo.cars.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zalrivo.cars.ui.LocalAppDataState

@Suppress("PropertyName")
object AppColors {
    /**
     * The getter is composable, so this can only be read during composition and yields the colors
     * of the nearest provided app data.
     */
    val main: Color
        @Composable
        get() = LocalAppDataState.current.appData.colors.main

    val additional: Color
        @Composable
        get() = LocalAppDataState.current.appData.colors.additional

    val accent: Color
        @Composable
        get() = LocalAppDataState.current.appData.colors.accent

    val greenDefault: Color = Color(0xFF7AAA4B)
    val blue2: Color = Color(0xFFE0EFFF)
    val blueBackground: Color = Color(0xFFEAF4FF)
    val black: Color = Color(0xFF262626)
    val gray:  Color = Color(0xFF8C8C8C)
    val white: Color = Color(0xFFFFFFFF)
    val red: Color = Color(0xFFFF3F3F)
    val gold: Color = Color(0xFFFFB800)
    val alertBackground: Color = Color(0xB2171717)
}
