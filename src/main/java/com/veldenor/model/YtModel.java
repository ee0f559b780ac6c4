/*
 * Maps one page of YouTube activities as Gson parses it: the page holds items, each item a snippet
 * with a title, channel fields and thumbnails, and each thumbnail size holds a url. To reach an
 * image, call getItems, getSnippet, getThumbnails, then a size getter and getUrl. Any step can
 * return null when the answer lacks that key.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the YouTube Data API's activities list: one page of items and the token of the
 * next page (absent on the last page).
 */
public class YtModel {

    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        @SerializedName("snippet")
        @Expose
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("channelId")
        @Expose
        private String channelId;
        @SerializedName("channelTitle")
        @Expose
        private String channelTitle;
        @SerializedName("thumbnails")
        @Expose
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * The four sizes are separate keys; a page may carry only some of them, and the missing ones
     * read as null.
     */
    public static class Thumbnails {

        /**
         * The JSON key default is a Java keyword, so the field is named _default and
         * SerializedName ties it to the key.
         */
        @SerializedName("default")
        @Expose
        private Thumbnail _default;
        @SerializedName("medium")
        @Expose
        private Thumbnail medium;
        @SerializedName("high")
        @Expose
        private Thumbnail high;
        @SerializedName("standard")
        @Expose
        private Thumbnail standard;

        /**
         * The getter drops the underscore, so callers see getDefault alongside the other size
         * getters.
         */
        public Thumbnail getDefault() {
            return _default;
        }

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
        }

        public Thumbnail getStandard() {
            return standard;
        }
    }

    public static class Thumbnail {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
