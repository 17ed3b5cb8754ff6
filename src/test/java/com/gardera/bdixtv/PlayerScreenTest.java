/*
 * Starts PlayerActivity with channel and link lists built from the JSON served on port 18080. It
 * checks which address each link type hands to the video player, and how the channel list marks,
 * stores and scrolls to the playing entry. It also checks when the YouTube fragment replaces the
 * player. setUp rebuilds the lists, the Picasso singleton and the favourites database for every
 * test, and tearDown stops the server. This lets a test change a link before open without
 * affecting the next test. Helpers wait for the player's videoInfo, advance the main looper clock
 * and scroll rows into view before reading or tapping them.
 */
package com.gardera.bdixtv;

import static com.gardera.bdixtv.TestSupport.enc;
import static com.gardera.bdixtv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelAdapter;
import app.channel.ChannelItem;
import app.channel.LinkItem;
import app.channel.PrefsStore;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import tcking.github.com.giraffeplayer2.VideoView;
import tcking.github.com.giraffeplayer2.h;

/** The player screen, opened the way MainActivity opens it, with the channels the stand-in API serves. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    StandInServer server;
    /**
     * Filled in setUp and passed by open to every activity it starts, so a change made before open
     * takes effect in that launch.
     */
    ArrayList<ChannelItem> channels = new ArrayList<>();
    ArrayList<LinkItem> links = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Picasso's singleton outlives a test: a load left pending by an earlier test (its looper and
        // clock reset) would hold every later load of the same address, so each test gets a fresh one
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        // Cleared so favourites inserted by an earlier test are not seen here.
        FavoritesDatabase.instance = null;
        server = TestSupport.startServer();
        // the extras as SplashActivity.parseChannels builds them from the API's answer
        try (InputStream in = new URL("http://127.0.0.1:18080/apinew.php?per=true").openStream()) {
            JSONObject api = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray c = api.getJSONArray("channels"), l = api.getJSONArray("links");
            for (int i = 0; i < c.length(); i++) {
                JSONObject o = c.getJSONObject(i);
                channels.add(new ChannelItem(o.getString("channel_id"), o.getString("channel_name"),
                        o.getString("channel_logo"), o.getString("featured")));
            }
            for (int i = 0; i < l.length(); i++) {
                JSONObject o = l.getJSONObject(i);
                // link_id goes into the field named url, the first constructor parameter; the
                // twelve strings must follow the constructor's order.
                links.add(new LinkItem(o.getString("link_id"), o.getString("channel_id"), o.getString("link_name"),
                        o.getString("stream_url"), o.getString("link_type"), o.getString("token_url"),
                        o.getString("token_auth"), o.getString("user_agent"), o.getString("web_headers"),
                        o.getString("web_params"), o.getString("ply_headers"), o.getString("pattern")));
            }
        }
    }

    @After
    public void tearDown() {
        // Stops the server each test started, so the next setUp can start its own.
        server.stop();
    }

    PlayerActivity open(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_id", channelId)
                .putParcelableArrayListExtra("channelsList", channels)
                .putParcelableArrayListExtra("linksList", links);
        // setup() takes the activity through create, start, resume and becoming visible before the
        // test sees it.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static VideoView player(PlayerActivity activity) {
        return activity.findViewById(R.id.custom_player);
    }

    /** The address handed to the video player, once the link type has handed one on. */
    static String played(PlayerActivity activity) {
        // videoInfo is set only once the link type has produced its address, which may follow
        // network requests, so this waits for it first.
        waitFor(() -> player(activity).videoInfo != null);
        assertEquals(View.VISIBLE, player(activity).getVisibility());
        return player(activity).videoInfo.uri.toString();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock and runs any tasks that fall due, such as scrolls and
        // posted binds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A view of the list entry at position, scrolled into view. */
    static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idleFor(50);
        // Gives null if the row was not laid out within the idle time, and the test then fails
        // with NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void tap(RecyclerView list, int position) {
        ((View) row(list, position, R.id.channelName).getParent()).performClick();
        idleFor(50);
    }

    @Test
    public void bioscopePlaysEdgeAddressFoundInPageFetchedWithUserAgent() {
        assertEquals("https://edge4.bioscopelive.com/hls/ch2/102/index.m3u8", played(open("2")));
    }

    @Test
    public void bdtvOpenedAsThirdChannelPlaysFirstStreamOfPageFetchedWithReferer() {
        assertEquals("http://127.0.0.1:18080/live/bdtv-103.m3u8", played(open("3")));
    }

    @Test
    public void bdixsportsPlaysAbsoluteSourceAddress() {
        assertEquals("http://127.0.0.1:18080/live/bdix-104.m3u8", played(open("4")));
    }

    @Test
    public void swiftstreamzPlaysStreamWithTokenQuery_refusedCredentialsHandOnEmptyAddress() {
        // The token is 64 lowercase hex characters added as a query parameter after a fixed stream
        // address.
        assertTrue(played(open("5")).matches("http://127\\.0\\.0\\.1:18080/live/swift-105\\.m3u8\\?token=[0-9a-f]{64}"));
        // The fifth link, the one channel 5 plays, gets credentials the server refuses, and the
        // player is then handed an empty address.
        links.get(4).token_auth = enc("viewer:wrong");
        assertEquals("", played(open("5")));
    }

    @Test
    public void jagobdPlaysChosenEntryOfHttpsJsonReadWithKeyHeader() {
        assertEquals("http://127.0.0.1:18080/live/jago-106-2.m3u8", played(open("6")));
    }

    @Test
    public void pageOrAnswerWithoutStreamAddressHandsOnEmptyAddress() {
        for (int i = 1; i <= 3; i++) {
            // Links 1 to 3 now point to a page with no stream address, and link 5 gets web
            // parameters "9", for which the JSON answer holds no address. All four channels then
            // hand on an empty address.
            links.get(i).streamurl = enc("http://127.0.0.1:18080/tabs/schedule.html");
        }
        links.get(5).webparams = enc("9");
        for (String channelId : new String[]{"2", "3", "4", "6"}) {
            assertEquals("", played(open(channelId)));
        }
    }

    @Test
    public void tapMarksAndStoresChannelWhenStoredPositionIsPastTheList() {
        // 20 lies past the seven-entry list; tapping entry 2 must still mark it and store 2.
        new PrefsStore().setChannelPosition(RuntimeEnvironment.getApplication(), 20);
        PlayerActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.listView);
        tap(list, 2);
        assertTrue(((ChannelAdapter) list.getAdapter()).channels.get(2).selected);
        assertEquals(2, (int) new PrefsStore().getChannelPosition(activity));
    }

    @Test
    public void youtubeEntryTappedShowsFragmentWithVideoId() {
        PlayerActivity activity = open("1");
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) activity.getFragmentManager().findFragmentById(R.id.youtube_player);
        idleFor(50);
        // The fragment starts hidden. Tapping the seventh entry shows it, hides the video player,
        // and both cues and loads the expected video id.
        assertTrue(fragment.isHidden());
        tap(activity.findViewById(R.id.listView), 6);
        assertFalse(fragment.isHidden());
        assertEquals(View.GONE, player(activity).getVisibility());
        assertEquals("StandInVid7", fragment.player.cuedVideo);
        assertEquals("StandInVid7", fragment.player.loadedVideo);
    }

    @Test
    public void listShowsLinkedChannelsWithStars_tapPlaysAndMovesMark_playButtonScrollsToIt_backCloses() {
        FavoritesDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Favorites (favoriteId, favoriteName, favoriteLogo, favoriteFeatured, favoriteselected) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"2", "Sports Two", "logo.png", "1", 0});
        PlayerActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.listView);
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        assertEquals(7, adapter.getItemCount());
        for (int i = 0; i < 7; i++) {
            // Each row is scrolled into view before its views are read, since only laid-out rows
            // have holders.
            ImageView logo = (ImageView) row(list, i, R.id.channelLogoss), star = (ImageView) row(list, i, R.id.favoritestat);
            int starId = i == 1 ? R.drawable.ic_star_yellow : R.drawable.ic_star_white;
            // logo loaded from the stand-in (not the placeholder), star looked up in the favourites
            waitFor(() -> {
                // Idles inside the condition so logo loads and favourite lookups get main-looper
                // time between checks.
                idleFor(50);
                return shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.defaultchicon
                        && star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == starId;
            });
            assertEquals(channels.get(i).getName(), ((TextView) row(list, i, R.id.channelName)).getText().toString());
        }

        // Tapping 1 and then 5 moves the mark: entry 1 loses its selected flag and visible play
        // icon, entry 5 gains both, and 5 is stored.
        tap(list, 1);
        waitFor(() -> "https://edge4.bioscopelive.com/hls/ch2/102/index.m3u8".equals(played(activity)));
        assertTrue(adapter.channels.get(1).selected);
        assertEquals(View.VISIBLE, row(list, 1, R.id.playicon).getVisibility());
        tap(list, 5);
        waitFor(() -> "http://127.0.0.1:18080/live/jago-106-2.m3u8".equals(played(activity)));
        assertFalse(adapter.channels.get(1).selected);
        assertEquals(View.INVISIBLE, row(list, 1, R.id.playicon).getVisibility());
        assertTrue(adapter.channels.get(5).selected);
        assertEquals(View.VISIBLE, row(list, 5, R.id.playicon).getVisibility());
        assertEquals(5, (int) new PrefsStore().getChannelPosition(activity));
        // the tapped link's own user agent goes to the player
        List<h> options = player(activity).videoInfo.options;
        // The last option's value is the user agent of entry 5's link.
        assertEquals("StandIn-Jago-UA/6.0", options.get(options.size() - 1).value);

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Scrolls back to the top so entry 5 is out of view before the play button is pressed.
        row(list, 0, R.id.playicon);
        assertTrue(layout.findLastVisibleItemPosition() < 5);
        // The first view with id playicon in the activity is clicked. Two seconds of looper time
        // let the scroll to the marked entry finish.
        activity.findViewById(R.id.playicon).performClick();
        idleFor(2000);
        assertTrue(layout.findFirstVisibleItemPosition() <= 5 && layout.findLastVisibleItemPosition() >= 5);

        // Going back from the player finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
