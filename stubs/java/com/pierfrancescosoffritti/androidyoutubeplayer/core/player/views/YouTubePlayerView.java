// Stand-in for android-youtube-player (the served 11.x lacks getPlayerUiController()): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain black box standing for the video: it renders no video. The player is ready once the view
 * is attached to a window; loadVideo records the video id and shows it as the title.
 * Following a lifecycle, it pauses on stop and drops its listeners on destroy.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {

    private final List<YouTubePlayerListener> playerListeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final TextView titleView;
    private final TextView playPauseButton;
    private boolean ready;
    private boolean fullScreen;
    private boolean playing;
    private String videoId;

    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(@NonNull String id, float start) {
            videoId = id;
            titleView.setText(id);
            setPlaying(true);
        }
    };

    private final PlayerUiController playerUiController = new PlayerUiController() {
        @Override
        public PlayerUiController showPlayPauseButton(boolean show) {
            playPauseButton.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public PlayerUiController showVideoTitle(boolean show) {
            titleView.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }
    };

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(16, 16, 16, 16);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setText("Play");
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != null) {
                    setPlaying(!playing);
                }
            }
        });
        addView(playPauseButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    /**
     * Adds the listener; once the player is ready it gets onReady at once.
     */
    public boolean addYouTubePlayerListener(@NonNull YouTubePlayerListener listener) {
        boolean added = playerListeners.add(listener);
        if (ready) {
            listener.onReady(player);
        }
        return added;
    }

    public boolean addFullScreenListener(@NonNull YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    /**
     * Flips the full-screen state and tells the full-screen listeners which way it went.
     */
    public void toggleFullScreen() {
        // This only flips the flag and tells the listeners. The library also resizes the view to
        // fill its parent.
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            if (fullScreen) {
                listener.onYouTubePlayerEnterFullScreen();
            } else {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ready) {
            ready = true;
            for (YouTubePlayerListener listener : new ArrayList<>(playerListeners)) {
                listener.onReady(player);
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            setPlaying(false);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            setPlaying(false);
            playerListeners.clear();
            fullScreenListeners.clear();
        }
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playPauseButton.setText(playing ? "Pause" : "Play");
    }
}
