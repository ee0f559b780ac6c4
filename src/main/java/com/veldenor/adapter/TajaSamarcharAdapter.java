/*
 * Builds one FragmentTajaSamachar page for each HomePageModel.Drawer and passes the drawer's
 * category id as a "cid" string argument. Page titles use getEn when LocaleManager reports "en"
 * and getName otherwise. Both the count and the titles read the cids list by position, so it must
 * not change without notifying the pager.
 */
package com.veldenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veldenor.LocaleManager;
import com.veldenor.fragment.FragmentTajaSamachar;
import com.veldenor.model.HomePageModel;

import java.util.List;

public class TajaSamarcharAdapter extends FragmentPagerAdapter {
    Context context;
    List<HomePageModel.Drawer> cids;
    LocaleManager localeManager;
    /**
     * Suppresses the lint check on the behavior constant passed to the superclass.
     */
    @SuppressLint("WrongConstant")
    public TajaSamarcharAdapter(FragmentManager manager, List<HomePageModel.Drawer> cids, Context context) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.cids = cids;
        localeManager=new LocaleManager(context);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Concatenating with "" turns the id into a string whatever its type; for example, 12
        // becomes "12".
        bundle.putString("cid", "" + cids.get(position).getCid());
        FragmentTajaSamachar fragment=new FragmentTajaSamachar();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return cids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(localeManager.getLanguage().equals("en"))
            return cids.get(position).getEn();
        else {
            return cids.get(position).getName();
        }
    }
}
