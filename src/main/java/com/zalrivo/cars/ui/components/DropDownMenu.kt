/*
 * Generic dropdown that displays any element type through the elementName callback and returns the
 * picked element itself. Only the open or closed flag is kept here. The caller owns the selection
 * and must pass the new selectedElement back in for the label to change.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

/**
 * Shows icon and the selected element's name; a click opens the list of elements, and picking one
 * closes it and passes the element to onElementClicked.
 */
@Composable
fun <T> DropDownMenu(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    selectedElement: T?,
    elements: List<T>,
    elementName: (T) -> String,
    onElementClicked: (T) -> Unit
) {
    // Remembered at this call site, so it survives recomposition but starts closed again if the
    // menu leaves composition.
    var isExpanded by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier.clickable { isExpanded = true },
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()
            // With a null selection only the icon is shown. The label is white text.
            selectedElement?.let {
                Text(
                    modifier = Modifier.padding(start = AppPaddings.spacing4),
                    text = elementName(it),
                    style = AppTypography.medium13.copy(
                        color = AppColors.white
                    )
                )
            }
        }
        // The menu anchors to the enclosing Box, so it opens at the trigger row. Tapping outside
        // only closes it and selects nothing.
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false }
        ) {
            elements.forEach { element ->
                DropdownMenuItem(
                    text = { Text(text = elementName(element), style = AppTypography.regular14) },
                    onClick = {
                        isExpanded = false
                        onElementClicked(element)
                    }
                )
            }
        }
    }
}
