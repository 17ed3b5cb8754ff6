// Stand-in for the YouTube player API's initialization result (not served here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult { SUCCESS, SERVICE_MISSING }
