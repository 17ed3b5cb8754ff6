/*
 * Shows the tabs passed in by SplashActivity as a swipeable pager with one WebViewFragment per
 * tab, linked to a TabLayout. An interstitial is requested at startup. Any page callback shows it
 * once it is loaded, and closing it loads the next one. The options menu opens outside pages.
 */
package com.gardera.bdixtv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.channel.TabItem;
import app.channel.TabPagerAdapter;
import app.channel.WebViewFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SportsActivity extends AppCompatActivity {

    public InterstitialAd adHelper;
    public ArrayList<TabItem> tabs = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // The key "tabsList" matches the one SplashActivity's parseTabs uses. The empty initial
        // list is replaced here, before the pager is filled.
        tabs = b.getParcelableArrayList("tabsList");
        setContentView(R.layout.activity_sports);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        String appId = getString(R.string.appid);
        // The ads SDK is initialized with the app id before the interstitial and banner requests
        // below are made.
        MobileAds.initialize(this, appId);
        adHelper = new InterstitialAd(this);
        adHelper.setAdUnitId(getString(R.string.popads));

        AdRequest interstitialrequest = new AdRequest.Builder().build();
        adHelper.loadAd(interstitialrequest);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        ViewPager viewPager = findViewById(R.id.viewPager);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Fragments and titles are added in the same loop, so index i in both lists refers to tab
        // i. Each fragment receives its index together with the whole tab list.
        for (int i = 0; i < tabs.size(); i++) {
            WebViewFragment fragment = WebViewFragment.newInstance(i, tabs);
            String fragmentTitle = tabs.get(i).title;
            tabPagerAdapter.fragments.add(fragment);
            tabPagerAdapter.titles.add(fragmentTitle);
        }

        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // All three overrides run the same check, so adHelper.show() can be reached from any of
        // these callbacks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (adHelper.isLoaded()) {
                    adHelper.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                if (adHelper.isLoaded()) {
                    adHelper.show();
                }
            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                if (adHelper.isLoaded()) {
                    adHelper.show();
                }

            }
        });

        // Unlike MainActivity, no screen change follows. A fresh request, built as in the setup,
        // is handed to adHelper.loadAd.
        adHelper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only a new request is loaded here. The next page callback shows that ad once it
                // is ready.
                AdRequest interstitialrequest = new AdRequest.Builder().build();
                adHelper.loadAd(interstitialrequest);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent myintent;
        // The same main menu is inflated as in MainActivity, but no player cases are handled here.
        // Those ids would reach the default branch and go to the superclass.
        switch (item.getItemId()) {
            case R.id.facebook:
                // The app-scheme page link is tried first. Any exception when starting it falls
                // back to the web address.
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
                // NO_HISTORY keeps the store screen off the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                myintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myintent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app handles the market scheme. The store's web page for this
                    // package is opened instead.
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
