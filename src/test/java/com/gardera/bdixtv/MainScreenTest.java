/*
 * Drives MainActivity through its channel lists, player chooser, search box and link menu. Each
 * test starts it with an intent carrying a channel list and one link. Channels with category "1"
 * go to the featured row and those with "0" to the grid. The helpers read the names on the
 * currently attached item views, the toolbar menu and the stored player choice. Taps are checked
 * through the next activity started, the ad counter and toasts. Menu links are checked against
 * Robolectric's package manager, where only schemes registered with handle can be opened.
 */
package com.gardera.bdixtv;

import static com.gardera.bdixtv.TestSupport.channel;
import static com.gardera.bdixtv.TestSupport.link;
import static com.gardera.bdixtv.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelItem;
import app.channel.LinkItem;
import app.channel.PrefsStore;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The channels screen, given the extras SplashActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Two featured channels followed by three grid channels; tap positions and expected names rely
     * on this order.
     */
    static final ArrayList<ChannelItem> ALL = new ArrayList<>(Arrays.asList(channel("1", "News One", "1"),
            channel("2", "Sports Two", "1"), channel("3", "Music Three", "0"), channel("4", "Movies Four", "0"),
            channel("5", "Kids Five", "0")));
    static final List<String> GRID = Arrays.asList("Music Three", "Movies Four", "Kids Five");
    /**
     * These views are expected to be hidden when the list has no featured channel.
     */
    static final int[] HOLDERS = {R.id.featuredholder, R.id.featured, R.id.allchannelholder};

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static MainActivity open(List<ChannelItem> channels) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putParcelableArrayListExtra("channelsList", new ArrayList<>(channels))
                .putParcelableArrayListExtra("linksList", new ArrayList<>(Arrays.asList(link("3", "direct", "http://127.0.0.1:18080/live/three.m3u8"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Names on the bound item views of a laid-out list. */
    static List<String> shown(MainActivity activity, int listId) {
        // Lets pending layout run first. Only attached children are read, so entries scrolled out
        // of view would be missing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.channelName)).getText().toString());
        }
        return names;
    }

    static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    static int storedPlayer() {
        return new PrefsStore().getPlayerSelected(RuntimeEnvironment.getApplication());
    }

    @Test
    public void featuredRowHoldsCategoryOneAndGridCategoryZero() {
        // subList(2, 5) holds only the three category "0" channels, so all three holders are gone
        // and no chooser dialog appears.
        MainActivity plain = open(ALL.subList(2, 5));
        for (int id : HOLDERS) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity activity = open(ALL);
        for (int id : HOLDERS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(Arrays.asList("News One", "Sports Two"), shown(activity, R.id.featured));
        assertEquals(GRID, shown(activity, R.id.gridView));
    }

    @Test
    public void tapShowsAdThenOpensPlayerWithChannelAndLists() {
        MainActivity activity = open(ALL);
        // Each row is list id, child index and expected channel id: child 1 of the featured row is
        // Sports Two with id 2, and child 0 of the grid is Music Three with id 3.
        int[][] taps = {{R.id.featured, 1, 2}, {R.id.gridView, 0, 3}};
        for (int[] tap : taps) {
            ((RecyclerView) activity.findViewById(tap[0])).getChildAt(tap[1]).performClick();
            // The ad counter rises by one per tap, giving 1 after the first tap and 2 after the
            // second.
            assertEquals(tap == taps[0] ? 1 : 2, activity.adHelper.shown);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(String.valueOf(tap[2]), started.getStringExtra("channel_id"));
            // The full five-channel list and the one link are passed on, not just the tapped
            // channel.
            assertEquals(5, started.getParcelableArrayListExtra("channelsList").size());
            assertEquals(1, started.getParcelableArrayListExtra("linksList").size());
        }
    }

    @Test
    public void firstRunChooserStoresPickedPlayerAndMenuChangesIt() {
        open(ALL);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose Player", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ListView choices = dialog.getListView();
        assertEquals(Arrays.asList("ExoPlayer", "BdixtvPlayer"), Arrays.asList(choices.getAdapter().getItem(0), choices.getAdapter().getItem(1)));
        // The stored value is the chosen index plus one: item 0 stores 1 and item 1 stores 2, each
        // with a confirming toast.
        choices.performItemClick(null, 0, 0);
        assertEquals(1, storedPlayer());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ExoPlayer is set as default player."));
        choices.performItemClick(null, 1, 1);
        assertEquals(2, storedPlayer());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("BdixtvPlayer is set as default player."));

        MainActivity again = open(ALL);
        // Shown dialogs accumulate within a test, so a count still at 1 means the second launch,
        // with a player already stored, showed no chooser. The menu items then switch the stored
        // value.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        menu(again).performIdentifierAction(R.id.exoplayer, 0);
        assertEquals(1, storedPlayer());
        menu(again).performIdentifierAction(R.id.bdixtvplayer, 0);
        assertEquals(2, storedPlayer());
    }

    @Test
    public void searchNarrowsGridIgnoringCaseAndKeepsItOnNoMatch() {
        MainActivity activity = open(ALL);
        SearchView search = (SearchView) menu(activity).findItem(R.id.search).getActionView();
        // Matching ignores case, so "mOvIe" leaves only Movies Four in the grid.
        search.setQuery("mOvIe", false);
        waitFor(() -> activity.gridAdapter.getItemCount() == 1);
        assertEquals("Movies Four", activity.gridAdapter.channels.get(0).getName());

        search.setQuery("Sports", false);
        // Nothing in the grid changes when no channel matches, so the test waits 300 ms of wall
        // time instead of waiting on a condition.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Sports Two is featured, not in the grid, so this query matches nothing. A toast appears
        // and the grid keeps its previous result rather than the full list.
        assertEquals("No such channel found", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Movies Four"), shown(activity, R.id.gridView));

        // An empty query brings back all three grid channels.
        search.setQuery("", false);
        waitFor(() -> activity.gridAdapter.getItemCount() == 3);
        assertEquals(GRID, shown(activity, R.id.gridView));
    }

    /** Registers a viewer for the given schemes: with checkActivities, nothing else can be opened. */
    static void handle(String... schemes) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The default category is needed because implicit startActivity only resolves to
        // activities whose filters carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Arrays.stream(schemes).forEach(filter::addDataScheme);
        // The component is named after the first scheme, so "http" and "https" share one viewer
        // and "fb" gets another.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer." + schemes[0]);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void menuItemsOpenTheirAddressesWithFallbacks() {
        MainActivity activity = open(ALL);
        // With this set, starting an activity that no registered filter matches throws instead of
        // being recorded, so only addresses with a handled scheme can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("http", "https");
        // The first item appears again at the end. At first it can only open its web address;
        // after handle("fb") it opens the fb page address instead.
        int[] items = {R.id.facebook, R.id.ratethisapp, R.id.website, R.id.moreapps, R.id.privacy, R.id.terms, R.id.facebook};
        String[] uris = {"https://www.facebook.com/examplepage", "http://play.google.com/store/apps/details?id=com.gardera.bdixtv",
                "https://site.example/", "https://play.google.com/store/apps/developer?id=Example+Developer",
                "https://site.example/privacy-policy.html", "https://site.example/terms-and-conditions.html", "fb://page/100000000000001"};
        for (int i = 0; i < items.length; i++) {
            if (i == items.length - 1) {
                handle("fb");
            }
            menu(activity).performIdentifierAction(items[i], 0);
            assertEquals(uris[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
