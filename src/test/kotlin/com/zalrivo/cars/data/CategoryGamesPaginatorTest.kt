/*
 * Tests CategoryGamesPaginator with callbacks that record each request's key and group, each
 * loading flag and each key passed to onSuccess. Pages come from the swappable answer function. By
 * default its next link follows nextKeys: p1 leads to p2, and p2 to the empty string. A test can
 * replace answer to suspend or throw.
 */
package com.zalrivo.cars.data

import com.zalrivo.cars.domain.CategoryGamesPageBusiness
import com.zalrivo.cars.objects.GameGroup
import com.zalrivo.cars.objects.GameGroup.BEST
import com.zalrivo.cars.objects.GameGroup.NEW
import com.zalrivo.cars.objects.GameGroup.POPULAR
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class CategoryGamesPaginatorTest {
    private val requests = mutableListOf<Pair<String, GameGroup>>()
    private val loading = mutableListOf<Boolean>()
    private val successKeys = mutableListOf<String?>()
    /**
     * The empty string after p2 is the key that must end paging.
     */
    private val nextKeys = mapOf("p1" to "p2", "p2" to "")
    private var answer: suspend (String) -> CategoryGamesPageBusiness = { CategoryGamesPageBusiness(nextPageLink = nextKeys[it]) }

    private fun paginator(key: String?) = CategoryGamesPaginator(
        initialGroup = BEST,
        initialKey = key,
        onLoadUpdated = { loading += it },
        onRequest = { nextPageKey, group -> requests += nextPageKey to group; answer(nextPageKey) },
        getNextKey = { it.nextPageLink },
        onSuccess = { _, newKey -> successKeys += newKey }
    )

    @Test
    fun followsNextKeysAndStopsWithoutKey() = runTest {
        val paginator = paginator("p1")
        // Three calls make only two requests: after p2 the next key is empty, so the third call
        // does nothing. paginator(null) makes no request at all. The loading list holds one
        // true/false pair per real request.
        repeat(3) { paginator.loadNextItems() }
        paginator(null).loadNextItems()
        assertEquals(listOf("p1" to BEST, "p2" to BEST), requests)
        assertEquals(listOf("p2", ""), successKeys)
        assertEquals(listOf(true, false, true, false), loading)
    }

    @Test
    fun callWhileRequestRunsDoesNothing() = runTest {
        // The gate keeps the first request suspended. runCurrent starts it, so the second call
        // finds a load running and returns without requesting.
        val gate = CompletableDeferred<Unit>()
        answer = { gate.await(); CategoryGamesPageBusiness(nextPageLink = "p2") }
        val paginator = paginator("p1")
        val first = launch { paginator.loadNextItems() }
        runCurrent()
        paginator.loadNextItems()
        gate.complete(Unit)
        first.join()
        assertEquals(listOf("p1" to BEST), requests)
        assertEquals(listOf("p2"), successKeys)
        assertEquals(listOf(true, false), loading)
    }

    @Test
    fun failureRethrowsResetsLoadingAndNextCallRetries() = runTest {
        val ok = answer
        answer = { throw IOException("offline") }
        val paginator = paginator("p1")
        // The IOException reaches the caller, yet loading still returns to false and the key stays
        // p1, so the retry asks for p1 again.
        assertTrue(runCatching { paginator.loadNextItems() }.exceptionOrNull() is IOException)
        assertEquals(listOf(true, false), loading)
        answer = ok
        paginator.loadNextItems()
        assertEquals(listOf("p1" to BEST, "p1" to BEST), requests)
        assertEquals(listOf("p2"), successKeys)
    }

    @Test
    fun resetsReturnToTheStartKeyWithTheNewGroup() = runTest {
        // Trace: p1 with BEST; resetWithGroup(NEW) goes back to p1 with NEW; resetWithKey("c2")
        // keeps NEW; resetWithGroup(POPULAR) then restarts from c2, so the group reset returns to
        // the latest start key, not the first.
        val paginator = paginator("p1")
        paginator.loadNextItems()
        paginator.resetWithGroup(NEW)
        paginator.loadNextItems()
        paginator.resetWithKey("c2")
        paginator.loadNextItems()
        paginator.resetWithGroup(POPULAR)
        paginator.loadNextItems()
        assertEquals(listOf("p1" to BEST, "p1" to NEW, "c2" to NEW, "c2" to POPULAR), requests)
    }
}
