/*
 * Maps the home page, news and category answers onto five lists of nested item types, which Gson
 * fills from the JSON keys named in SerializedName. News and Drawer also serve as list items built
 * in code: News adds two flags for ad slots, and Drawer adds three fields for entries bundled with
 * the app. Neither of these two types has a constructor without arguments, so Gson creates its
 * items without running either constructor, and those added fields keep their Java defaults.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model shared by the home page and the news and category endpoints. Each response fills only
 * the lists it contains.
 */
public class HomePageModel {

    /**
     * Each list is null, not empty, when the answer lacks its key, since Gson assigns only the
     * keys it finds; code reading a getter has to allow for null.
     */
    @SerializedName("image_buttons")
    @Expose
    private List<ImageButton> imageButtons = null;
    @SerializedName("quotes")
    @Expose
    private List<Quote> quotes = null;
    @SerializedName("ads")
    @Expose
    private List<Ads> ads = null;
    @SerializedName("drawer")
    @Expose
    private List<Drawer> drawer = null;
    @SerializedName("news")
    @Expose
    private List<News> news = null;

    public List<ImageButton> getImageButtons() {
        return imageButtons;
    }

    public List<Quote> getQuotes() {
        return quotes;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public List<Drawer> getDrawer() {
        return drawer;
    }

    public List<News> getNews() {
        return news;
    }

    /**
     * In a story parsed from the answer both flags read false, while an item made with News(true,
     * false) reads isNull true and has no other content.
     */
    public static class News {

        @SerializedName("pid")
        @Expose
        private int pid;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("post_content")
        @Expose
        private String postContent;
        @SerializedName("post_date")
        @Expose
        private String postDate;
        /**
         * Integer rather than int, so a missing views key reads back as null, while a missing pid
         * reads as 0.
         */
        @SerializedName("views")
        @Expose
        private Integer views;
        @SerializedName("src_name")
        @Expose
        private String src_name;
        @SerializedName("src_logo")
        @Expose
        private String src_logo;
        @SerializedName("source")
        @Expose
        private String source;
        /**
         * A missing key leaves both booleans false.
         */
        @SerializedName("is_detailed_post")
        @Expose
        private boolean isDetailedPost;
        @SerializedName("is_gif")
        @Expose
        private boolean isGif;

        /**
         * An ad slot in a news list; isCustomAds tells a stored ad from an AdView slot.
         */
        private boolean isNull;
        /**
         * Has no SerializedName; it is set through the constructors or setCustomAds.
         */
        private boolean isCustomAds;

        /**
         * Builds a full item in code; postDate, views, src_name, src_logo, source and
         * isDetailedPost are not set here and stay null or false.
         */
        public News(int pid, String title, String image, String url, String postContent, boolean isNull, boolean isCustomAds, boolean isGif) {
            this.pid = pid;
            this.title = title;
            this.image = image;
            this.url = url;
            this.postContent = postContent;
            this.isNull = isNull;
            this.isCustomAds = isCustomAds;
            this.isGif = isGif;
        }

        /**
         * Sets only the two flags, so getTitle, getImage, getUrl and the other text getters return
         * null for this item, and getPid returns 0.
         */
        public News(boolean isNull, boolean isCustomAds) {
            this.isNull = isNull;
            this.isCustomAds = isCustomAds;
        }

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getPostContent() {
            return postContent;
        }

        public String getPostDate() {
            return postDate;
        }

        public Integer getViews() {
            return views;
        }

        public String getSrc_name() {
            return src_name;
        }

        public String getSrc_logo() {
            return src_logo;
        }

        public String getSource() {
            return source;
        }

        public boolean getIsDetailedPost() {
            return isDetailedPost;
        }

        public boolean isGif() {
            return isGif;
        }

        public boolean isNull() {
            return isNull;
        }

        /**
         * The setters let the holder of an item change its flags after creation; items that Gson
         * creates start with both flags false.
         */
        public void setNull(boolean isNull) {
            this.isNull = isNull;
        }

        public boolean isCustomAds() {
            return isCustomAds;
        }

        public void setCustomAds(boolean customAds) {
            isCustomAds = customAds;
        }
    }

    /**
     * Keeps the implicit no-argument constructor, so Gson builds it normally, and absent keys
     * leave null, 0 or false.
     */
    public static class Ads {

        @SerializedName("pid")
        @Expose
        private int pid;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("post_content")
        @Expose
        private String post_content;
        @SerializedName("is_gif")
        @Expose
        private boolean isGif;

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getPost_content() {
            return post_content;
        }

        public boolean isGif() {
            return isGif;
        }
    }

    /**
     * A drawer row: a news category from the server, or a local entry whose localId picks the
     * screen it opens and whose localIcon is a bundled drawable.
     */
    public static class Drawer {

        @SerializedName("en")
        @Expose
        private String en;
        @SerializedName("cid")
        @Expose
        private int cid;
        @SerializedName("parent")
        @Expose
        private int parent;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("image_white")
        @Expose
        private String imageWhite;
        /**
         * These three fields have no SerializedName and are set only through the constructor.
         */
        private boolean isLocal;
        private int localId;
        private int localIcon;

        /**
         * Used for entries made in code; rows that Gson parses bypass it and read isLocal false,
         * localId 0 and localIcon 0.
         */
        public Drawer(String en, int cid, int parent, String name, String image, String imageWhite, boolean isLocal, int localId, int localIcon) {
            this.en = en;
            this.cid = cid;
            this.parent = parent;
            this.name = name;
            this.image = image;
            this.imageWhite = imageWhite;
            this.isLocal = isLocal;
            this.localId = localId;
            this.localIcon = localIcon;
        }

        public String getEn() {
            return en;
        }

        public int getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getImageWhite() {
            return imageWhite;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public int getLocalId() {
            return localId;
        }

        public int getLocalIcon() {
            return localIcon;
        }
    }

    public static class ImageButton {

        @SerializedName("cid")
        @Expose
        private int cid;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("en")
        @Expose
        private String en;
        /**
         * The color arrives as a string; nothing here parses it or checks its format.
         */
        @SerializedName("color")
        @Expose
        private String color;
        @SerializedName("image")
        @Expose
        private String image;

        public int getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getEn() {
            return en;
        }

        public String getColor() {
            return color;
        }

        public String getImage() {
            return image;
        }
    }

    public static class Quote {

        @SerializedName("person_name")
        @Expose
        private String person_name;
        @SerializedName("saying")
        @Expose
        private String saying;

        public String getPerson_name() {
            return person_name;
        }

        public String getSaying() {
            return saying;
        }
    }
}
