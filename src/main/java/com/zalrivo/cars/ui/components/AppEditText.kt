/*
 * Wraps BasicTextField in the box modifier with a black regular-14 text style, and draws a gray
 * placeholder through its decoration box.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box

/**
 * Multi-line text field on a white box; the placeholder shows while value is empty.
 */
@Composable
fun AppEditText(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    onValueChange: (String) -> Unit
) {
    BasicTextField(
        modifier = modifier.box(),
        value = value,
        onValueChange = onValueChange,
        textStyle = AppTypography.regular14.copy(
            color = AppColors.black
        ),
        decorationBox = { innerTextField ->
            Box(modifier = Modifier.padding(AppPaddings.spacing12)) {
                // The hint is placed before innerTextField in the same padded Box, so the field is
                // drawn over it at the same corner. The hint disappears as soon as the caller
                // passes a value with at least one character.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        style = AppTypography.regular14.copy(
                            color = AppColors.gray
                        )
                    )
                }
                innerTextField()
            }
        }
    )
}
