/*
 * Loads pages of one game group through a string page key. loadNextItems passes the current key
 * and group to onRequest, gets the next key from getNextKey and hands both to onSuccess. It
 * signals loading through onLoadUpdated around the request. A null or blank key stops loading
 * until one of the reset methods restores a start key.
 */
package com.zalrivo.cars.data

import com.zalrivo.cars.domain.CategoryGamesPageBusiness
import com.zalrivo.cars.objects.GameGroup

/**
 * Занимается постаничной загрузкой игр из категории
 * Обрабатывает все isLoading
 * Позволяет маневрировать по группам игр: поиск, все игры, фильтры и т.д.
 */
class CategoryGamesPaginator(
    initialGroup: GameGroup,
    private var initialKey: String?,
    private val onLoadUpdated: (Boolean) -> Unit,
    private val onRequest: suspend (nextPageKey: String, group: GameGroup) -> CategoryGamesPageBusiness,
    private val getNextKey: suspend (CategoryGamesPageBusiness) -> String?,
    private val onSuccess: suspend (pageBusiness: CategoryGamesPageBusiness, newKey: String?) -> Unit
) {

    private var currentGroup = initialGroup
    private var currentKey = initialKey
    private var isMakingRequest = false
    suspend fun loadNextItems() {
        // A missing or blank key means no more pages; it returns without touching the loading
        // state.
        if (currentKey == null || currentKey!!.isBlank()) {
            return
        }
        // Drops a call that arrives while an earlier one is suspended in onRequest.
        if (isMakingRequest) {
            return
        }
        isMakingRequest = true
        onLoadUpdated(true)
        val result = try {
            onRequest(currentKey!!, currentGroup)
        } catch (e: Exception) {
            // Clears the flag and the loading state before rethrowing, and currentKey stays the
            // same, so a later call retries the same page.
            isMakingRequest = false
            onLoadUpdated(false)
            throw e
        }
        isMakingRequest = false
        currentKey = getNextKey(result)
        onSuccess(result, currentKey)
        // Comes after onSuccess, so loading shows until the page is handed over.
        onLoadUpdated(false)
    }

    /**
     * Сбрасывает ключ на стартовый и задаёт группу
     */
    fun resetWithGroup(group: GameGroup = GameGroup.BEST) {
        this.currentKey = initialKey
        this.currentGroup = group
    }

    /**
     * Also replaces initialKey, so a later resetWithGroup rewinds to this key; the group is kept.
     */
    fun resetWithKey(key: String){
        this.currentKey = key
        this.initialKey = key
    }
}
