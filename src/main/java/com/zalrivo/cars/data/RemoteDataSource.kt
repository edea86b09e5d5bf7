/*
 * Declares suspend calls that return raw response objects or send request bodies. Every call
 * except getApplicationData takes the target url from the caller, plus a params map that defaults
 * to empty. The post and postWithoutReturnQuery calls return Unit, so a failure can reach the
 * caller only as a thrown exception.
 */
package com.zalrivo.cars.data

import com.zalrivo.cars.data.requests.FeedbackRequest
import com.zalrivo.cars.data.requests.NotWorkRequest
import com.zalrivo.cars.data.responses.AllCategoriesResponse
import com.zalrivo.cars.data.responses.ApplicationResponse
import com.zalrivo.cars.data.responses.CategoryGameResponse
import com.zalrivo.cars.data.responses.CategoryGamesPageResponse
import com.zalrivo.cars.data.responses.CategoryResponse
import com.zalrivo.cars.data.responses.FavoriteGamesResponse
import com.zalrivo.cars.data.responses.GameDetailsResponse

interface RemoteDataSource {


    /**
     * The only call with no url or params, so the implementation alone decides its target.
     */
    suspend fun getApplicationData(): ApplicationResponse
    /**
     * Sends a NotWorkRequest body to url; postFeedback works the same way with a FeedbackRequest.
     */
    suspend fun postGameReport(
        url: String,
        request: NotWorkRequest,
        params: Map<String, String> = mapOf()
    )

    suspend fun postFeedback(
        url: String,
        request: FeedbackRequest,
        params: Map<String, String> = mapOf()
    )

    suspend fun getAllCategoriesQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): AllCategoriesResponse

    suspend fun getGameDetailsQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): GameDetailsResponse

    suspend fun getCategoryQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): CategoryResponse

    suspend fun getCategoryGamesPageQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): CategoryGamesPageResponse

    suspend fun getCategoryGameQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): CategoryGameResponse

    suspend fun getFavoriteGamesQuery(
        url: String,
        params: Map<String, String> = mapOf()
    ): FavoriteGamesResponse

    /**
     * Sends a call to url with params and gives back nothing.
     */
    suspend fun postWithoutReturnQuery(url: String, params: Map<String, String> = mapOf())
}
