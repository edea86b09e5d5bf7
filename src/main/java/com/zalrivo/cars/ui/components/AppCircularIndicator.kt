package com.zalrivo.cars.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zalrivo.cars.ui.theme.AppColors

/**
 * Endless spinner in the app's main colour, sized by size on top of the caller's modifier.
 */
@Composable
fun AppCircularIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    strokeWidth: Dp = 3.dp
) {
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = AppColors.main,
        strokeWidth = strokeWidth
    )
}
