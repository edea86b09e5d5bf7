/*
 * Provides one OkHttpClient carrying a header interceptor and one Retrofit RestApi that reuses
 * that client through get(), with JSON bodies turned into objects by Gson.
 */
package com.zalrivo.cars.di

import com.zalrivo.cars.data.network.Constants
import com.zalrivo.cars.data.network.RequiredHeadersInterceptor
import com.zalrivo.cars.data.network.RestApi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    /**
     * The Java system property that, when set, replaces Constants.RETROFIT_BASE_URL.
     */
    const val BASE_URL_PROPERTY = "api.base.url"

    val networkModule = module {
        single {
            OkHttpClient.Builder()
                .addInterceptor(RequiredHeadersInterceptor(androidContext()))
                .build()
        }
        // The base URL is read once, when this single is first created, so the property must be
        // set before anything first resolves RestApi. Retrofit rejects a base URL whose path does
        // not end in a slash.
        single<RestApi> {
            Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: Constants.RETROFIT_BASE_URL)
                .client(get())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApi::class.java)
        }
    }
}
