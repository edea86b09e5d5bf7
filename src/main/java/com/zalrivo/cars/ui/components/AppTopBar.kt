/*
 * Renders the 56dp top bar from an AppTopBarState and leaves out each element whose flag or value
 * is unset. Every element and callback is read from state. The NavHostController is used only as
 * the fallback for the back button.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.state.AppTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box
import com.zalrivo.cars.utils.noRippleEffectClickable

/**
 * Draws what state holds: nothing while hidden, an empty black bar in splash mode, otherwise the
 * back button, title, alert marker, cancel button and the right icon or content.
 */
@Composable
fun AppTopBar(state: AppTopBarState, navController: NavHostController) {
    // Returning early emits nothing, so a hidden bar takes no height at all rather than leaving a
    // blank row.
    if (!state.isVisible) return

    // In splash mode the row keeps its height and padding but turns black. The check below then
    // leaves it with no children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (state.isSplash) AppColors.black else AppColors.white)
            .height(56.dp)
            .padding(horizontal = AppPaddings.spacing4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!state.isSplash) {
            if (state.isShowBack) {
                // Without a screen's own back action the bar just pops the back stack.
                IconButton(onClick = { state.onBackClick?.invoke() ?: navController.popBackStack() }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = AppColors.black
                    )
                }
            }
            // Weight 1f gives the title all width the fixed-size items leave, which pushes the
            // marker, cancel and right items to the end. A long title is cut to one line with an
            // ellipsis, and a null title shows as empty.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = AppPaddings.spacing12),
                text = state.title ?: "",
                style = AppTypography.semiBold16.copy(
                    color = AppColors.black
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The clickable comes before the padding, so the touch area is 8 + 2 × 8 = 24dp square
            // around an 8dp red dot.
            if (state.isHasAlertEffect) {
                Box(
                    modifier = Modifier
                        .noRippleEffectClickable(state.onAlertEffectClick)
                        .padding(AppPaddings.spacing8)
                        .size(AppPaddings.spacing8)
                        .box(AppColors.red, CircleShape)
                )
            }
            if (state.isCancelButtonVisible) {
                // A null cancel callback leaves the button shown but doing nothing.
                TextButton(onClick = { state.onCancelButtonClicked?.invoke() }) {
                    Text(
                        text = stringResource(R.string.action_cancel),
                        style = AppTypography.semiBold14.copy(
                            color = AppColors.red
                        )
                    )
                }
            }
            // The right slot shows either the icon or rightContent, never both. The icon wins when
            // both are set, and a null onRightIconClick makes the icon inert.
            val rightIconRes = state.rightIconRes
            if (rightIconRes != null) {
                IconButton(onClick = { state.onRightIconClick?.invoke() }) {
                    Icon(
                        painter = painterResource(rightIconRes),
                        contentDescription = null,
                        tint = AppColors.black
                    )
                }
            } else {
                state.rightContent?.invoke()
            }
        }
    }
}
