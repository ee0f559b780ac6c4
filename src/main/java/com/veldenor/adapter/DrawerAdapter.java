/*
 * Builds the navigation drawer list: the constructor places fixed local entries around the Drawer
 * items the caller passes, and getView renders each entry's localized name and icon. Local entries
 * show a bundled drawable; other entries load an image URL, taking the white variant in night mode
 * and the normal one otherwise, and fall back to a default drawable when the URL is missing or too
 * short. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.veldenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.model.HomePageModel;
import com.veldenor.model.HomePageModel.Drawer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends ArrayAdapter<HomePageModel.Drawer> {

    int layoutResourceId;
    Context mContext;
    /**
     * After construction this is the same list object the caller passed in, and the superclass
     * holds that reference too, so the added entries appear in the caller's list and in getCount.
     */
    List<Drawer> data = new ArrayList<>();
    LocaleManager localeManager;

    public DrawerAdapter(Context context, int layoutResourceId, List<Drawer> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext=context;
        // Clears only the field's initial empty list; the caller's list is not touched until the
        // inserts below.
        this.data.clear();
        this.data = data;
        // Four entries go to indices 0 to 3 ahead of the caller's items, then seven more are
        // appended. With 5 items passed in, the list ends with 16: fixed entries at 0 to 3, the
        // caller's items at 4 to 8, fixed entries at 9 to 15. The passed list must accept add, or
        // these calls throw UnsupportedOperationException.
        data.add(0,new Drawer("New News",0,0,"ताजा समाचार","","",true,9, R.drawable.icon_new_news));
        data.add(1,new Drawer("Videos",0,0,"भिडियो","","",true,10,R.drawable.icon_video));
        data.add(2,new Drawer("Featured channels",0,0,"विशेष  च्यानलहरू","","",true,13,R.drawable.icon_featured_yt));
        data.add(3,new Drawer("Heart Touching Sayings",0,0,"हृदयलाई छुने भनाईहरू","","",true,12,R.drawable.icon_quote));
        this.data.add(new Drawer("Date Conversion",0,0,"मिति रूपान्तरण","","",true, 1, R.drawable.icon_date_conversion));
        this.data.add(new Drawer("Forex Rate",0,0,"विदेशी मुद्रा","","",true, 2, R.drawable.icon_forex));
        this.data.add(new Drawer("Gold/Siver",0,0,"सुन चांदी","","",true, 3, R.drawable.icon_gold_silver));
        this.data.add(new Drawer("Important Numbers",0,0,"महत्त्वपूर्ण नम्बरहरू","","",true, 7, R.drawable.icon_important_contact));
        this.data.add(new Drawer("Feedback",0,0,"प्रतिक्रिया","","",true, 6, R.drawable.icon_about_us));
        this.data.add(new Drawer("Setting",0,0,"सेटिङ","","",true, 11, R.drawable.icon_setting));
        this.data.add(new Drawer("Exit",0,0,"बाहिर","","",true, 8, R.drawable.icon_exit));
        localeManager=new LocaleManager(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            // Needs an Activity context for the cast; the layout passed to the constructor must
            // contain R.id.name and R.id.icon.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.icon=convertView.findViewById(R.id.icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Drawer drawer = data.get(position);
        // "en" shows getEn(); any other language shows getName(), which the fixed entries fill
        // with their Nepali label.
        if(localeManager.getLanguage().equals("en")){
            holder.name.setText(drawer.getEn());
        }else {
            holder.name.setText(drawer.getName());
        }
        // Local entries always show their bundled drawable and ignore any URL fields.
        if(drawer.isLocal()){
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(drawer.getLocalIcon());
        }else {
            // Night mode is read from BaseActivity on every bind, so a change reaches rows as they
            // are rebound.
            if (BaseActivity.getInstance(getContext()).isNightModeEnabled()){
                if(drawer.getImageWhite()!=null && drawer.getImageWhite().length()>=7){
                    holder.icon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(drawer.getImageWhite()).into(holder.icon);
                }else{
                    holder.icon.setImageResource(R.drawable.icon_default_news_black);
                }
            }else {
                // A URL that is null or shorter than seven characters, including an empty one,
                // counts as missing and the default drawable is shown.
                if(drawer.getImage()!=null && drawer.getImage().length()>=7){
                    holder.icon.setVisibility(View.VISIBLE);
                    Picasso.with(getContext()).load(drawer.getImage()).networkPolicy(NetworkPolicy.OFFLINE).into(holder.icon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                                Picasso.with(mContext).load(drawer.getImage()).into(holder.icon);
                        }
                    });
                    Glide.with(mContext).load(drawer.getImage()).into(holder.icon);
                }else{
                    holder.icon.setImageResource(R.drawable.icon_default_news_black);
                }
            }
        }
        return convertView;
    }


    static class ViewHolder {
        TextView name;
        ImageView icon;
    }
}
