/*
 * Forwards each remote data request to RestApi, adding a shared set of default query parameters
 * and reporting HTTP failures. Every method strips the API base prefix from its absolute URL and
 * passes the rest as a relative path. It sends defaultQueryMap and the caller's params with it,
 * and runs the call through executeRequest. The default map is built once, on first use, from the
 * app package name, fixed build and version values, and a language code taken from the device
 * locale.
 */
package com.zalrivo.cars.data

import android.content.Context
import android.util.Log
import com.zalrivo.cars.data.network.RestApi
import com.zalrivo.cars.data.requests.FeedbackRequest
import com.zalrivo.cars.data.requests.NotWorkRequest
import com.zalrivo.cars.data.responses.AllCategoriesResponse
import com.zalrivo.cars.data.responses.ApplicationResponse
import com.zalrivo.cars.data.responses.CategoryGameResponse
import com.zalrivo.cars.data.responses.CategoryGamesPageResponse
import com.zalrivo.cars.data.responses.CategoryResponse
import com.zalrivo.cars.data.responses.FavoriteGamesResponse
import com.zalrivo.cars.data.responses.GameDetailsResponse
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import retrofit2.HttpException

class RemoteDataSourceImpl(
    private val restApi: RestApi,
    private val context: Context
) : RemoteDataSource {

    companion object {
        private const val PACKAGE_NAME_QUERY = "package_name"
        private const val BUILD_QUERY = "build"
        private const val VERSION_QUERY = "version"
        private const val LANGUAGE_QUERY = "language"
    }

    /**
     * Any locale whose language is not Russian falls back to English: "ru" stays "ru", while "de"
     * or "fr" become "en". The value is read again on each access.
     */
    private val lang: String
        get() = Locale.getDefault().language.takeIf { it == "ru" } ?: "en"

    /**
     * Built lazily on the first request, so it keeps the language set at that moment, and later
     * locale changes do not alter it. The context is needed only for the package name.
     */
    private val defaultQueryMap: Map<String, String> by lazy {
        mapOf(
            PACKAGE_NAME_QUERY to context.packageName,
            BUILD_QUERY to "2",
            VERSION_QUERY to "1.1.4",
            LANGUAGE_QUERY to lang
        )
    }

    // Logs and reports HTTP failures to AppMetrica, then rethrows them.
    private inline fun <T> executeRequest(fn: () -> T): T {
        // Because the function is inline, the lambda runs inside the calling suspend function, so
        // it may call RestApi's suspend methods. Every exception is rethrown unchanged. Only an
        // HttpException is first logged and sent to AppMetrica; other failures, such as I/O
        // errors, pass through without a report.
        try {
            return fn()
        } catch (e: Exception) {
            if (e is HttpException) {
                Log.e("HttpException", "$e\n${e.localizedMessage}")
                AppMetrica.reportError("HttpException", e)
            }
            throw e
        }
    }

    override suspend fun getApplicationData(): ApplicationResponse = executeRequest {
        restApi.appMain(defaultQueryMap)
    }

    override suspend fun getCategoryGameQuery(
        url: String,
        params: Map<String, String>
    ): CategoryGameResponse = executeRequest {
        restApi.getCategoryGameQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun getCategoryQuery(
        url: String,
        params: Map<String, String>
    ): CategoryResponse = executeRequest {
        restApi.getCategoryQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun getCategoryGamesPageQuery(
        url: String,
        params: Map<String, String>
    ): CategoryGamesPageResponse = executeRequest {
        restApi.getCategoryGamesPageQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun getGameDetailsQuery(
        url: String,
        params: Map<String, String>
    ): GameDetailsResponse = executeRequest {
        restApi.getGameDetailsQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun getAllCategoriesQuery(
        url: String,
        params: Map<String, String>
    ): AllCategoriesResponse = executeRequest {
        restApi.getAllCategoriesQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun getFavoriteGamesQuery(
        url: String,
        params: Map<String, String>
    ): FavoriteGamesResponse = executeRequest {
        restApi.getFavoriteGamesQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    override suspend fun postWithoutReturnQuery(url: String, params: Map<String, String>): Unit = executeRequest {
        restApi.postQuery(url.removePrefix("https://api.app.example/v2/"), defaultQueryMap, params)
    }

    /**
     * The request body is sent along with the same default and caller query maps, and the call
     * returns no response value.
     */
    override suspend fun postGameReport(url: String, request: NotWorkRequest, params: Map<String, String>): Unit = executeRequest {
        restApi.postGameReportQuery(url.removePrefix("https://api.app.example/v2/"), request, defaultQueryMap, params)
    }

    override suspend fun postFeedback(url: String, request: FeedbackRequest, params: Map<String, String>): Unit = executeRequest {
        restApi.postFeedbackQuery(url.removePrefix("https://api.app.example/v2/"), request, defaultQueryMap, params)
    }
}
