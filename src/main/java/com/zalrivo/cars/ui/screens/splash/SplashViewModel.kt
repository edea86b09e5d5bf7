/*
 * Runs the splash screen's startup: it loads the application config off the main thread,
 * configures ads from it, then emits ShowNext with the config, or Error after failed attempts. A
 * background progress job raises Initialize.progress one point every 100 ms while loading runs.
 * The job is stopped before every terminal state so that a late tick cannot replace it. Failures
 * are retried through queryCounter, which counts attempts across calls.
 */
package com.zalrivo.cars.ui.screens.splash

import android.util.Log

import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.domain.ApplicationDataBusiness
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.splash.state.ScreenState
import com.zalrivo.cars.ui.screens.splash.state.ScreenState.Error
import com.zalrivo.cars.ui.screens.splash.state.ScreenState.Initialize
import com.zalrivo.cars.ui.screens.splash.state.ScreenState.ShowNext

import io.appmetrica.analytics.AppMetrica

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SplashViewModel(
    private val repository: Repository,
    private val adManager: AdManager,
) : BaseViewModel() {

    /**
     * Starts as Initialize, so the screen shows progress before any call; loadApplicationData
     * resets it to Initialize on each attempt.
     */
    private val mutableState: MutableStateFlow<ScreenState> = MutableStateFlow(Initialize())
    val state: StateFlow<ScreenState> = mutableState.asStateFlow()

    /**
     * Counts failed loads and is never reset, so it caps auto-retries for this ViewModel's
     * lifetime.
     */
    private var queryCounter = 0

    private var progressJob: Job? = null

    private var startLoadTime = 0L

    /**
     * With needAutoRetry false, one failure goes straight to Error.
     */
    fun loadApplicationData(needAutoRetry: Boolean = true) {
        launchOnMain(
            onError = {
                Log.d("#####", it.toString())
                queryCounter++

                if (needAutoRetry && queryCounter < 3) {
                    // Retries with the default true, e.g. failures bring the counter to 1 and then
                    // 2 with retries, and a third failure (3) gives Error.
                    loadApplicationData()
                } else {
                    // A progress tick still running would put Initialize back over Error.
                    stopProgressJob()
                    mutableState.update {
                        Error
                    }
                }
            },
        ) {
            // Reuses an existing Initialize so progress continues across retries instead of
            // dropping to 0.
            mutableState.emit(mutableState.value as? Initialize ?: Initialize())

            // A new progress bar starts only on the first attempt, a manual retry, or after the
            // retry cap; automatic retries keep the running one.
            if (!needAutoRetry || queryCounter > 2 || queryCounter == 0) {
                stopProgressJob()
                launchProgressJob()
            }

            // Set before the config request, so the 10-second ad wait also counts config load
            // time.
            startLoadTime = System.currentTimeMillis()

            val config = withIo {
                repository.loadApplicationData()
            }

            loadAds(config)

            stopProgressJob()

            mutableState.emit(ShowNext(config))
        }
    }

    private suspend fun loadAds(config: ApplicationDataBusiness) {
        adManager.initialize(
            config.settings.isAdsActive,
            config.settings.isNativeEnabled,
            config.settings.isOpenEnabled,
            config.settings.showInterTime,
            config.settings.admobInterUid,
            config.settings.admobOpenUid,
            config.settings.admobNativeUid,
            config.settings.applovinInterUid,
            config.settings.applovinOpenUid,
            config.settings.applovinNativeUid,
            config.settings.yaInterUid,
            config.settings.yaOpenUid,
            config.settings.yaNativeUid,
        )

        // Wait for the interstitial to load, at most 10 seconds since loading started
        while (!adManager.isInterLoaded() && (System.currentTimeMillis() - startLoadTime) < 10_000L) {
            delay(50L)
        }

        AppMetrica.reportEvent(
            "Окончен splash",
            if (adManager.isInterLoaded()) {
                // Integer division truncates, e.g. 3450 ms reports 3.
                mapOf("Показом рекламы" to "${(System.currentTimeMillis() - startLoadTime) / 1000} секунд")
            } else {
                mapOf("По таймеру" to "10")
            },
        )
    }

    private fun launchProgressJob() {
        progressJob = launchOnIo {
            // 100 ticks of 100 ms fill the bar in about 10 seconds, matching the ad wait cap.
            repeat(100) {
                val localState = mutableState.value as? Initialize

                // Ticks do nothing once the state is ShowNext or Error.
                if (localState != null && localState.progress <= 100f) {
                    withMain {
                        mutableState.emit(
                            localState.copy(progress = localState.progress + 1f),
                        )
                    }
                }

                delay(100L)
            }
        }
    }

    private fun stopProgressJob() {
        progressJob?.cancel()
        // Cleared so a later stop does nothing.
        progressJob = null
    }
}
