/*
 * Two-page pager for date conversion: page 0 builds an AD-to-BS fragment and page 1 a BS-to-AD
 * fragment. Tab titles are English when LocaleManager reports "en" and Nepali for any other
 * language.
 */
package com.veldenor.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldenor.LocaleManager;
import com.veldenor.fragment.Fragment_Ad_to_Bs;
import com.veldenor.fragment.Fragment_Bs_to_Ad;

public class DateConversionAdapter extends FragmentPagerAdapter {

    LocaleManager localeManager;
    public DateConversionAdapter(@NonNull FragmentManager fm,Context context) {
        // With this behavior only the page on screen is resumed, and off-screen pages go no
        // further than started.
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        localeManager=new LocaleManager(context);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position==0){
            return new Fragment_Ad_to_Bs();

        }else {
            return new Fragment_Bs_to_Ad();

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0){
            if(localeManager.getLanguage().equals("en")){
                return "AD To BS";
            }else {
                return "इ. स. बाट वि. स.";
            }

        }else{
            if(localeManager.getLanguage().equals("en")){
                return "BS To AD";
            }else {
                return "वि. स. बाट इ. स.";
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
