/*
 * Plays a list of TV channels, each backed by a LinkItem, in either a YouTube fragment or a
 * VideoView. onCreate builds the channels list from the intent extras and starts the chosen entry,
 * and playChannel then picks a route by the link's type. Most types first resolve a playable
 * stream address off the main thread in an AsyncTask, which shows a progress dialog, fetches a
 * page or endpoint with per-link headers and stores the result in the task's own url field.
 * onPostExecute then hides the YouTube view and starts the VideoView with that address, or with an
 * empty one if resolving failed. In portrait, a channel list and an ad banner are also set up, and
 * taps on the list replay through playChannel.
 */
package com.gardera.bdixtv;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelAdapter;
import app.channel.ChannelItem;
import app.channel.LinkItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.itemclick.support.ItemClickSupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import tcking.github.com.giraffeplayer2.VideoView;
import tcking.github.com.giraffeplayer2.h;
import tcking.github.com.giraffeplayer2.j;
import tcking.github.com.giraffeplayer2.p;

public class PlayerActivity extends AppCompatActivity {

    private static final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Set only when a fresh initialization succeeds, so it stays null until then; playChannel
     * checks it for null before using it.
     */
    private YouTubePlayer youTubePlayer;
    /**
     * Looked up again on every playYouTubeVideo call, and null when the current layout has no
     * youtube_player fragment, which is why every caller tests it before a transaction.
     */
    private YouTubePlayerFragment youTubeFragment;
    RecyclerView recyclerView;
    ChannelAdapter adapter;
    /**
     * position is the index in channels of the channel the activity was opened for and is set only
     * in onCreate; selectedPosition follows list taps so the play button can scroll back to the
     * last chosen row.
     */
    Integer position, selectedPosition;
    /**
     * Index-aligned with the linkedChannels list given to the adapter, so a list row number is
     * also an index here.
     */
    public ArrayList<LinkItem> channels;


    /**
     * Besides starting a video, callers use this to refresh youTubeFragment before hiding or
     * showing it, so the id is loaded only when the fragment exists and its initialization
     * succeeds.
     */
    private void playYouTubeVideo(final String id) {
        youTubeFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_player);
        if (youTubeFragment == null) return;

