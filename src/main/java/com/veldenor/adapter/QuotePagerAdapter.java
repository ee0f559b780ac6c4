/*
 * A two-page pager: position 0 creates Fragment_Offline and every other position creates
 * Fragment_Online. Page titles are English when LocaleManager reports "en", and the other literal
 * titles are used otherwise. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page
 * reach the resumed state.
 */
package com.veldenor.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldenor.LocaleManager;
import com.veldenor.fragment.Fragment_Offline;
import com.veldenor.fragment.Fragment_Online;

public class QuotePagerAdapter extends FragmentPagerAdapter {
    LocaleManager localeManager;


    public QuotePagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        localeManager=new LocaleManager(context);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
        // new instance is created once per page.
        if(position==0){
            return new Fragment_Offline();
        }else{
            return new Fragment_Online();
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages to match the two branches of getItem.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0) {
            if(localeManager.getLanguage().equals("en"))
            return "Offline";
            else
            return "अफलाइन";
        }else{
            if(localeManager.getLanguage().equals("en"))
            return "Online";
            else
            return "अनलाइन";
        }
    }
}
