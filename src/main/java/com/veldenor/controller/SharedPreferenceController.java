/*
 * Reads and writes values in one private SharedPreferences file, keyed by the string form of a
 * DataName, and turns stored JSON back into model objects with Gson. Every method reopens the file
 * through the given Context, so the calls need no particular order. Each getter has its own
 * fallback for a missing key: zero, null, an empty JSON array or a built-in JSON object. That
 * fallback decides whether callers get null, an empty list or a default model.
 */
package com.veldenor.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldenor.Util.DataName;
import com.veldenor.model.FeaturedModel;
import com.veldenor.model.ForexModel;
import com.veldenor.model.GoldModel;
import com.veldenor.model.HomePageModel;
import com.veldenor.model.QuoteModel;

import java.lang.reflect.Type;
import java.util.List;

public class SharedPreferenceController {

    /**
     * Shared by all methods and reassigned on each call; no later call relies on the value it
     * holds.
     */
    static SharedPreferences prefs;

    public static void saveData(Context context, DataName dataName, int value){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Appending an empty string converts the DataName to its string form, and every getter
        // builds its key the same way.
        editor.putInt(dataName+"", value);
        // apply writes to disk asynchronously, so the call returns before the write finishes,
        // while later reads in this process already see the new value.
        editor.apply();
    }

    public static void saveStringData(Context context, DataName dataName, String value){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(dataName+"", value);
        editor.apply();
    }

    public static int getData(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored zero and no stored value look alike.
        return prefs.getInt(dataName+"", 0);
    }


    public static String getYtData(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        // Unlike getStringData, a missing key yields null here rather than "[]".
        return prefs.getString(dataName+"", null);
    }

    public static String getStringData(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        return prefs.getString(dataName+"", "[]");
    }

    public static List<HomePageModel.Drawer> getDrawerData(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", "[]");
        Type listType = new TypeToken<List<HomePageModel.Drawer>>(){}.getType();
        // With no stored value the "[]" default parses to an empty list, so callers get an empty
        // list rather than null.
        List<HomePageModel.Drawer> drawers = new Gson().fromJson(json, listType);
        return drawers;
    }

    public static HomePageModel getHomepageData(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", null);
        Type type = new TypeToken<HomePageModel>(){}.getType();
        // Gson returns null for a null string, so a missing key makes this method return null.
        HomePageModel data = new Gson().fromJson(json, type);
        return data;
    }

    public static List<HomePageModel.Ads> getAdsData(Context context, DataName dataName){

        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", "[]");

        Type listType = new TypeToken<List<HomePageModel.Ads>>(){}.getType();

        List<HomePageModel.Ads> ads = new Gson().fromJson(json,listType);
        return ads;

    }

    /**
     * The fallback is a small JSON object with a single ads entry, so a first run still yields a
     * non-null FeaturedModel.
     */
    public static FeaturedModel getFeaturedYt(Context context, DataName dataName){

        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", "{\n" +
                "    \"ads\": [\n" +
                "        {\n" +
                "            \"pid\": 544,\n" +
                "            \"title\": \"Nepal1 Khabar\",\n" +
                "            \"url\": \"UCbkP_B0s6Xnv6rLCQ1q3oaA\"\n" +
                "        }\n" +
                "     \n" +
                "    ]\n" +
                "}");

        Type type = new TypeToken<FeaturedModel>(){}.getType();

        FeaturedModel featuredModel = new Gson().fromJson(json,type);
        return featuredModel;


    }

    public static QuoteModel getQuoteData(Context context, DataName dataName){

        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", "{\n" +
                "    \"quotes\": [\n" +
                "        {\n" +
                "            \"person_name\": \"\",\n" +
                "            \"saying\": \"\"\n" +
                "        }\n" +
                "    ]\n" +
                "}");

        // Logs the raw JSON, stored or default, under the CHECKQU tag before parsing.
        Log.d("CHECKQU",json);
        Type type = new TypeToken<QuoteModel>(){}.getType();

        QuoteModel model = new Gson().fromJson(json,type);
        return model;


    }

    public static GoldModel getGoldSilver(Context context, DataName dataName){
        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        // As with the home page data, a missing key gives a null string and so a null GoldModel;
        // getForex behaves the same way.
        String json = prefs.getString(dataName+"", null);
        Type type = new TypeToken<GoldModel>(){}.getType();
        GoldModel goldModel = new Gson().fromJson(json,type);
        return goldModel;

    }

    public static ForexModel getForex(Context context, DataName dataName){


        prefs = context.getSharedPreferences("khabar_sansar_shared", Context.MODE_PRIVATE);
        String json = prefs.getString(dataName+"", null);
        Type type = new TypeToken<ForexModel>(){}.getType();
        ForexModel forexModel = new Gson().fromJson(json,type);
        return forexModel;

    }



}
