/*
 * Draws a row of tabs, one per game group, for use as a sticky header in a lazy list. The selected
 * group is read from the screen state and gets the main colour with white text, while the other
 * tabs are white with black text. Tapping a different group scrolls the list to its first item in
 * the given coroutine scope and only then reports the new group through the callback.
 */
package com.zalrivo.cars.ui.screens.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.ui.screens.categories.state.ScreenState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GroupsStickyHeader(
    private val groups: Array<GameGroup>,
    private val screenState: ScreenState,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val onGroupChange: (GameGroup) -> Unit
) {

    @Composable
    operator fun invoke(currentScope: LazyItemScope) = with(currentScope) {
        // Horizontal padding comes before the background, so the black fill stops short of the
        // side insets, while the top and bottom padding sit inside the fill.
        Row(
            modifier = Modifier
                .padding(horizontal = AppPaddings.mainContentPadding)
                .background(AppColors.black)
                .fillMaxWidth()
                .padding(top = AppPaddings.spacing12, bottom = AppPaddings.spacing4),
            horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing4),
            verticalAlignment = Alignment.Top,
        ) {
            // Each group gets one equally weighted tab, so with two groups each tab takes half the
            // row width.
            groups.forEach {
                // The selected tab is found by equality with the screen state's group, and that
                // one test picks both the box colour and the text colour; a title too long for one
                // line ends in an ellipsis.
                Text(
                    text = stringResource(it.titleRes),
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // Scroll back to the top before switching to another group
                            if (screenState.selectedGroup != it) {
                                // scrollToItem suspends, so onGroupChange runs only once the list
                                // is back at item 0; tapping the group that is already selected
                                // does nothing.
                                coroutineScope.launch {
                                    listState.scrollToItem(0)
                                    onGroupChange(it)
                                }
                            }
                        }
                        .fillMaxWidth()
                        .box(
                            if (screenState.selectedGroup == it) AppColors.main else AppColors.white,
                            AppShapes.defaultShape4
                        )
                        .padding(horizontal = AppPaddings.spacing4, vertical = AppPaddings.spacing8),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTypography.regular14.copy(color = if (screenState.selectedGroup == it) AppColors.white else AppColors.black)
                )
            }
        }
    }
}
