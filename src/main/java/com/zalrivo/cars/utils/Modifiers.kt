/*
 * Modifier extensions that apply the app theme's colors, shapes and paddings. They include a click
 * handler without ripple and per-index edge padding for cards laid out in rows.
 */
package com.zalrivo.cars.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes

fun Modifier.box(color: Color = AppColors.white, shape: Shape = AppShapes.defaultShape4): Modifier {
    // Clipping first keeps the background color inside the shape.
    return this.clip(shape).background(color)
}

fun Modifier.noRippleEffectClickable(onClick: (() -> Unit)? = null): Modifier {
    // A null indication removes the ripple, and a null onClick leaves the modifier unchanged and
    // not clickable.
    return if (onClick != null) this.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
        onClick = onClick
    ) else this
}

fun Modifier.defaultContentHorizontalPadding(): Modifier {
    return this.padding(horizontal = AppPaddings.mainContentPadding)
}

fun Modifier.defaultContentVerticalPadding16(): Modifier {
    return this.padding(vertical = AppPaddings.mainContentVerticalPadding16)
}

fun Modifier.defaultContentVerticalPadding20(): Modifier {
    return this.padding(vertical = AppPaddings.mainContentVerticalPadding20)
}

fun Modifier.defaultContentPadding(): Modifier {
    return this.padding(AppPaddings.mainContentPaddingValue)
}

/**
 * Indexes map to columns: three per row on tablets, two on phones.
 */
fun Modifier.paddingForSmallCardInList(isTablet: Boolean, index: Int): Modifier {
    return if (isTablet) {
        // Tablet example: indexes 0 and 3 pad the start, 2 and 5 pad the end, and 1 and 4 get no
        // padding.
        if (index % 3 == 0) {
            this.padding(start = AppPaddings.mainContentPadding)
        } else if (index % 3 == 2) {
            this.padding(end = AppPaddings.mainContentPadding)
        } else {
            this
        }
    } else {
        // Phone: even indexes pad the start and odd indexes pad the end, so 0 is padded at the
        // start and 1 at the end.
        if (index % 2 == 0) {
            this.padding(start = AppPaddings.mainContentPadding)
        } else {
            this.padding(end = AppPaddings.mainContentPadding)
        }
    }
}
