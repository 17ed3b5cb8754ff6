// Stand-in for the YouTube player API's fragment (not served here): a framework fragment whose view
// is a YouTubePlayerView; initialize() answers at once with a player that records video ids.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    public YouTubePlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(getActivity());
    }

    /**
     * Succeeds at once, ignoring the key; the real one connects asynchronously and can fail.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new YouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }
}
