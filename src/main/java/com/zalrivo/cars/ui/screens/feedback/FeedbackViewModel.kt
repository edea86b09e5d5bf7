/*
 * Sends user feedback through the repository, then emits FeedbackSend on eventState once the call
 * returns, so the screen can react.
 */
package com.zalrivo.cars.ui.screens.feedback

import com.zalrivo.cars.data.Repository
import com.zalrivo.cars.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FeedbackViewModel(private val repository: Repository) : BaseViewModel() {

    sealed class Event {
        object FeedbackSend : Event()
    }

    private val mutableEventState = MutableSharedFlow<Event>()
    val eventState: SharedFlow<Event> = mutableEventState.asSharedFlow()

    fun sendFeedback(text: String, link: String) {
        // Texts under five characters are ignored: "good" (4) sends nothing and emits no event.
        if (text.length < 5) return
        launchOnMain {
            withIo { repository.sendFeedback(text, link) }
            mutableEventState.emit(Event.FeedbackSend)
        }
    }

}
