/*
 * Shows a scrollable instruction page that alternates four localized text parts with four
 * full-width illustrations, in the fixed order part 1, image 1, through part 4, image 4. When the
 * screen first enters composition it sets the title of the shared top bar. Apart from its scroll
 * position, the body holds no state of its own.
 */
package com.zalrivo.cars.ui.screens.gameDetails.downloads.instuction

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography

@Composable
fun MapsInstructionScreen(){
    // The top bar state comes from a composition local, so setting it here changes the bar
    // provided by an enclosing host rather than anything inside this screen.
    val topBarState = LocalTopBarState.current
    // The context is captured here because the effect block below is not composable, so
    // stringResource cannot be called inside it.
    val context = LocalContext.current
    // With Unit as the key, the title is set once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(title = context.getString(R.string.instruction_maps_screen_title))
    }

    // Because verticalScroll comes before padding, the padding sits inside the scrolling area and
    // scrolls with the content; spacedBy puts a 12-unit gap between each pair of the eight
    // children.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = AppPaddings.mainContentPadding, vertical = AppPaddings.spacing16),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
        horizontalAlignment = Alignment.Start
    ) {
        // Each text part copies the medium 16 style with only its color overridden to white.
        Text(
            text = stringResource(R.string.instruction_maps_part_1),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
        // FillWidth scales each image to the column's width and keeps its aspect ratio, so the
        // height follows the drawable's proportions.
        Image(
            painter = painterResource(id = R.drawable.instruction_maps_1_image),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = stringResource(R.string.instruction_maps_part_2),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
        Image(
            painter = painterResource(id = R.drawable.instruction_maps_2_image),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = stringResource(R.string.instruction_maps_part_3),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
        Image(
            painter = painterResource(id = R.drawable.instruction_maps_3_image),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = stringResource(R.string.instruction_maps_part_4),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth()
        )
        // The last image ends the column, so the bottom vertical padding is the final space
        // reached when scrolling.
        Image(
            painter = painterResource(id = R.drawable.instruction_maps_4_image),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}
