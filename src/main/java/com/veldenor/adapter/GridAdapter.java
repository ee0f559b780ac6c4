/*
 * Fills a grid with one cell per HomePageModel.ImageButton and reuses inflated cells through a
 * ViewHolder stored as the view's tag. Each bind picks the label by the language that
 * LocaleManager reports. It then tints the circular icon from the item's colour string and either
 * loads the item's image with Glide or falls back to a bundled drawable.
 */
package com.veldenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.activity.MainActivity;
import com.veldenor.model.HomePageModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    List<HomePageModel.ImageButton> imageButtons;
    Context context;
    private LayoutInflater inflater;
    LocaleManager localeManager;

    public GridAdapter(MainActivity context, List<HomePageModel.ImageButton> imageButtons) {
        this.context = context;
        // The inflater is fetched once from the context. The constructor takes a MainActivity, so
        // this context is always an Activity.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageButtons = imageButtons;
        // Only the manager is kept here; the language is read again on every getView call.
        localeManager = new LocaleManager(this.context);
    }

    @Override
    public int getCount() {
        return imageButtons.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as a boxed Integer, not the ImageButton, so callers must index the
        // list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView name;
        CircleImageView icon_place_holder;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // With a null parent, the layout params on the XML root are not applied when
            // inflating.
            view = inflater.inflate(R.layout.item_image_btn, null);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.text);
            holder.icon_place_holder = view.findViewById(R.id.icon_place_holder);
            // The tag lets a recycled cell skip the findViewById lookups below.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        HomePageModel.ImageButton imageButton = imageButtons.get(i);
        // Only the exact code "en" selects getEn; any other value, including a region variant,
        // shows getName.
        if(localeManager.getLanguage().equals("en"))
            holder.name.setText(imageButton.getEn());
        else
            holder.name.setText(imageButton.getName());

        if(imageButton.getColor()!=null){
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
            // one without a leading '#'.
            holder.icon_place_holder.setCircleBackgroundColor(Color.parseColor(imageButton.getColor()));
            holder.icon_place_holder.setBorderColor(Color.parseColor(imageButton.getColor()));

        }
        else {
            // CircleImageView's own defaults, in place of a recycled cell's colour
            holder.icon_place_holder.setCircleBackgroundColor(Color.TRANSPARENT);
            holder.icon_place_holder.setBorderColor(Color.BLACK);
        }
        // Image strings that are null or shorter than five characters count as absent and get
        // icon_default_news instead of a Glide load, after a recycled cell's pending load is
        // cleared.
        if(imageButton.getImage()!=null&&imageButton.getImage().length()>=5)
             Glide.with(context).load(imageButton.getImage()).into(holder.icon_place_holder);
        else {
            Glide.with(context).clear(holder.icon_place_holder);
            holder.icon_place_holder.setImageResource(R.drawable.icon_default_news);
        }

        return view;
    }

}
