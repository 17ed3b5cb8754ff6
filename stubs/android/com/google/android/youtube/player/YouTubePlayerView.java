// Stand-in for the YouTube player API's view (not served here): an empty frame.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context) {
        super(context);
    }
}
