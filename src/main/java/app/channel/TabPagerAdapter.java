/*
 * Supplies WebViewFragment pages and their titles to a pager from two parallel lists that callers
 * fill directly.
 */
package app.channel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<WebViewFragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        // Only the visible page is moved to the resumed state, and the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because getCount counts only
        // fragments.
        return titles.get(position);
    }




}
