/*
 * Shows a feedback form and sends its text through the view model. When the screen is shown, it
 * sets the top bar title and starts listening for view model events, showing a toast when feedback
 * has been sent. ScreenContent keeps the typed message itself and passes it up only when Send is
 * pressed. FeedbackScreen then logs an analytics event and calls sendFeedback with the message and
 * the feedback link from the shared app data.
 */
package com.zalrivo.cars.ui.screens.feedback

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zalrivo.cars.R
import com.zalrivo.cars.ui.components.AppButton
import com.zalrivo.cars.ui.components.AppEditText
import com.zalrivo.cars.ui.LocalAppDataState
import com.zalrivo.cars.ui.LocalTopBarState
import com.zalrivo.cars.ui.theme.AppColors
import com.zalrivo.cars.ui.theme.AppPaddings
import com.zalrivo.cars.ui.theme.AppTypography
import com.zalrivo.cars.utils.defaultContentHorizontalPadding
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.compose.koinViewModel

@Composable
fun FeedbackScreen(
    navController: NavHostController,
    model: FeedbackViewModel = koinViewModel()
) {
    val topBarState = LocalTopBarState.current
    val context = LocalContext.current
    val appDataState = LocalAppDataState.current

    // Because the key is Unit, this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        topBarState.setup(context.getString(R.string.feedback_screen_title))
    }

    LaunchedEffect(Unit) {
        // The collect call suspends for as long as the screen is in composition, and stops when
        // the effect's coroutine is cancelled on leaving.
        model.eventState.collect { event ->
            when (event) {
                FeedbackViewModel.Event.FeedbackSend -> {
                    Toast.makeText(
                        context,
                        context.getString(R.string.feedback_send_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // The feedback link is read from appDataState when the button is clicked, not when the screen
    // is composed.
    ScreenContent(
        onSendClick = { message ->
            AppMetrica.reportEvent("Нажатие кнопки 'Отправить Feedback'")
            model.sendFeedback(message, appDataState.appData.links.sendFeedback)
        },
    )
}

@Composable
private fun ScreenContent(
    onSendClick: (String) -> Unit,
) {
    // Because this uses remember and not rememberSaveable, the text survives recomposition but not
    // a configuration change. It starts empty and is not cleared after sending.
    val message = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .defaultContentHorizontalPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            modifier = Modifier
                .padding(
                    top = AppPaddings.mainContentPadding
                ),
            text = stringResource(R.string.feedback_write_us_title),
            style = AppTypography.semiBold16.copy(
                color = AppColors.white
            ),
        )
        // The field is controlled: each edit is written back into message, which then becomes its
        // new value.
        AppEditText(
            modifier = Modifier
                .padding(top = AppPaddings.spacing8)
                .height(116.dp)
                .fillMaxWidth(),
            value = message.value,
            placeholder = stringResource(R.string.feedback_what_you_say_placeholder),
        ) { value ->
            message.value = value
        }
        // The button only hands the current text to onSendClick and leaves sending to the caller.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppPaddings.spacing8),
            text = stringResource(R.string.action_send),
            onClick = {
                onSendClick.invoke(message.value)
            }
        )
    }
}
