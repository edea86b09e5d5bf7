/*
 * Wraps content in a MaterialTheme with a light color scheme whose background is AppColors.black,
 * after installing any composition locals the caller passes in.
 */
package com.zalrivo.cars.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.graphics.Color

/**
 * Built once at file level, so every AppTheme shares this scheme.
 */
private val themeColor: ColorScheme = lightColorScheme(
	background = AppColors.black,
	onBackground = Color.Transparent,
)

@Composable
fun AppTheme(
	vararg values: ProvidedValue<*>,
	content: @Composable () -> Unit,
) {
	// Locals are provided outside MaterialTheme, so both the theme and all of content can read
	// them.
	CompositionLocalProvider(*values) {
		MaterialTheme(
			colorScheme = themeColor,
			content = content
		)
	}
}
