/*
 * Draws the small game card at a given index of a lazy grid. It takes the game from items and
 * works out a neighbouring title from the screen state's similarGames. It then hands both to
 * GameCardSmall, together with index-based padding and a remembered click action that reports the
 * game to onGameClick.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.ui.components.GameCardSmall
import com.zalrivo.cars.ui.screens.gameDetails.state.ScreenState
import com.zalrivo.cars.utils.paddingForSmallCardInList

internal class IndexedGameCardItem(
    private val items: List<CategoryGameBusiness>,
    private val isTablet: Boolean,
    private val screenState: ScreenState.ShowGame,
    private val onGameClick: (CategoryGameBusiness) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, itemIndex: Int) {
        val game = items[itemIndex]
        // titleForEquals is the longer title among the other cards in the same group, taken from
        // similarGames.
        val titleForEquals = if (isTablet) {
            // On tablet, indices form rows of three by remainder: 0 looks at the next two cards, 1
            // at both sides, and 2 at the previous two; for example, index 4 has remainder 1 and
            // compares cards 3 and 5.
            when (itemIndex % 3) {
                0 -> {
                    val card1 = screenState.gameDetails.similarGames.getOrNull(itemIndex + 1)?.title
                    val card2 = screenState.gameDetails.similarGames.getOrNull(itemIndex + 2)?.title
                    // card2 is chosen only when it is non-null and strictly longer, so a tie or a
                    // missing card2 keeps card1, which may itself be null.
                    if (card2 != null && card2.length > (card1?.length ?: 0)) card2 else card1
                }
                1 -> {
                    val card1 = screenState.gameDetails.similarGames.getOrNull(itemIndex - 1)?.title
                    val card2 = screenState.gameDetails.similarGames.getOrNull(itemIndex + 1)?.title
                    if (card2 != null && card2.length > (card1?.length ?: 0)) card2 else card1
                }
                2 -> {
                    val card1 = screenState.gameDetails.similarGames.getOrNull(itemIndex - 1)?.title
                    val card2 = screenState.gameDetails.similarGames.getOrNull(itemIndex - 2)?.title
                    if (card2 != null && card2.length > (card1?.length ?: 0)) card2 else card1
                }
                else -> ""
            }
        } else {
            // On phone, cards pair up: even index 2 takes card 3's title and odd index 3 takes
            // card 2's; a missing partner gives null, which orEmpty turns into an empty string.
            if (itemIndex % 2 == 0) {
                screenState.gameDetails.similarGames.getOrNull(itemIndex + 1)?.title
            } else {
                screenState.gameDetails.similarGames.getOrNull(itemIndex - 1)?.title
            }
        }
        GameCardSmall(
            modifier = Modifier.paddingForSmallCardInList(isTablet, itemIndex),
            title = game.title,
            titleForEquals = titleForEquals.orEmpty(),
            imageUrl = game.links.logoUrl,
            likeAmount = game.likeAmount,
            downloadsCount = game.installAmount,
            isTablet = isTablet,
            onClick = remember(onGameClick, game) {
                // remember keyed on onGameClick and game keeps the same GameClickAction instance
                // across recompositions until either key changes.
                GameClickAction(onGameClick, game)
            })
    }
}
