package com.zalrivo.cars.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutine helpers on viewModelScope; jobs that wait for ads are kept in getAdJobs so a screen
 * can stop them when it leaves.
 */
open class BaseViewModel : ViewModel() {

    val getAdJobs: MutableList<Job> = mutableListOf()

    fun stopAndClearAdJobs() {
        getAdJobs.forEach { it.cancel() }
        getAdJobs.clear()
    }

    /**
     * A failure in block goes to onError instead of crashing the app.
     */
    fun launchOnMain(
        onError: (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> onError(e) }, block = block)

    fun launchOnIo(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO, block = block)

    suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
}
