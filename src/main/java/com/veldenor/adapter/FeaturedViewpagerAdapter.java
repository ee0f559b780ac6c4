/*
 * Pager with one FragementFeaturedYt per Ad. Each page's fragment receives the Ad's URL as its
 * "cid" argument, the tab shows the Ad's title, and the page count follows the list size.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldenor.LocaleManager;
import com.veldenor.fragment.FragementFeaturedYt;
import com.veldenor.model.FeaturedModel;

import java.util.ArrayList;
import java.util.List;

public class FeaturedViewpagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<FeaturedModel.Ad> cids=new ArrayList<>();
    LocaleManager localeManager;
    public FeaturedViewpagerAdapter(FragmentManager fm, final List<FeaturedModel.Ad> cids, Context context) {
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
       this.context=context;
       // The caller's list is kept by reference; the localeManager built below is not read by any
       // method here.
       this.cids=cids;
        localeManager=new LocaleManager(context);
    }

    @Override
    public Fragment getItem(final int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // the arguments must be attached before returning.
        Bundle bundle=new Bundle();
        bundle.putString("cid",cids.get(position).getUrl());
        FragementFeaturedYt fragementYouTube=new FragementFeaturedYt();
        fragementYouTube.setArguments(bundle);
        return fragementYouTube;
    }

    @Override
    public int getCount() {
        return cids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cids.get(position).getTitle();
    }
}
