/*
 * Renders a news feed in which each HomePageModel.News is either a story or an ad slot, decided by
 * isNull(). getItemViewType maps ad slots to merged_ads, and stories to full_view or small_view.
 * onCreateViewHolder inflates a layout by that type, and onBindViewHolder casts the holder back
 * using the same isNull test, so the two must agree. Ad slots show either a custom ad linking to
 * WebBrowerActivity or an AdMob banner. Story rows show cleaned text, a relative date, a view
 * count, a source and an image, and open NewsDetails on tap.
 */
package com.veldenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veldenor.R;
import com.veldenor.Util.AgoDateParse;
import com.veldenor.activity.NewsDetails;
import com.veldenor.activity.WebBrowerActivity;
import com.veldenor.model.HomePageModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int custom_ad_view = 0;
    /**
     * These are view-type codes. getItemViewType returns only small_view, full_view or merged_ads,
     * and onCreateViewHolder treats every code other than small_view and full_view as an ad
     * layout.
     */
    int small_view = 1;
    int full_view = 2;
    int native_ad_view = 3;
    /**
     * The default is replaced by the constructor argument.
     */
    boolean showFullSizeAlso = true;
    int merged_ads = 4;
    List<HomePageModel.News> news;
    Context context;

    public NewsAdapter(Context context, List<HomePageModel.News> news, boolean showFullSizeAlso) {
        this.context = context;
        this.news = news;
        this.showFullSizeAlso = showFullSizeAlso;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad check comes first, so an ad at position 0 or 7 still gets the ad layout.
        if (news.get(position).isNull())
            return merged_ads;
        if (showFullSizeAlso) {
            // Position 0 and every position one below a multiple of eight are big-image rows. For
            // example, positions 0, 7 and 15 give full_view, and position 8 gives small_view
            // because 9 % 8 is 1.
            if ((position + 1) % 8 == 0 || position == 0)
                return full_view;
            else
                return small_view;
        } else
            return small_view;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == small_view) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            return new ViewHolder(view);

        } else if (viewType == full_view) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_with_big_image, parent, false);
            return new ViewHolder(view);
        } else {
            // This branch covers merged_ads and any other code.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merge_ads, parent, false);
            return new NativeExpressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below holds only while this item's isNull() matches what it was when
        // getItemViewType chose the type.
        final HomePageModel.News newsData = news.get(holder.getAdapterPosition());
        if (newsData.isNull()) {
            final NativeExpressViewHolder nativeExpressHolder = (NativeExpressViewHolder) holder;
            // Both visibilities are set on every bind because one holder may be reused between
            // custom and AdMob slots.
            if (newsData.isCustomAds()) {
                nativeExpressHolder.adView.setVisibility(View.GONE);
                nativeExpressHolder.customAdsWrapper.setVisibility(View.VISIBLE);
                nativeExpressHolder.title.setText(newsData.getTitle());
                nativeExpressHolder.description.setText(newsData.getPostContent());
                // A non-GIF image is first tried from Picasso's cache only (OFFLINE); onError
                // repeats the load with network allowed. GIFs go to Glide.
                if (!newsData.isGif())
                    Picasso.with(context).load(newsData.getImage()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.placeholder).into(nativeExpressHolder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(context).load(newsData.getImage()).placeholder(R.drawable.placeholder).into(nativeExpressHolder.imageView);
                        }
                    });
                else
                    Glide.with(context).load(newsData.getImage()).into(nativeExpressHolder.imageView);
                nativeExpressHolder.knowMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The ad's URL is handed over under the "url" extra.
                        context.startActivity(new Intent(context, WebBrowerActivity.class).putExtra("url", newsData.getUrl()));


                    }
                });

            } else {
                nativeExpressHolder.customAdsWrapper.setVisibility(View.GONE);
                nativeExpressHolder.adView.setVisibility(View.VISIBLE);
                // A new AdRequest is built and loaded on every bind of an AdMob slot.
                nativeExpressHolder.adView.loadAd(new AdRequest.Builder().build());
            }
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Title and content are trimmed and then stripped of markup by removeHtml.
            viewHolder.newsTitle.setText(removeHtml(newsData.getTitle().trim()));
            viewHolder.newDescp.setText(removeHtml(newsData.getPostContent().trim()));
            try {
                // context is cast to Activity, so story rows need an Activity context. A date that
                // fails to parse hides the date view, which a reused row shows again.
                viewHolder.newsDate.setVisibility(View.VISIBLE);
                viewHolder.newsDate.setText(AgoDateParse.getTimeAgo(newsData.getPostDate(), (Activity) context));
            } catch (ParseException e) {
                viewHolder.newsDate.setVisibility(View.GONE);
            }
            // A null or zero count gives "0 view", and a count of 5 gives "5 views". Any other
            // value below 2, including negatives, gives "1 view".
            if (newsData.getViews() == null || newsData.getViews() == 0) {
                viewHolder.newsView.setText("0 view");
            } else {
                if (newsData.getViews() > 1)
                    viewHolder.newsView.setText(newsData.getViews() + " views");
                else
                    viewHolder.newsView.setText("1 view");
            }
            if (newsData.getSrc_name() != null) {
                viewHolder.src_name.setText(newsData.getSrc_name());
            } else {
                // Clearing the text stops a reused row from showing the previous story's source.
                viewHolder.src_name.setText("");
            }
            // An image string that is null or shorter than seven characters hides the image view.
            // Otherwise the same cache-first, network-on-error load is used.
            if (newsData.getImage() != null && newsData.getImage().length() >= 7) {
                viewHolder.newsImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(newsData.getImage()).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.drawable.placeholder).into(viewHolder.newsImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(newsData.getImage()).placeholder(R.drawable.placeholder).into(viewHolder.newsImage);
                    }
                });
            } else {
                viewHolder.newsImage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * The whole row view is the click target, registered once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View holder;
        ImageView newsImage;
        TextView newsTitle, newDescp, newsDate, newsView, src_name;

        public ViewHolder(@NonNull View holder) {
            super(holder);
            this.holder = holder;
            newsImage = this.holder.findViewById(R.id.news_image);
            newsTitle = this.holder.findViewById(R.id.news_title);
            newDescp = this.holder.findViewById(R.id.news_desc);
            newsDate = this.holder.findViewById(R.id.news_date);
            newsView = this.holder.findViewById(R.id.news_view);
            src_name = this.holder.findViewById(R.id.src_name);
            this.holder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens NewsDetails with the pid at the holder's current adapter position. A row whose
            // position is unknown while the list changes opens nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Intent intent = new Intent(context, NewsDetails.class);
            intent.putExtra("pid", news.get(getAdapterPosition()).getPid());
            context.startActivity(intent);
        }
    }

    /**
     * Holds both the AdView and the custom-ad views of merge_ads, and onBindViewHolder shows one
     * group and hides the other.
     */
    public class NativeExpressViewHolder extends RecyclerView.ViewHolder {
        AdView adView;
        View holder;
        TextView title, description;
        ImageView imageView;
        RelativeLayout customAdsWrapper;
        Button knowMore;

        public NativeExpressViewHolder(View holder) {
            super(holder);
            this.holder = holder;
            adView = this.holder.findViewById(R.id.adView);
            title = this.holder.findViewById(R.id.native_title);
            description = this.holder.findViewById(R.id.native_description);
            imageView = this.holder.findViewById(R.id.native_imageview);
            customAdsWrapper = this.holder.findViewById(R.id.custom_ads_wrapper);
            knowMore = this.holder.findViewById(R.id.know_more);
        }
    }

    /**
     * Closed tags become spaces, an unclosed tag is removed up to its line break, then text before
     * the first remaining '>' is dropped once. &nbsp; and &amp; each become a space. E.g.
     * "a<b>c</b>" gives "a c ".
     */
    private String removeHtml(String text) {
        // Because '.' does not match a line break by default, the first pattern never removes a
        // tag that spans lines; the second pattern handles an opening '<' through to the line
        // break.
        return text
                .replaceAll("<(.*?)\\>", " ")//Removes all items in brackets
                .replaceAll("<(.*?)\\\n", " ")//Removes unclosed tags up to a line break
                .replaceFirst("(.*?)\\>", " ")//Removes any text up to the first closing bracket
                .replaceAll("&nbsp;", " ")
                .replaceAll("&amp;", " ");
    }
}
