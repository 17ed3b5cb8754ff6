/*
 * Picks at startup which screen to open and loads the data that screen needs. onCreate runs
 * ConnectionCheckTask, which tries a TCP connection to a configured host and port within 1500 ms.
 * If the connection works, routeByNetwork decides from SIM state, airplane mode and network
 * country, or falls back to checkGeoLocation's IP lookups. A "bd" result leads to fetchChannels,
 * which parses channels and links and opens MainActivity. Other results lead to fetchTabs, which
 * opens SportsActivity with the parsed tabs. A failed connection check or fetch hides the loading
 * indicator and shows a retry button that reruns only that step.
 */
package com.gardera.bdixtv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.channel.ChannelItem;
import app.channel.LinkItem;
import app.channel.TabItem;

import com.dorritec.richtext.RichText;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    public ArrayList<ChannelItem> channels = new ArrayList<>();
    public ArrayList<LinkItem> links = new ArrayList<>();
    public ArrayList<TabItem> tabs = new ArrayList<>();
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * These fields are passed as constructor arguments in parseChannels and parseTabs. The values
     * read from JSON are written into each item's own fields after it is built.
     */
    public String channelId;
    public String channelName;
    public String channelLogo;
    public String channelFeatured;
    public String linkId;
    public String linkChannelId;
    public String linkName;
    public String linkStreamUrl;
    public String linkType;
    public String linkTokenUrl;
    public String linkTokenAuth;
    public String linkUserAgent;
    public String linkWebHeaders;
    public String linkWebParams;
    public String linkPlayerHeaders;
    public String linkPattern;
    public String tabName;
    public String tabUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        ConnectionCheckTask connectionCheckTask=new ConnectionCheckTask();
        connectionCheckTask.execute();
    }



    /**
     * Reads the "channels" array and then the "links" array, copying each entry's strings into a
     * new item. A JSONException stops parsing, but the items added so far remain. MainActivity
     * still starts with those partial lists: for example, if the third link lacks "pattern", two
     * links are passed. finish() removes this screen so Back does not return to it.
     */
    public final void parseChannels(JSONObject response) {
        try {
            JSONArray channelsArray = response.getJSONArray("channels");

            // looping through all channels
            for (int i = 0; i < channelsArray.length(); i++) {

                JSONObject channelObj = channelsArray.getJSONObject(i);
                ChannelItem channel = new ChannelItem(channelId, channelName, channelLogo, channelFeatured);
                channel.encodedUrl = channelObj.getString("channel_id");
                channel.encodedName = channelObj.getString("channel_name");
                channel.encodedLogo = channelObj.getString("channel_logo");
                channel.encodedAlternate = channelObj.getString("featured");
                channels.add(channel);

            }

            // Links are parsed only after every channel. A response missing "channels" therefore
            // also yields no links.
            JSONArray linksArray = response.getJSONArray("links");

            // looping through All Links
            for (int i = 0; i < linksArray.length(); i++) {
                JSONObject linkObj = linksArray.getJSONObject(i);

                LinkItem link = new LinkItem(linkId, linkChannelId, linkName, linkStreamUrl, linkType, linkTokenUrl, linkTokenAuth, linkUserAgent, linkWebHeaders, linkWebParams, linkPlayerHeaders, linkPattern);
                link.url = linkObj.getString("link_id");
                link.channel_id = linkObj.getString("channel_id");
                link.linkname = linkObj.getString("link_name");
                link.streamurl = linkObj.getString("stream_url");
                link.type = linkObj.getString("link_type");
                link.token_url = linkObj.getString("token_url");
                link.token_auth = linkObj.getString("token_auth");
                link.user_agent = linkObj.getString("user_agent");
                link.webheaders = linkObj.getString("web_headers");
                link.webparams = linkObj.getString("web_params");
                link.playerheaders = linkObj.getString("ply_headers");
                link.pattern = linkObj.getString("pattern");
                links.add(link);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);

        intent.putParcelableArrayListExtra("channelsList", channels);
        intent.putParcelableArrayListExtra("linksList", links);
        //Fire that second activity
        startActivity(intent);

        this.finish();

    }

    /**
     * Expects a top-level array of objects with "tab_name" and "tab_url". As in parseChannels, a
     * JSON error keeps the tabs parsed so far, and SportsActivity still opens with them under
     * "tabsList".
     */
    public final void parseTabs(JSONArray response) {

        try {

            // looping through all tabs
            for (int i = 0; i < response.length(); i++) {
                JSONObject tabObj = response.getJSONObject(i);

                TabItem tab = new TabItem(tabName, tabUrl);
                tab.title = tabObj.getString("tab_name");
                tab.url = tabObj.getString("tab_url");
                tabs.add(tab);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(SplashActivity.this, SportsActivity.class);
        intent.putParcelableArrayListExtra("tabsList", tabs);
        startActivity(intent);

        this.finish();

    }

    /**
     * Method 0 is a GET in Volley. A successful response goes to parseChannels. On failure, the
     * indicator hides and the retry button appears. Tapping it hides the button, shows the
     * indicator and calls this method again, which builds a new request and a new request queue.
     */
    public final void fetchChannels() {
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(0,
                getString(R.string.api_base) + "/apinew.php?per=true", null, this::parseChannels, error -> {

            loadingIndicator = findViewById(R.id.avi);
            loadingIndicator.smoothToHide();

            final RichText retryButton = findViewById(R.id.retry);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(view -> {
                retryButton.setVisibility(View.GONE);
                loadingIndicator.smoothToShow();
                fetchChannels();
            });

        });
        Volley.newRequestQueue(this).add(jsObjRequest);
    }

    public final void fetchTabs() {

        // A JsonArrayRequest is used because the tabs endpoint answers with a bare array, which
        // parseTabs reads directly.
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(getString(R.string.api_base) + "/apitabs.php?per=true", this::parseTabs,
                error -> {

                    loadingIndicator = findViewById(R.id.avi);
                    loadingIndicator.smoothToHide();

                    final RichText retryButton = findViewById(R.id.retry);
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener(view -> {
                        retryButton.setVisibility(View.GONE);
                        loadingIndicator.smoothToShow();
                        fetchTabs();
                    });
                });
        Volley.newRequestQueue(this).add(jsonArrayRequest);
    }

    /**
     * Asks a first lookup service for the country and reads "country_code". The fallback service
     * names the same value "countryCode". Both paths need "bd" plus the Asia/Dhaka time zone to
     * reach fetchChannels. A response without the key goes to fetchTabs. If both services fail,
     * only a toast is shown: no retry button appears and the indicator is not hidden.
     */
    public final void checkGeoLocation() {
        String url = getString(R.string.geo_lookup_url);

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(0,
                url, null, response -> {
            try {

                String countryCode = response.getString("country_code");


                if (Objects.requireNonNull(countryCode).equalsIgnoreCase("bd") && isDhakaTimeZone()) {
                    fetchChannels();

                } else {
                    fetchTabs();
                }

            } catch (JSONException e) {
                // An answer without the country is another result than "bd": it goes to tabs.
                e.printStackTrace();
                fetchTabs();
            }
        }, error ->
                {

                    // fall back to a second geolocation service
                    final String geoip2 = getString(R.string.geo_lookup_fallback_url);
                    final JsonObjectRequest jsObjRequest2 = new JsonObjectRequest(0,
                            geoip2, null, response -> {
                        try {

                            String countryCode = response.getString("countryCode");


                            if (Objects.requireNonNull(countryCode).equalsIgnoreCase("bd") && isDhakaTimeZone()) {
                                fetchChannels();

                            } else {
                                fetchTabs();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            fetchTabs();
                        }
                    }, error1 -> Toast.makeText(SplashActivity.this, "Please Try Again Later", Toast.LENGTH_LONG).show());

                    Volley.newRequestQueue(this).add(jsObjRequest2);
                }

        );


        Volley.newRequestQueue(this).add(jsObjRequest);
    }


    /**
     * doInBackground runs off the main thread, so the blocking connect does not freeze the UI.
     * onPostExecute runs back on the main thread, where views can be touched.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConnectionCheckTask extends AsyncTask<Void, Integer, Boolean> {


        @Override
        public Boolean doInBackground(Void... params) {
            int timeoutMs = 1500;
            boolean connected;
            // try-with-resources closes the socket even when connect throws. Any IOException,
            // whether a refusal, an unreachable host or the 1500 ms timeout, counts as offline.
            try (Socket socket = new Socket()) {
                SocketAddress socketAddress = new InetSocketAddress(getString(R.string.connection_check_host), getResources().getInteger(R.integer.connection_check_port));

                socket.connect(socketAddress, timeoutMs);
                socket.close();

                connected = true;
            } catch (IOException e) {
                connected = false;
            }
            return connected;
        }

        @Override
        public void onPostExecute(Boolean connected) {
            if (connected) {
                routeByNetwork(SplashActivity.this);

            } else {

                loadingIndicator = findViewById(R.id.avi);
                loadingIndicator.smoothToHide();

                    Toast.makeText(SplashActivity.this, "No Internet Connection! Connect & Retry", Toast.LENGTH_SHORT).show();

                final RichText retryButton = findViewById(R.id.retry);
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setOnClickListener(view -> {
                    retryButton.setVisibility(View.GONE);
                    loadingIndicator.smoothToShow();
                    retryConnectionCheck();
                });
            }
        }
    }

    /**
     * A missing TelephonyManager, an absent SIM or a SIM in any state other than ready sends the
     * decision to the IP lookup. With a ready SIM, only the network country is checked and the
     * time zone is not.
     */
    public static void routeByNetwork(SplashActivity activity) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);



        if (mTelephonyMgr != null) {
            int simState = mTelephonyMgr.getSimState();
            // no SIM: check by IP; ready SIM: go on; any other state (locked, not ready): check by IP
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                activity.checkGeoLocation();
                return;
            } else if (simState != TelephonyManager.SIM_STATE_READY) {
                activity.checkGeoLocation();
                return;
            }

            // With airplane mode on, the network country is skipped and control falls through to
            // the IP lookup at the end.
            if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {

                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // A network country of "bd", ignoring case, loads channels. Any other country
                    // loads tabs.
                    if (Objects.requireNonNull(tm.getNetworkCountryIso()).equalsIgnoreCase("bd")) {
                        activity.fetchChannels();
                        return;
                    }
                    activity.fetchTabs();
                }
                return;
            }
        }

        activity.checkGeoLocation();
    }

    /**
     * A new task is created because an AsyncTask instance may be executed only once.
     */
    public final void retryConnectionCheck() {
        ConnectionCheckTask connectionCheckTask=new ConnectionCheckTask();
        connectionCheckTask.execute();


    }

    // Check if device's TimeZone is set to "Asia/Dhaka"
    public boolean isDhakaTimeZone() {
        // Compares the default zone ID, ignoring case, with "Asia/Dhaka". A zone with the same
        // UTC+6 offset but another ID, such as Etc/GMT-6, gives false.
        return TimeZone.getDefault().getID().equalsIgnoreCase("Asia/Dhaka");
    }


}
