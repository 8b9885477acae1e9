// Stand-in for android-youtube-player (the served 11.x lacks getPlayerUiController()): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

/**
 * Shows or hides the player's controls.
 */
public interface PlayerUiController {
    PlayerUiController showPlayPauseButton(boolean show);

    PlayerUiController showVideoTitle(boolean show);
}
