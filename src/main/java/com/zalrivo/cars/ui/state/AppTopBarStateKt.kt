package com.zalrivo.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Built once per composition via remember; later argument changes have no effect, so use setup or
 * resetTopBar instead.
 */
@Composable
fun rememberAppTopBarState(
    isVisible: Boolean = false,
    isSplash: Boolean = false,
    title: String? = null,
    isShowBack: Boolean = true,
    rightIconRes: Int? = null,
    onRightIconClick: (() -> Unit)? = null,
    rightContent: (@Composable () -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    isHasAlertEffect: Boolean = false,
    onAlertEffectClick: (() -> Unit)? = null
) = remember {
    AppTopBarState(
        initialIsVisible = isVisible,
        initialIsSplash = isSplash,
        initialTitle = title,
        initialIsShowBack = isShowBack,
        initialRightIconRes = rightIconRes,
        initialRightContent = rightContent,
        initialOnRightIconClick = onRightIconClick,
        initialOnBackClick = onBackClick,
        initialIsHasAlertEffect = isHasAlertEffect,
        initialOnAlertEffectClick = onAlertEffectClick
    )
}
