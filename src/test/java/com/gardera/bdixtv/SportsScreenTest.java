/*
 * Robolectric tests of SportsActivity, given three tabs (Schedule, Scores, Updates) whose page
 * addresses are built from their names. open() builds the intent and screen and must run first in
 * every test; page(i) reaches the fragment behind a tab through the pager's adapter. The tests
 * check tab titles and loaded addresses, that pull-to-refresh reloads and stops its indicator, and
 * that the website menu item starts a screen.
 */
package com.gardera.bdixtv;

import static com.gardera.bdixtv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.channel.TabItem;
import app.channel.TabPagerAdapter;
import app.channel.WebViewFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The tabs screen, given the tabs SplashActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class SportsScreenTest {
    /**
     * The array order is the tab order, and each tab's address is derived from its name by url().
     */
    static final String[] NAMES = {"Schedule", "Scores", "Updates"};
    SportsActivity activity;
    ViewPager pager;

    void open() {
        ArrayList<TabItem> tabs = new ArrayList<>();
        for (String name : NAMES) {
            tabs.add(new TabItem(name, url(name)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportsActivity.class).putParcelableArrayListExtra("tabsList", tabs);
        activity = Robolectric.buildActivity(SportsActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> true);
    }

    static String url(String name) {
        // For example, "Scores" becomes tabs/scores.html on the local server.
        return "http://127.0.0.1:18080/tabs/" + name.toLowerCase() + ".html";
    }

    WebViewFragment page(int i) {
        // The test reads the webView field of the fragment returned for tab i.
        return (WebViewFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void eachTabPageLoadsItsAddressUnderItsName() {
        open();
        TabLayout strip = activity.findViewById(R.id.tabLayout);
        assertEquals(NAMES.length, strip.getTabCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], strip.getTabAt(i).getText().toString());
            // Selecting the tab makes the pager show that page before its loaded address is read.
            pager.setCurrentItem(i);
            waitFor(() -> true);
            // The WebView shadow records the last address passed to loadUrl.
            assertEquals(url(NAMES[i]), shadowOf(page(i).webView).getLastLoadedUrl());
        }
    }

    @Test
    public void pullToRefreshReloadsPageAndStopsIndicator() throws Exception {
        open();
        SwipeRefreshLayout swipe = page(0).getView().findViewById(R.id.swipeContainer);
        // Set to refreshing first, so the assertFalse below shows that the listener turned the
        // indicator off.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout gives no public way to read its listener, so the private mListener
        // field is read by reflection; renaming that field in androidx would break this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Exactly one reload() call on the first page's WebView.
        assertEquals(1, shadowOf(page(0).webView).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void menuIsWired() {
        open();
        ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.website, 0);
        // The started intent must carry the site's address as its data.
        assertEquals("https://site.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
