package com.zalrivo.cars.data

import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.CategoryGamesPageBusiness
import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.objects.GameGroup

/**
 * Returns business objects built from RemoteDataSource responses; links passed in are partial and
 * joined to a base inside.
 */
interface Repository {

    suspend fun sendNotWork(firstLink: String, secondLink: String)
    suspend fun sendFeedback(feedback: String, url: String)

    suspend fun getAllCategories(additionalCategoriesLink: String): List<CategoryBusiness>

    suspend fun loadGameDetails(link: String): GameDetailsBusiness

    /**
     * Fetches one page for the given group; CategoryGamesPaginator supplies link as the next page
     * key.
     */
    suspend fun getCategoryGames(
        link: String,
        gameGroup: GameGroup
    ): CategoryGamesPageBusiness

    suspend fun getFavoriteGames(additionalUrl: String): List<CategoryGameBusiness>

    suspend fun gameInstalled(additionalCategoryGameLink: String)

    suspend fun loadApplicationData(): ApplicationDataBusiness

    suspend fun likeGame(additionalCategoryGameLineLink: String)

    suspend fun getMainCategories(): List<CategoryBusiness>

    /**
     * Takes only the rate value; which game or app it belongs to is decided inside the
     * implementation.
     */
    suspend fun rateGame(rate: Int)
}
