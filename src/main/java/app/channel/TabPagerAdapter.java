package app.channel;

import b.l.a.j;
import b.l.a.q;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends q {
    public List<WebViewFragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(j fm) {
        super(fm, 1);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

    }

    @Override
    public int a() {
        return fragments.size();
    }




}
