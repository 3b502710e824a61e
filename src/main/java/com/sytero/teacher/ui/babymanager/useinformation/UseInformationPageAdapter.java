/*
 * Feeds a ViewPager from a fragment list supplied by the caller; page count and page order follow
 * that list exactly.
 */
package com.sytero.teacher.ui.babymanager.useinformation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 使用说明的分页适配器，每页一个 UseInformationFragment
 */
public class UseInformationPageAdapter extends FragmentPagerAdapter {

    private List<UseInformationFragment> list;

    public UseInformationPageAdapter(FragmentManager fm, List<UseInformationFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance rather than creating one, so the list must hold a
        // distinct fragment for each position.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
