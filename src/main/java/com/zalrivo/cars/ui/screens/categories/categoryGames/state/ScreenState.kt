package com.zalrivo.cars.ui.screens.categories.categoryGames.state

import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameType

/**
 * Category games screen state; loadedGames holds every loaded game, gamesFiltered those of the
 * selected type.
 */
data class ScreenState(
    val state: State = State.Loading,
    val selectedCategory: CategoryBusiness? = null,
    val selectedGroup: GameGroup = GameGroup.BEST,
    val selectedType: GameType = GameType.ALL,
    val gamesFiltered: List<CategoryGameBusiness> = emptyList(),
    val loadedGames: List<CategoryGameBusiness> = emptyList(),
    val isLoading: Boolean = false,
    val nativeAd: Any? = null
)
