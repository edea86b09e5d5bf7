/*
 * Runs app-wide startup in a fixed order: it forces the light theme, gives WebView its own data
 * directory in secondary processes, activates AppMetrica, and then starts one ad SDK chosen by
 * device language. Both SDK callbacks mark AdManager as initialized and load all ads. Koin starts
 * last, and AdManager is fetched from Koin only when a callback first reads it, so Koin must
 * already be running by then.
 */
package com.zalrivo.cars

import android.app.Application
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.applovin.sdk.AppLovinSdk
import com.yandex.mobile.ads.common.MobileAds
import com.zalrivo.cars.di.DataModule
import com.zalrivo.cars.di.ManagersModule
import com.zalrivo.cars.di.NetworkModule
import com.zalrivo.cars.di.ViewModelsModule
import com.zalrivo.cars.managers.AdManager
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import java.util.Locale
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin

class App : Application() {
    /**
     * SYNCHRONIZED lazy so that the two SDK callbacks can read this from any thread and still
     * share one lookup.
     */
    @OptIn(KoinInternalApi::class)
    private val adManager: AdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AdManager::class, null, null)
    }

    override fun onCreate() {
        // Called before super.onCreate so that every activity created later starts in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate()

        val lang = Locale.getDefault().language

        // Below API P the name stays empty, and the suffix step below is skipped.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            ""
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later, processes of one app may not share a WebView data directory, so any
            // process whose name differs from the package gets its own suffix.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        val config = AppMetricaConfig.newConfigBuilder(YA_METRICS_API_KEY)
            .withLogs()
            .build()

        // Initialize the AppMetrica SDK
        AppMetrica.activate(this, config)

        // Enabling the tracking of lifecycle events for all your activities
        AppMetrica.enableActivityAutoTracking(this);

        // A device locale of "ru" uses Yandex Mobile Ads; any other language, for example "en",
        // uses AppLovin.
        if (lang == "ru") {
            MobileAds.initialize(this) {
                adManager.isAdsInitialized = true
                adManager.loadAllAds()
            }
        } else {
            // The mediation provider is set before initializeSdk.
            AppLovinSdk.getInstance(this).setMediationProvider("max")
            AppLovinSdk.getInstance(this).initializeSdk { configuration ->
                adManager.isAdsInitialized = true
                adManager.loadAllAds()
            }
        }



        startKoin {

            // declare used Android context
            androidContext(this@App)
            // declare modules
            modules(
                ViewModelsModule.viewModelsModule,
                DataModule.dataModule,
                NetworkModule.networkModule,
                ManagersModule.managersModule,
            )
        }
    }

    private companion object {
        // AppMetrica
        @Deprecated("")
        const val YA_METRICS_API_KEY = "YOUR_APPMETRICA_API_KEY"

    }
}

/**
 * Top-level constant holding the device-type value for tablets.
 */
const val TABLET_DEVICE_TYPE="tablet"
