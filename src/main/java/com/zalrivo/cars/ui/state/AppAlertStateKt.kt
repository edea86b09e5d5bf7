package com.zalrivo.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * remember keeps the first values only; later changes to these arguments are ignored until the
 * call leaves composition.
 */
@Composable
fun rememberAppAlertState(
    initialIsShow: Boolean = false,
    initialHideOnBackClick: Boolean = true,
    initialContent: (@Composable () -> Unit)? = null,
    initialOnDismiss: (() -> Unit)? = null
) = remember {
    AppAlertState(
        initialIsShow = initialIsShow,
        initialHideOnBackClick = initialHideOnBackClick,
        initialContent = initialContent,
        initialOnDismiss = initialOnDismiss
    )
}
