/*
 * Defines four Compose cards that show a title over a remotely loaded picture, each filling its
 * parent's width and running the caller's onClick when tapped. Each card keeps its own remembered
 * isLoading flag, which Coil's onState callback updates, so a centered progress indicator shows
 * until the picture stops loading. The title sits in a Box together with a transparent copy of
 * titleForEquals, so the title area is as tall as the taller of the two texts. The picture's
 * height comes from a fixed width-to-height ratio, which on some cards changes when isTablet is
 * set.
 */
package com.zalrivo.cars.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.box

/**
 * Compact card: the title is on top and a cropped picture is below it, at ratio 1.12 on tablets
 * and 1.56 otherwise.
 */
@Composable
fun GameCardSmall(
    modifier: Modifier = Modifier,
    title: String,
    titleForEquals: String,
    imageUrl: String,

    likeAmount: Long,
    downloadsCount: Long,
    isTablet: Boolean,
    isShowLikeIcon: Boolean = false,
    onClick: () -> Unit,
) {
    // Starts true, so the indicator shows on the first frame, before Coil reports any state. It is
    // remembered without a key, so only onState moves it afterwards.
    var isLoading by remember { mutableStateOf(true) }

    // The caller's modifier comes first, so its size or padding wraps the whole card. clickable
    // comes after box(), so the tap area is the part that box() bounds.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .box()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A Box measures to its largest child. Both texts share the same style and paddings, so a
        // longer titleForEquals makes this area taller even when title is short.
        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppPaddings.spacing8)
                    .padding(top = AppPaddings.spacing6),
                style = AppTypography.medium12.copy(
                    color = AppColors.black
                ),
            )

            // Invisible text that sizes the box like titleForEquals
            Text(
                text = titleForEquals,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppPaddings.spacing8)
                    .padding(top = AppPaddings.spacing6),
                style = AppTypography.medium12.copy(
                    color = Color.Transparent
                ),
            )
        }


        // Width over height: a 312dp wide card gets a picture area 200dp tall on a phone (312 /
        // 1.56) and about 279dp tall on a tablet (312 / 1.12).
        Box(
            modifier = Modifier
                .padding(top = AppPaddings.spacing4)
                .aspectRatio(if (isTablet) 1.12F else 1.56F)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // It is placed before AsyncImage in the Box, so the picture draws over it. It goes
            // away once onState reports any state other than Loading, including an error.
            if (isLoading) {
                AppCircularIndicator(
                    Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    size = 30.dp
                )
            }

            // onState sets isLoading to true only for the Loading state. If imageUrl changes, Coil
            // reports Loading again and the indicator comes back until the new request ends.
            AsyncImage(
                model = imageUrl,
                contentDescription = imageUrl,
                modifier = Modifier
                    .aspectRatio(if (isTablet) 1.12F else 1.56F)
                    .fillMaxWidth(),

                onState = { isLoading = it is AsyncImagePainter.State.Loading },

                contentScale = ContentScale.Crop,
            )
        }
    }
}


/**
 * The same layout and loading behaviour as GameCardSmall, with a tinted favorite icon added under
 * the picture.
 */
@Composable
fun GameCardFavoriteSmall(
    modifier: Modifier = Modifier,
    title: String,
    titleForEquals: String,
    imageUrl: String,

    likeAmount: Long,
    downloadsCount: Long,
    isTablet: Boolean,
    isShowLikeIcon: Boolean = false,
    onClick: () -> Unit,
) {
    var isLoading by remember { mutableStateOf(true) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .box()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppPaddings.spacing8)
                    .padding(top = AppPaddings.spacing6),
                style = AppTypography.medium12.copy(
                    color = AppColors.black
                ),
            )

            // Invisible text that sizes the box like titleForEquals
            Text(
                text = titleForEquals,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppPaddings.spacing8)
                    .padding(top = AppPaddings.spacing6),
                style = AppTypography.medium12.copy(
                    color = Color.Transparent
                ),
            )
        }


        Box(
            modifier = Modifier
                .padding(top = AppPaddings.spacing4)
                .aspectRatio(if (isTablet) 1.12F else 1.56F)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            if (isLoading) {
                AppCircularIndicator(
                    Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    size = 30.dp
                )
            }

            AsyncImage(
                model = imageUrl,
                contentDescription = imageUrl,
                modifier = Modifier
                    .aspectRatio(if (isTablet) 1.12F else 1.56F)
                    .fillMaxWidth(),

                onState = { isLoading = it is AsyncImagePainter.State.Loading },

                contentScale = ContentScale.Crop,
            )
        }

        // align(Alignment.End) overrides the Column's centering for this child only. Padding comes
        // before size, so the 16dp icon sits inside the 4dp top, 8dp end and 6dp bottom spacing.
        Icon(painter = painterResource(R.drawable.ic_favorite),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.End)
                .padding(
                    top = AppPaddings.spacing4,
                    end = AppPaddings.spacing8,
                    bottom = AppPaddings.spacing6
                )
                .size(16.dp),
            tint = AppColors.main)
    }
}

/**
 * Wide card: a cropped banner picture, the title, then a row with the download and like counts on
 * the left and a type label on the right.
 */
