package com.zalrivo.cars.ui.screens.gameDetails

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class YoutubePlayerListener(
    private val player: MutableState<YouTubePlayer?>,
    private val youtubeVideoId: String
) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // Exposes the ready player through the state so the composable can reach it.
        player.value = youTubePlayer

        // Load the video from the start
        youTubePlayer.loadVideo(youtubeVideoId, 0f)

        // Make sure video is muted
        youTubePlayer.mute()

        // Pause the video shortly after it starts loading
        Handler(Looper.getMainLooper()).postDelayed({
            youTubePlayer.pause()
        }, 700)
    }
}
