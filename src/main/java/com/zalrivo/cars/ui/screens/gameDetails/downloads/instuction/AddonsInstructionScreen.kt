/*
 * Renders a scrollable instruction page that alternates four text paragraphs with four full-width
 * illustrations, all taken from fixed string and drawable resources. On first composition it sets
 * the shared top bar title, so changing the steps means editing those resources or the paired Text
 * and Image blocks here.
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
fun AddonsInstructionScreen() {
    // The top bar state comes from a composition local provided higher in the tree, and this
    // screen only calls setup on it.
    val topBarState = LocalTopBarState.current
    // Context is needed because stringResource is composable and cannot run inside the
    // LaunchedEffect coroutine, so the title is resolved with getString.
    val context = LocalContext.current

    // Keyed on Unit, the effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(context.getString(R.string.instruction_addons_screen_title))
    }

    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // moves with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = AppPaddings.mainContentPadding, vertical = AppPaddings.spacing16),
        verticalArrangement = Arrangement.spacedBy(AppPaddings.spacing12),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.instruction_addons_part_1),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start
        )

        // FillWidth scales each picture to the column width and keeps its aspect ratio, so its
        // height follows the drawable.
        Image(
            painter = painterResource(R.drawable.instruction_addons_1_image),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.instruction_addons_part_2),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start
        )

        Image(
            painter = painterResource(R.drawable.instruction_addons_2_image),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.instruction_addons_part_3),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start
        )

        Image(
            painter = painterResource(R.drawable.instruction_addons_3_image),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.instruction_addons_part_4),
            style = AppTypography.medium16.copy(color = AppColors.white),
            textAlign = TextAlign.Start
        )

        Image(
            painter = painterResource(R.drawable.instruction_addons_4_image),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
