/*
 * Robolectric tests of how SplashActivity chooses the next screen. Each test builds the splash
 * screen on a device with a chosen SIM state and network country, runs it against the
 * StandInServer that serves stubs/data, and checks what follows. The result is MainActivity with
 * channels and links, SportsActivity with tabs, a retry button, or a toast. The default time zone
 * is part of the decision, so setUp sets Asia/Dhaka and tearDown restores the zone that was saved.
 * launch and nextScreen idle the main looper until a start appears, then watch briefly for a
 * second one. Failures are produced by removing server contexts or stopping the server.
 */
package com.gardera.bdixtv;

import static com.gardera.bdixtv.TestSupport.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import app.channel.ChannelItem;
import app.channel.TabItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TimeZone;

import standin.StandInServer;

/** SplashActivity checks the connection, picks the route and starts the next screen with its lists. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * Holds the geo table written by the first test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    /**
     * The default time zone is shared by the whole JVM, so it is saved here before setUp changes
     * it and put back in tearDown, which keeps later tests from inheriting Dhaka or Paris.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, because several tests remove contexts from it or stop it.
        server = TestSupport.startServer();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // The connection test sets server to null while it is stopped, so a failure before the
        // restart does not stop it twice.
        if (server != null) server.stop();
    }

    /** A splash screen on a device with this SIM state and network country, not yet created. */
    private static ActivityController<SplashActivity> device(int simState, String networkCountry) {
        // buildActivity makes the activity object without running onCreate, so the telephony
        // shadow can be set before the splash screen reads it.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        ShadowTelephonyManager tm = shadowOf(c.get().getSystemService(TelephonyManager.class));
        tm.setSimState(simState);
        tm.setNetworkCountryIso(networkCountry);
        return c;
    }

    /** Launches it and returns the one screen it starts (fails if none, or a second one follows). */
    private static Intent launch(ActivityController<SplashActivity> c) {
        // setup() runs the lifecycle up to resume, which starts the splash screen's checks.
        c.setup();
        return nextScreen();
    }

    private static Intent nextScreen() {
        // A one-element array lets the lambda store the intent, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once; waitFor idles the main looper so the splash screen's posted work can run.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Waits half a second more so that a second start coming after the first one is caught by
        // the next line.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertNull("a second screen was started", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return next[0];
    }

    private static void assertChannels(Intent intent, int channels, int links) {
        // Used for every route to the main screen: the data in stubs/data gives 8 channels and 7
        // links, and the first two names are checked in order.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<ChannelItem> list = intent.getParcelableArrayListExtra("channelsList");
        assertEquals(channels, list.size());
        assertEquals("News One", list.get(0).getName());
        assertEquals("Sports Two", list.get(1).getName());
        assertEquals(links, intent.getParcelableArrayListExtra("linksList").size());
    }

    private static void assertTabs(Intent intent) {
        // Used for every route to the tabs screen: three tabs, with Schedule first and the updates
        // page third.
        assertEquals(SportsActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<TabItem> tabs = intent.getParcelableArrayListExtra("tabsList");
        assertEquals(3, tabs.size());
        assertEquals("Schedule", tabs.get(0).title);
        assertEquals("http://127.0.0.1:18080/tabs/updates.html", tabs.get(2).url);
    }

    private void restartServer(Path geoTable) throws Exception {
        server.stop();
        // The geo table is handed to start, so changing it means starting a new server on the same
        // data.
        server = StandInServer.start(Paths.get("stubs/data"), geoTable);
    }

    @Test
    public void withoutReadySimTheGeoLookupAndTimeZoneDecide() throws Exception {
        // A SIM that is absent or needs a PIN is not ready, so the network country ("us" here) is
        // ignored; the default geo answer and Dhaka give the main screen.
        int absent = TelephonyManager.SIM_STATE_ABSENT;
        assertChannels(launch(device(absent, "us")), 8, 7);
        assertChannels(launch(device(TelephonyManager.SIM_STATE_PIN_REQUIRED, "us")), 8, 7);

        // With a Paris time zone the same device goes to tabs even with "bd" as its network
        // country, which shows that the time zone alone can change the route.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        assertTabs(launch(device(absent, "bd")));

        // Dhaka again, so that in the next step only the geo answer differs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        Path geo = tmp.newFile("geo.txt").toPath();
        // Maps the test client's address to IN, so the geo lookup no longer gives BD and the route
        // turns to tabs while the zone is Dhaka.
        Files.writeString(geo, "127.0.0.1 IN\n");
        restartServer(geo);
        assertTabs(launch(device(absent, "bd")));
    }

    @Test
    public void withReadySimTheNetworkCountryDecidesUnlessAirplaneModeOrNoTelephony() {
        // With a ready SIM the network country decides: "bd" gives channels and "us" gives tabs.
        int ready = TelephonyManager.SIM_STATE_READY;
        assertChannels(launch(device(ready, "bd")), 8, 7);
        assertTabs(launch(device(ready, "us")));

        // In airplane mode the network country is not used, so "us" leads to channels through the
        // geo answer, and Paris then leads to tabs even with "bd".
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertChannels(launch(device(ready, "us")), 8, 7);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        assertTabs(launch(device(ready, "bd")));

        // no TelephonyManager: the geo lookup (BD, Dhaka) decides, whatever the network says
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        // Restores Dhaka, which the Paris step above changed, so that the geo answer with Dhaka
        // gives channels.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        ActivityController<SplashActivity> noTelephony = device(ready, "us");
        ((ShadowContextImpl) Shadow.extract(noTelephony.get().getBaseContext())).removeSystemService(Context.TELEPHONY_SERVICE);
        assertChannels(launch(noTelephony), 8, 7);
    }

    @Test
    public void secondGeoLookupDecidesWhenTheFirstFailsAndBothFailingAsksToTryLater() {
        // Removing a context makes requests to that path fail. With /geoip gone, the second lookup
        // at /json still routes a "us" device to channels.
        server.http.removeContext("/geoip");
        assertChannels(launch(device(TelephonyManager.SIM_STATE_ABSENT, "us")), 8, 7);

        server.http.removeContext("/json");
        // launch is not used because no screen should start here; the test waits for the toast
        // instead.
        device(TelephonyManager.SIM_STATE_ABSENT, "bd").setup();
        waitFor(() -> "Please Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        // Confirms that failing both lookups started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedConnectionCheckOffersRetryThatGoesOn() throws Exception {
        server.stop();
        // Null until the restart below, so tearDown skips stopping a server that is already
        // stopped.
        server = null;
        // With no server the connection check fails: the retry button appears, the indicator
        // hides, a toast explains, and no screen starts.
        SplashActivity splash = device(TelephonyManager.SIM_STATE_ABSENT, "bd").setup().get();
        View retry = splash.findViewById(R.id.retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());
        assertEquals("No Internet Connection! Connect & Retry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // startServer also trusts the certificate again before retry is pressed.
        server = TestSupport.startServer();
        retry.performClick();
        // Checked right after the click, before the looper runs, so the indicator must be shown
        // during the click itself.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avi).getVisibility());
        // The retry continues the whole routing and ends at the main screen.
        assertChannels(nextScreen(), 8, 7);
    }

    @Test
    public void failedRequestOffersRetryThatSendsItAgain() throws Exception {
        // The connection check still passes, but the data request fails, which also leads to the
        // retry button.
        server.http.removeContext("/apinew.php");
        SplashActivity splash = device(TelephonyManager.SIM_STATE_ABSENT, "bd").setup().get();
        View retry = splash.findViewById(R.id.retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.avi).getVisibility());

        // A new server brings back the default /apinew.php handler, with the geo table the default
        // start uses.
        restartServer(Paths.get("stubs/data/geo.txt"));
        retry.performClick();
        // The retry button is hidden during the click itself, before the new request completes.
        assertEquals(View.GONE, retry.getVisibility());
        assertChannels(nextScreen(), 8, 7);
    }

    /**
     * The stand-in server writes every key (a missing one as ""), so the answer with a key missing
     * in the third channel is the server's own answer with that key taken out.
     */
    @Test
    public void channelMissingAKeyEndsTheListAndSkipsTheLinks() throws Exception {
        // Reads the answer the server gives the splash screen, with per=true as the query.
        JSONObject answer = new JSONObject(new String(
                new URL("http://127.0.0.1:18080/apinew.php?per=true").openStream().readAllBytes(), UTF_8));
        // Index 2 is the third channel, Music Three.
        answer.getJSONArray("channels").getJSONObject(2).remove("featured");
        byte[] body = answer.toString().getBytes(UTF_8);
        server.http.removeContext("/apinew.php");
        // Serves the edited body with its exact length; closing the response body ends the
        // exchange.
        server.http.createContext("/apinew.php", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        // Expects 2 channels and 0 links: parsing stops at the third channel, keeps the two before
        // it, and leaves the links list empty.
        assertChannels(launch(device(TelephonyManager.SIM_STATE_ABSENT, "bd")), 2, 0);
    }
}
