/*
 * Serves a fragment list as ViewPager pages, choosing ids and positions so that replacing a list
 * entry and calling notifyDataSetChanged shows the new fragment.
 */
package com.meldalor.yibubu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面、课程详情的Tab页适配器。列表中的页面可以被替换（MainActivity.toMyCoursePager/toBack），
 * 所以每个页面以自身为id，notifyDataSetChanged后重新取页面。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each fragment with this id, so a fragment object still in the
        // list is found again by its tag, while a new object gets a new tag.
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged makes the pager look up each one
        // again through getItemId.
        return POSITION_NONE;
    }
}
