/*
 * Declares the Retrofit endpoints the app calls. Each method yields a Call that sends the request
 * and converts the reply body into the model type. Relative paths resolve against the Retrofit
 * instance's base URL. Each Call runs once and must be cloned to repeat.
 */
package com.veldenor.rest.services;

import com.veldenor.model.FeaturedModel;
import com.veldenor.model.ForexModel;
import com.veldenor.model.GoldModel;
import com.veldenor.model.HomePageModel;
import com.veldenor.model.NumberModel;
import com.veldenor.model.QuoteModel;
import com.veldenor.model.VideoModel;
import com.veldenor.model.YtModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ServiceInterface {

    /**
     * Sends the four fields as a form-encoded body. The reply body is converted to a Boolean.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<Boolean> sendMail(@Field("name") String name, @Field("email") String email, @Field("phone_number") String phoneNumber, @Field("message") String message);

    /**
     * Uses the same endpoint, but the caller builds the whole body and its content type.
     */
    @POST("feedback")
    Call<Boolean> sendMail(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects null keys or values.
     */
    @GET("home_page_api")
    Call<HomePageModel> getHomepageData(@QueryMap Map<String, String> params);

    @GET("get_forex")
    Call<ForexModel> getForex();

    @GET("get_gold")
    Call<GoldModel> getGold();

    @GET("get_numbers")
    Call<NumberModel> getNumber();

    @GET("quotes")
    Call<QuoteModel> getQuote();

    @GET("get_news_category")
    Call<HomePageModel> getNewsCategory(@QueryMap Map<String, String> params);

    @GET("get_videos_category")
    Call<HomePageModel> getVideosCategory(@QueryMap Map<String, String> params);

    @GET("news_by_cid")
    Call<HomePageModel> getNewsByCid(@QueryMap Map<String, String> params);

    @GET("get_taja_category")
    Call<HomePageModel> getTajaNewsCategory(@QueryMap Map<String, String> params);

    @GET("get_videos_by_cid")
    Call<VideoModel> getVideosByCid(@QueryMap Map<String, String> params);

    @GET("post_details_by_id")
    Call<HomePageModel> getNewsDetailsByPid(@QueryMap Map<String, String> params);


    @GET("featured_yt")
    Call<FeaturedModel> getYoutubeFeatured();

    /**
     * A full URL overrides the base URL. The map supplies the query parameters.
     */
    @GET("https://www.googleapis.com/youtube/v3/activities?")
    Call<YtModel> getYoutubeFeaturedApi(@QueryMap Map<String, String> params);

}