@Composable
fun GameCardBig(
    modifier: Modifier = Modifier,
    title: String,
    type: String,
    fileSize: Long,
    imageUrl: String,
    likeAmount: Long,
    downloadsCount: Long,
    isTablet: Boolean = false,
    titleForEquals: String = "",
    isClickable: Boolean = true,
    onClick: () -> Unit = {},
) {
    var isLoading by remember { mutableStateOf(true) }
    // clickable(isClickable) turns the tap handling off when isClickable is false. The default
    // onClick does nothing, so a caller that omits it gets a card that reacts to taps but has no
    // effect.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .box()
            .clickable(isClickable) { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A fixed 3.5 ratio that ignores isTablet: a 350dp wide card gets a banner 100dp tall.
        Box(
            modifier = Modifier
                .aspectRatio(3.5F)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {

            if (isLoading) {
                AppCircularIndicator(
                    Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    size = 30.dp
                )
            }
            AsyncImage(
                model = imageUrl,
                contentDescription = imageUrl,
                modifier = Modifier
                    .aspectRatio(3.5F)
                    .fillMaxWidth(),

                onState = { isLoading = it is AsyncImagePainter.State.Loading },

                contentScale = ContentScale.Crop,
            )


        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppPaddings.spacing12)
                .padding(top = AppPaddings.spacing4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1F) gives the title Box all of the row's width after padding, so long titles
            // wrap instead of pushing outside the card.
            Box(
                modifier = Modifier
                    .weight(1F),
                contentAlignment = Alignment.TopStart
            ) {

                Text(
                    text = title,
                    style = AppTypography.medium12.copy(
                        color = AppColors.black
                    )
                )
                // Invisible text that sizes the box like titleForEquals
                Text(
                    text = titleForEquals,
                    style = AppTypography.medium12.copy(
                        color = Color.Transparent
                    )
                )
            }

        }

        // The Row measures the unweighted type label first, and the weighted counts Row gets
        // whatever width is left. Bottom alignment keeps the counts level with the bottom of the
        // label when the label is taller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppPaddings.spacing4, bottom = AppPaddings.spacing8)
                .padding(horizontal = AppPaddings.spacing12),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {

            // weight(1F) takes precedence over fillMaxWidth here, so this Row takes exactly the
            // space the type label leaves free.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_download),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp),
                        tint = AppColors.main
                    )
                    // The count is shown as its raw decimal digits, with no grouping or
                    // shortening: 15000 shows as "15000".
                    Text(
                        text = downloadsCount.toString(),
                        modifier = Modifier
                            .padding(start = AppPaddings.spacing4),
                        style = AppTypography.semiBold10.copy(
                            color = AppColors.main
                        ),
                    )
                }
                // A fixed gap separates the downloads group from the likes group. Neither group
                // has a weight, so both stay packed at the start.
                Spacer(Modifier.width(AppPaddings.spacing20))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_favorite),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp),
                        tint = AppColors.main
                    )
                    Text(
                        text = likeAmount.toString(),
                        modifier = Modifier
                            .padding(start = AppPaddings.spacing4),
                        style = AppTypography.semiBold10.copy(
                            color = AppColors.main
                        ),
                    )
                }
            }

            // The padding comes after box(color = AppColors.main), so it lies inside that
            // modifier's bounds, around the white text.
            Text(
                text = type,
                modifier = Modifier
                    .box(color = AppColors.main)
                    .padding(horizontal = AppPaddings.spacing12, vertical = AppPaddings.spacing4),
                style = AppTypography.regular14.copy(
                    color = AppColors.white,
                ),
            )
        }


    }
}


/**
 * Category tile: the title is always shown. The picture area appears only when imageUrl is not
 * null, at ratio 1.12 on tablets and 2.656 otherwise.
 */
@Composable
fun CategoryCardBig(
    modifier: Modifier = Modifier,
    title: String,
    titleForEquals: String = "",
    imageUrl: String?,
    isTablet: Boolean = false,
    onClick: () -> Unit = {},
) {
    // When imageUrl is null, nothing reads this flag, so it stays true with no visible effect.
    var isLoading by remember { mutableStateOf(true) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .box()
            .clickable{ onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The padding wraps both the visible and the transparent text, so two tiles in a row get
        // equally tall title areas whenever they pass the same titleForEquals.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppPaddings.spacing8, vertical = AppPaddings.spacing12),
            contentAlignment = Alignment.TopStart
        ) {

            Text(
                text = title,
                style = AppTypography.medium12.copy(
                    color = AppColors.black
                )
            )
            // Invisible text that sizes the box like titleForEquals
            Text(
                text = titleForEquals,
                style = AppTypography.medium12.copy(
                    color = Color.Transparent
                )
            )

        }

        // With a null imageUrl, no picture area or indicator is composed, and the tile is only as
        // tall as its title Box.
        if (imageUrl != null) {
            // Width over height: a 340dp wide tile gets a picture 128dp tall on a phone (340 /
            // 2.656) and about 304dp tall on a tablet (340 / 1.12).
            Box(
                modifier = Modifier
                    .aspectRatio(if (isTablet) 1.12F else 2.656F)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {

                if (isLoading) {
                    AppCircularIndicator(
                        Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        size = 30.dp
                    )
                }

                AsyncImage(
                    model = imageUrl,
                    contentDescription = imageUrl,
                    modifier = Modifier
                        .aspectRatio(if (isTablet) 1.12F else 2.656F)
                        .fillMaxWidth(),

                    onState = { isLoading = it is AsyncImagePainter.State.Loading },

                    contentScale = ContentScale.Crop,
                )


            }
        }


    }
}
