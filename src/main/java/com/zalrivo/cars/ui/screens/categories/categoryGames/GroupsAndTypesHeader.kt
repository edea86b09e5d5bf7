/*
 * Builds a header for a lazy grid item with two parts: a black row of equal-width game group tabs,
 * and below it a right-aligned dropdown of game types. Both read the current selection from the
 * shared ScreenState and report user picks only through the callbacks passed in. The header keeps
 * no selection of its own and shows whatever ScreenState holds when it recomposes. Group titles
 * come from string resources, and type titles are resolved through the stored context.
 */
package com.zalrivo.cars.ui.screens.categories.categoryGames

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.zalrivo.cars.R

import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType
import com.zalrivo.cars.ui.components.DropDownMenu
import com.zalrivo.cars.ui.screens.categories.categoryGames.state.ScreenState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppShapes
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box

/**
 * A category games screen content builder
 *
 * @param[screenState] - screen state
 * @param[types] - game types
 * @param[onTypeSelect] - on game type select callback
 * @param[groups] - game groups
 * @param[onGroupChange] - on game group change callback
 * @param[context] - context used to resolve game type titles
 */
internal class GroupsAndTypesHeader(
    private val screenState: ScreenState,
    private val types: Array<GameType>,
    private val onTypeSelect: (GameType) -> Unit,
    private val groups: Array<GameGroup>,
    private val onGroupChange: (GameGroup) -> Unit,
    private val context: Context
) {

    /**
     * The composable function that builds the group tabs and the game type menu
     *
     * @param[scope] - lazy grid item scope
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // The column fills the full width so that the dropdown's End alignment below places it at
        // the right edge of the item.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each tab has a weight of 1f, so the groups share the row evenly after the spacing4
            // gaps. For example, three groups each get a third of the width left after two gaps.
            Row(
                modifier = Modifier
                    .background(AppColors.black)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppPaddings.spacing4),
                verticalAlignment = Alignment.Top
            ) {
                // Tabs appear in the same order as the groups array, one tab per element.
                groups.forEach {
                    // The selected tab is inverted, with a main-colour box and white text, while
                    // the others get a white box and black text. Clicking the tab that is already
                    // selected does not call onGroupChange. The click handler is applied before
                    // the box and padding, so the whole weighted cell responds to taps. Titles
                    // stay on one line and are ellipsized, so a long title cannot make the row
                    // taller.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { if (screenState.selectedGroup != it) onGroupChange(it) }
                            .fillMaxWidth()
                            .box(
                                color = if (screenState.selectedGroup == it)
                                    AppColors.main
                                else
                                    AppColors.white,
                                shape = AppShapes.defaultShape4
                            )
                            .padding(
                                horizontal = AppPaddings.spacing4,
                                vertical = AppPaddings.spacing8
                            ),
                        text = stringResource(id = it.titleRes),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTypography.regular14.copy(
                            color = if (screenState.selectedGroup == it)
                                AppColors.white
                            else
                                AppColors.black
                        )
                    )
                }
            }

            // Unlike the group tabs, onTypeSelect is passed straight through, so picking the type
            // that is already selected still invokes it. The types array is copied to a list each
            // time this recomposes, and item names are resolved through the stored context.
            DropDownMenu(
                modifier = Modifier
                    .padding(
                        top = AppPaddings.spacing12,
                        bottom = AppPaddings.spacing4
                    )
                    .align(alignment = Alignment.End),
                icon = { Icon(painterResource(R.drawable.ic_arrow_right), null, tint = AppColors.white) },
                selectedElement = screenState.selectedType,
                elements = types.toList(),
                elementName = { context.getString(it.titleRes) },
                onElementClicked = onTypeSelect
            )
        }
    }
}
