/*
 * Adapts the remote data source to the Repository contract. Each method forwards a caller-supplied
 * link or payload to one remote call, then maps the network result to domain objects with
 * toBusiness. The only state is the lazily resolved locale flag, which is passed into the
 * application-data mapping.
 */
package com.zalrivo.cars.data

import com.zalrivo.cars.data.requests.FeedbackRequest
import com.zalrivo.cars.data.requests.NotWorkRequest
import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.CategoryGamesPageBusiness
import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.domain.toBusiness
import com.zalrivo.cars.objects.GameGroup
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
) : Repository {

    /**
     * Evaluated once on first use, so a later locale change is not reflected for the rest of this
     * instance's life.
     */
    private val isRusLocale by lazy { Locale.getDefault().language == "ru" }

    override suspend fun loadApplicationData(): ApplicationDataBusiness =
        remoteDataSource.getApplicationData().toBusiness(isRusLocale)

    override suspend fun loadGameDetails(
        link: String,
    ): GameDetailsBusiness = remoteDataSource.getGameDetailsQuery(link).toBusiness()

    override suspend fun sendFeedback(feedbackText: String, link: String) {
        remoteDataSource.postFeedback(link, FeedbackRequest(text = feedbackText))
    }

    override suspend fun getFavoriteGames(link: String): List<CategoryGameBusiness> {
        // Keeps only the nested game of each item; an empty items list yields an empty result.
        return remoteDataSource.getFavoriteGamesQuery(link).items.map { it.game.toBusiness() }
    }

    override suspend fun getMainCategories(): List<CategoryBusiness> {
        return emptyList()
    }

    override suspend fun getCategoryGames(
        link: String,
        group: GameGroup,
    ): CategoryGamesPageBusiness {
        // Unlike the other methods, this one moves both the request and the mapping onto the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            // The group's filterParam is sent under the orderBy key, so the result is a one-entry
            // map.
            val params = mapOf(ORDER_BY_PARAM to group.filterParam)
            remoteDataSource.getCategoryGamesPageQuery(link, params).toBusiness()
        }
    }

    override suspend fun getAllCategories(link: String): List<CategoryBusiness> {
        return remoteDataSource.getAllCategoriesQuery(link).categories.map { it.toBusiness() }
    }

    override suspend fun likeGame(link: String) {
        // This and gameInstalled issue the same bodiless post, so the link alone decides the
        // action.
        remoteDataSource.postWithoutReturnQuery(link)
    }

    override suspend fun rateGame(rate: Int) {
    }

    override suspend fun sendNotWork(link: String, message: String) {
        remoteDataSource.postGameReport(link, NotWorkRequest(message, "v1.12"))
    }

    override suspend fun gameInstalled(link: String) {
        remoteDataSource.postWithoutReturnQuery(link)
    }

    companion object {
        private const val ORDER_BY_PARAM = "orderBy"
    }
}
