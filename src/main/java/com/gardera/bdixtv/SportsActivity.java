package com.gardera.bdixtv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import b.b.k.l;

import c.d.b.b.a.d_2;
import c.d.b.b.a.h;
import c.d.b.b.g.a.zx1;

import app.channel.TabItem;
import app.channel.TabPagerAdapter;
import app.channel.WebViewFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Shows one WebView page per tab received from SplashActivity, under a tab strip, with a banner
 * view.
 */
public class SportsActivity extends l {

    public h adHelper;
    public ArrayList<TabItem> tabs = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requires the "tabsList" extra. Without any extras getExtras() returns null, and this
        // line throws.
        Bundle b = getIntent().getExtras();
        tabs = b.getParcelableArrayList("tabsList");
        setContentView(R.layout.activity_sports);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        a(toolbar);
        String appId = getString(R.string.appid);
        zx1.a().a(this, appId, null);
        adHelper = new h(this);
        adHelper.a(getString(R.string.popads));

        d_2 interstitialrequest = new d_2.a_2().a();
        adHelper.a.a(interstitialrequest.a);

        AdView mAdView = findViewById(R.id.adView);
        d_2 adRequest = new d_2.a_2().a();

        mAdView.a(adRequest);

        ViewPager viewPager = findViewById(R.id.viewPager);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(g());

        // fragments and titles are appended together, so index i in both refers to the same tab.
        // Each fragment gets its index and the whole list. An empty list leaves the pager with no
        // pages.
        for (int i = 0; i < tabs.size(); i++) {
            WebViewFragment fragment = WebViewFragment.newInstance(i, tabs);
            String fragmentTitle = tabs.get(i).name;
            tabPagerAdapter.fragments.add(fragment);
            tabPagerAdapter.titles.add(fragmentTitle);
        }

        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // All three overrides run the same check, so adHelper.a.c() can be reached from any of
        // these callbacks.
        viewPager.a(new ViewPager.j() {
            @Override
            public void a(int i) {
                if (adHelper.a()) {
                    adHelper.a.c();
                }
            }

            @Override
            public void b(int i) {
                if (adHelper.a()) {
                    adHelper.a.c();
                }
            }

            @Override
            public void a(int i, float positionOffset, int positionOffsetPixels) {
                if (adHelper.a()) {
                    adHelper.a.c();
                }

            }
        });

        // Unlike MainActivity, no screen change follows. A fresh request, built as in the setup,
        // is handed to adHelper.a.a.
        adHelper.a(new c.d.b.b.a.b_2() {
            @Override
            public void a() {
                d_2 interstitialrequest = new d_2.a_2().a();
                adHelper.a.a(interstitialrequest.a);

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
        switch (item.getItemId()) {
            case R.id.facebook:
                // If no app handles the fb: scheme, startActivity throws and the web page opens
                // instead.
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
                // NO_HISTORY keeps the store page out of this task's back stack. If no app handles
                // market: URIs, the web store page opens instead.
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
