/*
 * Declares how Koin builds each screen's ViewModel. Services come from other modules through
 * get(), and screen-supplied values through params. Indexed access such as params[0] takes values
 * strictly by position, so swapping two values at a call site swaps the constructor arguments they
 * fill.
 */
package com.zalrivo.cars.di

import com.zalrivo.cars.ui.screens.categories.CategoriesViewModel
import com.zalrivo.cars.ui.screens.categories.allCategories.AllCategoriesViewModel
import com.zalrivo.cars.ui.screens.categories.categoryGames.CategoryGamesViewModel
import com.zalrivo.cars.ui.screens.favorite.FavoriteViewModel
import com.zalrivo.cars.ui.screens.feedback.FeedbackViewModel
import com.zalrivo.cars.ui.screens.gameDetails.GameViewModel
import com.zalrivo.cars.ui.screens.gameDetails.downloads.DownloadViewModel
import com.zalrivo.cars.ui.screens.gameDetails.downloads.gameLoaded.GameLoadedViewModel
import com.zalrivo.cars.ui.screens.splash.SplashViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Values a screen passes with parametersOf arrive in the order given there.
 */
object ViewModelsModule {
    val viewModelsModule = module {
        viewModel { SplashViewModel(get(), get()) }
        viewModel { params -> CategoriesViewModel(get(), params.get()) }
        // For example, parametersOf(a, b) makes a the third and b the fourth constructor argument,
        // after the two injected ones.
        viewModel { params -> CategoryGamesViewModel(get(), get(), params[0], params[1]) }
        viewModel { AllCategoriesViewModel(get()) }
        viewModel { params -> GameViewModel(get(), get(), params.get(), get()) }
        // Here the two passed values fill the first two constructor parameters, ahead of the two
        // injected ones.
        viewModel { params -> DownloadViewModel(params[0], params[1], get(), get()) }
        viewModel { GameLoadedViewModel(get()) }
        viewModel { FavoriteViewModel(get(), get()) }
        viewModel { FeedbackViewModel(get()) }
    }
}
