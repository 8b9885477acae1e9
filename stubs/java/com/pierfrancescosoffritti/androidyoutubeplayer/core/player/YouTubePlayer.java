// Stand-in for android-youtube-player (the served 11.x lacks getPlayerUiController()): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import androidx.annotation.NonNull;

public interface YouTubePlayer {
    void loadVideo(@NonNull String videoId, float startSeconds);
}
