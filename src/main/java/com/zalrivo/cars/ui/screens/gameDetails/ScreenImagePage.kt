/*
 * Renders one pager page from the game's imageUrlsList. A URL containing "youtube" becomes an
 * embedded YouTube player, and any other URL becomes an image loaded with Coil and cropped to a
 * wide fixed ratio. A page index past the end of the list draws nothing.
 */
package com.zalrivo.cars.ui.screens.gameDetails

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.zalrivo.cars.ui.screens.gameDetails.state.ScreenState

@OptIn(ExperimentalFoundationApi::class)
internal class ScreenImagePage(
    private val screenState: ScreenState.ShowGame,
    private val isCanPlayState:MutableState<Boolean>
) : @Composable (PagerScope, Int) -> Unit {
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        screenState.gameDetails.imageUrlsList.getOrNull(page)?.let { url ->
            if(url.contains("youtube")){
                // The video id is the text after the last "watch?v="; a URL without that marker is
                // passed whole, because substringAfterLast then returns the input. Reading
                // isCanPlayState.value here makes the page recompose when it changes.
                YoutubePlayer(youtubeVideoId = url.substringAfterLast("watch?v="), lifecycleOwner = LocalLifecycleOwner.current, isCanPlay =isCanPlayState.value)
            }
            else{
                AsyncImage(
                    model = url, contentDescription = url, modifier = Modifier
                        .aspectRatio(1.884f)
                        .fillMaxWidth(), contentScale = ContentScale.Crop
                )
            }

        }
    }
}
