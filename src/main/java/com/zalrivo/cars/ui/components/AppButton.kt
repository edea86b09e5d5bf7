/*
 * Draws a Material 3 button whose content is a full-width row of an optional leading icon, a text
 * label and an optional trailing icon, styled from the app theme by default. Icons are given as
 * drawable resource ids, and a null id drops both the icon and its spacer. isFillIcons decides
 * whether the label stretches to push the icons to the edges or keeps its text size and is placed
 * by horizontalArrangement.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography

@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    text: String,
    buttonColor: Color = AppColors.main,
    textStyle: TextStyle = AppTypography.semiBold16.copy(
        color = AppColors.white
    ),
    shape: Shape = AppShapes.defaultShape4,
    contentPadding: PaddingValues = PaddingValues(AppPaddings.spacing16),

    leadingIconRes: Int? = null,
    leadingIconColor: Color = AppColors.white,

    trailingIconRes: Int? = null,
    trailingIconColor: Color = AppColors.white,

    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,

    textAlign: TextAlign = TextAlign.Center,
    isFillIcons: Boolean = false,

    onClick: () -> Unit
) {
    // Only the container color is overridden here, so the label's color comes from textStyle; a
    // custom textStyle with no color falls back to the button's default content color.
    Button(
        modifier = modifier,
        shape = shape,
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor
        ),
        contentPadding = contentPadding
    ) {
        // The row fills the button's content width, so horizontalArrangement places items across
        // that whole width rather than just their combined size.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = horizontalArrangement,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Icons have no content description, so accessibility services announce only the
            // label.
            leadingIconRes?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    tint = leadingIconColor
                )
                Spacer(modifier = Modifier.width(AppPaddings.spacing8))
            }

            // With isFillIcons false, weight(1f, false) caps the label at the width left after the
            // icons but lets it shrink to its text, so the arrangement can center the group. With
            // true, the label takes all remaining width, the icons sit at the row's ends, and
            // textAlign positions the text within that span.
            Text(
                textAlign = textAlign,
                text = text,
                style = textStyle,
                modifier = Modifier
                    .weight(1f, isFillIcons)
                    .then(
                        if (isFillIcons) Modifier.fillMaxWidth() else Modifier
                    )
            )

            // The spacer comes before the trailing icon, mirroring the leading side, so a missing
            // icon leaves no stray gap.
            trailingIconRes?.let {
                Spacer(modifier = Modifier.width(AppPaddings.spacing8))
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    tint = trailingIconColor
                )
            }
        }
    }
}
