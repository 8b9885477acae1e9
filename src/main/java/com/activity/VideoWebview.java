/*
 * Plays one video chosen by the "link" and "videoPlayer" extras in a full-screen window. For
 * "youtube" in any letter case, the WebView is hidden and the YouTube player view, tied to the
 * activity lifecycle, loads link as a video ID once the player is ready. For exactly "vimeo", link
 * is placed into player iframe markup that the JavaScript-enabled WebView renders from a string.
 * Any other player value only copies link into iframe, and nothing is set up when link is blank.
 */
package com.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

public class VideoWebview extends AppCompatActivity {
    private WebView webView;
    /**
     * link is the video reference from the caller, and iframe holds the HTML built for the vimeo
     * branch.
     */
    private String link,videoPlayer,iframe;


    private YouTubePlayerView youTubePlayerView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_web_view);


        link = getIntent().getStringExtra("link");
        videoPlayer = getIntent().getStringExtra("videoPlayer");

        webView = (WebView)findViewById(R.id.open__video);

        youTubePlayerView= findViewById(R.id.youtube_player_view);

        // The full-screen flag hides the status bar for the whole activity before either player is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        if(StringChecker.isNotBlank(link)){

            // The youtube match ignores case but the vimeo match does not, so "Vimeo" falls
            // through to the last branch.
            if(videoPlayer.equalsIgnoreCase("youtube")) {
                webView.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                // As a lifecycle observer, the player view follows the activity's lifecycle
                // events.
                getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.getPlayerUiController().showPlayPauseButton(true);

                youTubePlayerView.getPlayerUiController().showVideoTitle(true);
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        // Playback starts at second 0 as soon as the player reports it is ready.
                        youTubePlayer.loadVideo(link,0);
                    }
                });
                youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                    @Override
                    public void onYouTubePlayerEnterFullScreen() {

                    }

                    @Override
                    public void onYouTubePlayerExitFullScreen() {

                    }
                });

            }else if(videoPlayer.equals("vimeo")){
                // The Vimeo ID from link is placed inside the player URL of an iframe styled to
                // fill the WebView with no border, padding or margin.
                iframe = "<iframe style=\"border: 0; width: 100%; height: 100%;" +
                        "padding:0px; margin:0px\" src=\"https://player.vimeo.com/video/"+link+"?player_id=player\"?" +
                        "&theme=dark&autohide=1&modestbranding=1&showinfo=0&autoplay=0\fs=0\" " +
                        "frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n" +
                        "</iframe>\n";

                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVisibility(View.VISIBLE);
                // The markup is rendered from the string itself rather than fetched from a URL.
                webView.loadData(iframe, "text/html", "utf-8");

            }else{
                iframe = link;

            }

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
