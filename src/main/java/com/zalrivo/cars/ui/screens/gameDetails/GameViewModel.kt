/*
 * Drives a game details screen: it loads the details for gameLink, checks the stored likes list
 * and publishes a ScreenState, with a second flow for a separately fetched native ad. loadGame
 * starts two coroutines. The first loads details and ads and is tracked in getAdJobs. The second
 * is a 5-second watchdog: if the state is still Initialize, it cancels the ad jobs, shows the game
 * without an ad, and retries the ads through loadAd. Rating, reporting and liking act on the
 * current ShowGame state.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import com.google.gson.Gson
import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.domain.GameDetailsBusiness
import com.zalrivo.cars.domain.YandexAlertNativeSettingsBusiness
import com.zalrivo.cars.managers.AdManager
import com.zalrivo.cars.managers.SharedPrefsManager
import com.zalrivo.cars.ui.base.BaseViewModel
import com.zalrivo.cars.ui.screens.gameDetails.state.ScreenState
import com.zalrivo.cars.utils.Constants
import com.zalrivo.cars.utils.fromJsonTextSafety
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class GameViewModel(
    private val adManager: AdManager,
    val repository: Repository,
    val gameLink: String,
    private val spManager: SharedPrefsManager
) : BaseViewModel() {


    private val gson by lazy { Gson() }

    private val mutableState = MutableStateFlow<ScreenState>(ScreenState.Initialize)
    /**
     * Caches the loaded details, so the watchdog can reuse them if the first job already fetched
     * them.
     */
    private var game: GameDetailsBusiness? = null
    val state = mutableState.asStateFlow()

    sealed class Event {
        data class GameLoaded(val fileName: String) : Event()
    }

    /**
     * Holds the ad returned by getNativeAd() without an argument, apart from the alert ad kept
     * inside ShowGame; null once cleared.
     */
    private val mutableDefaultNativeState = MutableStateFlow<Any?>(null)

    val defaultNativeState = mutableDefaultNativeState.asStateFlow()

    fun loadGame() {
        // Added to getAdJobs so stopAndClearAdJobs can cancel it; any error thrown inside sets the
        // Error state.
        getAdJobs.add(launchOnMain(onError = {
            mutableState.value = ScreenState.Error
        }) {

            adManager.destroyApplovinAds()

            // The watchdog looks for this Initialize value 5 seconds later to decide whether it
            // must step in.
            mutableState.emit(ScreenState.Initialize)

            game = withIo { repository.loadGameDetails(gameLink) }

            // When the repository returns null, nothing is emitted and the state stays Initialize,
            // so the watchdog reloads later.
            game?.let {
                // The game is shown only after this ad call returns, so a slow ad holds the whole
                // screen; this is the wait the watchdog bounds.
                val nativeAd = adManager.getNativeAd(true)
                val liked = spManager.getStringList(SharedPrefsManager.LIKES_LIST).contains(it.id.toString())
                // A parse failure returns null, which falls back to default settings.
                val alertNativeSettings = Constants.A_B_TEST_CHANGE_MAIN_ALERT_YANDEX_SETTINGS_JSON.fromJsonTextSafety(
                    YandexAlertNativeSettingsBusiness::class.java,
                    gson
                ) ?: YandexAlertNativeSettingsBusiness()
                mutableState.emit(
                    ScreenState.ShowGame(
                        nativeAd,
                        gameDetails = it,
                        liked,
                        alertNativeSettings = alertNativeSettings
                    )
                )
            }

            val defaultNativeAd = adManager.getNativeAd()

            mutableDefaultNativeState.emit(defaultNativeAd)
        })
        // Fallback: if nothing was shown after 5 seconds, cancel the ad jobs and show the game without an ad
        launchOnMain(onError = {
            mutableState.value = ScreenState.Error
        }) {
            delay(5_000L)
            // ShowGame or Error means the first job already finished or failed, so the watchdog
            // does nothing.
            if (mutableState.value !is ScreenState.Initialize) {
                return@launchOnMain
            }
            stopAndClearAdJobs()
            // With no cached details, it reloads them and goes on to the emit below; if they are
            // still null, the state stays Initialize and loadAd returns without doing anything.
            if (game == null) {
                game = withIo { repository.loadGameDetails(gameLink) }
            } else {
                // The details arrived, but the ad wait kept the game hidden, so it is shown now
                // without an ad.
                game?.let {
                    val liked = spManager.getStringList(SharedPrefsManager.LIKES_LIST).contains(it.id.toString())
                    val alertNativeSettings =
                        Constants.A_B_TEST_CHANGE_MAIN_ALERT_YANDEX_SETTINGS_JSON.fromJsonTextSafety(
                            YandexAlertNativeSettingsBusiness::class.java,
                            gson
                        )
                            ?: YandexAlertNativeSettingsBusiness()
                    mutableState.emit(
                        ScreenState.ShowGame(
                            gameDetails = it,
                            isGameLiked = liked,
                            alertNativeSettings = alertNativeSettings
                        )
                    )
                }
                // Started after stopAndClearAdJobs above, so this new ad job is not cancelled by
                // it.
                loadAd()
                return@launchOnMain
            }
            game?.let {
                val liked = spManager.getStringList(SharedPrefsManager.LIKES_LIST).contains(it.id.toString())
                val alertNativeSettings = Constants.A_B_TEST_CHANGE_MAIN_ALERT_YANDEX_SETTINGS_JSON.fromJsonTextSafety(
                    YandexAlertNativeSettingsBusiness::class.java,
                    gson
                )
                    ?: YandexAlertNativeSettingsBusiness()
                mutableState.emit(
                    ScreenState.ShowGame(
                        gameDetails = it,
                        isGameLiked = liked,
                        alertNativeSettings = alertNativeSettings
                    )
                )
            }
            loadAd()
        }
    }


    private suspend fun sendGameInstalled(link: String) {
        withIo { repository.gameInstalled(link) }
    }

    private fun loadAd() {
        getAdJobs.add(
            launchOnMain {
                delay(10)
                // Runs only if a game is shown; otherwise it ends without fetching ads.
                val gotGame = mutableState.value as? ScreenState.ShowGame ?: return@launchOnMain
                val nativeAd = adManager.getNativeAd(true)
                // Re-reads the state after the ad call, so a like or report made during the wait
                // is kept; it falls back to the earlier snapshot only if the state has changed
                // type.
                mutableState.emit((mutableState.value as? ScreenState.ShowGame ?: gotGame).copy(alertNativeAd = nativeAd))
                // Окей теперь еще обычная реклама
                val defaultNativeAd = adManager.getNativeAd()
                mutableDefaultNativeState.emit(defaultNativeAd)
            }
        )
    }


    /**
     * Passes the rate to the repository unchanged; the state is not updated.
     */
    fun sendRate(rate: Int) {
        launchOnMain {
            withIo { repository.rateGame(rate) }
        }
    }

    fun sendNotWorkMessage(message: String) {
        // Messages shorter than 5 characters are ignored, e.g. "bad" (3) sends nothing.
        if (message.length < 5) { // То есть по сути если сейчас при нажатии на отправить у нас длина не менее 5
            return
        }
        launchOnMain {

            // Reports only while a game is shown; in any other state the tap is dropped.
            val gotGame = mutableState.value as? ScreenState.ShowGame ?: return@launchOnMain

            if (gotGame.alreadyReported) {

            } else {
                // Marked before the request, so a second tap while it runs finds it reported.
                mutableState.emit(gotGame.copy(alreadyReported = true))
                withIo { repository.sendNotWork(gotGame.gameDetails.links.report, message) }
            }


        }
    }

    fun likeGame() {
        // Snapshot taken before the coroutine, so the game id used below stays fixed even if the
        // state changes.
        val gotGame = mutableState.value as? ScreenState.ShowGame ?: return
        launchOnMain {
            // The same request is sent for like and unlike; the toggle happens only in the local
            // list below.
            withIo { repository.likeGame(gotGame.gameDetails.links.like) }
            val likedGames = spManager.getStringList(SharedPrefsManager.LIKES_LIST)
            // Toggles the id: it is removed if present and appended if absent, so a double tap
            // returns to the starting value.
            if (likedGames.contains(gotGame.gameDetails.id.toString())) {
                spManager.putStringList(SharedPrefsManager.LIKES_LIST,
                    likedGames.filter { gId -> gId != gotGame.gameDetails.id.toString() })
            } else {
                val mutableLikedGames = likedGames.toMutableList()
                mutableLikedGames.add(gotGame.gameDetails.id.toString())
                spManager.putStringList(SharedPrefsManager.LIKES_LIST, mutableLikedGames)
            }
            // The flag is re-read from the stored list rather than inverted, so it matches what
            // was saved.
            mutableState.emit(
                (mutableState.value as? ScreenState.ShowGame ?: gotGame).copy(
                    isGameLiked = spManager.getStringList(SharedPrefsManager.LIKES_LIST)
                        .contains(gotGame.gameDetails.id.toString())
                )
            )
        }
    }

    fun clearAd() {
        // Clears both ads: the default one here and the alert ad inside ShowGame, if a game is
        // shown.
        mutableDefaultNativeState.value = null
        (mutableState.value as? ScreenState.ShowGame)?.let {
            mutableState.value = it.copy(alertNativeAd = null)
        }
    }

    /**
     * Called when the screen leaves composition: the ads and the pending ad jobs are dropped.
     */
    fun onAlertDismissed() {
        clearAd()
        stopAndClearAdJobs()
    }

    private var connection: HttpURLConnection? = null
    private var inputStream: InputStream? = null
    private var outputStream: FileOutputStream? = null

    /**
     * Disconnects and closes whatever transfer objects are held, on the IO dispatcher; fields that
     * are null are skipped by the safe calls.
     */
    fun cancelFileLoad() {
        launchOnIo {
            connection?.disconnect()
            outputStream?.close()
            inputStream?.close()
        }
    }

}
