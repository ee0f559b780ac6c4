package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the featured_yt response: the featured channels, each with its YouTube channel id
 * as url.
 */
public class FeaturedModel {

    @SerializedName("ads")
    @Expose
    private List<Ad> ads = null;

    public List<Ad> getAds() {
        return ads;
    }

    public static class Ad {

        @SerializedName("pid")
        @Expose
        private int pid;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
