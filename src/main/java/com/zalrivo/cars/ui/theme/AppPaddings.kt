/*
 * Holds fixed spacing and padding sizes in dp for layouts to share; nothing here depends on state
 * or composition.
 */
package com.zalrivo.cars.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppPaddings {
    val spacing36: Dp = 36.dp
    val spacing30: Dp = 30.dp
    val spacing24: Dp = 24.dp

    val spacing20: Dp = 20.dp
    val spacing16: Dp = 16.dp
    val spacing12: Dp = 12.dp
    val spacing8: Dp = 8.dp
    val spacing6: Dp = 6.dp
    val spacing4: Dp = 4.dp

    val mainContentPadding: Dp = 18.dp

    val mainContentVerticalPadding16: Dp = 16.dp
    val mainContentVerticalPadding20: Dp = 20.dp

    /**
     * Applies 20 dp on all four sides, the same as spacing20 rather than the 18 dp
     * mainContentPadding.
     */
    val mainContentPaddingValue: PaddingValues = PaddingValues(20.dp)

    val alertHorizontalSpacing: Dp = 10.dp

    val nativeAdContentHorizontalPadding = 10.dp
    val nativeAdContentVerticalPadding = 10.dp
}