        // Initializing video player with developer key
        youTubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // On a restored player the existing instance keeps its state and the field is
                    // not replaced.
                    if (!wasRestored) {
                        youTubePlayer = player;
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        youTubePlayer.a(id);
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    Log.e(TAG, "Youtube Player View initialization failed");
                }
            });
    }

    /**
     * url starts as null rather than empty because null is what keeps the retry loop going; any
     * non-null value, even an empty one, ends it.
     */
    private class BioscopeStreamTask extends AsyncTask<Integer, Void, Integer> {

        String url = null;
        ProgressDialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            // At most 11 fetches (i from 0 to 10). An IOException sets url to an empty string,
            // which ends the loop at once, so only pages that load but hold no match are fetched
            // again.
            for (int i = 0; url == null && i <= 10; i++) {
                try {
                    String bodyStr = Jsoup.connect(channels.get(params[0]).getUrl())
                            .userAgent(channels.get(params[0]).getUserAgent())
                            .get().select("script").html();
                    // Each (.) group matches exactly one character, and with DOTALL that includes
                    // a newline, so the separators are matched by position: for instance https,
                    // then three characters such as ://, the host, one character, hls, one
                    // character, a word such as abc, one character, digits such as 123, one
                    // character, a word such as index, one character, then m3u8.
                    String STREAM_REGEX =
                            "(https)" + "(.)" +
                                    "(.)" + "(.)" + "(edge4\\.bioscopelive\\.com)" + "(.)" + "(hls)" +
                                    "(.)" + "((?:[a-z][a-z0-9_]*))" + "(.)" + "(\\d+)" + "(.)" +
                                    "((?:[a-z][a-z0-9_]*))" + "(.)" + "(m3u8)";
                    Pattern STREAM_PATTERN = Pattern.compile(STREAM_REGEX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                    Matcher m = STREAM_PATTERN.matcher(bodyStr);
                    // Every part of the pattern is its own consecutive group, so joining groups 1
                    // to 15 rebuilds exactly the matched text, the same as group(0).
                    if (m.find())
                        url = m.group(1) + m.group(2) + m.group(3) + m.group(4) + m.group(5) + m.group(6)
                                + m.group(7) + m.group(8) + m.group(9) + m.group(10) + m.group(11) + m.group(12)
                                + m.group(13) + m.group(14) + m.group(15);
                } catch (IOException e) {
                    e.printStackTrace();
                    url = "";
                }
            }
            // Guarantees Uri.parse below never gets null after eleven pages without a match.
            if (url == null) url = "";
            // The index is passed through so onPostExecute can read the same LinkItem.
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            // If the activity is already destroyed, nothing is touched, including the dialog.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            VideoView customPlayer = findViewById(R.id.custom_player);
            // Calling playYouTubeVideo first refreshes youTubeFragment, so the hide below acts on
            // the fragment currently in the layout.
            playYouTubeVideo(channels.get(position).getUrl());
            if (youTubeFragment != null) {
                youTubeFragment.getFragmentManager().beginTransaction().hide(youTubeFragment).commit();
            }
            customPlayer.setVisibility(View.VISIBLE);
            // The resolved url, empty when nothing was found, is handed to the VideoView together
            // with the channel title and the channel's user agent under the "user_agent" key.
            customPlayer.a(new p(Uri.parse(url))
                    .a(channels.get(result).getTitle())
                    .a(3)
                    .a(h.a(1, "user_agent", channels.get(result).getUserAgent()))
                    .a(h.a(4, "infbuf", 1L))
                    .a(h.a(1, "multiple_requests", 1L))
                    .a(true)
            ).getPlayer().start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each execution and dismissed only in onPostExecute.
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setMessage(getString(R.string.loding));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    /**
     * Resolves the stream from a source element's src, sending the link's getExtra value as
     * Referer and its getCredentials value as X-Requested-With.
     */
    private class SourceTagTask extends AsyncTask<Integer, Void, Integer> {

        String url = "";
        ProgressDialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                Iterator<Element> sourceStream = Jsoup.connect(channels.get(params[0]).getUrl())
                        .userAgent(channels.get(params[0]).getUserAgent())
                        .header("Referer", channels.get(params[0]).getExtra())
                        .header("X-Requested-With", channels.get(params[0]).getCredentials())
                        .get()
                        .select("[src]")
                        .iterator();
                // Only the first two elements carrying a src attribute are examined: i is 0 for
                // the first, becomes 1, and the loop breaks after the second. If both are source
                // tags, the second wins; abs:src resolves a relative src against the page address;
                // if neither is a source tag, url stays empty.
                int i = 0;
                while (sourceStream.hasNext()) {
                    Element element = sourceStream.next();
                    if (element.tagName().equals("source")) {
                        url = element.attr("abs:src");
                    }
                    if (i == 1) break;
                    i++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                url = "";
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isDestroyed()) return;
            progressDialog.dismiss();
            VideoView customPlayer = findViewById(R.id.custom_player);
            playYouTubeVideo(channels.get(position).getUrl());
            if (youTubeFragment != null) {
                youTubeFragment.getFragmentManager().beginTransaction().hide(youTubeFragment).commit();
            }
            customPlayer.setVisibility(View.VISIBLE);
            customPlayer.a(new p(Uri.parse(url))
                    .a(channels.get(result).getTitle())
                    .a(3)
                    .a(h.a(1, "user_agent", channels.get(result).getUserAgent()))
                    .a(h.a(4, "infbuf", 1L))
                    .a(h.a(1, "multiple_requests", 1L))
                    .a(true)
            ).getPlayer().start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setTitle("BDIX HDTV");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    private class ScriptStreamTask extends AsyncTask<Integer, Void, Integer> {

        String url = "";
        ProgressDialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                String sourceStream = Jsoup.connect(channels.get(params[0]).getUrl())
                        .userAgent(channels.get(params[0]).getUserAgent())
                        .header("Referer", channels.get(params[0]).getExtra())
                        .get()
                        .select("script")
                        .html();
                // (?is) makes the match case-insensitive and lets . cross newlines, and the lazy
                // .+? stops at the first closing quote, so a script holding stream = "abc.m3u8";
                // yields abc.m3u8.
                final Pattern STREAM_PATTERN = Pattern.compile("(?is)stream = \"(.+?)\"");
                Matcher m = STREAM_PATTERN.matcher(sourceStream);
                int i = 0;
                // Because i becomes 1 after the first match, only the first occurrence is ever
                // kept.
                while (m.find() && i != 1) {
                    url = m.group(1);
                    i++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                url = "";
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isDestroyed()) return;
            progressDialog.dismiss();
            VideoView customPlayer = findViewById(R.id.custom_player);
            playYouTubeVideo(channels.get(position).getUrl());
            if (youTubeFragment != null) {
                youTubeFragment.getFragmentManager().beginTransaction().hide(youTubeFragment).commit();
            }
            customPlayer.setVisibility(View.VISIBLE);
            customPlayer.a(new p(Uri.parse(url))
                    .a(channels.get(result).getTitle())
                    .a(3)
                    .a(h.a(1, "user_agent", channels.get(result).getUserAgent()))
                    .a(h.a(4, "infbuf", 1L))
                    .a(h.a(1, "multiple_requests", 1L))
                    .a(true)
            ).getPlayer().start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setTitle("BDIX HDTV");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    private class JsonSourceTask extends AsyncTask<Integer, Void, Integer> {
        String url = "";
        ProgressDialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // The request header name is taken from getSecondaryUrl and its value from
                // getCredentials, next to the link's user agent.
                URL sourceUrl = new URL(channels.get(params[0]).getUrl());
                HttpsURLConnection sourceConnection = (HttpsURLConnection) sourceUrl
                        .openConnection();
                sourceConnection.setRequestProperty(
                        "User-Agent", channels.get(params[0]).getUserAgent());
                sourceConnection.setRequestProperty(
                        channels.get(params[0]).getSecondaryUrl(), channels.get(params[0]).getCredentials());
                InputStream sourceInputStream = sourceConnection.getInputStream();
                InputStreamReader sourceInputStreamReader = new InputStreamReader(
                        sourceInputStream);
                BufferedReader bufSourceReader = new BufferedReader(
                        sourceInputStreamReader);
                String line;
                // Each response line is parsed as a separate JSON object with a "msg" array; a url
                // found on a later line replaces one from an earlier line.
                while ((line = bufSourceReader.readLine()) != null) {
                    JSONObject rootJO = new JSONObject(line);
                    JSONArray msgJA = rootJO.getJSONArray("msg");
                    // index 0 is skipped
                    for (int i = 1; i < msgJA.length(); i++) {
                        // getExtra holds a decimal index into msg, and because the loop starts at
                        // 1, an extra of "0" never matches and leaves url empty. With an extra of
                        // "3", msg[3] is read under the key from getJsonKey.
                        if (i == Integer.parseInt(channels.get(params[0]).getExtra())) {
                            url = msgJA.getJSONObject(i).getString(channels.get(params[0]).getJsonKey());
                            break;
                        }
                    }
                }
                bufSourceReader.close();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                url = "";
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isDestroyed()) return;
            progressDialog.dismiss();
            VideoView customPlayer = findViewById(R.id.custom_player);
            // Unlike the scraping tasks, this one hides the YouTube view by setting it to GONE
            // instead of through a fragment transaction, and it adds a "reconnect" option to the
            // player chain.
            YouTubePlayerView youtubePlayer = findViewById(R.id.youtube_player);
            if (youtubePlayer.getVisibility() == View.VISIBLE) {
                youtubePlayer.setVisibility(View.GONE);
            }
            customPlayer.setVisibility(View.VISIBLE);
            customPlayer.a(new p(Uri.parse(url))
                    .a(channels.get(result).getTitle())
                    .a(3)
                    .a(h.a(4, "infbuf", 1L))
                    .a(h.a(1, "reconnect", 1L))
                    .a(h.a(1, "multiple_requests", 1L))
                    .a(h.a(1, "user_agent", channels.get(result).getUserAgent()))
            ).getPlayer().start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setMessage(getString(R.string.loding));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the stream address from two parts: a token line fetched from getSecondaryUrl with
     * Basic authentication, and the base address from getUrl.
     */
    private class AuthStreamTask extends AsyncTask<Integer, Void, Integer> {
        String url = "";
        ProgressDialog progressDialog;

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                URL sourceUrl = new URL(channels.get(params[0]).getSecondaryUrl());
                // getCredentials is encoded as the Basic credential string; NO_WRAP keeps a
                // trailing newline out of the header value.
                String encoding = Base64.encodeToString(channels.get(params[0]).getCredentials().getBytes(), Base64.NO_WRAP);
                HttpURLConnection sourceConnection = (HttpURLConnection) sourceUrl
                        .openConnection();
                sourceConnection.setRequestProperty("Authorization", "Basic " + encoding);
                InputStream sourceInputStream = sourceConnection.getInputStream();
                BufferedReader bufSourceReader = new BufferedReader(new InputStreamReader(sourceInputStream));
                String line;
                while ((line = bufSourceReader.readLine()) != null) {
                    // Everything after the first ? in the response line becomes the query: a line
                    // x?token=abc gives getUrl() + "?token=abc". A line without ? has indexOf -1,
                    // so the whole line is appended. The last line wins, and an empty response
                    // leaves url empty.
                    url = channels.get(params[0]).getUrl() + "?" + line.substring(line.indexOf("?") + 1);
                }
                bufSourceReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                url = "";
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (isDestroyed()) return;
            progressDialog.dismiss();
            VideoView customPlayer = findViewById(R.id.custom_player);
            YouTubePlayerView youtubePlayer = findViewById(R.id.youtube_player);
            if (youtubePlayer.getVisibility() == View.VISIBLE) {
                youtubePlayer.setVisibility(View.GONE);
            }
            customPlayer.setVisibility(View.VISIBLE);
            customPlayer.a(new p(Uri.parse(url))
                    .a(channels.get(result).getTitle())
                    .a(3)
                    .a(h.a(4, "infbuf", 1L))
                    .a(h.a(1, "multiple_requests", 1L))
                    .a(h.a(1, "user_agent", channels.get(result).getUserAgent()))
            ).getPlayer().start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setTitle("BDIX HDTV");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    /**
     * Dispatches on the link type; Objects.equals tolerates a null type, which falls through to
     * the direct-play branch.
     */
    public void playChannel(Integer position) {
        if (Objects.equals(channels.get(position).getType(), "bioscope")) {
            new BioscopeStreamTask().execute(position);
        } else if (Objects.equals(channels.get(position).getType(), "youtube")) {
            // In portrait, a visible VideoView is hidden before the YouTube view is used; when
            // j.c().d() is non-null, j.c().e() is called first.
            if (isPortrait()) {
                VideoView customPlayer = findViewById(R.id.custom_player);
                if (customPlayer.getVisibility() == View.VISIBLE) {
                    if (j.c().d() != null) {
                        j.c().e();
                    }
                    customPlayer.setVisibility(View.GONE);
                }
            }
            // For this type getUrl holds the value passed to the YouTube player. If a player
            // already exists from an earlier initialization, b is also called on it with that
            // value.
            playYouTubeVideo(channels.get(position).getUrl());
            if (youTubeFragment != null) {
                youTubeFragment.getFragmentManager().beginTransaction().show(youTubeFragment).commit();
            }
            if (youTubeFragment != null && youTubePlayer != null) {
                youTubePlayer.b(channels.get(position).getUrl());
            }
        } else if (Objects.equals(channels.get(position).getType(), "swiftstreamz")) {
            new AuthStreamTask().execute(position);
        } else if (Objects.equals(channels.get(position).getType(), "jagobd")) {
            new JsonSourceTask().execute(position);
        } else if (Objects.equals(channels.get(position).getType(), "bdixsports")) {
            new SourceTagTask().execute(position);
        } else if (Objects.equals(channels.get(position).getType(), "bdtv")) {
            new ScriptStreamTask().execute(position);
        } else {
            // in portrait mode the YouTube fragment is hidden before the stream plays
            if (isPortrait()) {
                playYouTubeVideo(channels.get(position).getUrl());
                if (youTubeFragment != null) {
                    youTubeFragment.getFragmentManager().beginTransaction().hide(youTubeFragment).commit();
                }
            }
            // Types with no resolver play their getUrl value as is, with no dialog and on the main
            // thread.
            VideoView customPlayer = findViewById(R.id.custom_player);
            customPlayer.setVisibility(View.VISIBLE);
            customPlayer.a(new p(Uri.parse(channels.get(position).getUrl()))
                    .a(channels.get(position).getTitle())
                    .a(3)
                    .a(h.a(1, "user_agent", channels.get(position).getUserAgent()))
                    .a(true)
            ).getPlayer().start();
        }
    }

    /**
     * Uses display rotation relative to the device's natural orientation rather than the window
     * size, so 0 or 180 degrees counts as portrait even on a device whose natural orientation is
     * landscape.
     */
    public boolean isPortrait() {
        int rotation = Objects.requireNonNull(((WindowManager)
                getSystemService(WINDOW_SERVICE))).getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    @Override
    public void onBackPressed() {
        // The back press is swallowed when j.c().d() is non-null and its f() returns true;
        // otherwise the default back handling runs.
        if (j.c().d() != null && j.c().d().f()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // each received channel that has a link plays its first link; the tapped one plays first
        ArrayList<LinkItem> links = bundle.getParcelableArrayList("linksList");
        ArrayList<ChannelItem> linkedChannels = new ArrayList<>();
        channels = new ArrayList<>();
        position = 0;
        // Only the first link whose channel id equals the channel's url is taken, and channels
        // with no link are dropped, keeping channels and linkedChannels aligned. For channels A,
        // B, C with links for A and C and channel_id equal to C's url, channels becomes [linkA,
        // linkC] and position becomes 1.
        for (ChannelItem channel : bundle.<ChannelItem>getParcelableArrayList("channelsList")) {
            for (LinkItem link : links) {
                if (link.getChannelId().equals(channel.getUrl())) {
                    // size() is read before the add, so it is the index the new entry gets; with
                    // no matching channel, position stays 0.
                    if (channel.getUrl().equals(bundle.getString("channel_id"))) position = channels.size();
                    channels.add(link);
                    linkedChannels.add(channel);
                    break;
                }
            }
        }
        selectedPosition = position;
        setContentView(R.layout.activity_player);

        // The ad, the play button and the list exist only in portrait, so in landscape
        // recyclerView and adapter stay null and only the initial channel plays.
        if (isPortrait()) {
            MobileAds.initialize(this, getString(R.string.appid));
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            ImageButton playBtn = findViewById(R.id.playicon);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.smoothScrollToPosition(selectedPosition);
                }
            });

            recyclerView = findViewById(R.id.listView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            adapter = new ChannelAdapter(this, linkedChannels);
            recyclerView.setAdapter(adapter);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // This position parameter shadows the field and is the adapter row, which
                    // equals the index in channels thanks to the aligned lists built above.
                    playChannel(position);
                    // A failure in selectChannel is only printed, so the tapped row is still
                    // recorded in selectedPosition.
                    try {
                        adapter.selectChannel(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectedPosition = position;
                }
            });
        }
        // The initial playback runs in both orientations, after the layout has been set.
        playChannel(position);
    }
}
