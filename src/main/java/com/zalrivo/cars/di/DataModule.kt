/*
 * Registers the data layer in Koin as lazy singletons: one remote data source built with the
 * Android context, and one repository built on it.
 */
package com.zalrivo.cars.di

import com.zalrivo.cars.data.RemoteDataSource
import com.zalrivo.cars.data.RemoteDataSourceImpl
import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.data.RepositoryImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object DataModule {
    val dataModule = module {
        single<RemoteDataSource> { RemoteDataSourceImpl(get(), androidContext()) }
        single<Repository> { RepositoryImpl(get()) }
    }
}
