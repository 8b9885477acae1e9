// Stand-in for android-youtube-player (the served 11.x lacks getPlayerUiController()): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {
    void onReady(@NonNull YouTubePlayer youTubePlayer);
}
