/*
 * Supplies fragments and titles to a ViewPager, building each fragment on demand through an
 * IPageListener and keeping it in a map keyed by the position as a string. The page count comes
 * from setCount or, after add, from the number of stored fragments.
 */
package com.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

public class PagerFragmentCallbackAdapter extends FragmentPagerAdapter {
    private IPageListener pageListener;
    private int count = 0;
    private HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();

    public PagerFragmentCallbackAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A stored fragment is reused, so newInStance runs at most once per position while that
        // position is in the map.
        if (fragments != null && fragments.containsKey(position + "")) {
            fragment = fragments.get(position + "");
        } else if (pageListener != null) {
            fragment = pageListener.newInStance(position);
            fragments.put(position + "", fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        if (pageListener != null) {
            return pageListener.getTitle(position);
        }
        return title;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setPageTitleListener(IPageListener pageTitleListener) {
        this.pageListener = pageTitleListener;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void add(int index, Fragment fragment) {
        if (fragment != null) {
            fragments.put(index + "", fragment);
            // The count is the map size, not the largest index: adding at 0 and at 5 gives a count
            // of 2.
            count = fragments.size();
            notifyDataSetChanged();
        }
    }

    public interface IPageListener {
        public String getTitle(int position);

        public Fragment newInStance(int position);
    }
}
