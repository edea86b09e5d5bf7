/*
 * Defines fixed text styles named by weight and font size in sp. Each style sets only weight, size
 * and line height, so font family and color come from whatever style it is merged into.
 */
package com.zalrivo.cars.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    // Medium
    val medium16 = TextStyle(
        fontWeight = FontWeight.Medium, fontSize = 16.sp,  lineHeight = 22.4.sp
    )

    val medium13 = TextStyle(
        fontWeight = FontWeight.Medium, fontSize = 13.sp,  lineHeight = 20.sp
    )

    val medium12 = TextStyle(
        fontWeight = FontWeight.Medium, fontSize = 12.sp,  lineHeight = 16.8.sp
    )
    // Regular
    val regular16 = TextStyle(
        fontWeight = FontWeight.Normal, fontSize = 16.sp,  lineHeight = 20.sp
    )

    /**
     * 19.6 sp is 1.4 times the 14 sp size, the same ratio as medium16 (22.4 / 16) and medium12
     * (16.8 / 12); regular16 instead uses a 20 sp line, a 1.25 ratio.
     */
    val regular14 = TextStyle(
        fontWeight = FontWeight.Normal, fontSize = 14.sp,  lineHeight = 19.6.sp
    )

    // Semibold 600
    val semiBold16 = TextStyle(
        fontWeight = FontWeight.SemiBold, fontSize = 16.sp,  lineHeight = 20.sp
    )

    val semiBold14 = TextStyle(
        fontWeight = FontWeight.SemiBold, fontSize = 14.sp,  lineHeight = 20.sp
    )

    /**
     * 15.6 sp line height is 1.3 times the 12 sp size.
     */
    val semiBold12 = TextStyle(
        fontWeight = FontWeight.SemiBold, fontSize = 12.sp,  lineHeight = 15.6.sp
    )

    /**
     * semiBold11 and semiBold10 share a 14 sp line height, so the 10 sp style has the larger gap
     * between lines.
     */
    val semiBold11 = TextStyle(
        fontWeight = FontWeight.SemiBold, fontSize = 11.sp,  lineHeight = 14.sp
    )

    val semiBold10 = TextStyle(
        fontWeight = FontWeight.SemiBold, fontSize = 10.sp,  lineHeight = 14.sp
    )

    // Bold 700

    val splashTitle = TextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 30.sp,
        lineHeight = 42.sp,
    )

}
