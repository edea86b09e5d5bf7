/*
 * Shows a full-size, centered column with a white connection-error title and a retry button
 * beneath it; the button only forwards taps to onRetryClick, so the caller decides what retrying
 * does.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

/**
 * The caller's modifier is applied first, and fillMaxSize and the horizontal padding are chained
 * after it.
 */
@Composable
fun ErrorScreenContent(
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                horizontal = AppPaddings.spacing36
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // fillMaxWidth together with TextAlign.Center centers each wrapped line within the padded
        // width.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.bad_connection_title),
            style = AppTypography.medium16.copy(
                color = AppColors.white
            ),
            textAlign = TextAlign.Center,
        )
        // The top padding is the only spacing between title and button.
        AppButton(
            text = stringResource(id = R.string.action_try_again),
            modifier = Modifier.padding(top = AppPaddings.spacing12),
            onClick = onRetryClick
        )
    }
}
