// Stand-in for the YouTube player API (not served here): records the cued (a) and loaded (b) video id.
package com.google.android.youtube.player;

/**
 * A class here; the real YouTubePlayer is an interface.
 */
public class YouTubePlayer {
    public String cuedVideo;
    public String loadedVideo;
    public PlayerStyle style;

    public enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    public void a(String videoId) {
        cuedVideo = videoId;
    }

    public void b(String videoId) {
        loadedVideo = videoId;
    }
}
