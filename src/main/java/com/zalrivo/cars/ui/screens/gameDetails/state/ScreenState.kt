/*
 * Models the game details screen as exactly one of three states: starting, error, or showing a
 * game with its like flag, download progress, report flag and ad data.
 */
package com.zalrivo.cars.ui.screens.gameDetails.state

import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.domain.YandexAlertNativeSettingsBusiness

/**
 * Sealed, so a when over these three cases needs no else branch.
 */
sealed class ScreenState {

    /**
     * Начальное состояние
     */
    object Initialize : ScreenState()

    /**
     * Ошибка получения информации об игре
     */
    object Error : ScreenState()

    /**
     * Игра готова к отображению
     */
    data class ShowGame(
        val alertNativeAd: Any? = null,
        val gameDetails: GameDetailsBusiness,
        val isGameLiked: Boolean = false,
        val loadProgress: Float = 0f,
        val loadedMBytes: Float = 0f,
        val alreadyReported: Boolean = false,
        val alertNativeSettings: YandexAlertNativeSettingsBusiness = YandexAlertNativeSettingsBusiness(),
    ) : ScreenState()
}
