/*
 * Content-type callback that returns null for every index, putting all grid items in one content
 * type.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.ExperimentalFoundationApi

@OptIn(ExperimentalFoundationApi::class)
internal class ItemContentTypeLambda(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
