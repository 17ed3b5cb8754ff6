/*
 * Robolectric tests that build each screen with the extras the screen before it would send and
 * check that it reaches the resumed state with its main views in place. CHANNELS and LINKS are
 * shared fixtures that channelsIntent packs under the keys the main and player screens read. setUp
 * prepares Picasso before every test, so screens that load logos can run. Each test builds its
 * activity with setup(), checks its lifecycle through assertResumed, and then inspects one or two
 * views.
 */
package com.gardera.bdixtv;

import static com.gardera.bdixtv.TestSupport.channel;
import static com.gardera.bdixtv.TestSupport.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelItem;
import app.channel.LinkItem;
import app.channel.TabItem;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import tcking.github.com.giraffeplayer2.VideoView;

/** Each screen opens with its layout, given what the screen before it sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * One channel has category "1" and two have "0"; mainOpensWithFeaturedRowAndGrid expects one
     * featured item and two grid items, so its counts are tied to this data.
     */
    static final ArrayList<ChannelItem> CHANNELS = new ArrayList<>(Arrays.asList(
            channel("1", "News One", "1"), channel("2", "Sports Two", "0"), channel("3", "Music Three", "0")));
    /**
     * Only channels 1 and 3 have a link, and channel 2 has none; the player test picks channel 1,
     * so its expected address is the first link's stream URL.
     */
    static final ArrayList<LinkItem> LINKS = new ArrayList<>(Arrays.asList(
            link("1", "direct", "http://127.0.0.1:18080/live/one.m3u8"),
            link("3", "direct", "http://127.0.0.1:18080/live/three.m3u8")));

    @Before
    public void setUp() {
        // Picasso's singleton takes its context from PicassoProvider, so the provider is created
        // before any screen asks Picasso for an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Both lists travel as parcelable extras under "channelsList" and "linksList", the same keys
     * SplashRoutingTest reads from the intent the splash screen starts.
     */
    static Intent channelsIntent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putParcelableArrayListExtra("channelsList", CHANNELS)
                .putParcelableArrayListExtra("linksList", LINKS);
    }

    static void assertResumed(AppCompatActivity activity) {
        // setup() runs create, start and resume in order, so RESUMED shows that the screen got
        // through all three with this intent.
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void splashOpens() {
        // No extras are given, because the splash screen is the first screen and nothing comes
        // before it.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertResumed(activity);
        assertNotNull(activity.findViewById(R.id.avi));
    }

    @Test
    public void mainOpensWithFeaturedRowAndGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, channelsIntent(MainActivity.class)).setup().get();
        assertResumed(activity);
        // One featured item and two grid items, from the one "1" and two "0" categories in
        // CHANNELS.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.featured)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.gridView)).getAdapter().getItemCount());
    }

    @Test
    public void sportsOpensWithTabs() {
        // A single tab is enough here; SportsScreenTest checks the pages themselves.
        ArrayList<TabItem> tabs = new ArrayList<>(Arrays.asList(new TabItem("Scores", "http://127.0.0.1:18080/tabs/scores.html")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsActivity.class).putParcelableArrayListExtra("tabsList", tabs);
        SportsActivity activity = Robolectric.buildActivity(SportsActivity.class, intent).setup().get();
        assertResumed(activity);
        assertNotNull(activity.findViewById(R.id.tabLayout));
    }

    @Test
    public void playerOpensAndPlaysDirectLink() {
        // channel_id "1" selects News One, whose only link in LINKS is of type "direct".
        Intent intent = channelsIntent(PlayerActivity.class).putExtra("channel_id", "1");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertResumed(activity);
        VideoView player = activity.findViewById(R.id.custom_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // A direct link reaches the player with its stream address unchanged, read back from the
        // video info the screen gave the VideoView.
        assertEquals("http://127.0.0.1:18080/live/one.m3u8", player.videoInfo.uri.toString());
    }
}
