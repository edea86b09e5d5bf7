/*
 * Holds observable state for the app top bar: visibility, splash mode, title, back button, right
 * icon or custom content, an alert effect and a cancel button, each with its click callback.
 * Screens call setup to configure the bar for their content and resetTopBar to clear it while
 * choosing visibility, back button and splash mode. Every field is Compose state with a private
 * setter, so only these two methods change it and composables reading it recompose.
 */
package com.zalrivo.cars.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class AppTopBarState(
    initialIsVisible: Boolean,
    initialIsSplash: Boolean,
    initialTitle: String?,
    initialIsShowBack: Boolean,
    initialRightIconRes: Int?,
    initialOnBackClick: (() -> Unit)?,
    initialRightContent: @Composable (() -> Unit)?,
    initialOnRightIconClick: (() -> Unit)?,
    initialIsHasAlertEffect: Boolean,
    initialOnAlertEffectClick: (() -> Unit)?
) {
    var isVisible by mutableStateOf(initialIsVisible)
        private set

    var isSplash by mutableStateOf(initialIsSplash)
        private set

    var title by mutableStateOf(initialTitle)
        private set

    var isShowBack by mutableStateOf(initialIsShowBack)
        private set

    var rightIconRes by mutableStateOf(initialRightIconRes)
        private set

    var rightContent: @Composable (() -> Unit)? by mutableStateOf(initialRightContent)
        private set

    var onRightIconClick: (() -> Unit)? by mutableStateOf(initialOnRightIconClick)
        private set

    var onBackClick: (() -> Unit)? by mutableStateOf(initialOnBackClick)
        private set

    var isHasAlertEffect: Boolean by mutableStateOf(initialIsHasAlertEffect)
        private set

    var onAlertEffectClick: (() -> Unit)? by mutableStateOf(initialOnAlertEffectClick)
        private set

    /**
     * This is not a constructor parameter, so it starts hidden with no callback until setup sets
     * it.
     */
    var isCancelButtonVisible: Boolean by mutableStateOf(false)
        private set

    var onCancelButtonClicked: (() -> Unit)? by mutableStateOf(null)
        private set

    /**
     * Every argument except isShowBack overwrites its field, so omitted ones reset to null or
     * false; for example, setup(title = "Cars") clears any right icon set earlier. Visibility and
     * splash mode are left untouched.
     */
    fun setup(
        title: String? = null,
        isShowBack: Boolean? = null,
        rightIconRes: Int? = null,
        onRightIconClick: (() -> Unit)? = null,
        rightContent: (@Composable () -> Unit)? = null,
        onBackClick: (() -> Unit)? = null,
        isHasAlertEffect: Boolean = false,
        onAlertEffectClick: (() -> Unit)? = null,
        isCancelButtonVisible: Boolean = false,
        onCancelButtonClicked: (() -> Unit)? = null
    ) {
        this.title = title
        // Null keeps the current value, so after resetTopBar(isShowBack = false), a setup without
        // isShowBack leaves the back button hidden.
        this.isShowBack = isShowBack ?: this.isShowBack
        this.isHasAlertEffect = isHasAlertEffect
        this.onAlertEffectClick = onAlertEffectClick
        this.rightIconRes = rightIconRes
        this.onRightIconClick = onRightIconClick
        this.onBackClick = onBackClick
        this.rightContent = rightContent
        this.isCancelButtonVisible = isCancelButtonVisible
        this.onCancelButtonClicked = onCancelButtonClicked
    }

    /**
     * Clears the title, right icon and content, back callback and cancel button, but leaves
     * isHasAlertEffect and onAlertEffectClick as they were.
     */
    fun resetTopBar(
        isVisible : Boolean,
        isShowBack: Boolean,
        isSplash: Boolean,
    ) {
        this.isVisible = isVisible
        this.isSplash = isSplash

        this.isShowBack = isShowBack
        this.title = null
        this.rightIconRes = null
        this.onRightIconClick = null
        this.onBackClick = null
        this.rightContent = null
        this.isCancelButtonVisible = false
        this.onCancelButtonClicked = null
    }
}

/**
 * remember keeps the first instance, so later argument values are ignored; the cancel button
 * cannot be set here and always starts hidden.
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
