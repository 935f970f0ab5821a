/*
 * A pager adapter whose getItem narrows the return type to FbbFragment, so every page it supplies
 * is built in FbbFragment's creation order.
 */
package com.lanbeza.boilerplate.widgets.viewpager.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanbeza.boilerplate.base.FbbFragment;

public abstract class FbbFragmentPagerAdapter extends FragmentPagerAdapter {

    public FbbFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract FbbFragment getItem(int position);
}
