/*
 * Supplies one video-list fragment per drawer entry, passing each entry's cid as a fragment
 * argument and choosing the tab title by the current app language.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldenor.LocaleManager;
import com.veldenor.fragment.FragmentVideo;
import com.veldenor.model.HomePageModel;

import java.util.List;

public class ViewpagerAdapter extends FragmentPagerAdapter {

    List<HomePageModel.Drawer> cids;
    Context context;
    LocaleManager localeManager;
    public ViewpagerAdapter(@NonNull FragmentManager fm, List<HomePageModel.Drawer> cids, Context context) {
        // With this behavior only the visible page's fragment is resumed; the others stay at most
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.cids = cids;
        localeManager = new LocaleManager(context);

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid",cids.get(position).getCid());
        FragmentVideo fragmentVideo = new FragmentVideo();
        // The cid travels in the arguments bundle under the key "cid".
        fragmentVideo.setArguments(bundle);
        return fragmentVideo;
    }

    @Override
    public int getCount() {
        return cids.size();
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        // The title comes from getEn only when the language is exactly "en"; any other language
        // uses getName.
        if (localeManager.getLanguage().equals("en"))
        return cids.get(position).getEn();
        else
            return cids.get(position).getName();
    }
}
