/*
 * Loads the full category list into a StateFlow of ScreenState that the screen observes.
 */
package com.zalrivo.cars.ui.screens.categories.allCategories

import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.categories.allCategories.state.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AllCategoriesViewModel(
    private val repository: Repository
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(ScreenState())
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    /**
     * Loads every category with its games from the link given in the application data.
     */
    fun loadAllCategories(link: String, isTablet: Boolean) {
        // Runs on Main with the default no-op onError, and the fetch itself moves to IO through
        // withIo. If the request fails, the update is skipped and the previous categories stay.
        launchOnMain {
            val categories = withIo { repository.getAllCategories(link) }
            mutableState.update { it.copy(categories = categories) }
        }
    }
}
