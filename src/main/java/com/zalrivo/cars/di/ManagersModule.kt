/*
 * Registers the ad and shared-preferences managers in Koin as singletons, each created once on
 * first request and given the Android context Koin was started with.
 */
package com.zalrivo.cars.di

import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.managers.AdManagerImpl
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.managers.SharedPrefsManagerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object ManagersModule {
    val managersModule = module {
        single<AdManager> { AdManagerImpl(androidContext()) }
        single<SharedPrefsManager> { SharedPrefsManagerImpl(androidContext()) }
    }
}
