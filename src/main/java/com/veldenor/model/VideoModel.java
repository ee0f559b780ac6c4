package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.List;

/**
 * Gson model for the get_videos_by_cid response. Video is a Parceler type so that lists of it can
 * travel in intents.
 */
public class VideoModel {

    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;

    public List<Video> getVideos() {
        return videos;
    }

    @Parcel
    public static class Video {

        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("video_code")
        @Expose
        String videoCode;
        @SerializedName("channel_logo")
        @Expose
        String channelLogo;

        public String getTitle() {
            return title;
        }

        public String getVideoCode() {
            return videoCode;
        }

        public String getChannelLogo() {
            return channelLogo;
        }
    }
}
