/*
 * Declares the Retrofit calls as suspend functions. Only appMain has a fixed relative path. Every
 * other call takes its path at call time through @Url. Each call sends defaultParams plus an
 * optional params map as query parameters. Both maps are marked encoded, so their keys and values
 * go into the URL exactly as given. Callers must percent-encode characters such as spaces or "&"
 * themselves. A key present in both maps is appended twice rather than replaced. The GET calls map
 * their bodies to the named response types, and the POST calls declare no return value.
 */
package com.zalrivo.cars.data.network

import com.zalrivo.cars.data.requests.FeedbackRequest
import com.zalrivo.cars.data.requests.NotWorkRequest
import com.zalrivo.cars.data.responses.AllCategoriesResponse
import com.zalrivo.cars.data.responses.ApplicationResponse
import com.zalrivo.cars.data.responses.CategoryGameResponse
import com.zalrivo.cars.data.responses.CategoryGamesPageResponse
import com.zalrivo.cars.data.responses.CategoryResponse
import com.zalrivo.cars.data.responses.FavoriteGamesResponse
import com.zalrivo.cars.data.responses.GameDetailsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RestApi {

    @GET("application/main")
    suspend fun appMain(
        @QueryMap(encoded = true) defaultParams: Map<String, String>
    ): ApplicationResponse

    @GET
    suspend fun getCategoryQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): CategoryResponse

    @GET
    suspend fun getCategoryGameQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): CategoryGameResponse

    @GET
    suspend fun getCategoryGamesPageQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): CategoryGamesPageResponse

    @GET
    suspend fun getAllCategoriesQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): AllCategoriesResponse

    /**
     * This call sends no request body, so all of its data travels in the two query maps.
     */
    @POST
    suspend fun postQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    )

    @GET
    suspend fun getFavoriteGamesQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): FavoriteGamesResponse

    @GET
    suspend fun getGameDetailsQuery(
        @Url url: String,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    ): GameDetailsResponse

    /**
     * FeedbackRequest is serialized as the request body, while both query maps are still added to
     * the URL.
     */
    @POST
    suspend fun postFeedbackQuery(
        @Url url: String,
        @Body request: FeedbackRequest,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    )

    /**
     * This call has the same shape as postFeedbackQuery, with a NotWorkRequest body in place of
     * feedback.
     */
    @POST
    suspend fun postGameReportQuery(
        @Url url: String,
        @Body request: NotWorkRequest,
        @QueryMap(encoded = true) defaultParams: Map<String, String>,
        @QueryMap(encoded = true) params: Map<String, String> = emptyMap()
    )
}
