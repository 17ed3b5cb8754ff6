/*
 * Shows the channel and link lists handed over by SplashActivity and opens PlayerActivity for a
 * tapped channel. Channels whose alternate value is "1" fill a horizontal featured row and those
 * with "0" fill a three-column grid. A tap stores an intent in nextIntent. If the interstitial is
 * loaded, it is shown and onAdClosed starts that intent; otherwise the intent starts at once. The
 * toolbar search narrows the grid through the grid adapter's filter. The options menu stores the
 * player choice in PrefsStore as 1 or 2, or opens outside pages.
 */
package com.gardera.bdixtv;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.channel.ChannelGridAdapter;
import app.channel.ChannelItem;
import app.channel.FilteredChannelAdapter;
import app.channel.LinkItem;
import app.channel.PrefsStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.itemclick.support.ItemClickSupport;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public Intent nextIntent;
    public InterstitialAd adHelper;
    /**
     * Starts empty but is replaced in onCreate by the list under "channelsList".
     * filterChannelsByCategory reads it, so it must be set before any filtering runs.
     */
    public ArrayList<ChannelItem> channels = new ArrayList<>();
    public ArrayList<LinkItem> links = new ArrayList<>();
    public ArrayList<ChannelItem> featuredChannels = new ArrayList<>();
    /**
     * Holds the channels whose alternate value is "0". The grid adapter is built over it, each
     * grid tap indexes into it, and the search scans it.
     */
    public ArrayList<ChannelItem> gridChannels = new ArrayList<>();
    public RecyclerView featuredView, gridView;
    public FilteredChannelAdapter gridAdapter;
    public ChannelGridAdapter featuredAdapter;
    public PrefsStore playerPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        channels = b.getParcelableArrayList("channelsList");
        // This must follow the assignment of channels above, since the filter scans that field.
        // Run before it, the filter would scan the empty initial list and the grid would stay
        // empty.
        gridChannels.addAll(filterChannelsByCategory("0"));
        links = b.getParcelableArrayList("linksList");

        setContentView(R.layout.activity_main);
        playerPrefs=new PrefsStore();
        // The interstitial is requested during setup, so it may already be loaded by the first tap
        // and can be shown before the player opens.
        adHelper = new InterstitialAd(this);
        adHelper.setAdUnitId(getString(R.string.popads));
        AdRequest interstitialrequest = new AdRequest.Builder().build();
        adHelper.loadAd(interstitialrequest);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);


        featuredChannels = filterChannelsByCategory("1");

        // With no featured channel, this whole block is skipped. featuredView and featuredAdapter
        // then stay null, the three featured containers keep their layout state, and the player
        // chooser is not offered.
        if (featuredChannels.size() > 0) {
            LinearLayout featuredHolder = findViewById(R.id.featuredholder);
            featuredView = findViewById(R.id.featured);
            LinearLayout allChannelHolder = findViewById(R.id.allchannelholder);

            featuredHolder.setVisibility(View.VISIBLE);
            featuredView.setVisibility(View.VISIBLE);
            allChannelHolder.setVisibility(View.VISIBLE);

            // A horizontal, non-reversed row, so featured channels appear left to right in list
            // order.
            featuredView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            featuredView.setItemAnimator(new DefaultItemAnimator());
            featuredAdapter = new ChannelGridAdapter(this, featuredChannels);

            featuredView.setAdapter(featuredAdapter);

            // nextIntent is kept in a field so the listener registered at the end of onCreate can
            // start it later. It must be filled before adHelper.show() runs, because that path does
            // not call startActivity here.
            ItemClickSupport.addTo(featuredView).setOnItemClickListener((recyclerView, position, v) -> {
                nextIntent = new Intent(MainActivity.this.getApplicationContext(), PlayerActivity.class);
                nextIntent.putExtra("channel_id", featuredChannels.get(position).getUrl());
                nextIntent.putParcelableArrayListExtra("channelsList", channels);
                nextIntent.putParcelableArrayListExtra("linksList", links);
                if (adHelper.isLoaded()) {
                    adHelper.show();

                } else {
                    startActivity(nextIntent);
                }

            });

            // The chooser opens only when the stored choice reads as 0, which is how a fresh
            // install is told apart from one whose user already picked 1 or 2.
            if (playerPrefs.getPlayerSelected(MainActivity.this)==0||playerPrefs.getPlayerSelected(MainActivity.this)==null) {
                showPlayerChooser();
            }
            System.out.println(playerPrefs.getPlayerSelected(MainActivity.this));
        }
        gridView = findViewById(R.id.gridView);

        // Three columns, so for example seven grid channels lay out as rows of 3, 3 and 1.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridAdapter = new FilteredChannelAdapter(this, gridChannels);
        gridView.setAdapter(gridAdapter);

        ItemClickSupport.addTo(gridView).setOnItemClickListener((recyclerView, position, v) -> {
            nextIntent = new Intent(MainActivity.this.getApplicationContext(), PlayerActivity.class);
            // The tapped position is used as an index into gridChannels to pick the URL sent as
            // "channel_id". The full channel and link lists travel with it so PlayerActivity gets
            // the same data this screen got.
            nextIntent.putExtra("channel_id", gridChannels.get(position).getUrl());
            nextIntent.putParcelableArrayListExtra("channelsList", channels);
            nextIntent.putParcelableArrayListExtra("linksList", links);
            if (adHelper.isLoaded()) {
                adHelper.show();
            } else {
                startActivity(nextIntent);
            }
        });

        // Starts whichever nextIntent the last tap built. It also hands adHelper.loadAd a fresh
        // request built the same way as in the setup above.
        adHelper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new request is loaded after each close so that a later tap can show an ad
                // again. Only then does the pending intent start.
                AdRequest interstitialrequest = new AdRequest.Builder().build();
                adHelper.loadAd(interstitialrequest);
                startActivity(nextIntent);

            }
        });
    }

    /**
     * Builds a single-choice dialog from the players string array. An entry equal to
     * "bdixtvplayer", ignoring case (so "BdixtvPlayer" matches), stores 2; any other entry stores
     * 1. The dialog then shows a toast and dismisses itself, so one tap both saves the choice and
     * closes it.
     */
    public void showPlayerChooser() {
        final String[] items = getResources().getStringArray(R.array.players);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this,R.style.AlertDialog);
        builder.setTitle("Choose Player");
        DialogInterface.OnClickListener listener = (di, i) -> {
            String message;
            if (items[i].equalsIgnoreCase("bdixtvplayer")) {
                playerPrefs.setPlayerSelected(MainActivity.this, 2);
                message = "BdixtvPlayer is set as default player. You can change player from top right menu later.";

            } else {
                playerPrefs.setPlayerSelected(MainActivity.this, 1);
                message = "ExoPlayer is set as default player. You can change player from top right menu later.";
            }
            Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            di.dismiss();
        };
        // single-choice list of players, none checked yet
        builder.setSingleChoiceItems(items, -1, listener);

        AlertDialog dialog = builder.create();
        dialog.show();



    }

    /**
     * Returns a new list of the channels whose alternate value equals name exactly, keeping their
     * order and skipping channels with a null alternate. For example, alternates "1", "0", null,
     * "1" with name "1" give the first and fourth channels. If none match, the list is empty.
     */
    public final ArrayList<ChannelItem> filterChannelsByCategory(String name) {
        ArrayList<ChannelItem> filtered = new ArrayList<>();
        for (ChannelItem channel : channels) {
            if (channel.getAlternate() != null)
                if (channel.getAlternate().equals(name)) {
                    filtered.add(channel);
                }
        }

        return filtered;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView run its default submit handling. Filtering
                // is driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // First checks whether any grid channel name contains the text, ignoring case.
                // Only if one does is the text handed to the adapter's filter, which changes what
                // the grid shows. With no match, a toast appears and the grid keeps its current
                // content. Empty text matches every name, so clearing the box passes "" to the
                // filter whenever the grid has channels.
                ArrayList<ChannelItem> filteredChannels = new ArrayList<>();

                for (ChannelItem channel : gridChannels) {
                    if (channel.getName().toLowerCase().contains(newText.toLowerCase())) {
                        System.out.println(channel.getName() + " logo " + channel.getLogo());
                        filteredChannels.add(channel);
                    }
                }
                if (filteredChannels.size() > 0) {
                    gridAdapter.getFilter().filter(newText);
                } else {
                    Toast.makeText(MainActivity.this, "No such channel found", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent myintent;
        // The two player items store the same codes as the chooser dialog, 1 and 2. The other
        // items open outside pages, and any unhandled id goes to the superclass.
        switch (item.getItemId()) {

            case R.id.exoplayer:
                playerPrefs.setPlayerSelected(MainActivity.this, 1);
                Toast.makeText(this, "ExoPlayer is set as default player", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.bdixtvplayer:
                playerPrefs.setPlayerSelected(MainActivity.this, 2);
                Toast.makeText(this, "BdixtvPlayer is set as default player", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.facebook:
                // The app-scheme page link is tried first. Any exception when starting it falls
                // back to the same page's web address.
                try {
                    myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
                    startActivity(myintent);

                } catch (Exception e) {
                    myintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
                    startActivity(myintent);
                }
                return true;

            case R.id.website:
                myintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://site.example/"));
                startActivity(myintent);
                return true;
            case R.id.moreapps:
                myintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(myintent);
                return true;

            case R.id.ratethisapp:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                myintent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK opens it as its own task, apart from
                // this app.
                myintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myintent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            case R.id.privacy:
                myintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://site.example/privacy-policy.html"));
                startActivity(myintent);
                return true;
            case R.id.terms:
                myintent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://site.example/terms-and-conditions.html"));
                startActivity(myintent);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
