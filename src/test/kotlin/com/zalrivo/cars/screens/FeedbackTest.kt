/*
 * Drives the feedback screen from Categories and checks, through the app rule's server, that a
 * two-character message makes no request, while the same field grown to eight characters is sent
 * once and answered with a toast.
 */
package com.zalrivo.cars.screens

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalrivo.cars.AppRule
import com.zalrivo.cars.mainActivityRule
import com.zalrivo.cars.ui.MainActivity
import com.zalrivo.cars.waitFor
import com.zalrivo.cars.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Feedback: a message of 5+ characters goes to links.sendFeedback, then the "sent" toast. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val app = AppRule()
    private val compose = mainActivityRule()

    /**
     * The app rule is the outer one, so its setup runs before the compose rule starts the
     * activity, and its teardown runs after.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun feedbackOfFiveCharactersIsSentWithAToast() {
        compose.waitForText("Best")
        compose.onNode(hasText("Feedback") and hasClickAction()).performClick()
        compose.waitForText("Write to us")

        compose.onNode(hasSetTextAction()).performTextInput("Hi")
        compose.onNodeWithText("Send").performClick()
        assertEquals(0, app.server.requestCount("feedback"))

        // Text input adds to what the field already holds, so it now reads "Hi there", which is
        // eight characters.
        compose.onNode(hasSetTextAction()).performTextInput(" there")
        compose.onNodeWithText("Send").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() == "Thank you! Your message has been sent." }
        assertEquals(listOf("Hi there"), app.server.feedbacks)
    }
}
