/*
 * Gathers static helpers that each build, cast or update one platform object with a single call
 * and return the result unchanged. @JvmStatic lets Java callers invoke them directly on the class.
 */
package androidx.activity

import android.app.NotificationChannel
import android.content.Context
import android.content.res.Configuration
import android.graphics.RenderNode
import android.media.session.MediaSession
import android.os.Bundle
import android.view.WindowInsetsAnimationControlListener
import android.view.inputmethod.EditorBoundsInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object ComponentDialogExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun createRenderNode(name: String?): RenderNode {
        return RenderNode(name)
    }

    @JvmStatic
    fun createMediaSession(context: Context?, tag: String?, bundle: Bundle?): MediaSession {
        // Context and tag are forced non-null, so a null for either throws NullPointerException
        // before the session is created; bundle may stay null.
        return MediaSession(context!!, tag!!, bundle)
    }

    @JvmStatic
    fun asWindowInsetsAnimationControlListener(
        o: Any?
    ): WindowInsetsAnimationControlListener? {
        // A null argument comes back as null, but a non-null object of another type throws
        // ClassCastException.
        return o as WindowInsetsAnimationControlListener?
    }

    @JvmStatic
    fun createEditorBoundsInfoBuilder(): EditorBoundsInfo.Builder {
        return EditorBoundsInfo.Builder()
    }

    @JvmStatic
    fun asOnBackInvokedCallback(o: Any?): OnBackInvokedCallback? {
        return o as OnBackInvokedCallback?
    }

    @JvmStatic
    fun getOnBackInvokedDispatcher(
        componentDialog: ComponentDialog?
    ): OnBackInvokedDispatcher {
        // A null dialog throws NullPointerException here.
        return componentDialog!!.getOnBackInvokedDispatcher()
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration?, colorMode: Int) {
        // Changes the caller's Configuration in place rather than returning a copy.
        configuration!!.colorMode = colorMode
    }
}
