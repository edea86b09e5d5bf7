/*
 * Holds observable state for a single alert: show stores the content, dismiss callback and
 * back-press flag before setting isShowing, and hide runs the callback and then clears them. The
 * fields use Compose state with private setters, so composables reading them recompose on change,
 * and only these two methods write them.
 */
package com.zalrivo.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class AppAlertState(
    initialIsShow: Boolean,
    initialHideOnBackClick: Boolean = true,
    initialContent: @Composable (() -> Unit)?,
    initialOnDismiss: (() -> Unit)? = null
) {
    var hideOnBackClick by mutableStateOf(initialHideOnBackClick)
        private set

    var isShowing by mutableStateOf(initialIsShow)
        private set

    var content: @Composable (() -> Unit)? by mutableStateOf(initialContent)
        private set

    var onDismiss: (() -> Unit)? by mutableStateOf(initialOnDismiss)
        private set

    fun show(
        content: @Composable (() -> Unit),
        onDismiss: (() -> Unit)? = null,
        hideOnBackClick: Boolean = true
    ) {
        this.content = content
        this.onDismiss = onDismiss
        this.hideOnBackClick = hideOnBackClick
        isShowing = true
    }

    fun hide() {
        // Runs before clearing, and since onDismiss is then set to null, a repeated hide does not
        // call it twice.
        onDismiss?.invoke()

        content = null
        onDismiss = null
        isShowing = false
    }
}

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
