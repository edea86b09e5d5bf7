/*
 * Declares the app's data operations in terms of domain Business types. Most methods take a link
 * that names their target; loadApplicationData, getMainCategories and rateGame take none.
 */
package com.zalrivo.cars.data

import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.domain.CategoryBusiness
import com.zalrivo.cars.domain.CategoryGameBusiness
import com.zalrivo.cars.domain.CategoryGamesPageBusiness
import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.objects.GameGroup

interface Repository {

    suspend fun sendNotWork(link: String, message: String)
    /**
     * The argument order is the reverse of sendNotWork: text first, then link.
     */
    suspend fun sendFeedback(feedbackText: String, link: String)

    suspend fun getAllCategories(link: String): List<CategoryBusiness>

    suspend fun loadGameDetails(link: String): GameDetailsBusiness

    /**
     * Has the same parameters and return type as CategoryGamesPaginator's onRequest callback.
     */
    suspend fun getCategoryGames(
        link: String,
        group: GameGroup
    ): CategoryGamesPageBusiness

    suspend fun getFavoriteGames(link: String): List<CategoryGameBusiness>

    suspend fun gameInstalled(link: String)

    suspend fun loadApplicationData(): ApplicationDataBusiness

    suspend fun likeGame(link: String)

    suspend fun getMainCategories(): List<CategoryBusiness>

    /**
     * The rate is a plain Int; this signature sets no range.
     */
    suspend fun rateGame(rate: Int)
}
